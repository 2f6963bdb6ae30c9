/*
 * Shared database plumbing for gatherers: a static sync pulls the server's database and group
 * lists, connection helpers build a JDBC URL and reuse a pooled connection when it still passes a
 * test, and query, update and batch helpers prefix every statement with a fixed marker and apply a
 * timeout. Per-resource increment timestamps are cached in memory and fall back to a server
 * request when absent. A remote file service is used to read a monitor ini file and extract
 * monitor identity and port.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.gather.model.DatabaseGatherConfig;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherDatabaseGroup;
import com.norrolix.agent.plugin.gather.model.Increment;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInDw;
import com.norrolix.agent.plugin.gather.pool.ConnectionPool;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.sql.util.SQLUtil;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.rpc.Rpc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Subclasses supply T through AbstractGather; this class adds only database helpers and shares
 * static config and the connection pool across all instances.
 */
public abstract class BaseDatabaseGather<T> extends AbstractGather<T> {

	//连接被关闭
	public static final int ECJDBC_COMMUNICATION_ERROR = 6001;
	//连接已关闭
	public static final int ECJDBC_CONNECTION_CLOSED = 6060;
	//连接切换失败
	public static final int ECJDBC_CONNECTION_SWITCH_FAILED = 20001;
	//网络连接错误
	public static final int EC_LOSE_CONNECTION = -6010;
	/**
	 * Null until the first sync returns a non-empty payload; each sync replaces the list reference
	 * rather than editing it.
	 */
	protected volatile static List<GatherDatabase> dbList = null;
	protected volatile static List<GatherDatabaseGroup> groupList = null;
	/**
	 * One pool for every gatherer instance, keyed by URL and properties when borrowing.
	 */
	public static final ConnectionPool CONNECTION_POOL = new ConnectionPool();

