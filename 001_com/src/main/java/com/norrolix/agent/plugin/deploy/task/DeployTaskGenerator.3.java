package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyMetaData;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcAddEpTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcCreateTsTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcCreateUsersTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcEpInitTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcNormalStopMpTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployRaftStartEpTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteBackupsetTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployPrepareEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployRevertEnvTask;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the task lists for DPC deployment and MCOPY redeployment. Each task records the tasks it
 * depends on and a task level.
 */
public class DeployTaskGenerator {
	
	
	private String tempDir = Agent.REPO_PATH_DEPLOY;

	
	/**
	 * 重部署MCOPY配置
	 * @param metaData
	 * @return
	 */
	private List<ITask> createRedeployMcopyTasks(DeployMcopyMetaData metaData) {
		RedeployPrepareEnvTask backupPreparaTask = new RedeployPrepareEnvTask(metaData); // 环境准备Task
		RedeployDeleteBackupsetTask deleteBackupsetTask = new RedeployDeleteBackupsetTask();//删除大型机备份集Task;
		List<ITask> raftTasks = new ArrayList<ITask>();
		Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = BaseRedeployTaskGenerator.createUploadDmServerTaskMap(metaData);
		// Uploading server files waits for the environment preparation task.
		uploadDmServerTaskMap.values().forEach(t -> t.addDependentTask(backupPreparaTask));
		// The checks run in a fixed order, so a raft gets tasks for the first operation that
		// matches only. A raft with none of these operations adds no tasks.
		for (DeployRaft raft : metaData.getDeployGroupList()) {
			if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_REBUILD)) {//重建;
				raftTasks.addAll(createRedeployRebuildRaftTasks(raft, metaData, 0, uploadDmServerTaskMap, backupPreparaTask, deleteBackupsetTask));
			}
			else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_SHADOW)) {//新增影子;
				raftTasks.addAll(createRedeployShadowRaftTasks(raft, metaData, 0, uploadDmServerTaskMap, backupPreparaTask, deleteBackupsetTask));
			}
			else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_ADJUST)) {//调整;
				raftTasks.addAll(createRedeployAdjustRaftTasks(raft, metaData,0, uploadDmServerTaskMap, backupPreparaTask, deleteBackupsetTask));
			}
			else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_UPGRADE)) {//升级;
				raftTasks.addAll(createRedeployUpgradeRaftTasks(raft, metaData, 0, uploadDmServerTaskMap, backupPreparaTask, deleteBackupsetTask));
			}
			else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_DEGRADE)) {//降级;
				raftTasks.addAll(createRedeployDegradeRaftTasks(raft,  metaData, 0, backupPreparaTask));
			}
			else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_SWITCH)) {//切换;
				raftTasks.addAll(createRedeploySwitchRaftTasks(raft, metaData,0, backupPreparaTask));
			}
		}
		List<ITask> returnTasks = new ArrayList<ITask>();
		backupPreparaTask.setTaskLevel(0);
		returnTasks.add(backupPreparaTask);
		returnTasks.addAll(uploadDmServerTaskMap.values());
		returnTasks.addAll(raftTasks);
		// The delete-backupset task is added only when a raft task has given it a target
		// mainframe. Otherwise it is left out.
		if (MiscUtil.isNotEmpty(deleteBackupsetTask.getTargetMainframe())) {
			deleteBackupsetTask.setTaskLevel(0);
			returnTasks.add(deleteBackupsetTask);
		}
		// The revert task is given the prepare task and is added last.
		RedeployRevertEnvTask backupEndTask = new RedeployRevertEnvTask(metaData, backupPreparaTask);
		backupEndTask.setTaskLevel(0);
		returnTasks.add(backupEndTask);
		return returnTasks;
	}

	
	/**
	 * 生成部署DPC的任务
	 * @param metaData
	 * @return
	 */
	private List<ITask> createDpcTasks(DeployDpcMetaData metaData) {
		List<ITask> returnTasks = new ArrayList<ITask>();
		
		List<BaseDeployTask> baseTaskList = null;
		int taskLevel = 0;
		// Backup directory for this deployment. With deployId "d1" and "/" as separator this gives
		// tempDir + "/d1/bak/".
		String dataFileBakZipPath =  new StringBuilder(String.valueOf(tempDir)).append(SystemUtil.FILE_SEPARATOR).append(metaData.getDeployId()).append(SystemUtil.FILE_SEPARATOR).append("bak").append(SystemUtil.FILE_SEPARATOR).toString();
		DeployDpcAddEpTask regEpTask = null;//注册任务;
		BaseDeployTask mpReparedRaftDataTask = null;//MP准备数据文件;
		List<DeployRaftStartEpTask> startMpTaskList = new ArrayList<DeployRaftStartEpTask>();
		List<DeployRaftStartEpTask> startBpTaskList = new ArrayList<DeployRaftStartEpTask>();
		List<DeployRaftStartEpTask> startSpTaskList = new ArrayList<DeployRaftStartEpTask>();
		List<BaseDeployTask> dependRegEpTaskList = new ArrayList<BaseDeployTask>();
		Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = BaseRedeployTaskGenerator.createUploadDmServerTaskMap(metaData);
		// Upload tasks come first in the list. The EP loop below then adds each EP's deploy path
		// to the upload task for its outer IP.
		returnTasks.addAll(uploadDmServerTaskMap.values());
		for(DeployRaft raft: metaData.getDeployGroupList()) {
			taskLevel = 0;
			String raftName = raft.getName();
			baseTaskList = new ArrayList<BaseDeployTask>();
			List<DeployRaftEp> epList = raft.getAddEpList();
			// The primary EP is the first non-shadow EP in the raft. Its start task is created
			// before the loop so that the other EPs' start tasks can depend on it whatever their
			// order.
			DeployRaftEp primaryEp  = MiscUtil.findFirstObj(epList, ep -> !ep.isShadow());
			DeployRaftStartEpTask primaryStartDmServerTask = new DeployRaftStartEpTask((DeployDpcEp)primaryEp);
			// MP rafts name the backup "MP" and other rafts use the raft name. Each restore below
			// must use the same name as its backup.
			DeployBackupDbByRmanTask backupRaftDataTask = raft.getEpType() == BaseDeployEp.EpType.MP ?
					new DeployBackupDbByRmanTask(primaryEp, new StringBuilder(dataFileBakZipPath).append(getBakFileName("MP")).toString(), metaData, false):
					new DeployBackupDbByRmanTask(primaryEp, new StringBuilder(dataFileBakZipPath).append(getBakFileName(raftName)).toString(), metaData, false);
			for(DeployRaftEp deployEp : epList) {
				if (uploadDmServerTaskMap.containsKey(deployEp.getOuterIp())) {
					DeployUploadDmServerTask deployUploadDmServerTask = uploadDmServerTaskMap.get(deployEp.getOuterIp());
					deployUploadDmServerTask.addEpDeployPath(deployEp.getPath());
					if (metaData.isIndependentBin())
						deployUploadDmServerTask.addEpBinPath(deployEp.getBinPath());
				}
				// For every EP the config task is at level 0 and all later tasks are at level 1.
				taskLevel = 0;
				DeployTipTask configEpTask = new DeployTipTask(deployEp);
				// Each config task waits for every upload task, not only the one for its own host.
				configEpTask.addDependentTasks(uploadDmServerTaskMap.values());
				configEpTask.setTaskLevel(taskLevel);
				baseTaskList.add(configEpTask);
				
				taskLevel++;
				DeployDpcEpInitTask dbInitTask= new DeployDpcEpInitTask((DeployDpcEp)deployEp);
				dbInitTask.addDependentTask(configEpTask);
				dbInitTask.setTaskLevel(taskLevel);
				baseTaskList.add(dbInitTask);
				DeploySubIniConifgTask mpIniConfigTask = new DeploySubIniConifgTask(deployEp, INI.IniType.MP.getIniName(), metaData.genMpIniKeyValues());
				mpIniConfigTask.setTaskLevel(taskLevel);
				mpIniConfigTask.addDependentTask(dbInitTask);
				baseTaskList.add(mpIniConfigTask);
				BaseDeployTask backupOrRestoreTask = null;
				// A BP raft with more than one EP backs up data on the primary and restores it on
				// the others. A single-EP BP raft does neither, so backupOrRestoreTask stays null.
				if(deployEp.isEpType(BaseDeployEp.EpType.BP) && epList.size() > 1) {
					if (deployEp.equals(primaryEp)) {
						DeployPreparedRaftDataTask preparedRaftDataTask = new DeployPreparedRaftDataTask(deployEp, true);//第一个BP准备数据文件;
						preparedRaftDataTask.setTaskLevel(taskLevel);
						for(DeployRaftStartEpTask startMpTask : startMpTaskList)
							preparedRaftDataTask.addDependentTask(startMpTask);
						// regEpTask is the task created by an earlier MP, if there was one.
						preparedRaftDataTask.addDependentTask(regEpTask);
						preparedRaftDataTask.addDependentTask(mpIniConfigTask);
						dependRegEpTaskList.add(preparedRaftDataTask);
						baseTaskList.add(preparedRaftDataTask);
						backupOrRestoreTask = backupRaftDataTask;//备份RAFT数据;
						backupOrRestoreTask.setTaskLevel(taskLevel);
						backupOrRestoreTask.addDependentTask(preparedRaftDataTask);
						baseTaskList.add(backupOrRestoreTask);
					} else {
						backupOrRestoreTask = new DeployRestoreDbByRmanTask(deployEp, new StringBuilder(dataFileBakZipPath).append(getBakFileName(raftName)).toString());
						backupOrRestoreTask.setTaskLevel(taskLevel);
						backupOrRestoreTask.addDependentTask(mpIniConfigTask);
						backupOrRestoreTask.addDependentTask(backupRaftDataTask);
						baseTaskList.add(backupOrRestoreTask);
					}
				} else if (deployEp.isEpType(BaseDeployEp.EpType.MP) && metaData.getMpList().size() > 1){//多个MP;
					if (deployEp.equals(primaryEp)) {
						mpReparedRaftDataTask = new DeployPreparedRaftDataTask(deployEp, false);//只有多个MP，第一个进入RAFT需要清理数据;
						mpReparedRaftDataTask.setTaskLevel(taskLevel);
						mpReparedRaftDataTask.addDependentTask(mpIniConfigTask);
						baseTaskList.add(mpReparedRaftDataTask);
						//MP有多个，不能再根据注册的EP个数来创建regTask;
						regEpTask = createDpcRegEpTask((DeployMP)deployEp, taskLevel, mpReparedRaftDataTask, dependRegEpTaskList);
						baseTaskList.add(regEpTask);
						//注册之后停止MP，再备份数据文件
						DeployDpcNormalStopMpTask stopMpTask = new DeployDpcNormalStopMpTask((DeployMP)deployEp);
						stopMpTask.setTaskLevel(taskLevel);
						stopMpTask.addDependentTask(regEpTask);;
						baseTaskList.add(stopMpTask);
						//MP数据文件
						backupOrRestoreTask = backupRaftDataTask;
						backupOrRestoreTask.setTaskLevel(taskLevel);
						backupOrRestoreTask.addDependentTask(stopMpTask);
						baseTaskList.add(backupOrRestoreTask);
					} else {
						// Other MPs restore from the backup made by the first MP.
						backupOrRestoreTask = new DeployRestoreDbByRmanTask(deployEp, new StringBuilder(dataFileBakZipPath).append(getBakFileName("MP")).toString());
						backupOrRestoreTask.setTaskLevel(taskLevel);
						backupOrRestoreTask.addDependentTask(mpIniConfigTask);
						backupOrRestoreTask.addDependentTask(backupRaftDataTask);
						baseTaskList.add(backupOrRestoreTask);
					}
				}
				
				DeployDmIniConfigTask dmIniConfigTask = new DeployDmIniConfigTask(deployEp, deployEp.getIni().getKeyValues(deployEp, true));
				dmIniConfigTask.setTaskLevel(taskLevel);
				dmIniConfigTask.addDependentTask(dbInitTask);
				dmIniConfigTask.addDependentTask(mpIniConfigTask);
				dmIniConfigTask.addDependentTask(backupOrRestoreTask);//等待数据文件准备好
				baseTaskList.add(dmIniConfigTask);
				DeploySubIniConifgTask dmArchIniConfigTask = null;
				if(deployEp.isEpType(BaseDeployEp.EpType.MP) || deployEp.isEpType(BaseDeployEp.EpType.BP)) {
					dmArchIniConfigTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMARCH.getIniName(), deployEp.getDmArchIni().getKeyValues(deployEp, true));
					dmArchIniConfigTask.setTaskLevel(taskLevel);
					dmArchIniConfigTask.addDependentTask(dbInitTask);
					dmArchIniConfigTask.addDependentTask(backupOrRestoreTask);
					baseTaskList.add(dmArchIniConfigTask);
				}
				DeployRegServiceTask dmServerServiceTask = null;
				if (metaData.isDeployAsService()) {
					dmServerServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getEpService(), deployEp.getBinPath(),"DB", deployEp.getProcessParams());
					dmServerServiceTask.setTaskLevel(taskLevel);
					dmServerServiceTask.addDependentTask(dmIniConfigTask);
					baseTaskList.add(dmServerServiceTask);
				}
				// The primary reuses the start task created before the loop.
				DeployRaftStartEpTask startDmServerTask;
				if (deployEp.equals(primaryEp)) { 
					startDmServerTask = primaryStartDmServerTask;
				} else {
					startDmServerTask = new DeployRaftStartEpTask((DeployDpcEp)deployEp);
					startDmServerTask.addDependentTask(primaryStartDmServerTask);//依赖第一个启动任务;
				}
				startDmServerTask.setTaskLevel(taskLevel);
				startDmServerTask.addDependentTask(mpIniConfigTask);
				startDmServerTask.addDependentTask(backupOrRestoreTask);
				startDmServerTask.addDependentTask(dmIniConfigTask);
				startDmServerTask.addDependentTask(dmArchIniConfigTask);
				startDmServerTask.addDependentTask(dmServerServiceTask);
				if (deployEp.isEpType(BaseDeployEp.EpType.BP)) {
					startBpTaskList.add(startDmServerTask);
					dependRegEpTaskList.add(startDmServerTask);//BP注册依赖本身启动任务;
				} else if (deployEp.isEpType(BaseDeployEp.EpType.SP)) {
					startSpTaskList.add(startDmServerTask);
					dependRegEpTaskList.add(startDmServerTask);//SP进入RAFT任务依赖本身启动任务;
				} else if (deployEp.isEpType(BaseDeployEp.EpType.MP) && metaData.getMpList().size() > 1) {
					dependRegEpTaskList.add(startDmServerTask);//MP进入RAFT任务依赖本身启动任务;
				}
				baseTaskList.add(startDmServerTask);
				
				if (deployEp.isEpType(BaseDeployEp.EpType.MP)) {//其它EP的注册相关任务依赖MP的启动任务;
					startMpTaskList.add(startDmServerTask);
					// With a single MP, registration depends on that MP's start task and is
					// created only once.
					if (regEpTask == null && metaData.getMpList().size() == 1) {//只有1个MP的情况，跟随第一个启动任务一齐注册;
						regEpTask = createDpcRegEpTask((DeployMP)deployEp, taskLevel, startDmServerTask, dependRegEpTaskList);
						baseTaskList.add(regEpTask);
					}
					// Every task that is already waiting for registration also waits for this MP
					// to start. MP start tasks are skipped so that MPs do not wait on one another.
					for(BaseDeployTask task: dependRegEpTaskList) {
						if (startMpTaskList.contains(task))
							continue;
						task.addDependentTask(startDmServerTask);
					}
				} else {
					// A non-MP EP waits for every MP started so far and for registration. EPs
					// handled after an MP get these links here instead of through the loop above.
					for (BaseDeployTask task: startMpTaskList) {
						startDmServerTask.addDependentTask(task);
					}
					startDmServerTask.addDependentTask(regEpTask);
					// SP start tasks always wait for BP start tasks. The link is added from
					// whichever of the two is handled later.
					if (deployEp.isEpType(BaseDeployEp.EpType.BP)) {
						for(DeployRaftStartEpTask startEpTask: startSpTaskList) {
							startEpTask.addDependentTask(startDmServerTask);
						}
					} else if (deployEp.isEpType(BaseDeployEp.EpType.SP)) {
						for(DeployRaftStartEpTask startEpTask: startBpTaskList) {
							startDmServerTask.addDependentTask(startEpTask);
						}
					}
				}
			}
			returnTasks.addAll(baseTaskList);
		}
		DeployDpcCreateUsersTask createUsersTask = null;
		if (MiscUtil.existObj(metaData.getTenants(), t -> MiscUtil.isNotEmpty(t.getAddUsers()))) {
			createUsersTask = new DeployDpcCreateUsersTask(metaData);
			createUsersTask.setTaskLevel(0);
			// Creating users waits for every start task in all rafts.
			createUsersTask.addDependentTasks(MiscUtil.filter(returnTasks, t -> t instanceof DeployRaftStartEpTask));
			returnTasks.add(createUsersTask);
		}
		if (metaData.isNeedCreateTs()) {
			DeployDpcCreateTsTask createTsTask = new DeployDpcCreateTsTask(metaData);
			createTsTask.setTaskLevel(0);
			// createUsersTask is null when no tenant adds users.
			createTsTask.addDependentTask(createUsersTask);
			for (ITask t: returnTasks) {
				if (t instanceof DeployRaftStartEpTask) {
					createTsTask.addDependentTask(t);
				}
			}
			returnTasks.add(createTsTask);
		}
		return returnTasks;
	}
	
	

}
