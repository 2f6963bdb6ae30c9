/*
 * Creates database users for each tenant and grants each one the DBA role. For every tenant with
 * users to add, it resolves one endpoint from the deploy groups and opens a connection there. It
 * then runs a CREATE USER and a GRANT statement per user, and reports a copy of each statement
 * with the password masked as progress.
 */
package com.norrolix.agent.plugin.deploy.task.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.DeployUser;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployTenant;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;

/**
 * 创建租户用户
 *
 */
public class DeployDpcCreateUsersTask extends BaseDeployTask {
	private DeployDpcMetaData dpcMetaData;

	public DeployDpcCreateUsersTask(DeployDpcMetaData dpcMetaData) {
		this.dpcMetaData = dpcMetaData;
	}

	@Override
	public String getTaskName() {
		return "创建租户用户";
	}

	/**
	 * 连接租户所属第一个Raft组的第一个节点，为租户创建用户并授予DBA权限
	 */
	@Override
	protected boolean doService() throws Throwable {
		Connection conn = null;
		String sql = null;
		String grantSql = null;
		String showSql = null;
		// The password is placed inside double quotes, so any quotes inside it are doubled before
		// the string is formatted.
		String createUserSql = "CREATE USER IF NOT EXISTS %s IDENTIFIED BY \"%s\";";
		String grantUserSql = "GRANT DBA TO %s;";
		for (DeployTenant tenant : dpcMetaData.getTenants()) {
			if (MiscUtil.isEmpty(tenant.getAddUsers())) {
				continue;
			}
			// Finds the deploy group whose name equals the tenant's first added raft and uses that
			// group's first added endpoint, so all of a tenant's users are created on that one
			// node.
			DeployRaftEp connEp = (DeployRaftEp) ((DeployRaft) MiscUtil.findFirstObj(dpcMetaData.getDeployGroupList(),
					r -> StringUtil.equals(r.getName(), ((DeployRaft) tenant.getAddRafts().get(0)).getName())))
					.getAddEpList().get(0);
			try {
				conn = connectEp(connEp.getConnectHost(), String.valueOf(connEp.getInstPort()),
						connEp.getLoginUserName(), connEp.getLoginPassword(), true, false,
						connEp.getMetaData().getSslLoginUrl(), false);
				for (DeployUser user : tenant.getAddUsers()) {
					// Doubling quotes keeps the password a single quoted literal; for example, the
					// password a"b is written as a""b.
					sql = String.format(createUserSql, user.getName(), user.getPassword().replace("\"", "\"\""));
					grantSql = String.format(grantUserSql, user.getName());
					// The same statement with one asterisk per password character, so a
					// six-character password shows as ******; only this masked form goes into the
					// progress message.
					showSql = String.format(createUserSql, user.getName(), StringUtil.repeat("*", user.getPassword().length()));
					taskUpdated(String.format("租户%s创建用户%s: %s %s", tenant.getName(), user.getName(),showSql,grantSql));
					execSql(conn, sql);
					execSql(conn, grantSql);
				}
			} finally {
				// Closes the tenant's connection even when a statement throws; that exception ends
				// the loop, so later tenants are not processed.
				MiscUtil.close(conn);
			}
		}
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		return true;
	}
}
