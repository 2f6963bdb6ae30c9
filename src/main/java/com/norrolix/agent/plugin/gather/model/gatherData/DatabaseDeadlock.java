/*
 * Serializable record of one deadlock entry: database id and sample time, transaction, session id
 * and sequence, SQL text, time of the event, user, application and client address. It also holds
 * title and help text constants, and several fields carry AlertData markings.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.annotation.AlertData;

import java.io.Serializable;

/**
*<b>描述:</b>
* <br>显示死锁信息
* <br>数据由查询v$deadlock_history计算获取
*/
public class DatabaseDeadlock implements Serializable {
	private static final long serialVersionUID = -7310439170754583009L;

	/**
	 * 死锁
	 */
	public static final String TITLE="死锁";
	
	public final static String HELP_CONTENT_LOCK="显示数据库死锁个数的历史数据，数据由查询v$deadlock_history计算获取";
	
	/**
	 * 死锁个数
	 */
	public static final String CHART_TITLE="死锁个数";

	/**
	 * dbId
	 */
	public long dbId;
	/**
	 * 时间戳
	 */
	public long ts;
	/**
	 * 事务id
	 */
	@AlertData
	public long trxId;
	/**
	 * 会话id
	 */
	public long sessId;
	/**
	 * 会话seq号
	 */
	public long sessSeq;
	
	/**
	 * sql
	 */
	@AlertData(AlertData.AlertDataStr.PATICAL)
	public String sqlText;
	/**
	 * 发生时间
	 */
	public long happenTime;
	/**
	 * 用户
	 */
	public String userName;
	
	/**
	 * 应用名称
	 */
	@AlertData
	public String appname;
	/**
	 * 客户端Ip
	 */
	@AlertData
	public String clntIp;
}
