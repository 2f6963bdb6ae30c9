/*
 * Copies a zipped set of configuration files to a DSC node and adapts them to that node. The zip
 * is uploaded into the node's path and unpacked into its data file path. The node's dm.ini then
 * has the paths of initRacDbEp rewritten to this node's paths, and the node's directory is chowned
 * through the agent. Each stage runs as a named step over the agent RPC client.
 */
package com.norrolix.agent.plugin.deploy.task.dsc;

import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployEpTask;

import java.io.File;

/**
 * 拷贝配置文件
 *
 */
public class DeployCopyConfFileTask extends BaseDeployEpTask<DeployDscEp> {

	private String confFileZipPath;
	/**
	 * Node whose paths appear in the copied configuration; its path and database name are the old
	 * values passed to the ini edits.
	 */
	private DeployDscEp initRacDbEp;

	public DeployCopyConfFileTask(DeployDscEp dmEp, String confFileZipPath, DeployDscEp initRacDbEp) {
		super(dmEp);
		this.confFileZipPath = confFileZipPath;
		this.initRacDbEp = initRacDbEp;
	}

	@Override
	public String getTaskName() {
		return new StringBuilder("拷贝配置文件到").append(deployEp.getInstName()).toString();
	}

	@Override
	protected boolean doService() throws Throwable {
		DeployMainframe mainframe = deployEp.getDeployMainframe();
		File confZipFile = new File(this.confFileZipPath);
		String remoteDataDirPath = this.deployEp.getPath();
		log.info(new StringBuilder("拷贝配置文件").append(confZipFile).append("到")
				.append(this.deployEp.getFullName()).append("的").append(remoteDataDirPath).toString());
		step(new StringBuilder("上传配置文件到").append(this.deployEp.getFullName()).toString(), () -> {
			DMAgentClient.uploadFile(mainframe.getOuterIp(), mainframe.getRmiPort(), remoteDataDirPath,
					confZipFile.getName(), confZipFile, null);
		});
		// Target of the unzip; the zip itself was uploaded into the node path, so the unzip source
		// is that path, the separator and the zip's file name.
		String remoteZipFilePath = this.deployEp.getDataFilePath(); 
		step(new StringBuilder(String.valueOf(this.deployEp.getFullName())).append("解压配置文件").toString(), () -> {
			DMAgentClient.unZip(mainframe.getOuterIp(), mainframe.getRmiPort(),
					remoteDataDirPath + mainframe.getFileSeparator() + confZipFile.getName(), remoteZipFilePath , true);
		});
		// Three edits run from the longest path form down to the bare path. With separator /,
		// source path /a, db name D, target path /b and db name E, the pairs are /a/D/ to /b/E/,
		// then /a/ to /b/, then /a to /b.
		step("修改dm.ini文件", () -> {
			DMAgentClient.modifyIniFile(mainframe.getOuterIp(),
					mainframe.getRmiPort(), deployEp.getIniPath(),
					new StringBuilder(String.valueOf(initRacDbEp.getPath())).append(initRacDbEp.getDeployMainframe().getFileSeparator())
							.append(initRacDbEp.getDbName()).append(initRacDbEp.getDeployMainframe().getFileSeparator())
							.toString(),
					new StringBuilder(String.valueOf(deployEp.getPath())).append(deployEp.getDeployMainframe().getFileSeparator())
							.append(deployEp.getDbName()).append(deployEp.getDeployMainframe().getFileSeparator())
							.toString());
			DMAgentClient.modifyIniFile(mainframe.getOuterIp(),
					mainframe.getRmiPort(), deployEp.getIniPath(),
					new StringBuilder(String.valueOf(initRacDbEp.getPath()))
							.append(initRacDbEp.getDeployMainframe().getFileSeparator()).toString(),
					new StringBuilder(String.valueOf(deployEp.getPath())).append(deployEp.getDeployMainframe().getFileSeparator())
							.toString());
			DMAgentClient.modifyIniFile(mainframe.getOuterIp(),
					mainframe.getRmiPort(), deployEp.getIniPath(), initRacDbEp.getPath(), deployEp.getPath());
		});
		// Runs last, so the ownership change covers everything the upload, unzip and ini edits
		// produced.
		step(new StringBuilder(String.valueOf(deployEp.getInstName())).append("修改配置文件目录(").append(deployEp.getPath()).append(")所有者").toString(),
				() -> {
					DMAgentClient.chownFileToDMDBA(mainframe.getOuterIp(), mainframe.getRmiPort(), deployEp.getPath());
				});
		return true;
	}

	/**
	 * Nothing that was uploaded or unpacked is removed on rollback.
	 */
	@Override
	protected boolean rollbackService() throws Throwable {
		return true;
	}

}
