/*
 * Gathers tablespace usage, with each tablespace's datafiles, for every database in dbList that is
 * alive, is a database and is due under gather_db_tablespace_freq. One query lists the tablespaces
 * with free pages summed over their datafiles. A prepared query is then rebound once per
 * tablespace to list its files. Page counts are scaled by the page size divided by 1024. Failures
 * are logged per database, and the result is sent as Msg.TYPE_GATHER_DB_TS.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseDf;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTs;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTsStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DatabaseTsGather extends BaseDatabaseGather<List<DatabaseTsStat>> {

	@Override
	protected List<DatabaseTsStat> doGatherData() throws Exception {
		if(dbList==null || dbList.size()<=0)
			return null;
		List<DatabaseTsStat> dbStatList = new ArrayList<DatabaseTsStat>();
		List<DatabaseTs> tsList = null;
		DatabaseTsStat dbStat = null;
		for(GatherDatabase db : dbList) {
			// Databases that are down, not of database type, or not yet due under the configured
			// frequency are passed over this cycle.
			if (!db.isAlive() || !db.isDb() || !shouldRun(db, Agent.config.gather_db_tablespace_freq))
				continue;
			try {
				tsList = getDatabaseTsList(db);
				if(tsList.size()>0) {
					dbStat = new DatabaseTsStat();
					dbStat.setResID(db.getDbId());
					dbStat.setTs(tsList.get(0).getTs());
					dbStat.setTsList(tsList);
					dbStatList.add(dbStat);
				}
			} catch (Throwable e) {
				printGatherDataException(e, db);
			}			
		}
		
		if(dbStatList.size()>0)
			return dbStatList;
		else
			return null;		
	}

	@Override
	protected void beforeSendData() throws Exception{
		super.beforeSendData();
		// Replaces reqMsg with a fresh message carrying the gathered data.
		reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_TS, data);
	}
	
	/**
	 * Both queries share one connection, which is closed in the finally block even if a query
	 * fails.
	 */
	public List<DatabaseTs> getDatabaseTsList(GatherDatabase db) throws SQLException{
		List<DatabaseTs> dbStatList = new ArrayList<DatabaseTs>();
		Connection dbConn = null;
		try{
			dbConn = getConnection(db);
			Statement stmt = dbConn.createStatement();
			long tsTs = System.currentTimeMillis();

			// The inner join on df.group_id = ts.id drops tablespaces that have no matching
			// datafile rows. getMppSiteFilter() narrows which datafiles are summed, and results
			// come back in ascending id order.
			ResultSet rs = executeQuery(stmt,"select sf_get_page_size()," 
					+"ts.ID, ts.NAME, ts.TYPE$, ts.STATUS$, ts.MAX_SIZE, ts.FILE_NUM,"
					+"ts.TOTAL_SIZE, free_size from sys.v$tablespace ts,"
					+"(select group_id,sum(free_size) as free_size from sys.v$datafile where "
					+getMppSiteFilter()
					+" group by group_id) df where sf_get_ep_seqno(ts.rowid)=sf_get_self_ep_seqno() "
					+"and df.group_id=ts.id order by ts.id asc;"
					);
			while (rs.next()) {
				DatabaseTs ts = new DatabaseTs();
				int index = 1;
				dbStatList.add(ts);
				// Integer division, so a page size of 8192 gives 8, and 1000 total pages become
				// 8000.
				int pageSize = rs.getInt(index++)/1024;
				ts.setTs(tsTs);
				ts.setDbId(db.getDbId());
				ts.setId(rs.getInt(index++));
				ts.setName(rs.getString(index++));
				ts.setType(rs.getInt(index++));
				ts.setStatus(rs.getInt(index++));
				// The maximum size is stored as returned, without page scaling.
				ts.setMaxSize(rs.getLong(index++));
				ts.setFileNum(rs.getInt(index++));
				ts.setTotalSize(rs.getLong(index++)*pageSize);
				ts.setFreeSize(rs.getLong(index++)*pageSize);
			}
			rs.close();
			stmt.close();

			// Prepared once and rebound with each tablespace id, so datafiles are fetched in
			// tablespace order.
			PreparedStatement pStmt = prepareStatement(dbConn,"select sf_get_page_size(),group_id,id,path,status$,"
					+"total_size,free_size,max_size,"
					+"auto_extend from sys.v$datafile where "
					+getMppSiteFilter()+" and group_id=?");
			for(DatabaseTs ts : dbStatList) {
				List<DatabaseDf> dfList = new ArrayList<DatabaseDf>();
				pStmt.setInt(1, ts.getId());
				rs = pStmt.executeQuery();
				while(rs.next()) {
					DatabaseDf df = new DatabaseDf();
					df.setDbId(ts.getDbId());
					dfList.add(df);
					int index = 1;
					int pageSize = rs.getInt(index++)/1024;
					df.setTablespaceId(rs.getInt(index++));
					df.setId(rs.getInt(index++));
					df.setPath(rs.getString(index++));
					df.setStatus(rs.getInt(index++));
					df.setTotalSize(rs.getLong(index++)*pageSize);
					df.setFreeSize(rs.getLong(index++)*pageSize);
					// Like the tablespace maximum, the file maximum is not scaled by the page
					// size.
					df.setMaxSize(rs.getInt(index++));
					df.setAutoExtend(rs.getInt(index++));
					// Keeps only the last path component, so "/data/MAIN.DBF" gives "MAIN.DBF".
					df.setName((new File(df.getPath())).getName());
				}
				ts.setDfList(dfList);
				rs.close();
			}
			pStmt.close();
		}finally{
			if(dbConn!=null)
				try{dbConn.close();}catch(SQLException e){}
		}
		return dbStatList;
	}
	
	/**
	 * Standalone loop that never ends: it gathers tablespaces from a fixed database and prints the
	 * file count and total size of the tablespace named "aa".
	 */
	public static void main(String[] args) throws SQLException {
		DatabaseTsGather gather = new DatabaseTsGather();

		GatherDatabase db = new GatherDatabase();
		
		db.setHost("192.168.0.101");
		db.setPort("5236");
		db.setUserName("SYSDBA");
		db.setPassword("SYSDBA");

		while(true) {
			List<DatabaseTs> dbTsList = gather.getDatabaseTsList(db);
			for(DatabaseTs ts : dbTsList) {
				if(ts.getName().equals("aa")) {
					System.out.println(ts.getName()+"\t"+ts.getFileNum()+"\t"+ts.getTotalSize());
				}
			}
		}
	}


	
}
