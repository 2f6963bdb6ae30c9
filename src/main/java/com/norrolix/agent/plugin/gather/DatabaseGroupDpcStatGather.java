/*
 * Builds one statistics record per "DPC" group in two steps. First every member's DatabaseStat is
 * gathered in parallel, and the results are stored as JSON after a latch confirms all tasks
 * finished. Then tps, qps and qpsInPlsql are measured as the change between two readings taken one
 * second apart on the first queryable node. forQueryData is public and static so the DPC session
 * gatherer can reuse the same node choice. beforeSendData wraps the list in the request message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupDpcStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 数据库组(DPC)采集信息
 *
 */
public class DatabaseGroupDpcStatGather extends BaseDatabaseGroupStatGather<List<DatabaseGroupDpcStat>> {

	@Override
	public Freq getGatherFreq() {
		return Agent.config.gather_db_group_dpc_stat_freq.value;
	}

	@Override
	protected List<DatabaseGroupDpcStat> doGatherData() throws Exception {
		if (groupList == null || groupList.size() == 0) {
			return null;
		}

		List<DatabaseGroupDpcStat> statList = new ArrayList<>();
		for (GatherGroup group : groupList) {
			if (group.isType("DPC")) {
				// A group is left out when getGroupStat returns null, that is, when no node
				// qualifies or every qualifying node failed.
				DatabaseGroupDpcStat stat = getGroupStat(group.getDbs());
				if (stat != null) {
					statList.add(stat);
				}
			}
		}

		return statList;
	}
	
	@Override
	protected void beforeSendData() throws Exception  {
		super.beforeSendData();
		this.reqMsg = new ReqMsg(43, data);
	}

	/**
	 * 获取数据(DPC)
	 *
	 * @return <1数据库信息, 2数据库状态信息>
	 */
	private DatabaseGroupDpcStat getGroupStat(List<GatherDatabase> group) {
		DatabaseGroupDpcStat stat = new DatabaseGroupDpcStat();

		// step 1: 采集数据库信息
		long ts = System.currentTimeMillis();
		// Worker threads add to this list concurrently, so it must be synchronized.
		List<DatabaseStat> dbStatList = Collections.synchronizedList(new ArrayList<>());
		// The latch counts one per member and is awaited below before serializing.
		CountDownLatch count = new CountDownLatch(group.size());
		for (GatherDatabase db : group) {
			AgentExecutorService.submit(new AgentThread() {
				@Override
				public void run() {
					try {
						DatabaseStat dbStat = new DatabaseStatGather().getDatabaseStat(db);
						// Every member's stat shares the one timestamp taken before submission.
						dbStat.setTs(ts);
						dbStatList.add(dbStat);
					} catch (Exception e) {
						DatabaseGroupDpcStatGather.this.printGatherDataException(e, db);
					}

					// This sits after the catch, so a member whose gather throws an Exception
					// still releases the latch.
					count.countDown();
				}
			});
		}
		// Blocks until every task has counted down, so the JSON contains every member that
		// succeeded.
		MiscUtil.await(count);
		stat.dbStatListString = JsonUtil.toJson(dbStatList);

		// step 2: 采集组数据
		for (GatherDatabase db : group) {
			if (!forQueryData(db)) {
				continue;
			}

			Connection conn = null;
			try {
				conn = getConnection(db);
				DatabaseGroupDpcStat stat1 = getGroupStatStatInfo(conn, db);
				// The one-second gap makes the differences per-second rates. Example: tps counters
				// of 1200 then 1250 give 50.
				MiscUtil.sleep(1000L);
				DatabaseGroupDpcStat stat2 = getGroupStatStatInfo(conn, db);

				stat.setTs(ts);
				stat.setResID(db.getGid());
				// Clamped at zero, so a counter that falls (100 then 40) yields 0 rather than a
				// negative rate.
				stat.tps = Math.max(stat2.tps - stat1.tps, 0L);
				stat.qps = Math.max(stat2.qps - stat1.qps, 0L);
				stat.qpsInPlsql = Math.max(stat2.qpsInPlsql - stat1.qpsInPlsql, 0L);

				// Returns on the first node that succeeds; later nodes are tried only after an
				// exception. The finally block still closes the connection.
				return stat;
			} catch (Exception e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(conn);
			}
		}

		// The member JSON built in step 1 is discarded in this case.
		return null;
	}

	/**
	 * The first query reads counters for the local instance's rows in v$dpc_edct_instance with
	 * mode SP, or BP with bs_flag 1. Any exception, including one raised while filling the result,
	 * switches to the dpc_bp_raft form restricted to dpc_mode SP. Both are limited to STAT_NAMES.
	 */
	private DatabaseGroupDpcStat getGroupStatStatInfo(Connection conn, GatherDatabase db) throws SQLException {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select stat.name, stat.stat_val");
			sql.append(" from sys.v$sysstat stat,");
			sql.append(" (select raft_id, mode from sys.v$dpc_edct_instance");
			sql.append(" where sf_get_ep_seqno(rowid) = sf_get_self_ep_seqno()");
			sql.append(" and (mode = 'SP' or (mode = 'BP' and bs_flag = 1))");
			sql.append(" group by raft_id, mode) ins");
			sql.append(" where sf_get_ep_seqno(stat.rowid) = ins.raft_id");
			sql.append(" and stat.name in (");
			sql.append(STAT_NAMES);
			sql.append(");");
			return fillGroupStatStatInfo(conn, sql.toString(), new DatabaseGroupDpcStat());
		} catch (Exception e) {
			// 不支持 v$dpc_edct_instance 时改用 dpc_bp_raft 查询
			StringBuilder sql = new StringBuilder();
			sql.append("select stat.name, stat.stat_val");
			sql.append(" from sys.v$sysstat stat, sys.dpc_bp_raft raft");
			sql.append(" where");
			sql.append(" sf_get_ep_seqno(stat.rowid) = raft.raft_id");
			sql.append(" and raft.dpc_mode = 'SP'");
			sql.append(" and stat.name in (");
			sql.append(STAT_NAMES);
			sql.append(");");
			return fillGroupStatStatInfo(conn, sql.toString(), new DatabaseGroupDpcStat());
		}
	}

	/**
	 * A node qualifies only when it is alive and is either of type SP or of type BS in PRIMARY
	 * mode.
	 */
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
	
}
