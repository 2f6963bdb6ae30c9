/*
 * Gathers transaction-wait chains for each live, due database that is a real database, using one
 * SQL query. The query pairs every waiting transaction, taken from both the local and DSC wait
 * views, with the session details of the waiter and of the transaction it waits for. Each row
 * becomes a DatabaseTrxWait. Each database's rows form one DatabaseTrxWaitStat with a shared
 * timestamp and a count. Per-database failures are logged and skipped, and beforeSendData wraps
 * the data in a transaction-wait request message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTrxWait;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTrxWaitStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库事务等待状态采集器
 */
public class DatabaseTrxWaitGather extends BaseDatabaseGather<List<DatabaseTrxWaitStat>> {

	@Override
	protected List<DatabaseTrxWaitStat> doGatherData() throws Exception {
		if (MiscUtil.isEmpty(dbList)) {
			return null;
		}

		List<DatabaseTrxWaitStat> trxWaitStatList = new ArrayList<DatabaseTrxWaitStat>();
		for (GatherDatabase db : dbList) {
			// Besides dead or not-yet-due databases, entries for which isDb is false are also
			// skipped.
			if (!db.isAlive() || !shouldRun(db, Agent.config.gather_db_trxwait_freq) || !db.isDb()) {
				continue;
			}

			try {
				trxWaitStatList.add(getDatabaseTrxWaitStat(db));
			} catch (Throwable e) {
				printGatherDataException(e, db);
			}

		}

		// No successful database gives null rather than an empty list.
		return (trxWaitStatList.isEmpty() ? null : trxWaitStatList);
	}

	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_TRX_WAIT, data);
	}

	/**
	 * 获取数据库事务等待信息
	 * 
	 * 
	 * @param db
	 * @return
	 * @throws SQLException
	 */
	public DatabaseTrxWaitStat getDatabaseTrxWaitStat(GatherDatabase db) throws SQLException {
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = getConnection(db);
			StringBuilder sql = new StringBuilder();
			sql.append(
					"select trx_wait.wait_time, trx_wait.id, trx_wait.wait_for_id, "
							+ "sess_wait.sess_id, sess_wait.clnt_ip, sess_wait.appname, sess_wait.sql_text, sess_wait.state, "
							+ "sess_wait_for.wait_time, sess_wait_for.state, sess_wait_for.sess_id, sess_wait_for.clnt_ip, sess_wait_for.appname, sess_wait_for.sql_text ");
			sql.append("from ");
			// trx_wait unites the site-filtered local waits with the DSC waits of this node only
			// (ep_seqno=sf_get_self_ep_seqno()), renaming columns to id, wait_for_id, wait_time.
			sql.append(new StringBuilder("(")
					.append("select id, wait_for_id, wait_time from v$trxwait where ")
					.append(getMppSiteFilter()).append(" union ")
					.append("select trx_id, wait_trx_id, wait_time from v$dsc_trxwait where ep_seqno=sf_get_self_ep_seqno())")
					.append("trx_wait").toString());
			// The waiter's transaction id is resolved to its sess_id and sess_seq through v$trx,
			// then to session details; left joins keep wait rows that have no matching session.
			sql.append(new StringBuilder(" left join (").append("select id, sess_id, sess_seq from v$trx where ")
					.append(getMppSiteFilter()).append(") ").append("trx_sess_wait")
					.append(" on trx_wait.id = trx_sess_wait.id").toString());
			sql.append(new StringBuilder(" left join (")
					.append("select trx_id, sess_id, sess_seq, clnt_ip, appname, sql_text, state from v$sessions where ")
					.append(getMppSiteFilter()).append(")").append("sess_wait")
					.append(" on trx_sess_wait.sess_id = sess_wait.sess_id and trx_sess_wait.sess_seq = sess_wait.sess_seq")
					.toString());
			sql.append(new StringBuilder(" left join (").append("select id, sess_id, sess_seq from v$trx where ")
					.append(getMppSiteFilter()).append(")trx_sess_wait_for")
					.append(" on trx_wait.wait_for_id = trx_sess_wait_for.id").toString());
			// The waited-for session's wait_time is ms since last receive when ACTIVE, otherwise
			// the gap between last receive and last send.
			sql.append(new StringBuilder(" left join (")
					.append("select ")
					.append("case when state = 'ACTIVE' then bigdatediff(ms, last_recv_time, now) else bigdatediff(ms, last_recv_time, last_send_time) end wait_time, ")
					.append("state, trx_id, sess_id, sess_seq, clnt_ip, appname, sql_text from v$sessions where ")
					.append(getMppSiteFilter()).append(")")
					.append("sess_wait_for on trx_sess_wait_for.sess_id = sess_wait_for.sess_id and trx_sess_wait_for.sess_seq = sess_wait_for.sess_seq")
					.toString());

			// One timestamp, taken before the query, is shared by every row and by the stat.
			long ts = System.currentTimeMillis();
			rs = executeQuery(conn, sql.toString());
			List<DatabaseTrxWait> trxWaitList = new ArrayList<DatabaseTrxWait>(4);

			DatabaseTrxWait trxWait = null;

			while (rs.next()) {
				trxWait = new DatabaseTrxWait();
				// index walks the fourteen select columns in order, so the select list and these
				// reads must change together; SQL NULLs from the left joins read as 0 or null.
				int index = 0;
				trxWait.ts = ts;
				trxWait.dbId = db.getId();
				trxWait.waitTime = rs.getInt(++index);
				trxWait.trxId = rs.getLong(++index);
				trxWait.waitForTrxId = rs.getLong(++index);
				trxWait.sessId = rs.getLong(++index);
				trxWait.clntIp = rs.getString(++index);
				trxWait.appname = rs.getString(++index);
				trxWait.sql = rs.getString(++index);
				trxWait.state = rs.getString(++index);

				trxWait.waitForWaitTime = rs.getInt(++index);
				trxWait.waitForSessState = rs.getString(++index);
				trxWait.waitForSessId = rs.getLong(++index);
				trxWait.waitForClntIp = rs.getString(++index);
				trxWait.waitForAppname = rs.getString(++index);
				trxWait.waitForSql = rs.getString(++index);

				trxWaitList.add(trxWait);
			}

			DatabaseTrxWaitStat trxWaitStat = new DatabaseTrxWaitStat();
			trxWaitStat.setResID(db.getId());
			trxWaitStat.setTs(ts);
			// Zero rows still produce a stat, with num 0 and an empty list.
			trxWaitStat.num = trxWaitList.size();
			trxWaitStat.trxWaitList = trxWaitList;

			return trxWaitStat;
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(conn);
		}
	}
	
}
