/*
 * Serializable snapshot of archive wait statistics for one database, identified by dbId and
 * stamped with ts; the class only stores values that are set on it.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

/**
 * 归档状态
 *
 */
public class DatabaseArchStat implements Serializable{

	private long ts;
	private String dbId;
	
	private String type; //高速等待类型
	/**
	 * waiting is an int while ready is a long, so only ready is sized for very large counts.
	 */
	private int waiting; //本地入库处在转储状态的日志数
	private long ready; //本地入库已转储的日志数
	/**
	 * Unlike the three fields below it, no unit is stated for curWaitTime.
	 */
	private int curWaitTime; //本地入库当前等待时长
	private int maxWaitTime; //本地入库最大等待时长(毫秒)
	/**
	 * The average is stored as set. Nothing here derives it from totalWaitTime, so the two are not
	 * checked against each other.
	 */
	private int avgWaitTime; //本地入库平均等待时长(毫秒)
	private long totalWaitTime; //本地入库总等待时长(毫秒)
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getWaiting() {
		return waiting;
	}
	public void setWaiting(int waiting) {
		this.waiting = waiting;
	}
	public long getReady() {
		return ready;
	}
	public void setReady(long ready) {
		this.ready = ready;
	}
	public int getCurWaitTime() {
		return curWaitTime;
	}
	public void setCurWaitTime(int curWaitTime) {
		this.curWaitTime = curWaitTime;
	}
	public int getMaxWaitTime() {
		return maxWaitTime;
	}
	public void setMaxWaitTime(int maxWaitTime) {
		this.maxWaitTime = maxWaitTime;
	}
	public int getAvgWaitTime() {
		return avgWaitTime;
	}
	public void setAvgWaitTime(int avgWaitTime) {
		this.avgWaitTime = avgWaitTime;
	}
	public long getTotalWaitTime() {
		return totalWaitTime;
	}
	public void setTotalWaitTime(long totalWaitTime) {
		this.totalWaitTime = totalWaitTime;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
	public long getTs() {
		return ts;
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	public String getDbId() {
		return dbId;
	}
	
}
