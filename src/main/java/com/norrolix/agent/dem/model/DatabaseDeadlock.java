/*
 * Serializable record of one deadlock in a database: a ts stamp and dbId, the transaction and
 * session identifiers, the SQL being executed, when the deadlock happened, and the user, client
 * program and client IP involved. It is a plain bean with no logic.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

/**
 * 死锁信息
 * 
 */
public class DatabaseDeadlock implements Serializable{
	private long ts;
	private String dbId;
	
	/**
	 * trxId, sessId and sessSeq are primitive longs, so an unset value reads as 0, not null.
	 */
	private long trxId; /*事务ID*/
	private long sessId; /*SESS_ID*/
	private long sessSeq; /*SESS_SEQ*/
	private String sqlText; /*执行事务时的sql*/
	/**
	 * happenTime is kept as text exactly as set; no parsing or conversion to the numeric ts
	 * happens here.
	 */
	private String happenTime; /*死锁发生时间*/
	private String userName; /*用户名称*/
	private String appname; /*客户端程序名*/
	/**
	 * The client IP is stored as a string with no format check.
	 */
	private String clntIp; /*客户ip*/
	
	public long getTs() {
		return ts;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
	public String getDbId() {
		return dbId;
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	public long getTrxId() {
		return trxId;
	}
	public void setTrxId(long trxId) {
		this.trxId = trxId;
	}
	public long getSessId() {
		return sessId;
	}
	public void setSessId(long sessId) {
		this.sessId = sessId;
	}
	public long getSessSeq() {
		return sessSeq;
	}
	public void setSessSeq(long sessSeq) {
		this.sessSeq = sessSeq;
	}
	public String getSqlText() {
		return sqlText;
	}
	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}
	public String getHappenTime() {
		return happenTime;
	}
	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}

	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public String getClntIp() {
		return clntIp;
	}
	public void setClntIp(String clntIp) {
		this.clntIp = clntIp;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
