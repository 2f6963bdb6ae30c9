/*
 * Holds DPC cluster metrics as one time-series sample and merges a later sample into it. compress
 * folds the next sample's access entries into accessList, pairing entries by raftId and siteId,
 * and combines the four transaction counts through calc with Aggregation.MAX. The superclass merge
 * runs in a finally block, so it still runs after an early return or a failed cast. compress does
 * not touch the per-pool stat lists or statistics that the constructor sets up.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.ArrayList;
import java.util.List;

/**
 * DPC集群性能指标
 */
public class DatabaseGroupStatInDpc extends DatabaseGroupStatFeature {
    private static final long serialVersionUID = -6927489675750477066L;
    /**
     * Help text shown with the transaction-count history, naming SF_GET_DPC_RW_TRX_COUNT() as its
     * data source.
     */
    public final static String HELP_CONTENT = "显示集群节点已分配的事务数量的历史数据，数据由查询SF_GET_DPC_RW_TRX_COUNT()计算获取";

    /**
     * Per-node access entries. The field stays null until a merged sample supplies a list, and it
     * may then be that sample's own list object.
     */
    public List<DatabaseGroupStatDpcAccess> accessList;
    public int leaderTrxCount;
    public int followerTrxCount;
    public int switchTrxCount;
    public int allTrxCount;
    public List<DatabaseStat> spStatList;
    public List<DatabaseStat> mpStatList;
    public List<DatabaseStat> bpStatList;
    public DatabaseGroupStatistics spStatistics;
    public DatabaseGroupStatistics mpStatistics;
    public DatabaseGroupStatistics bpStatistics;

    /**
     * Creates the three stat lists and statistics objects so they are non-null in a fresh sample;
     * accessList is left null.
     */
    public DatabaseGroupStatInDpc() {
        this.spStatList = new ArrayList<DatabaseStat>();
        this.mpStatList = new ArrayList<DatabaseStat>();
        this.bpStatList = new ArrayList<DatabaseStat>();

        this.spStatistics = new DatabaseGroupStatistics();
        this.mpStatistics = new DatabaseGroupStatistics();
        this.bpStatistics = new DatabaseGroupStatistics();
    }

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        // A null sample leaves this one unchanged and skips the superclass merge, because this
        // return sits outside the try.
        if (data == null) return this;
        try {
            // For any other subtype this cast throws ClassCastException, and the finally block
            // still runs super.compress before the exception propagates.
            DatabaseGroupStatInDpc nextData = (DatabaseGroupStatInDpc) data;

            if (this.accessList == null){
                // With no entries yet, the other sample's list is adopted by reference, not
                // copied, so later additions also change that list.
                this.accessList = nextData.accessList;
            } else if(nextData.accessList != null){
                // Each incoming entry is found by linear search. One matching on both raftId and
                // siteId is merged into the existing entry, and any other is appended. For
                // example, existing (1,2) with incoming (1,2),(1,3) gives one merged entry and one
                // appended entry.
                for (DatabaseGroupStatDpcAccess nextAccess : nextData.accessList) {
                    boolean find = false;
                    for (DatabaseGroupStatDpcAccess access : this.accessList) {
                        //条件筛选
                        if(access.raftId == nextAccess.raftId && access.siteId == nextAccess.siteId) {
                            find = true;
                            access.compress(nextAccess);
                            break;
                        }
                    }
                    if(!find) {
                        this.accessList.add(nextAccess);
                    }
                }

            }

            // Each count is combined through calc with Aggregation.MAX, which also receives the
            // field name and the incoming sample.
            this.leaderTrxCount = calc(Aggregation.MAX, this.leaderTrxCount, nextData.leaderTrxCount, "leaderTrxCount", nextData);
            this.followerTrxCount = calc(Aggregation.MAX, this.followerTrxCount, nextData.followerTrxCount, "followerTrxCount", nextData);
            this.switchTrxCount = calc(Aggregation.MAX, this.switchTrxCount, nextData.switchTrxCount, "switchTrxCount", nextData);
            this.allTrxCount = calc(Aggregation.MAX, this.allTrxCount, nextData.allTrxCount, "allTrxCount", nextData);

            return this;
        } finally {
            super.compress(data);
        }
    }

}
