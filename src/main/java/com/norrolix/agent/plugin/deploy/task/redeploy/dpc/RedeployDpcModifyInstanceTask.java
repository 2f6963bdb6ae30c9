/*
 * Updates each given DPC instance's registration on MP by calling SP_MODIFY_DPC_INSTANCE over a
 * single connection taken from the MP URL list. Each endpoint sends its instance name, inner IP,
 * outer IP, AP port and instance port. An MP-type endpoint gets a second call that sets CFG_PORT
 * to its MP port. The connection is closed in the finally, even when a call fails.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.util.List;

public class RedeployDpcModifyInstanceTask extends BaseRedeployTask {

	private List<DeployDbUrl> mpUrlList;
	
	private List<DeployDpcEp> eps;
	
	public RedeployDpcModifyInstanceTask(List<DeployDbUrl> mpUrlList, List<DeployDpcEp> eps) {
		this.mpUrlList = mpUrlList;
		this.eps = eps;
	}
	
	@Override
	public String getTaskName() {
		return "修改实例在MP上的注册信息";
	}

	@Override
	protected boolean doService() throws Throwable {
		
		Connection conn = null;
		try {
			conn = getPrimaryConnection(mpUrlList);
			for(DeployDpcEp ep : eps) {
				// String arguments are single-quoted with any embedded quote doubled; the two port
				// values are formatted unquoted as numeric arguments.
				String sql = String.format("SP_MODIFY_DPC_INSTANCE('%s', '%s', '%s', %s, %s);", 
						ep.getInstName().replace("'", "''"), ep.getInnerIp().replace("'", "''"), ep.getOuterIp().replace("'", "''"), ep.getApPortNum(), ep.getInstPort());
				taskUpdated(String.format("修改实例%s在MP上的注册信息: %s", ep.getInstName(), sql));
				execSql(conn, sql);
				
				if(ep.isEpType(BaseDeployEp.EpType.MP)) {
					// The cast to DeployMP happens only after the isEpType(MP) check, and it uses
					// the same escaped instance name as the first call.
					sql = String.format("SP_MODIFY_DPC_INSTANCE('%s', 'CFG_PORT', %s);", ep.getInstName().replace("'", "''"), ((DeployMP)ep).getMpPort());
					taskUpdated(String.format("修改实例%s在MP上的注册信息: %s", ep.getInstName(), sql));
					execSql(conn, sql);
				}
			}
			return true;
		} finally {
			MiscUtil.close(conn);
		}
	}
}
