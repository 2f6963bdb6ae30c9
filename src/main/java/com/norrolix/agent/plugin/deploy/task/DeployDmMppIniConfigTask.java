/*
 * Writes the "dmmpp.ini" file on the endpoint's host, either from key/value pairs or from raw
 * content, using helpers of DeploySubIniConifgTask. When genCtrl is set, it then converts that ini
 * into a control file of the same base name in the data directory, gives it to the DM user and
 * deletes the ini. The ini must exist before the conversion step, so the two steps run in that
 * order.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;

import java.util.List;

public class DeployDmMppIniConfigTask extends DeploySubIniConifgTask {
	private boolean genCtrl;
	protected String ctlName;
	public DeployDmMppIniConfigTask(DeployEp deployEp,List<String[]> iniKeyValues, boolean genCtrl) {
		super(deployEp,"dmmpp.ini",iniKeyValues);
		this.genCtrl=genCtrl;
		// For example "dmmpp.ini" becomes "dmmpp.ctl".
		this.ctlName=iniName.replace(".ini", ".ctl");
	}
	
	@Override
	public String getTaskName() {
		String action=rawContent==null?"配置":"还原";
		// With genCtrl the ini is only an intermediate file, so the task is named after the
		// control file.
		String fileName=genCtrl?ctlName:iniName;
		return new StringBuilder(action).append(fileName).toString();
	}
	
	@Override
	protected boolean doService() throws Throwable {
		String iniPath=getIniFilePath();
		// Raw content, when present, is written as is; otherwise the text is built from the
		// key/value pairs.
		final String fileContent=rawContent==null?getIniFileContent(iniKeyValues):rawContent;
		step(new StringBuilder("创建").append(iniName).append("文件").toString(), ()->{
			DMAgentClient.createFileAndChown(mainframe.getOuterIp(),
					mainframe.getRmiPort(), iniPath, fileContent, null);
		});
		if(genCtrl){
			String ctrlPath=new StringBuilder(String.valueOf(((DeployEp) deployEp).getDataFilePath()))
					.append(mainframe.getFileSeparator())
					.append(ctlName).toString();
			// The finally block removes the ini even when conversion or chown fails, so it is
			// deleted in every genCtrl run.
			try{
				step(new StringBuilder("生成").append(ctlName).toString(), ()->{
					DMAgentClient.dmctlcvt(mainframe.getOuterIp(),
							mainframe.getRmiPort(), mainframe.isWin(), deployEp.getBinPath(),
							iniPath, ctrlPath,true, false);
					DMAgentClient.chownFileToDMDBA(mainframe.getOuterIp(), mainframe.getRmiPort(), ctrlPath);
				});
			}finally{
				deleteRemoteFile("", mainframe.getOuterIp(),
						mainframe.getRmiPort(), iniPath, true);
			}
		}
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		// Rollback deletes only the ini path; a generated control file is not removed here.
		deleteRemoteFile(new StringBuilder("删除").append(iniName).append("文件").toString(),
				deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort(),
				getIniFilePath(), false);
		return true;
	}

}
