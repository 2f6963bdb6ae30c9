/*
 * Base for the database collectors. It keeps a time window between runs: beforeGatherData sets
 * curGatherTime to now and, on the first run, sets lastGatherTime one gather period back;
 * afterGatherData then moves lastGatherTime up to curGatherTime, so each run covers the span since
 * the previous one. It also offers helpers that read the server build number, split a script into
 * statements and sort a statement by kind.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.dem.gather.AbstractGather;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.common.sql.yacc.SQLLexer;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.ReflectUtil;
import com.norrolix.common.util.StringUtil;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

public abstract class BaseDatabaseGather extends AbstractGather{
	public static final int SQL_ANY = 0;
	public static final int SQL_QUERY = 1;
	public static final int SQL_UPDATE = 2;
	public static final int SQL_CALL = 3;
	/**
	 * Static, so every subclass that reads it sees the same list.
	 */
	protected static volatile List<GatherDatabase> dbList = null;

	public String lastGatherTime = "";
	protected String curGatherTime = "";
	protected long siteId = -1;
	static {
		try {
			Class.forName("dm.jdbc.driver.DmDriver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 if the query fails or returns no row. A version string without "-Build(" is not
	 * parsed; instead id_code() is queried and its result is parsed.
	 */
	protected long getCurrentSvrNumber(Connection conn) {
		ResultSet rs = null;
		Statement stmt = null;
		long currentSvr = 0;
		try {
			stmt = conn.createStatement();
			rs = executeQuery(stmt, "select distinct svr_version from v$instance;");
			if (rs.next()) {
				String svrStr = rs.getString(1);
				if (!svrStr.contains("-Build(")) {
					// Closes the first result and statement before the second query replaces them,
					// so the finally block closes only the second pair.
					rs.close();
					stmt.close();
					stmt = conn.createStatement();
					rs = executeQuery(stmt, "select id_code();");
					if (rs.next()) {
						svrStr = rs.getString(1);
						currentSvr = StringUtil.parseDBSvnNumber(svrStr);
					}
				} else {
					currentSvr = StringUtil.parseDBSvnNumber(svrStr);
				}
			}
		} catch (Exception ex) {
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
			}
		}
		return currentSvr;
	}

	protected void initGatherTime() {
		curGatherTime = DateUtil.getDate("yyyy-MM-dd HH:mm:ss");
		if (StringUtil.isEmpty(lastGatherTime)) {
			// The period is subtracted from epoch milliseconds, so a period of 60000 gives a first
			// window that starts one minute ago.
			lastGatherTime = DateUtil.getDate(System.currentTimeMillis() - getGatherFreq().getPeroid(), "yyyy-MM-dd HH:mm:ss");
		}
	}

	@Override
	protected void beforeGatherData() throws Exception {
		super.beforeGatherData();
		initGatherTime();
	}

	@Override
	protected void afterGatherData() throws Exception{
		// Moves the window forward so the next run starts where this one ended.
		lastGatherTime = curGatherTime;
	}

	/**
	 * Returns null when the lexer throws or finds no statement; otherwise returns the statements
	 * the lexer split out.
	 */
	public List<String> parseSql(String sql) {
		int sqlCount = 0;

		SQLLexer lexer = new SQLLexer();
		try {
			lexer.parse(new StringReader(sql));
			sqlCount = lexer.getSqlCount();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			sqlCount = 0;
		}

		if (sqlCount == 0) {
			return null;
		}

		return lexer.getSqls();
	}

	/**
	 * Sorts a statement by its first word, ignoring case. For example, "  Select * from t" trims
	 * to the prefix "Select" and gives SQL_QUERY, and "{call p()}" gives the prefix "{call" and so
	 * SQL_CALL. An empty statement gives SQL_ANY.
	 */
	protected int getSqlType(Connection conn, String sql) {
		int sqlType = SQL_ANY;
		String prefix = "";
		sql = StringUtil.trimToEmpty(sql);
		// A statement of one word, such as "commit", is itself the prefix.
		if (sql.indexOf(" ") != -1) {
			prefix = sql.substring(0, sql.indexOf(" ")).trim();
		} else {
			prefix = sql;
		}
		if (StringUtil.isNotEmpty(prefix)) {
			if (prefix.equalsIgnoreCase("select")) {
				sqlType = SQL_QUERY;
			} else if (prefix.equalsIgnoreCase("update") || prefix.equalsIgnoreCase("delete")
					|| prefix.equalsIgnoreCase("insert") || prefix.equalsIgnoreCase("create")
					|| prefix.equalsIgnoreCase("alter") || prefix.equalsIgnoreCase("drop")
					|| prefix.equalsIgnoreCase("grant") || prefix.equalsIgnoreCase("revoke")
					|| prefix.equalsIgnoreCase("truncate")) {
				sqlType = SQL_UPDATE;
			} else if (prefix.equalsIgnoreCase("call") || prefix.equalsIgnoreCase("exec") || prefix.startsWith("{")) {
				sqlType = SQL_CALL;
			} else if (conn != null) {
				PreparedStatement ps = null;
				try {
					ps = conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);
					Integer sqlTypeInteger = (Integer) ReflectUtil.executeMethod(ps, "getSqlType");
					if (sqlTypeInteger != null) {
						sqlType = sqlTypeInteger;
					}
				} catch (Exception e) {
				} finally {
					if (ps != null) {
						try {
							ps.close();
						} catch (Exception e) {
						}
					}
				}
			}
		}
		return sqlType;
	}
}
