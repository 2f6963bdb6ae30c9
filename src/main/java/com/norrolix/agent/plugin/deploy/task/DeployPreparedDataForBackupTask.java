/*
 * Starts the instance once and stops it with "shutdown normal;" instead of an abort, with zipping
 * turned off. The local zip path is null, so the inherited rollback deletes nothing.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployDmServer;

public class DeployPreparedDataForBackupTask extends DeployPreparedDataTask{

	public DeployPreparedDataForBackupTask(DeployDmServer dmEp) {
		super(dmEp, null);
	}
	
	@Override
	protected boolean needZipDataFile(){
		return false;
	}
	
	@Override
	protected String getShutdownSql(){
		return "shutdown normal;";
	}

	@Override
	public String getTaskName() {
		return "正常启动一次实例"; 
	}

}
