/*
 * Counts rows in tables the center picks for each monitored database and sends the counts back.
 * beforeGatherData posts the database list and keeps the returned tables in tabList. doGatherData
 * then matches each table to its database by id and counts it through getTabStat. beforeSendData
 * wraps the results in a table-stat message. doGatherData relies on tabList being filled first.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTable;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTableStat;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库检查表行数采集
 *
 */
public class DatabaseTableGather extends BaseDatabaseGather<List<DatabaseTableStat>> {
    /**
     * Tables to count, parsed from the center's JSON reply. It is replaced only when a reply has a
     * payload, so an empty reply leaves the previous list in use.
     */
    private List<DatabaseTable> tabList;

    @Override
    protected Freq getGatherFreq() {
        return (Freq) Agent.config.gather_db_table_freq.value;
    }

    @Override
    protected void beforeGatherData() throws Exception {
        super.beforeGatherData();

        // The center is asked only when there are databases. A null reply or an empty payload
        // leaves tabList untouched.
        if (dbList != null && dbList.size() > 0) {
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_TABLE, dbList);
            RespMsg respMsg = REQ_RESP(reqMsg);
            String respMsgInfo = respMsg != null ? respMsg.payload : null;
            if (StringUtil.isNotEmpty(respMsgInfo)) {
                tabList = JsonUtil.arrayFromJson(respMsgInfo, DatabaseTable.class);
            }
        }
    }

    @Override
    protected List<DatabaseTableStat> doGatherData() throws Exception {
        // Nothing is gathered when either the database list or the table list is null or empty.
        if (dbList == null || dbList.size() == 0) return null;
        if (tabList == null || tabList.size() == 0) return null;

        // Only entries with isDb() true are indexed, keyed by database id; a repeated id keeps the
        // last entry.
        Map<Long, GatherDatabase> dbMap = new HashMap<>();
        for (GatherDatabase db : dbList) {
            if (!db.isDb()) continue;
            dbMap.put(db.getDbId(), db);
        }

        List<DatabaseTableStat> tabStatList = new ArrayList<>();
        for (DatabaseTable tab : tabList) {
            // A table whose database id is not in the map is skipped.
            if (!dbMap.containsKey(tab.getDbId())) continue;
            try {
                DatabaseTableStat tabStat = getTabStat(tab, dbMap.get(tab.getDbId()));
                if (tabStat != null) tabStatList.add(tabStat);
            } catch (Throwable e) {
                printGatherDataException(e, dbMap.get(tab.getDbId()));
            }
        }

        // An empty result is returned as null, the same as having nothing to gather.
        return tabStatList.size() > 0 ? tabStatList : null;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        this.reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_TABLE_STAT, data);
    }

    /**
     * Opens a new connection for each table and always closes it in the finally block. The
     * timestamp is taken before the count runs. If the query returns no row, the row count keeps
     * the object's default.
     */
    private DatabaseTableStat getTabStat(DatabaseTable tab, GatherDatabase db) throws SQLException {
        Connection dbConn = null;
        DatabaseTableStat tabStat = new DatabaseTableStat();
        try {
            dbConn = getConnection(db);
            Statement stmt = dbConn.createStatement();
            tabStat.setTabFullName(tab.getFullName());
            tabStat.setTs(System.currentTimeMillis());
            ResultSet rs = null;
            rs = executeQuery(stmt, new StringBuilder().append("select count(1) from ").append(tab.getFullName()).toString());
            if (rs.next()){
                tabStat.setRowCount(rs.getLong(1));
            }

            tabStat.setResID(db.getDbId());
            tabStat.setTabId(tab.getTabId());
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
        } finally {
            MiscUtil.close(dbConn);
        }
        return tabStat;
    }
}
