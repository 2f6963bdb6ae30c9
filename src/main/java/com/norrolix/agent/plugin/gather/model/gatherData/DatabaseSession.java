/*
 * Describes one database session: identity, client, the SQL being run, state, network and
 * statement counters, IO wait and statement-slot usage. It is a plain serializable bean with no
 * table mapping and no compress, and DatabaseSessionStat carries a list of these in activeList.
 * Getters return stored values unchanged and do not clamp negatives as DatabaseRlogHistory does.
 * The only derived value is getStmtUsedPercent, which is computed from stmtUsed and stmtMax.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.annotation.AlertData;

import java.io.Serializable;

/**
 * 数据库会话信息
 */
public class DatabaseSession implements Serializable {
    private static final long serialVersionUID = -6292777809327986480L;
    /**
     * Help text about session count history, while each instance of this class holds a single
     * session rather than counts.
     */
    public static final String HELP_CONTENT_SESSION="显示数据库会话数和活动会话数的历史数据，数据由查询v$sessions计算获取";

    private long dbId;
    /**
     * 会话的ID
     */
    @AlertData
    private String sessId;
    /**
     * Numeric SQL identifier kept apart from sqlText; nothing here ties the two together beyond
     * being set on the same object.
     */
    private long sqlId;
    /**
     * 客户端登录用户名
     */
    private String userName;
    /**
     * 当前会话正在执行的SQL语句
     */
    private String sqlText;
    /**
     * 会话的创建时间
     */
    private String createTime;
    /**
     * 客户端IP地址
     */
    @AlertData
    private String clntIp;
    /**
     * 客户端主机名
     */
    private String clntHost;
    /**
     * 应用名称
     */
    @AlertData
    private String appName;
    /**
     * A raw long with no unit given in the code; it is only stored and returned.
     */
    private long sessInterval;
    /**
     * 会话状态
     */
    private String state;
    /**
     * 会话网络接收字节数
     */
    private long netBytesR;
    /**
     * 会话网络发送字节数
     */
    private long netBytesS;
    /**
     * 会话中select语句执行个数
     */
    private long selSqlCnt;
    /**
     * 会话中insert语句执行个数
     */
    private long insSqlCnt;
    /**
     * 会话中delete语句执行个数
     */
    private long delSqlCnt;
    /**
     * 会话中update语句执行个数
     */
    private long updSqlCnt;
    /**
     * 会话中对象定义类语句执行个数
     */
    private long ddlSqlCnt;
    /**
     * 会话中过程调用查询语句执行个数
     */
    private long selInPlCnt;
    /**
     * 会话中过程调用插入语句执行个数
     */
    private long insInPlCnt;
    /**
     * 会话中过程调用删除语句执行个数
     */
    private long delInPlCnt;
    /**
     * 会话中过程调用更新语句执行个数
     */
    private long updInPlCnt;
    /**
     * PREPARE与EXECUTE语句执行个数
     */
    private long dynExecCnt;
    /**
     * 会话所占运行时系统内存大小
     */
    private long runtimeObjSizeCnt;
    /**
     * IO等待时间
     */
    private long ioWaitTime;
    /**
     * 表扫描统计值
     */
    private long tabScanCnt;
    /**
     * HASH连接优化统计次数
     */
    private long hashJoinCnt;
    /**
     * Statement slots in use, paired with stmtMax below; both are alert fields and both feed
     * getStmtUsedPercent.
     */
    @AlertData
    private long stmtUsed;
    @AlertData
    private long stmtMax;

    /**
     * Setters store whatever they receive, including negatives and null strings, and getters
     * return it as is.
     */
    public String getSessId() {
        return this.sessId;
    }

    public void setSessId(String sessId) {
        this.sessId = sessId;
    }

    public long getSqlId() {
        return this.sqlId;
    }

