/*
 * Describes one database used for gathering: host, outer IP, port and login, an optional SSL file
 * and keystore password, and the positions reached so far in audit records and run-log history. It
 * can also point to another GatherDatabase as its DDFS database and to an array of standby DDFS
 * databases, so instances form a small graph that serialization writes out together.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

public class GatherDatabase implements Serializable {

	private String dbId;
	private String host;
	private String outerIp;
	/**
	 * The port is kept as a String, so it is not range-checked and toString shows it exactly as it
	 * was set.
	 */
	private String port;
	private String userName;
	private String password;
	private String sslFilePath;
	private String sslKeystorePwd;
	/**
	 * ddfsDb and standbyDdfsDbs hold references to other instances. The array is stored and
	 * returned as the same object, so later changes the caller makes to it show through here.
	 */
	private GatherDatabase ddfsDb;
	private GatherDatabase[] standbyDdfsDbs;
	private String ddfsId; //DDFS里这个DB的ID
	
	/**
	 * The audit-record time and its record count are separate fields. Nothing here ties the count
	 * to the time, so setting one leaves the other unchanged.
	 */
	private String auditRecordMaxOptTime;	// 针对审计记录的最大采集时间
	private int auditRecordMaxOptTimeCount;	// 针对审计记录的最大采集时间采集到的记录数
	
	private String logHistoryMaxLogTime;	// 针对运行日志历史的最大采集时间

	public String getDbId() {
		return dbId;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns host and port joined by a colon. For example, host db1 and port 5236 give db1:5236.
	 * Credentials, outer IP and DDFS links are left out, and unset parts print as null.
	 */
	public String toString() {
		return new StringBuilder().append(host).append(":").append(port)
				.toString();
	}

	public void setSslFilePath(String sslFilePath) {
		this.sslFilePath = sslFilePath;
	}

	public String getSslFilePath() {
		return sslFilePath;
	}

	public void setSslKeystorePwd(String sslKeystorePwd) {
		this.sslKeystorePwd = sslKeystorePwd;
	}

	public String getSslKeystorePwd() {
		return sslKeystorePwd;
	}

	public GatherDatabase getDdfsDb() {
		return ddfsDb;
	}

	public void setDdfsDb(GatherDatabase ddfsDb) {
		this.ddfsDb = ddfsDb;
	}

	public GatherDatabase[] getStandbyDdfsDbs() {
		return standbyDdfsDbs;
	}

	public void setStandbyDdfsDbs(GatherDatabase[] standbyDdfsDbs) {
		this.standbyDdfsDbs = standbyDdfsDbs;
	}

	public String getOuterIp() {
		return outerIp;
	}

	public void setOuterIp(String outerIp) {
		this.outerIp = outerIp;
	}

	public String getDdfsId() {
		return ddfsId;
	}

	public void setDdfsId(String ddfsId) {
		this.ddfsId = ddfsId;
	}

	/**
	 * The accessor names say MaxOpTime while the field says MaxOptTime; both refer to the same
	 * value.
	 */
	public String getAuditRecordMaxOpTime() {
		return auditRecordMaxOptTime;
	}

	public void setAuditRecordMaxOpTime(String auditRecordMaxOptTime) {
		this.auditRecordMaxOptTime = auditRecordMaxOptTime;
	}

	public int getAuditRecordMaxOpTimeCount() {
		return auditRecordMaxOptTimeCount;
	}

	public void setAuditRecordMaxOpTimeCount(int auditRecordMaxOptTimeCount) {
		this.auditRecordMaxOptTimeCount = auditRecordMaxOptTimeCount;
	}

	public String getLogHistoryMaxLogTime() {
		return logHistoryMaxLogTime;
	}

	public void setLogHistoryMaxLogTime(String logHistoryMaxLogTime) {
		this.logHistoryMaxLogTime = logHistoryMaxLogTime;
	}
}
