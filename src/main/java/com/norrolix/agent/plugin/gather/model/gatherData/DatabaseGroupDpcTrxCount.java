/*
 * Holds four cluster transaction counters: leader, follower, switch and all. It folds a later
 * sample into itself. compress combines each counter through calc with Aggregation.MAX, labelled
 * by its FIELD_ constant, then counts one merged point. A null sample returns this unchanged
 * without counting a point.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

/**
 * 集群节点已分配事务数量。
 * 
 * 
 */
public class DatabaseGroupDpcTrxCount extends DatabaseGatherData {

	private static final long serialVersionUID = -7822922964134413706L;
	public static final String HELP_CONTENT = "显示集群节点已分配的事务数量的历史数据，数据由查询SF_GET_DPC_RW_TRX_COUNT()计算获取";
	/**
	 * Each FIELD_ constant spells the name of one int field below and is the label compress hands
	 * to calc for that field.
	 */
	public static final  String FIELD_LEADER = "leaderTrxCount";
	public static final  String FIELD_FOLLOWER = "followerTrxCount";
	public static final  String FIELD_SWITCH = "switchTrxCount";
	public static final  String FIELD_ALL = "allTrxCount";
		
	public int leaderTrxCount;
	public int followerTrxCount;
	public int switchTrxCount;
	public int allTrxCount;
	
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		if(data == null) {
			return this;
		}
		
		// A sample of any other TimeSeriesData type makes this cast throw ClassCastException.
		DatabaseGroupDpcTrxCount nextData = (DatabaseGroupDpcTrxCount) data;	
		
		this.leaderTrxCount = calc(Aggregation.MAX, this.leaderTrxCount, nextData.leaderTrxCount, FIELD_LEADER ,nextData);
		this.followerTrxCount = calc(Aggregation.MAX, this.followerTrxCount, nextData.followerTrxCount, FIELD_FOLLOWER ,nextData);
		this.switchTrxCount = calc(Aggregation.MAX, this.switchTrxCount, nextData.switchTrxCount, FIELD_SWITCH ,nextData);
		this.allTrxCount = calc(Aggregation.MAX, this.allTrxCount, nextData.allTrxCount, FIELD_ALL ,nextData);

		// The point is counted only after all four counters are combined.
		incrementPoint();
		return this;
	}
	
}
