/*
 * Resolves where a data-sharing instance's sub-configuration ini file sits, while writing it is
 * left to the inherited ini task.
 */
package com.norrolix.agent.plugin.deploy.task.dsc;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.task.DeploySubIniConifgTask;

import java.util.List;

/**
 * 配置实例相关的ini文件,dmdcr\dmasvrmal等,非dm,dmarch
 */
public class DeployDscSubIniConifgTask extends DeploySubIniConifgTask {

	public DeployDscSubIniConifgTask(DeployDscEp deployEp, String iniName, List<String[]> iniKeyValues) {
		super(deployEp, iniName, iniKeyValues);
	}

	public DeployDscSubIniConifgTask(DeployDscEp deployEp, String iniName, String rawContent) {
		super(deployEp, iniName, rawContent);
	}

	@Override
	protected String getIniFilePath() {
		// DMDCR and DMASVRMAL files go directly under the instance path. Any other ini name goes
		// under the instance's data file path, joined with the mainframe's own file separator.
		if(INI.IniType.isAnyType(iniName, INI.IniType.DMDCR,INI.IniType.DMASVRMAL)) {
			return deployEp.getPath() + deployEp.getDeployMainframe().getFileSeparator() + iniName;
		}else{
			return ((DeployDscEp) deployEp).getDataFilePath() + deployEp.getDeployMainframe().getFileSeparator() + iniName;
		}
	}
	
}
