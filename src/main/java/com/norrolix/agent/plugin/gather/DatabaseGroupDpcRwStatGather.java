/*
 * Collects DPC read/write statistics for each DPC-type database group and wraps them in a request
 * message. doGatherData walks the inherited group list and hands each DPC group to getGroupRwStat.
 * That method takes the first member database that DatabaseGroupDpcStatGather.forQueryData accepts
 * and whose queries succeed. The chosen database is queried twice on separate connections: once
 * for per-raft, per-site access counts with instance details, and once for transaction counts.
 * Each access row gets a database id by matching its instance name against the group's members,
 * and beforeSendData packs the inherited data field into reqMsg.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupDpcAccess;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupDpcRwStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupDpcTrxCount;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSymbol;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;

import dm.jdbc.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库组DPC读写统计采集
 */
public class DatabaseGroupDpcRwStatGather extends BaseDatabaseGather<List<DatabaseGroupDpcRwStat>> {

    @Override
    public Freq getGatherFreq() {
        // The interval is read from agent configuration, and the cast assumes the configured value
        // holds a Freq.
        return (Freq) Agent.config.gather_db_group_dpc_rw_stat_freq.value;
    }

    @Override
    protected List<DatabaseGroupDpcRwStat> doGatherData() throws Exception {
        // A missing or empty group list yields null, while groups that are present but none of
        // type DPC yield an empty list.
        if (groupList == null || groupList.size() == 0) {
            return null;
        }

        List<DatabaseGroupDpcRwStat> rwStatList = new ArrayList<>(groupList.size());
        for (GatherGroup group : groupList) {
            if (!group.isType("DPC")) {
                continue;
            }

            // Each group takes its own timestamp, which becomes ts on the stat and on every access
            // and transaction record built for it.
            long ts = System.currentTimeMillis();
            DatabaseGroupDpcRwStat rwStat = getGroupRwStat(group, ts);
            if (rwStat != null) {
                rwStatList.add(rwStat);
            }
        }

        return rwStatList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        // The superclass step runs first, so whatever it prepares is in place before reqMsg is
        // built from data.
        super.beforeSendData();

        reqMsg = new ReqMsg(68, data);
    }

    private DatabaseGroupDpcRwStat getGroupRwStat(GatherGroup group, long endTs) {
        DatabaseGroupDpcRwStat rwStat = new DatabaseGroupDpcRwStat();

        // Only one database per group is used. The loop returns on the first accepted database
        // whose two queries succeed; if a query throws, the error is logged and the next database
        // is tried. Null means no member succeeded.
        for (GatherDatabase db : group.getDbs()) {
            if (!DatabaseGroupDpcStatGather.forQueryData(db)) {
                continue;
            }

            rwStat.resId = db.getGid();
            rwStat.ts = endTs;

            try {
                List<DatabaseGroupDpcAccess> accessList = getAccessList(db, endTs, group.getDbs());
                // An empty access result leaves accessList as it was on the new object instead of
                // storing an empty list.
                if (accessList != null && accessList.size() > 0) {
                    rwStat.accessList = accessList;
                }
                DatabaseGroupDpcTrxCount trxCount = getTrxCountList(db, endTs);
                if (trxCount != null) {
                    rwStat.trxCount = trxCount;
                }

                return rwStat;
            } catch (Exception e) {
                printGatherDataException(e, db);
            }
        }
        return null;
    }

