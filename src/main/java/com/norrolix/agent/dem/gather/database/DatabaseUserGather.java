/*
 * Reports, for each database in dbList, the users the query finds currently locked, sent as
 * message type 23. Each database gets its own connection and query. A database with no locked
 * users adds no entry, and a failure is logged for that database while the loop continues.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.DatabaseUser;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.gatherData.DatabaseUserStat;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DatabaseUserGather extends BaseDatabaseGather {

	@Override
	protected GatherFreq getGatherFreq() {
		return Config.dynamicConifg.getDbUserGatherFreq();
	}

	@Override
	protected Object doGatherData() throws Exception {
		if(dbList==null || dbList.size()<=0)
			return null;
		List<DatabaseUser> userList = null;
		DatabaseUserStat dbUserStat = null;
		List<DatabaseUserStat> dbUserStatList = new ArrayList<DatabaseUserStat>();
		for(GatherDatabase db : dbList) {
			try {
				// A fresh list per database keeps rows from one database out of the next. Rows
				// read before a failure are dropped, because the stat is added only after the call
				// returns.
				userList = new ArrayList<DatabaseUser>();
				getDatabaseUserList(db,userList);
				if(userList.size()>0) {
					dbUserStat = new DatabaseUserStat();
					dbUserStat.setResID(db.getDbId());
					// All users of one database share the timestamp captured before connecting, so
					// the first user's value stands for the whole list.
					dbUserStat.setTs(userList.get(0).getTs());
					dbUserStat.setUserList(userList);
					dbUserStatList.add(dbUserStat);
				}
			} catch (Throwable e) {
				printGatherDataException(e, db);
			}			
		}
		
		if(dbUserStatList.size()>0)
			return dbUserStatList;
		else
			return null;		
	}

	@Override
	protected void beforeSendData() throws Exception{
		super.beforeSendData();
		reqMsg.setType(23);
	}

	/**
	 * Appends to the caller's list the users whose locked_status is 1, whose failed attempts
	 * exceed the allowed number, and whose lock started no more than lock_time minutes ago.
	 * Columns are read in order: id, name, lastest_locked, lock_time, locked_status.
	 */
	public void getDatabaseUserList(GatherDatabase db, List<DatabaseUser> userList) throws SQLException{
		Connection dbConn = null;
		try{
			long ts = System.currentTimeMillis();
			dbConn = getConnection(db);
			Statement stmt = dbConn.createStatement();
			ResultSet rs = executeQuery(stmt,"select id,"
					+ "(select name from sysobjects sysobj_tab where sysobj_tab.id=user_tb.id ) as name,"
					+ "lastest_locked,lock_time,locked_status from sysusers user_tb where "
					+ "locked_status=1 and FAILED_ATTEMPS > FAILED_NUM and (now()-user_tb.lastest_locked)minute <=cast(lock_time as interval minute);");
			while (rs.next()) {
				DatabaseUser lockedUser = new DatabaseUser();
				// The entry is added before its fields are filled, so if a read fails the list
				// holds a partial entry; doGatherData then discards it.
				userList.add(lockedUser);
				int columnIndex = 1;
				lockedUser.setDbId(db.getDbId());
				lockedUser.setTs(ts);
				lockedUser.setUserId(rs.getLong(columnIndex++));
				lockedUser.setUserName(rs.getString(columnIndex++));
				lockedUser.setLastestLocked(rs.getString(columnIndex++));
				lockedUser.setLockTime(rs.getInt(columnIndex++));
				lockedUser.setLockedStatus(rs.getInt(columnIndex++));
			}
			rs.close();
			stmt.close();
		}finally{
			if(dbConn!=null)
				try{dbConn.close();}catch(Exception e){}
		}
		
	}


}
