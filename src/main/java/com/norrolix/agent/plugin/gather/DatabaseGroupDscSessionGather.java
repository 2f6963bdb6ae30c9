/*
 * Collects session rows for every group of type "DSC". Unlike the DPC gatherer, it queries each
 * member of type "DB" rather than a single node. Each group's members share one timestamp. The
 * full DB member list is passed with every query, and only DatabaseGroupDscSession results are
 * kept. beforeSendData wraps the combined list in the request message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupDscSession;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 数据库组(DSC)采集数据库会话信息
 *
 */
public class DatabaseGroupDscSessionGather
		extends BaseDatabaseGroupSessionGather<List<DatabaseGroupDscSession>> {

	@Override
	public Freq getGatherFreq() {
		return Agent.config.gather_db_group_dsc_session_freq.value;
	}

	@Override
	protected List<DatabaseGroupDscSession> doGatherData() throws Exception {
		// With no groups the result is null; groups that produce nothing add an empty list
		// instead.
		if (groupList == null || groupList.size() == 0) {
			return null;
		}

		List<DatabaseGroupDscSession> sessionList = new ArrayList<>();
		for (GatherGroup group : groupList) {
			if (group.isType("DSC")) {
				sessionList.addAll(getGroupSessionList(group.getDbs()));
			}
		}

		return sessionList;
	}
	
	@Override
	protected void beforeSendData() throws Exception  {
		super.beforeSendData();
		this.reqMsg = new ReqMsg(57, data);
	}

	private List<DatabaseGroupDscSession> getGroupSessionList(List<GatherDatabase> group) {
		List<GatherDatabase> dbList = new ArrayList<>();
		for (GatherDatabase db : group) {
			// Members of other types are neither queried nor passed to the base query.
			if (db.isType("DB")) {
				dbList.add(db);
			}
		}

		// A group without DB members contributes no sessions and skips the timestamp and queries.
		if (dbList.size() == 0) {
			return new ArrayList<>();
		}

		List<DatabaseGroupDscSession> sesssionList = new ArrayList<>();
		long ts = System.currentTimeMillis();
		for (GatherDatabase db : dbList) {
			// Each DB member's results are appended in member order, with no merging or removal of
			// duplicates across members.
			sesssionList.addAll(getDatabaseGroupSessionList(ts, dbList, "DSC", db).stream()
			        .filter(obj -> obj instanceof DatabaseGroupDscSession)
			        .map(obj -> ((DatabaseGroupDscSession) obj))
			        .collect(Collectors.toList()));
		}
		return sesssionList;
	}

}
