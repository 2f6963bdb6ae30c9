/*
 * Collects deadlocks that happened since the last run from each database in the shared list. For
 * each database it joins the deadlock history with the session history on this node. It keeps one
 * entry for each distinct SQL text and wraps the results in a DatabaseDeadlockStat. The message is
 * sent as type 27.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.DatabaseDeadlock;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.gatherData.DatabaseDeadlockStat;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseDeadlockGather extends BaseDatabaseGather {

	@Override
	protected GatherFreq getGatherFreq() {
		return Config.dynamicConifg.getDbDeadlockGatherFreq();
	}

	@Override
	protected Object doGatherData() throws Exception {
		if (dbList == null || dbList.size() <= 0) {
			return null;
		}

		List<DatabaseDeadlockStat> deadLockStatList = new ArrayList<DatabaseDeadlockStat>();
		List<DatabaseDeadlock> deadLockList = null;
		DatabaseDeadlockStat deadLockStat = null;
		for (GatherDatabase db : dbList) {
			try {
				deadLockList = new ArrayList<DatabaseDeadlock>();
				getDatabaseDeadlock(db, deadLockList);

				if (deadLockList.size() > 0) {
					deadLockStat = new DatabaseDeadlockStat();
					deadLockStat.setResID(db.getDbId());
					// Every entry shares the one query timestamp, so the first entry's time stands
					// for the whole batch.
					deadLockStat.setTs(deadLockList.get(0).getTs());
					deadLockStat.setDbDeadlockList(deadLockList);
					deadLockStatList.add(deadLockStat);
				}
			} catch (Throwable e) {
				this.printGatherDataException(e, db);
			}
		}

		if (deadLockStatList.size() > 0) {
			return deadLockStatList;
		}

		return null;
	}

	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();

		reqMsg.setType(27);
	}

	/**
	 * Fills deadLockList in place. The finally block copies in whatever was found even when the
	 * query fails; the exception still reaches doGatherData, which logs it, so no stat is built
	 * for that database.
	 */
	private void getDatabaseDeadlock(GatherDatabase db, List<DatabaseDeadlock> deadLockList) throws SQLException {
		Connection conn = null;
		StringBuilder sql = new StringBuilder();
		sql.append("select a.trx_id,a.sess_id,a.sess_seq,a.sql_text,a.happen_time,b.user_name,b.appname,b.clnt_ip "
						+ "from v$deadlock_history a,v$session_history b " + "where a.sess_id=b.sess_id "
						+ "and a.sess_seq=b.sess_seq and sf_get_ep_seqno(a.rowid)=sf_get_self_ep_seqno() ");
		// lastGatherTime comes from the base class window, so only deadlocks newer than the
		// previous run are returned.
		sql.append(" and a.happen_time>? ");
		// Drops rows whose SQL text begins with getSqlPrefix().
		sql.append(" and a.sql_text not like ?");

		Map<String, DatabaseDeadlock> sqlMap = new HashMap<String, DatabaseDeadlock>();

		long ts = System.currentTimeMillis();
		try {
			conn = getConnection(db);

			PreparedStatement pstmt = prepareStatement(conn, sql.toString());
			pstmt.setString(1, lastGatherTime);
			pstmt.setString(2, getSqlPrefix() + "%");
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				DatabaseDeadlock deadlock = new DatabaseDeadlock();
				int columnIndex = 1;
				deadlock.setTs(ts);
				deadlock.setDbId(db.getDbId());

				deadlock.setTrxId(rs.getLong(columnIndex++));
				deadlock.setSessId(rs.getLong(columnIndex++));
				deadlock.setSessSeq(rs.getLong(columnIndex++));
				deadlock.setSqlText(rs.getString(columnIndex++));
				deadlock.setHappenTime(rs.getString(columnIndex++));
				deadlock.setUserName(rs.getString(columnIndex++));
				deadlock.setAppname(rs.getString(columnIndex++));
				deadlock.setClntIp(rs.getString(columnIndex++));

				add(sqlMap, deadlock);
			}

			rs.close();
			pstmt.close();
		} finally {
			// The list follows HashMap order, not the order of happen_time.
			for (String key : sqlMap.keySet()) {
				deadLockList.add(sqlMap.get(key));
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Keeps the first deadlock seen for each SQL text and drops later rows with the same text.
	 * Rows with empty text are never added.
	 */
	public void add(Map<String, DatabaseDeadlock> sqlMap, DatabaseDeadlock targetSql) {
		if (StringUtil.isEmpty(targetSql.getSqlText())) {
			return;
		}

		DatabaseDeadlock compareSql = sqlMap.get(targetSql.getSqlText());
		if (compareSql == null) {
			sqlMap.put(targetSql.getSqlText(), targetSql);
		}
	}
}
