/*
 * Backs up a server's database through its agent into a bak directory beside the ini file. When
 * asked, it merges the backup set's info into the init parameters of every added server. The set
 * is then zipped on the remote host and downloaded to a local path, after which both remote copies
 * are deleted. rollbackService removes the local zip and both remote paths.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.StringUtil;

import java.io.File;
import java.util.Map;

public class DeployBackupDbByRmanTask extends BaseDeployEpTask<DeployDmServer> {

	private DeployMainframe backupMainframe;
	private String backupDbIniPath;
	private AbstractDeployMetaData metaData;

	private String bakSetFilePath;
	private String bakZipFilePath;
	private String localBakFileZipPath;
	private boolean needGetBakInfo;
	/**
	 * Null or empty means no DCR_INI clause in the logged statement; the value is passed unchanged
	 * to the agent backup and info calls.
	 */
	private String dcrIniPath;

	public DeployBackupDbByRmanTask(DeployDmServer deployEp, String backupDbIniPath, String backupDbDcrIniPath, String destBakFileZipPath,
			AbstractDeployMetaData metaData, boolean needGetBakInfo) {
		super(deployEp);
		this.backupMainframe = deployEp.getDeployMainframe();
		this.backupDbIniPath = backupDbIniPath;
		this.localBakFileZipPath = destBakFileZipPath;
		this.metaData = metaData;
		this.needGetBakInfo = needGetBakInfo;
		this.dcrIniPath = backupDbDcrIniPath;
	}

	/**
	 * Takes the ini path from the server itself; the DCR ini path is set only for DeployDscEp, and
	 * stays null otherwise.
	 */
	public DeployBackupDbByRmanTask(DeployDmServer deployEp, String destBakFileZipPath, AbstractDeployMetaData metaData, boolean needGetBakInfo) {
		super(deployEp);
		this.backupMainframe = deployEp.getDeployMainframe();
		this.backupDbIniPath = deployEp.getIniPath();
		this.localBakFileZipPath = destBakFileZipPath;
		this.metaData = metaData;
		this.needGetBakInfo = needGetBakInfo;
		if (deployEp instanceof DeployDscEp) {
			this.dcrIniPath = ((DeployDscEp) deployEp).getDmDcrIniPath();
		}
	}

	@Override
	public String getTaskName() {
		return new StringBuilder().append("备份数据库").append(getBakDbName()).toString();
	}
	
	/**
	 * Returns the ini path, which is shown in the task name.
	 */
	protected String getBakDbName() {
		return backupDbIniPath;
	}
	
	protected void backupDb(String host, int port, String serverDir, String dmIniPath, String backSetPath) throws Exception {
		DMAgentClient.backupDb(host, port, serverDir, dmIniPath, backSetPath, dcrIniPath);
	}
	
	public Map<String, String> getBackupInfo(String ip, int port, String binPath, String backupFilePath) throws Exception {
		return DMAgentClient.getBackupInfo(ip, port, binPath, backupFilePath, dcrIniPath);
	}

	@Override
	protected boolean doService() throws Throwable {

		String serverDir = deployEp.getBinPath();
		String bakfileName = new StringBuilder().append("database_full_data_prepare_").append(IdGenerator.generateStrId()).toString();
		// Keeps the ini path up to its last separator and adds "bak", e.g. /data/db/dm.ini becomes
		// /data/db/bak/. A path without that separator makes lastIndexOf return -1 and substring
		// throw.
		String bakSetPath = backupDbIniPath.substring(0, backupDbIniPath.lastIndexOf(backupMainframe.getFileSeparator())) + backupMainframe.getFileSeparator() + "bak" + backupMainframe.getFileSeparator();
		bakSetFilePath = bakSetPath + bakfileName;
		
		// This statement is only logged; the backup itself runs through backupDb with the same
		// ini, backup set and DCR values.
		String backupSql = new StringBuilder().append("backup database '").append(backupDbIniPath).append("' full backupset '").append(bakSetFilePath).append("'")
				.append(StringUtil.isNotEmpty(dcrIniPath) ? new StringBuilder().append(" DCR_INI='").append(dcrIniPath).append("'").toString() : "").toString();
		logInfo(new StringBuilder().append("备份数据库:").append(backupSql).toString());
		step("备份数据库", () -> backupDb(backupMainframe.getOuterIp(), backupMainframe.getRmiPort(), serverDir, backupDbIniPath, bakSetFilePath));
		
		if (needGetBakInfo) {
			step(new StringBuilder().append("获取备份集信息:").append(bakSetFilePath).toString(), () -> {
				Map<String, String> infoMap = getBackupInfo(backupMainframe.getOuterIp(), backupMainframe.getRmiPort(), serverDir, bakSetFilePath);
				// The same info map is merged into the init parameters of every server in
				// getAddDmServers.
				metaData.getAddDmServers().stream().forEach(ep -> {
					ep.getDeployDbInitParam().mergeDbInitParamsList(infoMap);
				});
			});
		}

		bakZipFilePath = bakSetPath + bakfileName + ".zip";
		step(new StringBuilder().append("压缩备份集信息到").append(bakZipFilePath).toString(), () -> DMAgentClient.zip(backupMainframe.getOuterIp(), backupMainframe.getRmiPort(), bakSetFilePath,
				bakZipFilePath));

		File destFile = new File(localBakFileZipPath);
		try {
			// An existing local file is removed first; a failed delete is logged at debug level
			// and the download still runs.
			FileUtil.delete(destFile);
		} catch (Exception e) {
			log.debug("刪除已有的备份文件失败!", e);
		}

		step(new StringBuilder().append("把").append(backupMainframe.getOuterIp()).append("备份集压缩文件").append(bakZipFilePath).append("传到中心的").append(destFile).toString(), () -> {
			// Parent directories are created so the download has somewhere to write.
			if (!destFile.getParentFile().exists()) {
				destFile.getParentFile().mkdirs();
			}
			DMAgentClient.downloadFile(backupMainframe.getOuterIp(), backupMainframe.getRmiPort(), destFile, bakZipFilePath);
		});

		/* 删除备份文件 */
		try {
			// Both deletes share one catch, so a failure on the backup set skips deleting the zip;
			// either failure is only logged.
			DMAgentClient.deleteRemoteFile(backupMainframe.getOuterIp(), backupMainframe.getRmiPort(), bakSetFilePath);
			DMAgentClient.deleteRemoteFile(backupMainframe.getOuterIp(), backupMainframe.getRmiPort(), bakZipFilePath);
		} catch (Exception e) {
			log.debug("刪除备份文件失败!", e);
		}
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {

		// The local zip is deleted only when a destination path was given; the remote paths are
		// passed on even if doService never set them.
		if (StringUtil.isNotEmpty(localBakFileZipPath)) {
			step("删除服务器上的备份集ZIP文件", () -> FileUtil.delete(localBakFileZipPath));
		}
		deleteRemoteFile("删除远程备份集目录", backupMainframe.getOuterIp(), backupMainframe.getRmiPort(), bakSetFilePath, false);
		deleteRemoteFile("删除远程备份集压缩文件", backupMainframe.getOuterIp(), backupMainframe.getRmiPort(), bakZipFilePath, false);

		return true;
	}
}
