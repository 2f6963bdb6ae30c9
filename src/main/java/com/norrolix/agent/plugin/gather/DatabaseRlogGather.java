/*
 * Gathers redo log state for each live monitored database whose type is not "SP": a V$RLOG
 * snapshot with flush rates and the list of log files from v$rlogfile. doGatherData loops over the
 * databases on the gather_db_rlog_freq schedule. getDatabaseRlogStat samples
 * getDatabaseRlogHistory twice on one connection, one second apart, to turn cumulative counters
 * into per-second rates. beforeSendData wraps the result in a log-type request message, and
 * because of the sleep each sampled database adds at least a second to a pass.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseRlogFile;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseRlogHistory;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseRlogStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * DM日志信息数据采集
 */
public class DatabaseRlogGather extends BaseDatabaseGather<List<DatabaseRlogStat>> {

    /**
     * Bytes per log page. Page counts are multiplied by it in the SQL, so 10 pages become 5,120
     * bytes.
     */
    public static final int RLOG_PAGE_SIZE = 512;

    @Override
    protected List<DatabaseRlogStat> doGatherData() throws Exception {
        if (MiscUtil.isEmpty(dbList)) {
            return null;
        }

        List<DatabaseRlogStat> dbRlogStatList = new ArrayList<>(16);

        for (GatherDatabase db : dbList) {
            if (db.isAlive() && shouldRun(db, Agent.config.gather_db_rlog_freq) && db.isDb() && !db.isType("SP")) {
                try {
                    // A failing database is reported and skipped so the rest are still sampled; if
                    // nothing is collected, the method returns null.
                    dbRlogStatList.add(getDatabaseRlogStat(db));
                } catch (Throwable t) {
                    printGatherDataException(t, db);
                }
            }
        }

        return dbRlogStatList.size() > 0 ? dbRlogStatList : null;
    }

