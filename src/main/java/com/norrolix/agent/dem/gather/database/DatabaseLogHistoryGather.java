/*
 * Collects the non-INFO entries from each database's instance log history and packs them into one
 * stat per database for sending. Before each gather, a request/response message asks the server
 * for the database list, which is decoded into this class's own dbList field. doGatherData then
 * walks that list and opens a connection for each database. A database that carries a max log time
 * gets only the entries newer than it. Otherwise every non-INFO entry that passes the MPP site
 * filter is read. beforeSendData tags the outgoing message with this gatherer's type.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.gather.AbstractGather;
import com.norrolix.agent.dem.model.DatabaseLogHistory;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.Msg;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.agent.dem.model.gatherData.DatabaseLogHistoryStat;
import com.norrolix.common.util.MiscUtil;

import dm.jdbc.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DatabaseLogHistoryGather extends BaseDatabaseGather {

    /**
     * Set only when the server reply has a payload; on an empty or missing reply it keeps its
     * previous value, and a null or empty list makes doGatherData return null.
     */
    private List<GatherDatabase> dbList = null;
    

    @Override
    protected void beforeGatherData() throws Exception {
        super.beforeGatherData();
        
        ReqMsg reqMsg = new ReqMsg("");
        reqMsg.setAgentId(Config.AGENT_ID);
        reqMsg.setType(98);
        
        // REQ_RESP can give null, so the payload is read through a null check and dbList is left
        // untouched when nothing arrives.
        RespMsg respMsg = AbstractGather.REQ_RESP(reqMsg);
        String respMsgInfo = (respMsg != null ? respMsg.getPayload() : null);
        if (StringUtil.isNotEmpty(respMsgInfo)) {
            this.dbList = Msg.decodeArray(respMsgInfo, GatherDatabase.class);
        }
    }

    
    @Override
    protected GatherFreq getGatherFreq() {
        // The frequency object from the config is changed in place, so the gather type chosen here
        // stays on it. For example, a period of 0 sets type 2 and a period of 60 sets type 0.
        GatherFreq gatherFreq = Config.dynamicConifg.getDbLogHistoryGatherFreq();

        if (gatherFreq.getPeroid() == 0) {
            gatherFreq.setGatherType(2);
        } else {
            gatherFreq.setGatherType(0);
        }
        return gatherFreq;
    }

    @Override
    protected Object doGatherData() throws Exception {
        if(dbList == null || dbList.size() == 0) {
            return null;
        }
        String sql = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        List<DatabaseLogHistoryStat> dbLogHistoryStatList = new ArrayList<DatabaseLogHistoryStat>();
        DatabaseLogHistoryStat dbLogHistoryStat = null;
        List<DatabaseLogHistory> dbLogHistoryList = null;
        DatabaseLogHistory dbLogHistory = null;
        int index = 0;
        for(GatherDatabase db : dbList) {
             try {
                 // Reset for each database so the catch block closes only the handles opened for
                 // the current database, never ones already closed for the previous one.
                 rs = null;
                 stmt = null;
                 conn = null;
                 conn = getConnection(db);
                 // With a stored max log time, that time is bound as a string parameter so only
                 // later entries come back. LOG_TIME is cast to DATETIME(3) so the string read
                 // back keeps milliseconds.
                 if(db.getLogHistoryMaxLogTime() != null) {
                     sql = new StringBuilder("SELECT LEVEL$, CAST(LOG_TIME AS DATETIME(3)), THREAD_NAME, TXT FROM V$INSTANCE_LOG_HISTORY WHERE LEVEL$ != 'INFO' AND ")
                     .append(" LOG_TIME > ? AND ").append(getMppSiteFilter()).toString();
                     PreparedStatement pstmt = conn.prepareStatement(sql);
                     stmt = pstmt;
                     pstmt.setString(1, String.valueOf(db.getLogHistoryMaxLogTime()));
                     rs = pstmt.executeQuery();
                 } else {
                     sql = new StringBuilder("SELECT LEVEL$, CAST(LOG_TIME AS DATETIME(3)), THREAD_NAME, TXT FROM V$INSTANCE_LOG_HISTORY WHERE LEVEL$ != 'INFO' AND ")
                     .append(getMppSiteFilter()).toString();
                     stmt = conn.createStatement();
                     rs = stmt.executeQuery(sql);
                 }

                 // An empty result closes all three handles and skips the database, so no stat
                 // with an empty list is ever produced.
                 if(!rs.next()) {
                     rs.close();
                     stmt.close();
                     conn.close();
                     continue;
                 }

                 dbLogHistoryList = new ArrayList<DatabaseLogHistory>();
                 do {
                     // index restarts at 0 and is pre-incremented, so columns 1 to 4 map to level,
                     // time, thread and text in SELECT order.
                     index = 0;
                     dbLogHistory = new DatabaseLogHistory();
                     dbLogHistory.setLogLevel(rs.getString(++index));        // 日志级别                   LEVEL$;
                     dbLogHistory.setLogTime(rs.getString(++index));         // 日志时间                   LOG_TIME;
                     dbLogHistory.setLogThreadName(rs.getString(++index));   // 线程名                     THREAD_NAME;
                     dbLogHistory.setLogContent(rs.getString(++index));      // 日志内容                   TXT;
                     dbLogHistoryList.add(dbLogHistory);
                 } while(rs.next());
                 rs.close();
                 stmt.close();
                 conn.close();

                 dbLogHistoryStat = new DatabaseLogHistoryStat();
                 dbLogHistoryStat.setDbLogHistoryList(dbLogHistoryList);
                 dbLogHistoryStat.setResID(db.getDbId());
                 // The timestamp is taken after this database's rows are read, so each database's
                 // stat gets its own time.
                 dbLogHistoryStat.setTs(System.currentTimeMillis());
                 dbLogHistoryStatList.add(dbLogHistoryStat);

             } catch(Throwable t) {
                 // A failure on one database is logged and its handles are closed, and nothing is
                 // added for it. The loop then goes on with the next database.
                 this.printGatherDataException(t, db);
                 MiscUtil.close(rs);
                 MiscUtil.close(stmt);
                 MiscUtil.close(conn);
             }
        }

        dbLogHistoryStat = null;
        dbLogHistoryList = null;
        dbLogHistory = null;

        // Returns null rather than an empty list when no database returned rows.
        return dbLogHistoryStatList.size()==0? null : dbLogHistoryStatList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        this.reqMsg.setType(33);
    }

}
