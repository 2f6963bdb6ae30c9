/*
 * Collects deadlocks recorded by each live, due database and packages them per database with a
 * count, for sending as a deadlock message. For each database, doGatherData reads the timestamp
 * where the last run stopped and passes it to getDatabaseDeadlockStat. That method queries the
 * window from that timestamp up to now. The returned stat's ts is then stored as the next start,
 * so consecutive runs cover adjacent windows. beforeSendData wraps whatever doGatherData returned
 * after the base class has prepared it.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseDeadlock;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseDeadlockStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseDeadlockGather extends BaseDatabaseGather<List<DatabaseDeadlockStat>> {

    @Override
    protected List<DatabaseDeadlockStat> doGatherData() throws Exception {
        // With no databases configured there is nothing to send, and null signals that to the
        // caller.
        if (MiscUtil.isEmpty(dbList)) {
            return null;
        }
        List<DatabaseDeadlockStat> deadLockStatList = new ArrayList<>();
        for (GatherDatabase db : dbList) {
            if (db.isAlive() && shouldRun(db, Agent.config.gather_db_deadlock_freq) && db.isDb()) {
                try {
                    // setIncrementTs runs only after a successful query, so a database whose query
                    // throws keeps its old start and its missed window is retried on the next run.
                    long incTs = getIncrementTs(27, db.getId());
                    DatabaseDeadlockStat stat = getDatabaseDeadlockStat(db, incTs);
                    deadLockStatList.add(stat);
                    setIncrementTs(db.getId(), stat.ts);
                } catch (Throwable e) {
                    printGatherDataException(e, db);
                }
            }
        }
        // An empty result is turned into null so a run where no database was due sends no message.
        return deadLockStatList.isEmpty() ? null : deadLockStatList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_DEADLOCK, data);
    }

    /**
     * Builds one stat from a single query whose column order must match the reads below. The
     * connection and result set are closed in the finally block even when mapping a row throws.
     */
    public DatabaseDeadlockStat getDatabaseDeadlockStat(GatherDatabase db, long startTs) throws Exception {
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            // Taken before querying so that it serves as both the window's exclusive end and the
            // stat's ts, which becomes the next run's start.
            long ts = System.currentTimeMillis();
            List<Object> paramList = new ArrayList<>();
            StringBuilder sql = new StringBuilder();
            sql.append("select a.trx_id, a.sess_id, a.sess_seq, a.sql_text, a.happen_time,");
            sql.append(" b.user_name, b.appname, b.clnt_ip");
            sql.append(" from v$deadlock_history a");
            // The left join keeps deadlocks whose session history row is missing, leaving user
            // name, app name and client IP null for them.
            sql.append(" left join v$session_history b");
            sql.append(" on a.sess_id = b.sess_id and a.sess_seq = b.sess_seq");
            sql.append(" where ").append(getMppSiteFilter("a.rowid"));
            // getTimestamp returns null for SQL NULL, so without this filter a row with no
            // happen_time would throw on getTime below.
            sql.append(" and a.happen_time is not null");
            // The two bounds form a half-open window [startTs, ts): with startTs 1000 and ts 5000,
            // a deadlock at 1000 is included and one at 5000 is left for the next run, which
            // starts at 5000.
            sql.append(" and bigdatediff(MS, ?, a.happen_time) >= 0");
            paramList.add(new Date(startTs));
            sql.append(" and bigdatediff(MS, ?, a.happen_time) < 0");
            paramList.add(new Date(ts));
            sql.append(" order by a.happen_time asc");
            List<DatabaseDeadlock> dlockList = new ArrayList<>();
            rs = executeQuery(conn, sql.toString(), paramList);
            while (rs.next()) {
                DatabaseDeadlock deadlock = new DatabaseDeadlock();
                int columnIndex = 1;
                deadlock.ts = ts;
                deadlock.dbId = db.getId();
                deadlock.trxId = rs.getLong(columnIndex++);
                deadlock.sessId = rs.getLong(columnIndex++);
                deadlock.sessSeq = rs.getLong(columnIndex++);
                deadlock.sqlText = rs.getString(columnIndex++);
                deadlock.happenTime = rs.getTimestamp(columnIndex++).getTime();
                deadlock.userName = rs.getString(columnIndex++);
                deadlock.appname = rs.getString(columnIndex++);
                deadlock.clntIp = rs.getString(columnIndex++);
                dlockList.add(deadlock);
            }
            // The count equals the number of rows read; zero rows still yield a stat with an empty
            // list.
            DatabaseDeadlockStat stat = new DatabaseDeadlockStat();
            stat.setResID(db.getId());
            stat.setTs(ts);
            stat.deadlockCount = dlockList.size();
            stat.dbDeadlockList = dlockList;
            return stat;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }
}
