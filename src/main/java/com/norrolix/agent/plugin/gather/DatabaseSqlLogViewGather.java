/*
 * Collects, for each live database in dbList that is due, the finished SQL statements and the
 * runtime-error statements recorded in the database's history views since that database's last
 * collection point, and packages them for sending. doGatherData opens one connection per database
 * and derives a window from the stored increment timestamp up to now. It passes one shared list to
 * getDatabaseSqlList and then to getDatabaseRuntimeErrList, which both append DatabaseSql rows to
 * it. Each query method falls back to simpler SQL when a richer query fails. The window end
 * becomes the next start only after both queries succeed, and beforeSendData wraps the gathered
 * data in a request message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSql;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSqlLogViewStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 采集数据库sql执行历史及运行错误sql
 */
public class DatabaseSqlLogViewGather extends BaseDatabaseGather<List<DatabaseSqlLogViewStat>> {
	/**
	 * Labels for the four history-query variants, used only in the log line naming which one ran;
	 * version_4 is the richest query and version_1 the last fallback.
	 */
	private static final String SQL_VERSION_1 = "version_1";
	private static final String SQL_VERSION_2 = "version_2";
	private static final String SQL_VERSION_3 = "version_3";
	private static final String SQL_VERSION_4 = "version_4";


	/**
	 * Returns null when there are no databases and otherwise a list, possibly empty, with at most
	 * one stat per database; a database contributes only when it is alive, passes isDb, and
	 * shouldRun reports its gather_db_sqllog_view_freq interval as due.
	 */
	@Override
	protected List<DatabaseSqlLogViewStat> doGatherData() throws Exception {
		if (MiscUtil.isEmpty(dbList)) {
			return null;
		}
		List<DatabaseSqlLogViewStat> statList = new ArrayList<DatabaseSqlLogViewStat>();
		// Reassigned per database; each stat keeps the list it was given, so a fresh list is
		// created for every database instead of clearing the old one.
		List<DatabaseSql> dbSqlList = null;
		DatabaseSqlLogViewStat stat = null;
		for (GatherDatabase db : dbList) {
			if (db.isAlive() && shouldRun(db, Agent.config.gather_db_sqllog_view_freq) && db.isDb()) {
				Connection connection = null;
				try {
					// The window is (incTs, ts] in milliseconds: the lower bound is the end stored
					// by this database's last successful run, the upper bound is the current time.
					long incTs = getIncrementTs(41, db.getId());
					long ts = System.currentTimeMillis();
					connection = this.getConnection(db);
					dbSqlList = new ArrayList<DatabaseSql>();
					// History rows are appended first, then error rows, into the same list, so one
					// stat carries both kinds.
					getDatabaseSqlList(db, connection, incTs, ts, dbSqlList);
					getDatabaseRuntimeErrList(db, connection, incTs, ts, dbSqlList);
					// A stat is built only when at least one row was found; an empty window still
					// advances the stored timestamp below.
					if (dbSqlList.size() > 0) {
						stat = new DatabaseSqlLogViewStat();
						stat.setResID(db.getId());
						stat.setTs(ts);
						stat.setDbSqlList(dbSqlList);
						// Runs while the connection is still open, before the finally block closes
						// it, and only for non-empty lists.
						DatabaseSqlLogFileGather.doVerify(connection, dbSqlList);
						statList.add(stat);
					}
					// Reached only when both queries and the verify step succeeded; if any of them
					// throws, the stored timestamp stays at incTs and the next run starts again
					// from that point.
					setIncrementTs(db.getId(), ts);
				} catch (Throwable e) {
					// Catching Throwable lets one failing database be logged while the loop
					// continues with the rest.
					printGatherDataException(e, db);
				} finally {
					// The connection is closed for every attempted database, on success or
					// failure.
					MiscUtil.close(connection);
				}
			}
		}
		return statList;
	}

