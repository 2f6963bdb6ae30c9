/*
 * Holds one database user's lock state at a sample time: a numeric user id, the name, a lock
 * status code, the latest lock time as text and a lock time as an int.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

public class DatabaseUser implements Serializable{
	
	private long ts;
	private String dbId;
	private long userId;
	/**
	 * The field is spelled username but its accessors are getUserName and setUserName, so the bean
	 * property name is userName.
	 */
	private String username;
	/**
	 * lockedStatus is an int whose codes are not interpreted here, and it reads as 0 when never
	 * set.
	 */
	private int lockedStatus;
	private String lastestLocked;
	private int lockTime;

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
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return username;
	}
	public void setUserName(String username) {
		this.username = username;
	}
	public String getLastestLocked() {
		return lastestLocked;
	}
	public void setLastestLocked(String lastestLocked) {
		this.lastestLocked = lastestLocked;
	}
	public int getLockTime() {
		return lockTime;
	}
	public void setLockTime(int lockTime) {
		this.lockTime = lockTime;
	}
	public void setLockedStatus(int lockedStatus) {
		this.lockedStatus = lockedStatus;
	}
	public int getLockedStatus() {
		return lockedStatus;
	}
	
	
	
}
