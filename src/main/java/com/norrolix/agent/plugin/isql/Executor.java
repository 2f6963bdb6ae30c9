/*
 * Runs one piece of interactive SQL input against the plugin's connection and prints the results
 * through the plugin. execute() looks at the first token to describe a table, show a DM execution
 * plan, run each statement of a script file, or execute the text directly. When the failure is a
 * lost connection, it reconnects and retries once. A plain statement falls back to a prepared
 * statement, with values read from the console, when the database reports that parameters are
 * needed. display() prints rows in batches and can pause between them; the static helpers turn a
 * desc argument into catalog, schema, table and column filters.
 */
package com.norrolix.agent.plugin.isql;

import com.norrolix.agent.Agent;
import com.norrolix.common.sql.util.SQLUtil;
import com.norrolix.common.sql.yacc.SQLLexer;
import com.norrolix.common.sql.yacc.SqlPosition;
import com.norrolix.common.util.DBType;
import com.norrolix.common.util.JdbcUtil;
import com.norrolix.common.util.LVal;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.ReflectUtil;
import com.norrolix.common.util.StringUtil;

import dm.jdbc.driver.DmdbConnection;
import dm.jdbc.driver.DmdbStatement;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Executor implements Closeable {

	private ISQLPlugin isql;

	public Executor(ISQLPlugin isql) {
		this.isql = isql;
	}

	public void close() {
		// ignore
	}

	public void execute(String sql, boolean reconnect) {
		List<LVal> lvalList = StringUtil.lexN(sql, 2, new LVal.Type[] { LVal.Type.LITERAL });
		String first = lvalList.size() > 0 ? lvalList.get(0).value : null;
		String second = lvalList.size() > 1 ? lvalList.get(1).value : null;

		try {
			if (StringUtil.equalsIgnoreCase(first, "desc")) {
				doDesc(sql);
			} else if (StringUtil.equalsIgnoreCase(first, "explain") && !StringUtil.equalsIgnoreCase(second, "for")) {
				doExplain(sql);
			} else if (StringUtil.equalsIgnoreCase(first, "`")) {
				doExecuteFile(sql);
			} else {
				doExecute(sql);
			}
		} catch (SQLException e) {
			// The retry passes reconnect=false, so a second connection failure is reported instead
			// of looping.
			if (reconnect && isql.isConnectException(e)) {
				if (isql.db.connect()) {
					isql.prompt("< CONNECTION RESET >", null);
					execute(sql, false);
				}
			} else {
				isql.prompt(e);
			}
		} catch (Exception e) {
			isql.prompt(e);
		}
	}

	private void doExecute(String sql) throws SQLException {
		isql.db.connection.setAutoCommit(Agent.config.isql_auto_commit.value);
		// Only for Oracle is a single trailing semicolon removed before the text is sent.
		if (isql.db.type == DBType.Oracle && sql.endsWith(";")) {
			sql = sql.substring(0, sql.length() - 1);
		}
		
		Statement stmt = isql.db.connection.createStatement();
		try {
			doExecute(stmt, sql);
			return;
		} catch (SQLException e) {
			// Only an error saying the statement needs parameters reaches the prepared path; the
			// finally block still closes the plain statement first.
			if (!isql.isNeedParametersException(e)) throw e;
		} finally {
			MiscUtil.close(stmt);
		}
		
		PreparedStatement pstmt = isql.db.connection.prepareStatement(sql);
		try {
			ParameterMetaData pmd = pstmt.getParameterMetaData();
			int pcount = pmd.getParameterCount();
			String[] params = new String[pcount];
			for (int i = 0; i < pcount; i++) {
				// Each parameter is read as text and later bound with setString, e.g. two
				// placeholders prompt "Parameter 1: " then "Parameter 2: ".
				params[i] = isql.reader.readLine("Parameter " + (i + 1) + ": ");
			}
			doExecute(pstmt, sql, params);
			return;
		} finally {
			MiscUtil.close(pstmt);
		}
	}

	private void doExecute(Statement stmt, String sql,  String... params) throws SQLException {
		long start = System.currentTimeMillis();
		if (stmt instanceof PreparedStatement) {
			for (int i = 0; i < params.length; i++) {
				((PreparedStatement) stmt).setString(i + 1, params[i]);
			}
			((PreparedStatement) stmt).execute();
		} else {
			stmt.execute(sql);
		}
		long end = System.currentTimeMillis();
		
		// Read once, before the result sets are walked; a negative count, which JDBC returns when
		// the outcome is a result set, is shown as 0.
		int effectRows = stmt.getUpdateCount();
		if (effectRows < 0) effectRows = 0;
		
		int rsId = 0;
		int fetchRows = 0;
		// Result sets are numbered from 1 in the order returned, and their row counts are summed
		// into fetchRows; the loop stops when no further result set is returned.
		do {
			ResultSet rs = stmt.getResultSet();
			if (rs == null) break;
			try {
				fetchRows += display(rs, ++rsId, null);
			} finally {
				MiscUtil.close(rs);
			}
		} while (stmt.getMoreResults());
		
		SQLWarning warning = stmt.getWarnings();
		while (warning != null) {
			isql.prompt(warning);
			warning = warning.getNextWarning();
		}
		
		// Only DM statements add the server print messages and an execute id to the output.
		if (stmt instanceof DmdbStatement) {
			isql.prompt(((DmdbStatement) stmt).getPrintMsg(), null);
		}
		String summary = "escapes: " + (end - start) + "ms" + ", effect rows: " + effectRows + ", fetch rows: " + fetchRows;
		if (stmt instanceof DmdbStatement) {
			summary += ", execute id: " + ((DmdbStatement) stmt).getExecuteId() + ".";
		} else {
			summary += ".";
		}
		isql.prompt(summary, null);
	}

	private void doExecuteFile(String sql) throws Exception {
		// The path is everything after the backtick, trimmed.
		File file = new File(StringUtil.trimToEmpty(sql.substring(1)));
		if (!file.exists()) {
			isql.prompt("< FILE NOT EXISTS >", null);
			return;
		}

		String encoding = Agent.config.isql_file_encoding.value;
		Reader reader = null;
		// With no configured encoding, FileReader uses the platform default charset.
		if (StringUtil.isEmpty(encoding)) {
			reader = new FileReader(file);
		} else {
			reader = new InputStreamReader(new FileInputStream(file), encoding); 
		}
		try {
			SQLUtil.splitSqls(reader, null, new SQLLexer.SQLLexerListener() {
				@Override
				public void sqlStatementFound(String sql, SqlPosition position) {
					// Each statement goes back through execute() with reconnect enabled, so a
					// script line can itself be desc, explain or another backtick file; parse
					// errors are ignored.
					Executor.this.execute(sql, true);
				}
				@Override
				public void parseError(Exception e) {
				}
				@Override
				public void parseEnd() {
				}
			});
		} finally {
			reader.close();
		}
	}
	
	private void doExplain(String sql) {
		if (!(isql.db.connection instanceof DmdbConnection)) {
			isql.prompt("< NOT SUPPORT >", null);
			return;
		}

		// substring(7) drops the keyword, e.g. "explain select 1" passes " select 1"; the method
		// is invoked by reflection.
		String plan = (String) ReflectUtil.executeMethod((DmdbConnection) isql.db.connection, 
				"getExplainInfo", new Class[] { String.class }, new String[] { sql.substring(7) });
		isql.prompt(plan, null);
	}

	private void doDesc(String sql) throws SQLException {
		String names[] = splitObjectName(sql);
		// Rejects input that has no name or an empty part, such as "desc a..b".
		if (names == null || names.length == 0 || StringUtil.hasEmpty(names)) {
			isql.prompt("< INVALID OBJECT NAME >", null);
			return;
		}

		ResultSet rs = null;
		try {
			StringBuilder catalog = new StringBuilder();
			StringBuilder schema = new StringBuilder();
			StringBuilder table = new StringBuilder();
			StringBuilder column = new StringBuilder();
			fillObjectName(isql.db.type, names, catalog, schema, table, column);
			
			DatabaseMetaData metaData = isql.db.connection.getMetaData();
			// objectName turns empty parts into null, so getColumns does not narrow by them; a
			// one-part name therefore searches across catalogs and schemas.
			rs = metaData.getColumns(objectName(catalog), objectName(schema), objectName(table), objectName(column));
			
			String columns[] = null;
			// The columns shown follow the name parts each type uses: schema for DM and Oracle,
			// catalog for MySQL, both for the rest.
			if (isql.db.type == DBType.DM || isql.db.type == DBType.Oracle) {
				columns = new String[] {"TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "TYPE_NAME", "COLUMN_SIZE", "CHAR_OCTET_LENGTH", "DECIMAL_DIGITS", "IS_NULLABLE", "IS_AUTOINCREMENT"};
			} else if (isql.db.type == DBType.MySQL) {
				columns = new String[] {"TABLE_CAT", "TABLE_NAME", "COLUMN_NAME", "TYPE_NAME", "COLUMN_SIZE", "CHAR_OCTET_LENGTH", "DECIMAL_DIGITS", "IS_NULLABLE", "IS_AUTOINCREMENT"};
			} else {
				columns = new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "TYPE_NAME", "COLUMN_SIZE", "CHAR_OCTET_LENGTH", "DECIMAL_DIGITS", "IS_NULLABLE", "IS_AUTOINCREMENT"};
			}
			
			display(rs, 1, columns);
		} finally {
			MiscUtil.close(rs);
		}
	}
	
	/**
	 * Prints rs in batches of isql_rs_batch_show_size rows and returns how many rows were read.
	 * Each full batch is printed with a title; when batch pausing is on, the method then waits for
	 * input, and a null read stops early and returns the count so far. With a batch size of 100
	 * and 250 rows, the titles are RS1[1-100], RS1[101-200] and RS1[201-250].
	 */
	public int display(ResultSet rs, int rsId, String[] columns) throws SQLException {
		int maxWidth = Agent.config.isql_col_max_width.value;
		boolean autoWrap = Agent.config.isql_col_auto_wrap.value;
		boolean escape = Agent.config.isql_col_escape.value;
		
		// Without an explicit column list, every column of the result set is shown.
		if (columns == null || columns.length == 0) columns = JdbcUtil.getResultSetColumns(rs);
		int rows = 0, startRow = 1, endRow = 0;
		List<Map> rowList = new ArrayList<Map>() ;
		while (rs.next()) {
			rows++;	endRow++;
			rowList.add(JdbcUtil.getResultSetRow(rs, columns));
			
			if (rows % Agent.config.isql_rs_batch_show_size.value == 0) {
				String gtitle = getResultSetTitle(rsId, startRow, rows);
				startRow = rows + 1;
				isql.prompt(Formatter.format(rowList, columns, columns, maxWidth, autoWrap, escape, gtitle), null);
				rowList.clear();
				
				if (Agent.config.isql_rs_batch_show.value) {
					String input = isql.reader.readLine("\"Ctrl + C\" to interrupt, \"Enter\" for more result?", (char) 0);
					if (input == null) return rows;
				}
			}
		}

		if (rows == 0) {
			isql.prompt("< EMPTY >", null);
		} else if (rowList.size() == 0) {
			if (Agent.config.isql_rs_batch_show.value) {
				isql.prompt("< NO MORE >", null);
			}
		} else {
			String gtitle = getResultSetTitle(rsId, startRow, endRow);
			isql.prompt(Formatter.format(rowList, columns, columns, maxWidth, autoWrap, escape, gtitle), null);
		}
		
		return rows;
	}

	private String getResultSetTitle(int id, int startRow, int endRow) {
		// Yields text such as " < RS2[1-50] > ".
		return String.format(" < RS%s[%s-%s] > ", id, startRow, endRow);
	}

	
	/**
	 * Parses the object name that follows the four-letter desc keyword, up to the first line break
	 * and without trailing semicolons, into dot-separated parts. Parts in double quotes or
	 * backticks lose the quotes and have doubled quotes collapsed; bracketed parts lose the
	 * brackets. All of these keep their case, while unquoted parts are upper-cased. For example,
	 * desc scott."Emp"; gives [SCOTT, Emp].
	 */
	public final static String[] splitObjectName(String sql) {
		String fullName = sql;

		int idx = fullName.indexOf('\n');
		if (idx > 0) {
			fullName = StringUtil.trimToEmpty(fullName.substring(4, idx));
		} else {
			fullName = StringUtil.trimToEmpty(fullName.substring(4));
		}
		while (fullName.endsWith(";")) {
			fullName = StringUtil.trimToEmpty(fullName.substring(0, fullName.length() - 1));
		}
		
		String[] names = StringUtil.trimToEmpty(fullName.split("\\."));
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			if (name.startsWith("\"") && name.endsWith("\"")) {
				name = name.substring(1, name.length() - 1);
				name = name.replaceAll("\"\"", "\"");
			} else if (name.startsWith("`") && name.endsWith("`")) {
				name = name.substring(1, name.length() - 1);
				name = name.replaceAll("``", "`");
			} else if (name.startsWith("[") && name.endsWith("]")) {
				name = name.substring(1, name.length() - 1);
			}
			if (StringUtil.equals(name, names[i])) {
				names[i] = name.toUpperCase();
			} else {
				names[i] = name;
			}
		}
		return names;
	}
	
	/**
	 * Maps the name parts onto the getColumns filters by part count and database type. Two parts
	 * are catalog.table on MySQL and schema.table elsewhere. Three parts are schema.table.column
	 * on DM and Oracle, catalog.table.column on MySQL and catalog.schema.table otherwise. Four or
	 * more parts are catalog.schema.table.column, and any further parts are ignored.
	 */
	public final static void fillObjectName(DBType dbType, String[] names, StringBuilder catalog, StringBuilder schema, StringBuilder table, StringBuilder column) {
		switch (names.length) {
			case 0: {
				return;
			}
			case 1: {
				table.append(names[0]);
				return;
			}
			case 2: {
				if (dbType == DBType.MySQL) {
					catalog.append(names[0]);
					table.append(names[1]);
				} else {
					schema.append(names[0]);
					table.append(names[1]);
				}
				return;
			}
			case 3: {
				if (dbType == DBType.DM || dbType == DBType.Oracle) {
					schema.append(names[0]);
					table.append(names[1]);
					column.append(names[2]);
				} else if (dbType == DBType.MySQL) {
					catalog.append(names[0]);
					table.append(names[1]);
					column.append(names[2]);
				} else {
					catalog.append(names[0]);
					schema.append(names[1]);
					table.append(names[2]);
				}
				return;
			}
			default: {
				catalog.append(names[0]);
				schema.append(names[1]);
				table.append(names[2]);
				column.append(names[3]);
				return;
			}
		}
	}
	
	/**
	 * A null or empty builder becomes null, which tells getColumns not to narrow the search by
	 * that part.
	 */
	public final static String objectName(StringBuilder name) {
		String objectName = (name == null ? null : name.toString());
		return StringUtil.isEmpty(objectName) ? null : objectName;
	}
	
}
