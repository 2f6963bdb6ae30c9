/*
 * Restores a database from an RMAN backup for one endpoint that is cast to DeployDscEp, passing
 * false as the last constructor argument to the base restore task. It labels the restored database
 * with the virtual endpoint's instance name. It then calls the inherited seven-argument restoreDb
 * with the mainframe's outer IP and RMI port, the endpoint's bin and ini paths, the backup file
 * path, the DCR ini path and shadow set to false.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dsc;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.task.DeployRestoreDbByRmanTaskV2;

public class DeployRestoreDmDscByRmanTaskV2 extends DeployRestoreDbByRmanTaskV2 {

	public DeployRestoreDmDscByRmanTaskV2(DeployDscEp dscEp, String srcBakDirName, String sharedFolder, String bakFileName) {
		super(dscEp, srcBakDirName, sharedFolder, bakFileName, false);
	}

	@Override
	protected String getRestoreDbName() {
		// For a virtual instance named DSC01 this yields "数据共享(DSC01)".
		return new StringBuilder("数据共享")
			.append('(').append(((DeployDscEp) deployEp).getVirtualEp().getInstName()).append(')')
			.toString();
	}
	
	@Override
	protected void restoreDb() throws Throwable {
		String ip = mainframe.getOuterIp();
		int rmiport = mainframe.getRmiPort();
		String binPath = deployEp.getBinPath();
		String dmIniPath = deployEp.getIniPath();
		String bakFilePath = getBakFilePath();
		String dmdcrIniPath = ((DeployDscEp) deployEp).getDmDcrIniPath();
		boolean shadow = false;
		restoreDb(ip, rmiport, binPath, dmIniPath, bakFilePath, dmdcrIniPath, shadow);
	}
}
