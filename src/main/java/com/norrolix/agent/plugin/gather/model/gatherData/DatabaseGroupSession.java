/*
 * Holds one session's details as read from the database: who runs it and from where, its state and
 * duration, and running counters for SQL kinds, network bytes, IO wait and scans. Every instance
 * field is private and has a plain getter and setter that store and return the value as given,
 * with no checks. Instances are the element type of DatabaseGroupSessionStat.activeList. compress
 * here returns null, so two session records are never combined.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

public class DatabaseGroupSession extends TimeSeriesData {

    /**
     * This is the same number as in DatabaseGroupSessionStat. Each class is serialized under its
     * own name, so the shared number does not make the two classes interchangeable.
     */
    private static final long serialVersionUID = -1446815875363099505L;

    /**
     * Help text that describes the session-count history and the view it is computed from; no code
     * in this class reads it.
     */
    public final static String HELP_CONTENT_SESSION = "显示集群会话数和活动会话数的历史数据，数据由查询v$sessions计算获取";

    /**
     * This class has no totalCount field. The same key appears as FIELD_TOTAL_COUNT in
     * DatabaseGroupSessionStat, where calc aggregates it.
     */
    public static final String FIELD_SESS_COUNT = "totalCount";

    /**
     * Matches FIELD_ACTIVE_COUNT in DatabaseGroupSessionStat, the key whose recorded time decides
     * when that class takes a new activeList.
     */
    public static final String FIELD_ACTIVE_SESS_COUNT = "activeCount";

    /**
     * 数据库信息
     */
    private DatabaseSymbol dbSymbol;

    /**
     * Numeric database id kept beside dbSymbol. Separate setters update each one, so nothing here
     * keeps the two consistent.
     */
    private long dbId;

    /**
     * 会话ID
     */
    private String sessId;

    /**
     * SQL标识
     */
    private long sqlId;

    /**
     * 用户名
     */
    private String userName;

    /**
     * SQL语句
     */
    private String sqlText;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 客户端IP
     */
    private String clntIp;

    /**
     * 客户端主机名
     */
    private String clntHost;

    /**
     * 客户端APP名字
     */
    private String appName;

    /**
     * 活动会话持续时间，状态为ACTIVE或IDLE的值为会话持续的时间，其它状态的值为会话在上一个转换状态的持续时间，单位秒
     */
    private long sessInterval;

    /**
     * 会话状态(INIT, ACTIVE, IDLE, PREPARE, PREPARE_TO_COMMIT, COMMITTED, PREPARE_TO_ROLLBACK, ROLLBACKED)
     */
    private String state;

    /**
     * 已接收字节数
     */
    private long netBytesR;

    /**
     * 已发送字节数
     */
    private long netBytesS;

    /**
     * SQL_SELECT计数
     */
    private long selSqlCnt;

    /**
     * SQL_INSERT计数
     */
    private long insSqlCnt;

    /**
     * SQL_DELETE计数
     */
    private long delSqlCnt;

    /**
     * SQL_UPDATE计数
     */
    private long updSqlCnt;

    /**
     * SQL_DDL计数
     */
    private long ddlSqlCnt;

    /**
     * PL/SQL_SELECT计数
     */
    private long selInPlCnt;

    /**
     * PL/SQL_INSERT计数
     */
    private long insInPlCnt;

    /**
     * PL/SQL_DELETE计数
     */
    private long delInPlCnt;

    /**
     * PL/SQL_UPDATE计数
     */
    private long updInPlCnt;

    /**
     * SQL动态包出现计数
     */
    private long dynExecCnt;

    /**
     * 运行时对象大小浮动值，包括游标类、标准HASH类等
     */
    private long runtimeObjSizeCnt;

    /**
     * 等待IO累计时间，单位毫秒
     */
    private long ioWaitTime;

    /**
     * 扫描表计数
     */
    private long tabScanCnt;

    /**
     * 表HASH连接计数
     */
    private long hashJoinCnt;


    /**
     * Returns the stored reference itself, so changes made through it show up in this session
     * record.
     */
    public DatabaseSymbol getDbSymbol() {
        return dbSymbol;
    }

    public void setDbSymbol(DatabaseSymbol dbSymbol) {
        this.dbSymbol = dbSymbol;
    }

    public String getSessId() {
        return sessId;
    }

    public void setSessId(String sessId) {
        this.sessId = sessId;
    }

    public long getSqlId() {
        return sqlId;
    }

    public void setSqlId(long sqlId) {
        this.sqlId = sqlId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSqlText() {
        return sqlText;
    }

    public void setSqlText(String sqlText) {
        this.sqlText = sqlText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getClntIp() {
        return clntIp;
    }

    public void setClntIp(String clntIp) {
        this.clntIp = clntIp;
    }

    public String getClntHost() {
        return clntHost;
    }

    public void setClntHost(String clntHost) {
        this.clntHost = clntHost;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * The value is taken as given, with no range or unit check. Its meaning depends on state, so
     * the two should be set together.
     */
    public void setSessInterval(long sessInterval) {
        this.sessInterval = sessInterval;
    }

    public long getSessInterval() {
        return sessInterval;
    }

    /**
     * Any string is accepted and nothing checks it against the listed state names, so comparisons
     * must match their exact spelling and case.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    /**
     * Counts received bytes only. Adding getNetBytesS gives the session's traffic in both
     * directions.
     */
    public long getNetBytesR() {
        return netBytesR;
    }

    public void setNetBytesR(long netBytesR) {
        this.netBytesR = netBytesR;
    }

    public long getNetBytesS() {
        return netBytesS;
    }

    public void setNetBytesS(long netBytesS) {
        this.netBytesS = netBytesS;
    }

    public long getSelSqlCnt() {
        return selSqlCnt;
    }

    public void setSelSqlCnt(long selSqlCnt) {
        this.selSqlCnt = selSqlCnt;
    }

    public long getInsSqlCnt() {
        return insSqlCnt;
    }

    public void setInsSqlCnt(long insSqlCnt) {
        this.insSqlCnt = insSqlCnt;
    }

    public long getDelSqlCnt() {
        return delSqlCnt;
    }

    public void setDelSqlCnt(long delSqlCnt) {
        this.delSqlCnt = delSqlCnt;
    }

    public long getUpdSqlCnt() {
        return updSqlCnt;
    }

    public void setUpdSqlCnt(long updSqlCnt) {
        this.updSqlCnt = updSqlCnt;
    }

    public long getDdlSqlCnt() {
        return ddlSqlCnt;
    }

    public void setDdlSqlCnt(long ddlSqlCnt) {
        this.ddlSqlCnt = ddlSqlCnt;
    }

    public long getSelInPlCnt() {
        return selInPlCnt;
    }

    public void setSelInPlCnt(long selInPlCnt) {
        this.selInPlCnt = selInPlCnt;
    }

    public long getInsInPlCnt() {
        return insInPlCnt;
    }

    public void setInsInPlCnt(long insInPlCnt) {
        this.insInPlCnt = insInPlCnt;
    }

    public long getDelInPlCnt() {
        return delInPlCnt;
    }

    public void setDelInPlCnt(long delInPlCnt) {
        this.delInPlCnt = delInPlCnt;
    }

    public long getUpdInPlCnt() {
        return updInPlCnt;
    }

    public void setUpdInPlCnt(long updInPlCnt) {
        this.updInPlCnt = updInPlCnt;
    }

    public long getDynExecCnt() {
        return dynExecCnt;
    }

    public void setDynExecCnt(long dynExecCnt) {
        this.dynExecCnt = dynExecCnt;
    }

    /**
     * This is in milliseconds, while sessInterval is in seconds, so divide by 1000 before
     * comparing: 2500 ms is 2.5 s against an interval of 3.
     */
    public long getIoWaitTime() {
        return ioWaitTime;
    }

    public void setIoWaitTime(long ioWaitTime) {
        this.ioWaitTime = ioWaitTime;
    }

    public long getTabScanCnt() {
        return tabScanCnt;
    }

    public void setTabScanCnt(long tabScanCnt) {
        this.tabScanCnt = tabScanCnt;
    }

    public long getHashJoinCnt() {
        return hashJoinCnt;
    }

    public void setHashJoinCnt(long hashJoinCnt) {
        this.hashJoinCnt = hashJoinCnt;
    }

    /**
     * The field is a signed long and the setter does not check the sign, so a negative change in
     * object size is stored as given.
     */
    public void setRuntimeObjSizeCnt(long runtimeObjSizeCnt) {
        this.runtimeObjSizeCnt = runtimeObjSizeCnt;
    }

    public long getRuntimeObjSizeCnt() {
        return runtimeObjSizeCnt;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    /**
     * Returns null for any input, including null. Sessions are never merged here; they travel
     * inside DatabaseGroupSessionStat.activeList and are replaced there as a whole list.
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        return null;
    }

}