    public DatabaseRlogStat getDatabaseRlogStat(GatherDatabase db) throws Exception {
        Connection conn = null;
        try {
            conn = getConnection(db);
            // 获取db日志flush的历史统计信息
            DatabaseRlogHistory dbRlogHistory1 = getDatabaseRlogHistory(conn, db);
            // Both samples use the same connection one second apart, so the differences below are
            // per-second values.
            Thread.sleep(1000);
            DatabaseRlogHistory dbRlogHistory2 = getDatabaseRlogHistory(conn, db);

            if (dbRlogHistory1 != null && dbRlogHistory2 != null) {
                // For example, total flush bytes of 10,240 and then 15,360 give a flush speed of
                // 5,120 bytes per second.
                dbRlogHistory2.flushBytesSpeed = dbRlogHistory2.getTotalFlushBytes() - dbRlogHistory1.getTotalFlushBytes();
                dbRlogHistory2.flushTimesSpeed = dbRlogHistory2.getTotalFlushTimes() - dbRlogHistory1.getTotalFlushTimes();

                // A difference goes negative if a counter drops between samples, and such values
                // are clamped to 0.
                dbRlogHistory2.flushBytesSpeed = dbRlogHistory2.flushBytesSpeed < 0 ? 0 : dbRlogHistory2.flushBytesSpeed;
                dbRlogHistory2.flushTimesSpeed = dbRlogHistory2.flushTimesSpeed < 0 ? 0 : dbRlogHistory2.flushTimesSpeed;
            }

            // 优先取第二次获取的数据
            DatabaseRlogHistory dbRlogHistory = dbRlogHistory2 != null ? dbRlogHistory2
                    : dbRlogHistory1;

            // 获取db日志文件列表信息
            List<DatabaseRlogFile> dbRlogFileList = new ArrayList<>(4);
            String sql = new StringBuilder(
                    "select client_path, path, rlog_size from v$rlogfile where ")
                    .append(getMppSiteFilter()).append(";").toString();
            ResultSet rs = executeQuery(conn, sql.toString());
            int index = 0;
            while (rs.next()) {
                // The column index restarts at 1 for every row, so each file reads columns 1 to 3.
                index = 1;
                DatabaseRlogFile dbRlogFile = new DatabaseRlogFile();
                dbRlogFile.setFileName(rs.getString(index++));
                dbRlogFile.setFilePath(rs.getString(index++));
                dbRlogFile.setFileSize(rs.getLong(index++));
                dbRlogFileList.add(dbRlogFile);
            }
            MiscUtil.close(rs);

            DatabaseRlogStat dbRlogStat = new DatabaseRlogStat();
            dbRlogStat.setResID(db.getId());
            // The timestamp is taken after both samples and the file query, so it marks the end of
            // the one-second window.
            dbRlogStat.setTs(System.currentTimeMillis());
            dbRlogStat.setDbRlogHistory(dbRlogHistory);
            dbRlogStat.setDbRlogFileList(dbRlogFileList);

            return dbRlogStat;
        } finally {
            MiscUtil.close(conn);
        }
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        // Runs after the base preparation and packs data into reqMsg under TYPE_GATHER_DB_RLOG.
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_RLOG, data);
    }

    /************************************************************************
     * get DatabaseRlogHistory
     ************************************************************************/
    public DatabaseRlogHistory getDatabaseRlogHistory(Connection conn, GatherDatabase db)
            throws Exception {
        // Returns one V$RLOG row as a DatabaseRlogHistory, or null when the query yields no row.
        // The caller owns and closes the connection, and the statement and result set are closed
        // here.
        Statement stmt = null;
        ResultSet rs = null;
        try {
            // TOP 1 keeps only the first row that matches the site filter, and the three page
            // columns are scaled to bytes.
            String sql = new StringBuilder(
                    "SELECT TOP 1 CUR_LSN, FLUSH_LSN, FILE_LSN, CKPT_LSN, TOTAL_FLUSH_PAGES * ")
                            .append(RLOG_PAGE_SIZE)
                            .append(
                                    ", TOTAL_FLUSH_TIMES, TOTAL_SPACE, FREE_SPACE, FLUSH_PAGES * ")
                            .append(RLOG_PAGE_SIZE)
                            .append(", FLUSHING_PAGES * ")
                            .append(RLOG_PAGE_SIZE)
                            .append(" FROM V$RLOG WHERE ")
                            .append(getMppSiteFilter())
                            .append(";")
                            .toString();
            DatabaseRlogHistory dbRlogHistory = null;
            stmt = conn.createStatement();
            try {
                rs = executeQuery(stmt, sql.toString());
            } catch (Exception e) {
                MiscUtil.close(rs);
                // If the full query fails, this fallback puts literal 0s in place of the total
                // flush pages and flush times. Every column keeps its position so the reads below
                // still line up, and when both samples use this fallback, the caller's speeds come
                // out as 0.
                sql = new StringBuilder(
                        "SELECT TOP 1 CUR_LSN, FLUSH_LSN, FILE_LSN, CKPT_LSN, 0, 0, TOTAL_SPACE, FREE_SPACE, FLUSH_PAGES * ")
                                .append(RLOG_PAGE_SIZE)
                                .append(", FLUSHING_PAGES * ")
                                .append(RLOG_PAGE_SIZE)
                                .append(" FROM V$RLOG WHERE ")
                                .append(getMppSiteFilter())
                                .append(";")
                                .toString();
                rs = stmt.executeQuery(sql);
            }
            int index = 0;
            if (rs.next()) {
                index = 0;

                dbRlogHistory = new DatabaseRlogHistory();

                dbRlogHistory.setCurLsn(rs.getLong(++index));
                dbRlogHistory.setFlushLsn(rs.getLong(++index));
                dbRlogHistory.setFileLsn(rs.getLong(++index));
                dbRlogHistory.setCkptLsn(rs.getLong(++index));
                dbRlogHistory.setTotalFlushBytes(rs.getLong(++index));
                dbRlogHistory.setTotalFlushTimes(rs.getLong(++index));
                dbRlogHistory.setTotalSpaceBytes(rs.getLong(++index));
                dbRlogHistory.setFreeSpaceBytes(rs.getLong(++index));
                dbRlogHistory.setFlushBytes(rs.getLong(++index));
                dbRlogHistory.setFlushingBytes(rs.getLong(++index));

            }

            return dbRlogHistory;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
        }
    }
}
