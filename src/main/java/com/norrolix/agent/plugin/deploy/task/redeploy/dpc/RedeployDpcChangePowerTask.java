/*
 * Redeploy task that runs the shared directory-permission change for the given raft endpoints and
 * returns whatever DeployEpChangePowerTask.changePower reports; isFinal returns true
 * unconditionally.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.task.DeployEpChangePowerTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;

import java.util.List;

public class RedeployDpcChangePowerTask extends BaseRedeployTask {

	private List<DeployRaftEp> deployEps;
	
	public RedeployDpcChangePowerTask(List<DeployRaftEp> deployEps) {
		this.deployEps = deployEps;
	}
	
	@Override
	public String getTaskName() {
		return "修改部署目录权限";
	}

	@Override
	protected boolean doService() throws Throwable {
		return DeployEpChangePowerTask.changePower(deployEps);
	}
	
	public boolean isFinal() {
		return true;
	}
}
