/*
 * Gathers finished SQL statements from DPC database groups, once per group rather than once per
 * member database. For each due group of type DPC, doGatherData reads the group's increment
 * timestamp and takes the current time as the window end. getGroupSql then asks the group's
 * members in order and uses the first one that forQueryData accepts and that answers without an
 * exception. getDatabaseSqlList runs the history query for the window and maps each row. The end
 * time is stored as the group's next start.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherDatabaseGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupSql;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseGroupDpcSqlGather extends BaseDatabaseGather<List<DatabaseGroupSql>> {
    @Override
    protected List<DatabaseGroupSql> doGatherData() throws Exception {
        if (MiscUtil.isEmpty(groupList)) {
            return null;
        }

        // Sized by group count only as an initial capacity; each group can contribute any number
        // of statements.
        List<DatabaseGroupSql> sqlList = new ArrayList<>(groupList.size());
        // 分库采集一次
        for (GatherDatabaseGroup group : groupList) {
            if (!shouldRun(group, Agent.config.gather_db_group_dpc_sql_freq) || !group.isType("DPC")) {
                continue;
            }
            long incTs = getIncrementTs(53, group.getId());
            long ts = System.currentTimeMillis();

            List<DatabaseGroupSql> tsqlList = getGroupSql(group.getDbs(), incTs, ts);
            if (tsqlList != null && tsqlList.size() > 0) {
                sqlList.addAll(tsqlList);
            }
            // Advanced even when no member qualified or every member failed, so that window is not
            // queried again.
            setIncrementTs(group.getId(), ts);
        }
        return sqlList.isEmpty() ? null : sqlList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_GROUP_DPC_SQL, data);
    }

    /**
     * Returns the first successful member's list at once. A failing member is logged and the next
     * one is tried. If none succeeds, the initial empty list is returned.
     */
    private List<DatabaseGroupSql> getGroupSql(List<GatherDatabase> dbs, long startTs, long endTs) {
        List<DatabaseGroupSql> sqlList = new ArrayList<>();
        for (GatherDatabase db : dbs) {
            if (!DatabaseGroupStatGather.forQueryData(db)) {
                continue;
            }
            try {
                sqlList = getDatabaseSqlList(db, startTs, endTs);
                return sqlList;
            } catch (Exception e) {
                printGatherDataException(e, db);
            }
        }
        return sqlList;
    }

    private List<DatabaseGroupSql> getDatabaseSqlList(GatherDatabase db, long startTs, long endTs)
            throws SQLException {
        List<DatabaseGroupSql> sqlList = new ArrayList<>();
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("with");
        // v1 tags each history row with its raft number from SF_GET_EP_SEQNO(rowid). v2 sums reads
        // and dynamic memory per exec_id across all rows of one execution. The raft number joins
        // each row to dpc_instance for the IP and port in SESS_INFO.
        sqlBuilder.append(" v1 as ( select SF_GET_EP_SEQNO(rowid) raft, * from v$sql_history ),");
        sqlBuilder.append(" v2 as ( select exec_id, sum(N_LOGIC_READ) N_LOGIC_READ, sum(N_PHY_READ) N_PHY_READ, sum(BYTES_DYNAMIC_ALLOCED) BYTES_DYNAMIC_ALLOCED, sum(BYTES_DYNAMIC_FREED) BYTES_DYNAMIC_FREED from v1 group by exec_id)");
        sqlBuilder.append(" select v1.exec_id, v1.seq_no, v1.sql_id, v1.sess_id, v1.sess_seq, v1.trx_id, v1.thread_id, top_sql_text, THRD_SQL_TEXT,");
        sqlBuilder.append(" UNIX_TIMESTAMP(START_TIME), TIME_USED, IS_OVER, VM, STKFRM, STK_LEVEL, v2.BYTES_DYNAMIC_ALLOCED, v2.BYTES_DYNAMIC_FREED, CUR_SQL_NODE, v2.N_LOGIC_READ, v2.N_PHY_READ,");
        sqlBuilder.append(" AFFECTED_ROWS, HARD_PARSE_FLAG, MPP_EXEC_ID, COMMAND_TYPE, USER_NAME || '(' || IP_EXTERNAL || ':' || INST_PORT || ')' as SESS_INFO");
        sqlBuilder.append(" from v1");
        sqlBuilder.append(" left join v2 on v1.exec_id = v2.exec_id");
        sqlBuilder.append(" left join dpc_instance ins on v1.raft = ins.raft_id");
        sqlBuilder.append(" left join v$session_history sess_his on v1.sess_id = sess_his.sess_id and v1.sess_seq = sess_his.sess_seq");
        sqlBuilder.append(" where v1.sql_id > 0");
        sqlBuilder.append(" AND IS_OVER = 'Y'");
        // A statement's end time in microseconds is its start second times 1,000,000 plus
        // TIME_USED. The window is open at the start and closed at the end, matching the next run
        // starting at this end. For example, startTs 5000 ms becomes 5,000,000 µs, and a statement
        // starting at second 4 that used 1,500,000 µs ends at 5,500,000. It is included once endTs
        // is at least 5500 ms.
        sqlBuilder.append(" AND UNIX_TIMESTAMP(START_TIME) * 1000 * 1000 + TIME_USED > ?");
        sqlBuilder.append(" AND UNIX_TIMESTAMP(START_TIME) * 1000 * 1000 + TIME_USED <= ?");
        sqlBuilder.append(" AND TOP_SQL_TEXT NOT LIKE ? AND TIME_USED >= ?;");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        conn = getConnection(db);
        pstmt = prepareStatement(conn, sqlBuilder.toString());
        // The millisecond window bounds are multiplied by 1000 to match the microsecond end time
        // computed in the query.
        pstmt.setLong(1, startTs * 1000);
        pstmt.setLong(2, endTs * 1000);
        // Excludes statements whose text begins with getSqlPrefix().
        pstmt.setString(3, getSqlPrefix() + "%");
        // The configured execution-time threshold is multiplied by 1000 to compare against
        // TIME_USED, which the window arithmetic shows is in microseconds.
        pstmt.setInt(4, Agent.config.gather_db_sqllog_view_exectime.value * 1000);

        rs = pstmt.executeQuery();
        while (rs.next()) {
            // The index starts at 0 and is stepped once per SELECT column, with reads only where a
            // field is wanted. Adding or removing a selected column means adjusting these steps.
            // For example, the two steps before seqno land on seq_no, column 2, skipping exec_id.
            int columnIndex = 0;
            DatabaseGroupSql sql = new DatabaseGroupSql();
            sql.ts = endTs;
            sql.resId = db.getGid();
            columnIndex += 1;
            columnIndex += 1;
            sql.seqno = rs.getInt(columnIndex);
            columnIndex += 1;
            columnIndex += 1;
            sql.sessId = rs.getLong(columnIndex);
            columnIndex += 1;
            columnIndex += 1;
            sql.trxId = rs.getLong(columnIndex);
            columnIndex += 1;
            sql.thrd = rs.getLong(columnIndex);
            columnIndex += 1;
            sql.sqlText = rs.getString(columnIndex);
            columnIndex += 1;
            columnIndex += 1;
            // UNIX_TIMESTAMP is in seconds and becomes milliseconds here. TIME_USED below goes
            // from microseconds to milliseconds.
            sql.startTime = rs.getLong(columnIndex) * 1000;
            columnIndex += 1;
            sql.timeUsed = rs.getLong(columnIndex) / 1000;

            // These eight steps pass IS_OVER, VM, STKFRM, STK_LEVEL, the two memory sums and
            // CUR_SQL_NODE, landing on N_LOGIC_READ at column 19.
            columnIndex += 1;
            columnIndex += 1;
            columnIndex += 1;
            columnIndex += 1;
            columnIndex += 1;
            columnIndex += 1;
            columnIndex += 1;
            columnIndex += 1;
            sql.logicRead = rs.getLong(columnIndex);
            columnIndex += 1;
            sql.phyRead = rs.getLong(columnIndex);
            columnIndex += 1;
            sql.updateCount = (int) rs.getInt(columnIndex);

            // The three steps pass HARD_PARSE_FLAG and MPP_EXEC_ID and land on COMMAND_TYPE,
            // column 24.
            columnIndex += 1;
            columnIndex += 1;
            columnIndex += 1;
            sql.sqlType = (int) rs.getInt(columnIndex);
            columnIndex += 1;
            sql.sessInfo = rs.getString(columnIndex);
            // The MD5 of the statement text gives identical texts the same key.
            sql.sqlmd5 = StringUtil.md5(sql.sqlText);
            sqlList.add(sql);
        }

        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
            MiscUtil.close(conn);
        }
        return sqlList;
    }
}
