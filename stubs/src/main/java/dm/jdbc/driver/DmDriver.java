/*
 * STAND-IN for the database maker's JDBC driver and server (neither is to be had).
 *
 * Accepts jdbc:dm://host[:port][/...][?key=value&...] URLs and hands each connection on to an
 * embedded H2 database (Oracle mode) named after host:port (port 5236 when absent):
 * - the files live in the folder set by the system property dm.stub.dir (default
 *   <java.io.tmpdir>/dmstub), or in memory when dm.stub.memory=true (tests);
 * - a new database gets the user SYSDBA/SYSDBA (H2 checks users and passwords, so a wrong one fails
 *   to connect, with the database's code -2501) and the dictionary script dictionary.sql (schema SYS:
 *   V$..., SYS... views over H2's own catalog and state, SF_.../SP_... routines of DmDictionary);
 * - user and password come from the properties or from the URL (user/username, password);
 * - every statement without the hint enable_monitor(0) is kept in V$SQL_HISTORY with its statistics in
 *   V$SQL_STAT_HISTORY (or, when it fails, in V$RUNTIME_ERR_HISTORY), every session in V$SESSION_HISTORY;
 * - a few SQL forms H2 lacks are rewritten: EXPLAIN FOR, SELECT TOP n, LISTAGG2, BIGDATEDIFF(.., now), the
 *   operators >> and &, a bare call of an SP_/SF_ routine, ALTER DATABASE PRIMARY|STANDBY|NORMAL,
 *   ALTER USER name ACCOUNT LOCK|UNLOCK (a locked user cannot connect), ALTER DATABASE ADD|DELETE ARCHIVELOG,
 *   ALTER DATABASE ADD NODE LOGFILE 'path' SIZE n[, ...] (taken, no file is made),
 *   BACKUP DATABASE|TABLESPACE ... TO name BACKUPSET 'path' (DmDictionary.backup), a block BEGIN s1; s2; .. END
 *   (each statement in turn), CREATE TABLESPACE .. WITH HUGE PATH .. STORAGE (ON raft), ALTER TABLESPACE .. MOVE TO
 *   raft, DROP TABLESPACE [IF EXISTS] name (DmDictionary.createTablespace, moveTablespace, dropTablespace); the
 *   values a rewrite takes from the text are bound as parameters;
 * - SHUTDOWN NORMAL|IMMEDIATE|ABORT sends the line "SHUTDOWN" to host:port, where the server
 *   stand-in (stubs/bin/dmserver) listens and then exits; a parameter set for the ini file (scope 1 or 2) is sent
 *   there as "SET name value", and the server writes it to its dm.ini; the instance takes the name that the server
 *   answers to "NAME" (the INSTANCE_NAME of its dm.ini), else the database's;
 * - on a DPC node a statement on the cluster's DPC catalog (DPC_TENANT, DPC_INSTANCE, ..., SP_CREATE_/DROP_TENANT,
 *   SP_..._DPC_...) runs on the database of the node's MP, found through the server stand-ins (mp.ini).
 */
