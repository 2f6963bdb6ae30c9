/*
 * Uploads a local zip of data files into the instance's data directory on its host through the
 * agent client, then unzips it in place. Each remote call runs as a named step, and the unzip
 * needs the upload to have finished first. Rollback removes the instance's directory under the
 * host deploy path.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;

import java.io.File;

public class DeployCopyDataFileTask extends BaseDeployEpTask<DeployDmServer> {
	private String dataFileZipPath;
	public DeployCopyDataFileTask(DeployDmServer dmEp,String dataFileZipPath) {
		super(dmEp);
		this.dataFileZipPath=dataFileZipPath;
	}

	@Override
	public String getTaskName() {
		return new StringBuilder("拷贝数据文件到").append(deployEp.getInstName()).toString();
	}

	@Override
	protected boolean doService() throws Throwable {
		final DeployMainframe mainframe=deployEp.getDeployMainframe();
		final File dataZipFile=new File(dataFileZipPath);
		final String remoteDataDirPath=deployEp.getDataFilePath();
		step(new StringBuilder("上传数据文件到").append(mainframe.getOuterIp()).append("的")
				.append(deployEp.getInstName()).toString(), ()->{
			DMAgentClient.uploadFile(mainframe.getOuterIp(), mainframe.getRmiPort(), remoteDataDirPath,dataZipFile.getName(),
					dataZipFile, null);
		});
		// The unzip source is rebuilt from the same directory and uploaded name, so it points at
		// the file just sent; for example "/dm/data" + "/" + "inst.zip" gives "/dm/data/inst.zip".
		final String remoteZipFilePath=new StringBuilder(String.valueOf(remoteDataDirPath))
				.append(mainframe.getFileSeparator())
				.append(dataZipFile.getName()).toString();
		
		step(new StringBuilder(String.valueOf(deployEp.getInstName())).append("(").append(mainframe.getOuterIp())
						.append(")").append("解压数据文件").toString(), () -> {
			DMAgentClient.unZip(mainframe.getOuterIp(), mainframe.getRmiPort(),
					remoteZipFilePath, remoteDataDirPath,true);
		});
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		DeployMainframe mainframe=deployEp.getDeployMainframe();
		// Rollback targets <host deploy path><separator><instance name>, for example "/opt/dm" +
		// "/" + "DM01", rather than the data directory path used by doService.
		String  dataPath=new StringBuilder(String.valueOf(mainframe.getDeployPath()))
				.append(mainframe.getFileSeparator())
				.append(deployEp.getInstName()).toString();
		deleteRemoteFileWithCheck(new StringBuilder(String.valueOf(mainframe.getOuterIp())).append("上的实例")
				.append(deployEp.getInstName()).append("删除远程数据文件").toString(),
				mainframe.getOuterIp(), mainframe.getRmiPort(), dataPath, false, false);
		return true;
	}

}
