/*
 * STAND-IN: the connection the stand-in driver DmDriver hands out (the real driver is not to be had).
 * Every call goes to the connection's handler in DmDriver, which passes it on to H2. It keeps what
 * the agent's gather connection pool reads from a connection: the statements still open in the
 * field activeStmtList, and the client info the pool marks its connections with.
 */
package dm.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class DmConnection implements DmdbConnection {

	private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

	/** Statements opened on this connection and not closed yet. */
	final List<Statement> activeStmtList = new CopyOnWriteArrayList<>();

	private final Properties clientInfo = new Properties();
	private final InvocationHandler handler;

	DmConnection(InvocationHandler handler) {
		this.handler = handler;
	}

	/**
	 * Hands the calling method of Connection on to the handler.
	 */
	private Object call(Object... args) throws SQLException {
		StackWalker.StackFrame caller = WALKER.walk(frames -> frames.skip(1).findFirst()).get();
		try {
			Method method = DmdbConnection.class.getMethod(caller.getMethodName(), caller.getMethodType().parameterArray());
			Object result = handler.invoke(this, method, args);
			if (result instanceof Statement) activeStmtList.add((Statement) result);
			return result;
		} catch (SQLException | RuntimeException | Error e) {
			throw e;
		} catch (Throwable t) {
			throw new SQLException(t);
		}
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		if (value == null) clientInfo.remove(name);
		else clientInfo.setProperty(name, value);
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		clientInfo.clear();
		clientInfo.putAll(properties);
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		return clientInfo.getProperty(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		Properties info = (Properties) call();
		info.putAll(clientInfo);
		return info;
	}

	@Override
	public String getExplainInfo(String sql) throws SQLException { return (String) call(sql); }
	@Override
	public Statement createStatement() throws SQLException { return (Statement) call(); }
	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException { return (PreparedStatement) call(sql); }
	@Override
	public CallableStatement prepareCall(String sql) throws SQLException { return (CallableStatement) call(sql); }
	@Override
	public String nativeSQL(String sql) throws SQLException { return (String) call(sql); }
	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException { call(autoCommit); }
	@Override
	public boolean getAutoCommit() throws SQLException { return (boolean) call(); }
	@Override
	public void commit() throws SQLException { call(); }
	@Override
	public void rollback() throws SQLException { call(); }
	@Override
	public void close() throws SQLException { call(); }
	@Override
	public boolean isClosed() throws SQLException { return (boolean) call(); }
	@Override
	public DatabaseMetaData getMetaData() throws SQLException { return (DatabaseMetaData) call(); }
	@Override
	public void setReadOnly(boolean readOnly) throws SQLException { call(readOnly); }
	@Override
	public boolean isReadOnly() throws SQLException { return (boolean) call(); }
	@Override
	public void setCatalog(String catalog) throws SQLException { call(catalog); }
	@Override
	public String getCatalog() throws SQLException { return (String) call(); }
	@Override
	public void setTransactionIsolation(int level) throws SQLException { call(level); }
	@Override
	public int getTransactionIsolation() throws SQLException { return (int) call(); }
	@Override
	public SQLWarning getWarnings() throws SQLException { return (SQLWarning) call(); }
	@Override
	public void clearWarnings() throws SQLException { call(); }
	@Override
	public Statement createStatement(int type, int concurrency) throws SQLException { return (Statement) call(type, concurrency); }
	@Override
	public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { return (PreparedStatement) call(sql, type, concurrency); }
	@Override
	public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { return (CallableStatement) call(sql, type, concurrency); }
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException { return (Map<String, Class<?>>) call(); }
	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { call(map); }
	@Override
	public void setHoldability(int holdability) throws SQLException { call(holdability); }
	@Override
	public int getHoldability() throws SQLException { return (int) call(); }
	@Override
	public Savepoint setSavepoint() throws SQLException { return (Savepoint) call(); }
	@Override
	public Savepoint setSavepoint(String name) throws SQLException { return (Savepoint) call(name); }
	@Override
	public void rollback(Savepoint savepoint) throws SQLException { call(savepoint); }
	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { call(savepoint); }
	@Override
	public Statement createStatement(int type, int concurrency, int holdability) throws SQLException { return (Statement) call(type, concurrency, holdability); }
	@Override
	public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { return (PreparedStatement) call(sql, type, concurrency, holdability); }
	@Override
	public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException { return (CallableStatement) call(sql, type, concurrency, holdability); }
	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return (PreparedStatement) call(sql, autoGeneratedKeys); }
	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return (PreparedStatement) call(sql, columnIndexes); }
	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return (PreparedStatement) call(sql, columnNames); }
	@Override
	public Clob createClob() throws SQLException { return (Clob) call(); }
	@Override
	public Blob createBlob() throws SQLException { return (Blob) call(); }
	@Override
	public NClob createNClob() throws SQLException { return (NClob) call(); }
	@Override
	public SQLXML createSQLXML() throws SQLException { return (SQLXML) call(); }
	@Override
	public boolean isValid(int timeout) throws SQLException { return (boolean) call(timeout); }
	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return (Array) call(typeName, elements); }
	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return (Struct) call(typeName, attributes); }
	@Override
	public void setSchema(String schema) throws SQLException { call(schema); }
	@Override
	public String getSchema() throws SQLException { return (String) call(); }
	@Override
	public void abort(Executor executor) throws SQLException { call(executor); }
	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { call(executor, milliseconds); }
	@Override
	public int getNetworkTimeout() throws SQLException { return (int) call(); }
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException { return iface.cast(call(iface)); }
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return (boolean) call(iface); }
}
