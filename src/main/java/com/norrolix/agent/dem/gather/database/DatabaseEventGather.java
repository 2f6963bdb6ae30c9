/*
 * Reads the system wait-event statistics of each database in the shared list. Each one becomes a
 * DatabaseEventStat whose events all carry the time the query was run. The message is sent as type
 * 30.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.DatabaseEvent;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.gatherData.DatabaseEventStat;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库事件信息
 */
public class DatabaseEventGather extends BaseDatabaseGather {

	@Override
	protected GatherFreq getGatherFreq() {
		return Config.dynamicConifg.getDbEventGatherFreq();
	}

	@Override
	protected Object doGatherData() throws Exception {
		if (dbList == null || dbList.size() <= 0) {
			return null;
		}

		DatabaseEventStat dbEventStat = null;
		List<DatabaseEventStat> dbEventStatList = new ArrayList<DatabaseEventStat>();
		for (GatherDatabase db : dbList) {
			try {
				dbEventStat = getDatabaseEvent(db);
				if (dbEventStat != null) {
					dbEventStatList.add(dbEventStat);
				}
			} catch (Throwable e) {
				this.printGatherDataException(e, db);
			}
		}

		if (dbEventStatList.size() > 0) {
			return dbEventStatList;
		}

		return null;
	}

	private DatabaseEventStat getDatabaseEvent(GatherDatabase db) throws SQLException {
		DatabaseEventStat dbEventStat = new DatabaseEventStat();
		StringBuilder sql = new StringBuilder();
		sql.append("select event#, event, total_waits, time_waited, "
				+ "time_waited_micro, average_wait_micro, smax_time, smin_time, wait_class#, wait_class ");
		// getMppSiteFilter limits the rows to the site this agent reads.
		sql.append(" from v$system_event where " + getMppSiteFilter());

		Connection conn = null;
		List<DatabaseEvent> eventList = new ArrayList<DatabaseEvent>();
		DatabaseEvent event = null;
		long ts = 0;
		try {
			conn = getConnection(db);
			Statement stmt = conn.createStatement();

			// Taken just before the query, so every event and the stat itself share this one time.
			ts = System.currentTimeMillis();
			ResultSet rs = this.executeQuery(stmt, sql.toString());
			while (rs.next()) {
				event = new DatabaseEvent();
				event.setTs(ts);
				event.setDbId(db.getDbId());

				event.setEventId(rs.getInt(1));
				event.setEventName(rs.getString(2));
				event.setTotalWaits(rs.getInt(3));
				event.setTimeWaited(rs.getInt(4));
				event.setTimeWaitedMicro(rs.getLong(5));
				event.setAverageWaitedMicro(rs.getInt(6));
				event.setSmaxTime(rs.getInt(7));
				event.setSminTime(rs.getInt(8));
				event.setWaitEventId(rs.getInt(9));
				event.setWaitEventName(rs.getString(10));
				eventList.add(event);
			}

			rs.close();
			stmt.close();
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}

		// A database that returns no event rows adds nothing to the result.
		if (eventList.size() > 0) {
			dbEventStat.setEventList(eventList);
			dbEventStat.setTs(ts);
			dbEventStat.setResID(db.getDbId());
			return dbEventStat;
		}

		return null;
	}

	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();

		reqMsg.setType(30);
	}
}
