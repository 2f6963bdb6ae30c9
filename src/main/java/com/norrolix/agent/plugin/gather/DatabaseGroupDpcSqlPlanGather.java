/*
 * Gathers from DPC database groups the SQL plans that appear more than once in v$sql_plan,
 * querying one member per group. For each due group of type DPC, getGroupSqlExplain tries the
 * members in order. It uses the first one that forQueryData accepts and that answers without an
 * exception. No increment timestamp is kept, so each run re-reads the whole current plan view.
 * Every row is tagged with the group's id and a single timestamp per query. beforeSendData wraps
 * the collected list into a SQL plan message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherDatabaseGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupSqlPlan;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseGroupDpcSqlPlanGather extends BaseDatabaseGather<List<DatabaseGroupSqlPlan>> {
    @Override
    protected List<DatabaseGroupSqlPlan> doGatherData() throws Exception {
        if (MiscUtil.isEmpty(groupList)) {
            return null;
        }

        List<DatabaseGroupSqlPlan> sqlExplainList = new ArrayList<>();
        // 分库采集一次
        for (GatherDatabaseGroup group : groupList) {
            if (!shouldRun(group, Agent.config.gather_db_group_dpc_sql_plan_freq) || !group.isType("DPC")) {
                continue;
            }
            // Safe to add unconditionally because getGroupSqlExplain never returns null.
            sqlExplainList.addAll(getGroupSqlExplain(group));
        }
        return sqlExplainList.isEmpty() ? null : sqlExplainList;
    }

    @Override
    protected void beforeSendData() throws Exception {

        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_GROUP_DPC_SQL_PLAN, data);
    }

    /**
     * Returns the first successful member's list. If no member qualifies or all of them throw, the
     * initial empty list is returned.
     */
    private List<DatabaseGroupSqlPlan> getGroupSqlExplain(GatherDatabaseGroup group) {
        List<DatabaseGroupSqlPlan> sqlPlanList = new ArrayList<>();
        for (GatherDatabase db : group.getDbs()) {
            if (!DatabaseGroupStatGather.forQueryData(db)) {
                continue;
            }
            try {
                sqlPlanList = getDatabaseSqlExplainList(group, db);
                return sqlPlanList;
            } catch (Exception e) {
                printGatherDataException(e, db);
            }
        }
        return sqlPlanList;
    }

    private List<DatabaseGroupSqlPlan> getDatabaseSqlExplainList(GatherDatabaseGroup group, GatherDatabase db)
            throws SQLException {
        List<DatabaseGroupSqlPlan> sqlPlanList = new ArrayList<>();
        StringBuilder sqlBuilder = new StringBuilder();
        // Groups rows by sql_id and text and keeps only combinations seen more than once,
        // returning each with its row count.
        sqlBuilder.append("select sql_id, sqlstr, count(*) from v$sql_plan");
        sqlBuilder.append(" where sql_id > 0");
        // Excludes statements whose text begins with getSqlPrefix().
        sqlBuilder.append(" AND sqlstr NOT LIKE ?");
        sqlBuilder.append(" group by sql_id, sqlstr having count(*) > 1;");


        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Captured before connecting, so every plan row from this query carries the same
        // timestamp.
        long ts = System.currentTimeMillis();
        try {
            conn = getConnection(db);
            pstmt = prepareStatement(conn, sqlBuilder.toString());
            pstmt.setString(1, getSqlPrefix() + "%");
            rs = pstmt.executeQuery();
            while (rs.next()) {
                int columnIndex = 0;
                DatabaseGroupSqlPlan sqlPlan = new DatabaseGroupSqlPlan();
                sqlPlan.setTs(ts);
                sqlPlan.setResID(group.id);
                // Each step precedes its read, giving positions 1, 2 and 3 for sql_id, sqlstr and
                // the count.
                columnIndex += 1;
                sqlPlan.sqlId = (int) rs.getInt(columnIndex);
                columnIndex += 1;
                sqlPlan.sqlText = rs.getString(columnIndex);
                columnIndex += 1;
                sqlPlan.count = rs.getLong(columnIndex);
                sqlPlanList.add(sqlPlan);
            }
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
            MiscUtil.close(conn);
        }
        return sqlPlanList;
    }
}
