package com.norrolix.agent.plugin.smoke;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentException;
import com.norrolix.agent.plugin.isql.DB;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.JdbcUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.task.Task;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLTimeoutException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 一个测试用例文件（UTF-8）：依次执行其中的SQL，并与每条SQL后写的预期结果比较，第一处不符即失败。
 * <ul>
 * <li>空行和以 -- 开头的行（SQL之外）是注释</li>
 * <li>@db ID：其后的SQL在 smoke.xml 中该ID的数据库上执行，缺省为第一个数据库</li>
 * <li>@timeout 秒数：其后每条SQL的超时，0为不限</li>
 * <li>SQL以行末的 ; 或单独一行的 / 结束；BEGIN/DECLARE 块和 CREATE 过程、函数、触发器、包只以 / 结束</li>
 * <li>SQL后的 @fail：该SQL应执行失败</li>
 * <li>SQL后以 | 开头的行：预期结果集，第一行是列名，其后每行一条记录，列以 | 分隔，NULL写作NULL</li>
 * </ul>
 * 没有写预期的SQL只需执行成功。
 */
public class SmokeCase extends Task {

	private static final Pattern BLOCK = Pattern.compile(
			"(?is)^\\s*(begin|declare|create\\s+(or\\s+replace\\s+)?(procedure|function|trigger|package)).*");

	public final SmokePlugin plugin;
	public final File file;
	public final String name;

	private Step step;
	private long start;

	public SmokeCase(SmokePlugin plugin, File file) {
		super(new Task[0]);
		this.plugin = plugin;
		this.file = file;
		this.name = file.getPath();
	}

	@Override
	protected void doRun() throws Exception {
		start = System.currentTimeMillis();
		List<Step> steps = parse(FileUtil.readLines(file, Agent.ENCODING));
		Map<String, Connection> connections = new HashMap<String, Connection>();
		try {
			for (Step s : steps) {
				step = s;
				Connection connection = connections.get(s.db);
				if (connection == null) {
					connection = connect(plugin, s.db);
					connections.put(s.db, connection);
				}
				execute(connection, s);
			}
		} finally {
			for (Connection connection : connections.values()) {
				MiscUtil.close(connection);
			}
		}
		status = RunStatus.SUCC;
		plugin.echo(this, new TaskProgress(LogLevel.INFO, String.format("succ, %d sqls, escapes: %dms.", steps.size(), System.currentTimeMillis() - start)));
		plugin.onlineLog(this, 0, null, start);
	}

	@Override
	public Task exception(Exception e) {
		super.exception(e);
		if (e instanceof AgentException && ((AgentException) e).errCode == AgentException.SMOKE_TIMEOUT.errCode) {
			status = RunStatus.TIMEOUT;
		}
		String where = step == null ? "" : "line " + step.line + ": " + step.sql + SystemUtil.LINE_SEPARATOR;
		plugin.echo(this, new TaskProgress(LogLevel.ERROR, where + SmokePlugin.message(e)));
		plugin.onlineLog(this, e instanceof AgentException ? ((AgentException) e).errCode : AgentException.SYSTEM_ERROR.errCode, where + e, start);
		return this;
	}

	@Override
	public Task cancel() {
		super.cancel();
		plugin.echo(this, new TaskProgress(LogLevel.WARN, "the test case has been canceled."));
		return this;
	}

	/**
	 * Connects to the database of smoke.xml with the given ID; any failure is SMOKE_CONNECT_FAIL.
	 */
	static Connection connect(SmokePlugin plugin, String id) {
		SmokeConfig.Database database = plugin.smokeConfig.databases.get(id);
		try {
			if (database == null) {
				throw new SQLException("no database with ID " + id + " in " + Agent.config.smoke_config_path.value);
			}
			DB.load(DB.find(database.url));
			return DriverManager.getConnection(database.url, database.user, database.password);
		} catch (Exception e) {
			AgentException.SMOKE_CONNECT_FAIL.throwException(e, id);
			return null;
		}
	}

