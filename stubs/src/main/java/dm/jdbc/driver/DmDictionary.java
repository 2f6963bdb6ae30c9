/*
 * STAND-IN routines of the managed database's dictionary (part of the stand-in driver DmDriver).
 * dictionary.sql declares them as H2 aliases: SF_COL_IS_IDX_KEY, CHECKPOINT, SP_DB_STAT_INIT,
 * SP_TAB_*_STAT_INIT, the rows of SYSDEPENDENCIES and of EXPLAIN FOR, the data file (V$DATAFILE,
 * V$TABLESPACE), TABLE_/INDEX_USED_PAGES and the parameters, OGUID and mode that deploy sets
 * (SP_SET_PARA_VALUE, SF_SET_SYSTEM_PARA_VALUE, SP_SET_OGUID, DM_ALTER_MODE), the account lock of ALTER USER
 * (DM_ACCOUNT_LOCK), the database link fields (SF_LNK_INFO6_GET_LGN_NAME, SF_LNK_INFO8_GET_HOST), UNIX_TIMESTAMP, the
 * database's id and encryption (SF_GET_SGUID, SF_GET_ENCRYPT_NAME), BACKUP (DM_BACKUP, SF_BAKSET_CHECK), the rows of
 * V$SQL_PLAN, and the cluster state that deploy and redeploy set (archives, MAL entries, DPC registration (rafts,
 * instances, tenants, districts, centers, domains) and tablespaces, raft lead, raft members (learners,
 * SP_ALTER_RAFT_NODE, single to raft and back) and their async intervals, timers, BEGIN .. END blocks). Each one works on H2's
 * own catalog and state.
 */
package dm.jdbc.driver;

