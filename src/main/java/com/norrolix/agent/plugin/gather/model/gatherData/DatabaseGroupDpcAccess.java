/*
 * Holds one cluster node's read-access counters, identified by raftId and siteId, and folds a
 * later sample into itself. compress combines currFixed, leaderReadCount and followerReadCount
 * through calc with Aggregation.MAX, passing each field's name constant and the incoming sample.
 * It then counts one more merged point. A null sample returns this unchanged, and no point is
 * counted for it.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

/**
 * 集群节点读访问统计项。
 * 
 * 
 */
public class DatabaseGroupDpcAccess extends DatabaseGatherData {

	private static final long serialVersionUID = 2702154484145107688L;
	public static final String HELP_CONTENT_LRC = "显示集群节点作为主节点读的事务个数的历史数据，数据由查询v$dpc_inst_access计算获取";
	public static final String HELP_CONTENT_FRC = "显示集群节点作为从节点读的事务个数的历史数据，数据由查询v$dpc_inst_access计算获取";
	public static final  String FIELD_CURR_FIXED = "currFixed";
	public static final  String FIELD_LEADER_READ_COUNT = "leaderReadCount";
	public static final  String FIELD_FOLLOWER_READ_COUNT = "followerReadCount";
		
	public int raftId;
	public int siteId;
	public int currFixed;
	public long leaderReadCount;
	public long followerReadCount;
	
	public DatabaseSymbol dbSymbol;

	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		if(data == null) {
			return this;
		}
		
		// The cast throws ClassCastException when a sample of another TimeSeriesData type is
		// passed in.
		DatabaseGroupDpcAccess nextData = (DatabaseGroupDpcAccess) data;	
		
		this.currFixed = calc(Aggregation.MAX, this.currFixed, nextData.currFixed, FIELD_CURR_FIXED ,nextData);
		this.leaderReadCount = calc(Aggregation.MAX, this.leaderReadCount, nextData.leaderReadCount,FIELD_LEADER_READ_COUNT ,nextData);
		this.followerReadCount = calc(Aggregation.MAX, this.followerReadCount, nextData.followerReadCount,FIELD_FOLLOWER_READ_COUNT ,nextData);

		// This runs only after all three counters are combined, so each non-null merge adds
		// exactly one point.
		incrementPoint();
		return this;
	}

}