	private void execute(Connection connection, Step s) throws SQLException {
		Statement stmt = connection.createStatement();
		try {
			if (s.timeout > 0) {
				stmt.setQueryTimeout(s.timeout);
			}
			boolean hasResultSet = false;
			try {
				hasResultSet = stmt.execute(s.sql);
			} catch (SQLTimeoutException e) {
				AgentException.SMOKE_TIMEOUT.throwException(e);
			} catch (SQLException e) {
				if (s.expectFail) {
					return;
				}
				AgentException.SMOKE_EXEC_SQL_EXPECT_SUCC_IN_FACT_FAIL.throwException(e);
			}
			if (s.expectFail) {
				AgentException.SMOKE_EXEC_SQL_EXPECT_FAIL_IN_FACT_SUCC.throwException();
			}
			if (s.columns == null) {
				return;
			}
			if (!hasResultSet) {
				AgentException.SMOKE_EXEC_SQL_WITHOUT_RS.throwException();
			}
			compare(stmt.getResultSet(), s);
		} finally {
			MiscUtil.close(stmt);
		}
	}

	private static void compare(ResultSet rs, Step s) throws SQLException {
		String[] columns = JdbcUtil.getResultSetColumns(rs);
		if (columns.length != s.columns.length) {
			AgentException.SMOKE_RS_COLUMN_COUNT_NOT_COMPARE.throwException(String.valueOf(s.columns.length), String.valueOf(columns.length));
		}
		for (int i = 0; i < columns.length; i++) {
			if (!columns[i].equalsIgnoreCase(s.columns[i])) {
				AgentException.SMOKE_RS_COLUMN_NAME_NOT_COMPARE.throwException(String.join(" | ", s.columns), String.join(" | ", columns));
			}
		}
		int count = 0;
		while (rs.next()) {
			count++;
			if (count > s.rows.size()) {
				continue;
			}
			String[] values = new String[columns.length];
			for (int i = 0; i < values.length; i++) {
				String value = rs.getString(i + 1);
				values[i] = value == null ? "NULL" : value.trim();
			}
			String expect = String.join(" | ", s.rows.get(count - 1));
			String fact = String.join(" | ", values);
			if (!expect.equals(fact)) {
				AgentException.SMOKE_RS_DATA_NOT_COMPARE.throwException(String.valueOf(count), expect, fact);
			}
		}
		if (count != s.rows.size()) {
			AgentException.SMOKE_RS_ROW_COUNT_NOT_COMPARE.throwException(String.valueOf(s.rows.size()), String.valueOf(count));
		}
	}

	private List<Step> parse(List<String> lines) {
		List<Step> steps = new ArrayList<Step>();
		String db = plugin.smokeConfig.databases.keySet().iterator().next();
		int timeout = 0;
		Step last = null;
		StringBuilder sql = null;
		int sqlLine = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			String text = line.trim();
			if (sql == null) {
				if (text.isEmpty() || text.startsWith("--")) {
					continue;
				}
				if (text.startsWith("@db ")) {
					db = text.substring(4).trim();
				} else if (text.startsWith("@timeout ")) {
					timeout = Integer.parseInt(text.substring(9).trim());
				} else if (text.equals("@fail") && last != null) {
					last.expectFail = true;
				} else if (text.startsWith("|") && last != null) {
					String[] cells = text.substring(1, text.length() > 1 && text.endsWith("|") ? text.length() - 1 : text.length()).split("\\|", -1);
					for (int j = 0; j < cells.length; j++) {
						cells[j] = cells[j].trim();
					}
					if (last.columns == null) {
						last.columns = cells;
					} else {
						last.rows.add(cells);
					}
				} else {
					sql = new StringBuilder();
					sqlLine = i + 1;
				}
				if (sql == null) {
					continue;
				}
			}
			boolean block = BLOCK.matcher(sql.length() == 0 ? line : sql).matches();
			if (text.equals("/") || (!block && text.endsWith(";"))) {
				if (!text.equals("/")) {
					sql.append(line, 0, line.lastIndexOf(';'));
				}
				last = new Step(db, timeout, sql.toString().trim(), sqlLine);
				steps.add(last);
				sql = null;
			} else {
				sql.append(line).append(SystemUtil.LINE_SEPARATOR);
			}
		}
		if (sql != null && sql.toString().trim().length() > 0) {
			steps.add(new Step(db, timeout, sql.toString().trim(), sqlLine));
		}
		return steps;
	}

	static class Step {
		final String db;
		final int timeout;
		final String sql;
		final int line;
		boolean expectFail;
		String[] columns;
		final List<String[]> rows = new ArrayList<String[]>();

		Step(String db, int timeout, String sql, int line) {
			this.db = db;
			this.timeout = timeout;
			this.sql = sql;
			this.line = line;
		}
	}
}
