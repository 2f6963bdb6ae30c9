/*
 * Gathers danger events from each live database's v$danger_event view in time windows and packages
 * them for sending. doGatherData walks the database list and reads each database's stored start
 * time. It queries the events from that time up to now, then stores the query's end time as the
 * next start. beforeSendData wraps the gathered data in a request message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseDangerEvent;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseDangerEventStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseDangerEventGather extends BaseDatabaseGather<List<DatabaseDangerEventStat>> {

	@Override
	protected List<DatabaseDangerEventStat> doGatherData() throws Exception {
		if(MiscUtil.isEmpty(dbList)) {
			return null;
		}
		List<DatabaseDangerEventStat> eventStatList = new ArrayList<>();
		for(GatherDatabase db : dbList) {
			// Dead databases, those not yet due at the configured frequency, and entries whose
			// isDb is false are skipped, so they yield no stat and keep their stored start time.
			if(!db.isAlive() || !shouldRun(db, Agent.config.gather_db_danger_event_freq) || !db.isDb())
				continue;
			try {
				// 获取增量起始时间
				long incTs = getIncrementTs(65, db.getId());
				DatabaseDangerEventStat stat = getDatabaseDangerEventStat(db, incTs);
				// stat.ts, stored below as the next start, is this window's exclusive upper bound,
				// so consecutive runs neither skip nor repeat an event.
				eventStatList.add(stat);
				//增量时间
				setIncrementTs(db.getId(), stat.ts);
			} catch (Throwable t) {
				// A failure skips setIncrementTs, so the next run retries this database from the
				// same start time.
				printGatherDataException(t, db);
			}
		}
		// Null rather than an empty list signals that nothing was gathered this run.
		return eventStatList.size() == 0 ? null : eventStatList;
	}
	
	
	/**
	 * Returns a stat even when no events are found, so the watermark advances every run. A startTs
	 * of 0 reads from the epoch, i.e. every recorded event.
	 */
	public DatabaseDangerEventStat getDatabaseDangerEventStat(GatherDatabase gatherDb, long  startTs) throws Exception {
	    Connection connection = null;
	    ResultSet resultSet = null;
	    try {
	    	connection = this.getConnection(gatherDb);
	    	// Captured once before the query, it is the window's end and also the ts stamped on
	    	// the stat and on every event, so all rows of one run share it.
	    	long ts = System.currentTimeMillis();
	        StringBuilder eventSql = new StringBuilder();
	        List<Object> paramList = new ArrayList<Object>();
	        // "where true and" lets the site filter and the conditions below all be appended with
	        // "and".
	        eventSql.append("select optime, operation, opuser from " + "v$danger_event" + " where true and " + this.getMppSiteFilter());
	        eventSql.append(" and optime is not null");
	        // bigdatediff(ms, start, optime) >= 0 together with the < 0 test on ts gives the
	        // half-open window start <= optime < ts.
	        eventSql.append(" and bigdatediff(ms, ?, optime) >= 0");
	        paramList.add(new Date(startTs));
	        eventSql.append(" and bigdatediff(ms, ?, optime) < 0");
	        paramList.add(new Date(ts));
	        // Events are listed newest first.
	        eventSql.append(" order by optime desc");
	        List<DatabaseDangerEvent> eventList = new ArrayList<>();
	        resultSet = this.executeQuery(connection, eventSql.toString(), paramList);
	        while(resultSet.next()) {
	        	// Columns are read by their 1-based position in select order: optime, operation,
	        	// opuser.
	        	int index = 0;
	        	DatabaseDangerEvent databaseDangerEvent = new DatabaseDangerEvent();
	        	databaseDangerEvent.ts = ts;
	        	databaseDangerEvent.dbId = gatherDb.getId();
	        	index++;
	        	// getTimestamp cannot return null here because the query excludes rows with a null
	        	// optime.
	        	databaseDangerEvent.optime = resultSet.getTimestamp(index).getTime();
	        	index++;
	        	databaseDangerEvent.operation = resultSet.getString(index);
	        	index++;
	        	databaseDangerEvent.opuser = resultSet.getString(index);
	        	eventList.add(databaseDangerEvent);
	        }
	        DatabaseDangerEventStat databaseDangerEventStat = new DatabaseDangerEventStat();
	        databaseDangerEventStat.setResID(gatherDb.getId());
	        databaseDangerEventStat.setTs(ts);
	        databaseDangerEventStat.setEventCount(eventList == null ? 0 : eventList.size());
			databaseDangerEventStat.eventList = eventList;
			return databaseDangerEventStat;
	    } finally {
	    	// The result set is closed before its connection, and both closes run even when the
	    	// query or row mapping throws.
	    	MiscUtil.close(resultSet);
	    	MiscUtil.close(connection);
	    }
	}
	
	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		// Runs after the base class step and tags the message as a danger event gather.
		reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_DANGER_EVENT, data);
	}
}
