package com.norrolix.agent.plugin.gather.model.backup.online;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 备份任务进度（V$BACKUP_MONITOR的一行）
 */
public class BackupMonitor implements Serializable {

	private static final long serialVersionUID = 4257286404530398371L;

	private String path;
	private String startTime;
	private String remaining;
	private long totalSize;
	/** 完成百分比 */
	private BigDecimal pcnt;
	private long readSize;
	private long writeSize;
	private BigDecimal avgRead;
	private BigDecimal minRead;
	private BigDecimal maxRead;
	private BigDecimal curRead;
	private BigDecimal avgWrite;
	private BigDecimal minWrite;
	private BigDecimal maxWrite;
	private BigDecimal curWrite;

	public void setPath(String path) {
		this.path = path;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setPcnt(BigDecimal pcnt) {
		this.pcnt = pcnt;
	}

	public void setReadSize(long readSize) {
		this.readSize = readSize;
	}

	public void setWriteSize(long writeSize) {
		this.writeSize = writeSize;
	}

	public void setAvgRead(BigDecimal avgRead) {
		this.avgRead = avgRead;
	}

	public void setMinRead(BigDecimal minRead) {
		this.minRead = minRead;
	}

	public void setMaxRead(BigDecimal maxRead) {
		this.maxRead = maxRead;
	}

	public void setCurRead(BigDecimal curRead) {
		this.curRead = curRead;
	}

	public void setAvgWrite(BigDecimal avgWrite) {
		this.avgWrite = avgWrite;
	}

	public void setMinWrite(BigDecimal minWrite) {
		this.minWrite = minWrite;
	}

	public void setMaxWrite(BigDecimal maxWrite) {
		this.maxWrite = maxWrite;
	}

	public void setCurWrite(BigDecimal curWrite) {
		this.curWrite = curWrite;
	}
}
