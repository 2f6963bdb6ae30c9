/*
 * Collects, for each configured database, the slowest distinct SQL statements that finished after
 * lastGatherTime, and returns them as one DatabaseSqlSlowStat per database. doGatherData loops
 * over dbList and calls getDatabaseSqlList for each database. getDatabaseSqlList opens a
 * connection and runs one or two history queries, depending on the server number. Every row passes
 * through removeSameSql, which keeps one row per SQL text in a LinkedHashMap. Non-empty results
 * are wrapped with the database id, and beforeSendData tags the outgoing message with type 25.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.DatabaseSql;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.gatherData.DatabaseSqlSlowStat;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on dbList, lastGatherTime, reqMsg and the connection, statement and site-filter helpers
 * inherited from BaseDatabaseGather.
 */
public class DatabaseSqlSlowGather extends BaseDatabaseGather {
	@Override
	protected GatherFreq getGatherFreq() {
		// Read from the dynamic config on each call rather than stored in this class.
		return Config.dynamicConifg.getDbSqlSlowGatherFreq();
	}

	@Override
	protected Object doGatherData() throws Exception {
		// A null or empty dbList gives null, the same result as when no database returned any
		// rows.
		if (null != dbList && dbList.size() > 0) {
			List<DatabaseSql> sqlList = null;
			List<DatabaseSqlSlowStat> sqlStatList = new ArrayList<DatabaseSqlSlowStat>();
			DatabaseSqlSlowStat sqlStat = null;
			for (GatherDatabase db : dbList) {
				try {
					// A new list for each database keeps one database's rows out of another's
					// stat.
					sqlList = new ArrayList<DatabaseSql>();
					getDatabaseSqlList(db, sqlList);
					
					if (sqlList.size() > 0) {
						sqlStat = new DatabaseSqlSlowStat();
						sqlStat.setResID(db.getDbId());
						// Every row from one getDatabaseSqlList call carries the same ts, so the
						// first row's value stands for the whole batch.
						sqlStat.setTs(sqlList.get(0).getTs());
						sqlStat.setDbSqlList(sqlList);
						sqlStatList.add(sqlStat);
					}
				} catch (Throwable e) {
					printGatherDataException(e, db);
				}
			}

			// An empty result list becomes null, so nothing is returned when no database produced
			// rows.
			if (sqlStatList.size() > 0) {
				return sqlStatList;
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		reqMsg.setType(25);
	}
	
	public void getDatabaseSqlList(GatherDatabase db, List<DatabaseSql> dbSqlList)
			throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int columnIndex = 1;
		DatabaseSql dbSql = null;
		String sql = null;
		// The LinkedHashMap keeps the order in which each SQL text was first seen, and a later
		// replacement under the same key keeps that position.
		Map<String, DatabaseSql> sqlMap = new LinkedHashMap<String, DatabaseSql>();
		try {
			conn = getConnection(db);
			// Taken once, before any query runs, so all rows from this call share one timestamp.
			long ts = System.currentTimeMillis();
			
            // The inner query picks the top 50 texts by maximum TIME_USED among finished rows of
            // this site whose end time, START_TIME plus TIME_USED/1000000 seconds, is later than
            // the first parameter. The right join fetches the history rows that hold that maximum,
            // and the left join adds the user, IP and app name from session history. For example,
            // TIME_USED 2500000 yields 2500 ms and adds 2.5 s to the start time.
            String sql1 = "select\r\n" + 
            		"        sql_his_slow.SESS_ID                       ,\r\n" + 
            		"        sql_his_slow.TRX_ID                        ,\r\n" + 
            		"        sql_his_slow.TOP_SQL_TEXT                  ,\r\n" + 
            		"        sql_his_slow.TIME_USED/1000                               AS TIME_USED_MS,\r\n" + 
            		"        TO_CHAR(sql_his_slow.START_TIME, 'YYYY-MM-DD HH24:MI:SS') AS H_START_TIME,\r\n" + 
            		"        sess_his.USER_NAME                                                       ,\r\n" + 
            		"        sess_his.CLNT_IP                                                         ,\r\n" + 
            		"        sess_his.APPNAME\r\n" + 
            		"from\r\n" + 
            		"        (\r\n" + 
            		"                select\r\n" + 
            		"                        sql_his.SESS_ID     ,\r\n" + 
            		"                        sql_his.SESS_SEQ    ,\r\n" + 
            		"                        sql_his.TRX_ID      ,\r\n" + 
            		"                        sql_his.TOP_SQL_TEXT,\r\n" + 
            		"                        START_TIME          ,\r\n" + 
            		"                        TIME_USED\r\n" + 
            		"                from\r\n" + 
            		"                        v$sql_history sql_his\r\n" + 
            		"                right join\r\n" + 
            		"                        (\r\n" + 
            		"                                select\r\n" + 
            		"                                        top 50 max(time_used) as max_time_used,\r\n" + 
            		"                                        top_sql_text\r\n" + 
            		"                                from\r\n" + 
            		"                                        v$sql_history where sf_get_ep_seqno(rowid)   =sf_get_self_ep_seqno()\r\n" + 
            		"                                    AND IS_OVER                                                                                                       ='Y'\r\n" + 
            		"                                    AND CAST((TO_DATE(START_TIME, 'YYYY-MM-DD HH24:MI:SS')+CAST(TIME_USED/1000000 AS INTERVAL SECOND)) AS DATETIME(0))> ?\r\n" + 
            		"                                    AND TOP_SQL_TEXT NOT LIKE ?\r\n" + 
            		"                                    AND TIME_USED/1000 >=?\r\n" + 
            		"                                group by\r\n" + 
            		"                                        top_sql_text\r\n" + 
            		"                                order by\r\n" + 
            		"                                        max_time_used desc\r\n" + 
            		"                        )\r\n" + 
            		"                        sql_his_filter\r\n" + 
            		"                on\r\n" + 
            		"                        sql_his.time_used   =sql_his_filter.max_time_used\r\n" + 
            		"                    and sql_his.top_sql_text=sql_his_filter.top_sql_text\r\n" + 
            		"        )\r\n" + 
            		"        sql_his_slow\r\n" + 
            		"left join (select * from V$SESSION_HISTORY) sess_his\r\n" + 
            		"on\r\n" + 
            		"        sql_his_slow.sess_id =sess_his.sess_id\r\n" + 
            		"    and sql_his_slow.sess_seq=sess_his.sess_seq";
            
			// Has the same shape as sql1, run over V$LONG_EXEC_SQLS, where EXEC_TIME is compared
			// directly to the millisecond threshold and the start time is FINISH_TIME minus
			// EXEC_TIME/1000 seconds. The site filter is placed right after WHERE and the
			// predicates that follow start with AND, so it must form a complete condition. Its
			// column order matches sql1, so one reader loop serves both queries.
			String sql2 = new StringBuilder()
					.append("SELECT SQL_HIS_SLOW.SESS_ID           ,\r\n")
					.append("        SQL_HIS_SLOW.TRX_ID                   ,\r\n")
					.append("        SQL_HIS_SLOW.SQL_TEXT                 ,\r\n")
					.append("        SQL_HIS_SLOW.EXEC_TIME                                               AS TIME_USED_MS,\r\n")
					.append("        (SQL_HIS_SLOW.FINISH_TIME -CAST(SQL_HIS_SLOW.EXEC_TIME/1000 AS INTERVAL SECOND)) AS L_START_TIME,\r\n")
					.append("        SESS_HIS.USER_NAME                                                              ,\r\n")
					.append("        SESS_HIS.CLNT_IP                                                                ,\r\n")
					.append("        SESS_HIS.APPNAME\r\n")
					.append("FROM\r\n")
					.append("        (\r\n")
					.append("                SELECT\r\n")
					.append("                        SQL_HIS.SESS_ID,SQL_HIS.TRX_ID,SQL_HIS.SQL_TEXT,SQL_HIS.EXEC_TIME,SQL_HIS.FINISH_TIME,SQL_HIS.SESS_SEQ\r\n")
					.append("                FROM\r\n")
					.append("                        V$LONG_EXEC_SQLS SQL_HIS\r\n")
					.append("                RIGHT JOIN\r\n")
					.append("                        (\r\n")
					.append("                                SELECT\r\n")
					.append("                                        TOP 50 MAX(EXEC_TIME) as MAX_EXEC_TIME,\r\n")
					.append("                                        SQL_TEXT FROM V$LONG_EXEC_SQLS\r\n")
					.append("                                WHERE\r\n").append(getMppSiteFilter())
					.append("                                    AND FINISH_TIME           >?\r\n")
					.append("                                    AND SQL_TEXT NOT LIKE ?\r\n")
					.append("                                    AND EXEC_TIME >=?\r\n")
					.append("                                    GROUP BY SQL_TEXT\r\n")
					.append("                                ORDER BY\r\n")
					.append("                                        MAX_EXEC_TIME DESC\r\n")
					.append("                        ) SQL_HIS_FILTER ON SQL_HIS.EXEC_TIME=SQL_HIS_FILTER.MAX_EXEC_TIME AND SQL_HIS.SQL_TEXT=SQL_HIS_FILTER.SQL_TEXT\r\n")
					.append("        )\r\n")
					.append("        SQL_HIS_SLOW\r\n").append("LEFT JOIN\r\n")
					.append("        (\r\n").append("                SELECT\r\n")
					.append("                        *\r\n").append("                FROM\r\n")
					.append("                        V$SESSION_HISTORY\r\n").append("                WHERE\r\n")
					.append(getMppSiteFilter()).append("        )\r\n").append("        SESS_HIS\r\n")
					.append("ON\r\n").append("        SQL_HIS_SLOW.SESS_ID =SESS_HIS.SESS_ID\r\n")
					.append("    AND SQL_HIS_SLOW.SESS_SEQ=SESS_HIS.SESS_SEQ").toString();
			String[] sqls  = null;
			// newer servers also expose V$LONG_EXEC_SQLS
			if (getCurrentSvrNumber(conn) >= 67239) {
				sqls = new String[] { sql1,sql2 };
			} else {
				sqls = new String[] { sql1 };
			}

			// Both queries take the same three parameters in the same order: the lower time bound,
			// the prefix pattern for NOT LIKE, and the slow threshold in milliseconds.
			for (String str : sqls) {
				sql = str;
				pstmt = prepareStatement(conn, sql);
				pstmt.setString(1, lastGatherTime);
				// The appended "%" makes NOT LIKE exclude every statement whose text starts with
				// getSqlPrefix().
				pstmt.setString(2, getSqlPrefix() + "%");
				pstmt.setInt(3, Config.dynamicConifg.getDbSlowSqlTime());
				rs = pstmt.executeQuery();
				while (rs.next()) {
					// The index is reset for every row. The reads below depend on the select list
					// order: session, transaction, text, ms, start time, user, IP, app.
					columnIndex = 1;
					dbSql = new DatabaseSql();
					dbSql.setTs(ts);
					dbSql.setDbId(db.getDbId());
					dbSql.setSessId(rs.getLong(columnIndex++));
					dbSql.setTrxId(rs.getLong(columnIndex++));
					dbSql.setSqlText(rs.getString(columnIndex++));
					dbSql.setTimeUsed(rs.getLong(columnIndex++));
					// sql1 formats the start time as YYYY-MM-DD HH24:MI:SS, while sql2 returns a
					// datetime value that getString renders through the driver.
					dbSql.setStartTime(rs.getString(columnIndex++));
					dbSql.setUserName(rs.getString(columnIndex++));
					dbSql.setClntIp(rs.getString(columnIndex++));
					dbSql.setAppname(rs.getString(columnIndex++));
					// Ties in the join can return several rows for one text, and both queries can
					// return the same text, so this merge collapses them.
					removeSameSql(sqlMap, dbSql);
				}
				rs.close();
				pstmt.close();
				// Setting pstmt to null after closing it leaves no stale statement for the next
				// loop iteration.
				pstmt = null;
			}
		} finally {
			// Runs even when a query throws, so the caller's list gets every row merged before the
			// failure while the exception still propagates.
			for (String key : sqlMap.keySet()) {
				dbSqlList.add(sqlMap.get(key));
			}
			// A failure while closing the connection is only printed, so it never replaces an
			// exception already in flight.
			try {
				if (null != conn) {
					conn.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps one entry per SQL text: the slowest, or the latest among equally slow ones.
	 */
	public void removeSameSql(Map<String, DatabaseSql> sqlMap, DatabaseSql targetSql) {
		// Rows with a null or empty text are dropped and never reach the map.
		if (StringUtil.isEmpty(targetSql.getSqlText())) {
			return;
		}
		
		DatabaseSql compareSql = sqlMap.get(targetSql.getSqlText());
		if (null == compareSql) {
			sqlMap.put(targetSql.getSqlText(), targetSql);
		} else {
			// For example, with 1200 ms stored, a 1500 ms row replaces it, while a 900 ms row is
			// ignored.
			if (targetSql.getTimeUsed() > compareSql.getTimeUsed()) {
				sqlMap.put(targetSql.getSqlText(), targetSql);
			} else if (targetSql.getTimeUsed() == compareSql.getTimeUsed()) {
				// Start times are compared as strings, which orders them in time only for
				// fixed-width formats such as YYYY-MM-DD HH24:MI:SS; on an exact tie the stored
				// row stays.
				if (targetSql.getStartTime().compareTo(compareSql.getStartTime()) > 0) {
					sqlMap.put(targetSql.getSqlText(), targetSql);
				}
			}
		}
	}

	/**
	 * A manual harness that sets a fixed lastGatherTime and connection details, runs a single
	 * query pass directly, and prints the merged list.
	 */
	public static void main(String[] args) throws SQLException {
		DatabaseSqlSlowGather gather = new DatabaseSqlSlowGather();
		gather.lastGatherTime = "2016-04-19 1:40:46";
		GatherDatabase db = new GatherDatabase();
		db.setHost("192.168.0.101");
		db.setPort("5236");
		db.setUserName("SYSDBA");
		db.setPassword("SYSDBA");

		List<DatabaseSql> dbSqlList = new ArrayList<DatabaseSql>();
		gather.getDatabaseSqlList(db, dbSqlList);
		System.out.println(dbSqlList);
	}
}
