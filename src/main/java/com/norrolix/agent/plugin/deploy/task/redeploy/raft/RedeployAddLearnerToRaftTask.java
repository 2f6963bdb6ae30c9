/*
 * Registers each endpoint in the raft's add list as a learner on the primary found from the raft's
 * database URLs. For each endpoint it first runs a delete for that instance name through
 * MiscUtil.execute, then adds it with its destination IP, port and raft self id, reporting each
 * add statement through taskUpdated. The statement and connection are closed in the finally block.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.raft;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

public class RedeployAddLearnerToRaftTask extends BaseRedeployTask {
	protected DeployRaft raft;
	protected List<DeployDbUrl> dbUrlList;

	public RedeployAddLearnerToRaftTask(DeployRaft raft) {
		this.raft = raft;
		this.dbUrlList = raft.getDbUrlList();
	}

	@Override
	public String getTaskName() {
		return "新增LEARNER节点";
	}

	@Override
	protected boolean doService() throws Throwable {
		Statement state = null;
		try {
			conn = getPrimaryConnection(dbUrlList);
			state = conn.createStatement();
			for (DeployRaftEp addEp : this.raft.getAddEpList()) {
				// The delete runs before the add, so an instance already registered as a learner
				// is removed before it is added again.
				MiscUtil.execute(() -> {
					execSql(conn, String.format("SP_DELETE_RAFT_LEARNER('%s');", addEp.getInstName()));
				});
				String sql = String.format("SP_ADD_RAFT_LEARNER('%s','%s',%s,%s);", addEp.getInstName(), addEp.getDestIp(),
						addEp.getDestPort(), addEp.getRaftSelfId());
				taskUpdated(String.format("新增LEARNER节点%s: %s", addEp.getInstName(), sql));
				state.execute(sql);
			}
			return true;
		} finally {
			MiscUtil.close(state);
			MiscUtil.close(conn);
		}
	}

	/**
	 * Because conn is a field, the lambda above can read it and the finally block can close it.
	 */
	private Connection conn;
}
