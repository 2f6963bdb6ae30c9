package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployCopyConfFileTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployCreateDiskGroupTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscAsmInitTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscStartDmServerTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscSubIniConifgTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscTasks;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployInitRacDbTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployStartDmasmsvrTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployStartDmcssTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployBackupRacByRmanTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployDmWatcherIniConfigTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployPreparedDscDataForBackupTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployRestoreRacByRmanTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployStartDmWatcherTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDmCssmTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.dw.RedeployDmMonitorTaskGenerator;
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
	private String tempDir = Agent.REPO_PATH_DEPLOY;

	private List<ITask> createDwTasks(DeployMetaData metaData) {
		List<ITask> returnTasks = new ArrayList<>();
		// Level 0 is used for the tip tasks and level 1 for the steps placed under them.
		int taskLevel = 0;
		// The backup archive path is shared by the backup and all restores, for example
		// tempDir/deployId/bak/datafileBak.zip.
		String dataFileBakZipPath = this.tempDir + SystemUtil.FILE_SEPARATOR + metaData.getDeployId() + SystemUtil.FILE_SEPARATOR + "bak" + SystemUtil.FILE_SEPARATOR + "datafileBak.zip";
		DeployBackupDbByRmanTask backupDbTask = null;
		Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = new HashMap<>();
		List<DeployRestoreDbByRmanTask> restoreDbTasks = new ArrayList<>();
		Map<String, DeployDscTasks> racDeployTasksMap = new HashMap<>();
		Map<String, DeployDscStartDmServerTask> startDscTaskMap = new HashMap<>();

		for (DeployMainframe mainframe : metaData.getUseMainframes(true)) {
			taskLevel = 0;
			List<ITask> baseTaskList = new ArrayList<>();
			DeployUploadDmServerTask uploadDmServerTask;
			// Without an existing bin path, the server zip for this host is taken from the OS zip
			// map keyed by the outer IP and uploaded.
			if (StringUtil.isEmpty(mainframe.getExistBinPath())) {
				uploadDmServerTask = new DeployUploadDmServerTask(mainframe, metaData.isRedeploy(), (String) metaData.getOsServerZipMap().get(mainframe.getOuterIp()), metaData.getKeyFile(), metaData.getSslDir());
			} else {
				uploadDmServerTask = new DeployUploadDmServerTask(mainframe, metaData.isRedeploy());
			}

			uploadDmServerTaskMap.put(mainframe.getOuterIp(), uploadDmServerTask);
			baseTaskList.add(uploadDmServerTask);
			List<List<DeployEp>> watcherPsEps = mainframe.getWatcherPsEps();
			DeployDscVirtualEp virtualEp = null;
			DeployDscMetaData dscMetaData = null;
			DeployDscTasks dscTasks = null;
			List<DeployDscAsmInitTask> asmInitTasks = new ArrayList<>();

			for (List<DeployEp> eps : watcherPsEps) {
				taskLevel = 0;
				DeployStartDmWatcherTask startDmWatcherTask = new DeployStartDmWatcherTask(eps);
				DeployRemoteInitDbTask remoteDbInitTask = null;

				for (DeployEp deployEp : eps) {
					// The upload task records every server's rollback path on this mainframe.
					uploadDmServerTask.addEpDeployPath(deployEp.getRollbackDeployPath());
					taskLevel = 0;
					String configEpTaskName = "";
					if (deployEp instanceof DeployDscEp) {
						configEpTaskName = "配置" + ((DeployDscEp) deployEp).getVirtualEp().getInstName() + "实例" + deployEp.getDisplayName(false, false, true, true);
					} else {
						configEpTaskName = "配置实例" + deployEp.getDisplayName(false, false, true, true);
					}

					DeployTipTask configEpTask = new DeployTipTask(configEpTaskName);
					configEpTask.addDependentTask(uploadDmServerTask);
					configEpTask.setTaskLevel(taskLevel);
					baseTaskList.add(configEpTask);
					DeployRestoreDbByRmanTask restoreDbTask = null;
					DeployCopyConfFileTask copyConfFileTask = null;
					if (deployEp instanceof DeployDscEp) {
						virtualEp = ((DeployDscEp) deployEp).getVirtualEp();
						dscMetaData = virtualEp.getDscMetaData();
						dscTasks = racDeployTasksMap.get(virtualEp.getInstName());
						if (dscTasks == null) {
							dscTasks = new DeployDscTasks();
							racDeployTasksMap.put(virtualEp.getInstName(), dscTasks);
						}

						// The first DSC instance takes the backup, the others restore from it
						if (backupDbTask == null) {
							backupDbTask = new DeployBackupRacByRmanTask(deployEp, deployEp.getIniPath(), ((DeployDscEp) deployEp).getDmDcrIniPath(), dataFileBakZipPath, dscMetaData, virtualEp.getInstName(), false);
							backupDbTask.addDependentTask(configEpTask);
							dscTasks.setRacBackupDbTask((DeployBackupRacByRmanTask) backupDbTask);
						} else if (dscTasks.getRacBackupDbTask() == null && dscTasks.getRacRestoreDbTask() == null) {
							restoreDbTask = new DeployRestoreRacByRmanTask(virtualEp, dataFileBakZipPath);
							restoreDbTask.addDependentTask(configEpTask);
							dscTasks.setRacRestoreDbTask(restoreDbTask);
						}

						// The local directory receiving the init configuration of the instance is
						// tempDir/deployId/instName/conf. Each copy reads <epConfPathName>.zip
						// from it.
						String racLocalConfPath = this.tempDir + SystemUtil.FILE_SEPARATOR + metaData.getDeployId() + SystemUtil.FILE_SEPARATOR + virtualEp.getInstName() + SystemUtil.FILE_SEPARATOR + "conf";
						taskLevel = 1;
						// There is one ASM init per instance. Each new one also depends on those
						// already created on this mainframe, so they run one after another.
						if (dscTasks.getRacAsmInitTask() == null) {
							DeployDscAsmInitTask asmInitTask = new DeployDscAsmInitTask((DeployDscEp) deployEp);
							asmInitTask.addDependentTask(configEpTask);

							for (DeployDscAsmInitTask asmInitTask1 : asmInitTasks) {
								if (asmInitTask != asmInitTask1) {
									asmInitTask.addDependentTask(asmInitTask1);
								}
							}

							asmInitTask.addDependentTask(configEpTask);
							asmInitTasks.add(asmInitTask);
							asmInitTask.setTaskLevel(taskLevel);
							baseTaskList.add(asmInitTask);
							dscTasks.setRacAsmInitTask(asmInitTask);
						}

						DeployDscSubIniConifgTask dmasvrmalIniConfigTask = new DeployDscSubIniConifgTask((DeployDscEp) deployEp, INI.IniType.DMASVRMAL.getIniName(), dscMetaData.getCommonDmAsvrmalIni().getKeyValues(deployEp, true));
						dmasvrmalIniConfigTask.addDependentTask(dscTasks.getRacAsmInitTask());
						dmasvrmalIniConfigTask.addDependentTask(configEpTask);
						dmasvrmalIniConfigTask.setTaskLevel(taskLevel);
						baseTaskList.add(dmasvrmalIniConfigTask);
						DeployDscSubIniConifgTask dmdcrIniConfigTask = new DeployDscSubIniConifgTask((DeployDscEp) deployEp, INI.IniType.DMDCR.getIniName(), ((DeployDscEp) deployEp).getDmDcrIni().getKeyValues(deployEp, true));
						dmdcrIniConfigTask.addDependentTask(dscTasks.getRacAsmInitTask());
						dmdcrIniConfigTask.addDependentTask(configEpTask);
						dmdcrIniConfigTask.setTaskLevel(taskLevel);
						baseTaskList.add(dmdcrIniConfigTask);
						// dmcss starts after dmdcr.ini is written. dmasmsvr then starts after
						// dmasvrmal.ini and dmcss.
						DeployStartDmcssTask startDmcssTask = this.createStartDmCssTask(dscMetaData, (DeployDscEp) deployEp, baseTaskList, taskLevel, Collections.singletonList(dmdcrIniConfigTask));
						DeployStartDmasmsvrTask startDmasmsvrTask = this.createStartDmAsmTask(dscMetaData, (DeployDscEp) deployEp, baseTaskList, taskLevel, dmasvrmalIniConfigTask, startDmcssTask);
						if (dscTasks.getRacCreateDiskGroupTask() == null) {
							DeployCreateDiskGroupTask createDiskGroupTask = new DeployCreateDiskGroupTask((DeployDscEp) deployEp);
							createDiskGroupTask.setTaskLevel(taskLevel);
							baseTaskList.add(createDiskGroupTask);
							dscTasks.setRacCreateDiskGroupTask(createDiskGroupTask);
						}

						// The single disk group task of the instance collects the dmasmsvr start
						// of every server, so it waits for all of them.
						dscTasks.getRacCreateDiskGroupTask().addDependentTask(startDmasmsvrTask);
						// The first server of the instance runs the init. The other servers of the
						// instance are passed along so they can receive the generated
						// configuration.
						if (dscTasks.getRacInitRacDbTask() == null) {
							List<DeployDscEp> otherDeployEps = dscMetaData.getAddDmServers().stream().filter((ep) -> {
								return !ep.equals(deployEp);
							}).collect(Collectors.toList());
							DeployInitRacDbTask initRacDbTask = new DeployInitRacDbTask((DeployDscEp) deployEp, dscMetaData.getDmInitIniKeyValues((DeployDscEp) deployEp, false), racLocalConfPath, otherDeployEps);
							initRacDbTask.addDependentTask(startDmcssTask);
							initRacDbTask.addDependentTask(dscTasks.getRacCreateDiskGroupTask());
							initRacDbTask.setTaskLevel(taskLevel);
							baseTaskList.add(initRacDbTask);
							dscTasks.setRacInitRacDbTask(initRacDbTask);
							dscTasks.setInitRacDbEp((DeployDscEp) deployEp);
						} else {
							// Other servers of the instance take the configuration produced by the init
							copyConfFileTask = new DeployCopyConfFileTask((DeployDscEp) deployEp, racLocalConfPath + SystemUtil.FILE_SEPARATOR + ((DeployDscEp) deployEp).getEpConfPathName() + ".zip", dscTasks.getInitRacDbEp());
							copyConfFileTask.addDependentTask(dscTasks.getRacInitRacDbTask());
							copyConfFileTask.setTaskLevel(taskLevel);
							baseTaskList.add(copyConfFileTask);
							dscTasks.getCopyConfFileTasks().add(copyConfFileTask);
						}

						// The count is kept per instance name across all mainframes, so it reaches
						// the size of getAddDmServerList only at the instance's last server, which
						// may be on a later mainframe. The backup, restore and start tasks of the
						// instance are therefore added to that mainframe's list. For example, with
						// two servers the first makes the count 1 and the second makes it 2.
						dscTasks.setRacDataPrepareEpCount(dscTasks.getRacDataPrepareEpCount().intValue() + 1);
						// The restore is added once, at the last server, and only for an instance
						// that does not hold the backup. It then depends on every copy of the init
						// configuration and on the shared backup.
						if (dscTasks.getRacDataPrepareEpCount().intValue() == virtualEp.getAddDmServerList().size() && dscTasks.getRacBackupDbTask() == null) {
							for (DeployCopyConfFileTask confFileTask : dscTasks.getCopyConfFileTasks()) {
								dscTasks.getRacRestoreDbTask().addDependentTask(confFileTask);
							}

							dscTasks.getRacRestoreDbTask().addDependentTask(backupDbTask);
							dscTasks.getRacRestoreDbTask().setTaskLevel(taskLevel);
							baseTaskList.add(dscTasks.getRacRestoreDbTask());
						}
					} else {
						taskLevel = 1;
						remoteDbInitTask = new DeployRemoteInitDbTask(deployEp);
						remoteDbInitTask.addDependentTask(configEpTask);
						remoteDbInitTask.setTaskLevel(taskLevel);
						baseTaskList.add(remoteDbInitTask);
						// A non-DSC server restores only if some earlier server already owns the
						// backup.
						if (backupDbTask != null) {
							restoreDbTask = new DeployRestoreDbByRmanTask(deployEp, dataFileBakZipPath);
							restoreDbTask.addDependentTask(remoteDbInitTask);
							restoreDbTask.addDependentTask(backupDbTask);
							restoreDbTask.setTaskLevel(taskLevel);
							baseTaskList.add(restoreDbTask);
							restoreDbTasks.add(restoreDbTask);
						}
					}

					taskLevel = 1;
					DeployDmIniConfigTask dmIniConfigTask = new DeployDmIniConfigTask(deployEp, deployEp.getIni().getKeyValues(deployEp, true));
					baseTaskList.add(dmIniConfigTask);
					dmIniConfigTask.setTaskLevel(taskLevel);
					// copyConfFileTask is null for the server that ran the init, and the restore
					// task is null for the instance that holds the backup.
					if (deployEp instanceof DeployDscEp) {
						dmIniConfigTask.addDependentTask(dscTasks.getRacInitRacDbTask());
						dmIniConfigTask.addDependentTask(copyConfFileTask);
						dmIniConfigTask.addDependentTask(dscTasks.getRacRestoreDbTask());
						dscTasks.getDmIniConfigTasks().add(dmIniConfigTask);
					} else {
						dmIniConfigTask.addDependentTask(remoteDbInitTask);
						dmIniConfigTask.addDependentTask(restoreDbTask);
					}

					DeploySubIniConifgTask dmMalIniConfigTask = null;
					if (deployEp instanceof DeployDscEp) {
						dmMalIniConfigTask = new DeployDscSubIniConifgTask((DeployDscEp) deployEp, INI.IniType.DMMAL.getIniName(), metaData.getCommonDmMalIni().getKeyValues(deployEp, true));
					} else {
						dmMalIniConfigTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMMAL.getIniName(), metaData.getCommonDmMalIni().getKeyValues(deployEp, true));
					}

					baseTaskList.add(dmMalIniConfigTask);
					dmMalIniConfigTask.setTaskLevel(taskLevel);
					dmMalIniConfigTask.addDependentTask(dmIniConfigTask);
					// The MPP backup source first gets a local dmarch.ini; the full one is written after the backup
					boolean needReConfigDmarch = false;
					DeploySubIniConifgTask dmArchIniTask = null;
					if (deployEp instanceof DeployDscEp) {
						dmArchIniTask = new DeployDscSubIniConifgTask((DeployDscEp) deployEp, INI.IniType.DMARCH.getIniName(), deployEp.getDmArchIni().getKeyValues(deployEp, true));
						dscTasks.getArchIniConfigTasks().add(dmArchIniTask);
					} else if (metaData.isMpp() && backupDbTask == null) {
						needReConfigDmarch = true;
						dmArchIniTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMARCH.getIniName(), deployEp.getDmArchIni().getLocalDmArchIniKeyValues());
					} else {
						dmArchIniTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMARCH.getIniName(), deployEp.getDmArchIni().getKeyValues(deployEp, true));
					}

					baseTaskList.add(dmArchIniTask);
					dmArchIniTask.setTaskLevel(taskLevel);
					dmArchIniTask.addDependentTask(dmIniConfigTask);
					DeploySubIniConifgTask dmMppIniTask = null;
					if (metaData.isMpp()) {
						dmMppIniTask = new DeployDmMppIniConfigTask(deployEp, metaData.getMppIniKeyValues(), true);
						baseTaskList.add(dmMppIniTask);
						dmMppIniTask.setTaskLevel(taskLevel);
						dmMppIniTask.addDependentTask(dmIniConfigTask);
					}

					DeployPreparedDscDataForBackupTask preparedRacDataForBackupTask = null;
					if (deployEp instanceof DeployDscEp) {
						// The backup created for the first DSC server stays out of the task list
						// until here. It runs only after every server of the instance has its
						// copied configuration, dm.ini and dmarch.ini, through the preparation
						// task.
						if (dscTasks.getRacDataPrepareEpCount().intValue() == virtualEp.getAddDmServerList().size() && dscTasks.getRacBackupDbTask() != null) {
							preparedRacDataForBackupTask = new DeployPreparedDscDataForBackupTask(virtualEp);

							for (DeployCopyConfFileTask confFileTask : dscTasks.getCopyConfFileTasks()) {
								preparedRacDataForBackupTask.addDependentTask(confFileTask);
							}

							for (DeployDmIniConfigTask dminiConfigTask : dscTasks.getDmIniConfigTasks()) {
								preparedRacDataForBackupTask.addDependentTask(dminiConfigTask);
							}

							for (DeploySubIniConifgTask archiniConfigTask : dscTasks.getArchIniConfigTasks()) {
								preparedRacDataForBackupTask.addDependentTask(archiniConfigTask);
							}

							preparedRacDataForBackupTask.setTaskLevel(taskLevel);
							baseTaskList.add(preparedRacDataForBackupTask);
							backupDbTask.setTaskLevel(taskLevel);
							backupDbTask.addDependentTask(preparedRacDataForBackupTask);
							baseTaskList.add(backupDbTask);
						}
					} else if (backupDbTask == null) {
						DeployPreparedDataForBackupTask prepredDataTask = new DeployPreparedDataForBackupTask(deployEp);
						prepredDataTask.addDependentTask(dmIniConfigTask);
						prepredDataTask.addDependentTask(dmArchIniTask);
						prepredDataTask.addDependentTask(dmMalIniConfigTask);
						prepredDataTask.setTaskLevel(taskLevel);
						baseTaskList.add(prepredDataTask);
						backupDbTask = new DeployBackupDbByRmanTask(deployEp, dataFileBakZipPath, metaData, false);
						backupDbTask.setTaskLevel(taskLevel);
						backupDbTask.addDependentTask(prepredDataTask);
						baseTaskList.add(backupDbTask);
					}

					DeploySubIniConifgTask dmTimerIniTask = null;
					if (deployEp.hasTimerIni()) {
						if (deployEp instanceof DeployDscEp) {
							dmTimerIniTask = new DeployDscSubIniConifgTask((DeployDscEp) deployEp, INI.IniType.DMTIMER.getIniName(), deployEp.getDmTimerIniKeyValues());
						} else {
							dmTimerIniTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMTIMER.getIniName(), deployEp.getDmTimerIniKeyValues());
						}

						dmTimerIniTask.setTaskLevel(taskLevel);
						dmTimerIniTask.addDependentTask(dmIniConfigTask);
						baseTaskList.add(dmTimerIniTask);
					}

					DeploySubIniConifgTask mppDmarchIniTask = null;
					if (metaData.isMpp() && needReConfigDmarch) {
						mppDmarchIniTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMARCH.getIniName(), deployEp.getDmArchIni().getKeyValues(deployEp, true));
						mppDmarchIniTask.setTaskLevel(taskLevel);
						// Here backupDbTask is the backup created above for this same server, so
						// the full dmarch.ini is written after the backup.
						mppDmarchIniTask.addDependentTask(backupDbTask);
						baseTaskList.add(mppDmarchIniTask);
					}

					DeployRegServiceTask dmServerServiceTask = null;
					if (metaData.isDeployAsService()) {
						dmServerServiceTask = new DeployRegServiceTask(mainframe, deployEp.getEpService(), deployEp.getBinPath(), "DB", deployEp.getProcessParams());
						dmServerServiceTask.setTaskLevel(taskLevel);
						dmServerServiceTask.addDependentTask(dmIniConfigTask);
						baseTaskList.add(dmServerServiceTask);
					}

					// All servers of one DSC instance share a single start task
					BaseDeployTask startDmServerTask = null;
					if (deployEp instanceof DeployDscEp) {
						if (MiscUtil.containsKey(startDscTaskMap, virtualEp.getInstName())) {
							startDmServerTask = startDscTaskMap.get(virtualEp.getInstName());
						} else {
							startDmServerTask = new DeployDscStartDmServerTask(virtualEp.getAddDmServerList());
							startDscTaskMap.put(virtualEp.getInstName(), (DeployDscStartDmServerTask) startDmServerTask);
						}

						// The shared start task enters the list only once, at the instance's last
						// server, but every server adds its own dependencies to it below.
						if (dscTasks.getRacDataPrepareEpCount().intValue() == virtualEp.getAddDmServerList().size()) {
							baseTaskList.add(startDmServerTask);
						}
					} else {
						startDmServerTask = new DeployStartDmServerTask(deployEp);
						baseTaskList.add(startDmServerTask);
					}

					startDmServerTask.setTaskLevel(taskLevel);
					startDmServerTask.addDependentTask(dmIniConfigTask);
					startDmServerTask.addDependentTask(dmMalIniConfigTask);
					startDmServerTask.addDependentTask(dmArchIniTask);
					startDmServerTask.addDependentTask(dmMppIniTask);
					// A DSC server waits only for its own instance's backup, which is null for a
					// restoring instance. A non-DSC server waits for the shared backup, whether it
					// is the source or restores from it.
					startDmServerTask.addDependentTask(deployEp instanceof DeployDscEp ? dscTasks.getRacBackupDbTask() : backupDbTask);
					startDmServerTask.addDependentTask(dmTimerIniTask);
					startDmServerTask.addDependentTask(mppDmarchIniTask);
					startDmServerTask.addDependentTask(dmServerServiceTask);
					startDmWatcherTask.addDependentTask(startDmServerTask);
				}

				taskLevel = 0;
				// The watcher settings come from the first server of the group, so every group
				// must be non-empty.
				DeployTipTask configDmWatcherTask = new DeployTipTask("配置实例" + eps.get(0).getWatcher().getDmWatcherShowName() + "的dmwatcher");
				configDmWatcherTask.addDependentTask(uploadDmServerTask);
				configDmWatcherTask.setTaskLevel(taskLevel);
				baseTaskList.add(configDmWatcherTask);
				DeployDmWatcherIniConfigTask dmWatcherIniConfigTask = new DeployDmWatcherIniConfigTask(eps);
				dmWatcherIniConfigTask.addDependentTask(configDmWatcherTask);
				dmWatcherIniConfigTask.addDependentTask(uploadDmServerTask);
				dmWatcherIniConfigTask.setTaskLevel(taskLevel + 1);
				baseTaskList.add(dmWatcherIniConfigTask);
				if (metaData.isDeployAsService()) {
					DeployRegServiceTask dmWatcherServiceTask = new DeployRegServiceTask(mainframe, eps.get(0).getWatcher().getEpService(), eps.get(0).getBinPath(), "WATCHER", eps.get(0).getWatcher().getProcessParams());
					dmWatcherServiceTask.setTaskLevel(taskLevel + 1);
					dmWatcherServiceTask.addDependentTask(dmWatcherIniConfigTask);
					startDmWatcherTask.addDependentTask(dmWatcherServiceTask);
					baseTaskList.add(dmWatcherServiceTask);
				}

				startDmWatcherTask.addDependentTask(dmWatcherIniConfigTask);
				startDmWatcherTask.setTaskLevel(taskLevel + 1);
				baseTaskList.add(startDmWatcherTask);
			}

			// uploadDmServerTaskMap holds the upload tasks only of mainframes handled so far, this
			// one included.
			metaData.getAddDmCssms(mainframe.getOuterIp()).stream().forEach((cssm) -> {
				baseTaskList.addAll(RedeployDmCssmTaskGenerator.createAddDmCssmTaskList(cssm, 0, uploadDmServerTaskMap));
			});
			metaData.getAddDmMonitors(mainframe.getOuterIp()).stream().forEach((monitor) -> {
				baseTaskList.addAll(RedeployDmMonitorTaskGenerator.createAddDmMonitorTaskList(monitor, 0, uploadDmServerTaskMap));
			});
			// Tasks are returned grouped by mainframe, but dependencies can point into an earlier
			// mainframe's group, for example to the shared backup.
			returnTasks.addAll(baseTaskList);
		}

		return returnTasks;
	}

}
