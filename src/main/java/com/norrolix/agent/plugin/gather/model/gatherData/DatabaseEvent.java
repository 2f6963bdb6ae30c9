/*
 * Serializable record of one wait event's counters for a database sample. It holds title constants
 * and helpers that derive a display name and wait times, clamped to non-negative values, from the
 * raw fields.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

/**
*<b>描述:</b>
* <br>显示数据库等待事件数据
*/
public class DatabaseEvent implements Serializable {
	private static final long serialVersionUID = -7056748490079070460L;

	/**
	 * 数据库等待事件
	 */
	public static final String TITLE="等待事件";

	/**
	 * 累计等待时间
	 */
	public static final String SUM_TITLE="累计等待时间";
	/**
	 * 平均等待时间
	 */
	public static final String AVG_TITLE="平均等待时间";
	/**
	 * 最大等待时间
	 */
	public static final String MAX_TITLE="最大等待时间";
	/**
	 * 最小等待时间
	 */
	public static final String MIN_TITLE="最小等待时间";

	public final static String HELP_CONTEN_TIME_WAIT="显示数据库等待事件的等待时间历史数据，数据由查询v$system_event计算获取";

	/**
	 * dbId
	 */
	public long dbId;
	/**
	 * 时间戳
	 */
	public long ts;
	/**
	 * 事件id
	 */
	public int eventId;
	/**
	 * 事件名称
	 */
	public String eventName;
	/**
	 * 总等待次数
	 */
	public int totalWaits;
	/**
	 * 总等待时间
	 */
	public int timeWaited;
	/**
	 * 总等待时间
	 */
	public long timeWaitedMicro;
	/**
	 * 累计平均等待时间
	 */
	public int averageWaitedMicro;
	/**
	 * 等待类id
	 */
	public int waitEventId;
	/**
	 * 等待类名称
	 */
	public String waitEventName;
	/**
	 * 累计等待微秒最大值
	 */
	public int smaxTime;
	/**
	 * 累计等待微秒最小值
	 */
	public int sminTime;

	public String getName(){
		// String.valueOf and StringBuilder.append both render null as "null", so a missing name
		// shows as text instead of throwing.
		return new StringBuilder(String.valueOf(waitEventName)).append(" - ").append(eventName).toString();
	}

	public long getSumTimeWaited(){
		// Multiplying by 10L widens to long, so a large timeWaited cannot overflow int. Negative
		// results clamp to 0: 25 gives 250, and -3 gives 0.
		long value=timeWaited*10L;
		return value<0?0:value;
	}


	/**
	 * 平均等待时间（微秒换算为毫秒）
	 */
	public long getAvgTimeWaited(){
		// Integer division truncates toward zero: 1999 gives 1, and -2500 gives -2, which the
		// clamp then turns into 0.
		long value=averageWaitedMicro/1000;
		return value<0?0:value;
	}
	/**
	 * 最大等待时间（微秒换算为毫秒）
	 */
	public long getMaxTimeWaited(){
		long value=smaxTime/1000;
		return value<0?0:value;
	}
	/**
	 * 最小等待时间（微秒换算为毫秒）
	 */
	public long getMinTimeWaited(){
		long value=sminTime/1000;
		return value<0?0:value;
	}

}