package dm.jdbc.driver;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DmDriver implements Driver {

	public static final String PREFIX = "jdbc:dm://";
	public static final String DIR_PROPERTY = "dm.stub.dir";
	public static final String MEMORY_PROPERTY = "dm.stub.memory";
	public static final String NO_MONITOR_HINT = "enable_monitor(0)";

	private static final Set<String> READY = ConcurrentHashMap.newKeySet();
	private static final Set<String> NAMED = ConcurrentHashMap.newKeySet();
	private static final AtomicLong EXECUTE_ID = new AtomicLong(System.currentTimeMillis() % 1000000L * 1000L);
	private static final com.sun.management.ThreadMXBean THREADS = (com.sun.management.ThreadMXBean) java.lang.management.ManagementFactory.getThreadMXBean();

	private static final Pattern EXPLAIN_FOR = Pattern.compile("^\\s*((?:/\\*.*?\\*/\\s*)*)explain\\s+for\\s+(.*?)[\\s;]*$",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern TOP = Pattern.compile("\\bselect\\s+top\\s+(\\d+)\\s", Pattern.CASE_INSENSITIVE);
	private static final Pattern SHIFT = Pattern.compile("\\(\\s*([\\w.$]+)\\s*>>\\s*(\\d+)\\s*\\)");
	private static final Pattern BARE_SHIFT = Pattern.compile("([\\w.$]+)\\s*>>\\s*(\\d+)");
	private static final Pattern DATEDIFF_NOW = Pattern.compile("(?i)bigdatediff\\(([^,()]+),([^,()]+),\\s*now\\s*\\)");
	private static final Pattern BIT_AND = Pattern.compile("([\\w.$]+(?:\\([^()]*\\))?)\\s*&\\s*(0[xX][0-9a-fA-F]+|\\d+)");
	private static final Pattern BARE_CALL = Pattern.compile("^\\s*((?:SYS\\.)?S[PF]_\\w+\\s*\\(.*\\))[\\s;]*$",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern ALTER_MODE = Pattern.compile("^\\s*alter\\s+database\\s+(primary|standby|normal)[\\s;]*$",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern ACCOUNT_LOCK = Pattern.compile("^\\s*alter\\s+user\\s+(\"[^\"]+\"|\\w+)\\s+account\\s+(lock|unlock)[\\s;]*$",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern ARCHIVELOG = Pattern.compile("^\\s*alter\\s+database\\s+(add|delete)\\s+archivelog\\s+'((?:[^']|'')*)'[\\s;]*$",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern ADD_NODE_LOGFILE = Pattern.compile(
			"^\\s*alter\\s+database\\s+add\\s+node\\s+logfile\\s+'(?:[^']|'')*'\\s+size\\s+\\d+(?:\\s*,\\s*'(?:[^']|'')*'\\s+size\\s+\\d+)*[\\s;]*$",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern BLOCK = Pattern.compile("^\\s*begin\\s(.*)\\bend[\\s;]*$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern BACKUP = Pattern.compile("^\\s*((?:/\\*.*?\\*/\\s*)*)backup\\s+(database|tablespace|table|archivelog)\\b(.*?)[\\s;]*$",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern BACKUP_TO = Pattern.compile("\\bto\\s+\"((?:[^\"]|\"\")*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern BACKUPSET = Pattern.compile("\\bbackupset\\s+'((?:[^']|'')*)'", Pattern.CASE_INSENSITIVE);
	private static final Pattern CREATE_TABLESPACE = Pattern.compile("^\\s*create\\s+tablespace\\s+(\"(?:[^\"]|\"\")+\"|\\w+)\\s+datafile\\s+'(?:[^']|'')*'"
			+ "\\s+size\\s+\\d+\\s+with\\s+huge\\s+path\\s+'((?:[^']|'')*)'\\s+storage\\s*\\(\\s*on\\s+(\"(?:[^\"]|\"\")+\"|\\w+)\\s*\\)[\\s;]*$",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern MOVE_TABLESPACE = Pattern.compile(
			"^\\s*alter\\s+tablespace\\s+(\"(?:[^\"]|\"\")+\"|\\w+)\\s+move\\s+to\\s+(\"(?:[^\"]|\"\")+\"|\\w+)(?:\\s+(?:online|offline))?[\\s;]*$",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern DROP_TABLESPACE = Pattern.compile("^\\s*drop\\s+tablespace\\s+(if\\s+exists\\s+)?(\"(?:[^\"]|\"\")+\"|\\w+)[\\s;]*$",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern LISTAGG2 = Pattern.compile("(?i)\\blistagg2\\s*\\(");
	private static final Pattern COMMENT = Pattern.compile("/\\*.*?\\*/|--[^\\n]*", Pattern.DOTALL);
	private static final Pattern SHUTDOWN = Pattern.compile("^\\s*shutdown(\\s+(normal|immediate|abort))?[\\s;]*$",
			Pattern.CASE_INSENSITIVE);
	/** The cluster's DPC catalog (tenants, instances, rafts, districts, centers, domains), which its MP keeps; tablespaces stay the node's. */
	private static final Pattern DPC_CATALOG = Pattern.compile("(?i)\\b(?:V\\$)?DPC_(?:INSTANCE|BP_RAFT|EDCT_INSTANCE|TENANT|DISTRICT|CENTER|DOMAIN)\\b"
			+ "|\\bSP_(?:CREATE|DROP|MODIFY|ALTER)_(?:DPC_\\w+|TENANT)\\b|\\bSP_DPC_DOMAIN_\\w+|\\bSP_BP_GROUP_ADD_RAFT\\b");
	private static final Pattern DPC_TABLESPACES = Pattern.compile("(?i)\\bDPC_(?:TABLESPACE|HTS)\\b");

	static {
		try {
			DriverManager.registerDriver(new DmDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.toLowerCase().startsWith(PREFIX);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		Properties props = new Properties();
		if (info != null) props.putAll(info);
		String rest = url.substring(PREFIX.length());
		int q = rest.indexOf('?');
		if (q >= 0) {
			for (String pair : rest.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && !props.containsKey(pair.substring(0, eq))) props.setProperty(pair.substring(0, eq), pair.substring(eq + 1));
			}
			rest = rest.substring(0, q);
		}
		if (rest.indexOf('/') >= 0) rest = rest.substring(0, rest.indexOf('/'));
		String host = rest.toLowerCase();
		if (host.indexOf(':') < 0) host += ":5236";
		if (host.startsWith("127.0.0.1:")) host = "localhost" + host.substring(host.indexOf(':'));
		String user = props.getProperty("user", props.getProperty("username", "SYSDBA"));
		String password = props.getProperty("password", "SYSDBA");

		String h2Url = h2Url(host.replaceAll("[^a-z0-9_.-]", "_"));
		prepare(h2Url);
		Properties h2Props = new Properties();
		h2Props.setProperty("user", user);
		h2Props.setProperty("password", password);
		Connection h2;
		try {
			h2 = new org.h2.Driver().connect(h2Url, h2Props);
		} catch (SQLException e) {
			// a wrong user or password (H2's 28000) gets the database's own code
			if (e.getErrorCode() == 28000) throw new SQLException(e.getMessage(), e.getSQLState(), -2501, e);
			throw e;
		}
		try (Statement stmt = h2.createStatement()) {
			// The user's own schema is the current one when it exists; the dictionary is found after it.
			String schema = user.toUpperCase().replace("\"", "");
			PreparedStatement ps = h2.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?");
			ps.setString(1, schema);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next() && rs.getInt(1) > 0) {
					stmt.execute("SET SCHEMA " + DmDictionary.quote(schema));
					stmt.execute("SET SCHEMA_SEARCH_PATH " + DmDictionary.quote(schema) + ", SYS, PUBLIC");
				} else {
					stmt.execute("SET SCHEMA_SEARCH_PATH PUBLIC, SYS");
				}
			} finally {
				ps.close();
			}
			try (ResultSet rs = stmt.executeQuery("SELECT LOCKED_STATUS FROM SYS.SYSUSERS WHERE ID = ORA_HASH('USR.' || USER(), 2147483646)")) {
				if (rs.next() && rs.getInt(1) == 1) throw new SQLException("user " + user + " is locked", "28000");
			}
			stmt.execute("INSERT INTO SYS.V$SESSION_HISTORY(SESS_ID, SESS_SEQ, USER_NAME, CREATE_TIME) VALUES (SESSION_ID(), NEXT VALUE FOR SYS.SESS_SEQ$, USER(), CURRENT_TIMESTAMP)");
			// the session's server, to which DmDictionary passes on what the server itself does (its ini file)
			try (PreparedStatement server = h2.prepareStatement("SET @SERVER = ?")) {
				server.setString(1, host);
				server.execute();
			}
			// the instance is named by the INSTANCE_NAME of the dm.ini of the server stand-in on host:port, once one answers
			if (!NAMED.contains(h2Url)) {
				try (PreparedStatement name = h2.prepareStatement("UPDATE SYS.INSTANCE$ SET NAME = NULLIF(?, '')")) {
					name.setString(1, tell(host, "NAME"));
					name.executeUpdate();
					NAMED.add(h2Url);
				} catch (java.net.ConnectException | SQLException e) {
					// no server stand-in listens there yet (the instance keeps the database's name), or the user may not name it
				} catch (java.io.IOException e) {
					NAMED.add(h2Url);
				}
			}
		} catch (SQLException e) {
			h2.close();
			throw e;
		}
		ConnectionHandler handler = new ConnectionHandler(h2, user, host);
		handler.password = password;
		handler.proxy = new DmConnection(handler);
		return handler.proxy;
	}

	private static String h2Url(String name) {
		// VALUE names a column of the managed database's views (V$PARAMETER), not a keyword
		if (Boolean.getBoolean(MEMORY_PROPERTY)) {
			return "jdbc:h2:mem:dm_" + name + ";MODE=Oracle;NON_KEYWORDS=VALUE";
		}
		String dir = System.getProperty(DIR_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "dmstub").getPath());
		return "jdbc:h2:" + new File(dir, name).getAbsolutePath() + ";MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE";
	}

	/**
	 * Creates the database with its first user SYSDBA and runs the dictionary script, once.
	 */
	private static synchronized void prepare(String h2Url) throws SQLException {
		if (READY.contains(h2Url)) return;
		boolean exists = false;
		if (!h2Url.startsWith("jdbc:h2:mem:")) {
			exists = new File(h2Url.substring("jdbc:h2:".length(), h2Url.indexOf(';')) + ".mv.db").exists();
		}
		if (!exists) {
			Properties props = new Properties();
			props.setProperty("user", "SYSDBA");
			props.setProperty("password", "SYSDBA");
			try (Connection c = new org.h2.Driver().connect(h2Url, props); Statement stmt = c.createStatement()) {
				// an in-memory database lives as long as the program
				stmt.execute("SET DB_CLOSE_DELAY -1");
				stmt.execute("RUNSCRIPT FROM 'classpath:/dm/jdbc/driver/dictionary.sql'");
			}
		}
		READY.add(h2Url);
	}

	/**
	 * An SQL text of H2's and the values it takes as parameters.
	 */
	static final class Translation {
		final String sql;
		final Object[] values;

		Translation(String sql, Object... values) {
			this.sql = sql;
			this.values = values;
		}

		/**
		 * Prepares the text on H2's connection with its values bound.
		 */
		PreparedStatement prepare(Connection h2, String prefix) throws SQLException {
			PreparedStatement ps = h2.prepareStatement(prefix + sql);
			for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
			return ps;
		}
	}

	/**
	 * Rewrites the SQL forms of the managed database that H2 lacks; anything else passes unchanged.
	 */
	static Translation translate(String sql) {
		if (sql == null) return new Translation(null);
		Matcher m = EXPLAIN_FOR.matcher(sql);
		if (m.matches()) {
			return new Translation(m.group(1) + "SELECT * FROM SYS.DM_EXPLAIN(?)", m.group(2));
		}
		m = BARE_CALL.matcher(sql);
		if (m.matches()) return new Translation("CALL " + m.group(1));
		m = ALTER_MODE.matcher(sql);
		if (m.matches()) return new Translation("CALL SYS.DM_ALTER_MODE(?)", m.group(1).toUpperCase());
		m = ACCOUNT_LOCK.matcher(sql);
		if (m.matches()) return new Translation("CALL SYS.DM_ACCOUNT_LOCK(?, ?)", DmDictionary.unquote(m.group(1)), m.group(2).equalsIgnoreCase("lock"));
		m = ARCHIVELOG.matcher(sql);
		if (m.matches()) return new Translation("CALL SYS.DM_ARCHIVELOG(?, ?)", m.group(1).equalsIgnoreCase("add"), m.group(2).replace("''", "'"));
		// the online logs of a new DSC node: H2 keeps its own log, so the statement is taken and no file is made
		if (ADD_NODE_LOGFILE.matcher(sql).matches()) return new Translation("CALL 0");
		m = BACKUP.matcher(sql);
		if (m.matches()) {
			// the range (1 database, 2 tablespace, 3 table, 4 archive logs), the type (0 full, 1 increment), name and path
			int range = java.util.Arrays.asList("database", "tablespace", "table", "archivelog").indexOf(m.group(2).toLowerCase()) + 1;
			boolean increment = m.group(3).replaceAll("\"(?:[^\"]|\"\")*\"|'(?:[^']|'')*'", " ").toLowerCase().matches("(?s).*\\bincrement\\b.*");
			Matcher name = BACKUP_TO.matcher(m.group(3)), path = BACKUPSET.matcher(m.group(3));
			String to = name.find() ? name.group(1).replace("\"\"", "\"") : "BACKUP";
			return new Translation(m.group(1) + "CALL SYS.DM_BACKUP(?, ?, ?, ?)", range, increment ? 1 : 0, to,
					path.find() ? path.group(1).replace("''", "'") : to);
		}
		m = CREATE_TABLESPACE.matcher(sql);
		if (m.matches()) {
			return new Translation("CALL SYS.DM_CREATE_TABLESPACE(?, ?, ?)", DmDictionary.unquote(m.group(1)), m.group(2).replace("''", "'"),
					DmDictionary.unquote(m.group(3)));
		}
		m = MOVE_TABLESPACE.matcher(sql);
		if (m.matches()) return new Translation("CALL SYS.DM_MOVE_TABLESPACE(?, ?)", DmDictionary.unquote(m.group(1)), DmDictionary.unquote(m.group(2)));
		m = DROP_TABLESPACE.matcher(sql);
		if (m.matches()) return new Translation("CALL SYS.DM_DROP_TABLESPACE(?, ?)", DmDictionary.unquote(m.group(2)), m.group(1) != null);
		m = BLOCK.matcher(sql);
		if (m.matches()) return new Translation("CALL SYS.DM_BLOCK(?)", m.group(1));
		if (TOP.matcher(sql).find()) sql = rewriteTop(sql);
		sql = LISTAGG2.matcher(sql).replaceAll("LISTAGG(");
		if (sql.toLowerCase().contains("bigdatediff(")) {
			sql = DATEDIFF_NOW.matcher(sql).replaceAll("DATEDIFF($1,$2, CURRENT_TIMESTAMP)").replaceAll("(?i)bigdatediff\\(", "DATEDIFF(");
		}
		if (sql.contains(">>")) sql = BARE_SHIFT.matcher(SHIFT.matcher(sql).replaceAll("RSHIFT($1, $2)")).replaceAll("RSHIFT($1, $2)");
		if (sql.contains("&")) sql = BIT_AND.matcher(sql).replaceAll("BITAND($1, $2)");
		return new Translation(sql);
	}

	/**
	 * SELECT TOP n ... becomes SELECT ... FETCH FIRST n ROWS ONLY at the end of the same query block.
	 */
	private static String rewriteTop(String sql) {
		Matcher m = TOP.matcher(sql);
		while (m.find()) {
			int depth = 0, end = sql.length();
			boolean quoted = false;
			for (int i = m.end(); i < sql.length(); i++) {
				char c = sql.charAt(i);
				if (c == '\'') quoted = !quoted;
				if (quoted) continue;
				if (c == '(') depth++;
				if ((c == ')' && depth-- == 0) || (c == ';' && depth == 0)) {
					end = i;
					break;
				}
			}
			String head = sql.substring(0, m.start()) + "SELECT " + sql.substring(m.end(), end);
			sql = head + " FETCH FIRST " + m.group(1) + " ROWS ONLY" + sql.substring(end);
			m = TOP.matcher(sql);
		}
		return sql;
	}

	private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			// H2's "parameter not set" is reported with the standard state for missing parameters.
			if (t instanceof SQLException && ((SQLException) t).getErrorCode() == 90012) {
				throw new SQLException(t.getMessage(), "07001", 90012, t);
			}
			throw t;
		}
	}

	/**
	 * Sends a line to the server stand-in listening on host:port, waits until it has done what the line says and
	 * returns what it answered.
	 */
	public static String tell(String server, String line) throws java.io.IOException {
		int colon = server.lastIndexOf(':');
		try (java.net.Socket socket = new java.net.Socket(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)))) {
			socket.getOutputStream().write((line + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
			socket.getOutputStream().flush();
			socket.setSoTimeout(10000);
			// the server closes the connection when it is done
			return new String(socket.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).trim();
		}
	}

	static final class ConnectionHandler implements InvocationHandler {
		final Connection h2;
		final String user;
		final String server;
		DmConnection proxy;
		String password;
		/** The H2 connection of this node's MP, once a statement on the DPC catalog has asked for it (h2 when the node has none). */
		Connection mp;
		Connection mpConnection;

		ConnectionHandler(Connection h2, String user, String server) {
			this.h2 = h2;
			this.user = user;
			this.server = server;
		}

		/**
		 * The H2 connection a statement runs on: a DPC node's own, or its MP's for the cluster's DPC catalog. The node
		 * finds its MP as its server stand-in names it (mp.ini), and the MP's PORT_NUM by asking it on its MP_PORT.
		 */
		Connection h2For(String sql) throws SQLException {
			if (sql == null || !DPC_CATALOG.matcher(sql).find() || DPC_TABLESPACES.matcher(sql).find()) return h2;
			if (mp != null) return mp;
			mp = h2;
			String found = null;
			try {
				for (String address : tell(server, "MP").split("\\s+")) {
					try {
						if (found == null && !address.isEmpty()) found = address.substring(0, address.lastIndexOf(':') + 1) + tell(address, "PORT");
					} catch (java.io.IOException e) {
						// this MP does not answer: the next one
					}
				}
			} catch (java.io.IOException e) {
				// no server stand-in answers: the node keeps its own catalog
			}
			if (found != null && !found.toLowerCase().replaceFirst("^127\\.0\\.0\\.1:", "localhost:").equals(server)) {
				Properties login = new Properties();
				login.setProperty("user", user);
				login.setProperty("password", password);
				mpConnection = new DmDriver().connect(PREFIX + found, login);
				mp = mpConnection.unwrap(Connection.class);
			}
			return mp;
		}

		/**
		 * Tells the server stand-in listening on host:port to exit.
		 */
		void shutdown() throws SQLException {
			try {
				tell(server, "SHUTDOWN");
			} catch (java.io.IOException e) {
				throw new SQLException("shutdown: server " + server + " not reachable: " + e.getMessage(), "08006", e);
			}
		}

		@Override
		public Object invoke(Object p, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (name.equals("getExplainInfo")) {
				StringBuilder plan = new StringBuilder();
				try (PreparedStatement stmt = translate((String) args[0]).prepare(h2, "EXPLAIN "); ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) plan.append(rs.getString(1));
				}
				return plan.toString();
			}
			if (name.equals("getClientInfo") && (args == null || args.length == 0)) {
				Properties info = h2.getClientInfo();
				info.setProperty("username", user);
				return info;
			}
			if (name.equals("createStatement") || name.equals("prepareStatement") || name.equals("prepareCall")) {
				String sql = null;
				Object stmt;
				Translation translation = null;
				if (args != null && args.length > 0 && args[0] instanceof String) {
					sql = (String) args[0];
					translation = translate(sql);
					args[0] = translation.sql;
				}
				// a prepared text whose values the rewrite took gets them bound at once
				Connection target = h2For(sql);
				if (translation != null && translation.values.length > 0 && name.equals("prepareStatement")) {
					stmt = translation.prepare(target, "");
				} else {
					stmt = DmDriver.invoke(target, method, args);
				}
				StatementHandler handler = new StatementHandler(this, (Statement) stmt, sql);
				return Proxy.newProxyInstance(DmDriver.class.getClassLoader(),
						new Class<?>[] { DmdbStatement.class, method.getReturnType() }, handler);
			}
			if (name.equals("equals")) return p == args[0];
			if (name.equals("hashCode")) return System.identityHashCode(p);
			if (name.equals("close") && mpConnection != null) mpConnection.close();
			return DmDriver.invoke(h2, method, args);
		}

		/**
		 * Keeps a statement that ran (error null) with its time, CPU time and memory in microseconds and
		 * bytes, or one that failed with its error.
		 */
		void record(String sql, long executeId, long start, long micros, long cpu, long memory, long rows, SQLException error) {
			if (sql == null || sql.contains(NO_MONITOR_HINT)) return;
			String session = " FROM SYS.V$SESSION_HISTORY WHERE SESS_ID = SESSION_ID() AND SESS_SEQ = "
					+ "(SELECT MAX(SESS_SEQ) FROM SYS.V$SESSION_HISTORY WHERE SESS_ID = SESSION_ID())";
			long sqlId = (sql.hashCode() & 0x7fffffffL) + 1;
			try (PreparedStatement ps = h2.prepareStatement(error != null
					? "INSERT INTO SYS.V$RUNTIME_ERR_HISTORY(EXEC_ID, SQL_ID, SQL_TEXT, ECPT_CODE, ECPT_DESC, ERR_TIME, SESS_ID, SESS_SEQ, USER_NAME, CLNT_IP, APPNAME) "
							+ "SELECT ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, SESS_ID, SESS_SEQ, USER_NAME, CLNT_IP, APPNAME" + session
					: "INSERT INTO SYS.V$SQL_HISTORY(EXEC_ID, SQL_ID, TOP_SQL_TEXT, START_TIME, TIME_USED, AFFECTED_ROWS, COMMAND_TYPE, SESS_ID, SESS_SEQ, TRX_ID) "
							+ "SELECT ?, ?, ?, ?, ?, ?, ?, SESS_ID, SESS_SEQ, SESS_ID" + session);
					PreparedStatement stat = h2.prepareStatement("INSERT INTO SYS.V$SQL_STAT_HISTORY(EXEC_ID, SQL_ID, EXEC_CPU, MAX_MEM_USED, SESSID, SESS_SEQ) "
							+ "SELECT ?, ?, ?, ?, SESS_ID, SESS_SEQ" + session)) {
				ps.setLong(1, executeId);
				ps.setLong(2, sqlId);
				ps.setString(3, sql);
				if (error != null) {
					ps.setInt(4, error.getErrorCode());
					ps.setString(5, error.getMessage());
					ps.executeUpdate();
					return;
				}
				ps.setTimestamp(4, new java.sql.Timestamp(start));
				ps.setLong(5, micros);
				ps.setLong(6, rows);
				ps.setInt(7, commandType(sql));
				ps.executeUpdate();
				stat.setLong(1, executeId);
				stat.setLong(2, sqlId);
				stat.setLong(3, cpu);
				stat.setLong(4, memory);
				stat.executeUpdate();
			} catch (SQLException ignored) {
				// a history that cannot be written does not fail the statement
			}
		}

		/**
		 * The kind of statement by its first word, in the codes of the agent's SQL log: SELECT 7,
		 * INSERT 2, UPDATE 8, DELETE 3, anything else -1.
		 */
		static int commandType(String sql) {
			switch (COMMENT.matcher(sql).replaceAll(" ").trim().split("[\\s(]", 2)[0].toUpperCase()) {
				case "SELECT": return 7;
				case "INSERT": return 2;
				case "UPDATE": return 8;
				case "DELETE": return 3;
				default: return -1;
			}
		}
	}

	static final class StatementHandler implements InvocationHandler {
		final ConnectionHandler connection;
		final Statement h2;
		final String preparedSql;
		long executeId;
		/** The statement that ran last: h2, or the one prepared for a rewrite whose values are bound. */
		Statement current;

		StatementHandler(ConnectionHandler connection, Statement h2, String preparedSql) {
			this.connection = connection;
			this.h2 = h2;
			this.preparedSql = preparedSql;
			this.current = h2;
		}

		@Override
		public Object invoke(Object p, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			switch (name) {
				case "getPrintMsg": return null;
				case "getExecuteId": return executeId;
				case "getConnection": return connection.proxy;
				case "close":
					connection.proxy.activeStmtList.remove(p);
					if (current != h2) current.close();
					break;
				case "equals": return p == args[0];
				case "hashCode": return System.identityHashCode(p);
				default: break;
			}
			if (!name.startsWith("execute") || name.equals("executeBatch") || name.equals("executeLargeBatch")) {
				if (name.equals("addBatch") && args != null && args.length == 1 && args[0] instanceof String) {
					args[0] = translate((String) args[0]).sql;
				}
				return DmDriver.invoke(name.equals("close") || name.endsWith("Batch") ? h2 : current, method, args);
			}
			String sql = preparedSql;
			if (args != null && args.length > 0 && args[0] instanceof String) {
				sql = (String) args[0];
				if (SHUTDOWN.matcher(sql).matches()) {
					connection.shutdown();
					return method.getReturnType() == boolean.class ? (Object) false : (Object) 0;
				}
				Translation translation = translate(sql);
				args[0] = translation.sql;
				if (current != h2) current.close();
				current = h2;
				Connection target = connection.h2For(sql);
				if (translation.values.length > 0) {
					current = translation.prepare(target, "");
					method = PreparedStatement.class.getMethod(name);
					args = null;
				} else if (target != connection.h2) {
					current = target.createStatement();
				}
			}
			long start = System.currentTimeMillis(), nanos = System.nanoTime();
			long cpu = THREADS.getCurrentThreadCpuTime(), memory = THREADS.getCurrentThreadAllocatedBytes();
			Object result;
			try {
				result = DmDriver.invoke(current, method, args);
			} catch (SQLException e) {
				executeId = EXECUTE_ID.incrementAndGet();
				connection.record(sql, executeId, start, 0, 0, 0, 0, e);
				throw e;
			}
			executeId = EXECUTE_ID.incrementAndGet();
			long rows = result instanceof Number ? ((Number) result).longValue() : Boolean.FALSE.equals(result) ? current.getUpdateCount() : 0;
			connection.record(sql, executeId, start, (System.nanoTime() - nanos) / 1000, (THREADS.getCurrentThreadCpuTime() - cpu) / 1000,
					THREADS.getCurrentThreadAllocatedBytes() - memory, rows, null);
			return result;
		}
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
