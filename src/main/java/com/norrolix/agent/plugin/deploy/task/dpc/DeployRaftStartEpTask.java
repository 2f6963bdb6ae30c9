/*
 * Starts a raft node through the inherited server start task and raises its MAX_WAIT_TIME to
 * 180000.
 */
package com.norrolix.agent.plugin.deploy.task.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.task.DeployStartDmServerTask;

/**
 * 启动节点
 *
 */
public class DeployRaftStartEpTask extends DeployStartDmServerTask {
	
	public DeployRaftStartEpTask(DeployRaftEp deployEp) {
		super(deployEp);
		// Assigned after the parent constructor, so it overrides any value the parent assigned;
		// both constructors do the same.
		this.MAX_WAIT_TIME = 180000;
	}
	
	public DeployRaftStartEpTask(DeployRaftEp deployEp, String demUrl, boolean testConn) {
		super(deployEp,demUrl,testConn,false);
		this.MAX_WAIT_TIME = 180000;
	}
	
	@Override
	public String getTaskName() {
		return "启动实例";
	}
	
}
