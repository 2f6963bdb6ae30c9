/*
 * Collects archive statistics for each live database whose archive frequency makes it due. On one
 * connection it lists archive files twice, one second apart, and sums free space by name to get a
 * per-name change. It also reads archive queue waits and lists the files closed between the last
 * stored timestamp and now. The new timestamp becomes the next lower bound, so successive runs
 * cover adjoining windows, and the results go out in an archive-stat message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseArchFile;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseArchQueue;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseArchStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.SystemUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DatabaseArchStatGather extends BaseDatabaseGather<List<DatabaseArchStat>> {

    @Override
    protected List<DatabaseArchStat> doGatherData() throws Exception {
        if (MiscUtil.isEmpty(dbList)) {
            return null;
        }

        List<DatabaseArchStat> archStats = new LinkedList<>();
        for (GatherDatabase db : dbList) {
            // Databases that are down, not yet due for this frequency, or fail isDb are skipped
            // without touching their timestamp.
            if (!db.isAlive() || !shouldRun(db, Agent.config.gather_db_arch_freq) || !db.isDb()) {
                continue;
            }

            try {
                // The previous run's timestamp for this database becomes the exclusive lower bound
                // on close_time.
                long incTs = getIncrementTs(38, db.getId());
                DatabaseArchStat archStat = getDatabaseArchStat(db, incTs);

                archStats.add(archStat);
                // The stored timestamp advances only after a successful gather; if anything
                // throws, the same window is queried again next run.
                setIncrementTs(db.getId(), archStat.ts);
            } catch (Throwable e) {
                // A failure on one database is reported and the loop moves on to the rest.
                printGatherDataException(e, db);
            }
        }

        return archStats.size() > 0 ? archStats : null;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        // Wraps the gathered list in the archive-stat request.
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_ARCH_STAT, data);
    }

    public DatabaseArchStat getDatabaseArchStat(GatherDatabase db, long startTs) throws SQLException {
        Connection conn = null;

        try {
            // Taken before any query, this value is both the inclusive upper bound for closed
            // files and the next run's exclusive lower bound, so a file closed during this run is
            // picked up next time rather than lost.
            long ts = System.currentTimeMillis();
            DatabaseArchStat archStat = new DatabaseArchStat();
            archStat.setResID(db.getId());
            archStat.setTs(ts);

            conn = getConnection(db);
            // Bounds of 0 disable both time filters, so this lists every archive file.
            List<DatabaseArchFile> archFileList1 = getDatabaseArchFileList(conn, db, 0, 0);
            // The connection stays open during the one-second pause between the two snapshots.
            MiscUtil.sleep(1000);
            List<DatabaseArchFile> archFileList2 = getDatabaseArchFileList(conn, db, 0, 0);

            archStat.setArchQueueList(getDatabaseArchQueueList(conn));
            archStat.setArchFileList(getDatabaseArchFileList(conn, db, startTs, ts));
            // Uses the two unfiltered snapshots, not the time-bounded list.
            archStat.setArchFileIncreaseRateList(getDatabaseArchFileIncreaseRateList(archFileList1, archFileList2));

            return archStat;
        } finally {
            MiscUtil.close(conn);
        }
    }

    /**
     * A bound of 0 or less drops its condition; the range is close_time greater than startTs and
     * at most endTs.
     */
    private List<DatabaseArchFile> getDatabaseArchFileList(Connection conn, GatherDatabase db, long startTs, long endTs) throws SQLException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            List<DatabaseArchFile> archFileList = new LinkedList<>();
            StringBuilder sql = new StringBuilder(256);
            // for mpp site
            sql.append(new StringBuilder("select status, len, free, to_char(close_time, 'YYYY-MM-DD HH24:MI:SS'), path from v$arch_file where ").append(getMppSiteFilter()).toString());
            // The end condition is appended before the start one, and the parameters below must be
            // bound in that same order.
            if (endTs > 0) sql.append(" and close_time <= from_unixtime(?)");
            if (startTs > 0) sql.append(" and close_time > from_unixtime(?)");

            pstmt = prepareStatement(conn, sql.toString());

            int index = 1;
            // Milliseconds become whole seconds for from_unixtime, so 5999 becomes 5 in both runs
            // and adjoining windows still meet exactly.
            if (endTs > 0) pstmt.setLong(index++, endTs / 1000);
            if (startTs > 0) pstmt.setLong(index++, startTs / 1000);

            rs = pstmt.executeQuery();
            while (rs.next()) {
                DatabaseArchFile archFile = new DatabaseArchFile();

                index = 1;
                archFile.setStatus(rs.getString(index++));
                archFile.setLen(rs.getLong(index++));
                archFile.setFree(rs.getLong(index++));
                archFile.setCloseTime(rs.getString(index++));
                archFile.setPath(rs.getString(index++));

                archFileList.add(archFile);
            }

            return archFileList;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
        }
    }

    /**
     * Groups files by the text after the last path separator minus its final 24 characters, sums
     * free per group in each snapshot, and returns after minus before. For example, group A with
     * free 100 before and 160 after yields 60. A group found only after yields its whole sum, and
     * a group found only before is dropped.
     */
    private List<DatabaseArchFile> getDatabaseArchFileIncreaseRateList(List<DatabaseArchFile> beforeList, List<DatabaseArchFile> afterList) throws SQLException {
        Map<String, Long> beforeMap = new HashMap<>();
        for (DatabaseArchFile archFile : beforeList) {
            int begin = archFile.getPath().lastIndexOf(SystemUtil.FILE_SEPARATOR);
            // The group name ends 24 characters before the path's end.
            int end = archFile.getPath().length() - 24;
            String name = archFile.getPath().substring(begin + 1, end);
            beforeMap.put(name, beforeMap.getOrDefault(name, 0L) + archFile.getFree());
        }

        Map<String, Long> afterMap = new HashMap<>();
        for (DatabaseArchFile archFile : afterList) {
            int begin = archFile.getPath().lastIndexOf(SystemUtil.FILE_SEPARATOR);
            int end = archFile.getPath().length() - 24;
            String name = archFile.getPath().substring(begin + 1, end);
            afterMap.put(name, afterMap.getOrDefault(name, 0L) + archFile.getFree());
        }

        List<DatabaseArchFile> archFileIncreaseRateList = new ArrayList<>();
        for (Map.Entry<String, Long> entry : afterMap.entrySet()) {
            String key = entry.getKey();
            DatabaseArchFile archFile = new DatabaseArchFile();
            archFile.setName(key);
            if (beforeMap.containsKey(key)) {
                archFile.setIncreaseRate(afterMap.get(key) - beforeMap.get(key));
            } else {
                archFile.setIncreaseRate(afterMap.get(key));
            }
            archFileIncreaseRateList.add(archFile);
        }
        return archFileIncreaseRateList;
    }

    /**
     * Reads one row per archive queue at this site: type, waiting count and current, maximum,
     * total and average wait times.
     */
    private List<DatabaseArchQueue> getDatabaseArchQueueList(Connection conn) throws SQLException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            List<DatabaseArchQueue> archQueueList = new ArrayList<>();
            String sql = new StringBuilder("select arch_type, waiting, cur_wait_time, max_wait_time, total_wait_time, average_wait_time from  v$arch_queue where ").append(getMppSiteFilter()).toString();
            pstmt = prepareStatement(conn, sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                DatabaseArchQueue archQueue = new DatabaseArchQueue();
                int index = 1;

                archQueue.setType(rs.getString(index++));
                archQueue.setWaiting(rs.getInt(index++));
                archQueue.setCurWaitTime(rs.getInt(index++));
                archQueue.setMaxWaitTime(rs.getInt(index++));
                archQueue.setTotalWaitTime(rs.getLong(index++));
                archQueue.setAvgWaitTime(rs.getInt(index++));

                archQueueList.add(archQueue);
            }

            return archQueueList;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
        }
    }
}
