/*
 * Waits for a shadow endpoint's dmarch.ini to drop its learner setting, reading the file through
 * the agent client on that endpoint's host. Only add-list endpoints flagged as shadow are
 * considered, and with none the task returns at once. Otherwise only the first of them is read.
 * Each pass reads all lines and treats the file as updated when no line starting with RAFT_LEARNER
 * contains a 1; if one does, it sleeps two seconds and reads again.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.raft;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

public class RedeployRaftListenArchUpdateTask extends BaseRedeployTask {
	protected DeployRaft raft;
	protected List<DeployDbUrl> dbUrlList;
	private List<DeployRaftEp> shadowEpList;

	public RedeployRaftListenArchUpdateTask(DeployRaft raft) {
		this.raft = raft;
		this.dbUrlList = this.raft.getDbUrlList();
		this.shadowEpList = MiscUtil.filter(this.raft.getAddEpList(), addEp -> addEp.isShadow());
	}

	@Override
	public String getTaskName() {
		return String.format("监听新增实例的LEARNER归档转换为RAFT归档");
	}

	@Override
	protected boolean doService() throws Throwable {
		if (MiscUtil.isEmpty(this.shadowEpList)) {
			return true;
		}
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = getPrimaryConnection(this.dbUrlList);
			stmt = conn.createStatement();
			// 循环等待新增实例dmarch.ini设置完成
			int waitSecond = 0;
			DeployRaftEp ep = this.shadowEpList.get(0);
			while (waitSecond * 1000 < MAX_WAIT_TIME) {
				taskUpdated("读取dmarch.ini文件内容...");
				List<String> dmarchIniText = DMAgentClient.readLines(ep.getOuterIp(),
						ep.getDeployMainframe().getRmiPort(), ep.getDmArchIniPath());
				boolean update = true;
				for (String line : dmarchIniText) {
					line = StringUtil.trimToEmpty(line);
					// Each line is trimmed and both checks ignore case, so 'raft_learner = 1'
					// keeps the wait going. A file with no RAFT_LEARNER line at all counts as
					// updated.
					if (StringUtil.startWithIgnoreCase(line, "RAFT_LEARNER")
							&& StringUtil.containsIgnoreCase(line, "1")) {
						update = false;
						break;
					}
				}
				if (update) {
					taskUpdated("dmarch.ini更新完成!");
					return true;
				}
				taskUpdated(new StringBuilder("dmarch.ini更新未完成,等待2秒...(当前总等待时间:").append(waitSecond)
						.append("秒)").toString());
				waitSecond += 2;
				MiscUtil.sleep(2000);
			}
			return true;
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
		}
	}
}
