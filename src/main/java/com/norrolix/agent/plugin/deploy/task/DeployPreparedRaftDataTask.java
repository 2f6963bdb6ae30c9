/*
 * Sets INSTANCE_NAME and ARCH_INI=1 in the instance's dm.ini and writes the local archive ini from
 * the server's archive settings. It then runs the inherited start, which ends with "shutdown
 * normal;" and does no zipping. The constructor flag decides whether the database is shut down
 * after start.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;

import java.util.HashMap;
import java.util.Map;

public class DeployPreparedRaftDataTask extends DeployPreparedDataForBackupTask {
	private boolean needCloseDb;
	public DeployPreparedRaftDataTask(DeployDmServer dmEp,boolean needCloseDb) {
		super(dmEp);
		this.needCloseDb=needCloseDb;
	}

	@Override
	protected boolean needCloseDb() {
		// When false, startDb connects, runs modifyDb and returns with the instance still running.
		return needCloseDb;
	}
	
	@Override
	protected boolean doService() throws Throwable {
		
		Map<String, String> iniValueMap = new HashMap<>();
		iniValueMap.put("INSTANCE_NAME",deployEp.getInstName());
		iniValueMap.put("ARCH_INI", "1");
		step("修改dm.ini文件",()->{
			DMAgentClient.modifyIniFile(mainframe.getOuterIp(), mainframe.getRmiPort(), 
					((DeployDmServer)deployEp).getIniPath(), iniValueMap, false);
		});
		step("配置本地归档",()->{
			DMAgentClient.createFileAndChown(mainframe.getOuterIp(), mainframe.getRmiPort(),
					((DeployDmServer)deployEp).getDmArchIniPath(),
					getIniFileContent(((DeployDmServer)deployEp).getDmArchIni().getLocalDmArchIniKeyValues()), null);
		});
		// The ini edits run before super.doService, so startDb starts the instance after both
		// files are written.
		return super.doService();
	}	
}
