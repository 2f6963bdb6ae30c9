/*
 * Gathers one combined statistics record per group of type DSC, built from the group's members of
 * type DB. doGatherData walks the configured groups and calls getGroupStat for each DSC group.
 * getGroupStat first collects per-database statistics in parallel through the shared executor. It
 * then reads tps, qps and qpsInPlsql from every member twice, one second apart, and reports the
 * differences clamped at zero. beforeSendData runs the base preparation before wrapping the data
 * in the request message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupDscStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DatabaseGroupDscStatGather extends BaseDatabaseGroupStatGather<List<DatabaseGroupDscStat>> {

    @Override
    public Freq getGatherFreq() {
        return (Freq) Agent.config.gather_db_group_dsc_stat_freq.value;
    }

    @Override
    protected List<DatabaseGroupDscStat> doGatherData() throws Exception {
        // No configured groups gives null rather than an empty list. Groups of other types are
        // skipped, and a DSC group whose getGroupStat returns null is left out of the result.
        if (groupList == null || groupList.size() == 0) return null;
        List<DatabaseGroupDscStat> statList = new ArrayList<>();
        for (GatherGroup group : groupList) {
            if (!group.isType("DSC")) {
                continue;
            }
            DatabaseGroupDscStat stat = getGroupStat(group.getDbs());
            if(stat != null){
                statList.add(stat);
            }
        }
        return statList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(45, data);
    }

    private DatabaseGroupDscStat getGroupStat(List<GatherDatabase> group) {
        List<GatherDatabase> dbList = new ArrayList<>();
        for (GatherDatabase db : group) {
            if (db.isType("DB")) {
                dbList.add(db);
            }
        }
        if (dbList.size() == 0) {
            return null;
        }
        DatabaseGroupDscStat stat = new DatabaseGroupDscStat();
        long ts = System.currentTimeMillis();
        // Tasks add to this list from executor threads at the same time, so it is synchronized.
        // The latch starts at the number of DB members, and each task counts down whether or not
        // its gather threw, so the wait below ends once every task has run.
        List<DatabaseStat> dbStatList = Collections.synchronizedList(new ArrayList<DatabaseStat>());
        final CountDownLatch count = new CountDownLatch(dbList.size());
        for (final GatherDatabase db : dbList) {
            AgentExecutorService.submit(new AgentThread() {
                @Override
                public void run() {
                    try {
                        DatabaseStat dbStat = new DatabaseStatGather().getDatabaseStat(db);
                        dbStat.setTs(ts);
                        dbStatList.add(dbStat);
                    } catch (Exception e) {
                        printGatherDataException(e, db);
                    }
                    count.countDown();
                }
            });
        }
        MiscUtil.await(count);
        stat.dbStatListString = JsonUtil.toJson(dbStatList);

        // A single conn variable is reused across both passes; the finally block closes it after
        // each database.
        Connection conn = null;
        DatabaseGroupDscStat stat1 = new DatabaseGroupDscStat();
        List<GatherDatabase> firstOkList = new ArrayList<GatherDatabase>();
        for (GatherDatabase db : dbList) {
            try {
                conn = getConnection(db);
                DatabaseGroupDscStat statInfo = fillGroupStatStatInfo(conn, new DatabaseGroupDscStat());
                stat1.tps += statInfo.tps;
                stat1.qps += statInfo.qps;
                stat1.qpsInPlsql += statInfo.qpsInPlsql;
                firstOkList.add(db);
            } catch (Exception e) {
                printGatherDataException(e, db);
            } finally {
                MiscUtil.close(conn);
            }
        }
        
        // The one-second pause separates the two readings. Example: if the first pass sums tps to
        // 1200 and the second to 1250, the reported tps is 50; a second sum lower than the first
        // is reported as 0.
        MiscUtil.sleep(1000);

        DatabaseGroupDscStat stat2 = new DatabaseGroupDscStat();
        long gid = 0;
        for (GatherDatabase db : dbList) {
            try {
                conn = getConnection(db);
                DatabaseGroupDscStat statInfo = fillGroupStatStatInfo(conn, new DatabaseGroupDscStat());
                // Only databases counted in the first pass add to the second sum.
                if (firstOkList.contains(db)) {
                    stat2.tps += statInfo.tps;
                    stat2.qps += statInfo.qps;
                    stat2.qpsInPlsql += statInfo.qpsInPlsql;
                }
                // The group id comes from the first database whose second-pass read succeeds. If
                // every read fails, gid stays 0 and the whole group is dropped by returning null,
                // even though per-database statistics were already gathered.
                if (gid == 0) {
                    gid = db.getGid();
                }
            } catch (Exception e) {
                printGatherDataException(e, db);
            } finally {
                MiscUtil.close(conn);
            }
        }
        if (gid == 0) {
            return null;
        }
        stat.setTs(ts);
        stat.setResID(gid);
        stat.tps = Math.max(stat2.tps - stat1.tps, 0);
        stat.qps = Math.max(stat2.qps - stat1.qps, 0);
        stat.qpsInPlsql = Math.max(stat2.qpsInPlsql - stat1.qpsInPlsql, 0);
        return stat;
    }
}
