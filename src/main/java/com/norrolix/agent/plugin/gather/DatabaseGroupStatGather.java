/*
 * Gathers periodic statistics for database groups and packages them as a group-stat request
 * message. For each group that is due under the configured frequency, getGroupStat takes one
 * timestamp and picks a routine by group type. Each routine collects per-node DatabaseStat entries
 * through parallel tasks. It also computes throughput (tps, qps, qpsInPlsql) from two samples
 * taken one second apart, and stores both results on the DatabaseGroupStat as JSON strings. The DW
 * and MCOPY routines also gather standby replay figures and log send speeds, which getArchSendInfo
 * matches to standby entries by instance name. A failure on one node is logged, and the code then
 * tries or skips the next node.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherDatabaseGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStatDpcAccess;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStatFeature;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStatInDpc;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStatInDsc;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStatInDw;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStatInMcopy;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStatInMpp;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStatStandby;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSymbol;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.task.Task;
import com.norrolix.common.util.task.TaskExecutor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseGroupStatGather extends BaseDatabaseGroupStatGather<List<DatabaseGroupStat>> {

	@Override
	protected List<DatabaseGroupStat> doGatherData() throws Exception {
		// A null or empty group list yields null rather than an empty list. If every group is
		// skipped by shouldRun, the result is an empty list instead.
		if (groupList == null || groupList.size() == 0) {
			return null;
		}

		List<DatabaseGroupStat> statList = new ArrayList<DatabaseGroupStat>();
		for (GatherDatabaseGroup group : groupList) {
			if (!shouldRun(group, Agent.config.gather_db_group_stat_freq)) {
				continue;
			}

			statList.add(getGroupStat(group));
		}
		return statList;
	}

	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		// super.beforeSendData runs first, and the gathered data is then wrapped in a request of
		// the group-stat message type.
		reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_GROUP_STAT, data);
	}

	private DatabaseGroupStat getGroupStat(GatherDatabaseGroup group) {
		// One timestamp is shared by the group stat, its feature stat and every node stat. This
		// lets all records from one gather line up.
		long ts = System.currentTimeMillis();

		DatabaseGroupStat groupStat = new DatabaseGroupStat();
		groupStat.setTs(ts);
		groupStat.resId = group.id;
		
		// A group whose type matches none of these branches still gets a stat, carrying only ts
		// and resId, with both JSON strings unset.
		if (group.isType("DPC")) {
			getDpcGroupStat(group, groupStat);
		} else if (group.isType("DSC")) {
			getDscGroupStat(group, groupStat);
		} else if (group.isType("DW")) {
			getDwGroupStat(group, groupStat);
		} else if (group.isType("RW")) {
			getRwGroupStat(group, groupStat);
		} else if (group.isType("MPP")) {
			getMppGroupStat(group, groupStat);
		} else if (group.isType("MCOPY")) {
			getMcopyGroupStat(group, groupStat);
		}

		return groupStat;
	}
	
	private void getDpcGroupStat(GatherDatabaseGroup group, DatabaseGroupStat groupStat) {
		DatabaseGroupStatInDpc featureStat = new DatabaseGroupStatInDpc();
		featureStat.setTs(groupStat.getTs());
		featureStat.setResID(group.id);
		
		// Node stats are collected from every database in the group, while the throughput below
		// comes from only one database.
		DatabaseGroupNodeInfo info = getDatabaseGroupNodeInfo(group.getDbs(), groupStat.getTs(), false);
		
		for (GatherDatabase db : group.getDbs()) {
			// Only live databases that are SP, or BS in PRIMARY mode, are sampled. The rest are
			// skipped.
			if (!forQueryData(db)) {
				continue;
			}

			Connection conn = null;
			try {
				conn = getConnection(db);

				// Two samples of cumulative counters, one second apart, give per-second rates. For
				// example, tps counters of 1000 and 1250 give 250. If a counter drops between
				// samples, the result is clamped to 0 instead of going negative.
				DatabaseGroupStatInDpc stat1 = getGroupStatStatInfo(conn, db);
				MiscUtil.sleep(1000);
				DatabaseGroupStatInDpc stat2 = getGroupStatStatInfo(conn, db);

				featureStat.tps = Math.max(stat2.tps - stat1.tps, 0);
				featureStat.qps = Math.max(stat2.qps - stat1.qps, 0);
				featureStat.qpsInPlsql = Math.max(stat2.qpsInPlsql - stat1.qpsInPlsql, 0);

				getAccessList(featureStat, conn, group);
				getTrxCountList(featureStat, conn);
				// The first database that answers supplies the figures and ends the loop. Its
				// connection is still closed by the finally block. If it throws, the next
				// qualifying database is tried.
				break;
			} catch (Exception e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(conn);
			}
		}
		
		// If no database answered, the feature stat is serialized with only ts and resId set.
		groupStat.featureStatString = JsonUtil.toJson(featureStat);
		groupStat.dbStatString = JsonUtil.toJson(info.dbStatList);
	}
	
	private DatabaseGroupStatInDpc getGroupStatStatInfo(Connection conn, GatherDatabase db) throws SQLException {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select stat.name, stat.stat_val");
			sql.append(" from sys.v$sysstat stat,");
			// The inner query keeps instances whose endpoint sequence number equals the connected
			// node's own, in mode SP, or in mode BP with bs_flag set to 1. Stat rows are then
			// joined on that raft_id.
			sql.append(" (select raft_id, mode from sys.v$dpc_edct_instance");
			sql.append(" where sf_get_ep_seqno(rowid) = sf_get_self_ep_seqno()");
			sql.append(" and (mode = 'SP' or (mode = 'BP' and bs_flag = 1))");
			sql.append(" group by raft_id, mode) ins");
			sql.append(" where sf_get_ep_seqno(stat.rowid) = ins.raft_id");
			sql.append(" and stat.name in (");
			sql.append(STAT_NAMES);
			sql.append(");");
			return fillGroupStatStatInfo(conn, sql.toString(), new DatabaseGroupStatInDpc());
		} catch (Exception e) {
			// 查询失败时改用 dpc_bp_raft
			StringBuilder sql = new StringBuilder();
			sql.append("select stat.name, stat.stat_val");
			// An exception from this second query is not caught here. It reaches getDpcGroupStat,
			// which moves on to the next database.
			sql.append(" from sys.v$sysstat stat, sys.dpc_bp_raft raft");
			sql.append(" where");
			sql.append(" sf_get_ep_seqno(stat.rowid) = raft.raft_id");
			sql.append(" and raft.dpc_mode = 'SP'");
			sql.append(" and stat.name in (");
			sql.append(STAT_NAMES);
			sql.append(");");
			return fillGroupStatStatInfo(conn, sql.toString(), new DatabaseGroupStatInDpc());
		}
	}
	
	private void getAccessList(DatabaseGroupStatInDpc featureStat, Connection conn, GatherDatabaseGroup group) {
		// The list is replaced on each call. If the query fails partway, the rows read before the
		// failure remain in it.
		featureStat.accessList = new ArrayList<>();
		
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select access.raft_id, access.site_id,");
		sqlBuilder.append(" access.cf, access.lrc, access.frc,");
		sqlBuilder.append(" ins.name, ins.dpc_mode, ins.sys_mode, ins.ip_external, ins.inst_port");
		// The subquery sums the fixed, leader-read and follower-read counts per (raft_id,
		// site_id). The left join keeps access rows even when no dpc_instance row matches the
		// site_id.
		sqlBuilder.append(" from (select raft_id, site_id, sum(curr_fixed) cf, sum(leader_read_count) lrc , sum(follower_read_count) frc from v$dpc_inst_access access group by raft_id, site_id) access");
		sqlBuilder.append(" left join dpc_instance ins on ins.inst_id = access.site_id");
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = prepareStatement(conn, sqlBuilder.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// The columns are read by position, so the order of these reads must match the
				// select list: five access columns, then five instance columns.
				int columnIndex = 0;
				DatabaseGroupStatDpcAccess access = new DatabaseGroupStatDpcAccess();
				access.setTs(featureStat.ts);
				access.setResID(featureStat.resId);
				access.raftId = rs.getInt(++columnIndex);
				access.siteId = rs.getInt(++columnIndex);
				access.currFixed = rs.getInt(++columnIndex);
				access.leaderReadCount = rs.getLong(++columnIndex);
				access.followerReadCount = rs.getLong(++columnIndex);
				
				DatabaseSymbol symbol = new DatabaseSymbol();
				symbol.setInstName(rs.getString(++columnIndex));
				symbol.setType(rs.getString(++columnIndex));
				symbol.setMode(rs.getString(++columnIndex));
				symbol.setOuterIp(rs.getString(++columnIndex));
				symbol.setPort(rs.getString(++columnIndex));
				access.dbSymbol = symbol;
				
				// Assigns the database id by instance name, so the access row can be tied to a
				// known database in the group.
				matchDatabaseId(access, group);
				featureStat.accessList.add(access);
			}
		} catch (Exception e) {
			log.warn(getClassPrefix() + " get access list fail!", e);
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(pstmt);
		}
	}
	
	private void matchDatabaseId(DatabaseGroupStatDpcAccess access, GatherDatabaseGroup group) {
		// The first database whose instance name matches wins. If none matches, the symbol's id is
		// left unset.
		for (GatherDatabase db : group.getDbs()) {
			if (StringUtil.equals(db.getInstName(), access.dbSymbol.getInstName())) {
				access.dbSymbol.setId(db.getId());
				break;
			}
		}
	}
	
	private void getTrxCountList(DatabaseGroupStatInDpc featureStat, Connection conn) {
		StringBuilder sqlBuilder = new StringBuilder();
		// One row returns the read-write transaction counts for leader, follower, switch and all.
		// If no row comes back, the four fields keep their previous values.
		sqlBuilder.append("select SF_GET_DPC_RW_TRX_COUNT('LEADER'),");
		sqlBuilder.append(" SF_GET_DPC_RW_TRX_COUNT('FOLLOWER'),");
		sqlBuilder.append(" SF_GET_DPC_RW_TRX_COUNT('SWITCH'),");
		sqlBuilder.append(" SF_GET_DPC_RW_TRX_COUNT('ALL');");
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = prepareStatement(conn, sqlBuilder.toString());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				int columnIndex = 0;
				featureStat.leaderTrxCount = rs.getInt(++columnIndex);
				featureStat.followerTrxCount = rs.getInt(++columnIndex);
				featureStat.switchTrxCount = rs.getInt(++columnIndex);
				featureStat.allTrxCount = rs.getInt(++columnIndex);
			}
		} catch (Exception e) {
			log.warn(getClassPrefix() + " get transaction count fail!", e);
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(pstmt);
		}
	}
	
	public static boolean forQueryData(GatherDatabase db) {
		if (!db.isAlive()) {
			return false;
		}
		
		if (db.isType("SP")) {
			return true;
		}
		
		if (db.isType("BS") && "PRIMARY".equals(db.getMode())) {
			return true;
		}
		
		return false;
	}

	/**
	 * DSC, DW and RW groups return early when no member has type DB, leaving both JSON strings
	 * unset. DSC keys its feature stat by group.gid, not group.id.
	 */
	private void getDscGroupStat(GatherDatabaseGroup group, DatabaseGroupStat groupStat) {
		List<GatherDatabase> dbList = filterDatabaseGroup(group);
		if (dbList.size() == 0) {
			return;
		}

		DatabaseGroupStatInDsc featureStat = new DatabaseGroupStatInDsc();
		featureStat.setTs(groupStat.getTs());
		featureStat.setResID(group.gid);

		DatabaseGroupNodeInfo info = getDatabaseGroupNodeInfo(dbList, groupStat.getTs(), false);
		fillGroupStatStatInfo(dbList, featureStat);
		groupStat.featureStatString = JsonUtil.toJson(featureStat);
		groupStat.dbStatString = JsonUtil.toJson(info.dbStatList);
	}

	private void getDwGroupStat(GatherDatabaseGroup group, DatabaseGroupStat groupStat) {
		List<GatherDatabase> dbList = filterDatabaseGroup(group);
		if (dbList.size() == 0) {
			return;
		}

		DatabaseGroupStatInDw featureStat = new DatabaseGroupStatInDw();
		featureStat.setTs(groupStat.getTs());
		featureStat.setResID(group.gid);

		// The true flag makes each STANDBY node also collect replay figures into
		// info.standbyInfoList.
		DatabaseGroupNodeInfo info = getDatabaseGroupNodeInfo(dbList, groupStat.getTs(), true);
		for (GatherDatabase db : dbList) {
			// Send speeds are read from the non-standby nodes only. Each call can update entries
			// that earlier calls already set for the same standby.
			if (StringUtil.equals(db.getMode(), "STANDBY")) {
				continue;
			}

			getArchSendInfo(db, info.standbyInfoList);
		}
		featureStat.standbyInfoList = info.standbyInfoList;

		fillGroupStatStatInfo(dbList, featureStat);
		groupStat.featureStatString = JsonUtil.toJson(featureStat);
		groupStat.dbStatString = JsonUtil.toJson(info.dbStatList);
	}

	/**
	 * Opens its own connection, separate from the one used for node stats. Each of the two reads
	 * handles its own errors, so a failure in one does not stop the other.
	 */
	public void getDatabaseGroupStandbyInfo(GatherDatabase db, DatabaseGroupStatStandby standbyInfo) {
		Connection conn = null;
		try {
			conn = getConnection(db);

			getRapplyStat(conn, standbyInfo);
			getRapplySys(conn, standbyInfo);
		} catch (SQLException e) {
			printGatherDataException(e, db);
		} finally {
			MiscUtil.close(conn);
		}
	}

	private void getRapplyStat(Connection conn, DatabaseGroupStatStandby standbyInfo) {
		ResultSet rs = null;
		try {
			// The ratio of recent apply length to apply time is multiplied by 1000000. The delay
			// is LAST_CMT_TIME minus APPLY_CMT_TIME, in milliseconds. Only the first row is read.
			String sql = new StringBuilder().append("select RECNT_APPLY_LEN/1.0/RECNT_APPLY_TIME*1000000, LAST_CMT_TIME, APPLY_CMT_TIME from v$RAPPLY_STAT where ").append(getMppSiteFilter()).append(";").toString();
			rs = executeQuery(conn, sql);
			if (rs.next()) {
				standbyInfo.recntApplySpeed = rs.getDouble(1);
				standbyInfo.delay = rs.getTimestamp(2).getTime() - rs.getTimestamp(3).getTime();
			}
		} catch (Exception e) {
		} finally {
			MiscUtil.close(rs);
		}
	}

	private void getRapplySys(Connection conn, DatabaseGroupStatStandby dwInfo) {
		ResultSet rs = null;
		try {
			// Reads the replay task count and the memory used by replay tasks. Any failure leaves
			// the existing values in place.
			String sql = new StringBuilder().append("select task_num, task_mem_used from v$rapply_sys where ").append(getMppSiteFilter()).append(";").toString();
			rs = executeQuery(conn, sql);
			if (rs.next()) {
				dwInfo.taskNum = rs.getInt(1);
				dwInfo.taskMemUsed = rs.getLong(2);
			}
		} catch (Exception e) {
		} finally {
			MiscUtil.close(rs);
		}
	}

	public void getArchSendInfo(GatherDatabase db, List<DatabaseGroupStatStandby> standbyInfoList) {
		// Entries are keyed by instance name. For duplicate names, only the first entry is kept
		// and updated.
		Map<String, DatabaseGroupStatStandby> standbyInfoMap = new HashMap<String, DatabaseGroupStatStandby>();
		for (DatabaseGroupStatStandby stadbyInfo : standbyInfoList) {
			if (!standbyInfoMap.containsKey(stadbyInfo.getDbSymbol().getInstName())) {
				standbyInfoMap.put(stadbyInfo.getDbSymbol().getInstName(), stadbyInfo);
			}
		}

		Connection conn = null;
		ResultSet rs = null;
		try {
			conn = getConnection(db);

			String sql = new StringBuilder().append("select arch_dest, recnt_send_len, recnt_send_time from v$arch_send_info where ").append(getMppSiteFilter()).append(";").toString();
			rs = executeQuery(conn, sql);

			while (rs.next()) {
				// Each arch_dest is looked up as an instance name. Rows whose destination matches
				// no standby entry are ignored.
				DatabaseGroupStatStandby standbyInfo = standbyInfoMap.get(rs.getString(1));
				if (standbyInfo != null) {
					long recntSendLen = rs.getLong(2);
					long recntSendTime = rs.getLong(3);
					// A zero send time yields 0 instead of dividing by zero. Otherwise, for
					// example, 500000 divided by 250000 gives 2.0, times 1000000, which is
					// 2000000.
					standbyInfo.recntLogSendSpeed = recntSendTime == 0 ? 0 : (recntSendLen / 1.0 / recntSendTime * 1000000);
				}
			}
		} catch (Exception e) {
			printGatherDataException(e, db);
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(conn);
		}
	}

	private void getRwGroupStat(GatherDatabaseGroup group, DatabaseGroupStat groupStat) {
		List<GatherDatabase> dbList = filterDatabaseGroup(group);
		if (dbList.size() == 0) {
			return;
		}

		DatabaseGroupStatFeature featureStat = new DatabaseGroupStatFeature();
		featureStat.setTs(groupStat.getTs());
		featureStat.setResID(group.gid);

		DatabaseGroupNodeInfo info = getDatabaseGroupNodeInfo(dbList, groupStat.getTs(), false);

		fillGroupStatStatInfo(dbList, featureStat);
		groupStat.featureStatString = JsonUtil.toJson(featureStat);
		groupStat.dbStatString = JsonUtil.toJson(info.dbStatList);
	}

	private void getMppGroupStat(GatherDatabaseGroup group, DatabaseGroupStat groupStat) {
		List<GatherDatabase> dbList = filterDatabaseGroup(group);
		if (dbList.size() == 0) {
			return;
		}

		DatabaseGroupStatInMpp featureStat = new DatabaseGroupStatInMpp();
		featureStat.setTs(groupStat.getTs());
		featureStat.setResID(group.id);

		DatabaseGroupNodeInfo info = getDatabaseGroupNodeInfo(dbList, groupStat.getTs(), false);

		// Unlike DPC, there is no alive or role filter, and the first DB-type node that answers
		// twice is used.
		for (GatherDatabase db : dbList) {
			Connection conn = null;
			try {
				conn = getConnection(db);

				DatabaseGroupStatInMpp stat1 = fillGroupStatStatInfo(conn, new DatabaseGroupStatInMpp());
				MiscUtil.sleep(1000);
				DatabaseGroupStatInMpp stat2 = fillGroupStatStatInfo(conn, new DatabaseGroupStatInMpp());

				featureStat.tps = Math.max(stat2.tps - stat1.tps, 0);
				featureStat.qps = Math.max(stat2.qps - stat1.qps, 0);
				featureStat.qpsInPlsql = Math.max(stat2.qpsInPlsql - stat1.qpsInPlsql, 0);

				break;
			} catch (Exception e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(conn);
			}
		}

		groupStat.featureStatString = JsonUtil.toJson(featureStat);
		groupStat.dbStatString = JsonUtil.toJson(info.dbStatList);
	}

	private void getMcopyGroupStat(GatherDatabaseGroup group, DatabaseGroupStat groupStat) {
		// MCOPY uses every database in the group, without filtering by type, and has no empty
		// check. An empty group gives empty node info and no stat samples.
		DatabaseGroupStatInMcopy featureStat = new DatabaseGroupStatInMcopy();
		featureStat.setTs(groupStat.getTs());
		featureStat.setResID(group.gid);

		DatabaseGroupNodeInfo info = getDatabaseGroupNodeInfo(group.getDbs(), groupStat.getTs(), true);
		for (GatherDatabase db : group.getDbs()) {
			if (StringUtil.equals(db.getMode(), "STANDBY")) {
				continue;
			}

			getArchSendInfo(db, info.standbyInfoList);
		}
		featureStat.standbyInfoList = info.standbyInfoList;

		fillGroupStatStatInfo(group.getDbs(), featureStat);
		groupStat.featureStatString = JsonUtil.toJson(featureStat);
		groupStat.dbStatString = JsonUtil.toJson(info.dbStatList);
	}

	private List<GatherDatabase> filterDatabaseGroup(GatherDatabaseGroup group) {
		List<GatherDatabase> dbList = new ArrayList<GatherDatabase>();
		for (GatherDatabase db : group.getDbs()) {
			// Only members of type DB are kept, so other node types in the group are left out.
			if (db.isType("DB")) {
				dbList.add(db);
			}
		}
		return dbList;
	}

	private DatabaseGroupNodeInfo getDatabaseGroupNodeInfo(List<GatherDatabase> dbList, long ts, boolean standby) {
		DatabaseGroupNodeInfo info = new DatabaseGroupNodeInfo();
		if (dbList.size() == 0) {
			return info;
		}

		// Synchronized lists, because the tasks created below add to them and may run on other
		// threads.
		final List<DatabaseStat> dbStatList = Collections.synchronizedList(new ArrayList<DatabaseStat>());
		final List<DatabaseGroupStatStandby> standbyInfoList = Collections.synchronizedList(new ArrayList<DatabaseGroupStatStandby>());

		List<Task> taskList = new ArrayList<Task>();
		for (final GatherDatabase db : dbList) {
			Task task = new Task() {
				@Override
				protected void doRun() throws Exception {
					try {
						// Each task builds its own DatabaseStatGather. The stat's own time is
						// overwritten with the shared group timestamp.
						DatabaseStat dbStat = new DatabaseStatGather().getDatabaseStat(db);
						dbStat.setTs(ts);
						dbStatList.add(dbStat);

						// Standby details are gathered only when the caller asks for them and the
						// node's mode is STANDBY.
						if (standby && StringUtil.equals(db.getMode(), "STANDBY")) {
							DatabaseGroupStatStandby standbyInfo = new DatabaseGroupStatStandby();
							standbyInfo.setTs(ts);

							DatabaseSymbol symbol = new DatabaseSymbol();
							symbol.setId(db.getId());
							symbol.setInstName(db.getInstName());
							symbol.setType(db.getType());
							symbol.setMode(db.getMode());
							symbol.setOuterIp(db.getOuterIp());
							symbol.setPort(db.getPort());
							standbyInfo.setDbSymbol(symbol);

							getDatabaseGroupStandbyInfo(db, standbyInfo);
							standbyInfoList.add(standbyInfo);
						}
					} catch (Exception e) {
						printGatherDataException(e, db);
					}
				}
			};
			taskList.add(task);
		}

		TaskExecutor taskExecutor = new TaskExecutor(taskList.toArray(new Task[0]));
		taskExecutor.start();
		info.dbStatList = dbStatList;
		// When standby is false, standbyInfoList keeps the default value from
		// DatabaseGroupNodeInfo.
		if (standby) {
			info.standbyInfoList = standbyInfoList;
		}
		return info;
	}

	/**
	 * Sums the counters of all reachable nodes, waits one second, then sums them again. Only nodes
	 * that answered the first pass are sampled in the second. For example, totals of 300 and then
	 * 420 tps give 120.
	 */
	private void fillGroupStatStatInfo(List<GatherDatabase> dbList, DatabaseGroupStatFeature stat) {
		if (dbList.size() == 0) {
			return;
		}

		Connection conn = null;
		DatabaseGroupStatFeature stat1 = new DatabaseGroupStatFeature();
		List<GatherDatabase> firstOkList = new ArrayList<GatherDatabase>();
		for (GatherDatabase db : dbList) {
			try {
				conn = getConnection(db);

				DatabaseGroupStatFeature statInfo = fillGroupStatStatInfo(conn, new DatabaseGroupStatFeature());
				stat1.tps += statInfo.tps;
				stat1.qps += statInfo.qps;
				stat1.qpsInPlsql += statInfo.qpsInPlsql;
				firstOkList.add(db);
			} catch (Exception e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(conn);
			}
		}

		MiscUtil.sleep(1000);
		DatabaseGroupStatFeature stat2 = new DatabaseGroupStatFeature();
		// If every second-pass read fails, the method returns without touching the stat fields.
		boolean allException = true;
		for (GatherDatabase db : firstOkList) {
			try {
				conn = getConnection(db);

				DatabaseGroupStatFeature statInfo = fillGroupStatStatInfo(conn, new DatabaseGroupStatFeature());
				stat2.tps += statInfo.tps;
				stat2.qps += statInfo.qps;
				stat2.qpsInPlsql += statInfo.qpsInPlsql;
				allException = false;
			} catch (Exception e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(conn);
			}
		}

		if (allException) {
			return;
		}

		stat.tps = Math.max(stat2.tps - stat1.tps, 0);
		stat.qps = Math.max(stat2.qps - stat1.qps, 0);
		stat.qpsInPlsql = Math.max(stat2.qpsInPlsql - stat1.qpsInPlsql, 0);
	}
}
