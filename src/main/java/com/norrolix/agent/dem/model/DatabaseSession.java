/*
 * Holds one snapshot of a database session's identity and activity counters as plain mutable
 * fields, each read and written through its own getter and setter with no validation and no
 * derived values. Primitive counters start at 0 and text fields start as null until a setter runs,
 * so a reader cannot tell an unset counter from a real zero. All fields are Strings or longs, so
 * default Java serialization covers the whole object; any new non-transient field must also be
 * Serializable for that to keep working.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

public class DatabaseSession implements Serializable{
	/**
	 * ts is a raw long with no unit conversion here: whatever unit the setter receives is what
	 * getTs returns.
	 */
	private long ts;	// 时间戳
	private String dbId; // 数据库id
	/**
	 * The session id is kept as text here, while DatabaseSql stores its sessId as a long, so
	 * matching the two needs a conversion.
	 */
	private String sessId; // 会话ID
	private String userName; // 用户名
	private String sqlText; // sql
	private String createTime; //创建时间
	private String clntIp; // 客户端IP
	private String appName; // 应用名
	/**
	 * sessInterval, sessCount and acitveSessCount are stored exactly as given; nothing here checks
	 * that the active count stays at or below sessCount.
	 */
	private long sessInterval;	// 会话间隔
	private long sessCount;	// 已建会话数
	private long acitveSessCount; //活跃会话数
	private String state;	// 会话状态
	/**
	 * The traffic and statement counters below are independent longs. None of them is summed or
	 * compared inside this class, so a caller must compute totals such as all DML statements
	 * itself.
	 */
	private long netBytesR;	// 会话接收网络流量
	private long netBytesS;	// 会话发送网络流量
	private long selSqlCnt;	// 会话执行的 SELECT 语句条数
	private long insSqlCnt;	// 会话执行的 INSERT 语句条数
	private long delSqlCnt;	// 会话执行的 DELETE 语句条数
	private long updSqlCnt;	// 会话执行的 UPDATE 语句条数
	private long ddlSqlCnt;	// 会话执行的 DDL 语句条数
	/**
	 * The PL counters are separate fields from the plain SQL counters above. Whether a statement
	 * lands in one or both is decided wherever the setters are called.
	 */
	private long selInPlCnt;	// PL 执行的 SELECT 语句条数
	private long insInPlCnt;	// PL 执行的 INSERT 语句条数
	private long delInPlCnt;	// PL 执行的 DELETE 语句条数
	private long updInPlCnt;	// PL 执行的 UPDATE 语句条数
	private long dynExecCnt;	// 动态执行语句
	private long ioWaitTime;	// IO 读耗时
	private long tabScanCnt;	// 行表扫描数
	private long hashJoinCnt;	// HASH JOIN 数
	private long runtimeObjSizeCnt;   // 会话运行消耗
	
	public String getSessId() {
		return sessId;
	}
	public void setSessId(String sessId) {
		this.sessId = sessId;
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
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
	public long getTs() {
		return this.ts;
	}
	
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	public String getDbId() {
		return this.dbId;
	}
	
	public void setSessCount(long sessCount) {
		this.sessCount = sessCount;
	}
	public long getSessCount() {
		return this.sessCount;
	}
	/**
	 * The accessor names keep the field's acitveSessCount spelling, so bean-style property names
	 * derived from them use that spelling too.
	 */
	public long getAcitveSessCount() {
		return acitveSessCount;
	}
	public void setAcitveSessCount(long acitveSessCount) {
		this.acitveSessCount = acitveSessCount;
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
	
	public void setRuntimeObjSizeCnt(long runtimeObjSizeCnt){
		this.runtimeObjSizeCnt = runtimeObjSizeCnt;
	}
	
	public long getRuntimeObjSizeCnt(){
		return this.runtimeObjSizeCnt;
	}
	
}
