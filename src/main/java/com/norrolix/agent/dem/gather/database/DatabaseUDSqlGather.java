/*
 * Runs user-defined SQL scripts against monitored databases and reports one outcome per script.
 * beforeGatherData fetches the scripts for dbList with a type 97 request, and doGatherData matches
 * each script to its database by id. Each script is split by parseSql and run in a single
 * transaction, and only the last statement's result and message are recorded. Errors inside a
 * script are stored in the stat as a failure. Connection errors reach doGatherData, which logs
 * them. beforeSendData tags the outgoing message as type 28.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.gather.AbstractGather;
import com.norrolix.agent.dem.model.DatabaseUdSql;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.Msg;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.agent.dem.model.gatherData.DatabaseUDSqlStat;
import com.norrolix.common.util.StringUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseUDSqlGather extends BaseDatabaseGather {

	/**
	 * Replaced only when a reply has a non-empty payload; otherwise the previous cycle's scripts
	 * are run again.
	 */
	private List<DatabaseUdSql> udSqlList;
	
	@Override
	protected GatherFreq getGatherFreq() {
		return Config.dynamicConifg.getDbUdSqlGatherFreq();
	}
	
	@Override
	protected void beforeGatherData() throws Exception{
		super.beforeGatherData();
		
		if(dbList!=null && dbList.size()>0) {
			//向DEM请求dbList中数据库的自定义sql
			ReqMsg reqMsg = new ReqMsg(dbList);
			reqMsg.setAgentId(Config.AGENT_ID);
			reqMsg.setType(97);
			RespMsg respMsg = AbstractGather.REQ_RESP(reqMsg);
			String respMsgInfo = respMsg==null?null:respMsg.getPayload();
			if(StringUtil.isNotEmpty(respMsgInfo))
				udSqlList = Msg.decodeArray(respMsgInfo, DatabaseUdSql.class);
		}
	}
	
	@Override
	protected Object doGatherData() throws Exception{
		if(dbList==null || dbList.size()<=0 )
			return null;
		Map<String, GatherDatabase> dbMap = new HashMap<String, GatherDatabase>();
		for(GatherDatabase db : dbList) {
			dbMap.put(db.getDbId(), db);
		}
		if(udSqlList==null || udSqlList.size()<=0)
			return null;
		
		List<DatabaseUDSqlStat> statList = new ArrayList<DatabaseUDSqlStat>();
		// A script for a database outside the current dbList is skipped, and a failure is logged
		// per script.
		for(DatabaseUdSql udSql : udSqlList) {
			if(dbMap.containsKey(udSql.getDbId())) {
				try {
					DatabaseUDSqlStat stat = getUDSqlStat(udSql,dbMap.get(udSql.getDbId()));
					if(stat!=null)
						statList.add(stat);
				} catch (Throwable e) {
					printGatherDataException(e, dbMap.get(udSql.getDbId()));
				}
			}
		}
		if(statList.size()>0)
			return statList;
		else
			return null;
	}

	@Override
	protected void beforeSendData() throws Exception{
		super.beforeSendData();
		reqMsg.setType(28);
	}
	
	/**
	 * Id, resource and timestamp are set before the script runs, so a failed script still produces
	 * a stat. A failure to connect propagates to the caller, but any exception from parsing or
	 * executing becomes success=false plus the exception message.
	 */
	private DatabaseUDSqlStat getUDSqlStat(DatabaseUdSql udSql, GatherDatabase db)  throws SQLException{
		Connection dbConn = null;
		DatabaseUDSqlStat udSqlStat = new DatabaseUDSqlStat();
		try{
			dbConn = getConnection(db);
			udSqlStat.setUdSqlId(udSql.getId());
			udSqlStat.setResID(db.getDbId());
			udSqlStat.setTs(System.currentTimeMillis());
			try {
				//执行sql，最后一条sql的执行结果和执行信息写入udSqlStat的result和msg属性
				List<String> sqls =parseSql(udSql.getSql());
				executeSqls(dbConn, sqls, udSqlStat);
				
				udSqlStat.setSuccess(true);
			} catch (Exception e) {
				udSqlStat.setSuccess(false);
				udSqlStat.setException(e.getMessage());
			}
		}finally{
			if(dbConn!=null)
				try{dbConn.close();}catch(SQLException e){}
		}
		return udSqlStat;
	}		


	/**
	 * 在同一事务中按顺序执行所有sql：全部执行成功时提交，出现SQLException时回滚并抛出。
	 * 最后一条sql的执行结果和执行信息写入udSqlStat的result和msg属性。
	 */
	public int executeSqls(Connection connection, List<String> sqlList,DatabaseUDSqlStat udSqlStat) throws SQLException {
		// The return value is always 0; outcomes are reported only through udSqlStat.
		int ret = 0;
		int sqlCount = 0;

		// A null or empty list runs nothing and leaves auto-commit untouched.
		if(sqlList!=null && (sqlCount = sqlList.size())>0) {
			try {
				// Auto-commit is switched off so the statements commit together. It is not
				// switched back here, and getUDSqlStat closes the connection afterwards.
				connection.setAutoCommit(false);
				for (int i = 0; i < sqlCount; i++) {
					// Only the last statement uses the recording overload; with three statements,
					// indices 0 and 1 run plainly and index 2 fills udSqlStat.
					if(i == sqlCount-1) {
						executeSql(connection,sqlList.get(i),udSqlStat);
					}else {
						executeSql(connection,sqlList.get(i));
					}
				}
				connection.commit();
			}catch(SQLException e) {
				if(connection!=null) {
					try{connection.rollback();}catch(SQLException e1) {}
				}
				throw e;
			}
		}

		return ret;
	}
	
	/**
	 * getSqlType picks the route: type 1 runs as a query, type 3 as a call with getSqlPrefix()
	 * prepended, and anything else as an update. The results are discarded.
	 */
	public void executeSql(Connection connection, String sql) throws SQLException {
		int sqlType = getSqlType(connection,sql);
		switch(sqlType) {
		case 1:
			Statement stmt = connection.createStatement();
			executeQuery(stmt,sql);
			stmt.close();
			break;
		case 3:
			CallableStatement cstmt = connection.prepareCall(getSqlPrefix()+sql);
			cstmt.execute();
			cstmt.close();
			break;
		default:
			stmt = connection.createStatement();
			executeUpdate(stmt, sql);
			stmt.close();
		}
	}

	/**
	 * Same routing as the plain overload, but the outcome goes into udSqlStat: a query's last
	 * result set, a call's result set or OUT parameters, or an update's affected-row count.
	 */
	public void executeSql(Connection connection, String sql,DatabaseUDSqlStat udSqlStat) throws SQLException {
		int sqlType = getSqlType(connection,sql);
		switch(sqlType) {
		case 1:
			Statement stmt = connection.createStatement();
			executeQuery(stmt,sql);
			getResultFromRS(stmt,udSqlStat);
			stmt.close();
			break;
		case 3:
			CallableStatement cstmt = connection.prepareCall(getSqlPrefix()+sql);
			boolean hasResultSet = cstmt.execute();
			if(hasResultSet) {
				getResultFromRS(cstmt,udSqlStat);
			}else {
				getResultFromOutParam(cstmt, udSqlStat);
			}
			cstmt.close();
			break;
		default:
			stmt = connection.createStatement();
			udSqlStat.setResult(executeUpdate(stmt, sql));
			stmt.close();
		}
	}

	/**
	 * Scans the parameters in order. The first OUT or INOUT parameter is read as an int into
	 * result, and the second as a string into msg, after which the scan stops. Any failure is
	 * replaced by an SQLException with fixed guidance text, and the return value is always 0.
	 */
	private int getResultFromOutParam(CallableStatement cstmt,DatabaseUDSqlStat udSqlStat) throws SQLException{
		int ret = 0;
		try {
			ParameterMetaData pmd = cstmt.getParameterMetaData();
			int retCount = 0;
			for(int i=1,count=pmd.getParameterCount();i<=count;i++) {
				if(pmd.getParameterMode(i)==ParameterMetaData.parameterModeOut ||
						pmd.getParameterMode(i)==ParameterMetaData.parameterModeInOut) {
					// For parameters (IN, OUT, INOUT), parameter 2 becomes result and parameter 3
					// becomes msg.
					if(retCount==0) {
						udSqlStat.setResult(cstmt.getInt(i));
						retCount++;
					}else {
						udSqlStat.setMsg(cstmt.getString(i));
						break;
					}
				}
			}
		}catch(Exception e) {
			throw new SQLException("获取执行结果或执行信息失败, 请检查sql语句! "+StringUtil.LINE_SEPARATOR
					+"(执行结果和执行信息取自最后一条sql的查询结果集的第一列和第二列, 第一列表示执行结果, 第二列表示执行信息, 类型分别为int和varchar).");
		}
		return ret;
	}
	
	/**
	 * Moves through further results while they remain result sets, keeping each one open, so rs
	 * ends at the last result set before any update count or the end of results. Column 1 of its
	 * first row gives result, and column 2, when present, gives msg. With no rows, result is 0 and
	 * msg is null.
	 */
	private void getResultFromRS(Statement stmt,DatabaseUDSqlStat udSqlStat)  throws SQLException{
		int ret = 0;
		String msg = null;
		ResultSet rs = stmt.getResultSet();
		while(stmt.getMoreResults(Statement.KEEP_CURRENT_RESULT)) {
			rs = stmt.getResultSet();
		}

		ResultSetMetaData rsmd = rs.getMetaData();

		try {
			if(rs!=null && rs.next()) {
				ret = rs.getInt(1);
				if(rsmd.getColumnCount()>1)
					msg = rs.getString(2);
			}
		}catch(Exception e) {
			throw new SQLException("获取执行结果或执行信息失败, 请检查sql语句! "+StringUtil.LINE_SEPARATOR
					+"(执行结果和执行信息取自最后一条sql的查询结果集的第一列和第二列, 第一列表示执行结果, 第二列表示执行信息, 类型分别为int和varchar).");
		}
		udSqlStat.setResult(ret);
		udSqlStat.setMsg(msg);
	}

	
	/**
	 * Standalone entry that loads a JDBC driver, connects and runs "select 1" through the
	 * recording path.
	 */
	public static void main(String[] args) throws Exception{
		Class.forName("dm.jdbc.driver.DmDriver");
		Connection connection = DriverManager.getConnection("jdbc:dm://localhost:5236", "SYSDBA", "SYSDBA");
		DatabaseUDSqlGather g = new DatabaseUDSqlGather();
		String sql= "select 1";
		g.executeSql(connection, sql, new DatabaseUDSqlStat());
	}

	

}
