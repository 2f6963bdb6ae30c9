/*
 * Describes one executable entry: its type, id, service name, process parameters, and restart and
 * watcher flags. dbType chooses which database link applies: DB_TYPE_DDFS_DB goes with ddfsDb and
 * DB_TYPE_DB goes with connDb, while subId and primaryDcs add DDFS-specific detail. Nothing here
 * enforces that only the matching link is set.
 */
package com.norrolix.agent.dem.model;

import com.norrolix.agent.deploy.model.ProcessParams;

import java.io.Serializable;

public class GatherDmExe implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * exeType has no constants in this class and reads as 0 until set.
	 */
	private int exeType;
	private String id;
	private String serviceName;
	private ProcessParams params;
	/**
	 * New instances start with autoRestart off and stopWatcher on unless a setter changes them.
	 */
	private boolean autoRestart = false;
	private boolean stopWatcher = true;
	
	/**
	 * -1 matches neither DB_TYPE constant, which marks an instance whose database type has not
	 * been set.
	 */
	private int dbType = -1;
	
	public static final int DB_TYPE_DDFS_DB = 1;
	public static final int DB_TYPE_DB = 2;
	
	private GatherDatabase ddfsDb;  // ddfs类型时赋值
	private GatherDatabase connDb;  // 非ddfs类型（普通库、router）时赋值
	
	private String subId; // ddfs类型router的id

	private boolean primaryDcs; // ddfs类型dmserver时，是否是主dcs的dmserver
	
	public int getExeType() {
		return exeType;
	}
	public void setExeType(int exeType) {
		this.exeType = exeType;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public ProcessParams getParams() {
		return params;
	}
	public void setParams(ProcessParams params) {
		this.params = params;
	}
	public boolean isAutoRestart() {
		return autoRestart;
	}
	public void setAutoRestart(boolean autoRestart) {
		this.autoRestart = autoRestart;
	}
	public boolean isStopWatcher() {
		return stopWatcher;
	}
	public void setStopWatcher(boolean stopWatcher) {
		this.stopWatcher = stopWatcher;
	}
	public int getDbType() {
		return dbType;
	}
	public void setDbType(int dbType) {
		this.dbType = dbType;
	}
	public GatherDatabase getDdfsDb() {
		return ddfsDb;
	}
	public void setDdfsDb(GatherDatabase ddfsDb) {
		this.ddfsDb = ddfsDb;
	}
	public GatherDatabase getConnDb() {
		return connDb;
	}
	public void setConnDb(GatherDatabase connDb) {
		this.connDb = connDb;
	}
	public String getSubId() {
		return subId;
	}
	public void setSubId(String subId) {
		this.subId = subId;
	}
	public boolean isPrimaryDcs() {
		return primaryDcs;
	}
	public void setPrimaryDcs(boolean primaryDcs) {
		this.primaryDcs = primaryDcs;
	}
	
}
