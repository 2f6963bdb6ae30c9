/*
 * Collects session lists for groups of type "MPP" and sends them as a ReqMsg built with 58. For
 * each MPP group, a single member of type "DB" queries sessions for the whole group through the
 * base class. Only the MppSession entries are kept, and the lists from all groups are
 * concatenated.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupMppSession;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupSession;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DatabaseGroupMppSessionGather extends BaseDatabaseGroupSessionGather<List<DatabaseGroupMppSession>>
{
	@Override
	public Freq getGatherFreq()
	{
		return (Freq) Agent.config.gather_db_group_mpp_session_freq.value;
	}

	@Override
	protected List<DatabaseGroupMppSession> doGatherData() throws Exception
	{
		// A null or empty group list yields null; a group with no matches adds nothing.
		if (groupList == null || groupList.size() == 0) return null;

		List<DatabaseGroupMppSession> sessionList = new ArrayList<DatabaseGroupMppSession>();
		for (GatherGroup group : groupList)
		{
			if (group.isType("MPP"))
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

		reqMsg = new ReqMsg(58, data);
	}

	private List<DatabaseGroupMppSession> getGroupSessionList(List<GatherDatabase> group)
	{
		// 取第一个DB类型实例采集整个MPP集群的会话
		for (GatherDatabase db : group)
		{
			if (db.isType("DB"))
			{
				// The return inside the loop means only the first DB member is ever queried. The
				// filter and cast keep just the MPP entries from the base class's general session
				// list.
				List<DatabaseGroupSession> sesssionList = getDatabaseGroupSessionList(System.currentTimeMillis(), group, "MPP", db);
				return sesssionList.stream().filter(obj -> obj instanceof DatabaseGroupMppSession).map(obj -> (DatabaseGroupMppSession) obj).collect(Collectors.toList());
			}
		}

		// Reached only when the group has no DB member, so that group contributes nothing.
		return new ArrayList<DatabaseGroupMppSession>();
	}

}
