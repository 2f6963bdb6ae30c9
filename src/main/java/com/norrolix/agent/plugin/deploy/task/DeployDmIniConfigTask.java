/*
 * Writes the instance's dm.ini on its host in one of two modes chosen by the constructor: restore
 * replaces the file with raw content, and configure merges key/value pairs into the existing file.
 * Configure mode also stores the merged map on the server model.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeployDmIniConfigTask extends BaseDeployEpTask<DeployDmServer> {
	private List<String[]> iniKeyValues;
	/**
	 * Set only by the second constructor; being non-null selects restore mode in both getTaskName
	 * and doService.
	 */
	private String rawContent;
	public DeployDmIniConfigTask(DeployDmServer deployEp,List<String[]> iniKeyValues) {
		super(deployEp);
		this.iniKeyValues=iniKeyValues;
	}
	
	public DeployDmIniConfigTask(DeployDmServer deployEp,String rawContent) {
		super(deployEp);
		this.rawContent=rawContent;
	}

	@Override
	public String getTaskName() {
		return rawContent!=null?"还原dm.ini":"配置dm.ini";
	}

	@Override
	protected boolean doService() throws Throwable {
		final String dmIniFilePath=deployEp.getIniPath();
		if(rawContent!=null){
			step("还原dm.ini文件", ()->{
				DMAgentClient.createFileAndChown(mainframe.getOuterIp(), mainframe.getRmiPort(), 
						dmIniFilePath, rawContent, null);
			});
			return true;
		}
		// Entries with fewer than two elements are skipped, and a repeated key keeps its last
		// value; for example [["A","1"],["A","2"]] yields A=2.
		Map<String, String> iniValueMap = new HashMap<String, String>();
		for (String[] iniKeyValue : iniKeyValues) {
			if(iniKeyValue.length>1){
				iniValueMap.put(iniKeyValue[0], iniKeyValue[1]);
			}
		}
		((DeployDmServer)deployEp).setIniValueMap(iniValueMap);
		step("修改dm.ini文件",()->{
			DMAgentClient.modifyIniFile(mainframe.getOuterIp(), mainframe.getRmiPort(), 
					dmIniFilePath, iniValueMap, true);
		});
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		// No rollback is done; the changed or restored dm.ini stays as written.
		return true;
	}
}
