/*
 * Holds per-node read counters for a cluster node and merges samples by keeping the larger value
 * of each counter.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

public class DatabaseGroupStatDpcAccess extends DatabaseGatherData {
    private static final long serialVersionUID = 2702154484145107688L;


    public final static String HELP_CONTENT_LRC = "显示集群节点作为主节点读的事务个数的历史数据，数据由查询v$dpc_inst_access计算获取";

    public final static String HELP_CONTENT_FRC = "显示集群节点作为从节点读的事务个数的历史数据，数据由查询v$dpc_inst_access计算获取";


    public final static String FIELD_CURR_FIXED = "currFixed";

    public final static String FIELD_LEADER_READ_COUNT = "leaderReadCount";

    public final static String FIELD_FOLLOWER_READ_COUNT = "followerReadCount";


    /**
     * 节点标识
     */
    public int raftId;

    /**
     * 可用分区索引
     */
    public int siteId;

    /**
     * 该表中GLSN值，允许该实例作为主节点读数据时必须大于该值
     */
    public int currFixed;

    /**
     * 该节点作为Raft Leader成功读的事务个数
     */
    public long leaderReadCount;

    /**
     * 该节点作为Follower成功读的事务个数
     */
    public long followerReadCount;

    /**
     * 数据库信息
     */
    public DatabaseSymbol dbSymbol;

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) {
            return this;
        }

        DatabaseGroupStatDpcAccess newData = (DatabaseGroupStatDpcAccess) data;

        // Each of the three counters takes the maximum through calc and is assigned back, while
        // raftId, siteId and dbSymbol stay those of this object. Example: 40 leader reads here and
        // 55 incoming leave 55.
        this.currFixed = calc(Aggregation.MAX, this.currFixed, newData.currFixed, FIELD_CURR_FIXED, newData);
        this.leaderReadCount = calc(Aggregation.MAX, this.leaderReadCount, newData.leaderReadCount, FIELD_LEADER_READ_COUNT, newData);
        this.followerReadCount = calc(Aggregation.MAX, this.followerReadCount, newData.followerReadCount, FIELD_FOLLOWER_READ_COUNT, newData);

        // Counted only after a real merge; a null input returns this earlier without counting.
        incrementPoint();
        return this;
    }
}
