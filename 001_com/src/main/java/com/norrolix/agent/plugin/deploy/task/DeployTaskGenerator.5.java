package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployCssmRaft;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployCopyConfFileTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployCreateDiskGroupTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscAsmInitTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscStartDmServerTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscSubIniConifgTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployInitRacDbTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployStartDmasmsvrTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployStartDmcssTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployRestartEpTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDmCssmTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDscAddLogFileTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDscCopyConfFileTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDscExtendNodeTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDscUpdateDcrDiskTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDscUpdateIniTask;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DeployTaskGenerator {

	/** 临时目录*/
	private String tempDir = Agent.REPO_PATH_DEPLOY;

	/** 创建重部署DSC任务集合*/
	private List<ITask> createRedeployDscTasks(DeployDscMetaData metaData){
		List<ITask> returnTasks = new ArrayList<>();
		List<ITask> addDscEpTasks = new ArrayList<>();
		List<ITask> rebuildTasks = new ArrayList<>();
		Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = BaseRedeployTaskGenerator.createUploadDmServerTaskMap(metaData);
		// (1) 添加集群节点
		List<DeployDscEp> addDscEpList = metaData.getAddDmServers();
		if(MiscUtil.isNotEmpty(addDscEpList)) {
			// E.g. tempDir/deployId/dmcssm.ini, which is passed to the node extension task.
			String cssmIniPath = new StringBuilder(String.valueOf(tempDir)).append(SystemUtil.FILE_SEPARATOR).append(metaData.getDeployId())
					.append(SystemUtil.FILE_SEPARATOR).append("dmcssm.ini").toString();
			List<? extends BaseDeployEp> existEps = MiscUtil.filter(metaData.getExistEps(false), ep->ep.isEpType(BaseDeployEp.EpType.DSC));
			// The last existing DSC instance is the source of the config files copied to every new
			// instance. At least one existing DSC instance is needed, or get throws
			// IndexOutOfBoundsException.
			DeployDscEp existEp = (DeployDscEp)existEps.get(existEps.size() - 1);
			DeployTipTask addEpsTipTask = new DeployTipTask("动态扩展节点");
			addEpsTipTask.setTaskLevel(0);
			addDscEpTasks.add(addEpsTipTask);
			// (1-1) 更新ini配置文件
			RedeployDscUpdateIniTask updateIniTask = new RedeployDscUpdateIniTask(metaData);
			updateIniTask.setTaskLevel(1);
			addDscEpTasks.add(updateIniTask);
			// (1-2) 更新dcr共享盘,扩展节点
			RedeployDscUpdateDcrDiskTask updateDcrDiskTask = new RedeployDscUpdateDcrDiskTask(addDscEpList.get(0), metaData);
			updateDcrDiskTask.setTaskLevel(1);
			addDscEpTasks.add(updateDcrDiskTask);
			RedeployDscExtendNodeTask extendNodeTask = new RedeployDscExtendNodeTask(metaData, cssmIniPath);
			extendNodeTask.setTaskLevel(1);
			extendNodeTask.addDependentTask(updateDcrDiskTask);
			addDscEpTasks.add(extendNodeTask);
			// (1-3) 新增实例
			List<ITask> startDmServerTasks = new ArrayList<>(1);
			for(DeployDscEp addEp : addDscEpList) {
				DeployMainframe mf = addEp.getDeployMainframe();
				DeployTipTask addEpTipTask = new DeployTipTask(new StringBuilder("新增实例").append(addEp.getDisplayName(false, true, true, true)).toString());
				addEpTipTask.setTaskLevel(1);
				// The overall tip task depends on each instance's tip task, which in turn depends
				// on that instance's server start. List order is therefore not run order.
				addEpsTipTask.addDependentTask(addEpTipTask);
				addDscEpTasks.add(addEpTipTask);
				// Each new instance's log-file task waits for all uploads. The ini update waits
				// for every log-file task, and the DCR update waits for every config copy. So
				// these shared steps start only after all instances reach that point.
				RedeployDscAddLogFileTask addLogFileTask = new RedeployDscAddLogFileTask(addEp, metaData);
				addLogFileTask.setTaskLevel(2);
				addLogFileTask.addDependentTasks(uploadDmServerTaskMap.values());
				updateIniTask.addDependentTask(addLogFileTask);
				addDscEpTasks.add(addLogFileTask);
				// 拷贝配置文件
				RedeployDscCopyConfFileTask copyConfFileTask = new RedeployDscCopyConfFileTask(existEp, addEp);
	 			copyConfFileTask.setTaskLevel(2);
				copyConfFileTask.addDependentTask(updateIniTask);
				updateDcrDiskTask.addDependentTask(copyConfFileTask);
					addDscEpTasks.add(copyConfFileTask);
				// 启动DMCSS
				DeployStartDmcssTask startDmcssTask = createStartDmCssTask(metaData, addEp, addDscEpTasks, 2, Collections.singletonList(extendNodeTask));
				// 启动DMASMSVR
				DeployStartDmasmsvrTask startDmasmsvrTask = createStartDmAsmTask(metaData, addEp, addDscEpTasks, 2, startDmcssTask);
				// 注册服务
				DeployRegServiceTask regDmServerServiceTask = null;
				if(addEp.isDeployAsService()){
					regDmServerServiceTask = new DeployRegServiceTask(mf, addEp.getEpService(), addEp.getBinPath(), "DB",
							addEp.getProcessParams(), addEp.getAsm().getEpService());
					regDmServerServiceTask.setTaskLevel(2);
					regDmServerServiceTask.addDependentTask(startDmasmsvrTask);
					addDscEpTasks.add(regDmServerServiceTask);
				}
				// 启动DSC
				DeployStartDmServerTask startDmServerTask = new DeployStartDmServerTask(addEp);
				startDmServerTask.setTaskLevel(2);
				// regDmServerServiceTask is null when the instance is not deployed as a service.
				startDmServerTask.addDependentTask(regDmServerServiceTask);
				startDmServerTask.addDependentTask(startDmasmsvrTask);
				startDmServerTasks.add(startDmServerTask);
				addEpTipTask.addDependentTask(startDmServerTask);
				addDscEpTasks.add(startDmServerTask);
			}
			// (1-4) 重启已有的DMCSSM
			RedeployRestartEpTask restartEpTask = new RedeployRestartEpTask(metaData.getExistDmCssms(), metaData.getHttpUrl(), false);
			restartEpTask.setTaskLevel(1);
			// Existing DMCSSM monitors are restarted only after every new instance has been
			// started.
			restartEpTask.addDependentTasks(startDmServerTasks);
			addDscEpTasks.add(restartEpTask);
		}
		// (2) 重建集群节点
		List<DeployDscEp> rebuildEps = metaData.getDeployDscVirtualEp().getOperateDmServerList();
		if(MiscUtil.isNotEmpty(rebuildEps)) {
			DeployTipTask rebuildEpsTipTask = new DeployTipTask("重建实例");
			rebuildEpsTipTask.setTaskLevel(0);
			rebuildTasks.add(rebuildEpsTipTask);
			for(DeployDscEp rebuildEp : rebuildEps) {
				List<ITask> rebuildEpTasks = createRedeployGroupRebuildEpTasks(rebuildEp, null, metaData,
						1,  uploadDmServerTaskMap, null, null, null);
				// Each rebuild group must return at least one task, because the tip task depends
				// on the first task of each group.
				rebuildEpsTipTask.addDependentTask(rebuildEpTasks.get(0));
				rebuildTasks.addAll(rebuildEpTasks);
			}
		}
		// (3) 增加删除重建DMCSSM
		List<ITask> cssmTasks = new ArrayList<>();
		DeployCssmRaft deployCssmRaft = metaData.getDeployDscVirtualEp().getDeployCssmRaft();
		deployCssmRaft.getAddEpList().stream().forEach(cssm-> cssmTasks.addAll(RedeployDmCssmTaskGenerator
				.createAddDmCssmTaskList(cssm, 0, uploadDmServerTaskMap)));
		deployCssmRaft.getDelEpList().stream().forEach(cssm->cssmTasks.addAll(RedeployDmCssmTaskGenerator
				.createDelDmCssmTaskList(cssm, 0)));
		deployCssmRaft.getOperateEpList().stream().forEach(cssm->cssmTasks.addAll(RedeployDmCssmTaskGenerator
				.createRebuildDmCssmTaskList(cssm, 0, uploadDmServerTaskMap)));
		// 合并
		returnTasks.addAll(uploadDmServerTaskMap.values());
		returnTasks.addAll(addDscEpTasks);
		returnTasks.addAll(rebuildTasks);
		returnTasks.addAll(cssmTasks);
		return returnTasks;
	}

	/** 创建DSC任务*/
	private List<ITask> createDscTasks(DeployDscMetaData metaData){
		List<ITask> allTask = new ArrayList<>();
		int taskLevel = 0;
		// 上传服务端程序,每个IP只上传一次
		Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = new HashMap<>();

		List<DeployDscEp> dscEpList = metaData.getDeployDscVirtualEp().getAddDmServerList();

		String localConfPath = new StringBuilder(String.valueOf(tempDir)).append(SystemUtil.FILE_SEPARATOR).append(metaData.getDeployId())
				.append(SystemUtil.FILE_SEPARATOR).append("conf").toString();
		// 创建共享磁盘间等待
		DeployDscAsmInitTask asmInitTask = null;
		// 初始化数据库及创建磁盘组
		DeployInitRacDbTask initRacDbTask = null;
		DeployCreateDiskGroupTask createDiskGroupTask = null;
		// 启动DB
		DeployDscStartDmServerTask startDmServerTask = new DeployDscStartDmServerTask(dscEpList);
		DeployDscEp initRacDbEp = null;

		List<ITask> dscEpTaskList = new ArrayList<>();
		// 为每个节点生成配置任务
		for(DeployDscEp deployEp: dscEpList){
			// There is one upload task per outer IP. Instances on the same host reuse it and only
			// add their deploy path. The first instance seen for an IP decides the kind of task.
			// With no existing bin path, the server package for that IP, the key file and the SSL
			// dir are uploaded. Otherwise the task is built without a package.
			DeployUploadDmServerTask uploadDmServerTask = uploadDmServerTaskMap.computeIfAbsent(deployEp.getOuterIp(), (key)->
					StringUtil.isEmpty(deployEp.getDeployMainframe().getExistBinPath())?
							new DeployUploadDmServerTask(deployEp.getDeployMainframe(), metaData.isRedeploy(), metaData.getOsServerZipMap().get(deployEp.getOuterIp()), metaData.getKeyFile(), metaData.getSslDir())
							:new DeployUploadDmServerTask(deployEp.getDeployMainframe(), metaData.isRedeploy()));
			// 设置实例目录
			uploadDmServerTask.addEpDeployPath(deployEp.getDeployPath());
			DeployTipTask configEpTask = new DeployTipTask(deployEp);
			configEpTask.addDependentTask(uploadDmServerTask);
			configEpTask.setTaskLevel(taskLevel);
			dscEpTaskList.add(configEpTask);
			// 创建共享磁盘间等待处理
			if(asmInitTask == null){
				asmInitTask = new DeployDscAsmInitTask(deployEp);
				asmInitTask.addDependentTask(configEpTask);
				asmInitTask.setTaskLevel(taskLevel + 1);
				dscEpTaskList.add(asmInitTask);
			}
			// dmasvrmal 配置
			DeployDscSubIniConifgTask dmasvrmalIniConfigTask = new DeployDscSubIniConifgTask(deployEp, INI.IniType.DMASVRMAL.getIniName(), metaData.getCommonDmAsvrmalIni().getKeyValues(deployEp, true));
			dmasvrmalIniConfigTask.addDependentTask(asmInitTask);
			dmasvrmalIniConfigTask.addDependentTask(configEpTask);
			dmasvrmalIniConfigTask.setTaskLevel(taskLevel + 1);
			dscEpTaskList.add(dmasvrmalIniConfigTask);
			// dmdcr 配置
			DeployDscSubIniConifgTask dmdcrIniConfigTask = new DeployDscSubIniConifgTask(deployEp, INI.IniType.DMDCR.getIniName(), deployEp.getDmDcrIni().getKeyValues(deployEp, true));
			dmdcrIniConfigTask.addDependentTask(asmInitTask);
			dmdcrIniConfigTask.addDependentTask(configEpTask);
			dmdcrIniConfigTask.setTaskLevel(taskLevel + 1);
			dscEpTaskList.add(dmdcrIniConfigTask);
			// 启动dmcss
			DeployStartDmcssTask startDmcssTask = createStartDmCssTask(metaData, deployEp, dscEpTaskList, taskLevel + 1,
					Collections.singletonList(dmdcrIniConfigTask));
			// 启动DMASMSVR
			DeployStartDmasmsvrTask startDmasmsvrTask = createStartDmAsmTask(metaData, deployEp, dscEpTaskList, taskLevel + 1, dmasvrmalIniConfigTask, startDmcssTask);
			// 创建磁盘组间等待处理
			if(createDiskGroupTask == null){
				createDiskGroupTask = new DeployCreateDiskGroupTask(deployEp);
				createDiskGroupTask.setTaskLevel(taskLevel + 1);
				dscEpTaskList.add(createDiskGroupTask);
			}
			// Only the first node creates the disk-group task, but that task waits for DMASMSVR on
			// every node. Disk groups are therefore created only after all ASM servers have
			// started.
			createDiskGroupTask.addDependentTask(startDmasmsvrTask);
			// 第一个节点初始化数据库,其余节点拷贝配置文件
			DeployCopyConfFileTask copyConfFileTask = null;
			// The first node initialises the database and is given the other added servers. Every
			// later node copies its packed config from that node, e.g.
			// tempDir/deployId/conf/<epConfPathName>.zip.
			if(initRacDbTask == null) {
				List<DeployDscEp> otherDeployEps = metaData.getAddDmServers().stream().filter(ep1 -> !ep1.equals(deployEp))
						.collect(Collectors.toList());
				initRacDbTask = new DeployInitRacDbTask(deployEp, metaData.getDmInitIniKeyValues(deployEp, false), localConfPath, otherDeployEps);
				initRacDbEp = deployEp;
				initRacDbTask.addDependentTask(createDiskGroupTask);
				initRacDbTask.setTaskLevel(taskLevel + 1);
				dscEpTaskList.add(initRacDbTask);
			}else{
				// 拷贝配置文件
				copyConfFileTask = new DeployCopyConfFileTask(deployEp, new StringBuilder(localConfPath).append(SystemUtil.FILE_SEPARATOR).append(deployEp.getEpConfPathName()).append(".zip").toString(),initRacDbEp);
				copyConfFileTask.addDependentTask(initRacDbTask);
				copyConfFileTask.setTaskLevel(taskLevel + 1);
				dscEpTaskList.add(copyConfFileTask);
			}
			// dm.ini 配置
			DeployDmIniConfigTask dmIniConfigTask = new DeployDmIniConfigTask(deployEp, deployEp.getIni().getKeyValues(deployEp, true));
			dmIniConfigTask.setTaskLevel(taskLevel + 1);
			// copyConfFileTask is null on the first node, so its config tasks wait only on the
			// init. Later nodes wait on both the init and the copy.
			dmIniConfigTask.addDependentTask(initRacDbTask);
			dmIniConfigTask.addDependentTask(copyConfFileTask);
			startDmServerTask.addDependentTask(dmIniConfigTask);
			dscEpTaskList.add(dmIniConfigTask);
			// dmmal 配置
			DeployDscSubIniConifgTask dmMalIniConfigTask = new DeployDscSubIniConifgTask(deployEp, INI.IniType.DMMAL.getIniName(), metaData.getCommonDmMalIni().getKeyValues(deployEp, true));
			dmMalIniConfigTask.setTaskLevel(taskLevel + 1);
			dmMalIniConfigTask.addDependentTask(initRacDbTask);
			dmMalIniConfigTask.addDependentTask(copyConfFileTask);
			startDmServerTask.addDependentTask(dmMalIniConfigTask);
			dscEpTaskList.add(dmMalIniConfigTask);
			// dmarch.ini 配置
			DeployDscSubIniConifgTask dmArchIniConfigTask = null;
			if(metaData.isConfigArch()) {
				dmArchIniConfigTask = new DeployDscSubIniConifgTask(deployEp, INI.IniType.DMARCH.getIniName(), deployEp.getDmArchIni().getKeyValues(deployEp, true));
				dmArchIniConfigTask.setTaskLevel(taskLevel + 1);
				dmArchIniConfigTask.addDependentTask(initRacDbTask);
				dmArchIniConfigTask.addDependentTask(copyConfFileTask);
				startDmServerTask.addDependentTask(dmArchIniConfigTask);
				dscEpTaskList.add(dmArchIniConfigTask);
			}
			// 注册服务
			DeployRegServiceTask regDmServerServiceTask = null;
			// Service registration is decided once for the whole deployment here, unlike the
			// per-instance check when adding nodes.
			if(metaData.isDeployAsService()){
				regDmServerServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getEpService(), deployEp.getBinPath(), "DB",
						deployEp.getProcessParams(), deployEp.getAsm().getEpService());
				regDmServerServiceTask.setTaskLevel(taskLevel + 1);
				regDmServerServiceTask.addDependentTask(dmIniConfigTask);
				regDmServerServiceTask.addDependentTask(dmMalIniConfigTask);
				// This is null when archiving is not configured.
				regDmServerServiceTask.addDependentTask(dmArchIniConfigTask);
				startDmServerTask.addDependentTask(regDmServerServiceTask);
				dscEpTaskList.add(regDmServerServiceTask);
			}
		}
		startDmServerTask.setTaskLevel(taskLevel);
		dscEpTaskList.add(startDmServerTask);
		// CSSM单独生成
		List<ITask> cssmTaskList = new ArrayList<>();
		for(DeployDmCssMonitor cssm: metaData.getAddDmCssms()){
			cssmTaskList.addAll(RedeployDmCssmTaskGenerator.createAddDmCssmTaskList(cssm, taskLevel, uploadDmServerTaskMap));
		}
		// The map is read only after the CSSM tasks are built, since they are given the same map.
		// Upload tasks come first, in unspecified HashMap order.
		allTask.addAll(uploadDmServerTaskMap.values());
		allTask.addAll(dscEpTaskList);
		allTask.addAll(cssmTaskList);
		return allTask;
	}

}
