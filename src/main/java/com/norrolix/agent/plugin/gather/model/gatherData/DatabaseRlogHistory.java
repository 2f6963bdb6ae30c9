/*
 * Holds one online-log (rlog) sample of a database: LSN positions, cumulative flush totals,
 * current flush sizes and the space figures behind a used-space percentage, mapped by its
 * annotations to the dem_tsd.database_rlog_history table. Setters store raw values, while every
 * getter except getTs and getUsedSpacePercent turns a negative field into 0. compress folds a
 * later sample into this one in place. It overwrites LSNs and flush sizes, takes the totals
 * through calc with MAX, and replaces the space pair only when getCompressRealTime for the
 * percentage field matches the newer sample's ts.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.io.Serializable;

/**
 * 数据库联机日志的使用率, 数据由查询v$rlog计算获取
 */
@Table(name = "dem_tsd.database_rlog_history", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseRlogHistory extends TimeSeriesData implements Serializable {
	private static final long serialVersionUID = 1879574072574640233L;
	public static final String HELP_CONTENT_RLOG="数据库联机日志的使用率，数据由查询v$rlog计算获取";
	public static final String HELP_CONTENT_LSN="数据库LSN值，数据由查询v$rlog计算获取";
	public static final String HELP_CONTENT_FLUSH_COUNT="数据库每秒刷盘次数，数据由查询v$rlog计算获取";
	public static final String HELP_CONTENT_FLUSH_SIZE="数据库每秒刷盘大小，数据由查询v$rlog计算获取";

	/**
	 * Keys passed to calc and getCompressRealTime in compress so each aggregated field is tracked
	 * under its own name.
	 */
	public static final String FIELD_TOTAL_FLUSH_BYTES="FIELD_TOTAL_FLUSH_BYTES";
	public static final String FIELD_TOTAL_FLUSH_TIMES="FIELD_TOTAL_FLUSH_TIMES";
	public static final String FIELD_USED_SPACE_PERCENT="FIELD_USED_SPACE_PERCENT";
	/**
	 * 当前LSN号
	 */
	@AlertData
	@Column
	private long curLsn;
	/**
	 * 刷盘LSN号
	 */
	@Column
	private long flushLsn;
	/**
	 * 文件最大LSN号
	 */
	@AlertData
	@Column
	private long fileLsn;
	/**
	 * 检查点LSN号
	 */
	@AlertData
	@Column
	private long ckptLsn;
	/**
	 * 刷盘总大小
	 */
	@Column
	private long totalFlushBytes;
	/**
	 * 每秒刷盘大小
	 */
	@Column
	public long flushBytesSpeed;
	/**
	 * 刷盘总次数
	 */
	@Column
	private long totalFlushTimes;
	/**
	 * 每秒刷盘次数
	 */
	@Column
	public long flushTimesSpeed;
	/**
	 * 环境空间总大小(字节)
	 */
	@Column
	private long totalSpaceBytes;
	/**
	 * 环境空间剩余大小(字节)
	 */
	@AlertData
	@Column
	private long freeSpaceBytes;

	/**
	 * 刷盘字节数
	 */
	@Column
	private long flushBytes;

	/**
	 * 刷盘中的字节
	 */
	@Column
	private long flushingBytes;

	@Override
	public long getTs() {
		return ts;
	}

	@Override
	public void setTs(long ts) {
		this.ts = ts;
	}

	/**
	 * Each getter below clamps a negative stored value to 0, so a curLsn of -1 reads as 0 while
	 * the field keeps -1. compress reads the fields directly, so it copies the unclamped values.
	 */
	public long getCurLsn() {
		if(this.curLsn < 0) {
			return 0;
		}
		return this.curLsn;
	}
	public void setCurLsn(long curLsn) {
		this.curLsn = curLsn;
	}

	public long getFlushLsn() {
		if(this.flushLsn < 0) {
			return 0;
		}
		return this.flushLsn;
	}
	public void setFlushLsn(long flushLsn) {
		this.flushLsn = flushLsn;
	}

	public long getFileLsn() {
		if(this.fileLsn < 0) {
			return 0;
		}
		return this.fileLsn;
	}
	public void setFileLsn(long fileLsn) {
		this.fileLsn = fileLsn;
	}

	public long getCkptLsn() {
		if(this.ckptLsn < 0) {
			return 0;
		}
		return this.ckptLsn;
	}
	public void setCkptLsn(long ckptLsn) {
		this.ckptLsn = ckptLsn;
	}

	public long getTotalFlushBytes() {
		if(this.totalFlushBytes < 0) {
			return 0;
		}
		return this.totalFlushBytes;
	}
	public void setTotalFlushBytes(long totalFlushBytes) {
		this.totalFlushBytes = totalFlushBytes;
	}

	public long getTotalFlushTimes() {
		if(this.totalFlushTimes < 0) {
			return 0;
		}
		return this.totalFlushTimes;
	}
	public void setTotalFlushTimes(long totalFlushTimes) {
		this.totalFlushTimes = totalFlushTimes;
	}

	public long getTotalSpaceBytes() {
		if(this.totalSpaceBytes < 0) {
			return 0;
		}
		return this.totalSpaceBytes;
	}
	public void setTotalSpaceBytes(long totalSpaceBytes) {
		this.totalSpaceBytes = totalSpaceBytes;
	}

	public long getFreeSpaceBytes() {
		if(this.freeSpaceBytes < 0) {
			return 0;
		}
		return this.freeSpaceBytes;
	}
	public void setFreeSpaceBytes(long freeSpaceBytes) {
		this.freeSpaceBytes = freeSpaceBytes;
	}

	public long getFlushBytes() {
		if(this.flushBytes < 0) {
			return 0;
		}
		return this.flushBytes;
	}
	public void setFlushBytes(long flushBytes) {
		this.flushBytes = flushBytes;
	}

	public long getFlushingBytes() {
		if(this.flushingBytes < 0) {
			return 0;
		}

		return this.flushingBytes;
	}
	public void setFlushingBytes(long flushingBytes) {
		this.flushingBytes = flushingBytes;
	}

	/**
	 * Derived from the clamped getters rather than stored: total 1000 and free 250 give used 750
	 * and a result of 75.0. A total of 0 returns 0 instead of the NaN the double division would
	 * give.
	 */
	public double getUsedSpacePercent() {
		long total = getTotalSpaceBytes();
		long used = total - getFreeSpaceBytes();
		return total == 0 ? 0 : used*100.0/total;
	}

	/**
	 * A null sample returns this unchanged and skips incrementPoint. A sample of any other type
	 * fails the cast with ClassCastException.
	 */
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		if(data == null) {
			return this;
		}
		DatabaseRlogHistory nextData = (DatabaseRlogHistory)data;
		// LSN positions are not aggregated; the newer sample overwrites them, as it does
		// flushBytes and flushingBytes below.
		this.ckptLsn = nextData.ckptLsn;
		this.curLsn = nextData.curLsn;
		this.fileLsn = nextData.fileLsn;
		this.flushLsn = nextData.flushLsn;

		this.totalFlushBytes = calc(Aggregation.MAX,this.totalFlushBytes,nextData.totalFlushBytes,FIELD_TOTAL_FLUSH_BYTES,nextData);
		this.totalFlushTimes = calc(Aggregation.MAX,this.totalFlushTimes,nextData.totalFlushTimes,FIELD_TOTAL_FLUSH_TIMES,nextData);

		// The percentage calc returns is discarded; only the getCompressRealTime check that
		// follows decides whether the space figures change.
		calc(Aggregation.MAX,this.getUsedSpacePercent(),nextData.getUsedSpacePercent(),FIELD_USED_SPACE_PERCENT,nextData);
		// Total and free bytes are copied together, so getUsedSpacePercent always works on one
		// sample's pair, never a total from one sample and a free value from another.
		if(getCompressRealTime(FIELD_USED_SPACE_PERCENT) == nextData.ts) {
			this.totalSpaceBytes = nextData.totalSpaceBytes;
			this.freeSpaceBytes = nextData.freeSpaceBytes;
		}

		this.flushBytes = nextData.flushBytes;
		this.flushingBytes = nextData.flushingBytes;
		incrementPoint();
		return this;
	}
}