import com.norrolix.common.sql.util.SQLUtil;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.util.TablesNamesFinder;
import org.h2.tools.SimpleResultSet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public class DmDictionary {

	/**
	 * 1 when colid is one of the key columns listed in keyinfo (see SYSINDEXES), else 0.
	 */
	public static int colIsIdxKey(int keynum, String keyinfo, int colid) {
		if (keyinfo == null) return 0;
		String[] ids = keyinfo.split(",");
		for (int i = 0; i < Math.min(keynum, ids.length); i++) {
			if (ids[i].trim().equals(String.valueOf(colid))) return 1;
		}
		return 0;
	}

	public static int checkpoint(Connection conn, int percent) throws SQLException {
		try (Statement stmt = conn.createStatement()) {
			stmt.execute("CHECKPOINT");
		}
		return 0;
	}

	public static void dbStatInit(Connection conn) throws SQLException {
		try (Statement stmt = conn.createStatement()) {
			stmt.execute("ANALYZE");
		}
	}

	public static void tabStatInit(Connection conn, String schema, String table) throws SQLException {
		try (Statement stmt = conn.createStatement()) {
			stmt.execute("ANALYZE TABLE " + quote(schema) + "." + quote(table));
		}
	}

	public static int epSeqno(long rowid) {
		return 0;
	}

	public static int selfEpSeqno() {
		return 0;
	}

	/**
	 * The value of a parameter: the one last set (SYS.PARA$), else the setting of V$DM_INI; the
	 * scope is not used.
	 */
	public static String paraValue(Connection conn, int scope, String name) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT COALESCE((SELECT PARA_VALUE FROM SYS.PARA$ WHERE PARA_NAME = ?), "
				+ "(SELECT PARA_VALUE FROM SYS.V$DM_INI WHERE PARA_NAME = ?))")) {
			ps.setString(1, name.toUpperCase());
			ps.setString(2, name);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/**
	 * SP_SET_PARA_VALUE: keeps the value in SYS.PARA$ for every scope; for the ini file (scope 1 or 2) the server
	 * stand-in of the session, when one listens, writes it to its dm.ini.
	 */
	public static void setParaValue(Connection conn, int scope, String name, String value) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("MERGE INTO SYS.PARA$(PARA_NAME, PARA_VALUE) KEY(PARA_NAME) VALUES (?, ?)")) {
			ps.setString(1, name.toUpperCase());
			ps.setString(2, value);
			ps.executeUpdate();
		}
		if (scope == 0) return;
		try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT @SERVER")) {
			if (rs.next() && rs.getString(1) != null) DmDriver.tell(rs.getString(1), "SET " + name.toUpperCase() + " " + value);
		} catch (IOException e) {
			// no server stand-in listens for this database: there is no ini file
		}
	}

	/**
	 * SF_SET_SYSTEM_PARA_VALUE(name, value, deferred, scope): as SP_SET_PARA_VALUE; returns 0.
	 */
	public static int setSystemParaValue(Connection conn, String name, String value, int deferred, int scope) throws SQLException {
		setParaValue(conn, scope, name, value);
		return 0;
	}

	/**
	 * SP_SET_OGUID and ALTER DATABASE PRIMARY|STANDBY|NORMAL change SYS.INSTANCE$ (V$INSTANCE), only
	 * while ALTER_MODE_STATUS is 1.
	 */
	public static void setOguid(Connection conn, int oguid) throws SQLException {
		alterInstance(conn, "OGUID", oguid);
	}

	public static void alterMode(Connection conn, String mode) throws SQLException {
		alterInstance(conn, "MODE$", mode);
	}

	private static void alterInstance(Connection conn, String column, Object value) throws SQLException {
		if (!"1".equals(paraValue(conn, 1, "ALTER_MODE_STATUS"))) {
			throw new SQLException("ALTER_MODE_STATUS is not 1: " + column + " cannot be changed", "HY000");
		}
		try (PreparedStatement ps = conn.prepareStatement("UPDATE SYS.INSTANCE$ SET " + column + " = ?")) {
			ps.setObject(1, value);
			ps.executeUpdate();
		}
	}

	public static int page(Connection conn) throws SQLException {
		String size = paraValue(conn, 0, "info.PAGE_SIZE");
		// an in-memory database has no pages: its sizes count bytes
		return size == null ? 1 : Integer.parseInt(size);
	}

	/**
	 * H2 allocates by the page, so an extent holds one page.
	 */
	public static int extentSize() {
		return 1;
	}

	public static int caseSensitive(Connection conn) throws SQLException {
		return "true".equalsIgnoreCase(paraValue(conn, 0, "CASE_INSENSITIVE_IDENTIFIERS")) ? 0 : 1;
	}

	/**
	 * H2 keeps every string in Unicode.
	 */
	public static int unicode() {
		return 1;
	}

	public static String idCode(Connection conn) throws SQLException {
		return paraValue(conn, 0, "info.VERSION");
	}

	/**
	 * True when the condition is false or unknown.
	 */
	public static boolean lnnvl(Boolean condition) {
		return condition == null || !condition;
	}

	public static Integer len(String str) {
		return str == null ? null : str.length();
	}

	/**
	 * The login name (INFO6) or host (INFO8) of a database link, which SYSOBJECTS keeps as plain text.
	 */
	public static String linkInfo(String info) {
		return info;
	}

	/**
	 * ALTER USER name ACCOUNT LOCK|UNLOCK: LOCKED_STATUS of SYSUSERS becomes 1 (and LASTEST_LOCKED now) or 0.
	 */
	public static void accountLock(Connection conn, String name, boolean lock) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = ?")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next() && rs.getInt(1) == 0) throw new SQLException("invalid user name [" + name + "]", "42000");
			}
		}
		try (PreparedStatement ps = conn.prepareStatement(lock ? "MERGE INTO SYS.USERS$(NAME, LOCKED_STATUS, LASTEST_LOCKED) KEY(NAME) VALUES (?, 1, CURRENT_TIMESTAMP)"
				: "UPDATE SYS.USERS$ SET LOCKED_STATUS = 0 WHERE NAME = ?")) {
			ps.setString(1, name);
			ps.executeUpdate();
		}
	}

	public static String sessionSql(Connection conn, long sessId) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT EXECUTING_STATEMENT FROM INFORMATION_SCHEMA.SESSIONS WHERE SESSION_ID = ?")) {
			ps.setLong(1, sessId);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/**
	 * The process that runs the database: this one.
	 */
	public static ResultSet process(Connection conn) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("PNAME", Types.VARCHAR, 256, 0);
		result.addColumn("PID", Types.BIGINT, 19, 0);
		if (isColumnList(conn)) return result;
		ProcessHandle self = ProcessHandle.current();
		result.addRow(new File(self.info().command().orElse("java")).getName(), self.pid());
		return result;
	}

	/**
	 * The memory pools of the process that runs the database.
	 */
	public static ResultSet memPools(Connection conn) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("NAME", Types.VARCHAR, 128, 0);
		result.addColumn("ORG_SIZE", Types.BIGINT, 19, 0);
		result.addColumn("TOTAL_SIZE", Types.BIGINT, 19, 0);
		result.addColumn("TARGET_SIZE", Types.BIGINT, 19, 0);
		if (isColumnList(conn)) return result;
		for (java.lang.management.MemoryPoolMXBean pool : java.lang.management.ManagementFactory.getMemoryPoolMXBeans()) {
			java.lang.management.MemoryUsage usage = pool.getUsage();
			result.addRow(pool.getName(), usage.getInit(), usage.getCommitted(), usage.getMax());
		}
		return result;
	}

	public static ResultSet threads(Connection conn) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("ID", Types.BIGINT, 19, 0);
		result.addColumn("NAME", Types.VARCHAR, 256, 0);
		if (isColumnList(conn)) return result;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			result.addRow(thread.getId(), thread.getName());
		}
		return result;
	}

	/**
	 * Rows of SYSDEPENDENCIES: each view (ID) and the tables and views its text reads (REFED_ID).
	 */
	public static ResultSet dependencies(Connection conn) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("ID", Types.BIGINT, 19, 0);
		result.addColumn("REFED_ID", Types.BIGINT, 19, 0);
		result.addColumn("REFED_TYPE$", Types.VARCHAR, 10, 0);
		if (isColumnList(conn)) return result;
		List<String[]> views = new ArrayList<>();
		try (Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT TABLE_SCHEMA, TABLE_NAME, VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'SYS')")) {
			while (rs.next()) views.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
		}
		for (String[] view : views) {
			Set<String> names;
			try {
				names = TablesNamesFinder.findTables(view[2]);
			} catch (Exception e) {
				continue;
			}
			for (String name : names) {
				String[] parts = name.split("\\.");
				String schema = parts.length > 1 ? unquote(parts[parts.length - 2]) : view[0];
				String type = tableType(conn, schema, unquote(parts[parts.length - 1]));
				if (type != null) {
					result.addRow(id(conn, "TAB", view[0], view[1]), id(conn, "TAB", schema, unquote(parts[parts.length - 1])),
							"VIEW".equals(type) ? "VIEW" : "TABLE");
				}
			}
		}
		return result;
	}

	/**
	 * Rows of EXPLAIN FOR sql: one a table the statement reads; OPERATION is SLCT2 where the WHERE or
	 * ON clause filters the table, and then ADVICE_INFO names SCH.TAB(columns) when no index of the
	 * table starts with one of the filtered columns.
	 */
	public static ResultSet explain(Connection conn, String sql) throws Exception {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("OPERATION", Types.VARCHAR, 10, 0);
		result.addColumn("TABLE_NAME", Types.VARCHAR, 256, 0);
		result.addColumn("ADVICE_INFO", Types.VARCHAR, 1024, 0);
		if (isColumnList(conn)) return result;
		try (PreparedStatement stmt = DmDriver.translate(sql).prepare(conn, "EXPLAIN "); ResultSet rs = stmt.executeQuery()) {
			// H2 checks the statement as the server would
		}

		Map<String, String[]> tables = new LinkedHashMap<>();
		List<Expression> filters = new ArrayList<>();
		net.sf.jsqlparser.statement.Statement statement = CCJSqlParserUtil.parse(sql);
		if (statement instanceof PlainSelect) {
			PlainSelect select = (PlainSelect) statement;
			addTable(conn, tables, select.getFromItem());
			if (select.getJoins() != null) {
				for (Join join : select.getJoins()) {
					addTable(conn, tables, join.getRightItem());
					filters.addAll(join.getOnExpressions());
				}
			}
			filters.add(select.getWhere());
		} else if (statement instanceof Update) {
			addTable(conn, tables, ((Update) statement).getTable());
			filters.add(((Update) statement).getWhere());
		} else if (statement instanceof Delete) {
			addTable(conn, tables, ((Delete) statement).getTable());
			filters.add(((Delete) statement).getWhere());
		}

		Map<String[], Set<String>> filtered = new LinkedHashMap<>();
		for (String[] table : new LinkedHashSet<>(tables.values())) filtered.put(table, new LinkedHashSet<>());
		for (Expression filter : filters) {
			if (filter == null) continue;
			filter.accept(new ExpressionVisitorAdapter() {
				@Override
				public void visit(Column column) {
					String name = unquote(column.getColumnName());
					String[] table = column.getTable() != null && column.getTable().getName() != null
							? tables.get(unquote(column.getTable().getName())) : null;
					for (String[] candidate : filtered.keySet()) {
						if (table == null ? hasColumn(conn, candidate, name) : table == candidate) {
							filtered.get(candidate).add(name);
							break;
						}
					}
				}
			});
		}

		for (Map.Entry<String[], Set<String>> entry : filtered.entrySet()) {
			String[] table = entry.getKey();
			String fullName = table[0] + "." + table[1];
			if (entry.getValue().isEmpty()) {
				result.addRow("SCAN", fullName, null);
				continue;
			}
			boolean indexed = false;
			try (PreparedStatement ps = conn.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.INDEX_COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND ORDINAL_POSITION = 1")) {
				ps.setString(1, table[0]);
				ps.setString(2, table[1]);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) indexed |= entry.getValue().contains(rs.getString(1));
				}
			}
			result.addRow("SLCT2", fullName, indexed || !"BASE TABLE".equals(table[2]) ? null : fullName + "(" + String.join(",", entry.getValue()) + ")");
		}
		return result;
	}

	/**
	 * The time of a count of seconds since 1970-01-01 UTC.
	 */
	public static java.sql.Timestamp fromUnixtime(long seconds) {
		return new java.sql.Timestamp(seconds * 1000L);
	}

	/**
	 * The count of seconds since 1970-01-01 UTC of a time.
	 */
	public static Long unixTimestamp(java.sql.Timestamp time) {
		return time == null ? null : Math.floorDiv(time.getTime(), 1000L);
	}

	/**
	 * The one data file of the database (tablespace MAIN, id 4): its size and the pages its tables
	 * use, in pages of SYS.PAGE(); an in-memory database is as large as what it holds.
	 */
	public static ResultSet dataFiles(Connection conn) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("GROUP_ID", Types.INTEGER, 10, 0);
		result.addColumn("ID", Types.INTEGER, 10, 0);
		result.addColumn("PATH", Types.VARCHAR, 1024, 0);
		result.addColumn("TOTAL_SIZE", Types.BIGINT, 19, 0);
		result.addColumn("FREE_SIZE", Types.BIGINT, 19, 0);
		if (isColumnList(conn)) return result;
		int page = page(conn);
		long used = 0;
		try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT SUM(DISK_SPACE_USED(QUOTE_IDENT(TABLE_SCHEMA) || '.' || QUOTE_IDENT(TABLE_NAME))) "
				+ "FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE'")) {
			if (rs.next()) used = rs.getLong(1) / page;
		}
		// inside a function the connection's URL is jdbc:default:connection: the file comes from DATABASE_PATH()
		String path = null;
		try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT DATABASE_PATH(), DATABASE()")) {
			if (rs.next()) path = rs.getString(1) != null ? rs.getString(1) + ".mv.db" : "mem:" + rs.getString(2);
		}
		File file = new File(path);
		long total = Math.max(used, file.length() / page);
		result.addRow(4, 0, path, total, total - used);
		return result;
	}

	/**
	 * Pages the table (with its indexes) takes in the data file.
	 */
	public static long tableUsedPages(Connection conn, String schema, String table) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT DISK_SPACE_USED(QUOTE_IDENT(?) || '.' || QUOTE_IDENT(?))")) {
			ps.setString(1, schema);
			ps.setString(2, table);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) / page(conn) : 0;
			}
		}
	}

	/**
	 * Pages the index takes: H2 counts them with its table.
	 */
	public static long indexUsedPages(Connection conn, String schema, String index) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_SCHEMA = ? AND INDEX_NAME = ?")) {
			ps.setString(1, schema);
			ps.setString(2, index);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? tableUsedPages(conn, schema, rs.getString(1)) : 0;
			}
		}
	}

	/**
	 * SF_GET_SGUID: the database's id, a positive hash of its name and creation time.
	 */
	public static int sguid(Connection conn) throws SQLException {
		try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT ORA_HASH(NAME || CREATE_TIME, 2147483645) + 1 FROM SYS.DATABASE$")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * SF_GET_ENCRYPT_NAME: the stand-in's files are not encrypted.
	 */
	public static String encryptName() {
		return null;
	}

	/**
	 * BACKUP DATABASE|TABLESPACE ... TO name BACKUPSET 'path': the backup set is the folder path holding name.bak, the
	 * script of the whole database (H2's SCRIPT; the database has one tablespace, and an incremental backup holds all
	 * of it too), kept in BACKUPSET$, and backupset.info, the magic of the backup, which the dmrman stand-in (stubs/bin)
	 * checks and restores from. H2 keeps no archive logs and backs up no table alone.
	 */
	public static void backup(Connection conn, int range, int type, String name, String path) throws SQLException {
		if (range > 2) throw new SQLException("backup of " + (range == 3 ? "a table" : "archive logs") + " is not supported", "0A000");
		java.sql.Timestamp start = new java.sql.Timestamp(System.currentTimeMillis());
		File dir = new File(path);
		File file = new File(dir, name + ".bak");
		if (!dir.isDirectory() && !dir.mkdirs()) throw new SQLException("cannot create the backup set " + dir, "58030");
		try {
			Files.writeString(new File(dir, "backupset.info").toPath(),
					"bak_magic: " + (ThreadLocalRandom.current().nextInt(Integer.MAX_VALUE) + 1) + "\n");
		} catch (IOException e) {
			throw new SQLException("cannot create the backup set " + dir, "58030", e);
		}
		try (PreparedStatement ps = conn.prepareStatement("SCRIPT TO ?")) {
			ps.setString(1, file.getPath());
			ps.execute();
		}
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS.BACKUPSET$(BACKUP_NAME, BACKUP_PATH, \"RANGE#\", TYPE, START_TIME, BACKUP_TIME, "
				+ "FILE_NAME, BKP_LEN) VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ?)")) {
			ps.setString(1, name);
			ps.setString(2, dir.getPath());
			ps.setInt(3, range);
			ps.setInt(4, type);
			ps.setTimestamp(5, start);
			ps.setString(6, file.getPath());
			ps.setLong(7, file.length());
			ps.executeUpdate();
		}
	}

	/**
	 * SF_BAKSET_CHECK: true when each file of the backup set is still there, as long as it was written.
	 */
	public static boolean checkBackupset(Connection conn, String device, String path) throws SQLException {
		boolean valid = false;
		try (PreparedStatement ps = conn.prepareStatement("SELECT FILE_NAME, BKP_LEN FROM SYS.BACKUPSET$ WHERE BACKUP_PATH = ?")) {
			ps.setString(1, path);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					if (new File(rs.getString(1)).length() != rs.getLong(2)) return false;
					valid = true;
				}
			}
		}
		return valid;
	}

	/**
	 * V$RLOG_RAFT_INFO.RAFT_SHADOW: 1 when the server stand-in of the session answers that its database was restored as a
	 * shadow replica (RESTORE .. TO SHADOW of the dmrman stand-in), else 0.
	 */
	public static int raftShadow(Connection conn) throws SQLException {
		try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT @SERVER")) {
			return rs.next() && rs.getString(1) != null && "1".equals(DmDriver.tell(rs.getString(1), "SHADOW")) ? 1 : 0;
		} catch (IOException e) {
			// no server stand-in listens for this database: it has no database folder
			return 0;
		}
	}

	/**
	 * Rows of V$SQL_PLAN: the plan of each statement kept in V$SQL_HISTORY, one row a table it reads (the rows of
	 * EXPLAIN FOR); a statement that H2 cannot explain any more has none.
	 */
	public static ResultSet sqlPlans(Connection conn) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("SQL_ID", Types.BIGINT, 19, 0);
		result.addColumn("SQLSTR", Types.VARCHAR, Integer.MAX_VALUE, 0);
		result.addColumn("OPERATION", Types.VARCHAR, 10, 0);
		result.addColumn("TABLE_NAME", Types.VARCHAR, 256, 0);
		if (isColumnList(conn)) return result;
		Map<Long, String> statements = new LinkedHashMap<>();
		try (Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT DISTINCT SQL_ID, TOP_SQL_TEXT FROM SYS.V$SQL_HISTORY WHERE COMMAND_TYPE IN (2, 3, 7, 8)")) {
			while (rs.next()) statements.put(rs.getLong(1), rs.getString(2));
		}
		for (Map.Entry<Long, String> statement : statements.entrySet()) {
			try (ResultSet plan = explain(conn, statement.getValue())) {
				while (plan.next()) result.addRow(statement.getKey(), statement.getValue(), plan.getString(1), plan.getString(2));
			} catch (Exception e) {
				// a statement whose tables are gone, or that names them from another schema, has no plan here
			}
		}
		return result;
	}

	private static void addTable(Connection conn, Map<String, String[]> tables, FromItem item) throws SQLException {
		if (!(item instanceof Table)) return;
		Table table = (Table) item;
		String schema = table.getSchemaName() != null ? unquote(table.getSchemaName()) : conn.getSchema();
		String name = unquote(table.getName());
		String type = tableType(conn, schema, name);
		if (type == null) return;
		String[] entry = new String[] { schema, name, type };
		tables.put(name, entry);
		if (table.getAlias() != null) tables.put(unquote(table.getAlias().getName()), entry);
	}

	private static String tableType(Connection conn, String schema, String name) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?")) {
			ps.setString(1, schema);
			ps.setString(2, name);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	private static boolean hasColumn(Connection conn, String[] table, String column) {
		try (PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?")) {
			ps.setString(1, table[0]);
			ps.setString(2, table[1]);
			ps.setString(3, column);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		} catch (SQLException e) {
			return false;
		}
	}

	private static long id(Connection conn, String kind, String schema, String name) throws SQLException {
		// the same hash as the table ids of dictionary.sql
		try (PreparedStatement ps = conn.prepareStatement("SELECT ORA_HASH(?, 16777215)")) {
			ps.setString(1, kind + "." + schema + "." + name);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	// ---- cluster state that deploy sets (the tables of dictionary.sql: ARCH$, MAL$, DPC_...$, RAFT$) ----

	/**
	 * ALTER DATABASE ADD|DELETE ARCHIVELOG 'DEST= name, TYPE= type[, ARCH_TIMER_NAME= timer]': adds or removes the
	 * archive to DEST; adding one that is there, or removing one that is not, fails with code -806 or -953.
	 */
	public static void archivelog(Connection conn, boolean add, String settings) throws SQLException {
		Map<String, String> values = new LinkedHashMap<>();
		for (String item : settings.split(",")) {
			if (item.indexOf('=') > 0) values.put(item.substring(0, item.indexOf('=')).trim().toUpperCase(), item.substring(item.indexOf('=') + 1).trim());
		}
		String dest = values.get("DEST");
		int rows = add ? update(conn, "INSERT INTO SYS.ARCH$ SELECT ?, ?, ?, 'Y' FROM DUAL WHERE NOT EXISTS(SELECT 1 FROM SYS.ARCH$ WHERE ARCH_DEST = ?)",
				dest, values.get("TYPE"), values.get("ARCH_TIMER_NAME"), dest) : update(conn, "DELETE FROM SYS.ARCH$ WHERE ARCH_DEST = ?", dest);
		if (rows == 0) throw new SQLException("archive " + dest + (add ? " exists" : " does not exist"), "HY000", add ? -806 : -953);
	}

	/**
	 * SP_SET_ARCH_STATUS(dest, status): the archive to dest becomes valid (0) or invalid.
	 */
	public static void setArchStatus(Connection conn, String dest, int status) throws SQLException {
		if (update(conn, "UPDATE SYS.ARCH$ SET ARCH_IS_VALID = ? WHERE ARCH_DEST = ?", status == 0 ? "Y" : "N", dest) == 0) {
			throw new SQLException("archive " + dest + " does not exist", "HY000", -953);
		}
	}

	/**
	 * SP_ADD_TIMER(name, type, month or week interval, sub interval, minute interval, start time, end time, during start
	 * date, during end date, no end date flag, describe, is valid): keeps the timer in SYS.TIMER$; a name that is taken
	 * fails with code -828. SP_DROP_TIMER(name) removes it; one that is not there fails with code -823.
	 */
	public static void addTimer(Connection conn, String name, int type, int freqMonthWeekInterval, int freqSubInterval, int freqMinuteInterval,
			String startTime, String endTime, String duringStartDate, String duringEndDate, int noEndDateFlag, String describe, int isValid)
			throws SQLException {
		if (update(conn, "INSERT INTO SYS.TIMER$ SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? FROM DUAL WHERE NOT EXISTS(SELECT 1 FROM SYS.TIMER$ WHERE NAME = ?)",
				name, type, freqMonthWeekInterval, freqSubInterval, freqMinuteInterval, startTime, endTime, duringStartDate, duringEndDate,
				noEndDateFlag, describe, isValid, name) == 0) {
			throw new SQLException("timer " + name + " exists", "HY000", -828);
		}
	}

	public static void dropTimer(Connection conn, String name) throws SQLException {
		if (update(conn, "DELETE FROM SYS.TIMER$ WHERE NAME = ?", name) == 0) throw new SQLException("timer " + name + " does not exist", "HY000", -823);
	}

	/**
	 * SF_MAL_CONFIG(flag, mode): flag 0 ends a MAL configuration, dropping the entries it did not apply.
	 */
	public static int malConfig(Connection conn, int flag, int mode) throws SQLException {
		if (flag == 0) update(conn, "DELETE FROM SYS.MAL$ WHERE NOT APPLIED");
		return 0;
	}

	/**
	 * SF_MAL_INST_ADD(name, instance, host, port, instance host, instance port, dw port, link magic, instance dw port):
	 * a MAL entry (in place of one of the same name), in V$DM_MAL_INI once SF_MAL_CONFIG_APPLY applies it.
	 */
	public static int malInstAdd(Connection conn, String name, String instName, String host, int port, String instHost, int instPort,
			int dwPort, int linkMagic, int instDwPort) throws SQLException {
		update(conn, "MERGE INTO SYS.MAL$ KEY(MAL_NAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, FALSE)", name, instName, host, port, instHost, instPort, dwPort,
				linkMagic, instDwPort);
		return 0;
	}

	public static int malConfigApply(Connection conn) throws SQLException {
		update(conn, "UPDATE SYS.MAL$ SET APPLIED = TRUE");
		return 0;
	}

	/**
	 * SP_CREATE_DPC_RAFT(type, name): a raft group of BPs or SPs.
	 */
	public static void createDpcRaft(Connection conn, String type, String name) throws SQLException {
		update(conn, "INSERT INTO SYS.DPC_RAFT$ VALUES (?, ?)", name, type);
	}

	/**
	 * SP_CREATE_DPC_INSTANCE(raft, name, type, ap port, port, inner ip, outer ip, mode, flag, description[, priority]):
	 * an MP (no raft: one named for it, as a redeploy does, is not kept), BP or SP instance; the raft must exist.
	 */
	public static void createDpcInstance(Connection conn, String raft, String name, String type, int apPort, int port, String innerIp,
			String outerIp, String mode, int flag, String desc, Integer priority) throws SQLException {
		update(conn, "INSERT INTO SYS.DPC_INSTANCE$ VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", name, "MP".equals(type) ? null : raft, type, apPort, port,
				innerIp, outerIp, mode, flag, desc, priority);
	}

	public static void createDpcInstance(Connection conn, String raft, String name, String type, int apPort, int port, String innerIp,
			String outerIp, String mode, int flag, String desc) throws SQLException {
		createDpcInstance(conn, raft, name, type, apPort, port, innerIp, outerIp, mode, flag, desc, null);
	}

	public static void createDpcBpGroup(Connection conn, String name, String desc) throws SQLException {
		update(conn, "INSERT INTO SYS.DPC_BP_GROUP$ VALUES (?, ?)", name, desc);
	}

	public static void bpGroupAddRaft(Connection conn, String group, String raft) throws SQLException {
		update(conn, "INSERT INTO SYS.DPC_BP_GROUP_RAFT$ VALUES (?, ?)", group, raft);
	}

	/**
	 * SP_CREATE_DPC_RAFT_WITH_TENANT(type, name, tenant): a raft group of BPs or SPs that belongs to the tenant.
	 */
	public static void createDpcRaftWithTenant(Connection conn, String type, String name, String tenant) throws SQLException {
		createDpcRaft(conn, type, name);
		update(conn, "INSERT INTO SYS.DPC_TENANT_RAFT$ VALUES (?, ?)", name, tenant);
	}

	/**
	 * SP_DROP_DPC_BP_RAFT(name): the raft group leaves its BP groups and is dropped; its instances must be dropped first.
	 */
	public static void dropDpcBpRaft(Connection conn, String name) throws SQLException {
		update(conn, "DELETE FROM SYS.DPC_BP_GROUP_RAFT$ WHERE RAFT_NAME = ?", name);
		dpcChange(conn, "raft " + name, "DELETE FROM SYS.DPC_RAFT$ WHERE NAME = ?", name);
	}

	/**
	 * SP_DROP_DPC_INSTANCE(name): the instance is dropped, and leaves its fault domain.
	 */
	public static void dropDpcInstance(Connection conn, String name) throws SQLException {
		dpcChange(conn, "instance " + name, "DELETE FROM SYS.DPC_INSTANCE$ WHERE NAME = ?", name);
	}

	/**
	 * SP_ALTER_DPC_INSTANCE(name, mode, x, y): the instance's mode (NORMAL, STANDBY) becomes mode; x and y are not kept.
	 */
	public static void alterDpcInstance(Connection conn, String name, String mode, int x, int y) throws SQLException {
		dpcChange(conn, "instance " + name, "UPDATE SYS.DPC_INSTANCE$ SET MODE$ = ? WHERE NAME = ?", mode, name);
	}

	/**
	 * SP_MODIFY_DPC_INSTANCE(name, inner ip, outer ip, ap port, port[, priority]): the instance takes each value that is
	 * not empty.
	 */
	public static void modifyDpcInstance(Connection conn, String name, String innerIp, String outerIp, String apPort, String port, Integer priority)
			throws SQLException {
		dpcChange(conn, "instance " + name, "UPDATE SYS.DPC_INSTANCE$ SET INNER_IP = NVL(?, INNER_IP), OUTER_IP = NVL(?, OUTER_IP), "
				+ "AP_PORT = NVL(?, AP_PORT), PORT = NVL(?, PORT), PRIORITY = NVL(?, PRIORITY) WHERE NAME = ?", innerIp, outerIp, apPort, port, priority, name);
	}

	public static void modifyDpcInstance(Connection conn, String name, String innerIp, String outerIp, String apPort, String port) throws SQLException {
		modifyDpcInstance(conn, name, innerIp, outerIp, apPort, port, null);
	}

	/**
	 * SP_MODIFY_DPC_INSTANCE(name, 'CFG_PORT', port): the MP's configuration port.
	 */
	public static void modifyDpcInstance(Connection conn, String name, String item, int value) throws SQLException {
		if (!"CFG_PORT".equalsIgnoreCase(item)) throw new SQLException("invalid item " + item, "HY000");
		update(conn, "MERGE INTO SYS.DPC_INSTANCE_CFG$ KEY(NAME) VALUES (?, ?)", name, value);
	}

	public static void createTenant(Connection conn, String name, String desc) throws SQLException {
		dpcCreate(conn, "INSERT INTO SYS.DPC_TENANT$ VALUES (?, ?)", name, desc);
	}

	public static void dropTenant(Connection conn, String name) throws SQLException {
		dpcChange(conn, "tenant " + name, "DELETE FROM SYS.DPC_TENANT$ WHERE NAME = ?", name);
	}

	/**
	 * SP_CREATE_DPC_DISTRICT(name, desc), SP_CREATE_DPC_CENTER(name, commit flag, district, desc),
	 * SP_CREATE_DPC_DOMAIN(name, priority, center, desc): a district, a data center in a district, a fault domain in a
	 * center (mode 0); a name that is taken fails with code -7027.
	 */
	public static void createDpcDistrict(Connection conn, String name, String desc) throws SQLException {
		dpcCreate(conn, "INSERT INTO SYS.DPC_DISTRICT$(NAME, DESCRIPTION) VALUES (?, ?)", name, desc);
	}

	public static void createDpcCenter(Connection conn, String name, int commitFlag, String district, String desc) throws SQLException {
		dpcCreate(conn, "INSERT INTO SYS.DPC_CENTER$(NAME, COMMIT_FLAG, DISTRICT_ID, DESCRIPTION) SELECT ?, ?, ID, ? FROM SYS.DPC_DISTRICT$ WHERE NAME = ?",
				name, commitFlag, desc, district);
	}

	public static void createDpcDomain(Connection conn, String name, int priority, String center, String desc) throws SQLException {
		dpcCreate(conn, "INSERT INTO SYS.DPC_DOMAIN$(NAME, PRIORITY, CENTER_ID, DESCRIPTION) SELECT ?, ?, ID, ? FROM SYS.DPC_CENTER$ WHERE NAME = ?",
				name, priority, desc, center);
	}

	/**
	 * SP_DROP_DPC_DISTRICT|CENTER|DOMAIN(name): a district or center without centers or domains; a domain with its members.
	 */
	public static void dropDpcDistrict(Connection conn, String name) throws SQLException {
		dpcChange(conn, "district " + name, "DELETE FROM SYS.DPC_DISTRICT$ WHERE NAME = ?", name);
	}

	public static void dropDpcCenter(Connection conn, String name) throws SQLException {
		dpcChange(conn, "center " + name, "DELETE FROM SYS.DPC_CENTER$ WHERE NAME = ?", name);
	}

	public static void dropDpcDomain(Connection conn, String name) throws SQLException {
		dpcChange(conn, "domain " + name, "DELETE FROM SYS.DPC_DOMAIN$ WHERE NAME = ?", name);
	}

	/**
	 * SP_MODIFY_DPC_DISTRICT|CENTER|DOMAIN(id, item, value): the item (NAME, DESCRIPTION; a center's COMMIT_FLAG; a domain's
	 * MODE, PRIORITY) of the one with that id takes the value.
	 */
	public static void modifyDpcDistrict(Connection conn, int id, String item, String value) throws SQLException {
		dpcModify(conn, "DPC_DISTRICT$", id, item, value, "NAME", "DESCRIPTION");
	}

	public static void modifyDpcCenter(Connection conn, int id, String item, String value) throws SQLException {
		dpcModify(conn, "DPC_CENTER$", id, item, value, "NAME", "DESCRIPTION", "COMMIT_FLAG");
	}

	public static void modifyDpcDomain(Connection conn, int id, String item, String value) throws SQLException {
		dpcModify(conn, "DPC_DOMAIN$", id, item, value, "NAME", "DESCRIPTION", "MODE", "PRIORITY");
	}

	/**
	 * SP_DPC_DOMAIN_ADD_INSTANCE(domain, instance): the instance joins the fault domain; one that is in a domain fails
	 * with code -3941.
	 */
	public static void dpcDomainAddInstance(Connection conn, String domain, String instance) throws SQLException {
		if (update(conn, "INSERT INTO SYS.DPC_DOMAIN_INSTANCE$ SELECT ID, ? FROM SYS.DPC_DOMAIN$ WHERE NAME = ? "
				+ "AND NOT EXISTS(SELECT 1 FROM SYS.DPC_DOMAIN_INSTANCE$ WHERE INST_NAME = ?)", instance, domain, instance) == 0) {
			throw new SQLException("instance " + instance + " is in a domain, or domain " + domain + " does not exist", "HY000", -3941);
		}
	}

	public static void dpcDomainDropInstance(Connection conn, String domain, String instance) throws SQLException {
		dpcChange(conn, "instance " + instance + " of domain " + domain, "DELETE FROM SYS.DPC_DOMAIN_INSTANCE$ WHERE INST_NAME = ? "
				+ "AND DOMAIN_ID = (SELECT ID FROM SYS.DPC_DOMAIN$ WHERE NAME = ?)", instance, domain);
	}

	private static void dpcCreate(Connection conn, String sql, Object... values) throws SQLException {
		try {
			if (update(conn, sql, values) == 0) throw new SQLException(values[values.length - 1] + " does not exist", "HY000");
		} catch (SQLException e) {
			if ("23505".equals(e.getSQLState())) throw new SQLException(values[0] + " exists", "HY000", -7027, e);
			throw e;
		}
	}

	private static void dpcModify(Connection conn, String table, int id, String item, String value, String... items) throws SQLException {
		if (!Arrays.asList(items).contains(item.toUpperCase())) throw new SQLException("invalid item " + item, "HY000");
		dpcChange(conn, table + " " + id, "UPDATE SYS." + table + " SET " + item.toUpperCase() + " = ? WHERE ID = ?", value, id);
	}

	private static void dpcChange(Connection conn, String what, String sql, Object... values) throws SQLException {
		if (update(conn, sql, values) == 0) throw new SQLException(what + " does not exist", "HY000");
	}

	/**
	 * SP_RAFT_SUSPEND_THREAD(): the leader stops its work and leads no longer (mode STANDBY) until it is resumed.
	 */
	public static void raftSuspend(Connection conn) throws SQLException {
		if (update(conn, "UPDATE SYS.INSTANCE$ SET MODE$ = 'STANDBY' WHERE MODE$ = 'PRIMARY'") == 0) {
			throw new SQLException("the instance is not the leader", "HY000");
		}
		update(conn, "UPDATE SYS.RAFT$ SET SUSPENDED = TRUE");
	}

	/**
	 * SP_RAFT_SWITCHOVER(): a standby takes the lead.
	 */
	public static void raftSwitchover(Connection conn) throws SQLException {
		if (update(conn, "UPDATE SYS.INSTANCE$ SET MODE$ = 'PRIMARY' WHERE MODE$ = 'STANDBY' AND NOT (SELECT SUSPENDED FROM SYS.RAFT$)") == 0) {
			throw new SQLException("the instance is not a standby that can take the lead", "HY000");
		}
	}

	/**
	 * SP_RAFT_RESUME_THREAD(name): a suspended leader resumes its work and its lead.
	 */
	public static void raftResume(Connection conn, String name) throws SQLException {
		if (update(conn, "UPDATE SYS.RAFT$ SET SUSPENDED = FALSE WHERE SUSPENDED") > 0) {
			update(conn, "UPDATE SYS.INSTANCE$ SET MODE$ = 'PRIMARY'");
		}
	}

	/**
	 * SP_ADD_RAFT_LEARNER(name, ip, port, self id): the leader gets a learner, a member that receives the log but does not vote.
	 */
	public static void addRaftLearner(Connection conn, String name, String ip, int port, int selfId) throws SQLException {
		update(conn, "MERGE INTO SYS.RAFT_NODE$(NAME, ARCH_TYPE, IP, PORT, SELF_ID) KEY(NAME) VALUES (?, 'LEARNER', ?, ?, ?)", name, ip, port, selfId);
	}

	/**
	 * SP_DELETE_RAFT_LEARNER(name): the learner of that name, if there is one, leaves.
	 */
	public static void deleteRaftLearner(Connection conn, String name) throws SQLException {
		update(conn, "DELETE FROM SYS.RAFT_NODE$ WHERE NAME = ? AND ARCH_TYPE = 'LEARNER'", name);
	}

	/**
	 * SP_ALTER_RAFT_NODE('A/B/C'): the members named are the raft: learners named become voting members (RAFT), members
	 * not named leave.
	 */
	public static void alterRaftNode(Connection conn, String names) throws SQLException {
		String list = "/" + names + "/";
		update(conn, "DELETE FROM SYS.RAFT_NODE$ WHERE POSITION('/' || NAME || '/', ?) = 0", list);
		update(conn, "UPDATE SYS.RAFT_NODE$ SET ARCH_TYPE = 'RAFT' WHERE ARCH_TYPE = 'LEARNER'");
	}

	/**
	 * SP_SET_RAFT_ASYNC_INTERVAL(name, seconds): the interval at which the leader recovers the member asynchronously.
	 */
	public static void setRaftAsyncInterval(Connection conn, String name, int seconds) throws SQLException {
		update(conn, "MERGE INTO SYS.RAFT_NODE$(NAME, ASYNC_INTERVAL) KEY(NAME) VALUES (?, ?)", name, seconds);
	}

	/**
	 * SP_ADD_RAFT_NODE_FOR_SINGLE(name, ip, port, self id, center id): a single instance gets a raft member before it
	 * becomes a raft (SP_SINGLE_TO_RAFT).
	 */
	public static void addRaftNodeForSingle(Connection conn, String name, String ip, int port, int selfId, int centerId) throws SQLException {
		update(conn, "MERGE INTO SYS.RAFT_NODE$(NAME, ARCH_TYPE, IP, PORT, SELF_ID, CENTER_ID) KEY(NAME) VALUES (?, 'RAFT', ?, ?, ?, ?)", name, ip, port,
				selfId, centerId);
	}

	/**
	 * SP_DELETE_RAFT_NODE_FOR_SINGLE(name): the member of that name, if there is one, leaves.
	 */
	public static void deleteRaftNodeForSingle(Connection conn, String name) throws SQLException {
		update(conn, "DELETE FROM SYS.RAFT_NODE$ WHERE NAME = ?", name);
	}

	/**
	 * SP_SINGLE_TO_RAFT(xmal heartbeat, raft heartbeat, vote interval, ip, port, self id, center id): the instance becomes
	 * a member of a raft with its members (V$ARCH_SYS).
	 */
	public static void singleToRaft(Connection conn, int xmalHb, int raftHb, int vote, String ip, int port, int selfId, int centerId) throws SQLException {
		update(conn, "DELETE FROM SYS.RAFT_SYS$");
		update(conn, "INSERT INTO SYS.RAFT_SYS$ VALUES (?, ?, ?, ?, ?, ?, ?)", xmalHb, raftHb, vote, ip, port, selfId, centerId);
	}

	/**
	 * SP_RAFT_TO_SINGLE(): the instance leaves its raft with all its members and is a single instance again.
	 */
	public static void raftToSingle(Connection conn) throws SQLException {
		update(conn, "DELETE FROM SYS.RAFT_NODE$");
		update(conn, "DELETE FROM SYS.RAFT_SYS$");
	}

	/**
	 * A block BEGIN s1; s2; ... END: each statement in turn (split as the agent splits scripts), as the driver runs it.
	 */
	public static void block(Connection conn, String body) throws SQLException {
		for (String stmt : SQLUtil.splitSqls(body, null)) {
			try (PreparedStatement ps = DmDriver.translate(stmt).prepare(conn, "")) {
				ps.execute();
			}
		}
	}

	/**
	 * CREATE TABLESPACE name DATAFILE .. SIZE .. WITH HUGE PATH 'path' STORAGE (ON raft): a hybrid tablespace stored on the
	 * BP raft (DPC_TABLESPACE, and DPC_HTS for its huge part).
	 */
	public static void createTablespace(Connection conn, String name, String hugePath, String raft) throws SQLException {
		knowRaft(conn, raft);
		update(conn, "INSERT INTO SYS.DPC_TABLESPACE$ VALUES (?, ?, ?)", name, raft, hugePath);
	}

	/**
	 * ALTER TABLESPACE name MOVE TO raft [ONLINE|OFFLINE]: the tablespace is stored on another BP raft.
	 */
	public static void moveTablespace(Connection conn, String name, String raft) throws SQLException {
		knowRaft(conn, raft);
		if (update(conn, "UPDATE SYS.DPC_TABLESPACE$ SET RAFT_NAME = ? WHERE NAME = ?", raft, name) == 0) {
			throw new SQLException("invalid tablespace name [" + name + "]", "42000");
		}
	}

	/**
	 * DROP TABLESPACE [IF EXISTS] name.
	 */
	public static void dropTablespace(Connection conn, String name, boolean ifExists) throws SQLException {
		if (update(conn, "DELETE FROM SYS.DPC_TABLESPACE$ WHERE NAME = ?", name) == 0 && !ifExists) {
			throw new SQLException("invalid tablespace name [" + name + "]", "42000");
		}
	}

	/**
	 * The nodes of the stand-in do not share the catalog of their MP: a BP raft that a tablespace is stored on becomes
	 * known to the node that keeps the tablespace (DPC_BP_RAFT).
	 */
	private static void knowRaft(Connection conn, String raft) throws SQLException {
		update(conn, "INSERT INTO SYS.DPC_RAFT$(NAME, TYPE$) SELECT ?, 'BP' FROM DUAL WHERE NOT EXISTS(SELECT 1 FROM SYS.DPC_RAFT$ WHERE NAME = ?)", raft, raft);
	}

	private static int update(Connection conn, String sql, Object... values) throws SQLException {
		try (PreparedStatement ps = new DmDriver.Translation(sql, values).prepare(conn, "")) {
			return ps.executeUpdate();
		}
	}

	private static boolean isColumnList(Connection conn) throws SQLException {
		return "jdbc:columnlist:connection".equals(conn.getMetaData().getURL());
	}

	/**
	 * A name as the server keeps it: a quoted one as written (its doubled quotes single), another in upper case.
	 */
	static String unquote(String name) {
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) return name.substring(1, name.length() - 1).replace("\"\"", "\"");
		return name.toUpperCase();
	}

	static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
