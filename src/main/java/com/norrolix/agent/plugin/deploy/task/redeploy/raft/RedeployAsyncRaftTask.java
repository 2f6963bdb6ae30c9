/*
 * Sets the async recovery interval to 30 for each endpoint in the raft's operate list, using one
 * connection to the primary. A failing endpoint does not stop the loop: its statement and error
 * message go into the task's WARNING data, and the task still returns true.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.raft;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.util.List;

public class RedeployAsyncRaftTask extends BaseRedeployTask {
	protected DeployRaft raft;
	protected List<DeployDbUrl> dbUrlList;

	public RedeployAsyncRaftTask(DeployRaft raft) {
		this.raft = raft;
		this.dbUrlList = raft.getDbUrlList();
	}

	@Override
	public String getTaskName() {
		return "在主库上重置异步恢复间隔";
	}

	@Override
	protected boolean doService() throws Throwable {
		try {
			this.conn = getPrimaryConnection(dbUrlList);
			this.raft.getOperateEpList().forEach((ep) -> {
				String sql = String.format("SP_SET_RAFT_ASYNC_INTERVAL('%s', 30);",
						ep.getInstName());
				try {
					taskUpdated(String.format("重置%s的异步恢复时间间隔: %s", ep.getInstName(), sql));
					execSql(this.conn, sql);
				} catch (Exception e) {
					setWarningMsg(sql, e);
				}
			});
			return true;
		} finally {
			MiscUtil.close(conn);
		}
	}

	/**
	 * Appends to any earlier warning, separated by a newline, so failures from several endpoints
	 * collect in one WARNING value, each entry being the statement followed by the error message.
	 */
	private void setWarningMsg(String sql, Exception e) {
		String orgMsg = StringUtil.toString(this.getData("WARNING"));
		this.setData("WARNING",
				new StringBuilder((orgMsg == null ? "" : orgMsg + "\n"))
						.append(sql).append(" ").append(e.getMessage()).toString());
	}

	private Connection conn;
}
