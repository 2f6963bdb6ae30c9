/*
 * Serializable record of one important database event: the operation, the database id and sample
 * timestamp, and when and by which user the operation ran. It also holds title and help text
 * constants for display.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

/**
*<b>描述:</b>
* <br>显示数据库重要事件数据
*/
public class DatabaseDangerEvent implements Serializable {
	private static final long serialVersionUID = -5595591172367527569L;

	/**
	 * 标题
	 */
	public static String TITLE="重要事件";
	/**
	 * 标题
	 */
	public static String COUNT_TITLE="重要事件数";
	public final static String HELP_CONTEN_TIME_WAIT="显示数据库重要事件的历史数据，数据由查询v$danger_event计算获取";

	/**
	 * 操作
	 */
	public String operation;
	/**
	 * dbId
	 */
	public long dbId;
	/**
	 * 时间戳
	 */
	public long ts;
	/**
	 * 操作时间
	 */
	public long optime;
	/**
	 * 操作用户
	 */
	public String opuser;

}
