package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.io.Serializable;

/**
 * 数据库归档文件（v$arch_file的一行），或按归档名汇总的归档增长量
 */
public class DatabaseArchFile extends TimeSeriesData implements Serializable {

	private static final long serialVersionUID = 4630968361025372717L;
	/** 画图字段：归档增长量 */
	public final static String FIELD_INCREASE_RATE = "increaseRate";

	/** 归档名 */
	private String name;
	/** 文件路径 */
	private String path;
	/** 关闭时间 */
	private String closeTime;
	/** 空闲大小 */
	private long free;
	/** 文件大小 */
	private long len;
	/** 状态 */
	private String status;
	/** 统计间隔内的增长量 */
	private long increaseRate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public long getFree() {
		return free;
	}

	public void setFree(long free) {
		this.free = free;
	}

	public long getLen() {
		return len;
	}

	public void setLen(long len) {
		this.len = len;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getIncreaseRate() {
		return increaseRate;
	}

	public void setIncreaseRate(long increaseRate) {
		this.increaseRate = increaseRate;
	}

	@Override
	public TimeSeriesData compress(TimeSeriesData e) {
		if (e == null) {
			return this;
		}
		DatabaseArchFile next = (DatabaseArchFile) e;
		setIncreaseRate(calc(Aggregation.MAX, getIncreaseRate(), next.getIncreaseRate(), FIELD_INCREASE_RATE, next));
		incrementPoint();
		return this;
	}
}
