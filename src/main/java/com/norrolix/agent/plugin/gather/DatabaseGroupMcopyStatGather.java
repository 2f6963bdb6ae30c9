/*
 * Collects throughput figures for groups of type "MCOPY". For each such group, per-member database
 * stats are gathered in parallel on the agent executor, and standby members also fill a
 * standby-info record. Non-standby members then add archive-send info to that same list. Next,
 * tps, qps and qpsInPlsql are summed across members twice, about a second apart, and the
 * difference is reported. doGatherData calls getGroupStat once per MCOPY group, and beforeSendData
 * wraps the resulting list in a ReqMsg built with 61.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupMcopyStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStandbyInfo;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSymbol;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DatabaseGroupMcopyStatGather extends BaseDatabaseGroupStatGather<List<DatabaseGroupMcopyStat>>
{
	@Override
	public Freq getGatherFreq()
	{
		return (Freq) Agent.config.gather_db_group_mcopy_stat_freq.value;
	}

	@Override
	protected List<DatabaseGroupMcopyStat> doGatherData() throws Exception
	{
		// A null or empty group list yields null, not an empty list; any group whose getGroupStat
		// returns null is left out of the result.
		if (groupList == null || groupList.size() == 0) return null;

		List<DatabaseGroupMcopyStat> statList = new ArrayList<DatabaseGroupMcopyStat>();
		for (GatherGroup group : groupList)
		{
			if (group.isType("MCOPY"))
			{
				DatabaseGroupMcopyStat stat = getGroupStat(group.getDbs());
				if (stat != null) statList.add(stat);
			}
		}
		return statList;
	}

	@Override
	protected void beforeSendData() throws Exception
	{
		super.beforeSendData();

		// This runs after super.beforeSendData, and data holds the list doGatherData returned.
		reqMsg = new ReqMsg(61, data);
	}

	private DatabaseGroupMcopyStat getGroupStat(List<GatherDatabase> group)
	{
		DatabaseGroupMcopyStat stat = new DatabaseGroupMcopyStat();

		// One timestamp is shared by every per-member stat, every standby record and the final
		// group stat, so one round's records line up.
		final long ts = System.currentTimeMillis();
		// Synchronized because the executor tasks below append to these lists concurrently.
		final List<DatabaseStat> dbStatList = Collections.synchronizedList(new ArrayList<DatabaseStat>()); // 线程安全
		final List<DatabaseGroupStandbyInfo> standbyInfoList = Collections.synchronizedList(new ArrayList<DatabaseGroupStandbyInfo>()); // 线程安全
		// The latch starts at one count per member, so the wait below ends only when every task
		// has counted down.
		final CountDownLatch count = new CountDownLatch(group.size());
		for (final GatherDatabase db : group)
		{
			AgentExecutorService.submit(new AgentThread()
			{
				@Override
				public void run()
				{
					try
					{	
						DatabaseStat dbStat = new DatabaseStatGather().getDatabaseStat(db);
						dbStat.setTs(ts);
						dbStatList.add(dbStat);
	
						if (StringUtil.equals(db.getMode(), "STANDBY"))
						{
							DatabaseGroupStandbyInfo standbyInfo = new DatabaseGroupStandbyInfo();
							standbyInfo.setTs(ts);
							DatabaseSymbol symbol = new DatabaseSymbol();
							symbol.setId(db.getDbId());
							symbol.setInstName(db.getInstName());
							symbol.setType(db.getType());
							symbol.setMode(db.getMode());
							symbol.setOuterIp(db.getOuterIp());
							symbol.setPort(db.getPort());
							standbyInfo.setDbSymbol(symbol);

							new DatabaseGroupDwStatGather().getDatabaseGroupStandbyInfo(db, standbyInfo);
							
							standbyInfoList.add(standbyInfo);
						}					
					}
					catch (Exception e)
					{
						printGatherDataException(e, db);
					}
					// The count-down sits outside the try, so a member that throws still releases
					// the wait instead of blocking it.
					count.countDown();
				}
			});
		}
		// Waiting here ensures both shared lists are complete before they are serialized or handed
		// on below.
		MiscUtil.await(count);

		stat.dbStatListString = JsonUtil.toJson(dbStatList);

		// 非备库实例补充归档发送信息
		for(GatherDatabase db : group)
		{
			if(StringUtil.equals(db.getMode(), "STANDBY"))
			{
				continue;
			}
			// This is handed the shared standbyInfoList only after all tasks finished, and that
			// list is serialized only after this loop.
			new DatabaseGroupDwStatGather().getArchSendInfo(db, standbyInfoList);
		}
		stat.standbyInfoListString = JsonUtil.toJson(standbyInfoList);

		Connection conn = null;

		// The first pass sums counters over the members that answer, and reachedBefore records
		// them, so the second pass adds up the same set.
		DatabaseGroupMcopyStat statBefore = new DatabaseGroupMcopyStat();
		List<GatherDatabase> reachedBefore = new ArrayList<GatherDatabase>();
		for (GatherDatabase db : group)
		{
			try
			{
				conn = getConnection(db);
				DatabaseGroupMcopyStat statInfo = fillGroupStatStatInfo(conn, new DatabaseGroupMcopyStat());
				statBefore.tps += statInfo.tps;
				statBefore.qps += statInfo.qps;
				statBefore.qpsInPlsql += statInfo.qpsInPlsql;
				reachedBefore.add(db);
			}
			catch (Exception e)
			{
				printGatherDataException(e, db);
			}
			finally
			{
				MiscUtil.close(conn);
			}
		}

		// The one-second gap makes each reported figure the change over that second; for example,
		// a tps sum of 1000 before and 1040 after gives tps 40.
		MiscUtil.sleep(1000);

		DatabaseGroupMcopyStat statAfter = new DatabaseGroupMcopyStat();
		long gid = 0;
		for (GatherDatabase db : group)
		{
			try
			{
				conn = getConnection(db);
				DatabaseGroupMcopyStat statInfo = fillGroupStatStatInfo(conn, new DatabaseGroupMcopyStat());
				// Only members counted in the first pass add to the second sum.
				if (reachedBefore.contains(db))
				{
					statAfter.tps += statInfo.tps;
					statAfter.qps += statInfo.qps;
					statAfter.qpsInPlsql += statInfo.qpsInPlsql;
				}
				// gid comes from the first member reachable in the second pass; if none is
				// reachable it stays 0 and the whole group is dropped.
				if (gid == 0) gid = db.getGid();
			}
			catch (Exception e)
			{
				printGatherDataException(e, db);
			}
			finally
			{
				MiscUtil.close(conn);
			}
		}

		if (gid == 0) return null;

		stat.setTs(ts);
		stat.setResID(gid);
		// The clamp keeps figures non-negative. A member counted before but unreachable afterwards
		// lowers the after-sum: with 500 + 300 before and only 510 after, the result is -290,
		// reported as 0.
		stat.tps = Math.max(statAfter.tps - statBefore.tps, 0L);
		stat.qps = Math.max(statAfter.qps - statBefore.qps, 0L);
		stat.qpsInPlsql = Math.max(statAfter.qpsInPlsql - statBefore.qpsInPlsql, 0L);
		
		return stat;
	}
	
}