	@Override
	protected void beforeSendData() throws Exception {
		// The parent step runs first, then the request is built from the data field with the
		// SQL-log-view message type.
		super.beforeSendData();
		reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_SQL_LOG_VIEW, data);
	}

	/**
	 * Appends completed statements whose end time falls in (startTs, endTs], leaving out those
	 * whose top text begins with getSqlPrefix() and those shorter than the configured threshold.
	 * The end time is START_TIME in seconds scaled to microseconds plus TIME_USED. Example:
	 * START_TIME 100 s and TIME_USED 2,500,000 give 102,500,000. With startTs 100,000 ms and endTs
	 * 103,000 ms, both multiplied by 1000 to 100,000,000 and 103,000,000, that row is inside the
	 * window.
	 */
	private void getDatabaseSqlList(GatherDatabase db, Connection conn, long startTs, long endTs, List<DatabaseSql> dbSqlList) throws Exception {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		sql.append("select sql_his.seq_no, sql_his.sess_id, sql_his.trx_id, sql_text.sql_text, sql_his.TOP_SQL_TEXT, sql_his.TIME_USED, UNIX_TIMESTAMP(sql_his.START_TIME), sql_his.AFFECTED_ROWS, sql_his.COMMAND_TYPE,");
		sql.append(" sess_his.USER_NAME, sess_his.CLNT_IP, sess_his.APPNAME");
		sql.append(", sql_stat_his.exec_cpu, sql_stat_his.logic_read_cnt, sql_stat_his.phy_read_cnt");
		sql.append(", sql_stat_his.MAX_MEM_USED");
		sql.append(" from v$sql_history sql_his");
		sql.append(" left join V$SESSION_HISTORY sess_his");
		sql.append(" on sql_his.sess_id =sess_his.sess_id and sql_his.sess_seq=sess_his.sess_seq");
		// V$SQLTEXT stores statement text in pieces; LISTAGG2 ordered by SQL_NTH rejoins them into
		// one text per SQL_ID.
		sql.append(" left join (SELECT SQL_ID, LISTAGG2(SQL_TEXT, '') WITHIN GROUP (ORDER BY SQL_NTH) SQL_TEXT FROM SYS.V$SQLTEXT GROUP BY SQL_ID) sql_text");
		sql.append(" on sql_his.sql_id = sql_text.sql_id");
		// Grouping by session, session sequence and SQL id with MAX gives at most one statistics
		// row per key, so the join cannot multiply history rows.
		sql.append(" left join (select sessid, sess_seq, sql_id, MAX(EXEC_CPU) EXEC_CPU, MAX(LOGIC_READ_CNT) LOGIC_READ_CNT, MAX(PHY_READ_CNT) PHY_READ_CNT, MAX(MAX_MEM_USED) MAX_MEM_USED from V$SQL_STAT_HISTORY group by sessid, sess_seq, sql_id) ");
		sql.append(" sql_stat_his on sql_his.sess_id = sql_stat_his.sessid and sql_his.sess_seq = sql_stat_his.sess_seq and sql_his.sql_id = sql_stat_his.sql_id");
		// Only finished statements (IS_OVER = 'Y') with a positive sql_id are read; the condition
		// from getMppSiteFilter on the rowid opens the WHERE clause.
		sql.append(" where ").append(getMppSiteFilter("sql_his.rowid")).append(" AND sql_his.sql_id > 0 AND IS_OVER = 'Y'");
		sql.append(" AND UNIX_TIMESTAMP(sql_his.START_TIME) * 1000 * 1000 + TIME_USED > ?");
		sql.append(" AND UNIX_TIMESTAMP(sql_his.START_TIME) * 1000 * 1000 + TIME_USED <= ?");
		sql.append(" AND TOP_SQL_TEXT NOT LIKE ? AND TIME_USED >= ?");

		// 查询失败时依次退回到适配旧版本数据库的语句
		String sqlVersion = "";
		try {
			pstmt = prepareStatement(conn, sql.toString());
			pstmt.setLong(1, startTs * 1000);
			pstmt.setLong(2, endTs * 1000);
			pstmt.setString(3, getSqlPrefix() + "%");
			// The configured threshold is cast to int before being multiplied by 1000, so a value
			// of 500 becomes 500,000 and is compared against TIME_USED.
			pstmt.setLong(4, (int)Agent.config.gather_db_sqllog_view_exectime.value * 1000);
			rs = pstmt.executeQuery();
			sqlVersion = SQL_VERSION_4;
			log.info(getClassPrefix() + "(" + db + ") the sql version to gather sql history info is" + sqlVersion + ".");
		} catch (Exception e) {
			// Any failure of the richer query, whatever its cause, closes what was opened and
			// moves on to the next variant.
			MiscUtil.close(rs);
			MiscUtil.close(pstmt);
			sql = new StringBuilder();
			sql.append("select sql_his.seq_no, sql_his.sess_id, sql_his.trx_id, sql_text.sql_text, sql_his.TOP_SQL_TEXT, sql_his.TIME_USED, UNIX_TIMESTAMP(sql_his.START_TIME), sql_his.AFFECTED_ROWS, sql_his.COMMAND_TYPE,");
			sql.append(" sess_his.USER_NAME, sess_his.CLNT_IP, sess_his.APPNAME");
			// In version_3, EXEC_CPU is replaced by the constant 0 and dropped from the statistics
			// subquery; every other column keeps its position, so the shared reading loop still
			// fits.
			sql.append(", 0, sql_stat_his.logic_read_cnt, sql_stat_his.phy_read_cnt");
			sql.append(", sql_stat_his.MAX_MEM_USED");
			sql.append(" from v$sql_history sql_his");
			sql.append(" left join V$SESSION_HISTORY sess_his");
			sql.append(" on sql_his.sess_id =sess_his.sess_id and sql_his.sess_seq=sess_his.sess_seq");
			sql.append(" left join (SELECT SQL_ID, LISTAGG2(SQL_TEXT, '') WITHIN GROUP (ORDER BY SQL_NTH) SQL_TEXT FROM SYS.V$SQLTEXT GROUP BY SQL_ID) sql_text");
			sql.append(" on sql_his.sql_id = sql_text.sql_id");
			sql.append(" left join (select sessid, sess_seq, sql_id, MAX(LOGIC_READ_CNT) LOGIC_READ_CNT, MAX(PHY_READ_CNT) PHY_READ_CNT, MAX(MAX_MEM_USED) MAX_MEM_USED from V$SQL_STAT_HISTORY group by sessid, sess_seq, sql_id) ");
			sql.append(" sql_stat_his on sql_his.sess_id = sql_stat_his.sessid and sql_his.sess_seq = sql_stat_his.sess_seq and sql_his.sql_id = sql_stat_his.sql_id");
			sql.append(" where ").append(getMppSiteFilter("sql_his.rowid")).append(" AND sql_his.sql_id > 0 AND IS_OVER = 'Y'");
			sql.append(" AND UNIX_TIMESTAMP(sql_his.START_TIME) * 1000 * 1000 + TIME_USED > ?");
			sql.append(" AND UNIX_TIMESTAMP(sql_his.START_TIME) * 1000 * 1000 + TIME_USED <= ?");
			sql.append(" AND TOP_SQL_TEXT NOT LIKE ? AND TIME_USED >= ?");
			try {
				pstmt = prepareStatement(conn, sql.toString());
				pstmt.setLong(1, startTs * 1000);
				pstmt.setLong(2, endTs * 1000);
				pstmt.setString(3, getSqlPrefix() + "%");
				pstmt.setLong(4, (int)Agent.config.gather_db_sqllog_view_exectime.value * 1000);
				rs = pstmt.executeQuery();
				sqlVersion = SQL_VERSION_3;
				log.info(getClassPrefix() + "(" + db + ") the sql version to gather sql history info is" + sqlVersion + ".");
			} catch (Exception e1) {
				MiscUtil.close(rs);
				MiscUtil.close(pstmt);
				sql = new StringBuilder();
				// In version_2, COMMAND_TYPE is also replaced by -1, keeping the same column count
				// and order.
				sql.append("select sql_his.seq_no, sql_his.sess_id, sql_his.trx_id, sql_text.sql_text, sql_his.TOP_SQL_TEXT, sql_his.TIME_USED, UNIX_TIMESTAMP(sql_his.START_TIME), sql_his.AFFECTED_ROWS,  -1,");
				sql.append(" sess_his.USER_NAME, sess_his.CLNT_IP, sess_his.APPNAME");
				sql.append(", 0, sql_stat_his.logic_read_cnt, sql_stat_his.phy_read_cnt");
				sql.append(", sql_stat_his.MAX_MEM_USED");
				sql.append(" from v$sql_history sql_his");
				sql.append(" left join V$SESSION_HISTORY sess_his");
				sql.append(" on sql_his.sess_id =sess_his.sess_id and sql_his.sess_seq=sess_his.sess_seq");
				sql.append(" left join (SELECT SQL_ID, LISTAGG2(SQL_TEXT, '') WITHIN GROUP (ORDER BY SQL_NTH) SQL_TEXT FROM SYS.V$SQLTEXT GROUP BY SQL_ID) sql_text");
				sql.append(" on sql_his.sql_id = sql_text.sql_id");
				sql.append(" left join (select sessid, sess_seq, sql_id, MAX(LOGIC_READ_CNT) LOGIC_READ_CNT, MAX(PHY_READ_CNT) PHY_READ_CNT, MAX(MAX_MEM_USED) MAX_MEM_USED from V$SQL_STAT_HISTORY group by sessid, sess_seq, sql_id) ");
				sql.append(" sql_stat_his on sql_his.sess_id = sql_stat_his.sessid and sql_his.sess_seq = sql_stat_his.sess_seq and sql_his.sql_id = sql_stat_his.sql_id");
				sql.append(" where ").append(getMppSiteFilter("sql_his.rowid")).append(" AND sql_his.sql_id > 0 AND IS_OVER = 'Y'");
				sql.append(" AND UNIX_TIMESTAMP(sql_his.START_TIME) * 1000 * 1000 + TIME_USED > ?");
				sql.append(" AND UNIX_TIMESTAMP(sql_his.START_TIME) * 1000 * 1000 + TIME_USED <= ?");
				sql.append(" AND TOP_SQL_TEXT NOT LIKE ? AND TIME_USED >= ?");
				try {
					pstmt = prepareStatement(conn, sql.toString());
					pstmt.setLong(1, startTs * 1000);
					pstmt.setLong(2, endTs * 1000);
					pstmt.setString(3, getSqlPrefix() + "%");
					pstmt.setInt(4, (int)Agent.config.gather_db_sqllog_view_exectime.value * 1000);
					rs = pstmt.executeQuery();
					sqlVersion = SQL_VERSION_2;
					log.info(getClassPrefix() + "(" + db + ") the sql version to gather sql history info is" + sqlVersion + ".");
				} catch (Exception e2) {
					MiscUtil.close(rs);
					MiscUtil.close(pstmt);
					sql = new StringBuilder();
					// In version_1, the V$SQLTEXT join is dropped and null is selected for the
					// full text, so the loop falls back to TOP_SQL_TEXT.
					sql.append(
							"select sql_his.seq_no, sql_his.sess_id, sql_his.trx_id, null, sql_his.TOP_SQL_TEXT, sql_his.TIME_USED, UNIX_TIMESTAMP(sql_his.START_TIME), sql_his.AFFECTED_ROWS, -1,");
					sql.append(" sess_his.USER_NAME, sess_his.CLNT_IP, sess_his.APPNAME");
					sql.append(", 0, sql_stat_his.logic_read_cnt, sql_stat_his.phy_read_cnt");
					sql.append(", sql_stat_his.MAX_MEM_USED");
					sql.append(" from v$sql_history sql_his");
					sql.append(" left join V$SESSION_HISTORY sess_his");
					sql.append(" on sql_his.sess_id =sess_his.sess_id and sql_his.sess_seq=sess_his.sess_seq");
					sql.append(" left join (select sessid, sess_seq, sql_id, MAX(LOGIC_READ_CNT) LOGIC_READ_CNT, MAX(PHY_READ_CNT) PHY_READ_CNT, MAX(MAX_MEM_USED) MAX_MEM_USED from V$SQL_STAT_HISTORY group by sessid, sess_seq, sql_id) ");
					sql.append(" sql_stat_his on sql_his.sess_id = sql_stat_his.sessid and sql_his.sess_seq = sql_stat_his.sess_seq and sql_his.sql_id = sql_stat_his.sql_id");
					sql.append(" where ").append(getMppSiteFilter("sql_his.rowid")).append(" AND sql_his.sql_id > 0 AND IS_OVER = 'Y'");
					sql.append(" AND UNIX_TIMESTAMP(sql_his.START_TIME) * 1000 * 1000 + TIME_USED > ?");
					sql.append(" AND UNIX_TIMESTAMP(sql_his.START_TIME) * 1000 * 1000 + TIME_USED <= ?");
					sql.append(" AND TOP_SQL_TEXT NOT LIKE ? AND TIME_USED >= ?");
					// This last variant has no catch; its failure propagates to doGatherData,
					// which logs it and leaves the stored timestamp unchanged.
					pstmt = prepareStatement(conn, sql.toString());
					pstmt.setLong(1, startTs * 1000);
					pstmt.setLong(2, endTs * 1000);
					pstmt.setString(3, getSqlPrefix() + "%");
					pstmt.setInt(4, (int)Agent.config.gather_db_sqllog_view_exectime.value * 1000);
					rs = pstmt.executeQuery();
					sqlVersion = SQL_VERSION_1;
					log.info(getClassPrefix() + "(" + db + ") the sql version to gather sql history info is" + sqlVersion + ".");
				}
			}
		}

		// Columns are read by position, so every variant must keep the same sixteen-column order.
		int columnIndex = 0;
		while (rs.next()) {
			columnIndex = 0;
			DatabaseSql dbSql = new DatabaseSql();
			dbSql.setDbId(db.getId());
			dbSql.setSeqno(rs.getLong(++columnIndex));
			dbSql.setSessId(rs.getLong(++columnIndex));
			dbSql.setTrxId(rs.getLong(++columnIndex));
			String sqlText1 = rs.getString(++columnIndex);
			String sqlText2 = rs.getString(++columnIndex);
			// The rejoined full text is preferred; when the join found nothing or version_1
			// supplied null, TOP_SQL_TEXT is used, and the hash is taken of whichever text was
			// chosen.
			dbSql.setSqlText(StringUtil.isEmpty(sqlText1) ? sqlText2 : sqlText1);
			dbSql.setSqlMd5(StringUtil.md5(dbSql.getSqlText()));
			// TIME_USED is divided by 1000 and START_TIME seconds are multiplied by 1000, so
			// 2,500,000 becomes 2,500 and 100 becomes 100,000, the same millisecond scale as the
			// window bounds.
			dbSql.setExecTime(rs.getLong(++columnIndex) / 1000);
			dbSql.setStartTime(rs.getLong(++columnIndex) * 1000);
			dbSql.setUpdateCount(rs.getLong(++columnIndex));
			dbSql.setSqlType(rs.getInt(++columnIndex));
			dbSql.setUserName(rs.getString(++columnIndex));
			dbSql.setIp(rs.getString(++columnIndex));
			dbSql.setAppName(rs.getString(++columnIndex));
			// When a left-joined statistics row has no match, getLong returns 0 for the SQL NULL,
			// the same value the fallback variants select as a constant.
			dbSql.setExecCpu(rs.getLong(++columnIndex));
			dbSql.setLogicRead(rs.getLong(++columnIndex));
			dbSql.setPhyRead(rs.getLong(++columnIndex));
			dbSql.setMaxMemUsed(rs.getLong(++columnIndex));

			dbSqlList.add(dbSql);
		}
		MiscUtil.close(rs);
		MiscUtil.close(pstmt);
	}
	
	/** 
	 * 查询运行错误sql
	 */
	private void getDatabaseRuntimeErrList(GatherDatabase db, Connection conn, long startTs, long endTs, List<DatabaseSql> dbErrSqlList) throws Exception{
		// Error rows whose err_time lies in (startTs, endTs] are appended, newest seqno first,
		// through three query variants tried in turn; the millisecond bounds go in directly as
		// Timestamps, without the microsecond scaling used for history rows.
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		
		try {
			StringBuilder sql = new StringBuilder();
			// In the richest variant, user, client IP and app name come from the error view
			// itself, and statistics come from V$SQL_STAT_HISTORY joined by session, sequence and
			// sql_id.
			sql.append("select a.seqno, a.sess_id, a.sql_text, a.su_flag, a.ecpt_code, a.ecpt_desc, a.err_time");
			sql.append(", a.user_name, a.clnt_ip, a.appname");
			sql.append(", sql_text.sql_text");
			sql.append(", sql_stat_his.exec_cpu, sql_stat_his.logic_read_cnt, sql_stat_his.phy_read_cnt");
			sql.append(", sql_stat_his.MAX_MEM_USED");
			sql.append(" from sys.v$runtime_err_history a");
			sql.append(" left join (SELECT SQL_ID, LISTAGG2(SQL_TEXT, '') WITHIN GROUP (ORDER BY SQL_NTH) SQL_TEXT FROM SYS.V$SQLTEXT GROUP BY SQL_ID) sql_text");
			sql.append(" on a.sql_id = sql_text.sql_id");
			sql.append(" left join (select sessid, sess_seq, sql_id, MAX(EXEC_CPU) EXEC_CPU, MAX(LOGIC_READ_CNT) LOGIC_READ_CNT, MAX(PHY_READ_CNT) PHY_READ_CNT, MAX(MAX_MEM_USED) MAX_MEM_USED from V$SQL_STAT_HISTORY group by sessid, sess_seq, sql_id) ");
			sql.append(" sql_stat_his on a.sess_id = sql_stat_his.sessid and a.sess_seq = sql_stat_his.sess_seq and a.sql_id = sql_stat_his.sql_id");
			sql.append(" where ").append(getMppSiteFilter("a.rowid"));
			sql.append(" and a.err_time > ? and a.err_time <= ? and a.sql_text not like ? order by a.seqno desc;");
			pstmt = prepareStatement(conn, sql.toString());
			pstmt.setTimestamp(1, new Timestamp(startTs));
			pstmt.setTimestamp(2, new Timestamp(endTs));
			pstmt.setString(3, getSqlPrefix() + "%");
			rs = pstmt.executeQuery();
		} catch (Exception e) {
			MiscUtil.close(rs);
			MiscUtil.close(pstmt);
			try {
				StringBuilder sql = new StringBuilder();
				sql.append("select a.seqno, a.sess_id, a.sql_text, a.su_flag, a.ecpt_code, a.ecpt_desc, a.err_time");
				sql.append(", a.user_name, a.clnt_ip, a.appname");
				sql.append(", sql_text.sql_text");
				// In the second variant, the four statistics become constant 0s and the full text
				// is reached through V$SQL_HISTORY matched by EXEC_ID.
				sql.append(", 0, 0, 0, 0");
				sql.append(" from sys.v$runtime_err_history a");
				sql.append(" left join SYS.V$SQL_HISTORY sql_his on sql_his.EXEC_ID = a.EXEC_ID");
				sql.append(" left join (SELECT SQL_ID, LISTAGG2(SQL_TEXT, '') WITHIN GROUP (ORDER BY SQL_NTH) SQL_TEXT FROM SYS.V$SQLTEXT GROUP BY SQL_ID) sql_text");
				sql.append(" on sql_his.sql_id = sql_text.sql_id");
				sql.append(" where ").append(getMppSiteFilter("a.rowid"));
				sql.append(" and a.err_time > ? and a.err_time <= ? and a.sql_text not like ? order by a.seqno desc;");
				
				pstmt = prepareStatement(conn, sql.toString());
				pstmt.setTimestamp(1, new Timestamp(startTs));
				pstmt.setTimestamp(2, new Timestamp(endTs));
				pstmt.setString(3, getSqlPrefix() + "%");
				rs = pstmt.executeQuery();
			} catch (Exception e1) {
				MiscUtil.close(rs);
				MiscUtil.close(pstmt);
				StringBuilder sql = new StringBuilder();
				sql.append(
						"select a.seqno,a.sess_id,a.sql_text,a.su_flag,a.ecpt_code,a.ecpt_desc, a.err_time,");
				// In the third variant, user, client IP and app name come from V$SESSION_HISTORY
				// joined on sess_seq alone; it has no catch, so its failure reaches doGatherData.
				sql.append(" b.user_name,b.clnt_ip,b.appname");
				sql.append(", sql_text.sql_text");
				sql.append(", 0, 0, 0, 0");
				sql.append(" from sys.v$runtime_err_history a");
				sql.append(" left join sys.v$session_history b on a.sess_seq=b.sess_seq ");
				sql.append(" left join SYS.V$SQL_HISTORY sql_his on sql_his.EXEC_ID = a.EXEC_ID");
				sql.append(" left join (SELECT SQL_ID, LISTAGG2(SQL_TEXT, '') WITHIN GROUP (ORDER BY SQL_NTH) SQL_TEXT FROM SYS.V$SQLTEXT GROUP BY SQL_ID) sql_text");
				sql.append(" on sql_his.sql_id = sql_text.sql_id");
				sql.append(" where ").append(getMppSiteFilter("a.rowid"));
				sql.append("  and a.err_time > ? and a.err_time <= ? and a.sql_text not like ? order by a.seqno desc;");
				pstmt = prepareStatement(conn, sql.toString());
				pstmt.setTimestamp(1, new Timestamp(startTs));
				pstmt.setTimestamp(2, new Timestamp(endTs));
				pstmt.setString(3, getSqlPrefix() + "%");
				rs = pstmt.executeQuery();
			}
		}
		
		while (rs.next()) {
			DatabaseSql dbSql = new DatabaseSql();
			// All variants yield fifteen columns in the same order, read from index 1 upward with
			// post-increment.
			int columnIndex = 1;
			dbSql.setDbId(db.getId());
			dbSql.setSeqno(rs.getLong(columnIndex ++));
			dbSql.setSessId(rs.getLong(columnIndex ++));
			// The error view's own text is stored and hashed first, then replaced and hashed again
			// below when the joined full text is non-empty.
			dbSql.setSqlText(rs.getString(columnIndex ++));
			dbSql.setSqlMd5(StringUtil.md5(dbSql.getSqlText()));
			dbSql.setSuFlag(rs.getString(columnIndex ++));

			dbSql.errorCode = rs.getString(columnIndex ++);
			dbSql.errorInfo = rs.getString(columnIndex ++);
			Timestamp errorTime = rs.getTimestamp(columnIndex ++);
			
			// A null err_time gives a start time of 0.
			dbSql.setStartTime(errorTime == null ? 0 : errorTime.getTime());

			dbSql.setUserName(rs.getString(columnIndex ++));
			dbSql.setIp(rs.getString(columnIndex ++));
			dbSql.setAppName(rs.getString(columnIndex ++));
			String sqlText = rs.getString(columnIndex ++);
			if (StringUtil.isNotEmpty(sqlText)) {
				dbSql.setSqlText(sqlText);
				dbSql.setSqlMd5(StringUtil.md5(dbSql.getSqlText()));
			}
			dbSql.setExecCpu(rs.getLong(columnIndex ++));
			dbSql.setLogicRead(rs.getLong(columnIndex ++));
			dbSql.setPhyRead(rs.getLong(columnIndex ++));
			dbSql.setMaxMemUsed(rs.getLong(columnIndex ++));
			// Error rows get sql type -1, the same constant the older history variants put in
			// COMMAND_TYPE; this loop sets no trxId or execTime.
			dbSql.setSqlType(-1);

			dbErrSqlList.add(dbSql);
		}
		MiscUtil.close(rs);
		MiscUtil.close(pstmt);
	}
	

	/**
	 * Prints fixed millisecond values side by side, once through Timestamp.toString and once
	 * through DateUtil.getDate with a millisecond pattern.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(new Timestamp(1713252232000l).toString());
		System.out.println(new Timestamp(1679535334069l).toString());
		System.out.println(new Timestamp(1679535394172l).toString());
		System.out.println(DateUtil.getDate(1679535273925l, "yyyy-MM-dd HH:mm:ss.SSS"));
		System.out.println(DateUtil.getDate(1679535334069l, "yyyy-MM-dd HH:mm:ss.SSS"));
		System.out.println(DateUtil.getDate(1679535394172l, "yyyy-MM-dd HH:mm:ss.SSS"));
	}
}
