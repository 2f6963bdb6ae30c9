/*
 * Reads buffer-pool page counts for one database, summed per pool name across the sites chosen by
 * the MPP filter. doGatherData returns null, so these values are only read when some caller
 * invokes getDatabaseBufferPools directly.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBufferPool;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseBufferPoolGather extends BaseDatabaseGather<List<List<DatabaseBufferPool>>> {
	@Override
	protected List<List<DatabaseBufferPool>> doGatherData() throws Exception {
		return null;
	}
	
	/**
	 * Opens its own connection and closes it together with the result set in finally. Page sums
	 * are read as ints and the discard sum as a long, and a view with no rows gives an empty list.
	 */
	public List<DatabaseBufferPool> getDatabaseBufferPools(GatherDatabase db) throws SQLException {
	    Connection conn = null;
	    ResultSet rs = null;
	    
	    try {
			conn = getConnection(db);
			
			String sql = new StringBuilder("SELECT NAME, SUM(N_PAGES), SUM(N_TOTAL_PAGES), SUM(N_MAX_PAGES), SUM(N_DISCARD64) FROM V$BUFFERPOOL WHERE ")
					.append(getMppSiteFilter()).append(" GROUP BY NAME").toString();
			rs = executeQuery(conn, sql);
			List<DatabaseBufferPool> pools = new ArrayList<>(16);
			while(rs.next()) {
				DatabaseBufferPool bufPool = new DatabaseBufferPool();
				bufPool.name = rs.getString(1);
				bufPool.pageCount = rs.getInt(2);
				bufPool.totalPageCount = rs.getInt(3);
				bufPool.maxPageCount = rs.getInt(4);
				bufPool.discardCount = rs.getLong(5);
				pools.add(bufPool);
			}
			return pools;
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(conn);
		}
	}
}
