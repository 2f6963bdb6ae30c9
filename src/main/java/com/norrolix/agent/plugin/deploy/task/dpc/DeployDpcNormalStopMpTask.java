/*
 * Stops one instance normally. It logs in to the instance, passes the open connection and the
 * node's mainframe to the inherited closeDb routine, and closes the connection afterwards.
 */
package com.norrolix.agent.plugin.deploy.task.dpc;

import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.task.DeployPreparedDataForBackupTask;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;

/**
 * 正常退出实例
 *
 */
public class DeployDpcNormalStopMpTask extends DeployPreparedDataForBackupTask {

	public DeployDpcNormalStopMpTask(DeployMP dmEp) {
		super(dmEp);
	}

	@Override
	public String getTaskName() {
		return new StringBuilder("正常退出").append(deployEp.getInstName()).toString();
	}

	@Override
	protected boolean doService() throws Throwable {
		Connection connection = null;
		try {
			connection = connectEp(deployEp.getConnectHost(), String.valueOf(deployEp.getInstPort()),
					deployEp.getLoginUserName(), deployEp.getLoginPassword(), false, true,
					sslLoginUrl, false);
			// A null connection is turned into an error that names the instance, so the task fails
			// instead of returning true without stopping anything.
			if (connection == null) {
				throw new Exception(new StringBuilder(String.valueOf(deployEp.getInstName())).append("数据库无法连接!").toString());
			}
			closeDb(deployEp.getDeployMainframe(),connection,false);
		} finally {
			MiscUtil.close(connection);
		}
		return true;
	}
}
