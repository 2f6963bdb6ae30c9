/*
 * Writes one ini file for an endpoint on its host and deletes that same path on rollback. The
 * content is either rendered from key/value pairs by getIniFileContent or taken as raw text, which
 * the task name calls a restore. The file path is iniPath when one is given. Otherwise it is built
 * from the DeployDmServer data path, so that form needs a DeployDmServer endpoint.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.ini.BaseIni;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.StringUtil;

import java.util.List;

public class DeploySubIniConifgTask extends BaseDeployEpTask<BaseDeployEp> {
	protected String iniName;
	protected String iniPath;
	protected List<String[]> iniKeyValues;
	protected String rawContent;

	protected DeploySubIniConifgTask(BaseDeployEp deployEp, BaseIni ini, String iniPath) {
		// The key/value pairs are taken from the ini for this endpoint when the task is built, not
		// when it runs.
		this(deployEp, ini.getIniName(), ini.getKeyValues(deployEp,true));
		this.iniPath = iniPath;
	}

	public DeploySubIniConifgTask(BaseDeployEp deployEp, String iniName, List<String[]> iniKeyValues) {
		super(deployEp);
		this.iniName = iniName;
		this.iniKeyValues = iniKeyValues;
	}
	
	public DeploySubIniConifgTask(BaseDeployEp deployEp, String iniName, String iniPath,String rawContent) {
		super(deployEp);
		this.iniName = iniName;
		this.iniPath = iniPath;
		this.rawContent = rawContent;
	}

	public DeploySubIniConifgTask(BaseDeployEp deployEp,String iniName,String rawContent) {
		super(deployEp);
		this.iniName = iniName;
		this.rawContent = rawContent;
	}

	@Override
	public String getTaskName() {
		if(StringUtil.isEmpty(rawContent))
			return "配置" + this.iniName;
		else
			return "还原" + this.iniName;
	}

	protected String getIniFilePath() {
		if(StringUtil.isNotEmpty(iniPath))
			return iniPath;
		
		// For example, a data path /dm/data/DAMENG, separator "/" and iniName dm.ini give
		// /dm/data/DAMENG/dm.ini.
		return ((DeployDmServer) deployEp).getDataFilePath() + deployEp.getDeployMainframe().getFileSeparator() + this.iniName;
	}
	
	@Override
	protected boolean doService() throws Throwable {
		String iniPath = getIniFilePath();
		// The content is chosen by a null test, while getTaskName uses StringUtil.isEmpty on the
		// same field.
		String fileContent = rawContent == null ? getIniFileContent(iniKeyValues) : rawContent;
		step("创建" + this.iniName + "文件"
				, () -> DMAgentClient.createFileAndChown(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(),
							iniPath, fileContent,null));
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		// Rollback reads the IP from the endpoint, while doService reads it from the task's
		// mainframe field.
		deleteRemoteFile("删除" + this.iniName + "文件", this.deployEp.getOuterIp(), 
				this.deployEp.getDeployMainframe().getRmiPort(), getIniFilePath(), false);
		return true;
	}
}
