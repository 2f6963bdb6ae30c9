/*
 * Collects session statistics for a database group by querying selected members and merging what
 * they return. getGroupSessionStat uses include to pick members and calls getDatabaseSessionStat
 * for each one with a single shared timestamp. It then sums the counts and concatenates the
 * active-session lists; for DPC and MPP groups it stops after the first selected member.
 * getDatabaseSessionStat builds the query with getInfoSql and retries without sql_id if the first
 * attempt throws. handleResultSet counts every row and turns only ACTIVE rows into session
 * records.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherDatabaseGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupSession;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupSessionStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSymbol;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers session statistics for database groups, one query per member that is included.
 */
public abstract class BaseDatabaseGroupSessionGather<T> extends BaseDatabaseGather<T> {

	/**
	 * DPC groups delegate membership to DatabaseGroupStatGather.forQueryData; other groups include
	 * only members of type DB.
	 */
	protected boolean include(GatherDatabaseGroup group, GatherDatabase db) {
		if (group.isType("DPC")) {
			return DatabaseGroupStatGather.forQueryData(db);
		}
		return db.isType("DB");
	}

	/**
	 * The result sums every selected member; for example three DB members reporting 10, 20 and 5
	 * sessions give totalCount 35, and their active lists are appended in member order.
	 */
	protected DatabaseGroupSessionStat getGroupSessionStat(GatherDatabaseGroup group) {
		DatabaseGroupSessionStat stat = new DatabaseGroupSessionStat();
		stat.resId = group.getId();
		//查询时间
		stat.setTs(System.currentTimeMillis());
		DatabaseGroupSessionStat dbStat;
		//查询组内数据库会话
		for (GatherDatabase db : group.getDbs()) {
			// Excluded members are skipped before the DPC/MPP break check, so for those types the
			// first included member is the one queried.
			if (!include(group, db)) {
				continue;
			}
			//查询组内某一节点中会话
			dbStat = getDatabaseSessionStat(stat.getTs(), group.getType(), db);
			//全部会话数量会累加
			stat.totalCount += dbStat.totalCount;
			//有效会话数量会累加
			stat.activeCount += dbStat.activeCount;
			//有效会话具体信息合并
			stat.activeList.addAll(dbStat.activeList);
			//DPC和MPP只需要查询一个节点即可
			if (group.isType("DPC") || group.isType("MPP")) {
				// The session query joins each session to the instance on its own site, so a
				// single node already returns the whole group's sessions.
				break;
			}
		}
		// If no member is included, this method sets only resId and ts on the stat.
		return stat;
	}

