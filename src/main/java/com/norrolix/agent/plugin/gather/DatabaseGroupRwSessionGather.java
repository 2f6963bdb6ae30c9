/*
 * Collects session lists for groups of type "RW" and sends them as a ReqMsg built with 59. Within
 * each RW group, every member of type "DB" is queried through the base class in turn. Only the
 * RwSession entries are kept, and they are concatenated across members and groups.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupRwSession;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupSession;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DatabaseGroupRwSessionGather extends BaseDatabaseGroupSessionGather<List<DatabaseGroupRwSession>>
{
	@Override
	public Freq getGatherFreq()
	{
		return (Freq) Agent.config.gather_db_group_rw_session_freq.value;
	}

	@Override
	protected List<DatabaseGroupRwSession> doGatherData() throws Exception
	{
		// A null or empty group list yields null; RW groups without DB members add nothing.
		if (groupList == null || groupList.size() == 0) return null;

		List<DatabaseGroupRwSession> sessionList = new ArrayList<DatabaseGroupRwSession>();
		for (GatherGroup group : groupList)
		{
			if (group.isType("RW"))
			{
				sessionList.addAll(getGroupSessionList(group.getDbs()));
			}
		}
		return sessionList;
	}

	@Override
	protected void beforeSendData() throws Exception
	{
		super.beforeSendData();

		reqMsg = new ReqMsg(59, data);
	}

	private List<DatabaseGroupRwSession> getGroupSessionList(List<GatherDatabase> group)
	{
		List<GatherDatabase> dbList = new ArrayList<GatherDatabase>();
		for (GatherDatabase db : group)
		{
			if (db.isType("DB")) dbList.add(db);
		}
		// With no DB member there is nothing to query, so the group contributes an empty list.
		if (dbList.size() == 0) return new ArrayList<DatabaseGroupRwSession>();

		List<DatabaseGroupRwSession> sesssionList = new ArrayList<DatabaseGroupRwSession>();

		// One timestamp is passed to every member's query, so sessions from one round carry the
		// same value.
		long ts = System.currentTimeMillis();
		for (GatherDatabase db : dbList)
		{
			// Each DB member is queried separately, and the DB-only list is passed as the group
			// rather than the full member list.
			List<DatabaseGroupSession> rwList = getDatabaseGroupSessionList(ts, dbList, "RW", db);
			sesssionList.addAll(rwList.stream().filter(obj -> obj instanceof DatabaseGroupRwSession).map(obj -> (DatabaseGroupRwSession) obj).collect(Collectors.toList()));
		}

		return sesssionList;
	}

}
