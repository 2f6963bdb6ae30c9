/*
 * Initialises a data-sharing cluster's database from one main instance. The inherited ini task
 * writes dminit.ini first, then CSSM auto-restart is turned off for all instances and dminit runs
 * with control pointing at that file. Custom dm.ini values are then applied. For each other
 * instance, the config directory dminit produced on the main host is zipped, downloaded to
 * localConfPath, and the remote zip and directory are deleted. Rollback deletes the data file
 * directory and the other instances' config directories before deferring to the base rollback.
 */
package com.norrolix.agent.plugin.deploy.task.dsc;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.DeploySubIniConifgTask;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeployInitRacDbTask extends DeploySubIniConifgTask {

	private String localConfPath;
	private List<DeployDscEp> otherDeployEps;

	public DeployInitRacDbTask(DeployDscEp deployEp, List<String[]> iniKeyValues, String localConfPath,
			List<DeployDscEp> otherDeployEps) {
		// The ini name is fixed, so getIniFilePath resolves to the instance path, the separator
		// and dminit.ini.
		super(deployEp, "dminit.ini", iniKeyValues);
		this.localConfPath = localConfPath;
		this.otherDeployEps = otherDeployEps;
	}

	@Override
	public String getTaskName() {
		return "使用dminit初始化库";
	}

	@Override
	protected boolean doService() throws Throwable {

		// The base doService writes the dminit.ini values; if it returns false, nothing below
		// runs.
		if (!super.doService()) {
			return false;
		}

		DeployMainframe deployMainframe = deployEp.getDeployMainframe();

		// Ownership of the data directory is changed before dminit runs, and the step is skipped
		// when getOs() returns 1.
		if (deployMainframe.getOs() != 1) {
			// 修改目录所有者
			String tip = "更改目录(" + deployMainframe.getDeployPath() + deployMainframe.getFileSeparator() + "data"
					+ ")所有者";
			step(tip, () -> {
				DMAgentClient.chownFileToDMDBA(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(),
						deployMainframe.getDeployPath() + deployMainframe.getFileSeparator() + "data");
			});
		}
		
		try {	
			DeployDscMetaData dscMetadata = ((DeployDscEp)deployEp).getDscMetaData();
			// The main instance goes first, then the others, with capacity sized for all of them.
			List<DeployDscEp> allDscEps = new ArrayList<>(otherDeployEps.size()+1);
			allDscEps.add((DeployDscEp)deployEp);
			allDscEps.addAll(otherDeployEps);
			cssmAutoRestart(dscMetadata, allDscEps, false);
		}catch (Exception e) {
			// A CSSM failure is only reported, and initialisation continues.
			taskUpdated("调用CSSM关闭自动拉起失败:" + e.getMessage());
		}

		// dminit初始化配置
		step(deployEp.getFullName() + "使用dminit初始化db", () -> {
			// 创建实例初始化db命令
			List<String> commandList = new ArrayList<>();
			// The resulting command looks like "<bin path><sep>dminit control=<instance
			// path><sep>dminit.ini", with dminit.exe on Windows hosts.
			String initCmd = deployEp.getBinPath() + deployMainframe.getFileSeparator()
					+ (deployMainframe.isWin() ? "dminit.exe" : "dminit");
			commandList.add(initCmd);
			// 初始化配置文件
			commandList.add("control=" + getIniFilePath());

			log.info(deployEp.getFullName() + ":" + "dminit工具执行命令:"
					+ StringUtil.join(commandList.toArray(new String[commandList.size()]), " "));

			DMAgentClient.execCommand6755(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(),
					deployEp.getBinPath(), commandList.toArray(new String[commandList.size()]), null, true);
		});

		// This second ownership change covers the whole deploy path, including whatever dminit
		// created.
		if (deployMainframe.getOs() != 1) {
			// 初始化以后修改部署目录所有者
			DMAgentClient.chownFileToDMDBA(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(),
					deployMainframe.getDeployPath());
		}

		// 主实例修改dm.ini
		modifyDmIni((DeployDscEp) deployEp);

		// 为其他实例打包配置文件并下载到中心
		for (DeployDscEp otherDeployEp : otherDeployEps) {

			// Another instance's dm.ini is edited here on the main host, before its directory is
			// zipped, so the downloaded archive already carries the custom values.
			modifyDmIni(otherDeployEp);

			// The zip sits next to the config directory on the main host and is named after
			// getEpConfPathName().
			String confFileZipPath = deployEp.getPath() + deployMainframe.getFileSeparator() + otherDeployEp.getEpConfPathName() + ".zip";
			step("打包" + otherDeployEp.getFullName() + "配置文件", () -> {
				DMAgentClient.zip(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(),
						deployEp.getPath() + deployEp.getDeployMainframe().getFileSeparator()
								+ otherDeployEp.getEpConfPathName(),
						confFileZipPath);
			});

			// The local copy keeps the same zip name under localConfPath, and missing parent
			// directories are created first.
			File localConfFile = new File(
					localConfPath + SystemUtil.FILE_SEPARATOR + otherDeployEp.getEpConfPathName() + ".zip");
			try {
				// 创建目录
				if (!localConfFile.getParentFile().exists()) {
					localConfFile.getParentFile().mkdirs();
				}
				DMAgentClient.downloadFile(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(), localConfFile,
						confFileZipPath);
			} catch (Exception e) {
				// A download failure aborts the loop. The finally block still deletes the remote
				// zip, but that instance's remote config directory is left in place.
				throw new Exception("从" + deployEp.getFullName() + ")下载实例" + otherDeployEp.getFullName() + "配置文件到中心失败!", e);
			} finally {
				// 删除OA上的压缩包文件
				deleteRemoteFile("", deployMainframe.getOuterIp(), deployMainframe.getRmiPort(), confFileZipPath, true);
			}

			// 删除OA上的数据库配置文件目录
			deleteRemoteFile("", deployMainframe.getOuterIp(), deployMainframe.getRmiPort(),
					deployEp.getPath() + deployEp.getDeployMainframe().getFileSeparator()
							+ otherDeployEp.getEpConfPathName(),
					true);
		}

		return true;
	}
	
	private void modifyDmIni(DeployEp ep) throws Throwable{
		// 修改自定义配置
		if(ep.getIni().getModifyIniValueMap() == null || ep.getIni().getModifyIniValueMap().size() == 0) {
			return ;
		}
		step("修改dm.ini(自定义配置)", () -> {
			String sep = deployEp.getDeployMainframe().getFileSeparator();
			// The host and path always come from the main deployEp, while the config directory
			// name and the values come from ep.
			DMAgentClient.modifyIniFile(deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort(),
					deployEp.getPath() + sep + ((DeployDscEp) ep).getEpConfPathName() + sep
							+ INI.IniType.DM.getIniName(),
					ep.getIni().getModifyIniValueMap(), true);
		});
	}

	@Override
	protected String getIniFilePath() {
		return deployEp.getPath() + deployEp.getDeployMainframe().getFileSeparator() + iniName;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		// 删除OA上的数据文件目录
		deleteRemoteFile("", deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort(),
				((DeployDscEp) deployEp).getDataFilePath(), true);
		
		// The other instances' config directories live on the main host, so they are removed from
		// there.
		for (DeployDscEp otherDeployEp : otherDeployEps) {
			deleteRemoteFile("", deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort(),
					deployEp.getPath() + deployEp.getDeployMainframe().getFileSeparator() + otherDeployEp.getEpConfPathName(), true);
		}
		// The base rollback runs last, after the directories are deleted.
		return super.rollbackService();
	}
}
