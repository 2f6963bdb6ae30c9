/*
 * Collects session rows for every group of type "DPC" in groupList, reading each group through a
 * single member node. doGatherData walks the groups, and getGroupSessionList picks the first
 * member that DatabaseGroupDpcStatGather.forQueryData accepts, so the stat and session gatherers
 * choose nodes by the same rule. The base class query runs through that node. Only
 * DatabaseGroupDpcSession results are kept. beforeSendData then wraps the collected data in the
 * request message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupDpcSession;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 数据库组(DPC)采集数据库会话信息
 *
 */
public class DatabaseGroupDpcSessionGather
		extends BaseDatabaseGroupSessionGather<List<DatabaseGroupDpcSession>> {

	@Override
	public Freq getGatherFreq() {
		return Agent.config.gather_db_group_dpc_session_freq.value;
	}

	@Override
	protected List<DatabaseGroupDpcSession> doGatherData() throws Exception {
		// With no groups the result is null rather than an empty list. DPC groups that have no
		// usable node still yield an empty list.
		if (groupList == null || groupList.size() == 0) {
			return null;
		}

		List<DatabaseGroupDpcSession> sessionList = new ArrayList<>();
		for (GatherGroup group : groupList) {
			if (group.isType("DPC")) {
				sessionList.addAll(getGroupSessionList(group));
			}
		}

		return sessionList;
	}
	
	@Override
	protected void beforeSendData() throws Exception  {
		super.beforeSendData();
		this.reqMsg = new ReqMsg(56, data);
	}

	private List<DatabaseGroupDpcSession> getGroupSessionList(GatherGroup group) {
		// 使用第一个可查询的节点采集整个组的会话
		for (GatherDatabase db : group.getDbs()) {
			if (!DatabaseGroupDpcStatGather.forQueryData(db)) {
				continue;
			}

			// Only the first accepted node is queried, but the whole member list is passed along.
			// Results of any other type are dropped by the filter.
			return getDatabaseGroupSessionList(System.currentTimeMillis(), group.getDbs(), "DPC", db).stream()
			        .filter(obj -> obj instanceof DatabaseGroupDpcSession)
			        .map(obj -> ((DatabaseGroupDpcSession) obj))
			        .collect(Collectors.toList());
		}
		// Returned when no member is alive as SP or as a PRIMARY BS, so addAll in doGatherData
		// still works.
		return new ArrayList<>();
	}

}
