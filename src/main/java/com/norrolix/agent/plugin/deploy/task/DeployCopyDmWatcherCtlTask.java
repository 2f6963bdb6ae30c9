/*
 * Uploads a local control file, named by ctrlName and "dmwatcher.ctl" by default, into a remote
 * directory of the endpoint; rollback deletes that file on the host. Subclasses can replace
 * ctrlName and override getRemoteDmwatcherCtlPath to change the upload target. doService checks
 * that the local file exists before any remote call is made.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;

import java.io.File;

public class DeployCopyDmWatcherCtlTask extends BaseDeployEpTask<DeployEp> {
	private String localDmwatcherCtlPath;
	/**
	 * Protected so subclasses can set another control file name; it feeds the task name, step
	 * text, error message and rollback path.
	 */
	protected String ctrlName;
	
	public DeployCopyDmWatcherCtlTask(DeployEp deployEp,String localDmwatcherCtlPath) {
		super(deployEp);
		this.localDmwatcherCtlPath=localDmwatcherCtlPath;
		this.ctrlName="dmwatcher.ctl";
	}

	@Override
	public String getTaskName() {
		return new StringBuilder(String.valueOf(deployEp.getInstName())).append("配置").append(ctrlName).toString();
	}
	
	/**
	 * Hook for the upload directory; by default it is the endpoint's data file path.
	 */
	protected String getRemoteDmwatcherCtlPath(){
		return deployEp.getDataFilePath();
	}
	
	protected void uploadDmwatcherCtl(DeployMainframe mainframe,File dmwatcherCtlFile)throws Throwable{
		final String remoteDataDirPath=getRemoteDmwatcherCtlPath();
		step(new StringBuilder("上传").append(ctrlName)
				.append("到").append(mainframe.getOuterIp()).append("的")
				.append(deployEp.getInstName()).toString(), ()->{
			// The remote file keeps the local file's name, not ctrlName.
			DMAgentClient.uploadFile(mainframe.getOuterIp(), mainframe.getRmiPort(), remoteDataDirPath,dmwatcherCtlFile.getName(),
					dmwatcherCtlFile, null);
		});
		
	}

	@Override
	protected boolean doService() throws Throwable {
		final DeployMainframe mainframe=deployEp.getDeployMainframe();
		final File dmwatcherCtlFile=new File(localDmwatcherCtlPath);
		// A missing local file fails the task with a message naming both ctrlName and the local
		// path, before anything is uploaded.
		if(!dmwatcherCtlFile.exists()){
			throw new Exception(new StringBuilder(String.valueOf(ctrlName)).append("文件(")
					.append(localDmwatcherCtlPath).append(")不存在!").toString());
		}
		uploadDmwatcherCtl(mainframe,dmwatcherCtlFile);
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		DeployMainframe mainframe=deployEp.getDeployMainframe();
		// The rollback path is always the data file path plus ctrlName, for example "/dm/data" +
		// "/" + "dmwatcher.ctl", and it does not go through getRemoteDmwatcherCtlPath.
		String  dmWatcherCtrlPath=new StringBuilder(String.valueOf(deployEp.getDataFilePath()))
				.append(mainframe.getFileSeparator())
				.append(ctrlName).toString();
		deleteRemoteFileWithCheck(new StringBuilder(String.valueOf(mainframe.getOuterIp())).append("上的实例")
				.append(deployEp.getInstName()).append("删除远程").append(ctrlName).toString(),
				mainframe.getOuterIp(), mainframe.getRmiPort(), dmWatcherCtrlPath, false, false);
		return true;
	}

}
