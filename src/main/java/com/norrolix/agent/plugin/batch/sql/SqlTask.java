package com.norrolix.agent.plugin.batch.sql;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.batch.BatchPlugin;
import com.norrolix.agent.plugin.isql.DB;
import com.norrolix.agent.plugin.isql.Formatter;
import com.norrolix.common.sql.util.SQLUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.JdbcUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLTimeoutException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 在一个连接上依次执行一项配置的SQL
 */
public class SqlTask extends BatchPlugin.BatchTask<AgentConfig.SqlItemConfig> {

	public SqlTask(SqlPlugin sqlPlugin, AgentConfig.SqlItemConfig sql) {
		super(sqlPlugin, sql);
	}

	public void doRun() throws Exception {
		List<String> sqls;
		if (StringUtil.isNotEmpty(config.sqls_file.value)) {
			String encoding = Agent.config.sql_file_encoding.value;
			String text = FileUtil.readText(new File(config.sqls_file.value), StringUtil.isEmpty(encoding) ? Charset.defaultCharset().name() : encoding);
			sqls = SQLUtil.splitSqls(text, null);
		} else {
			sqls = config.sqls.value;
		}

		String url = config.url.value;
		DB.load(DB.find(url));
		Connection connection = DriverManager.getConnection(url, config.user.value, config.password.value);
		try {
			RunStatus result = RunStatus.SUCC;
			for (String text : sqls) {
				try {
					progress(new TaskProgress(LogLevel.INFO, text + SystemUtil.LINE_SEPARATOR + execute(connection, text)));
				} catch (SQLException e) {
					result = (e instanceof SQLTimeoutException) ? RunStatus.TIMEOUT : RunStatus.FAIL;
					progress(new TaskProgress(LogLevel.ERROR, text + SystemUtil.LINE_SEPARATOR + e.getMessage()));
					if (!config.continue_when_error.value) {
						break;
					}
				}
			}
			status = result;
		} finally {
			MiscUtil.close(connection);
		}
	}

	/**
	 * Runs one statement; returns its result sets as tables (at most sql_max_fetch_rows rows each
	 * when that is above 0) and the summary line.
	 */
	private String execute(Connection connection, String text) throws SQLException {
		int maxRows = Agent.config.sql_max_fetch_rows.value;
		StringBuilder sb = new StringBuilder();
		Statement stmt = connection.createStatement();
		try {
			stmt.setQueryTimeout(config.timeout.value);
			long start = System.currentTimeMillis();
			stmt.execute(text);
			long end = System.currentTimeMillis();
			int effectRows = Math.max(stmt.getUpdateCount(), 0);
			int fetchRows = 0;
			do {
				ResultSet rs = stmt.getResultSet();
				if (rs == null) break;
				try {
					String[] columns = JdbcUtil.getResultSetColumns(rs);
					List<Map> rows = new ArrayList<Map>();
					while ((maxRows <= 0 || rows.size() < maxRows) && rs.next()) {
						rows.add(JdbcUtil.getResultSetRow(rs, columns));
					}
					fetchRows += rows.size();
					sb.append(Formatter.format(rows, columns, columns, Agent.config.sql_col_max_width.value,
							Agent.config.sql_col_auto_wrap.value, Agent.config.sql_col_escape.value, null, true));
				} finally {
					MiscUtil.close(rs);
				}
			} while (stmt.getMoreResults());
			sb.append("escapes: " + (end - start) + "ms, effect rows: " + effectRows + ", fetch rows: " + fetchRows + ".");
			return sb.toString();
		} finally {
			MiscUtil.close(stmt);
		}
	}
}
