/*
 * Adds a label row to the task list: setNeedRun(false) marks it as not to run, and both service
 * methods do nothing and return true.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;

public class DeployTipTask extends BaseDeployEpTask<BaseDeployEp> {
	public DeployTipTask(BaseDeployEp deployEp) {
		super(deployEp);
		this.setTaskName("配置实例" + deployEp.getDisplayName(false, true, true,true));
		setNeedRun(false);
	}
	
	public DeployTipTask(String taskName) {
		this.setTaskName(taskName);
		setNeedRun(false);
	}

	@Override
	protected boolean doService() {
		return true;
	}

	@Override
	protected boolean rollbackService() {
		return true;
	}
}