	/**
	 * On a null response or empty payload the method returns early and both lists keep their
	 * previous values.
	 */
	public static void syncDatabaseGatherConfig() throws Exception {
		ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_CONFIG);
		RespMsg respMsg = AbstractGather.REQ_RESP(reqMsg);
		String respMsgInfo = respMsg != null ? respMsg.payload : null;
		if (StringUtil.isEmpty(respMsgInfo)) {
			return;
		}
		DatabaseGatherConfig config = JsonUtil.fromJson(respMsgInfo, DatabaseGatherConfig.class);
		dbList = config.dbList;
		groupList = config.groupList;
	}

	/**
	 * 判断是不是连接已经关闭的异常
	 */
	public boolean loseConnection(Throwable t) {
		// SQLUtil extracts a SQLException from the throwable; when none is found the error is not
		// treated as a lost connection.
		SQLException sqlException = SQLUtil.getSqlException(t);
		if (sqlException == null) {
			return false;
		}
		int errorCode = sqlException.getErrorCode();
		// Only these four driver error codes count; any other code, including 0, returns false.
		if (errorCode == ECJDBC_COMMUNICATION_ERROR ||
				errorCode == ECJDBC_CONNECTION_CLOSED ||
				errorCode == ECJDBC_CONNECTION_SWITCH_FAILED ||
				errorCode == EC_LOSE_CONNECTION) {
			return true;
		}
		return false;
	}

	protected String getMppSiteFilter() {
		return getMppSiteFilter("rowid");
	}

	protected String getMppSiteFilter(String columnName) {
		StringBuilder str = new StringBuilder();
		str.append("/*+ MPP_LOCAL */ ");
		str.append("sf_get_ep_seqno(").append(columnName).append(") = sf_get_self_ep_seqno()");
		return str.toString();
	}

	static {
		// A missing driver class is only printed, so class initialisation still completes.
		try {
			Class.forName("dm.jdbc.driver.DmDriver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getSqlPrefix() {
		// Prepended by every execute and prepare helper below, so callers pass SQL without it.
		return "/***DMAgent***//*+ enable_monitor(0) */";
	}

	protected Connection getConnection(GatherDatabase db) throws SQLException {
		return getConnection(db, "");
	}

	protected Connection getConnection(GatherDatabase db, String urlParams) throws SQLException {
		// Defaults to no extra URL parameters, no service name and the inner host address.
		return getConnection(db, urlParams, "", true);
	}

	protected Connection getConnection(GatherDatabase db, String urlParams, String serviceName, boolean innerIp) throws SQLException {
		// A non-empty stored URL is used as is, apart from the doSwitch parameter added below.
		String url = db.getUrlForConn();

		if (StringUtil.isEmpty(url)) {
			url = "jdbc:dm://";
			// A service name takes priority over host and port.
			if (StringUtil.isNotEmpty(serviceName)) {
				url += serviceName;
			} else {
				String ip = innerIp ? db.getHost() : db.getOuterIp();
				url += ip + ":" + db.getPort();
			}
			boolean hasParams = false;
			if (StringUtil.isNotEmpty(urlParams)) {
				url += "?" + StringUtil.trimToEmpty(urlParams);
				hasParams = true;
			}
			if (StringUtil.isNotEmpty(db.getConnParams())) {
				url += (hasParams ? "&" : "?") + db.getConnParams();
				hasParams = true;
			}
		}

		Properties props = new Properties();
		props.setProperty("user", db.getUserName());
		props.setProperty("password", db.getPassword());
		props.setProperty("appName", "Agent");

		// Skipped when "doSwitch" appears anywhere in the URL; the separator is chosen by whether
		// the URL already holds '?'.
		if (!url.contains("doSwitch")) {
			url += (url.contains("?") ? "&" : "?");
			url += "doSwitch=false";
		}

		return this.doGetConnection(url, props);
	}

	private Connection doGetConnection(String url, Properties pros) throws SQLException {
		// A null borrow creates a fresh connection; a borrowed one that fails its test is closed
		// and replaced, so the caller gets either a connection that passed the test or a new one.
		Connection conn = CONNECTION_POOL.borrowConnection(url, pros);
		if (conn == null) {
			return CONNECTION_POOL.createConnection(url, pros);
		} else if (CONNECTION_POOL.testConnection(conn)) {
			return conn;
		} else {
			CONNECTION_POOL.closeConnection(conn);
			return CONNECTION_POOL.createConnection(url, pros);
		}
	}

	public PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
		return conn.prepareStatement(getSqlPrefix() + sql);
	}

	public ResultSet executeQuery(Statement stmt, String sql) throws SQLException {
		return this.executeQuery(stmt, sql, 0);
	}

	public ResultSet executeQuery(Statement stmt, String sql, int timeout) throws SQLException {
		// A timeout of 0 means no limit under JDBC.
		stmt.setQueryTimeout(timeout);
		return stmt.executeQuery(getSqlPrefix() + sql);
	}

	public ResultSet executeQuery(Connection conn, String sql) throws SQLException {
		return this.executeQuery(conn, sql, new ArrayList<>(), 0);
	}

	public ResultSet executeQuery(Connection conn, String sql, List<Object> paramList) throws SQLException {
		return this.executeQuery(conn, sql, paramList, 0);
	}

	public ResultSet executeQuery(Connection conn, String sql, List<Object> paramList, int timeout) throws SQLException {
		// With no parameters a plain Statement runs the SQL; otherwise values are bound to a
		// PreparedStatement.
		if (MiscUtil.isEmpty(paramList)) {
			//java.sql.Statement，结果集关闭时随之关闭
			Statement stmt = null;
			try {
				stmt = conn.createStatement();
				stmt.setQueryTimeout(timeout);
				stmt.closeOnCompletion();
				return stmt.executeQuery(getSqlPrefix() + sql);
			} catch (Throwable t) {
				// No result set reaches the caller on failure, so the statement is closed here
				// before rethrowing.
				MiscUtil.close(stmt);
				throw t;
			}
		}

		//java.sql.PreparedStatement，结果集关闭时随之关闭
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(getSqlPrefix() + sql);
			pstmt.setQueryTimeout(timeout);
			pstmt.closeOnCompletion();

			// Parameters bind 1-based in list order, so the list must match the placeholders one
			// to one.
			int i = 0;
			for (Object obj : paramList) {
				pstmt.setObject(++i, obj);
			}
			return pstmt.executeQuery();
		} catch (Throwable t) {
			MiscUtil.close(pstmt);
			throw t;
		}
	}

	public int executeUpdate(Statement stmt, String sql) throws SQLException {
		return this.executeUpdate(stmt, sql, 0);
	}

	public int executeUpdate(Statement stmt, String sql, int timeout) throws SQLException {
		stmt.setQueryTimeout(timeout);
		return stmt.executeUpdate(getSqlPrefix() + sql);
	}

	public int executeUpdate(Connection conn, String sql) throws SQLException {
		return this.executeUpdate(conn, sql, new ArrayList<>(), 0);
	}

	public int executeUpdate(Connection conn, String sql, List<Object> paramList) throws SQLException {
		return this.executeUpdate(conn, sql, paramList, 0);
	}

	public int executeUpdate(Connection conn, String sql, List<Object> paramList, int timeout) throws SQLException {
		PreparedStatement pstmt = null;
		try {
			// Goes through prepareStatement so the prefix is added exactly once.
			pstmt = this.prepareStatement(conn, sql);
			pstmt.setQueryTimeout(timeout);

			int i = 0;
			for (Object obj : paramList) {
				pstmt.setObject(++i, obj);
			}
			return pstmt.executeUpdate();
		} finally {
			// The statement is closed in every case since only a count is returned.
			MiscUtil.close(pstmt);
		}
	}

	public int[] executeBatch(Connection conn, String sql, List<Object[]> paramRows) throws SQLException {
		return this.executeBatch(conn, sql, paramRows, 0);
	}

	public int[] executeBatch(Connection conn, String sql, List<Object[]> paramRows, int timeout) throws SQLException {
		// Null or empty input returns null, not an empty array, and nothing is sent to the
		// database.
		if (paramRows == null || paramRows.size() == 0) {
			return null;
		}
		PreparedStatement pstmt = null;
		try {
			pstmt = this.prepareStatement(conn, sql);
			pstmt.setQueryTimeout(timeout);

			for (Object[] paramRow : paramRows) {
				// Each row's values bind by position starting at 1, then the row is queued; all
				// rows run in one executeBatch call.
				for (int i = 0; i < paramRow.length; i++) {
					pstmt.setObject(i + 1, paramRow[i]);
				}
				pstmt.addBatch();
			}

			return pstmt.executeBatch();
		} finally {
			MiscUtil.close(pstmt);
		}
	}

	/**
	 * Per-instance cache keyed by resource id only; the type argument is not part of the key.
	 */
	protected final Map<Long, Long> INCREMENT_TS_MAP = new HashMap<>();

	/**
	 * 获取增量时间戳，本地无缓存时向服务端同步
	 */
	protected long getIncrementTs(int type, long resId) throws Exception {
		// A cached value is returned without contacting the server.
		Long ts = INCREMENT_TS_MAP.get(resId);
		if (ts != null) {
			return ts;
		}
		Increment increment = this.syncIncrementTs(type, resId);
		// The synced value is returned but not stored; only setIncrementTs writes the map. An
		// empty reply yields a fixed fallback timestamp parsed by DateUtil.
		return increment == null ? DateUtil.getTime("3000-01-01", "yyyy-MM-dd") : increment.ts;
	}

	protected void setIncrementTs(long resId, Long ts) {
		INCREMENT_TS_MAP.put(resId, ts);
	}

	protected Increment syncIncrementTs(int type, long dbId) throws Exception {
		ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_INCREMENT, new Increment(type, dbId));
		RespMsg respMsg = AbstractGather.REQ_RESP(reqMsg);
		String respMsgInfo = respMsg != null ? respMsg.payload : null;
		if (StringUtil.isEmpty(respMsgInfo)) {
			return null;
		}
		Increment increment = JsonUtil.fromJson(respMsgInfo, Increment.class);
		return increment;
	}

	/**
	 * Reads the ini at the path stored on the database record through a remote file service, not
	 * the local file system.
	 */
	protected DatabaseInfoInDw readMonInfoFromMonitorIni(GatherDatabase gdb) throws Exception {
		String iniPath = gdb.getIniPath();

		int monDwConfirm = -1;
		int monId = -1;
		int monMid = -1;
		String monName = null;
		String monLogPath = null;

		IFileService fileService = null;
		// Any failure to obtain the service is swallowed and, like a null service, makes the
		// method return null.
		try {
			fileService = Rpc.getService(gdb.getOuterIp(), gdb.getMfInfo().getAgentServicePort(), 5000, 5000, IFileService.class);
		} catch (Exception e) {
		}
		if (fileService == null) {
			return null;
		}
		List<String> lineList = fileService.readLines(iniPath);

		int i = -1;
		for (String lineStr : lineList) {
			lineStr = StringUtil.trimToEmpty(lineStr);
			// Blank lines and lines starting with '#' are skipped; an inline '#' cuts the rest of
			// the line.
			if (StringUtil.isEmpty(lineStr) || lineStr.charAt(0) == '#') {
				continue;
			}

			if (lineStr.indexOf('#') != -1) {
				lineStr = lineStr.substring(0, lineStr.indexOf('#'));
			}

			// Lines that do not split into exactly two parts are ignored: "a=b=c" gives three
			// parts, and "a=" gives one because split drops a trailing empty string.
			String[] kv = lineStr.split("=");
			if (kv.length != 2) {
				continue;
			} else if (INI.IniParam.isParam(kv[0], INI.IniParam.MON_DW_CONFIRM)) {
				monDwConfirm = Integer.parseInt(kv[1].trim());
			} else if (INI.IniParam.isParam(kv[0], INI.IniParam.MON_ID)) {
				monId = Integer.parseInt(kv[1].trim());
			} else if (INI.IniParam.isParam(kv[0], INI.IniParam.MON_MID)) {
				monMid = Integer.parseInt(kv[1].trim());
			} else if (INI.IniParam.isParam(kv[0], INI.IniParam.MON_NAME)) {
				monName = kv[1].trim();
			} else if (INI.IniParam.isParam(kv[0], INI.IniParam.MON_LOG_PATH)) {
				monLogPath = kv[1].trim();
			}

			// The scan stops once id, mid, name and log path are found; the confirm flag is not
			// part of this test, so a later confirm line would not be read.
			if (monId > -1 && monMid > -1 && StringUtil.isAllNotEmpty(monName, monLogPath)) {
				break;
			}
		}

		// Null is returned only when all three numbers stayed -1 and at least one of name or log
		// path is empty.
		if (monDwConfirm == -1 && monId == -1 && monMid == -1 && StringUtil.isAnyEmpty(monName, monLogPath)) {
			return null;
		}
		DatabaseInfoInDw dwInfo = new DatabaseInfoInDw();
		dwInfo.setMonDwConfirm(monDwConfirm);
		dwInfo.setMonId(monId);
		dwInfo.setMonMid(monMid);
		dwInfo.setMonName(monName);
		dwInfo.setMonLogPath(monLogPath);

		if (StringUtil.isNotEmpty(monName)) {
			final String nodeName = "[" + monName + "]";
			// Finds the first line, comments removed, containing "[name]" and scans forward from
			// it for the port key; the first match at or after that header is used, even past the
			// section's end.
			int indexOf = MiscUtil.indexOf(lineList, lineStr -> {
				lineStr = StringUtil.trimToEmpty(lineStr.indexOf('#') != -1 ? lineStr.substring(0, lineStr.indexOf('#')) : lineStr);
				return lineStr.contains(nodeName);
			});
			for (i = indexOf; indexOf > -1 && i < lineList.size(); i++) {
				String lineStr = lineList.get(i);
				lineStr = (lineStr.indexOf('#') != -1) ? lineStr.substring(0, lineStr.indexOf('#')) : lineStr;
				String[] kv = StringUtil.trimToEmpty(lineStr).split("=");
				if (kv.length == 2 && INI.IniParam.isParam(kv[0], INI.IniParam.MON_PORT)) {
					dwInfo.setMonPort(Integer.parseInt(kv[1].trim()));
					break;
				}
			}
		} else {
			// Without a monitor name the instance name is used and the port stays unset.
			dwInfo.setMonName(gdb.getInstName());
		}
		return dwInfo;
	}
}
