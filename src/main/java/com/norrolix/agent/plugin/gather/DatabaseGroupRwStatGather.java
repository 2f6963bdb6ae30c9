/*
 * Reports throughput for groups of type "RW" as a ReqMsg built with 49. For each group's DB
 * members, per-member stats are gathered in parallel and serialized. Then tps, qps and qpsInPlsql
 * are summed across members twice, about a second apart, and the group stat holds the clamped
 * difference. Every record from one round shares one timestamp.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupRwStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DatabaseGroupRwStatGather extends BaseDatabaseGroupStatGather<List<DatabaseGroupRwStat>>
{
	@Override
	public Freq getGatherFreq()
	{
		return (Freq) Agent.config.gather_db_group_rw_stat_freq.value;
	}

	@Override
	protected List<DatabaseGroupRwStat> doGatherData() throws Exception
	{
		// A null or empty group list yields null; groups whose getGroupStat returns null are
		// omitted.
		if (groupList == null || groupList.size() == 0) return null;

		List<DatabaseGroupRwStat> statList = new ArrayList<DatabaseGroupRwStat>();
		for (GatherGroup group : groupList)
		{
			if (group.isType("RW"))
			{
				DatabaseGroupRwStat stat = getGroupStat(group.getDbs());
				if (stat != null) statList.add(stat);
			}
		}
		return statList;
	}

	@Override
	protected void beforeSendData() throws Exception
	{
		super.beforeSendData();

		reqMsg = new ReqMsg(49, data);
	}

	private DatabaseGroupRwStat getGroupStat(List<GatherDatabase> group)
	{
		List<GatherDatabase> dbList = new ArrayList<GatherDatabase>();
		for (GatherDatabase db : group)
		{
			if (db.isType("DB")) dbList.add(db);
		}
		// Groups with no DB member produce no stat.
		if (dbList.size() == 0) return null;

		DatabaseGroupRwStat stat = new DatabaseGroupRwStat();

		final long ts = System.currentTimeMillis();
		final List<DatabaseStat> dbStatList = Collections.synchronizedList(new ArrayList<DatabaseStat>()); // 线程安全
		// The latch holds one count per DB member; each task counts down even after an exception,
		// so the wait below always finishes once every task has run.
		final CountDownLatch count = new CountDownLatch(dbList.size());
		for (final GatherDatabase db : dbList)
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
					}
					catch (Exception e)
					{
						printGatherDataException(e, db);
					}
					count.countDown();
				}
			});
		}
		MiscUtil.await(count);

		stat.dbStatListString = JsonUtil.toJson(dbStatList);

		Connection conn = null;

		DatabaseGroupRwStat statBefore = new DatabaseGroupRwStat();
		// reachedBefore records which members answered the first pass, so the second sum covers
		// the same members and the difference is not inflated by a member joining late.
		List<GatherDatabase> reachedBefore = new ArrayList<GatherDatabase>();
		for (GatherDatabase db : dbList)
		{
			try
			{
				conn = getConnection(db);
				DatabaseGroupRwStat statInfo = fillGroupStatStatInfo(conn, new DatabaseGroupRwStat());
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

		// With the one-second gap, the difference of the two sums is a per-second rate; for
		// example, 800 + 600 tps before and 830 + 650 after gives 80.
		MiscUtil.sleep(1000);

		DatabaseGroupRwStat statAfter = new DatabaseGroupRwStat();
		long gid = 0;
		for (GatherDatabase db : dbList)
		{
			try
			{
				conn = getConnection(db);
				DatabaseGroupRwStat statInfo = fillGroupStatStatInfo(conn, new DatabaseGroupRwStat());
				// Only members counted in the first pass add to the second sum.
				if (reachedBefore.contains(db))
				{
					statAfter.tps += statInfo.tps;
					statAfter.qps += statInfo.qps;
					statAfter.qpsInPlsql += statInfo.qpsInPlsql;
				}
				// gid is taken from the first member reachable in the second pass; if none
				// answers, it stays 0 and the group returns null.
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
		// The clamp matters when a member counted in the first pass fails the second, because its
		// earlier counter is subtracted with nothing to offset it, which can make the difference
		// negative.
		stat.tps = Math.max(statAfter.tps - statBefore.tps, 0L);
		stat.qps = Math.max(statAfter.qps - statBefore.qps, 0L);
		stat.qpsInPlsql = Math.max(statAfter.qpsInPlsql - statBefore.qpsInPlsql, 0L);

		return stat;
	}

}
