package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;

import java.io.Serializable;

/**
 * 数据库归档队列
 */
public class DatabaseArchQueue extends TimeSeriesData implements Serializable{

	private static final long serialVersionUID = -3690528605867284780L;
	/** 画图帮助文件：等待任务数 */
	public final static String HELP_CONTENT_ARCH_WAIT = "显示数据库归档等待任务数的历史数据，数据由查询v$arch_queue计算获取";
	/** 画图帮助文件：等待任务平均等待时间 */
	public final static String HELP_CONTENT_ARCH_WAIT_TIME = "显示数据库归档任务平均等待时间的历史数据，数据由查询v$arch_queue计算获取";
	/** 画图字段：等待数 */
	public final static String FIELD_WAIT_NUM = "waitNum";
	/** 画图字段：平均等待时间 */
	public final static String FIELD_AVG_WAIT_TIME = "avgWaitTime";
	
	/** 归档模式如下：
	REMOTE（即时远程归档）；TIMELY（定时远程归档）；LOCAL（实时归档）；SUBSCRIBE（远程订阅）；SYNC（同步归档）。
	REMOTE和TIMELY类型实例启动后和格式化归档时会动态创建，类型为LOCAL的实例启动后会自动创建，其他类型可由用户配置。
	REMOTE和TIMELY类型由系统自动创建，但可删除；非此两种类型，属自定义类型 */
	@AlertData
	private String type;
	/** 当前归档队列中的等待任务数 */
	@AlertData
	private int waiting;
	/** 	
	 * 表示当前ARCHIVE_READY事件的相关信息，其值具体含义如下：
	1~ID_MAX：这些id对应的一个归档已完成，等待序号为ID_MAX + 1的归档完成；
	0：等待序号为1的归档；
	-1：初始值；
	zero of archPendFlag.ArchiveHead：ArchiveHead对应的归档
	-1之外的负值：返回ArchiveList中第（archPendFlag +1）个对应的归档。
	*/
	private long ready;
	/** 当前等待时间，即进入队列到本次统计间隔的中间时间点的时间 */
	private int curWaitTime;
	/** 历次等待的最大时间 */
	private int maxWaitTime;
	/** 平均等待时间，单位是秒 */
	@AlertData
	private int avgWaitTime;
	/** 总等待时间，单位是秒 */
	private long totalWaitTime;
	
	/**
	 * 获取队列类型
	 * @return 队列类型
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * 设置队列类型
	 * @param type 队列类型
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * 获取等待任务数
	 * @return  等待任务数
	 */
	public int getWaiting() {
		return waiting;
	}
	
	/**
	 * 设置等待任务数
	 * @param waiting 等待任务数
	 */
	public void setWaiting(int waiting) {
		this.waiting = waiting;
	}
	
	/**
	 * 获取队列就绪id
	 * @return 队列就绪id
	 */
	public long getReady() {
		return ready;
	}
	
	/**
	 * 设置队列就绪id
	 * @param ready 队列就绪id
	 */
	public void setReady(long ready) {
		this.ready = ready;
	}
	
	/**
	 * 获取当前等待时间
	 * @return 当前等待时间
	 */
	public int getCurWaitTime() {
		return curWaitTime;
	}

	/**
	 * 设置当前等待时间
	 * @param curWaitTime 当前等待时间
	 */
	public void setCurWaitTime(int curWaitTime) {
		this.curWaitTime = curWaitTime;
	}

	/**
	 * 获取最大等待时间
	 * @return 最大等待时间
	 */
	public int getMaxWaitTime() {
		return maxWaitTime;
	}
	
	/**
	 * 设置最大等待时间
	 * @param maxWaitTime 最大等待时间
	 */
	public void setMaxWaitTime(int maxWaitTime) {
		this.maxWaitTime = maxWaitTime;
	}
	
	/**
	 * 获取平均等待时间
	 * @return 平均等待时间
	 */
	public int getAvgWaitTime() {
		return avgWaitTime;
	}

	/**
	 * 设置平均等待时间
	 * @param avgWaitTime 平均等待时间
	 */
	public void setAvgWaitTime(int avgWaitTime) {
		this.avgWaitTime = avgWaitTime;
	}

	/**
	 * 获取总等待时间
	 * @return 总等待时间
	 */
	public long getTotalWaitTime() {
		return totalWaitTime;
	}

	/**
	 * 设置总等待时间
	 * @param totalWaitTime 总等待时间
	 */
	public void setTotalWaitTime(long totalWaitTime) {
		this.totalWaitTime = totalWaitTime;
	}

	/**
	 * Folds a later sample into this one. waiting and avgWaitTime take the MAX aggregation of
	 * both, while type, ready and the other wait times keep this object's values. A null sample
	 * leaves this unchanged.
	 */
	@Override
	public TimeSeriesData compress(TimeSeriesData e) {
		if (e == null) {
			return this;
		}
		// Any other TimeSeriesData subtype throws ClassCastException here.
		DatabaseArchQueue next = (DatabaseArchQueue) e;
		
		// The keys passed to calc are the chart field names, so waiting is reported under
		// "waitNum", not under its property name.
		setAvgWaitTime(calc(Aggregation.MAX, getAvgWaitTime(), next.getAvgWaitTime(), FIELD_AVG_WAIT_TIME, next));
		setWaiting(calc(Aggregation.MAX, getWaiting(), next.getWaiting(), FIELD_WAIT_NUM, next));
		// Runs for every non-null sample, so the point count matches the number of merges.
		incrementPoint();
		return this;
	}

}
