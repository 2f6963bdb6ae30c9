/*
 * Holds group-wide transaction and query rates and merges samples by keeping the larger value of
 * each rate. DatabaseGroupStat keeps this type as featureStat and merges it in place.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

public class DatabaseGroupStatFeature extends DatabaseGatherData {

    private static final long serialVersionUID = 7480679408617932181L;

    public static final String HELP_CONTENT_TPSQPS = "显示集群所有数据库每秒事务数和每秒查询数的历史数据，数据由查询v$sysstat计算获取";


    /**
     * These keys name fields this class does not declare, and compress never uses them.
     */
    public static final String FIELD_LEADER = "leaderTrxCount";

    public static final String FIELD_FOLLOWER = "followerTrxCount";

    public static final String FIELD_SWITCH = "switchTrxCount";

    public static final String FIELD_ALL = "allTrxCount";

    /**
     * 每秒事务个数
     */
    public long tps;

    /**
     * QPS
     */
    public long qps;

    /**
     * PL/SQL中每秒SQL个数
     */
    public long qpsInPlsql;

    public long getTps() {
        return tps;
    }

    public long getQps() {
        return qps;
    }

    public void setQps(long qps) {
        this.qps = qps;
    }

    public long getQpsInPlsql() {
        return qpsInPlsql;
    }

    public void setQpsInPlsql(long qpsInPlsql) {
        this.qpsInPlsql = qpsInPlsql;
    }

    public void setTps(long tps) {
        this.tps = tps;
    }

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) {
            return this;
        }
        try {
            DatabaseGroupStatFeature newData = (DatabaseGroupStatFeature) data;
            // 不累加，取最大值
            setTps(max(getTps(), newData.getTps()));
            setQps(max(getQps(), newData.getQps()));
            setQpsInPlsql(max(getQpsInPlsql(), newData.getQpsInPlsql()));
            return this;
        } finally {
            // Runs in finally, so the point count grows even when the cast fails.
            incrementPoint();
        }
    }
}
