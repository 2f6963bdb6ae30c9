/*
 * Reads memory pool sizes from V$MEM_POOL for one database, limited by the base class's site
 * filter and summed per pool name, so each name appears once even when several rows share it. The
 * overridden gather hook returns null, so rows come only from direct calls to
 * getDatabaseMemoryPools, which opens and closes its own connection.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseMemoryPool;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseMemoryPoolGather extends BaseDatabaseGather<List<List<DatabaseMemoryPool>>> {

    @Override
    protected List<List<DatabaseMemoryPool>> doGatherData() throws Exception {
        return null;
    }

    public List<DatabaseMemoryPool> getDatabaseMemoryPools(GatherDatabase db) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            String sql = new StringBuilder("SELECT NAME, SUM(ORG_SIZE), SUM(TOTAL_SIZE), SUM(TARGET_SIZE), SUM(N_EXTEND_EXCLUSIVE) FROM V$MEM_POOL WHERE ")
                    .append(getMppSiteFilter())
                    .append(" GROUP BY NAME")
                    .toString();
            rs = executeQuery(conn, sql);
            List<DatabaseMemoryPool> pools = new ArrayList<>(16);
            while (rs.next()) {
                DatabaseMemoryPool memPool = new DatabaseMemoryPool();
                memPool.name = rs.getString(1);
                memPool.orgSize = rs.getLong(2);
                memPool.totalSize = rs.getLong(3);
                memPool.targetSize = rs.getLong(4);
                // The summed N_EXTEND_EXCLUSIVE value is read as an int, while the size sums are
                // read as longs.
                memPool.extendCount = rs.getInt(5);

                pools.add(memPool);
            }
            return pools;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }
}
