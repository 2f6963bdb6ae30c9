/*
 * Records one table lock from the client side: client address, host and application, the holding
 * session id, the locked table's full name and the database instance name. Each field is a plain
 * String with a matching getter and setter and no checks.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

public class DatabaseTableLock implements Serializable {
	private String clntIp;
	private String clntHost;
	private String appName;
	private String sessionId;
	/**
	 * The table name is one string stored as given, not split into schema and table as in
	 * DatabaseTable, so its quoting depends on the caller.
	 */
	private String fullTableName;
	private String dbInstanceName;
	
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
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setFullTableName(String fullTableName) {
		this.fullTableName = fullTableName;
	}
	public String getFullTableName() {
		return fullTableName;
	}
	public void setDbInstanceName(String dbInstanceName) {
		this.dbInstanceName = dbInstanceName;
	}
	public String getDbInstanceName() {
		return dbInstanceName;
	}
	
	
}
