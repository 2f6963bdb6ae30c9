/*
 * Represents one lock row read for a database, plus four summary counters. The per-lock fields
 * record the owning transaction, the lock type, mode, blocked flag, table and row position. The
 * summary counts give a total and a blocked figure for each of the two lock types, TID and OBJECT.
 * Nothing in this class fills them, so callers set them through the setters. DatabaseLockStat
 * keeps a list of these objects together with counters of the same names.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

public class DatabaseLock implements Serializable {
	private static final long serialVersionUID = 7298974828843095907L;

	public static final String TITLE = "事务锁";
	public static final String HELP_CONTENT_LOCK = "显示数据库事务锁个数的历史数据，数据由查询v$lock计算获取";

	/**
	 * The two type labels match the two families of summary counters below.
	 */
	public static final String LOCK_TYPE_TID = "TID";
	public static final String LOCK_TYPE_OBJECT = "OBJECT";

	private long ts;
	private long dbId;
	private long addr;
	private long trxId;
	private String type;
	private String mode;
	/**
	 * Stored as an int. This class places no range on it.
	 */
	private int blocked;
	private int tableId;
	private long rowIdx;
	private long tid;
	private int ignFlag;
	private int hlckEp;

	// 汇总信息
	private long tidLockTotalCount;
	/**
	 * No setter checks the blocked counts against the totals or rejects negative values.
	 */
	private long objectLockTotalCount;
	private long tidLockBlockedCount;
	private long objectLockBlockedCount;

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public long getDbId() {
		return dbId;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}

	public long getAddr() {
		return addr;
	}

	public void setAddr(long addr) {
		this.addr = addr;
	}

	public long getTrxId() {
		return trxId;
	}

	public void setTrxId(long trxId) {
		this.trxId = trxId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public int getBlocked() {
		return blocked;
	}

	public void setBlocked(int blocked) {
		this.blocked = blocked;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public long getRowIdx() {
		return rowIdx;
	}

	public void setRowIdx(long rowIdx) {
		this.rowIdx = rowIdx;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public int getIgnFlag() {
		return ignFlag;
	}

	public void setIgnFlag(int ignFlag) {
		this.ignFlag = ignFlag;
	}

	public int getHlckEp() {
		return hlckEp;
	}

	public void setHlckEp(int hlckEp) {
		this.hlckEp = hlckEp;
	}

	public long getTidLockTotalCount() {
		return tidLockTotalCount;
	}

	public void setTidLockTotalCount(long tidLockTotalCount) {
		this.tidLockTotalCount = tidLockTotalCount;
	}

	public long getObjectLockTotalCount() {
		return objectLockTotalCount;
	}

	public void setObjectLockTotalCount(long objectLockTotalCount) {
		this.objectLockTotalCount = objectLockTotalCount;
	}

	public long getTidLockBlockedCount() {
		return tidLockBlockedCount;
	}

	public void setTidLockBlockedCount(long tidLockBlockedCount) {
		this.tidLockBlockedCount = tidLockBlockedCount;
	}

	public long getObjectLockBlockedCount() {
		return objectLockBlockedCount;
	}

	public void setObjectLockBlockedCount(long objectLockBlockedCount) {
		this.objectLockBlockedCount = objectLockBlockedCount;
	}

}
