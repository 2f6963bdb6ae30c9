/*
 * Adds redo log files for a new DSC endpoint while the cluster is running. It opens a JDBC
 * connection to the first entry of the metadata's existing servers. It issues one ALTER DATABASE
 * ADD NODE LOGFILE statement that lists every log path from the new endpoint's init ini, each with
 * SIZE 256, and closes the connection in all cases.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dsc;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;

public class RedeployDscAddLogFileTask extends BaseRedeployTask {
	private DeployDscEp deployEp;
	private DeployDscMetaData metaData;

	public RedeployDscAddLogFileTask(DeployDscEp ep, DeployDscMetaData metaData) {
		super(ep.getDeployMainframe());
		this.deployEp = ep;
		this.metaData = metaData;
	}

	@Override
	public String getTaskName() {
		return "联机添加日志文件";
	}

	@Override
	protected boolean doService() throws Throwable {
		Connection conn = null;
		try {
			// The statement runs on an already existing server, not on the endpoint being added.
			DeployDscEp connEp = metaData.getExistDmServers().get(0);
			conn = getConnection(new DeployDbUrl(connEp.getInstName(), connEp.getEpType().toString(),
					connEp.getOuterIp(), connEp.getInstPort(), connEp.getLoginUserName(), connEp.getLoginPassword(),
					null));
			StringBuilder sb = new StringBuilder();
			sb.append("ALTER DATABASE ADD NODE LOGFILE ");
			// Log paths /d/log1 and /d/log2 give ALTER DATABASE ADD NODE LOGFILE '/d/log1' SIZE
			// 256, '/d/log2' SIZE 256.
			for (int i = 0; i < deployEp.getDmInitIni().getLogPaths().size(); i++) {
				if (i > 0)
					sb.append(", ");
				String logPath = deployEp.getDmInitIni().getLogPaths().get(i);
				sb.append('\'').append(logPath).append("' SIZE 256");
			}
			String sql = sb.toString();
			taskUpdated(new StringBuilder("执行联机添加日志文件语句: ").append(sql).toString());
			execSql(conn, sql);
		} finally {
			// Closed even when execSql throws; the exception still propagates and fails the task.
			MiscUtil.close(conn);
		}
		
		return true;
	}
}
