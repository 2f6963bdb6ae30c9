/*
 * Serializable record of database wait-event figures, stamped with ts and dbId. It holds one
 * event's identity, total wait count and time, average wait, smaxTime and sminTime, plus the id
 * and name of an event currently being waited on. It is a plain bean that stores values as set.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

/**
 * 事件等待信息
 *
 */
public class DatabaseEvent implements Serializable{
	private long ts;
	private String dbId;
	
	/**
	 * eventId and eventName identify the event whose totals are held; waitEventId and
	 * waitEventName below are a separate pair and may name a different event.
	 */
	private int eventId; /*事件ID*/
	private String eventName; /*事件名称*/
	private int totalWaits; /*总等待次数*/
	/**
	 * The wait time is held twice, as an int in seconds and a long in microseconds. Both are set
	 * independently and are not checked against each other.
	 */
	private int timeWaited; /*总等待时间(秒)*/
	private long timeWaitedMicro; /*总等待时间(微秒)*/
	/**
	 * The average is stored, not derived from the totals here, and as an int it drops any
	 * fractional microsecond.
	 */
	private int averageWaitedMicro;/*平均等待时间(微秒)*/
	private int smaxTime;
	private int sminTime;
	
	/**
	 * Primitive int, so when no current wait is set it reads as 0.
	 */
	private int waitEventId; /*当前等待事件ID*/
	private String waitEventName; /*当前等待事件名称*/
	public int getEventId() {
		return eventId;
	}
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	public String getEventName() {
		return eventName;
	}
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public int getTotalWaits() {
		return totalWaits;
	}
	public void setTotalWaits(int totalWaits) {
		this.totalWaits = totalWaits;
	}
	public int getTimeWaited() {
		return timeWaited;
	}
	public void setTimeWaited(int timeWaited) {
		this.timeWaited = timeWaited;
	}
	public long getTimeWaitedMicro() {
		return timeWaitedMicro;
	}
	public void setTimeWaitedMicro(long timeWaitedMicro) {
		this.timeWaitedMicro = timeWaitedMicro;
	}
	public int getAverageWaitedMicro() {
		return averageWaitedMicro;
	}
	public void setAverageWaitedMicro(int averageWaitedMicro) {
		this.averageWaitedMicro = averageWaitedMicro;
	}
	public int getSmaxTime() {
		return smaxTime;
	}
	public void setSmaxTime(int smaxTime) {
		this.smaxTime = smaxTime;
	}
	public int getSminTime() {
		return sminTime;
	}
	public void setSminTime(int sminTime) {
		this.sminTime = sminTime;
	}
	public int getWaitEventId() {
		return waitEventId;
	}
	public void setWaitEventId(int waitEventId) {
		this.waitEventId = waitEventId;
	}
	public String getWaitEventName() {
		return waitEventName;
	}
	public void setWaitEventName(String waitEventName) {
		this.waitEventName = waitEventName;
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
