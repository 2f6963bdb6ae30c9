/*
 * Gathers one combined statistics record per group of type DW, built from the group's members of
 * type DB, and adds replication figures for members in STANDBY mode. getGroupStat runs one
 * parallel task per member that collects its database statistics and, for standby members, a
 * standby record filled from the apply views. Back on the calling thread, getArchSendInfo adds the
 * log send speed seen from each non-standby member. Two rounds of tps, qps and qpsInPlsql reads,
 * one second apart, then give clamped per-group differences. Both the statistics and the standby
 * records travel as JSON strings inside the group record.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupDwStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStandbyInfo;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSymbol;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DatabaseGroupDwStatGather extends BaseDatabaseGroupStatGather<List<DatabaseGroupDwStat>> {

    @Override
    public Freq getGatherFreq() {
        return (Freq) Agent.config.gather_db_group_dw_stat_freq.value;
    }

    @Override
    protected List<DatabaseGroupDwStat> doGatherData() throws Exception {
        // Null when there are no groups; DW groups whose getGroupStat returns null are omitted.
        if (groupList == null || groupList.size() == 0) return null;
        List<DatabaseGroupDwStat> statList = new ArrayList<>();
        for (GatherGroup group : groupList) {
            if (!group.isType("DW")) {
                continue;
            }
            DatabaseGroupDwStat stat = getGroupStat(group.getDbs());
            if(stat != null){
                statList.add(stat);
            }
        }
        return statList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(51, data);
    }

    private DatabaseGroupDwStat getGroupStat(List<GatherDatabase> group) {
        List<GatherDatabase> dbList = new ArrayList<>();
        for (GatherDatabase db : group) {
            if (db.isType("DB")) {
                dbList.add(db);
            }
        }
        if (dbList.size() == 0) {
            return null;
        }
        DatabaseGroupDwStat stat = new DatabaseGroupDwStat();
        long ts = System.currentTimeMillis();
        // Both lists are filled from executor threads concurrently, hence synchronized. The latch
        // counts down after the try/catch, so a failing member still releases the wait.
        List<DatabaseStat> dbStatList = Collections.synchronizedList(new ArrayList<DatabaseStat>());
        List<DatabaseGroupStandbyInfo> standbyInfoList = Collections.synchronizedList(new ArrayList<DatabaseGroupStandbyInfo>());
        final CountDownLatch count = new CountDownLatch(dbList.size());
        for (final GatherDatabase db : dbList) {
            AgentExecutorService.submit(new AgentThread() {
                @Override
                public void run() {
                    try {
                        DatabaseStat dbStat = new DatabaseStatGather().getDatabaseStat(db);
                        dbStat.setTs(ts);
                        dbStatList.add(dbStat);
                        // Standby records are built only for members whose mode is STANDBY. The
                        // symbol copies the member's identity fields so that getArchSendInfo can
                        // later find the record by instance name.
                        if (StringUtil.equals(db.getMode(), "STANDBY")){
                            DatabaseGroupStandbyInfo standbyInfo = new DatabaseGroupStandbyInfo();
                            standbyInfo.setTs(ts);
                            DatabaseSymbol symbol = new DatabaseSymbol();
                            symbol.setId(db.getDbId());
                            symbol.setInstName(db.getInstName());
                            symbol.setType(db.getType());
                            symbol.setMode(db.getMode());
                            symbol.setOuterIp(db.getOuterIp());
                            symbol.setPort(db.getPort());
                            standbyInfo.setDbSymbol(symbol);
                            // Failures caught inside this call still let the record be added, with
                            // only the fields set before the failure.
                            getDatabaseGroupStandbyInfo(db, standbyInfo);
                            standbyInfoList.add(standbyInfo);
                        }
                    } catch (Exception e) {
                        printGatherDataException(e, db);
                    }
                    count.countDown();
                }
            });
        }
        MiscUtil.await(count);
        stat.dbStatListString = JsonUtil.toJson(dbStatList);
        // 补充得到日志发送信息
        for (GatherDatabase db : dbList) {
            if (StringUtil.equals(db.getMode(), "STANDBY")) {
            } else {
                getArchSendInfo(db, standbyInfoList);
            }
        }
        // Serialized after the getArchSendInfo loop so that the send speeds are included.
        stat.standbyInfoListString = JsonUtil.toJson(standbyInfoList);
        Connection conn = null;
        DatabaseGroupDwStat stat1 = new DatabaseGroupDwStat();
        List<GatherDatabase> firstOkList = new ArrayList<GatherDatabase>();
        for (GatherDatabase db : dbList) {
            try {
                conn = getConnection(db);
                DatabaseGroupDwStat statInfo = fillGroupStatStatInfo(conn, new DatabaseGroupDwStat());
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
        
        // Example: first-pass qps summing to 800 and second-pass qps summing to 860 give a
        // reported qps of 60; if the second sum is lower, 0 is reported.
        MiscUtil.sleep(1000);

        DatabaseGroupDwStat stat2 = new DatabaseGroupDwStat();
        long gid = 0;
        for (GatherDatabase db : dbList) {
            try {
                conn = getConnection(db);
                DatabaseGroupDwStat statInfo = fillGroupStatStatInfo(conn, new DatabaseGroupDwStat());
                // Only databases counted in the first pass add to the second sum.
                if (firstOkList.contains(db)) {
                    stat2.tps += statInfo.tps;
                    stat2.qps += statInfo.qps;
                    stat2.qpsInPlsql += statInfo.qpsInPlsql;
                }
                // gid comes from the first member whose second read succeeds. With no such member
                // the group returns null, and the statistics and standby records built above are
                // discarded.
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

    /**
     * Opens its own connection and fills apply speed, delay, task count and task memory. A
     * SQLException is logged and leaves the record partly filled; the connection is closed either
     * way.
     */
    public void getDatabaseGroupStandbyInfo(GatherDatabase db, DatabaseGroupStandbyInfo standbyInfo) {
        Connection conn = null;
        try {
            conn = getConnection(db);
            // 获取日志应用速率，日志应用延迟
            getRapplyStat(conn, standbyInfo);
            getRapplySys(conn, standbyInfo);
        } catch (SQLException e) {
            printGatherDataException(e, db);
            return;
        } finally {
            MiscUtil.close(conn);
        }
    }

    private void getRapplyStat(Connection conn, DatabaseGroupStandbyInfo standbyInfo) {
        ResultSet rs = null;
        try {
            // Example: an apply length of 5000 over a time of 2500000, multiplied by 1000000,
            // gives 2000. Only the first row is read. delay is the last commit time minus the
            // applied commit time, in milliseconds. Any exception leaves the remaining fields
            // unset and is not logged.
            String sql = new StringBuilder("select RECNT_APPLY_LEN/1.0/RECNT_APPLY_TIME*1000000, LAST_CMT_TIME, APPLY_CMT_TIME from v$RAPPLY_STAT where ").append(getMppSiteFilter()).append(";").toString();
            rs = executeQuery(conn, sql);
            if (rs.next()) {
                standbyInfo.recntApplySpeed = rs.getDouble(1);
                standbyInfo.delay = rs.getTimestamp(2).getTime() - rs.getTimestamp(3).getTime();
            }
        } catch (Exception e) {
            return;
        } finally {
            MiscUtil.close(rs);
        }
    }

    private void getRapplySys(Connection conn, DatabaseGroupStandbyInfo dwInfo) {
        ResultSet rs = null;
        try {
            // Only the first row is used; errors are swallowed, so the standby record keeps the
            // fields it already has.
            String sql = new StringBuilder("select task_num, task_mem_used from v$rapply_sys where ").append(getMppSiteFilter()).append(";").toString();
            rs = executeQuery(conn, sql);
            if (rs.next()) {
                dwInfo.taskNum = rs.getInt(1);
                dwInfo.taskMemUsed = rs.getLong(2);
            }
        } catch (Exception e) {
            return;
        } finally {
            MiscUtil.close(rs);
        }
    }

    /**
     * Standby records are indexed by instance name, keeping the first record for a repeated name.
     * Rows of the send view are matched by arch_dest against those names, and rows without a match
     * are skipped.
     */
    public void getArchSendInfo(GatherDatabase db, List<DatabaseGroupStandbyInfo> standbyInfoList) {
        Map<String, DatabaseGroupStandbyInfo> standbyInfoMap = new HashMap<>();
        for (DatabaseGroupStandbyInfo stadbyInfo : standbyInfoList) {
            if (standbyInfoMap.containsKey(stadbyInfo.getDbSymbol().getInstName())) {
                continue;
            }
            standbyInfoMap.put(stadbyInfo.getDbSymbol().getInstName(), stadbyInfo);
        }
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            String sql = new StringBuilder("select arch_dest, recnt_send_len, recnt_send_time from v$arch_send_info where ").append(getMppSiteFilter()).append(";").toString();
            rs = executeQuery(conn, sql);
            while (rs.next()) {
                DatabaseGroupStandbyInfo standbyInfo = standbyInfoMap.get(rs.getString(1));
                if (standbyInfo == null) {
                    continue;
                }
                long recntSendLen = rs.getLong(2);
                long recntSendTime = rs.getLong(3);
                // A zero send time gives 0 instead of dividing. Dividing by 1.0 forces double
                // division, so a length of 3000 over a time of 1500000 gives 3000 / 1500000 *
                // 1000000 = 2000.
                standbyInfo.recntLogSendSpeed = recntSendTime == 0 ? 0 : (recntSendLen / 1.0 / recntSendTime * 1000000);
            }
        } catch (Exception e) {
            printGatherDataException(e, db);
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }
}