	/**
	 * Returns the member's totals, or, when both query attempts fail, a stat whose counts and list
	 * were not set here.
	 */
	protected DatabaseGroupSessionStat getDatabaseSessionStat(long ts, String type, GatherDatabase db) {
		DatabaseGroupSessionStat stat = new DatabaseGroupSessionStat();
		List<DatabaseGroupSession> activeList = new ArrayList<>();

		// For DPC and MPP, rows from other sites are mapped back to their database by instance
		// name, so the static dbList must already be synced (non-null) here.
		Map<String, GatherDatabase> dbMap = new HashMap<>();
		// The type passed in is the group's type, so dbMap is filled only for DPC and MPP groups;
		// otherwise it stays empty, which tells handleResultSet to use the queried member's own
		// fields.
		if (StringUtil.equals(type, "DPC") || StringUtil.equals(type, "MPP")) {
			for (GatherDatabase temp : dbList) {
				// Keyed by instance name; if two entries share a name, the later one in dbList
				// wins.
				dbMap.put(temp.getInstName(), temp);
			}
		}

		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = this.getConnection(db);
			// The first attempt selects sesss.sql_id.
			rs = this.executeQuery(conn, getInfoSql(true));
			long sessionCount = handleResultSet(rs, true, dbMap, db, activeList, ts);
			stat.setTotalCount(sessionCount);
			stat.setActiveCount(activeList.size());
			stat.setActiveList(activeList);
		} catch (SQLException e) {
			// The failed result set is closed before rs is reassigned, and rows already appended
			// are dropped so the retry on the same connection does not add duplicates.
			MiscUtil.close(rs);
			activeList.clear();
			//不带sql_id列重新查询
			try {
				rs = this.executeQuery(conn, getInfoSql(false));
				long sessionCount = handleResultSet(rs, false, dbMap, db, activeList, ts);
				stat.setTotalCount(sessionCount);
				stat.setActiveCount(activeList.size());
				stat.setActiveList(activeList);
			}catch (SQLException ee){
				// A second failure is only reported; the stat keeps the values it was created
				// with.
				printGatherDataException(ee, db);
			}
		} finally {
			// Runs on every path, closing whichever result set rs holds last and then the
			// connection.
			MiscUtil.close(rs);
			MiscUtil.close(conn);
		}
		return stat;
	}

	/**
	 * Column order must match the read order in handleResultSet; sql_id is optional and shifts
	 * every later column by one.
	 */
	private String getInfoSql(boolean hasSqlId) {
		// With sql_id the select returns 28 columns and without it 27; for example full_sql_text
		// is column 5 in the first form and column 4 in the second.
		StringBuilder sql = new StringBuilder();
		sql.append("select sesss.state, ins.instance_name, sesss.sess_id,");
		if (hasSqlId){
			sql.append(" sesss.sql_id,");
		}
		// sess_interval is the number of milliseconds between the session's last_recv_time and
		// now.
		sql.append(" sf_get_session_sql(sesss.sess_id) as full_sql_text, sesss.sql_text, bigdatediff(ms, sesss.last_recv_time, now) as sess_interval,");
		sql.append(" sesss.clnt_ip, sesss.clnt_host, sesss.appname, sesss.user_name, sesss.create_time,");
		sql.append(" sessStat.net_bytes_r, sessStat.net_bytes_s,");
		sql.append(" sessStat.sel_sql_cnt, sessStat.ins_sql_cnt, sessStat.del_sql_cnt, sessStat.upd_sql_cnt, sessStat.ddl_sql_cnt,");
		sql.append(" sessStat.sel_in_pl_cnt, sessStat.ins_in_pl_cnt, sessStat.del_in_pl_cnt, sessStat.upd_in_pl_cnt,");
		sql.append(" sessStat.dyn_exec_cnt, sessStat.runtime_obj_size_cnt, sessStat.io_wait_time, sessStat.tab_scan_cnt, sessStat.hash_join_cnt");
		// Sessions whose clnt_type is UNKNOWN are left out of both the row count and the active
		// list; the raft value from sf_get_ep_seqno on the rowid is the key that links each
		// session to its instance.
		sql.append(" from ( select sf_get_ep_seqno(rowid) raft, * from v$sessions where clnt_type != 'UNKNOWN' ) sesss");
		// Left joins keep sessions that have no matching v$session_stat or v$instance row; their
		// columns come back as SQL NULL, which rs.getLong reads as 0.
		sql.append(" left join ( select * from v$session_stat ) sessStat on sesss.sess_id = sessstat.sessid");
		sql.append(" left join ( select sf_get_ep_seqno(rowid) raft, * from v$instance ) ins on ins.raft = sesss.raft;");
		return sql.toString();
	}

	/**
	 * Counts every row but builds entries only for ACTIVE sessions; the return value is the total
	 * row count.
	 */
	private long handleResultSet(ResultSet rs, boolean hasSqlId, Map<String, GatherDatabase> dbMap, GatherDatabase db, List<DatabaseGroupSession> activeList, long ts) throws SQLException {
		long sessionCount = 0;
		while (rs.next()) {
			sessionCount += 1;
			int columnIndex = 1;
			// State is always read first, so non-active rows are counted without reading any other
			// column.
			String state = rs.getString(columnIndex++);
			if (!StringUtil.equals(state, "ACTIVE")) {
				continue;
			}

			DatabaseGroupSession session = new DatabaseGroupSession();
			session.setTs(ts);
			// resId is the member's group id, not its own id.
			session.resId = db.getGid();

			DatabaseSymbol dbSymbol = new DatabaseSymbol();
			dbSymbol.setInstName(rs.getString(columnIndex++));
			//非DPC和MPP时dbMap为空
			if (dbMap.size() == 0) {
				dbSymbol.setId(db.getId());
				dbSymbol.setOuterIp(db.getOuterIp());
				dbSymbol.setPort(db.getPort());
				dbSymbol.setType(db.getType());
				dbSymbol.setMode(db.getMode());

			} else {
				// Every instance name returned here must be a key in dbMap; the symbol then
				// describes the node that owns the session rather than the node that was queried.
				dbSymbol.setId(dbMap.get(dbSymbol.getInstName()).getId());
				dbSymbol.setOuterIp(dbMap.get(dbSymbol.getInstName()).getOuterIp());
				dbSymbol.setPort(dbMap.get(dbSymbol.getInstName()).getPort());
				dbSymbol.setType(dbMap.get(dbSymbol.getInstName()).getType());
				dbSymbol.setMode(dbMap.get(dbSymbol.getInstName()).getMode());
			}
			session.setDbSymbol(dbSymbol);
			// dbId mirrors the symbol's id, so for DPC or MPP it names the owning node.
			session.setDbId(session.getDbSymbol().getId());

			session.setSessId(rs.getString(columnIndex++));
			// The column cursor advances only when sql_id was selected, which keeps every later
			// read aligned with getInfoSql.
			if (hasSqlId){
				session.setSqlId(rs.getLong(columnIndex++));
			}
			String fullSqlText = rs.getString(columnIndex++);
			String sqlText = rs.getString(columnIndex++);
			// The full text is preferred; sql_text is used when it is empty.
			session.setSqlText(StringUtil.isEmpty(fullSqlText) ? sqlText : fullSqlText);
			session.setSessInterval(rs.getLong(columnIndex++));

			session.setClntIp(rs.getString(columnIndex++));
			session.setClntHost(rs.getString(columnIndex++));
			session.setAppName(rs.getString(columnIndex++));
			session.setUserName(rs.getString(columnIndex++));
			// The create_time timestamp is stored as a formatted string produced by CDateUtil.
			session.setCreateTime(CDateUtil.toDatetimeString(rs.getTimestamp(columnIndex++)));
			// Always ACTIVE at this point because other states were skipped above.
			session.setState(state);

			session.setNetBytesR(rs.getLong(columnIndex++));
			session.setNetBytesS(rs.getLong(columnIndex++));

			session.setSelSqlCnt(rs.getLong(columnIndex++));
			session.setInsSqlCnt(rs.getLong(columnIndex++));
			session.setDelSqlCnt(rs.getLong(columnIndex++));
			session.setUpdSqlCnt(rs.getLong(columnIndex++));
			session.setDdlSqlCnt(rs.getLong(columnIndex++));

			session.setSelInPlCnt(rs.getLong(columnIndex++));
			session.setInsInPlCnt(rs.getLong(columnIndex++));
			session.setDelInPlCnt(rs.getLong(columnIndex++));
			session.setUpdInPlCnt(rs.getLong(columnIndex++));

			session.setDynExecCnt(rs.getLong(columnIndex++));
			session.setRuntimeObjSizeCnt(rs.getLong(columnIndex++));
			session.setIoWaitTime(rs.getLong(columnIndex++));
			session.setTabScanCnt(rs.getLong(columnIndex++));
			session.setHashJoinCnt(rs.getLong(columnIndex++));

			activeList.add(session);
		}
		// Inactive rows are included in this count, so for one query totalCount is never below
		// activeCount.
		return sessionCount;
	}
}
