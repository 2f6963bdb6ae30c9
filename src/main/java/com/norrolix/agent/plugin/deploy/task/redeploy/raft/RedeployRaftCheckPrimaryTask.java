/*
 * Watches the raft group's primary election and checks whether the first existing endpoint, the
 * old single node, won it. It looks up that instance's RAFT_ID, then polls V$GLOBAL_RAFT_INFO
 * every two seconds for a PRIMARY row in that group. When a primary appears, it logs success if
 * the name matches, ignoring case; otherwise it sets a WARNING about possible data loss. All work
 * runs inside one step on a connection from getAliveConnection.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.raft;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

/**
 * 
 * @Description 监听RAFT组内主库选举
 */
public class RedeployRaftCheckPrimaryTask extends BaseRedeployTask {
	protected DeployRaft raft;
	protected List<DeployDbUrl> dbUrlList;

	public RedeployRaftCheckPrimaryTask(DeployRaft raft) {
		this.raft = raft;
		this.dbUrlList = this.raft.getDbUrlList();
	}

	@Override
	public String getTaskName() {
		return "监听RAFT组内主库选举";
	}

	@Override
	protected boolean doService() throws Throwable {
		taskUpdated("(RAFT升级需要确保启动的新节点数目不能超过多副本RAFT组内数目的一半,避免老单机节点上数据被截断而导致数据丢失,同时需要确保启动的新节点数目 + 1 超过多副本RAFT组内数目的一半,以确保老单机节点可以正常选主。)");
		step("监听RAFT组内主库选举...", () -> {
			Connection conn = null;
			Statement stmt = null;
			ResultSet rs = null;
			try {
				conn = getAliveConnection(this.dbUrlList);
				stmt = conn.createStatement();
				// 获取待升级RAFT组的RAFT_ID
				String instName = this.raft.getExistEpList().get(0).getInstName();
				String sql = String.format("SELECT RAFT_ID FROM V$GLOBAL_RAFT_INFO WHERE INSTANCE_NAME='%s';",
						instName);
				rs = stmt.executeQuery(sql);
				// If no row matches the instance name, raftId stays -1, and the poll below then
				// looks for a primary in group -1.
				int raftId = -1;
				if (rs.next()) {
					raftId = rs.getInt(1);
				}
				MiscUtil.close(rs);
				// 循环等待RAFT组内主库选举结果
				taskUpdated("查询待升级RAFT组的主库选举结果...");
				sql = String.format(
						"SELECT INSTANCE_NAME FROM V$GLOBAL_RAFT_INFO WHERE SYS_MODE='PRIMARY' AND RAFT_ID=%s;",
						raftId);
				int waitSecond = 0;
				while (waitSecond * 1000 < MAX_WAIT_TIME) {
					taskUpdated("等待RAFT组的主库选举完成");
					rs = stmt.executeQuery(sql);
					// Only the first PRIMARY row is read. Finding one ends the step at once,
					// whichever node won, so the loop continues only while no primary is listed.
					if (rs.next()) {
						if (StringUtil.equalsIgnoreCase(rs.getString(1), instName)) {
							taskUpdated("原单副本节点被选举为主库。");
						} else {
							// RAFT升级需要确保启动的新节点数目不能超过多副本RAFT组内数目的一半,避免老单机节点上数据被截断而导致数据丢失,
							// 同时需要确保启动的新节点数目 + 1 超过多副本RAFT组内数目的一半,以确保老单机节点可以正常选主。
							setData("WARNING",
									"原单副本节点未被选举为主库,可能因数据被截断导致数据丢失!");
						}
						MiscUtil.close(rs);
						return;
					}
					MiscUtil.close(rs);
					waitSecond += 2;
					taskUpdated(new StringBuilder("RAFT组主库选举未完成,等待2秒...(当前总等待时间:").append(waitSecond)
							.append("秒)").toString());
					MiscUtil.sleep(2000);
				}
			} finally {
				MiscUtil.close(stmt);
				MiscUtil.close(conn);
			}
		});
		return true;
	}
}
