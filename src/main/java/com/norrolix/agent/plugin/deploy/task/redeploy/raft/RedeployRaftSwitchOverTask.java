/*
 * Makes the chosen endpoint the raft primary by running the switchover from its own connection,
 * doing nothing if it already reports itself as primary. Otherwise it finds the current primary
 * and its instance name, suspends the primary's worker threads, then switches over. If the
 * switchover throws, a resume-thread call naming the old primary is attempted, any failure of that
 * call is ignored, and the task fails with the original error. Both connections are closed in the
 * finally block.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.raft;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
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

public class RedeployRaftSwitchOverTask extends BaseRedeployTask {
	protected DeployRaftEp switchEp;
	protected List<DeployDbUrl> dbUrlList;

	public RedeployRaftSwitchOverTask(DeployRaft raft, DeployRaftEp switchEp) {
		this.switchEp = switchEp;
		this.dbUrlList = raft.getDbUrlList();
	}

	@Override
	public String getTaskName() {
		return "备库切换为主库";
	}

	@Override
	protected boolean doService() throws Throwable {
		Connection primConn = null, stbyConn = null;
		try {
			stbyConn = connectEp(this.switchEp.getConnectHost(), String.valueOf(this.switchEp.getInstPort()),
					this.switchEp.getLoginUserName(), this.switchEp.getLoginPassword(), true, true, null,
					this.switchEp.isEpType(BaseDeployEp.EpType.BP));
			if (isPrimary(stbyConn)) {
				taskUpdated("当前库已经是主库,无需切换");
				return true;
			}

			primConn = getPrimaryConnection(this.dbUrlList);
			// The name is fetched before the suspend, so the resume call on failure can name the
			// old primary. It is null if both lookups fail.
			String primaryName = getPrimaryName(primConn);
			// 主库挂起工作线程
			String sql = "SP_RAFT_SUSPEND_THREAD();";
			taskUpdated(new StringBuilder("挂起主库工作线程: ").append(sql).toString());
			execSql(primConn, sql);
			try {
				// 执行备库切换为主库
				sql = "SP_RAFT_SWITCHOVER();";
				taskUpdated(new StringBuilder("备库切换为主库: ").append(sql).toString());
				execSql(stbyConn, sql);
			} catch (Exception e) {
				// 備庫切換失败,唤醒主库工作线程
				sql = new StringBuilder("SP_RAFT_RESUME_THREAD('").append(primaryName).append("');").toString();
				taskUpdated(new StringBuilder("备库切换为主库失败,唤醒主库工作线程: ").append(sql).toString());
				try {
					execSql(stbyConn, sql);
				} catch (Throwable e1) {
					// nothing
				}
				throw new RuntimeException("备库切换为主库失败!", e);
			}
		} finally {
			MiscUtil.close(primConn);
			MiscUtil.close(stbyConn);
		}
		return true;
	}

	/**
	 * 获取主库的INSTANCE_NAME
	 */
	private String getPrimaryName(Connection primConn) {
		// First matches the connection's host and port client info against the known URLs and uses
		// the match's instance name if it is non-empty. Any error or missing name falls through to
		// asking the database for its own instance name. Null is returned if that also yields
		// nothing.
		try {
			String host = primConn.getClientInfo("host");
			String port = primConn.getClientInfo("port");
			DeployDbUrl primaryDbUrl = MiscUtil.findFirstObj(this.dbUrlList,
					url -> url.getOuterIp().equals(host) && String.valueOf(url.getPort()).equals(port));
			if (primaryDbUrl != null && StringUtil.isNotEmpty(primaryDbUrl.getInstanceName())) {
				return primaryDbUrl.getInstanceName();
			}
		} catch (Exception e) {
			// nothing
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = primConn.createStatement();
			rs = stmt
					.executeQuery("SELECT NAME FROM SYS.V$INSTANCE WHERE SF_GET_EP_SEQNO(ROWID)=SF_GET_SELF_EP_SEQNO();");
			if (rs.next()) {
				return rs.getString(1);
			}
		} catch (Exception e) {
			// nothing
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(stmt);
		}
		return null;
	}
}
