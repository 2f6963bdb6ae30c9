/*
 * Collects the system wait-event table of each live, due database. Each database yields one stat
 * holding every row of v$system_event, limited to the local MPP site. doGatherData loops over the
 * databases and calls getDatabaseEvent for each one. Failures are caught per database, so one
 * failing database does not stop the others. beforeSendData wraps the collected list into a
 * wait-event message after the base class has run.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseEvent;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseEventStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseEventGather extends BaseDatabaseGather<List<DatabaseEventStat>> {

    @Override
    protected List<DatabaseEventStat> doGatherData() throws Exception {
        if (MiscUtil.isEmpty(dbList)) {
            return null;
        }
        List<DatabaseEventStat> dbEventStatList = new ArrayList<>();
        for (GatherDatabase db : dbList) {
            // Unlike the deadlock gatherer there is no increment timestamp here; each run reads
            // the full cumulative table again.
            if (db.isAlive() && shouldRun(db, Agent.config.gather_db_event_freq) && db.isDb()) {
                try {
                	dbEventStatList.add(getDatabaseEvent(db));
                } catch (Throwable e) {
                    printGatherDataException(e, db);
                }
            }
        }
        return dbEventStatList.isEmpty() ? null : dbEventStatList;
    }
    
    /**
     * Builds the stat only after the finally block has closed the result set and connection. A
     * query failure therefore propagates to the caller's catch, and no stat is produced for that
     * database.
     */
    private DatabaseEventStat getDatabaseEvent(GatherDatabase db) throws SQLException{
    	StringBuilder sql = new StringBuilder();
    	sql.append("select event#, event, total_waits, time_waited, time_waited_micro, average_wait_micro, smax_time, smin_time, wait_class#, wait_class ");
        sql.append(new StringBuilder(" from v$system_event where ").append(getMppSiteFilter()).toString());
      
        Connection conn = null;
        List<DatabaseEvent> eventList = new ArrayList<DatabaseEvent>();
        DatabaseEvent event = null;
        long ts = 0;
        ResultSet rs = null;
        try {
        	// One timestamp is taken before connecting and shared by every event row and the stat,
        	// so all rows of a run compare as one snapshot.
        	ts = System.currentTimeMillis();
        	conn = getConnection(db);
        	rs = executeQuery(conn, sql.toString());
        	while (rs.next()) {
        		event = new DatabaseEvent();
        		event.ts = ts;
        		event.dbId = db.getId();
        		// Column positions follow the SELECT list. Waits, time waited, average and the min
        		// and max times are read as int, and only time_waited_micro is read as long.
        		event.eventId = rs.getInt(1);
        		event.eventName = rs.getString(2);
        		event.totalWaits = rs.getInt(3);
        		event.timeWaited = rs.getInt(4);
        		event.timeWaitedMicro = rs.getLong(5);
        		event.averageWaitedMicro = rs.getInt(6);
        		event.smaxTime = rs.getInt(7);
        		event.sminTime = rs.getInt(8);
        		event.waitEventId = rs.getInt(9);
        		event.waitEventName = rs.getString(10);
        		eventList.add(event);
        		
        	}
        	
        } finally {
        	MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
        
        DatabaseEventStat dbEventStat = new DatabaseEventStat();
        dbEventStat.eventList = eventList;
        // The count equals the number of rows read, zero when the view returned none.
        dbEventStat.eventCount = eventList == null ? 0 : eventList.size();
        dbEventStat.setTs(ts);
        dbEventStat.setResID(db.getId());
        return dbEventStat;
    	
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_EVENT, data);
    }
}