    /**
     * 获取DPC访问数据统计
     */
    private List<DatabaseGroupDpcAccess> getAccessList(GatherDatabase db, long endTs, List<GatherDatabase> group) throws SQLException {
        List<DatabaseGroupDpcAccess> accessList = new ArrayList<>();

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select access.raft_id, access.site_id,");
        sqlBuilder.append(" access.cf, access.lrc, access.frc,");
        sqlBuilder.append(" ins.name, ins.dpc_mode, ins.sys_mode, ins.ip_external, ins.inst_port");
        // The inner query sums curr_fixed, leader reads and follower reads per raft_id and site_id
        // pair. The left join keeps access rows whose site has no dpc_instance entry, and those
        // rows get null instance columns.
        sqlBuilder.append(" from (select raft_id, site_id, sum(curr_fixed) cf, sum(leader_read_count) lrc , sum(follower_read_count) frc from v$dpc_inst_access access group by raft_id, site_id) access");
        sqlBuilder.append(" left join dpc_instance ins on ins.inst_id = access.site_id");

        // Each query opens its own connection through getConnection, and the finally block closes
        // the result set, the statement and the connection in that order.
        Connection conn = getConnection(db);
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = prepareStatement(conn, sqlBuilder.toString());
            rs = pstmt.executeQuery();

            while (rs.next()) {
                // Column reads use a pre-incremented index, so the first read is column 1
                // (raft_id) and the tenth is inst_port. Reordering the select list requires
                // reordering these reads.
                int columnIndex = 0;
                DatabaseGroupDpcAccess access = new DatabaseGroupDpcAccess();
                access.setTs(endTs);
                access.setResID(db.getGid());

                access.raftId = rs.getInt(++columnIndex);
                access.siteId = rs.getInt(++columnIndex);
                access.currFixed = rs.getInt(++columnIndex);
                access.leaderReadCount = rs.getLong(++columnIndex);
                access.followerReadCount = rs.getLong(++columnIndex);

                DatabaseSymbol symbol = new DatabaseSymbol();
                symbol.setInstName(rs.getString(++columnIndex));
                symbol.setType(rs.getString(++columnIndex));
                symbol.setMode(rs.getString(++columnIndex));
                symbol.setOuterIp(rs.getString(++columnIndex));
                symbol.setPort(rs.getString(++columnIndex));
                access.dbSymbol = symbol;
                matchDatabaseId(access, group);

                accessList.add(access);
            }
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
            MiscUtil.close(conn);
        }

        return accessList;
    }

    /**
     * 匹配存在于当前巡检集群db_list中的数据
     */
    private void matchDatabaseId(DatabaseGroupDpcAccess access, List<GatherDatabase> group) {
        // The first member whose instance name equals the row's name supplies the id. Rows whose
        // instance is not in the group keep the symbol's id unset.
        for (GatherDatabase db : group) {
            if (StringUtil.equals(db.getInstName(), access.dbSymbol.getInstName())) {
                access.dbSymbol.setId(db.getDbId());
                break;
            }
        }
    }

    /**
     * 获取事务信息
     */
    private DatabaseGroupDpcTrxCount getTrxCountList(GatherDatabase db, long endTs) throws SQLException {
        StringBuilder sqlBuilder = new StringBuilder();
        // 获取集群Leader事务数
        sqlBuilder.append("select SF_GET_DPC_RW_TRX_COUNT('LEADER'),");
        // 获取集群Follower事务数
        sqlBuilder.append(" SF_GET_DPC_RW_TRX_COUNT('FOLLOWER'),");
        // 获取切换事务数
        sqlBuilder.append(" SF_GET_DPC_RW_TRX_COUNT('SWITCH'),");
        // 获取所有事务数
        sqlBuilder.append(" SF_GET_DPC_RW_TRX_COUNT('ALL');");

        Connection conn = getConnection(db);
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = prepareStatement(conn, sqlBuilder.toString());
            rs = pstmt.executeQuery();

            // Only the first row is read. With no row the method returns null, and getGroupRwStat
            // then leaves trxCount unset.
            if (rs.next()) {
                int columnIndex = 0;
                DatabaseGroupDpcTrxCount trxCount = new DatabaseGroupDpcTrxCount();
                trxCount.setTs(endTs);
                trxCount.setResID(db.getGid());

                // The four counts are read in select order: leader, follower, switch, all.
                trxCount.leaderTrxCount = rs.getInt(++columnIndex);
                trxCount.followerTrxCount = rs.getInt(++columnIndex);
                trxCount.switchTrxCount = rs.getInt(++columnIndex);
                trxCount.allTrxCount = rs.getInt(++columnIndex);

                return trxCount;
            }
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
            MiscUtil.close(conn);
        }

        return null;
    }
}
