/*
 * Reports throughput for groups of type "MPP" as a ReqMsg built with 47. Per-member stats for the
 * group's DB members are gathered in parallel and serialized. Group-level tps, qps and qpsInPlsql
 * are then read twice from one reachable instance, a second apart, and the difference is stored.
 * Both steps share one timestamp, and the group's id comes from the instance that answered.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupMppStat;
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

public class DatabaseGroupMppStatGather extends BaseDatabaseGroupStatGather<List<DatabaseGroupMppStat>>
{
	@Override
	public Freq getGatherFreq()
	{
		return (Freq) Agent.config.gather_db_group_mpp_stat_freq.value;
	}

	@Override
	protected List<DatabaseGroupMppStat> doGatherData() throws Exception
	{
		if (groupList == null || groupList.size() == 0) return null;

		List<DatabaseGroupMppStat> statList = new ArrayList<DatabaseGroupMppStat>();
		for (GatherGroup group : groupList)
		{
			if (group.isType("MPP"))
			{
				DatabaseGroupMppStat stat = getGroupStat(group.getDbs());
				if (stat != null) statList.add(stat);
			}
		}
		return statList;
	}

	@Override
	protected void beforeSendData() throws Exception
	{
		super.beforeSendData();

		reqMsg = new ReqMsg(47, data);
	}

	private DatabaseGroupMppStat getGroupStat(List<GatherDatabase> group)
	{
		// Only members of type DB take part; a group without any returns null and is skipped by
		// doGatherData.
		List<GatherDatabase> dbList = new ArrayList<GatherDatabase>();
		for (GatherDatabase db : group)
		{
			if (db.isType("DB")) dbList.add(db);
		}
		if (dbList.size() == 0) return null;

		DatabaseGroupMppStat stat = new DatabaseGroupMppStat();

		final long ts = System.currentTimeMillis();
		final List<DatabaseStat> dbStatList = Collections.synchronizedList(new ArrayList<DatabaseStat>()); // 线程安全
		// One latch count per DB member, counted down after each task's try/catch, so a failing
		// member still lets the wait below finish.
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
		// The per-member list is complete only after this wait, which is why serialization follows
		// it.
		MiscUtil.await(count);

		stat.dbStatListString = JsonUtil.toJson(dbStatList);

		// 从第一个可连接的实例取集群统计
		for (GatherDatabase db : dbList)
		{
			Connection conn = null;
			try
			{
				conn = getConnection(db);
				DatabaseGroupMppStat statBefore = fillGroupStatStatInfo(conn, new DatabaseGroupMppStat());
				MiscUtil.sleep(1000);
				DatabaseGroupMppStat statAfter = fillGroupStatStatInfo(conn, new DatabaseGroupMppStat());

				stat.setTs(ts);
				stat.setResID(db.getGid());
				// For example, qps of 2000 before and 2350 after gives 350; a lower second
				// reading, such as after a counter reset, is clamped to 0.
				stat.tps = Math.max(statAfter.tps - statBefore.tps, 0L);
				stat.qps = Math.max(statAfter.qps - statBefore.qps, 0L);
				stat.qpsInPlsql = Math.max(statAfter.qpsInPlsql - statBefore.qpsInPlsql, 0L);

				return stat;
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
		return null;
	}

}
