/*
 * Gathers session statistics from each database that is alive, a db, and due under
 * gather_db_session_freq. doGatherData loops over dbList and calls getDatabaseSessionStat once per
 * database, keeping only the non-null results. getDatabaseSessionStat opens its own connection,
 * runs a single query that joins v$sessions with v$session_stat, counts every returned row and
 * keeps full detail only for ACTIVE sessions. beforeSendData wraps the data field in a request of
 * type TYPE_GATHER_DB_SESSION.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSession;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSessionStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Per database, counts every session whose clnt_type is not UNKNOWN and lists only the ACTIVE ones
 * with their statistics.
 */
public class DatabaseSessionGather extends BaseDatabaseGather<List<DatabaseSessionStat>> {

    @Override
    protected List<DatabaseSessionStat> doGatherData() throws Exception {
        // An empty dbList returns null rather than an empty list.
        if (MiscUtil.isEmpty(dbList)) {
            return null;
        }

        List<DatabaseSessionStat> dbSessStatList = new ArrayList<DatabaseSessionStat>();
        // Reassigned on every call that returns. When a call throws, the add is skipped, so an
        // earlier value is never added a second time.
        DatabaseSessionStat dbSessStat = null;
        for (GatherDatabase db : dbList) {
            // A failure on one database is logged and the others are still gathered.
            if (db.isAlive() && shouldRun(db, Agent.config.gather_db_session_freq) && db.isDb()) {
                try {
                    dbSessStat = getDatabaseSessionStat(db);
                    if (dbSessStat != null) {
                        dbSessStatList.add(dbSessStat);
                    }
                } catch (Throwable e) {
                    printGatherDataException(e, db);
                }
            }
        }
        // Null covers both no configured databases and no database yielding a stat, for example
        // when every database had zero ACTIVE sessions.
        return dbSessStatList.isEmpty() ? null : dbSessStatList;
    }

