/*
 * Holds one captured SQL statement execution: the database, session and transaction that ran it,
 * its text, start and finish times, time used, the user, client and application, a count, and a
 * success flag with the last exception code and description. Every accessor is a direct field read
 * or write, so nothing checks finish time or time used against each other.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

public class DatabaseSql implements Serializable{
	private long ts;	// 时间戳
	private String dbId; // 数据库id
	private long seqno; // 序号
	/**
	 * Unlike DatabaseSession, the session and transaction ids are numeric here and read as 0 when
	 * never set.
	 */
	private long sessId; // 会话ID
	private long trxId; // 事务
	private String sqlText; // sql
	/**
	 * Start and finish times are stored as text, so any ordering or duration has to come from
	 * timeUsed or from parsing by the caller.
	 */
	private String startTime; //开始时间
	private String finishTime;// 结束时间
	private long timeUsed; // 执行时间
	private String userName; // 用户名
	private String clntIp; // 客户端IP
	private String appname; // 应用名 
	private long count; // 数量
	
	/**
	 * suFlag and suFlagStr are set independently and setting one does not update the other, so a
	 * caller that changes the flag has to set both to keep them in step.
	 */
	private String suFlag;
	private String suFlagStr;
	private String ecptCode;	// 最后一次异常
	private String ecptDesc;	// 最后一次异常描述
	
	public long getTs(){
		return this.ts;
	}
	public void setTs(long ts){
		this.ts = ts;
	}
	
	public String getDbId() {
		return dbId;
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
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
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public long getTimeUsed() {
		return timeUsed;
	}
	public void setTimeUsed(long timeUsed) {
		this.timeUsed = timeUsed;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getClntIp() {
		return clntIp;
	}
	public void setClntIp(String clntIp) {
		this.clntIp = clntIp;
	}
	/**
	 * The accessor is spelled getAppname with a lower-case n, matching the field here but not
	 * DatabaseSession's getAppName.
	 */
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	
	public void setCount(long count) {
		this.count = count;
	}
	public long getCount() {
		return this.count;
	}
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public String getSuFlag() {
		return suFlag;
	}	
	public void setSuFlag(String suFlag) {
		this.suFlag = suFlag;
	}
	public String getEcptCode() {
		return ecptCode;
	}
	public void setEcptCode(String ecptCode) {
		this.ecptCode = ecptCode;
	}
	public String getEcptDesc() {
		return ecptDesc;
	}
	public void setEcptDesc(String ecptDesc) {
		this.ecptDesc = ecptDesc;
	}
	public void setSuFlagStr(String suFlagStr) {
		this.suFlagStr = suFlagStr;
	}
	public String getSuFlagStr() {
		return suFlagStr;
	}
	
	
}
