/*
 * Waits on the primary until the learner archives report VALID, then issues one membership change
 * naming the resulting raft nodes. The wait polls V$ARCH_STATUS every two seconds and throws if
 * the limit passes first, so the change runs only after the wait succeeds. The node list is the
 * existing endpoints minus those in the delete list, followed by every endpoint in the add list,
 * joined with '/'. The queries and the change share one connection and statement, all closed in
 * the finally block.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.raft;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

public class RedeployAlterRaftTask extends BaseRedeployTask {
	protected DeployRaft raft;
	protected List<DeployDbUrl> dbUrlList;

	public RedeployAlterRaftTask(DeployRaft raft) {
		this.raft = raft;
		this.dbUrlList = raft.getDbUrlList();
	}

	@Override
	public String getTaskName() {
		return "在主库执行动态变更指令语句";
	}

	@Override
	protected boolean doService() throws Throwable {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = getPrimaryConnection(dbUrlList);
			stmt = conn.createStatement();
			// 查询新增节点LEARNER初始化是否完成
			int waitSecond = 0;
			boolean ready = false;
			String sql = "SELECT ARCH_STATUS FROM V$ARCH_STATUS WHERE ARCH_TYPE='LEARNER';";
			// MAX_WAIT_TIME is compared as milliseconds and the poll repeats every 2 seconds; when
			// the wait runs out the task fails and the alter below is not run.
			while (waitSecond * 1000 < MAX_WAIT_TIME) {
				// ready is reset to true on each pass, so a query returning no LEARNER rows counts
				// as finished. Any row that is not VALID sets it false and stops the scan.
				ready = true;
				taskUpdated(new StringBuilder("查询LEARNER节点异步恢复是否完成: ").append(sql).toString());
				rs = stmt.executeQuery(sql);
				while (rs.next()) {
					ready = StringUtil.equalsIgnoreCase(rs.getString(1), "VALID");
					if (!ready) {
						break;
					}
				}
				// The result set is closed on each pass before executeQuery reuses the same
				// statement.
				MiscUtil.close(rs);
				if (ready) {
					break;
				}
				waitSecond += 2;
				taskUpdated(new StringBuilder("LEARNER节点异步恢复未完成,等待2秒...(当前总等待时间:").append(waitSecond).append("秒)")
						.toString());
				MiscUtil.sleep(2000);
			}
			if (!ready) {
				String msg = new StringBuilder("LEARNER节点异步恢复未完成,已超过最大等待时间(当前总等待时间:").append(waitSecond)
						.append("秒)").toString();
				taskUpdated(msg);
				throw new Exception(msg);
			}
			// 执行动态变更
			List<String> delEpNames = this.raft.getDelEpList().stream().map(ep -> ep.getInstName())
					.collect(Collectors.toList());
			// Example: existing A, B, C, delete list B and add list D give A/C/D, so the statement
			// becomes SP_ALTER_RAFT_NODE('A/C/D');.
			List<String> epNames = this.raft.getExistEpList().stream().map(ep -> ep.getInstName())
					.filter(instName -> !delEpNames.contains(instName)).collect(Collectors.toList());
			for (DeployRaftEp addEp : this.raft.getAddEpList()) {
				epNames.add(addEp.getInstName());
			}
			sql = new StringBuilder("SP_ALTER_RAFT_NODE('").append(StringUtil.join(epNames.toArray(), "/")).append("');")
					.toString();
			taskUpdated(new StringBuilder("动态变更: ").append(sql).toString());
			stmt.execute(sql);
			return true;
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
		}
	}

}
