/*
 * Collects row counts for tables that a remote request names for each monitored database.
 * beforeGatherData sends dbList as a type 96 request through AbstractGather.REQ_RESP and decodes
 * the reply into tabList. doGatherData pairs each table with its database by id and runs one count
 * query per table. beforeSendData then tags the outgoing message as type 31.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.gather.AbstractGather;
import com.norrolix.agent.dem.model.DatabaseTable;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.Msg;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.agent.dem.model.gatherData.DatabaseTableStat;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseTableGather extends BaseDatabaseGather {


	/**
	 * Tables to count, shared between beforeGatherData and doGatherData; it is replaced only when
	 * a reply carries a non-empty payload, so a null or empty reply leaves the previous cycle's
	 * list, or null, in place.
	 */
	private List<DatabaseTable> tabList;
	
	@Override
	protected GatherFreq getGatherFreq() {
		return Config.dynamicConifg.getDbTableGatherFreq();
	}
	
	@Override
	protected void beforeGatherData() throws Exception{
		super.beforeGatherData();
		if(dbList!=null && dbList.size()>0) {
			//向DEM请求dbList中数据库需要采集的表
			ReqMsg reqMsg = new ReqMsg(dbList);
			reqMsg.setAgentId(Config.AGENT_ID);
			reqMsg.setType(96);
			RespMsg respMsg = AbstractGather.REQ_RESP(reqMsg);
			String respMsgInfo = respMsg==null?null:respMsg.getPayload();
			if(StringUtil.isNotEmpty(respMsgInfo))
				tabList = Msg.decodeArray(respMsgInfo, DatabaseTable.class);
		}
	}
	
	
	@Override
	protected Object doGatherData() throws Exception{
		if(dbList==null || dbList.size()<=0 )
			return null;
		// Keyed by database id so each table can find its database; if two entries share an id,
		// the later one wins.
		Map<String, GatherDatabase> dbMap = new HashMap<String, GatherDatabase>();
		for(GatherDatabase db : dbList) {
			dbMap.put(db.getDbId(), db);
		}
		if(tabList==null || tabList.size()<=0)
			return null;
		
		List<DatabaseTableStat> tabStatList = new ArrayList<DatabaseTableStat>();
		// Tables whose database is not in the current dbList are skipped, and a failure on one
		// table is logged against its database without stopping the rest.
		for(DatabaseTable tab : tabList) {
			if(dbMap.containsKey(tab.getDbId())) {
				try {
					DatabaseTableStat tabStat = getTabStat(tab,dbMap.get(tab.getDbId()));
					if(tabStat!=null)
						tabStatList.add(tabStat);
				} catch (Throwable e) {
					printGatherDataException(e, dbMap.get(tab.getDbId()));
				}
			}
		}

		// Returning null rather than an empty list marks a cycle with nothing gathered.
		if(tabStatList.size()>0)
			return tabStatList;
		else
			return null;				
	}

	@Override
	protected void beforeSendData() throws Exception{
		super.beforeSendData();
		reqMsg.setType(31);
	}


	/**
	 * Opens a separate connection per table with the extra "mppLocal=true" setting, and always
	 * closes it in the finally block. The timestamp is taken before the count runs, and the row
	 * count stays unset if the query returns no row.
	 */
	private DatabaseTableStat getTabStat(DatabaseTable tab, GatherDatabase db) throws SQLException{
		Connection dbConn = null;
		DatabaseTableStat tabStat = new DatabaseTableStat();
		try{
			dbConn = getConnection(db,"mppLocal=true");
			Statement stmt = dbConn.createStatement();
			tabStat.setTabFullName(tab.getFullName());
			tabStat.setTs(System.currentTimeMillis());
			ResultSet rs = null;
			//下面为获取行记录数
			rs = executeQuery(stmt,"select count(1) from "+tab.getFullName());
			if(rs.next()){
				tabStat.setRowCount(rs.getLong(1));
			}

			tabStat.setResID(db.getDbId());
			tabStat.setTabId(tab.getTabId());
			// Errors while closing the result set or statement are ignored so that the stat is
			// still returned.
			try{if(rs!=null) rs.close();stmt.close();}catch(SQLException e){}
		}finally{
			if(dbConn!=null)
				try{dbConn.close();}catch(SQLException e){}
		}
		return tabStat;
	}
	

}
