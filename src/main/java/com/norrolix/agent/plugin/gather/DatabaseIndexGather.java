/*
 * Gathers index health for each eligible database. For every live, due database that is a plain
 * database (not typed BP or MP and not a shadow), it opens a connection, counts all rows of
 * SYSINDEXES and lists the indexes whose object is not marked valid. The per-database results are
 * collected into one list, and beforeSendData wraps that list as a TYPE_GATHER_DB_INDEX request.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseIndex;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseIndexStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseIndexGather extends BaseDatabaseGather<List<DatabaseIndexStat>> {

    @Override
    protected List<DatabaseIndexStat> doGatherData() throws Exception {
        // With no configured databases there is nothing to query, so null is returned instead of
        // an empty list.
        if (MiscUtil.isEmpty(dbList)) {
            return null;
        }
        DatabaseIndexStat indexStat = null;
        List<DatabaseIndexStat> dbIndexStatList = new ArrayList<>();
        for (GatherDatabase db : dbList) {
            // Every condition must hold; gather_db_index_freq together with shouldRun decides
            // whether this database is due on this pass.
            if (db.isAlive() && shouldRun(db, Agent.config.gather_db_index_freq) && db.isDb() && !db.isType("BP") && !db.isType("MP") && !db.isShadow()) {
                try {
                    indexStat = getDatabaseIndexStat(db);
                    if (indexStat != null) {
                        dbIndexStatList.add(indexStat);
                    }
                } catch (Throwable e) {
                    // A failure on one database is only logged, so the remaining databases are
                    // still gathered.
                    printGatherDataException(e, db);
                }
            }
        }
        // An empty result is turned into null, the same value returned when dbList is empty.
        return dbIndexStatList.isEmpty() ? null : dbIndexStatList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_INDEX, data);
    }

    /**
     * Uses one connection for both queries and closes it in the finally block; a SQLException from
     * either query propagates to the caller after cleanup.
     */
    public DatabaseIndexStat getDatabaseIndexStat(GatherDatabase db) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            DatabaseIndexStat stat = new DatabaseIndexStat();
            stat.resId = db.getId();
            stat.ts = System.currentTimeMillis();
            stat.invalidIndexList = new ArrayList<>(4);
            String sql = "SELECT COUNT(1) FROM SYSINDEXES";
            rs = executeQuery(conn, sql);
            if (rs.next()) {
                stat.totalCount = rs.getInt(1);
            }
            // The first result set is closed here because rs is reused for the second query; the
            // finally block closes only whatever rs holds last.
            MiscUtil.close(rs);

            // Each row is an index whose own object has VALID other than 'Y'. The CASE turns flag
            // bits of XTYPE, then FLAG, into a type label, where the first matching WHEN wins and
            // NORMAL is the fallback. The left joins add the owning table and its schema name,
            // which are null when a join finds no row.
            sql = "SELECT O.NAME INDEX_NAME,\r\n" +
                    "    CASE WHEN I.XTYPE & 0X00000002 = 0X00000002 THEN 'FUNCTION-BASED NORMAL' --'FBI'\r\n" +
                    "        WHEN I.XTYPE & 0X00001000 = 0X00001000 THEN 'BITMAP'\r\n" +
                    "        WHEN I.XTYPE & 0X00004000 = 0X00004000 THEN 'BITMAP' --'BITMAP_JOIN_VIRTUAL'\r\n" +
                    "        WHEN I.XTYPE & 0X00002000 = 0X00002000 THEN 'BITMAP' --'BITMAP_JOIN'\r\n" +
                    "        WHEN I.XTYPE & 0X00000020 = 0X00000020 THEN 'FLAT'\r\n" +
                    "        WHEN I.XTYPE & 0X00000001 = 0x00000000 THEN 'CLUSTER'\r\n" +
                    "        WHEN I.FLAG & 0x00000002 = 0x00000002 THEN 'VIRTUAL'\r\n" +
                    "    ELSE 'NORMAL' END INDEX_TYPE,\r\n" +
                    "    SCH.NAME TABLE_OWNER,\r\n" +
                    "    T.NAME TABLE_NAME\r\n" +
                    "FROM SYSINDEXES I\r\n" +
                    "LEFT JOIN SYSOBJECTS O ON I.ID = O.ID\r\n" +
                    "LEFT JOIN SYSOBJECTS T ON O.PID = T.ID\r\n" +
                    "LEFT JOIN SYSOBJECTS SCH ON T.SCHID = SCH.ID\r\n" +
                    "WHERE O.VALID!='Y';";

            rs = executeQuery(conn, sql);
            // Column order matches the SELECT: name, type label, table owner, table name.
            while (rs.next()) {
                DatabaseIndex index = new DatabaseIndex();
                index.name = rs.getString(1);
                index.type = rs.getString(2);
                index.schema = rs.getString(3);
                index.table = rs.getString(4);
                stat.invalidIndexList.add(index);
            }
            MiscUtil.close(rs);
            return stat;
        } finally {
            //关闭资源
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }
}
