/*
 * Reads dictionary cache figures from V$DB_CACHE for one database and maps them onto a
 * DatabaseDictCache. The SQL is restricted by the MPP site filter from the base class.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseDictCache;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class DatabaseDictCacheGather extends BaseDatabaseGather<List<DatabaseDictCache>> {

    @Override
    protected List<DatabaseDictCache> doGatherData() throws Exception {
        return null;
    }

    /**
     * Uses only the first row returned; further rows are ignored. Returns null when the view
     * yields no row for this site. The result set and connection are closed in the finally block
     * on every path, including that early return.
     */
    public DatabaseDictCache getDatabaseDictCache(GatherDatabase db) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            String sql = new StringBuilder("SELECT TOTAL_SIZE, USED_SIZE, DICT_NUM, SIZE_LRU_DISCARD, LRU_DISCARD FROM V$DB_CACHE WHERE ").append(getMppSiteFilter()).toString();
            rs = executeQuery(conn, sql);
            if (!rs.next())
                return null;

            DatabaseDictCache dbCache = new DatabaseDictCache();
            // Columns are read by position, so they must stay in the order of the SELECT list:
            // sizes as long, the two counts as int.
            dbCache.totalSize = rs.getLong(1);
            dbCache.usedSize = rs.getLong(2);
            dbCache.dictCount = rs.getInt(3);
            dbCache.lruDiscardSize = rs.getLong(4);
            dbCache.lruDiscardCount = rs.getInt(5);
            return dbCache;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }
}
