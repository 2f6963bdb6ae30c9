/*
 * Holds one captured SQL execution record: statement text, session and transaction ids, timing,
 * client identity, error details and resource counters, plus float time aggregates, a count and
 * verification results. Most fields are public and also have getters and setters, and both paths
 * read and write the same storage with no validation in between. The two static getSqlType
 * overloads translate between the numeric statement-type codes and the short string codes. The
 * compress override returns null.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.agent.plugin.sqlverify.model.SqlVerifyRecommend;

import java.io.Serializable;
import java.util.List;

public class DatabaseSql extends DatabaseGatherData implements Serializable {

    /**
     * A fixed UID keeps instances serialized before a field change readable afterwards, as long as
     * this value is left unchanged.
     */
    private static final long serialVersionUID = 3896082558252873967L;
    /**
     * Numeric statement-type codes. getSqlType(int) maps them to the string codes below, and any
     * other int, including -1 itself, maps to "OTHER".
     */
    public static final int SQL_TYPE_OTHER = -1;
    public static final int SQL_TYPE_SELECT = 7;
    public static final int SQL_TYPE_INSERT = 2;
    public static final int SQL_TYPE_UPDATE = 8;
    public static final int SQL_TYPE_DELETE = 3;
    /**
     * String codes are matched case-sensitively by getSqlType(String): for example "SEL" gives 7
     * but "sel" gives -1.
     */
    public static final String SQL_TYPE_OTHER_STR = "OTHER";
    public static final String SQL_TYPE_SELECT_STR = "SEL";
    public static final String SQL_TYPE_INSERT_STR = "INS";
    public static final String SQL_TYPE_UPDATE_STR = "UPD";
    public static final String SQL_TYPE_DELETE_STR = "DEL";
    public static final int SELECT_ITEM_IP = 0;
    public static final int SELECT_ITEM_APP = 1;
    public static final int SELECT_ITEM_USER = 2;

    /**
     * The fields are public, so callers may bypass the accessors entirely, and any rule added to a
     * setter would not cover direct writes.
     */
    public long id;
    public long dbId;
    public String dbInfo;
    /**
     * seqno (long) and seqNo (String, further down) are separate fields: getSeqno/setSeqno touch
     * this one and getSeqNo/setSeqNo touch the other.
     */
    public long seqno;
    public long sessId;
    public long trxId;
    /**
     * This public sqlmd5 has no accessor. getSqlMd5/setSqlMd5 use the private sqlMd5 below, so a
     * value set through one is not visible through the other.
     */
    public String sqlmd5;
    public String sqlText;
    public long startTime;
    public long timeUsed;
    public String userName;
    public String ip;
    public String appName;
    public String suFlag;
    public String suFlagStr;
    public String errorCode;
    public String errorInfo;
    public long maxMemUsed;
    public long execCpu;
    public long logicRead;
    public long phyRead;

    public String seqNo;
    public String sess;
    public long seq;
    public long thrd;
    public String stmt;
    /**
     * Holds one of the SQL_TYPE_* int codes. The static getSqlType(int) turns it into its string
     * code.
     */
    public int sqlType;
    public long updateCount;
    public String sqlParams;
    public String paramKey;
    public String param;
    /**
     * Has no getter or setter and is read and written only as a field.
     */
    public int sqlVerifyResult;
    public String sqlVerifyInfo;
    /**
     * Time aggregates are floats here, while DatabaseSqlStatistic keeps its time figures as longs.
     * This class only stores whatever callers set and never computes them.
     */
    private float maxTime;
    private float minTime;
    private float avgTime;
    public long count;
    /**
     * The recommendations are kept as a list here, while the verification detail text sits
     * separately in the String sqlVerifyInfo.
     */
    private List<SqlVerifyRecommend> recommendList;
    /**
     * JavaBeans introspection exposes this as the property showDetailInfo through isShowDetailInfo
     * and setShowDetailInfo.
     */
    private boolean isShowDetailInfo;
    private String sqlTextSub;
    private String sqlMd5;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public String getDbInfo() {
        return dbInfo;
    }

    public void setDbInfo(String dbInfo) {
        this.dbInfo = dbInfo;
    }

    public long getSeqno() {
        return seqno;
    }

    public void setSeqno(long seqno) {
        this.seqno = seqno;
    }

    public long getSessId() {
        return sessId;
    }

    public void setSessId(long sessId) {
        this.sessId = sessId;
    }

    public long getTrxId() {
        return trxId;
    }

    public void setTrxId(long trxId) {
        this.trxId = trxId;
    }

    public String getSqlText() {
        return sqlText;
    }

    public void setSqlText(String sqlText) {
        this.sqlText = sqlText;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeUsed() {
        return timeUsed;
    }

    /**
     * Writes timeUsed, the value returned by getTimeUsed. Because the setter's name differs from
     * the getter's, a bean-property mapper sees no writable timeUsed property.
     */
    public void setExecTime(long timeUsed) {
        this.timeUsed = timeUsed;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getCount() {
        return this.count;
    }

    public String getSuFlag() {
        return suFlag;
    }

    public void setSuFlag(String suFlag) {
        this.suFlag = suFlag;
    }

    public void setSuFlagStr(String suFlagStr) {
        this.suFlagStr = suFlagStr;
    }

    public String getSuFlagStr() {
        return this.suFlagStr;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getSess() {
        return sess;
    }

    public void setSess(String sess) {
        this.sess = sess;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getThrd() {
        return thrd;
    }

    public void setThrd(long thrd) {
        this.thrd = thrd;
    }

    public String getStmt() {
        return stmt;
    }

    public void setStmt(String stmt) {
        this.stmt = stmt;
    }

    public int getSqlType() {
        return sqlType;
    }

    public void setSqlType(int sqlType) {
        this.sqlType = sqlType;
    }

    public long getUpdateCount() {
        return updateCount;
    }

    /**
     * The parameter name differs, but the value lands in updateCount, which getUpdateCount
     * returns.
     */
    public void setUpdateCount(long rowCount) {
        this.updateCount = rowCount;
    }

    public String getSqlParams() {
        return sqlParams;
    }

    public void setSqlParams(String params) {
        this.sqlParams = params;
    }

    /**
     * Every branch assigns, so the initial null is never returned. For example, 7 gives "SEL", 3
     * gives "DEL", and 5 or -1 fall to default and give "OTHER".
     */
    public static String getSqlType(int type) {
        String sqlTypeStr = null;

        switch (type) {
            case SQL_TYPE_SELECT:
                sqlTypeStr = SQL_TYPE_SELECT_STR;
                break;
            case SQL_TYPE_INSERT:
                sqlTypeStr = SQL_TYPE_INSERT_STR;
                break;
            case SQL_TYPE_UPDATE:
                sqlTypeStr = SQL_TYPE_UPDATE_STR;
                break;
            case SQL_TYPE_DELETE:
                sqlTypeStr = SQL_TYPE_DELETE_STR;
                break;
            default:
                sqlTypeStr = SQL_TYPE_OTHER_STR;
                break;
        }

        return sqlTypeStr;
    }

    /**
     * Inverse of getSqlType(int). Null or empty returns -1 before the switch, because switching on
     * a null String throws NullPointerException. Unknown strings, including "OTHER" itself, fall
     * to default and also give -1, so "OTHER" round-trips back to SQL_TYPE_OTHER.
     */
    public static int getSqlType(String type) {
        int sqlTypeInt = -1;

        if (type == null || "".equals(type)) {
            return sqlTypeInt;
        }
        switch (type) {
            case SQL_TYPE_SELECT_STR:
                sqlTypeInt = SQL_TYPE_SELECT;
                break;
            case SQL_TYPE_INSERT_STR:
                sqlTypeInt = SQL_TYPE_INSERT;
                break;
            case SQL_TYPE_UPDATE_STR:
                sqlTypeInt = SQL_TYPE_UPDATE;
                break;
            case SQL_TYPE_DELETE_STR:
                sqlTypeInt = SQL_TYPE_DELETE;
                break;
            default:
                sqlTypeInt = SQL_TYPE_OTHER;
                break;
        }
        return sqlTypeInt;
    }

    public String getSqlVerifyInfo() {
        return sqlVerifyInfo;
    }

    public void setSqlVerifyInfo(String sqlVerifyInfo) {
        this.sqlVerifyInfo = sqlVerifyInfo;
    }

    public float getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(float maxTime) {
        this.maxTime = maxTime;
    }


    public float getMinTime() {
        return minTime;
    }

    public void setMinTime(float minTime) {
        this.minTime = minTime;
    }

    public float getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(float avgTime) {
        this.avgTime = avgTime;
    }

    public List<SqlVerifyRecommend> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<SqlVerifyRecommend> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * The getter uses the "is" prefix that JavaBeans allows for booleans, which is why the field
     * name repeats it.
     */
    public boolean isShowDetailInfo() {
        return this.isShowDetailInfo;
    }

    public void setShowDetailInfo(boolean isShowDetailInfo) {
        this.isShowDetailInfo = isShowDetailInfo;
    }

    public String getSqlTextSub() {
        return this.sqlTextSub;
    }

    public void setSqlTextSub(String sqlTextSub) {
        this.sqlTextSub = sqlTextSub;
    }

    /**
     * Reads the private sqlMd5, not the public sqlmd5 field declared near the top.
     */
    public String getSqlMd5() {
        return this.sqlMd5;
    }

    public void setSqlMd5(String sqlMd5) {
        this.sqlMd5 = sqlMd5;
    }

    public long getMaxMemUsed() {
        return maxMemUsed;
    }

    public void setMaxMemUsed(long maxMemUsed) {
        this.maxMemUsed = maxMemUsed;
    }

    public long getExecCpu() {
        return execCpu;
    }

    public void setExecCpu(long execCpu) {
        this.execCpu = execCpu;
    }

    public long getLogicRead() {
        return logicRead;
    }

    public void setLogicRead(long logicRead) {
        this.logicRead = logicRead;
    }

    public long getPhyRead() {
        return phyRead;
    }

    public void setPhyRead(long phyRead) {
        this.phyRead = phyRead;
    }

    /**
     * Returns null whatever is passed in, so a caller of compress gets no combined record back
     * from this type.
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        return null;
    }
}