    public void setSqlId(long sqlId) {
        this.sqlId = sqlId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSqlText() {
        return this.sqlText;
    }

    public void setSqlText(String sqlText) {
        this.sqlText = sqlText;
    }

    /**
     * The creation time stays as the string it was set with; it is never parsed or checked, so any
     * ordering by it is textual.
     */
    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getClntIp() {
        return this.clntIp;
    }

    public void setClntIp(String clntIp) {
        this.clntIp = clntIp;
    }

    public String getClntHost() {
        return this.clntHost;
    }

    public void setClntHost(String clntHost) {
        this.clntHost = clntHost;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSessInterval(long sessInterval) {
        this.sessInterval = sessInterval;
    }

    public long getSessInterval() {
        return this.sessInterval;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }

    public long getNetBytesR() {
        return this.netBytesR;
    }

    public void setNetBytesR(long netBytesR) {
        this.netBytesR = netBytesR;
    }

    public long getNetBytesS() {
        return this.netBytesS;
    }

    public void setNetBytesS(long netBytesS) {
        this.netBytesS = netBytesS;
    }

    /**
     * The statement counters from here on are separate longs; no total across SQL kinds is
     * computed.
     */
    public long getSelSqlCnt() {
        return this.selSqlCnt;
    }

    public void setSelSqlCnt(long selSqlCnt) {
        this.selSqlCnt = selSqlCnt;
    }

    public long getInsSqlCnt() {
        return this.insSqlCnt;
    }

    public void setInsSqlCnt(long insSqlCnt) {
        this.insSqlCnt = insSqlCnt;
    }

    public long getDelSqlCnt() {
        return this.delSqlCnt;
    }

    public void setDelSqlCnt(long delSqlCnt) {
        this.delSqlCnt = delSqlCnt;
    }

    public long getUpdSqlCnt() {
        return this.updSqlCnt;
    }

    public void setUpdSqlCnt(long updSqlCnt) {
        this.updSqlCnt = updSqlCnt;
    }

    public long getDdlSqlCnt() {
        return this.ddlSqlCnt;
    }

    public void setDdlSqlCnt(long ddlSqlCnt) {
        this.ddlSqlCnt = ddlSqlCnt;
    }

    public long getSelInPlCnt() {
        return this.selInPlCnt;
    }

    public void setSelInPlCnt(long selInPlCnt) {
        this.selInPlCnt = selInPlCnt;
    }

    public long getInsInPlCnt() {
        return this.insInPlCnt;
    }

    public void setInsInPlCnt(long insInPlCnt) {
        this.insInPlCnt = insInPlCnt;
    }

    public long getDelInPlCnt() {
        return this.delInPlCnt;
    }

    public void setDelInPlCnt(long delInPlCnt) {
        this.delInPlCnt = delInPlCnt;
    }

    public long getUpdInPlCnt() {
        return this.updInPlCnt;
    }

    public void setUpdInPlCnt(long updInPlCnt) {
        this.updInPlCnt = updInPlCnt;
    }

    public long getDynExecCnt() {
        return this.dynExecCnt;
    }

    public void setDynExecCnt(long dynExecCnt) {
        this.dynExecCnt = dynExecCnt;
    }

    public long getIoWaitTime() {
        return this.ioWaitTime;
    }

    public void setIoWaitTime(long ioWaitTime) {
        this.ioWaitTime = ioWaitTime;
    }

    public long getTabScanCnt() {
        return this.tabScanCnt;
    }

    public void setTabScanCnt(long tabScanCnt) {
        this.tabScanCnt = tabScanCnt;
    }

    public long getHashJoinCnt() {
        return this.hashJoinCnt;
    }

    public void setHashJoinCnt(long hashJoinCnt) {
        this.hashJoinCnt = hashJoinCnt;
    }

    public void setRuntimeObjSizeCnt(long runtimeObjSizeCnt) {
        this.runtimeObjSizeCnt = runtimeObjSizeCnt;
    }

    public long getRuntimeObjSizeCnt() {
        return this.runtimeObjSizeCnt;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public long getStmtUsed() {
        return stmtUsed;
    }

    public void setStmtUsed(long stmtUsed) {
        this.stmtUsed = stmtUsed;
    }

    public long getStmtMax() {
        return stmtMax;
    }

    public void setStmtMax(long stmtMax) {
        this.stmtMax = stmtMax;
    }
    
    /**
     * 100L*stmtUsed is long arithmetic and the division is by a Double, so stmtUsed 30 and stmtMax
     * 200 give 3000/200.0 = 15.0. A stmtMax of 0 gives Infinity, or NaN when stmtUsed is also 0,
     * rather than an exception. This differs from getUsedSpacePercent, which returns 0 for a zero
     * total.
     */
    public double getStmtUsedPercent() {
    	return 100L*stmtUsed/Double.valueOf(stmtMax);
    }
}
