/*
 * Holds one sample of standby replication metrics for a database cluster and merges later samples
 * into it by keeping each metric's maximum. The resource id falls back to the attached symbol's id
 * when it is unset.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

/**
 * 数据库集群备库信息
 */
public class DatabaseGroupStandbyInfo extends DatabaseGatherData {

	public static final String HELP_CONTENT_RECNT_LOG_SEND_SPEED = "显示集群主库发送归档日志到备库的速率的历史数据，数据由查询v$arch_send_info计算获取";
	public static final String  HELP_CONTENT_RECNT_APPLY_SPEED = "显示集群各备库重演归档日志的速率的历史数据，数据由查询v$rapply_stat计算获取";
	public static final String  HELP_CONTENT_DELAY = "显示集群所有备库时延的历史数据，数据由查询v$rapply_stat计算获取";
	public static final String  HELP_CONTENT_TASK_NUM = "显示集群各备库重演任务堆积的历史数据，数据由查询v$rapply_sys计算获取";
	public static final String  HELP_CONTENT_TASK_MEM_USED = "显示集群各备库重演任务堆积占用内存大小的历史数据，数据由查询v$rapply_sys计算获取";
	private static final long serialVersionUID = -1340962786892474993L;
	public double recntLogSendSpeed;
	public double recntApplySpeed;
	public long delay;
	public int taskNum;
	public long taskMemUsed;
	
	private DatabaseSymbol dbSymbol;
	
	@Override
	public long getResID() {
		// A zero resId with a symbol attached means the symbol's id is used; otherwise the
		// superclass value is returned.
		if (this.resId == 0 && this.dbSymbol != null) {
			return dbSymbol.getId();
		}
		return super.getResID();
	}
	
	/**
	 * Five matches the five metric fields that compress merges.
	 */
	public static int getCanCompressedMemberCount() {
		return 5;
	}

	public DatabaseSymbol getDbSymbol() {
		return dbSymbol;
	}

	public void setDbSymbol(DatabaseSymbol dbSymbol) {
		this.dbSymbol = dbSymbol;
	}

	@Override
	public TimeSeriesData compress(TimeSeriesData tsData) {
		if (tsData == null)
			return this;
		
		// Only samples of this same type can be passed, or the cast throws ClassCastException.
		DatabaseGroupStandbyInfo nextData = (DatabaseGroupStandbyInfo) tsData;
		// Each metric keeps its peak, e.g. delays 3 and 7 merge to 7.
		this.delay = max(delay, nextData.delay);
		this.recntApplySpeed = max(recntApplySpeed, nextData.recntApplySpeed);
		this.recntLogSendSpeed = max(recntLogSendSpeed, nextData.recntLogSendSpeed);
		this.taskNum = max(taskNum, nextData.taskNum);
		this.taskMemUsed = max(taskMemUsed, nextData.taskMemUsed);
		
		// This runs only when a sample was merged, since a null input returns early.
		incrementPoint();
		
		return this;
	}
}