    /**
     * Returns null when no session is ACTIVE. A SQLException from opening the connection or
     * running the query reaches doGatherData, which logs it for this database only.
     */
    public DatabaseSessionStat getDatabaseSessionStat(GatherDatabase db) throws SQLException {
        Connection conn = null;
        try {
            conn = getConnection(db);

            DatabaseSessionStat dbSessStat = new DatabaseSessionStat();
            dbSessStat.setResID(db.getId());

            List<DatabaseSession> dbSessList = new ArrayList<DatabaseSession>();

            // Taken before the query runs, so the timestamp marks the start of the sample rather
            // than the end.
            long ts = System.currentTimeMillis();
            long totalSessCount = 0;

            // 会话查询SQL，关联会话视图与会话统计视图

            StringBuilder sql = new StringBuilder();
            sql.append("select");
            // sf_get_session_sql is called once for each session row to fetch that session's full
            // SQL text.
            sql.append(" sf_get_session_sql(sesss.sess_id)          as full_sql_text,");
            // Milliseconds from the session's last receive time until now.
            sql.append(" bigdatediff(ms, sesss.last_recv_time, now) as sess_interval,");
            sql.append(" sesss.*,");
            sql.append(" sessstat.*,");
            // The MAX_SESSION_STATEMENT parameter value is repeated on every row.
            sql.append(" SF_GET_PARA_VALUE(2, 'MAX_SESSION_STATEMENT') STMT_MAX");
            sql.append(" from");
            // The site filter is applied inside each subquery, so both sides of the join are
            // restricted before they are matched on session id.
            sql.append(new StringBuilder(" (select * from v$sessions where clnt_type != 'UNKNOWN' and ")
                    .append(getMppSiteFilter()).append(") sesss").toString());
            // The left join keeps sessions that have no stat row. Their stat columns come back
            // null.
            sql.append(" left join");
            sql.append(new StringBuilder(" (select * from v$session_stat where ").append(getMppSiteFilter()).append(") sessstat").toString());
            sql.append(" on sesss.sess_id = sessstat.sessid");

            ResultSet rs = executeQuery(conn, sql.toString());

            while (rs.next()) {
                // Counted before the state filter, so totalCount includes inactive sessions while
                // activeCount does not.
                totalSessCount++;
                // A new object is built for every row, including rows that are skipped because
                // they are not ACTIVE.
                DatabaseSession dbSess = new DatabaseSession();

                // 只采集活动状态的会话
                MiscUtil.execute(() -> dbSess.setState(rs.getString("STATE")));
                // Any state other than exactly ACTIVE skips the rest of the row.
                if (!StringUtil.equals(dbSess.getState(), "ACTIVE")) {
                    continue;
                }
                // STMT_MAX comes from the parameter lookup in the select list, so every active
                // session carries the same value.
                MiscUtil.execute(() -> dbSess.setStmtMax(rs.getLong("STMT_MAX")));
                MiscUtil.execute(() -> dbSess.setSessId(rs.getString("SESS_ID")));
                MiscUtil.execute(() -> dbSess.setSqlText(rs.getString("FULL_SQL_TEXT")));
                // SESS_INTERVAL is the millisecond difference computed in SQL, for example 1500
                // when the last receive was 1.5 seconds before now.
                MiscUtil.execute(() -> dbSess.setSessInterval(rs.getLong("SESS_INTERVAL")));
                MiscUtil.execute(() -> dbSess.setSqlId(rs.getLong("SQL_ID")));
                MiscUtil.execute(() -> dbSess.setClntIp(rs.getString("CLNT_IP")));
                MiscUtil.execute(() -> dbSess.setClntHost(rs.getString("CLNT_HOST")));
                MiscUtil.execute(() -> dbSess.setAppName(rs.getString("APPNAME")));
                MiscUtil.execute(() -> dbSess.setUserName(rs.getString("USER_NAME")));
                // The CREATE_TIME timestamp is stored as a datetime string through CDateUtil
                // rather than as a raw timestamp.
                MiscUtil.execute(() -> dbSess
                        .setCreateTime(CDateUtil.toDatetimeString(rs.getTimestamp("CREATE_TIME"))));
                MiscUtil.execute(() -> dbSess.setNetBytesR(rs.getLong("NET_BYTES_R")));
                MiscUtil.execute(() -> dbSess.setNetBytesS(rs.getLong("NET_BYTES_S")));
                MiscUtil.execute(() -> dbSess.setSelSqlCnt(rs.getLong("SEL_SQL_CNT")));
                MiscUtil.execute(() -> dbSess.setInsSqlCnt(rs.getLong("INS_SQL_CNT")));
                MiscUtil.execute(() -> dbSess.setDelSqlCnt(rs.getLong("DEL_SQL_CNT")));
                MiscUtil.execute(() -> dbSess.setUpdSqlCnt(rs.getLong("UPD_SQL_CNT")));
                MiscUtil.execute(() -> dbSess.setDdlSqlCnt(rs.getLong("DDL_SQL_CNT")));
                MiscUtil.execute(() -> dbSess.setSelInPlCnt(rs.getLong("SEL_IN_PL_CNT")));
                MiscUtil.execute(() -> dbSess.setInsInPlCnt(rs.getLong("INS_IN_PL_CNT")));
                MiscUtil.execute(() -> dbSess.setDelInPlCnt(rs.getLong("DEL_IN_PL_CNT")));
                MiscUtil.execute(() -> dbSess.setUpdInPlCnt(rs.getLong("UPD_IN_PL_CNT")));
                MiscUtil.execute(() -> dbSess.setDynExecCnt(rs.getLong("DYN_EXEC_CNT")));
                MiscUtil.execute(() -> dbSess.setRuntimeObjSizeCnt(rs.getLong("RUNTIME_OBJ_SIZE_CNT")));
                MiscUtil.execute(() -> dbSess.setIoWaitTime(rs.getLong("IO_WAIT_TIME")));
                MiscUtil.execute(() -> dbSess.setTabScanCnt(rs.getLong("TAB_SCAN_CNT")));
                MiscUtil.execute(() -> dbSess.setHashJoinCnt(rs.getLong("HASH_JOIN_CNT")));
                // N_USED_STMT is stored as stmtUsed, so each session carries both its used
                // statement count and the STMT_MAX value.
                MiscUtil.execute(() -> dbSess.setStmtUsed(rs.getLong("N_USED_STMT")));


                // Only sessions that passed the ACTIVE check reach this add, so the list size
                // equals the active count.
                dbSessList.add(dbSess);
            }
            MiscUtil.close(rs);

            // Returns null when no session is active, so the database is dropped from the batch
            // even if totalCount is nonzero.
            if (dbSessList == null || dbSessList.size() == 0) {
                return null;
            }

            // These assignments write the fields directly and set the resource id again from
            // db.getId().
            dbSessStat.resId = db.getId();
            dbSessStat.totalCount = totalSessCount;
            // For example, 10 joined rows with 3 of them ACTIVE give totalCount 10 and activeCount
            // 3.
            dbSessStat.activeCount = dbSessList.size();
            dbSessStat.activeList = dbSessList;
            dbSessStat.ts = ts;

            return dbSessStat;

        } finally {
            // Runs on both return and exception, so the per-call connection is always released.
            MiscUtil.close(conn);
        }
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        // The request is built after the base step, so it wraps data as it stands then.
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_SESSION, data);
    }

}
