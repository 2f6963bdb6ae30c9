package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.BaseDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.ClusterType;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployGroup;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftMetaData;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployCssmRaft;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIniGrpNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyMetaData;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyEp;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyEpIni;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyMetaData;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGroupMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGrpMonMetaData;
import com.norrolix.agent.plugin.deploy.model.redeploy.Tablespace;
import com.norrolix.agent.plugin.deploy.model.ss.StartStopMetaData;
import com.norrolix.agent.plugin.deploy.model.undeploy.UndeployMetaData;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcAddEpTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcCreateTsTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcCreateUsersTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcEpInitTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcNormalStopMpTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployRaftStartEpTask;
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
import com.norrolix.agent.plugin.deploy.task.modify.IniModifyEpIniTask;
import com.norrolix.agent.plugin.deploy.task.mon.DeployDmMonitorIniConfigTask;
import com.norrolix.agent.plugin.deploy.task.mon.DeployDmMonitorInitOnlineLogTask;
import com.norrolix.agent.plugin.deploy.task.mon.DeployStartDmGroupMonitorTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteBackupsetTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteEpDataFileTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployEpStartStopTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployPrepareEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployRestartEpTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployRevertEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDistrictsConfigTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcAdjustTenantTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcChangePowerTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcCreateTsTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcDropTsTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcModifyInstanceTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcModifyMpIniTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcMoveTablespaceTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcRegEpTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcRegRaftTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDmCssmTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDscAddLogFileTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDscCopyConfFileTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDscExtendNodeTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDscUpdateDcrDiskTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDscUpdateIniTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dw.RedeployDmMonitorTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.dw.RedeployDwCopyMalIniTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dw.RedeployDwTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployAddLearnerToRaftTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployAlterRaftTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployAsyncRaftTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployRaftCheckPrimaryTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployRaftListenArchUpdateTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployRaftSwitchOverTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployRaftUpgradeDegradeTask;
import com.norrolix.agent.plugin.deploy.task.ss.StartStopEpTask;
import com.norrolix.agent.plugin.deploy.task.ss.StartStopLogTask;
import com.norrolix.agent.plugin.deploy.task.undeploy.UndeployClearRemoteEpTask;
import com.norrolix.agent.plugin.deploy.task.undeploy.UndeployUnregServiceTask;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.task.ITask;
import com.norrolix.common.task.TaskStatus;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DeployTaskGenerator {
	/**
	 * Local root under which the per-deployment working paths are composed:
	 * tempDir/<deployId>/bak/ for RAFT and DW backups, tempDir/<deployId>/datafile/datafile.zip
	 * for the default path's prepared data, tempDir/<deployId>/conf for DSC configuration bundles
	 * and tempDir/<deployId>/dmcssm.ini for DSC node extension. It is never reassigned, so every
	 * path built by one generator shares the same root.
	 */
	private String tempDir = Agent.REPO_PATH_DEPLOY;
	/**
	 * The request description. createTasks inspects its runtime class: it must be
	 * UndeployMetaData, StartStopMetaData, IniModifyMetaData or an AbstractDeployMetaData subtype,
	 * because any other class reaches the cast to AbstractDeployMetaData and fails there with
	 * ClassCastException.
	 */
	private BaseDeployMetaData metaData;

	public DeployTaskGenerator(BaseDeployMetaData metaData) {
		this.metaData = metaData;
	}

        //真正创建任务
	public List<ITask> createTasks() {
		// The three non-deploy request types are tested first because they do not carry the
		// redeploy flag read below. Each of their lists goes through rollbackTasks, so in rollback
		// mode every task starts again from WAITING and carries the rollback mark.
		if (metaData instanceof UndeployMetaData) {
			return rollbackTasks(createUndeployTasks((UndeployMetaData) metaData), DeployPlugin.rollback);
		} else if (metaData instanceof StartStopMetaData) {
			return rollbackTasks(createStartStopTasks((StartStopMetaData) metaData), DeployPlugin.rollback);
		} else if (metaData instanceof IniModifyMetaData) {
			return rollbackTasks(createIniModifyTasks((IniModifyMetaData) metaData), DeployPlugin.rollback);
		}
		
		// Everything else is a deploy request. A redeploy list is never marked here: in rollback
		// mode it is returned straight from the builder, and outside rollback rollbackTasks is
		// called with false, which returns the list untouched, so both redeploy branches hand back
		// the builder's list as built.
		if (((AbstractDeployMetaData) metaData).isRedeploy()) {
			if(DeployPlugin.rollback) {
				return createRedeployTasks((AbstractDeployMetaData) metaData);
			}else {
				return rollbackTasks(createRedeployTasks((AbstractDeployMetaData) metaData), DeployPlugin.rollback);
			}
		} else {
			// A fresh deployment is marked like the non-deploy requests, so a rollback run replays
			// the same deploy graph with every task reset to WAITING and flagged as rollback.
			return rollbackTasks(createDeployTasks((AbstractDeployMetaData) metaData), DeployPlugin.rollback);
		}
	}

	/**
	 * 在回滚部署的过程中，要将所有的任务状态标记为waiting，并标记为回滚。
	 */
	private List<ITask> rollbackTasks(List<ITask> tasks, boolean rollback) {
		// Mutates the given tasks in place and returns the same list object rather than a copy.
		// Each element is cast to BaseDeployTask, so with rollback true a list holding any other
		// ITask implementation fails with ClassCastException; with rollback false no cast happens
		// and the list comes back unchanged.
		if (rollback) {
			for (ITask task : tasks) {
				((BaseDeployTask) task).setTaskStatus(TaskStatus.WAITING);
				((BaseDeployTask) task).setRollback(true);
			}
			return tasks;
		}
		return tasks;
	}

	//注销服务、清理远程节点
	private List<ITask> createUndeployTasks(UndeployMetaData metaData) {
		// Builds at most two tasks per endpoint: a service unregistration, only when the endpoint
		// has a non-empty service name, followed in list order by the remote cleanup. The two are
		// not linked by a dependency here. Both preserve flags are read once and shared by every
		// cleanup task, so data and log files are kept or removed uniformly for the whole request.
		List<ITask> tasks = new ArrayList<>();
		boolean preserveDataFile = metaData.isPreserveDataFile();
		boolean preserveLogFile = metaData.isPreserveLogFile();
		metaData.getUndeployEps().forEach(ep -> {
			if (StringUtil.isNotEmpty(ep.getServiceName())) {
				tasks.add(new UndeployUnregServiceTask(ep));
			}
			tasks.add(new UndeployClearRemoteEpTask(ep, preserveDataFile, preserveLogFile));
		});
		return tasks;
	}

	/**
	 * 启动、停止的任务列表生成，主要是启动或停止任务列表和任务先后顺序。
	 */
	private List<ITask> createStartStopTasks(StartStopMetaData metaData) {
		// Initial capacity assumes two entries per endpoint: the start/stop task and its optional
		// log task.
		List<ITask> tasks = new ArrayList<>(metaData.getStartStopEps().size() * 2);
		// Groups BP and MP start tasks by RAFT id so that, after the endpoint loop, replicas of
		// one group can be ordered among themselves; it is only filled when starting, never when
		// stopping.
		Map<Integer, List<StartStopEpTask>> dpcStartTaskMap = new HashMap<>(4);
		// DB stop tasks are collected only for DW, RW and MPP clusters, so that the primary can be
		// made to stop before its standbys; for every other cluster type the list is null and no
		// primary-first ordering is applied.
		List<StartStopEpTask> dwStopTaskList = ("DW".equals(metaData.getType()) || "RW".equals(metaData.getType())
				|| "MPP".equals(metaData.getType())) ? new ArrayList<>(4) : null;
		metaData.getStartStopEps().forEach(ep -> {
			StartStopEpTask task = new StartStopEpTask(metaData, ep);
			
			// setDependence only links the new task to tasks already in the list, so each type
			// pair is declared from both sides and whichever endpoint comes later sets the edge.
			// Example: if a DB endpoint precedes its CSS endpoint, the DB case finds no CSS task
			// yet; the CSS case later calls setDependence(tasks, task, "DB", false), which makes
			// the DB task wait on CSS. The resulting start order is CSS, then ASM/ASMM, then DB,
			// then WATCHER, then MONITOR, and for DPC MP, then BP, then SP.
			if (metaData.isStart()) {
				switch (ep.getType()) {
				// CSSM endpoints get no type ordering in either direction, and the same holds for
				// any type not listed in the switch, so those tasks can run alongside everything
				// else.
				case "CSSM":
					break;
				case "CSS":
					setDependence(tasks, task, "ASM", false);
					setDependence(tasks, task, "ASMM", false);
					setDependence(tasks, task, "DB", false);
					break;
				case "ASM":
					setDependence(tasks, task, "CSS", true);
					setDependence(tasks, task, "DB", false);
					break;
				case "ASMM":
					setDependence(tasks, task, "CSS", true);
					setDependence(tasks, task, "DB", false);
					break;
				case "MONITOR":
					setDependence(tasks, task, "DB", true);
					setDependence(tasks, task, "WATCHER", true);
					break;
				case "WATCHER":
					setDependence(tasks, task, "MONITOR", false);
					setDependence(tasks, task, "DB", true);
					break;
				case "DB":
					setDependence(tasks, task, "MONITOR", false);
					setDependence(tasks, task, "WATCHER", false);
					setDependence(tasks, task, "CSS", true);
					setDependence(tasks, task, "ASM", true);
					setDependence(tasks, task, "ASMM", true);
					break;
				case "BP":
					// BP and MP tasks with the same RAFT id share one list, so the per-group
					// ordering after the loop covers both roles together.
					dpcStartTaskMap.computeIfAbsent(task.getEp().getRaftId(), k -> new ArrayList<>(3)).add(task);
					setDependence(tasks, task, "MP", true);
					setDependence(tasks, task, "SP", false);
					break;
				case "SP":
					setDependence(tasks, task, "BP", true);
					setDependence(tasks, task, "MP", true);
					break;
				case "MP":
					dpcStartTaskMap.computeIfAbsent(task.getEp().getRaftId(), k -> new ArrayList<>(3)).add(task);
					setDependence(tasks, task, "BP", false);
					setDependence(tasks, task, "SP", false);
					break;
				}
			} else {
				// Stopping reverses the start order: MONITOR, then WATCHER, then DB, then
				// ASM/ASMM, then CSS, and for DPC SP, then BP, then MP. The same both-sides rule
				// applies, so the resulting order does not depend on the order of endpoints in the
				// request.
				switch (ep.getType()) {
				case "CSSM":
					break;
				case "CSS":
					setDependence(tasks, task, "ASM", true);
					setDependence(tasks, task, "ASMM", true);
					setDependence(tasks, task, "DB", true);
					break;
				case "ASM":
					setDependence(tasks, task, "CSS", false);
					setDependence(tasks, task, "DB", true);
					break;
				case "ASMM":
					setDependence(tasks, task, "CSS", false);
					setDependence(tasks, task, "DB", true);
					break;
				case "WATCHER":
					setDependence(tasks, task, "MONITOR", true);
					setDependence(tasks, task, "DB", false);
					break;
				case "MONITOR":
					setDependence(tasks, task, "WATCHER", false);
					setDependence(tasks, task, "DB", false);
					break;
				case "DB":
					// Only DB stops are gathered for the primary-first rule below, and only for
					// the three cluster types that created the list above.
					MiscUtil.add(dwStopTaskList, task);
					setDependence(tasks, task, "MONITOR", true);
					setDependence(tasks, task, "WATCHER", true);
					setDependence(tasks, task, "CSS", false);
					setDependence(tasks, task, "ASM", false);
					setDependence(tasks, task, "ASMM", false);
					break;
				case "BP":
					setDependence(tasks, task, "SP", true);
					setDependence(tasks, task, "MP", false);
					break;
				case "SP":
					setDependence(tasks, task, "BP", false);
					setDependence(tasks, task, "MP", false);
					break;
				case "MP":
					setDependence(tasks, task, "BP", true);
					setDependence(tasks, task, "SP", true);
					break;
				}
			}
			// setDependence filters for StartStopEpTask, so the log task added next never takes
			// part in type ordering; only endpoint tasks link to one another.
			tasks.add(task);
			// Unless logging is turned off, each endpoint gets a log task that starts dormant,
			// waits for its endpoint task and is attached to it through setLogTask, so the
			// endpoint task holds a reference to its own log task.
			if (!metaData.isNoLog()) {
				StartStopLogTask logTask = new StartStopLogTask(metaData, ep);
				logTask.setDormant(true);
				logTask.addDependentTask(task);
				task.setLogTask(logTask);
				tasks.add(logTask);
			}
		});

		//如果是dw集群的停止，主库优先停止
		if (MiscUtil.isNotEmpty(dwStopTaskList)) {
			// The identity map only widens the element type to ITask so the result can be handed
			// to addDependentTasks and checked with contains.
			List<ITask> primaryTasks = dwStopTaskList.stream().filter(t -> "PRIMARY".equals(t.getEp().getMode()))
					.map(t -> t).collect(Collectors.toList());
			if (MiscUtil.isNotEmpty(primaryTasks)) {
				// Every non-primary DB stop waits on every primary DB stop; primary tasks are
				// skipped so they get no edges among themselves. Example: stop tasks P (mode
				// PRIMARY), S1 and S2 give S1 and S2 each a dependency on P. With no endpoint in
				// PRIMARY mode nothing is added and the DB stops keep only their type ordering.
				dwStopTaskList.forEach(task -> {
					if (primaryTasks.contains(task)) {
						return;
					}
					task.addDependentTasks(primaryTasks);
				});
			}
		}

		//dpc集群的启动，有主备优先模式的选项
		dpcStartTaskMap.forEach((raftId, taskList) -> {
			// Only groups with a real RAFT id (greater than -1) and at least two start tasks are
			// ordered; a lone task, or one whose id is -1, keeps only its type ordering.
			if (raftId > -1 && taskList.size() > 1) {
				if (!metaData.isPrimaryPrior()) {//主备节点没有先后关系，则按SelfId排序后最前面的优先启动
					// Sorts ascending by RAFT self id and makes every later task wait on the
					// first. Example: self ids 3, 1, 2 sort to 1, 2, 3, so the tasks for ids 2 and
					// 3 both wait for the task of id 1.
					taskList.sort((t1, t2) -> t1.getEp().getRaftSelfId() - t2.getEp().getRaftSelfId());
					for (int i = 1; i < taskList.size(); i++) {
						taskList.get(i).addDependentTask(taskList.get(0));
					}
				} else {
					// With primary priority the first task whose endpoint mode is PRIMARY becomes
					// the anchor and every other task in the group waits on it; if no task is
					// PRIMARY the group gets no extra ordering at all.
					StartStopEpTask primaryTask = (StartStopEpTask) MiscUtil.findFirstObj(taskList,
							t -> "PRIMARY".equals(t.getEp().getMode()));
					if (primaryTask != null) {
						taskList.forEach(task -> {
							//主备优先启动时，将其他备的任务依赖到主上
							if (task == primaryTask) {
								return;
							}
							task.addDependentTask(primaryTask);
						});
					}
					// This return only leaves the lambda for the current RAFT id; the remaining
					// map entries are still visited.
					return;
				}
			}
		});

		return tasks;
	}

	/**
	 * Links curTask with every StartStopEpTask already in allTasks whose endpoint type equals
	 * targetType. With depend true, curTask waits on each match; with depend false, each match
	 * waits on curTask. Tasks added later are not visited, which is why createStartStopTasks
	 * declares each pair from both types. A target type with no matching task adds nothing.
	 */
	private void setDependence(List<ITask> allTasks, StartStopEpTask curTask, String targetType, boolean depend) {
		allTasks.stream()
				.filter(task -> (task instanceof StartStopEpTask
						&& StringUtil.equals(((StartStopEpTask) task).getEp().getType(), targetType)))
				.forEach(task -> {
					if (depend) {
						curTask.addDependentTask(task);
					} else {
						task.addDependentTask(curTask);
					}
				});
	}

	/**
	 * Produces up to two tasks per ini entry: an offline change and an online change, created
	 * according to the entry's offline and online flags. Null endpoints and endpoints with an
	 * empty ini list are skipped. Every task gets level 0 because taskLevel is never changed in
	 * this method.
	 */
	private List<ITask> createIniModifyTasks(IniModifyMetaData metaData) {
		List<ITask> tasks = new ArrayList<>();
		int taskLevel = 0;
		List<IniModifyEp> epList = metaData.getIniModifyEpList();

		for (IniModifyEp ep : epList) {
			if ((ep != null) && (!MiscUtil.isEmpty(ep.getIniList()))) {
				IniModifyEpIniTask offlineIniTask = null;
				IniModifyEpIniTask onlineIniTask = null;

				for (IniModifyEpIni ini : ep.getIniList()) {
					if (ini.isOffline()) {
						offlineIniTask = new IniModifyEpIniTask(metaData, ini, false);
						offlineIniTask.setTaskLevel(taskLevel);
						tasks.add(offlineIniTask);
					}

					if (ini.isOnline()) {
						onlineIniTask = new IniModifyEpIniTask(metaData, ini, true);
						onlineIniTask.setTaskLevel(taskLevel);
						tasks.add(onlineIniTask);
					}

					// An entry flagged both ways is applied offline first, because the online task
					// waits on the offline one.
					if ((offlineIniTask != null) && (onlineIniTask != null)) {
						onlineIniTask.addDependentTask(offlineIniTask);
					}
				}
			}
		}

		return tasks;
	}

	//重新部署的生成分配
	private List<ITask> createRedeployTasks(AbstractDeployMetaData metaData) {
		// Dispatch picks DPC and MCOPY by type number, then recognises DW and DSC through isDw and
		// isDsc, so a DW request is matched before the DSC check; the DW list is produced by
		// RedeployDwTaskGenerator.
		List<ITask> tasks = null;
                //集群类型
		int type = metaData.getClusterType().getType();
		// If no branch matches, tasks stays null and the calls
		// below have no list to use.
		if (type == ClusterType.TYPE_DPC) {
			tasks = createRedeployDpcTasks((DeployDpcMetaData) metaData);
		} else if (type == ClusterType.TYPE_MCOPY) {
			tasks = createRedeployMcopyTasks((DeployMcopyMetaData) metaData);
		} else if (metaData.isDw()) {
			tasks = createRedeployDwTasks((DeployMetaData) metaData);
		} else if (metaData.isDsc()) {
			tasks = createRedeployDscTasks((DeployDscMetaData) metaData);
		}

		// After the builder runs, every other task is made to wait on the first
		// RedeployPrepareEnvTask in the list, so environment preparation precedes every step,
		// including the revert task that closes the DPC and MCOPY lists. The DSC builder in this
		// class adds no prepare task, so its list gets no such edge here.
		RedeployPrepareEnvTask prepareEnvTask = (RedeployPrepareEnvTask) MiscUtil.findFirstObj(tasks,
				t -> t instanceof RedeployPrepareEnvTask);
		if (prepareEnvTask != null) {
			tasks.stream().filter(t -> t != prepareEnvTask).forEach(t -> t.addDependentTask(prepareEnvTask));
		}
		// The change-power task is appended after the prepare-env wiring above, so it does not
		// receive that dependency.
		addChangePowerTask(tasks, metaData);
		return tasks;
	}

	/**
	 * 部署任务生成，根据部署的集群类型进行不同的任务。
	 */
	private List<ITask> createDeployTasks(AbstractDeployMetaData metaData) {
		//定义任务列表
		List<ITask> tasks = null;
		//集群类型
		int type = metaData.getClusterType().getType();
		// Dispatch order matters: DPC and MCOPY by type number, then any DW request, then DSC and
		// group monitor by type number; every other request, including a plain single-server
		// deployment, falls through to createDefaultTasks, which casts the metadata to
		// DeployMetaData.
		if (type == ClusterType.TYPE_DPC) {
			tasks = createDpcTasks((DeployDpcMetaData) metaData);
		} else if (type == ClusterType.TYPE_MCOPY) {
			tasks = createMcopyTasks((DeployMcopyMetaData) metaData);
		} else if (metaData.isDw()) {
			tasks = createDwTasks((DeployMetaData) metaData);
		} else if (type == ClusterType.TYPE_DSC) {
			tasks = createDscTasks((DeployDscMetaData) metaData);
		} else if (type == ClusterType.TYPE_GRPMON) {
			tasks = createDmGrpMonTasks((DeployDmGrpMonMetaData) metaData);
		} else {
			tasks = createDefaultTasks((DeployMetaData) metaData);
		}

		// Every deploy list, whatever its cluster type, ends with a change-power task for the
		// added endpoints.
		addChangePowerTask(tasks, metaData);
		return tasks;
	}

	/**
	 * Uses the DPC redeploy variant only when the metadata is both DPC and a redeploy; every other
	 * combination, including a fresh DPC deployment, gets DeployEpChangePowerTask over the added
	 * endpoints. The task is set to level 0 and appended without dependencies of its own.
	 */
	private void addChangePowerTask(List<ITask> tasks, AbstractDeployMetaData metaData) {
		BaseDeployTask task = null;
		if (metaData.isDpc() && metaData.isRedeploy()) {
			task = new RedeployDpcChangePowerTask(((DeployDpcMetaData) metaData).getAddEps());
		} else {
			task = new DeployEpChangePowerTask(metaData.getAddEps());
		}
		task.setTaskLevel(0);
		tasks.add(task);
	}

    /**
     * 创建重新部署DPC集群实例的相关任务
     */
    private List<ITask> createRedeployDpcTasks(DeployDpcMetaData metaData)
    {
        // Builds the DPC redeploy graph in phases. A prepare-env task comes first and the upload
        // tasks wait on it; tablespace moves before deletion and after addition are grouped by
        // destination; optional tenant adjustments run before and after the group work; each RAFT
        // group contributes a chain for its operation (delete, new, adjust, upgrade, degrade,
        // rebuild, shadow, switch) under one level-0 tip per operation kind; mp.ini and district
        // changes wait on every operation tip; and a revert-env task, given the prepare task,
        // closes the list. The backup directory is tempDir/<deployId>/bak/, with per-group file
        // names from getBakFileName.
        List<ITask> returnTasks = new ArrayList<>();
        // 备份文件目录
        String dataFileBakZipPath = new StringBuilder(String.valueOf(this.tempDir)).append(SystemUtil.FILE_SEPARATOR).append(metaData.getDeployId())
                .append(SystemUtil.FILE_SEPARATOR).append("bak").append(SystemUtil.FILE_SEPARATOR).toString();
        // 添加RAFT组任务集合
        List<ITask> addRaftTipTaskList = new ArrayList<>();

        // The backup-set cleanup task is shared with every group builder below, which register
        // their online restores on it; it is only put in the list at the end if some builder
        // recorded a target mainframe on it.
        RedeployPrepareEnvTask backupPreparaTask = new RedeployPrepareEnvTask(metaData);
        // 删除备份集
        RedeployDeleteBackupsetTask deleteBackupsetTask = new RedeployDeleteBackupsetTask();

        // 删除组
        DeployTipTask delTipTask = null;
        // 删除组依赖任务
        List<ITask> delTasks = new ArrayList<>();
        // 新增组Tip任务
        DeployTipTask addTipTask = null;
        // Each operation kind keeps a tip task, created on first use at level 0, and a list of its
        // tasks; a kind that never occurs in the request leaves its tip null and its list empty.
        List<ITask> addTasks = new ArrayList<>();
        DeployTipTask rebuildTipTask = null;
        List<ITask> rebuildTasks = new ArrayList<>();
        DeployTipTask adjustTipTask = null;
        List<ITask> adjustTasks = new ArrayList<>();
        DeployTipTask upgradeTipTask = null;
        List<ITask> upgradeTasks = new ArrayList<>();
        DeployTipTask degradeTipTask = null;
        List<ITask> degradeTasks = new ArrayList<>();
        DeployTipTask shadowTipTask = null;
        List<ITask> shadowTasks = new ArrayList<>();
        DeployTipTask switchTipTask = null;
        List<ITask> switchTasks = new ArrayList<>();

        // 上传dmserver任务
        Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = BaseRedeployTaskGenerator.createUploadDmServerTaskMap(metaData);
        // Upload tasks come from BaseRedeployTaskGenerator keyed by outer IP, and each is made to
        // wait for the prepare-env task.
        uploadDmServerTaskMap.values().forEach(t -> t.addDependentTask(backupPreparaTask));

        // 删除前迁移表空间
        DeployTipTask moveTsBeforeDeleteTipTask = null;
        List<ITask> moveTsBeforeDeleteTasks = new ArrayList<>();
        Map<String, RedeployDpcMoveTablespaceTask> moveTsBeforeDeleteTaskMap = new HashMap<>();
        // Tablespaces moved before deletion are merged into one move task per destination (getTo).
        // Example: A to G1, B to G1 and C to G2 yield two move tasks, one carrying A and B and one
        // carrying C, both under the single tip created on the first match. After the group loop
        // each of these move tasks also waits on the new-group tip.
        for (Tablespace ts : MiscUtil.filter(metaData.getTablespaceList(),
                tablespace -> tablespace.getType() == Tablespace.Type.MOVE_BEFORE_DELETE))
        {
            // 首次创建提示任务
            if (moveTsBeforeDeleteTipTask == null)
            {
                moveTsBeforeDeleteTipTask = new DeployTipTask("删除前迁移表空间");
                moveTsBeforeDeleteTipTask.setTaskLevel(0);
                moveTsBeforeDeleteTasks.add(moveTsBeforeDeleteTipTask);
            }
            RedeployDpcMoveTablespaceTask task;
            if (moveTsBeforeDeleteTaskMap.containsKey(ts.getTo()))
            {
                task = moveTsBeforeDeleteTaskMap.get(ts.getTo());
            }
            else
            {
                task = new RedeployDpcMoveTablespaceTask(metaData);
                moveTsBeforeDeleteTaskMap.put(ts.getTo(), task);
                moveTsBeforeDeleteTasks.add(task);
            }
            task.addTs(ts);
            task.setTaskLevel(1);
            moveTsBeforeDeleteTipTask.addDependentTask(task);
        }

        // 新增后迁移表空间
        DeployTipTask moveTsAfterAddTipTask = null;
        List<ITask> moveTsAfterAddTasks = new ArrayList<>();
        Map<String, RedeployDpcMoveTablespaceTask> moveTsAfterAddTaskMap = new HashMap<>();
        // Same grouping for moves after addition; after the group loop these move tasks wait on
        // every operation tip, so they run once all group work is finished.
        for (Tablespace ts : MiscUtil.filter(metaData.getTablespaceList(),
                tablespace -> tablespace.getType() == Tablespace.Type.MOVE_AFTER_ADD))
        {
            // 首次创建提示任务
            if (moveTsAfterAddTipTask == null)
            {
                moveTsAfterAddTipTask = new DeployTipTask("新增后迁移表空间");
                moveTsAfterAddTipTask.setTaskLevel(0);
                moveTsAfterAddTasks.add(moveTsAfterAddTipTask);
            }
            RedeployDpcMoveTablespaceTask task;
            if (moveTsAfterAddTaskMap.containsKey(ts.getTo()))
            {
                task = moveTsAfterAddTaskMap.get(ts.getTo());
            }
            else
            {
                task = new RedeployDpcMoveTablespaceTask(metaData);
                moveTsAfterAddTaskMap.put(ts.getTo(), task);
                moveTsAfterAddTasks.add(task);
            }
            task.addTs(ts);
            task.setTaskLevel(1);
            moveTsAfterAddTipTask.addDependentTask(task);
        }

        // 组处理前调整租户
        RedeployDpcAdjustTenantTask preTenantTask = null;
        // 存在新增租户或待删除用户
        if (MiscUtil.existObj(metaData.getTenants(),
                t -> t.isOperation(IRedeployGroup.GroupOperation.TENANT_NEW) || MiscUtil.isNotEmpty(t.getDelUsers())))
        {
            // A pre-group tenant task exists only when some tenant is new or has users to delete.
            // It waits on every upload task, and both new-group registration and every endpoint
            // deletion below wait on it.
            preTenantTask = new RedeployDpcAdjustTenantTask(metaData, true);
            preTenantTask.setTaskLevel(0);
            preTenantTask.addDependentTasks(uploadDmServerTaskMap.values());
        }

        // 组处理后调整租户
        RedeployDpcAdjustTenantTask postTenantTask = null;
        // 存在删除租户或待新增用户
        if (MiscUtil.existObj(metaData.getTenants(),
                t -> t.isOperation(IRedeployGroup.GroupOperation.TENANT_DEL) || MiscUtil.isNotEmpty(t.getAddUsers())))
        {
            // A post-group tenant task exists when some tenant is deleted or has users to add;
            // after the loop it waits on every operation tip.
            postTenantTask = new RedeployDpcAdjustTenantTask(metaData, false);
            postTenantTask.setTaskLevel(0);
        }

        // Each group is handled by exactly one branch, chosen by its operation in the order
        // delete, new, adjust, upgrade, degrade, rebuild, shadow, switch; a group with none of
        // these contributes no tasks.
        for (DeployRaft raft : metaData.getDeployGroupList())
        {
            String raftName = raft.getName();

            // A deleted group gets a level-1 tip under the shared delete tip; its replicas are
            // stopped and possibly wiped at level 2, and the unregistration from the MP URLs waits
            // for every replica's deletion tip, so the group is unregistered only after its
            // replicas are handled.
            if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_DEL))
            {
                if (delTipTask == null)
                {
                    delTipTask = new DeployTipTask("删除RAFT组");
                    delTipTask.setTaskLevel(0);
                    delTasks.add(delTipTask);
                }
                DeployTipTask delRaftTipTask = new DeployTipTask("删除RAFT组 " + raftName);
                delRaftTipTask.setTaskLevel(1);
                delTipTask.addDependentTask(delRaftTipTask);
                delTasks.add(delRaftTipTask);

                RedeployDpcDropTsTask dropTsTask = null;
                // 删除表空间
                if (DeployPlugin.rollback && metaData.isNeedCreateTs())
                {
                    // Tablespaces of the group are dropped only in rollback mode when the request
                    // creates tablespaces; the drop waits on the before-delete move tip, and every
                    // replica deletion of the group then waits on the drop.
                    dropTsTask = new RedeployDpcDropTsTask(metaData, raft);
                    dropTsTask.setTaskLevel(2);
                    dropTsTask.addDependentTask(moveTsBeforeDeleteTipTask);
                    delTasks.add(dropTsTask);
                }

                List<ITask> delEpTipTasks = new ArrayList<>();
                // Each deletion chain waits on the before-delete move tip, the drop task and the
                // pre-tenant task, any of which may be null; the first element of the returned
                // list is the replica's tip, which is collected for the unregistration.
                for (DeployRaftEp delEp : raft.getDelEpList())
                {
                    // 删除实例
                    List<ITask> delEpTaskList = this.createRedeployGroupDeleteEpTasks(delEp, metaData, 2, moveTsBeforeDeleteTipTask,
                            dropTsTask, preTenantTask);
                    delEpTipTasks.add(delEpTaskList.get(0));
                    delTasks.addAll(delEpTaskList);
                }
                // 注销RAFT组
                RedeployDpcRegRaftTask regRaftTask = new RedeployDpcRegRaftTask(raft, metaData.getMpUrlList(), false);
                regRaftTask.setTaskLevel(2);
                regRaftTask.addDependentTasks(delEpTipTasks);
                delRaftTipTask.addDependentTask(regRaftTask);
                delTasks.add(regRaftTask);
            }
            else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_NEW))
            {
                // A new group takes its first non-shadow added endpoint as primary. The primary's
                // start task and the group backup are created before the replica loop so that
                // standby tasks can depend on them wherever the primary sits in the list.
                List<DeployRaftEp> epList = raft.getAddEpList();
                // 主节点
                DeployDpcEp primaryEp = (DeployDpcEp) MiscUtil.findFirstObj(epList, ep -> !ep.isShadow());
                // 主节点启动dmserver task
                DeployRaftStartEpTask primaryStartDmServerTask = new DeployRaftStartEpTask(primaryEp);
                // 主节点备份raft所有数据
                DeployBackupDbByRmanTask backupRaftDataTask = new DeployBackupDbByRmanTask(primaryEp,
                        dataFileBakZipPath + getBakFileName(raftName), metaData, false);
                // The shared new-group tip is created with the first new group; each group adds
                // its own level-1 tip under it and records that tip so tablespace creation can
                // wait for it.
                if (addTipTask == null)
                {
                    addTipTask = new DeployTipTask("新增RAFT组");
                    addTipTask.setTaskLevel(0);
                    addTasks.add(addTipTask);
                }
                DeployTipTask addRaftTipTask = new DeployTipTask("新增RAFT组 " + raftName);
                addRaftTipTask.setTaskLevel(1);
                addTipTask.addDependentTask(addRaftTipTask);
                addTasks.add(addRaftTipTask);
                // 加入创建表空间依赖
                addRaftTipTaskList.add(addRaftTipTask);
                // 注册所有实例为新组
                RedeployDpcRegRaftTask regRaftTask = new RedeployDpcRegRaftTask(raft, metaData.getMpUrlList(), true);
                // Registering the new group waits on every upload and on the pre-tenant task, and
                // each replica's dminit waits on this registration.
                regRaftTask.setTaskLevel(2);
                regRaftTask.addDependentTasks(uploadDmServerTaskMap.values());
                regRaftTask.addDependentTask(preTenantTask);
                addTasks.add(regRaftTask);

                for (DeployRaftEp addEp : epList)
                {
                    // 已有上传任务，追加实例路径
                    if (uploadDmServerTaskMap.containsKey(addEp.getOuterIp()))
                    {
                        // When the replica's IP already has an upload task, its deploy path, and
                        // for independent binaries its bin path, is appended to that task; an IP
                        // missing from the map gets no upload here.
                        DeployUploadDmServerTask deployUploadDmServerTask = uploadDmServerTaskMap.get(addEp.getOuterIp());
                        deployUploadDmServerTask.addEpDeployPath(addEp.getPath());
                        if (metaData.isIndependentBin())
                        {
                            deployUploadDmServerTask.addEpBinPath(addEp.getBinPath());
                        }
                    }

                    DeployTipTask addEpTipTask = new DeployTipTask("新增实例" + addEp.getDisplayName(false, true, true, true));
                    addEpTipTask.setTaskLevel(2);
                    addRaftTipTask.addDependentTask(addEpTipTask);
                    addTasks.add(addEpTipTask);

                    // 添加dminit task
                    boolean needInit = isNeedInit(metaData);
                    // needInit depends only on rollback mode and the preserve flag: true outside
                    // rollback, and in rollback true only when data files are not preserved. When
                    // false, dminit and the mp.ini write are skipped for the replica.
                    DeployDpcEpInitTask dbInitTask = null;
                    if (needInit)
                    {
                        dbInitTask = new DeployDpcEpInitTask((DeployDpcEp) addEp);
                        dbInitTask.setTaskLevel(3);
                        // dminit依赖注册raft组
                        dbInitTask.addDependentTask(regRaftTask);
                        addTasks.add(dbInitTask);
                    }
                    // 初始化mp.ini
                    DeploySubIniConifgTask mpIniConfigTask = null;
                    if (needInit)
                    {
                        mpIniConfigTask = new DeploySubIniConifgTask(addEp, INI.IniType.MP.getIniName(), metaData.getMpIniContent());
                        mpIniConfigTask.setTaskLevel(3);
                        mpIniConfigTask.addDependentTask(dbInitTask);
                        addTasks.add(mpIniConfigTask);
                    }

                    BaseDeployTask backupOrRestoreTask = null;
                    // Data moves between replicas only in BP groups of two or more endpoints: the
                    // primary prepares its data after registration and mp.ini, then backs up;
                    // every other replica restores that backup once its own mp.ini is written. MP
                    // and SP groups, and single-endpoint BP groups, get no backup or restore step.
                    if (addEp.isEpType(BaseDeployEp.EpType.BP) && epList.size() > 1)
                    {
                        // 主节点
                        if (addEp.equals(primaryEp))
                        {
                            // 主节点准备数据
                            DeployPreparedRaftDataTask preparedRaftDataTask = new DeployPreparedRaftDataTask(addEp, true);
                            preparedRaftDataTask.setTaskLevel(3);
                            preparedRaftDataTask.addDependentTask(regRaftTask);
                            preparedRaftDataTask.addDependentTask(mpIniConfigTask);
                            addTasks.add(preparedRaftDataTask);
                            // 主节点备份
                            backupOrRestoreTask = backupRaftDataTask;
                            // 主节点备份依赖准备数据
                            backupOrRestoreTask.addDependentTask(preparedRaftDataTask);
                        }
                        else
                        {
                            // 备节点恢复主节点备份集
                            backupOrRestoreTask = new DeployRestoreDbByRmanTask(addEp, dataFileBakZipPath + getBakFileName(raftName));
                            // 备节点恢复依赖主节点备份
                            backupOrRestoreTask.addDependentTask(backupRaftDataTask);
                        }
                        backupOrRestoreTask.setTaskLevel(3);
                        backupOrRestoreTask.addDependentTask(mpIniConfigTask);
                        addTasks.add(backupOrRestoreTask);
                    }

                    // 备份/恢复数据后修改dmini
                    // 修改dm.ini task
                    DeployDmIniConfigTask dmIniConfigTask = null;
                    // dm.ini is written when the replica was initialised, and always for the
                    // primary; it waits on initialisation and on the backup or restore, either of
                    // which may be absent.
                    if (needInit || addEp.equals(primaryEp))
                    {
                        dmIniConfigTask = new DeployDmIniConfigTask(addEp, addEp.getIni().getKeyValues(addEp, true));
                        dmIniConfigTask.setTaskLevel(3);
                        dmIniConfigTask.addDependentTask(dbInitTask);
                        dmIniConfigTask.addDependentTask(backupOrRestoreTask);
                        addTasks.add(dmIniConfigTask);
                    }

                    // dmarch.ini task
                    DeploySubIniConifgTask dmArchIniConfigTask = null;
                    // dmarch.ini follows the same rule as dm.ini, but only BP endpoints get one.
                    if ((needInit||addEp.equals(primaryEp)) && addEp.isEpType(BaseDeployEp.EpType.BP))
                    {
                        dmArchIniConfigTask = new DeploySubIniConifgTask(addEp, INI.IniType.DMARCH.getIniName(),
                                addEp.getDmArchIni().getKeyValues(addEp, true));
                        dmArchIniConfigTask.setTaskLevel(3);
                        dmArchIniConfigTask.addDependentTask(dbInitTask);
                        dmArchIniConfigTask.addDependentTask(backupOrRestoreTask);
                        addTasks.add(dmArchIniConfigTask);
                    }

                    // 注册服务
                    DeployRegServiceTask dmServerServiceTask = null;
                    if (metaData.isDeployAsService())
                    {
                        dmServerServiceTask = new DeployRegServiceTask(addEp.getDeployMainframe(), addEp.getEpService(), addEp.getBinPath(),
                                "DB", addEp.getProcessParams());
                        dmServerServiceTask.setTaskLevel(3);
                        dmServerServiceTask.addDependentTask(regRaftTask);
                        dmServerServiceTask.addDependentTask(backupOrRestoreTask);
                        dmServerServiceTask.addDependentTask(dmIniConfigTask);
                        dmServerServiceTask.addDependentTask(dmArchIniConfigTask);
                        addTasks.add(dmServerServiceTask);
                    }

                    // 启动dmserver task
                    DeployRaftStartEpTask startDmServerTask;
                    // Non-primary replicas start only after the primary's start task. Every start
                    // also waits on mp.ini, the backup or restore, the ini writes and the service
                    // registration, and the replica tip waits on the start, which makes the tip
                    // complete only once the replica is running.
                    if (addEp.equals(primaryEp))
                    {
                        startDmServerTask = primaryStartDmServerTask;
                    }
                    else
                    {
                        startDmServerTask = new DeployRaftStartEpTask((DeployDpcEp) addEp);
                        startDmServerTask.addDependentTask(primaryStartDmServerTask);
                    }
                    startDmServerTask.setTaskLevel(3);
                    startDmServerTask.addDependentTask(mpIniConfigTask);
                    startDmServerTask.addDependentTask(backupOrRestoreTask);
                    startDmServerTask.addDependentTask(dmIniConfigTask);
                    startDmServerTask.addDependentTask(dmArchIniConfigTask);
                    startDmServerTask.addDependentTask(dmServerServiceTask);
                    addEpTipTask.addDependentTask(startDmServerTask);
                    addTasks.add(startDmServerTask);
                }
            }
            else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_ADJUST))
            {
                // Adjust, upgrade, rebuild and shadow delegate to per-group builders whose first
                // returned element is the group tip; that tip becomes a dependency of the
                // operation-level tip created on first use. Degrade and switch below follow the
                // same pattern but take no upload map or cleanup task.
                List<ITask> adjustRaftTasks = createRedeployAdjustRaftTasks(raft, metaData, 1, uploadDmServerTaskMap, backupPreparaTask,
                        deleteBackupsetTask);
                if (adjustTipTask == null)
                {
                    adjustTipTask = new DeployTipTask("调整RAFT组");
                    adjustTipTask.setTaskLevel(0);
                    adjustTasks.add(adjustTipTask);
                }
                adjustTipTask.addDependentTask(adjustRaftTasks.get(0));
                adjustTasks.addAll(adjustRaftTasks);
            }
            else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_UPGRADE))
            {
                List<ITask> upgradeRaftTasks = createRedeployUpgradeRaftTasks(raft, metaData, 1, uploadDmServerTaskMap, backupPreparaTask,
                        deleteBackupsetTask);
                if (upgradeTipTask == null)
                {
                    upgradeTipTask = new DeployTipTask("升级RAFT组");
                    upgradeTipTask.setTaskLevel(0);
                    upgradeTasks.add(upgradeTipTask);
                }
                upgradeTipTask.addDependentTask(upgradeRaftTasks.get(0));
                upgradeTasks.addAll(upgradeRaftTasks);
            }
            else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_DEGRADE))
            {
                List<ITask> degradeRaftTasks = createRedeployDegradeRaftTasks(raft, metaData, 1, backupPreparaTask);
                if (degradeTipTask == null)
                {
                    degradeTipTask = new DeployTipTask("降级RAFT组");
                    degradeTipTask.setTaskLevel(0);
                    degradeTasks.add(degradeTipTask);
                }
                degradeTipTask.addDependentTask(degradeRaftTasks.get(0));
                degradeTasks.addAll(degradeRaftTasks);
            }
            else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_REBUILD))
            {
                List<ITask> rebuildRaftTasks = createRedeployRebuildRaftTasks(raft, metaData, 1, uploadDmServerTaskMap, backupPreparaTask,
                        deleteBackupsetTask);
                if (rebuildTipTask == null)
                {
                    rebuildTipTask = new DeployTipTask("重建RAFT组");
                    rebuildTipTask.setTaskLevel(0);
                    rebuildTasks.add(rebuildTipTask);
                }
                rebuildTipTask.addDependentTask(rebuildRaftTasks.get(0));
                rebuildTasks.addAll(rebuildRaftTasks);
            }
            else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_SHADOW))
            {
                List<ITask> shadowRaftTasks = createRedeployShadowRaftTasks(raft, metaData, 1, uploadDmServerTaskMap, backupPreparaTask,
                        deleteBackupsetTask);
                if (shadowTipTask == null)
                {
                    shadowTipTask = new DeployTipTask("影实转换RAFT组");
                    shadowTipTask.setTaskLevel(0);
                    shadowTasks.add(shadowTipTask);
                }
                shadowTipTask.addDependentTask(shadowRaftTasks.get(0));
                shadowTasks.addAll(shadowRaftTasks);
            }
            else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_SWITCH))
            {
                List<ITask> switchRaftTasks = createRedeploySwitchRaftTasks(raft, metaData, 1, backupPreparaTask);
                if (switchTipTask == null)
                {
                    switchTipTask = new DeployTipTask("主备切换RAFT组");
                    switchTipTask.setTaskLevel(0);
                    switchTasks.add(switchTipTask);
                }
                switchTipTask.addDependentTask(switchRaftTasks.get(0));
                switchTasks.addAll(switchRaftTasks);
            }
        }

        // 表空间依赖所有组处理完成
        for (ITask task : moveTsAfterAddTaskMap.values())
        {
            // Moves after addition wait on every operation tip, so they start only after all group
            // changes; tips of operation kinds absent from the request are null at this point.
            task.addDependentTask(delTipTask);
            task.addDependentTask(addTipTask);
            task.addDependentTask(adjustTipTask);
            task.addDependentTask(upgradeTipTask);
            task.addDependentTask(degradeTipTask);
            task.addDependentTask(rebuildTipTask);
            task.addDependentTask(shadowTipTask);
            task.addDependentTask(switchTipTask);
        }
        // The post-group tenant adjustment waits on the same set of operation tips, placing user
        // additions and tenant deletions after every group change.
        if (postTenantTask != null)
        {
            postTenantTask.addDependentTask(delTipTask);
            postTenantTask.addDependentTask(addTipTask);
            postTenantTask.addDependentTask(adjustTipTask);
            postTenantTask.addDependentTask(upgradeTipTask);
            postTenantTask.addDependentTask(degradeTipTask);
            postTenantTask.addDependentTask(rebuildTipTask);
            postTenantTask.addDependentTask(shadowTipTask);
            postTenantTask.addDependentTask(switchTipTask);
        }
        // Moves before deletion wait on the new-group tip, and the delete chains wait on the move
        // tip, which gives the order: add groups, move tablespaces, then delete groups.
        for (ITask task : moveTsBeforeDeleteTaskMap.values())
        {
            task.addDependentTask(addTipTask);
        }

        // 创建表空间
        if (metaData.isNeedCreateTs() && MiscUtil.isNotEmpty(metaData.getBpRaftList()))
        {
            // Tablespace creation waits on each new group's tip, and the shared new-group tip in
            // turn waits on it, so the new-group phase counts as complete only once tablespaces
            // exist.
            RedeployDpcCreateTsTask createTsTask = new RedeployDpcCreateTsTask(metaData);
            createTsTask.setTaskLevel(0);
            createTsTask.addDependentTasks(addRaftTipTaskList);
            addTipTask.addDependentTask(createTsTask);
            addTasks.add(createTsTask);
        }

        // List order: prepare-env, deletions, uploads, moves, tenant tasks, additions, rebuilds,
        // shadow conversions, adjustments, upgrades, degrades, switches, then the optional
        // backup-set cleanup, mp.ini change and district change, and the revert task last.
        backupPreparaTask.setTaskLevel(0);
        returnTasks.add(backupPreparaTask);
        returnTasks.addAll(delTasks);
        returnTasks.addAll(uploadDmServerTaskMap.values());
        returnTasks.addAll(moveTsBeforeDeleteTasks);
        returnTasks.addAll(moveTsAfterAddTasks);
        if (preTenantTask != null)
        {
            returnTasks.add(preTenantTask);
        }
        if (postTenantTask != null)
        {
            returnTasks.add(postTenantTask);
        }
        returnTasks.addAll(addTasks);
        returnTasks.addAll(rebuildTasks);
        returnTasks.addAll(shadowTasks);
        returnTasks.addAll(adjustTasks);
        returnTasks.addAll(upgradeTasks);
        returnTasks.addAll(degradeTasks);
        returnTasks.addAll(switchTasks);
        // The cleanup is scheduled only when some group builder recorded a target mainframe on it;
        // the online restores registered on it earlier make it run after them.
        if (MiscUtil.isNotEmpty(deleteBackupsetTask.getTargetMainframe()))
        {
            deleteBackupsetTask.setTaskLevel(0);
            returnTasks.add(deleteBackupsetTask);
        }
        // 修改mp.ini
        if (metaData.getModifyMpIni() != null)
        {
            // The mp.ini change and the district (DCD) change both wait on every operation tip, so
            // they run after all group operations have completed.
            RedeployDpcModifyMpIniTask modifyMpIniTask = new RedeployDpcModifyMpIniTask(metaData.getModifyMpIni());
            modifyMpIniTask.setTaskLevel(0);
            modifyMpIniTask.addDependentTask(delTipTask);
            modifyMpIniTask.addDependentTask(addTipTask);
            modifyMpIniTask.addDependentTask(adjustTipTask);
            modifyMpIniTask.addDependentTask(upgradeTipTask);
            modifyMpIniTask.addDependentTask(degradeTipTask);
            modifyMpIniTask.addDependentTask(rebuildTipTask);
            modifyMpIniTask.addDependentTask(shadowTipTask);
            modifyMpIniTask.addDependentTask(switchTipTask);
            returnTasks.add(modifyMpIniTask);
        }
        // 修改DCD
        if (metaData.isModifyDCD())
        {
            // 构造区域配置
            RedeployDistrictsConfigTask districtsConfigTask = new RedeployDistrictsConfigTask(metaData.getMpUrlList(), metaData.getDistricts(),
                    metaData.getRedeployEps().stream().map(ep -> (DeployDpcEp) ep).collect(Collectors.toList()));
            districtsConfigTask.setTaskLevel(0);
            districtsConfigTask.addDependentTask(delTipTask);
            districtsConfigTask.addDependentTask(addTipTask);
            districtsConfigTask.addDependentTask(adjustTipTask);
            districtsConfigTask.addDependentTask(upgradeTipTask);
            districtsConfigTask.addDependentTask(degradeTipTask);
            districtsConfigTask.addDependentTask(rebuildTipTask);
            districtsConfigTask.addDependentTask(shadowTipTask);
            districtsConfigTask.addDependentTask(switchTipTask);
            returnTasks.add(districtsConfigTask);
        }

        // 恢复环境
        RedeployRevertEnvTask backupEndTask = new RedeployRevertEnvTask(metaData, backupPreparaTask);
        // The revert task receives the prepare task, and createRedeployTasks later makes it wait
        // on that task like every other entry in the list.
        backupEndTask.setTaskLevel(0);
        returnTasks.add(backupEndTask);

        return returnTasks;
    }

	/**
	 * 重部署MCOPY配置
	 * @param metaData
	 * @return
	 */
	private List<ITask> createRedeployMcopyTasks(DeployMcopyMetaData metaData) {
		// MCOPY redeploy reuses the per-group builders at level 0 with no operation-level tips.
		// Only rebuild, shadow, adjust, upgrade, degrade and switch are handled, so a group marked
		// for deletion or creation contributes no tasks here.
		RedeployPrepareEnvTask backupPreparaTask = new RedeployPrepareEnvTask(metaData); // 环境准备Task
		RedeployDeleteBackupsetTask deleteBackupsetTask = new RedeployDeleteBackupsetTask();//删除大型机备份集Task;
		List<ITask> raftTasks = new ArrayList<ITask>();
		Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = BaseRedeployTaskGenerator.createUploadDmServerTaskMap(metaData);
		uploadDmServerTaskMap.values().forEach(t -> t.addDependentTask(backupPreparaTask));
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
		// Same framing as the DPC redeploy: prepare-env first, then uploads, then the group tasks,
		// then the optional backup-set cleanup, and the revert task last.
		List<ITask> returnTasks = new ArrayList<ITask>();
		backupPreparaTask.setTaskLevel(0);
		returnTasks.add(backupPreparaTask);
		returnTasks.addAll(uploadDmServerTaskMap.values());
		returnTasks.addAll(raftTasks);
		if (MiscUtil.isNotEmpty(deleteBackupsetTask.getTargetMainframe())) {
			deleteBackupsetTask.setTaskLevel(0);
			returnTasks.add(deleteBackupsetTask);
		}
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
		// Builds a fresh DPC deployment group by group. Several values carry across groups: the MP
		// registration task, the MP, BP and SP start lists, and dependRegEpTaskList, the tasks
		// that must wait for registration and for MP starts. Each replica gets a level-0 tip and
		// level-1 work: dminit, mp.ini, optional backup or restore, dm.ini, dmarch.ini, service
		// and start. Users and tablespaces are created at the end, after every start.
		List<ITask> returnTasks = new ArrayList<ITask>();
		
		List<BaseDeployTask> baseTaskList = null;
		int taskLevel = 0;
		String dataFileBakZipPath =  new StringBuilder(String.valueOf(tempDir)).append(SystemUtil.FILE_SEPARATOR).append(metaData.getDeployId()).append(SystemUtil.FILE_SEPARATOR).append("bak").append(SystemUtil.FILE_SEPARATOR).toString();
		DeployDpcAddEpTask regEpTask = null;//注册任务;
		BaseDeployTask mpReparedRaftDataTask = null;//MP准备数据文件;
		List<DeployRaftStartEpTask> startMpTaskList = new ArrayList<DeployRaftStartEpTask>();
		List<DeployRaftStartEpTask> startBpTaskList = new ArrayList<DeployRaftStartEpTask>();
		List<DeployRaftStartEpTask> startSpTaskList = new ArrayList<DeployRaftStartEpTask>();
		List<BaseDeployTask> dependRegEpTaskList = new ArrayList<BaseDeployTask>();
		Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = BaseRedeployTaskGenerator.createUploadDmServerTaskMap(metaData);
		returnTasks.addAll(uploadDmServerTaskMap.values());
		for(DeployRaft raft: metaData.getDeployGroupList()) {
			taskLevel = 0;
			String raftName = raft.getName();
			baseTaskList = new ArrayList<BaseDeployTask>();
			List<DeployRaftEp> epList = raft.getAddEpList();
			// The primary is the first non-shadow added endpoint; its start task is created before
			// the replica loop so every other replica can wait on it.
			DeployRaftEp primaryEp  = MiscUtil.findFirstObj(epList, ep -> !ep.isShadow());
			DeployRaftStartEpTask primaryStartDmServerTask = new DeployRaftStartEpTask((DeployDpcEp)primaryEp);
			// MP groups back up to the file named from the literal "MP" and all other groups to
			// one named from their group name; the restores below build the same names, so the
			// path the primary writes is the path the replicas read.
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
				// The replica tip waits on every upload task in the map, not just the one for its
				// own IP.
				taskLevel = 0;
				DeployTipTask configEpTask = new DeployTipTask(deployEp);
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
				// In a multi-replica BP group the primary prepares its data after every MP start
				// seen so far, the registration and its own mp.ini, and joins dependRegEpTaskList
				// so that a registration or MP start created later also gates it; then it backs
				// up, and each other replica restores after its mp.ini and that backup.
				if(deployEp.isEpType(BaseDeployEp.EpType.BP) && epList.size() > 1) {
					if (deployEp.equals(primaryEp)) {
						DeployPreparedRaftDataTask preparedRaftDataTask = new DeployPreparedRaftDataTask(deployEp, true);//第一个BP准备数据文件;
						preparedRaftDataTask.setTaskLevel(taskLevel);
						for(DeployRaftStartEpTask startMpTask : startMpTaskList)
							preparedRaftDataTask.addDependentTask(startMpTask);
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
						backupOrRestoreTask = new DeployRestoreDbByRmanTask(deployEp, new StringBuilder(dataFileBakZipPath).append(getBakFileName("MP")).toString());
						backupOrRestoreTask.setTaskLevel(taskLevel);
						backupOrRestoreTask.addDependentTask(mpIniConfigTask);
						backupOrRestoreTask.addDependentTask(backupRaftDataTask);
						baseTaskList.add(backupOrRestoreTask);
					}
				}
				
				// dm.ini waits on dminit, mp.ini and the backup or restore, which may be null when
				// the replica takes no data copy.
				DeployDmIniConfigTask dmIniConfigTask = new DeployDmIniConfigTask(deployEp, deployEp.getIni().getKeyValues(deployEp, true));
				dmIniConfigTask.setTaskLevel(taskLevel);
				dmIniConfigTask.addDependentTask(dbInitTask);
				dmIniConfigTask.addDependentTask(mpIniConfigTask);
				dmIniConfigTask.addDependentTask(backupOrRestoreTask);//等待数据文件准备好
				baseTaskList.add(dmIniConfigTask);
				DeploySubIniConifgTask dmArchIniConfigTask = null;
				// Only MP and BP replicas get a dmarch.ini; SP replicas have none.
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
				// BP and SP starts, and MP starts in a multi-MP deployment, join
				// dependRegEpTaskList so that a later MP start or registration gates them.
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
				
				// For an MP start: in a single-MP deployment the first MP start creates the
				// registration, which waits on that start; then every task in dependRegEpTaskList
				// except MP starts waits on this MP start. Example: with group order BP then MP,
				// the BP start entered dependRegEpTaskList first and gains both the registration
				// and the MP start as dependencies here.
				if (deployEp.isEpType(BaseDeployEp.EpType.MP)) {//其它EP的注册相关任务依赖MP的启动任务;
					startMpTaskList.add(startDmServerTask);
					if (regEpTask == null && metaData.getMpList().size() == 1) {//只有1个MP的情况，跟随第一个启动任务一齐注册;
						regEpTask = createDpcRegEpTask((DeployMP)deployEp, taskLevel, startDmServerTask, dependRegEpTaskList);
						baseTaskList.add(regEpTask);
					}
					for(BaseDeployTask task: dependRegEpTaskList) {
						if (startMpTaskList.contains(task))
							continue;
						task.addDependentTask(startDmServerTask);
					}
				} else {
					// A BP or SP start waits on every MP start and the registration known so far;
					// existing SP starts wait on a new BP start, and a new SP start waits on
					// existing BP starts, so BP starts precede SP starts in either group order.
					for (BaseDeployTask task: startMpTaskList) {
						startDmServerTask.addDependentTask(task);
					}
					startDmServerTask.addDependentTask(regEpTask);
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
		// When some tenant has users to add, user creation waits on every replica start task in
		// the list.
		DeployDpcCreateUsersTask createUsersTask = null;
		if (MiscUtil.existObj(metaData.getTenants(), t -> MiscUtil.isNotEmpty(t.getAddUsers()))) {
			createUsersTask = new DeployDpcCreateUsersTask(metaData);
			createUsersTask.setTaskLevel(0);
			createUsersTask.addDependentTasks(MiscUtil.filter(returnTasks, t -> t instanceof DeployRaftStartEpTask));
			returnTasks.add(createUsersTask);
		}
		// Tablespace creation waits on the users task, which is null when no users are added, and
		// on every replica start task.
		if (metaData.isNeedCreateTs()) {
			DeployDpcCreateTsTask createTsTask = new DeployDpcCreateTsTask(metaData);
			createTsTask.setTaskLevel(0);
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

    /**
     * Builds the non-RAFT deployment for each mainframe that has added endpoints: one upload task
     * per mainframe, then per endpoint a level-0 tip and level-1 init, data, ini, service and
     * start tasks.
     */
    private List<ITask> createDefaultTasks(DeployMetaData metaData) {
        List<ITask> returnList = new ArrayList<>();
        int taskLevel = 0;

        // Shared across mainframes: for a non-DB request the first endpoint overall prepares the
        // data zip and every later endpoint copies it, waiting on that preparation; for a DB
        // request neither task is created.
        boolean isDataEp = true;
        DeployPreparedDataTask prepredDataTask = null;
        String localDataFileZipPath = this.tempDir + SystemUtil.FILE_SEPARATOR + metaData.getDeployId()
                + SystemUtil.FILE_SEPARATOR + "datafile" + SystemUtil.FILE_SEPARATOR + "datafile.zip";

        for (DeployMainframe mainframe : metaData.getDeployMainframes()) {
            taskLevel = 0;
            List<? extends BaseDeployEp> epList = metaData.getAddEps(mainframe.getOuterIp());
            if (MiscUtil.isEmpty(epList)) {
                continue;
            }
            // With an existing bin path the upload task is built without zip, key file or SSL
            // directory; otherwise it carries the zip mapped to the mainframe's outer IP.
            DeployUploadDmServerTask deployDmServerFileTask = StringUtil.isEmpty(mainframe.getExistBinPath()) ? new DeployUploadDmServerTask(mainframe, metaData.isRedeploy(),
                    (String) metaData.getOsServerZipMap().get(mainframe.getOuterIp()),
                    metaData.getKeyFile(), metaData.getSslDir()) : new DeployUploadDmServerTask(mainframe, metaData.isRedeploy());
            deployDmServerFileTask.setTaskLevel(taskLevel);
            returnList.add(deployDmServerFileTask);

            for (BaseDeployEp deployEp : epList) {
                deployDmServerFileTask.addEpDeployPath(deployEp.getDeployPath());
                taskLevel = 0;

                DeployTipTask configEpTask = new DeployTipTask("配置实例" + deployEp.getDisplayName(false, false, true, true));
                configEpTask.addDependentTask(deployDmServerFileTask);
                configEpTask.setTaskLevel(taskLevel);
                returnList.add(configEpTask);
                taskLevel++;

                BaseDeployTask dbInitTask = new DeployRemoteInitDbTask((DeployDmServer) deployEp);
                dbInitTask.addDependentTask(configEpTask);
                dbInitTask.setTaskLevel(taskLevel);
                returnList.add(dbInitTask);

                DeployRestoreDbByRmanTask restoreDbTask = null;
                DeployCopyDataFileTask copyDataFileTask = null;
                if (!metaData.isDb()) {
                    if (isDataEp) {
                        prepredDataTask = new DeployPreparedDataTask((DeployDmServer) deployEp, localDataFileZipPath);
                        prepredDataTask.addDependentTask(dbInitTask);
                        prepredDataTask.setTaskLevel(taskLevel);
                        returnList.add(prepredDataTask);
                        isDataEp = false;
                    } else {
                        copyDataFileTask = new DeployCopyDataFileTask((DeployDmServer) deployEp, localDataFileZipPath);
                        copyDataFileTask.addDependentTask(dbInitTask);
                        copyDataFileTask.addDependentTask(prepredDataTask);
                        copyDataFileTask.setTaskLevel(taskLevel);
                        returnList.add(copyDataFileTask);
                    }
                }

                DeployDmIniConfigTask dmIniConfigTask = new DeployDmIniConfigTask((DeployDmServer) deployEp,
                        deployEp.getIni().getKeyValues(deployEp, true));
                dmIniConfigTask.setTaskLevel(taskLevel);
                dmIniConfigTask.addDependentTask(dbInitTask);
                dmIniConfigTask.addDependentTask(prepredDataTask);
                dmIniConfigTask.addDependentTask(copyDataFileTask);
                dmIniConfigTask.addDependentTask(restoreDbTask);
                returnList.add(dmIniConfigTask);

                DeploySubIniConifgTask dmMalIniConfigTask = null;
                // MPP clusters also write dmmal.ini and the MPP ini, each waiting on dm.ini.
                if (metaData.isMpp()) {
                    dmMalIniConfigTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMMAL.getIniName(), metaData.getCommonDmMalIni().getKeyValues(deployEp, true));
                    dmMalIniConfigTask.setTaskLevel(taskLevel);
                    dmMalIniConfigTask.addDependentTask(dmIniConfigTask);
                    returnList.add(dmMalIniConfigTask);
                }

                DeploySubIniConifgTask dmArchIniTask = null;
                if (metaData.isConfigArch()) {
                    dmArchIniTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMARCH.getIniName(), ((DeployDmServer) deployEp).getDmArchIni().getKeyValues(deployEp, true));
                    dmArchIniTask.setTaskLevel(taskLevel);
                    dmArchIniTask.addDependentTask(dmIniConfigTask);
                    returnList.add(dmArchIniTask);
                }

                DeploySubIniConifgTask dmTimerIniTask = null;
                if (((DeployEp) deployEp).hasTimerIni()) {
                    dmTimerIniTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMTIMER.getIniName(), ((DeployEp) deployEp).getDmTimerIniKeyValues());
                    dmTimerIniTask.setTaskLevel(taskLevel);
                    dmTimerIniTask.addDependentTask(dmIniConfigTask);
                    returnList.add(dmTimerIniTask);
                }

                DeploySubIniConifgTask dmMppIniTask = null;
                if (metaData.isMpp()) {
                    dmMppIniTask = new DeployDmMppIniConfigTask((DeployEp) deployEp, metaData.getMppIniKeyValues(), true);
                    dmMppIniTask.setTaskLevel(taskLevel);
                    dmMppIniTask.addDependentTask(dmIniConfigTask);
                    returnList.add(dmMppIniTask);
                }

                DeployRegServiceTask dmServerServiceTask = null;
                if (metaData.isDeployAsService()) {
                    dmServerServiceTask = new DeployRegServiceTask(mainframe, deployEp.getEpService(), deployEp.getBinPath(), "DB", deployEp.getProcessParams());
                    dmServerServiceTask.setTaskLevel(taskLevel);
                    dmServerServiceTask.addDependentTask(dmIniConfigTask);
                    returnList.add(dmServerServiceTask);
                }

                // The start waits on every data and ini step above; the optional ones may be null
                // for this endpoint.
                DeployStartDmServerTask startDmServerTask = new DeployStartDmServerTask((DeployDmServer) deployEp);
                startDmServerTask.setTaskLevel(taskLevel);
                startDmServerTask.addDependentTask(prepredDataTask);
                startDmServerTask.addDependentTask(copyDataFileTask);
                startDmServerTask.addDependentTask(dmIniConfigTask);
                startDmServerTask.addDependentTask(dmMalIniConfigTask);
                startDmServerTask.addDependentTask(dmArchIniTask);
                startDmServerTask.addDependentTask(dmTimerIniTask);
                startDmServerTask.addDependentTask(dmMppIniTask);
                startDmServerTask.addDependentTask(dmServerServiceTask);
                returnList.add(startDmServerTask);
            }

            // For service deployments each mainframe also registers one AP service at level 0,
            // waiting only on that mainframe's upload task.
            if (metaData.isDeployAsService()) {
                returnList.add(createApServiceTask(metaData, mainframe, 0, new ArrayList<>(Arrays.asList(deployDmServerFileTask))));
            }
        }
        return returnList;
    }

    /**
     * MCOPY deployment: the first non-shadow endpoint across all mainframes is the primary. Its
     * start task and its backup, named from the deploy name, are created before the loops, so
     * replicas on any mainframe and in any order can restore from that backup and start after the
     * primary.
     */
    private List<ITask> createMcopyTasks(DeployMcopyMetaData metaData) {
        List<ITask> baseTaskList = new ArrayList<ITask>();

        // 主库生成备份数据的任务
        String dataFileBakZipPath = this.tempDir + SystemUtil.FILE_SEPARATOR + metaData.getDeployId()
                + SystemUtil.FILE_SEPARATOR + "bak" + SystemUtil.FILE_SEPARATOR;
        DeployRaftEp primaryEp = (DeployRaftEp) MiscUtil.findFirstObj(metaData.getAddEps(), ep -> !ep.isShadow());
        DeployStartDmServerTask primaryStartDmServerTask = new DeployStartDmServerTask(primaryEp);
        DeployBackupDbByRmanTask backupTask = new DeployBackupDbByRmanTask(primaryEp, dataFileBakZipPath + getBakFileName(metaData.getDeployName()), metaData, false);
        int taskLevel = 0;
        for (DeployMainframe mainframe : metaData.getDeployMainframes()) {
            taskLevel = 0;
            List<DeployRaftEp> epList = metaData.getAddEps(mainframe.getOuterIp());
            if (MiscUtil.isEmpty(epList)) {
                continue;
            }

            DeployUploadDmServerTask uploadDmServerTask = StringUtil.isEmpty(mainframe.getExistBinPath()) ? new DeployUploadDmServerTask(mainframe, metaData.isRedeploy(),
                    (String) metaData.getOsServerZipMap().get(mainframe.getOuterIp()),
                    metaData.getKeyFile(), metaData.getSslDir()) : new DeployUploadDmServerTask(mainframe, metaData.isRedeploy());
            baseTaskList.add(uploadDmServerTask);

            for (DeployRaftEp deployEp : epList) {
                uploadDmServerTask.addEpDeployPath(deployEp.getDeployPath());
                if (metaData.isIndependentBin()) {
                    uploadDmServerTask.addEpBinPath(deployEp.getBinPath());
                }
                taskLevel = 0;
                DeployTipTask configEpTask = new DeployTipTask(deployEp);
                configEpTask.addDependentTask(uploadDmServerTask);
                configEpTask.setTaskLevel(taskLevel);
                baseTaskList.add(configEpTask);
                taskLevel++;

                BaseDeployTask dbInitTask = new DeployRemoteInitDbTask(deployEp);
                dbInitTask.addDependentTask(configEpTask);
                dbInitTask.setTaskLevel(taskLevel);
                baseTaskList.add(dbInitTask);

                BaseDeployTask backupOrRestoreTask = null;
                // The primary prepares its data after dminit and then backs up; each other replica
                // restores once the backup is done. dm.ini and dmarch.ini wait on dminit and on
                // the backup or restore.
                if (deployEp.equals(primaryEp))  {
                    // 主库生成备份数据
                    DeployPreparedRaftDataTask preparedRaftDataTask = new DeployPreparedRaftDataTask(deployEp, true);
                    preparedRaftDataTask.setTaskLevel(taskLevel);
                    preparedRaftDataTask.addDependentTask(dbInitTask);
                    baseTaskList.add(preparedRaftDataTask);
                    backupOrRestoreTask = backupTask;
                    backupOrRestoreTask.setTaskLevel(taskLevel);
                    backupOrRestoreTask.addDependentTask(preparedRaftDataTask);
                    baseTaskList.add(backupOrRestoreTask);
                } else {
                    // 其他库从主库恢复备份的数据
                    backupOrRestoreTask = new DeployRestoreDbByRmanTask(deployEp, dataFileBakZipPath + getBakFileName(metaData.getDeployName()));
                    backupOrRestoreTask.setTaskLevel(taskLevel);
                    backupOrRestoreTask.addDependentTask(backupTask);
                    baseTaskList.add(backupOrRestoreTask);
                }


                DeployDmIniConfigTask dmIniConfigTask = new DeployDmIniConfigTask(deployEp, deployEp.getIni().getKeyValues(deployEp, true));
                dmIniConfigTask.setTaskLevel(taskLevel);
                dmIniConfigTask.addDependentTask(dbInitTask);
                dmIniConfigTask.addDependentTask(backupOrRestoreTask);
                baseTaskList.add(dmIniConfigTask);

                DeploySubIniConifgTask dmArchIniConfigTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMARCH.getIniName(), deployEp.getDmArchIni().getKeyValues(deployEp, true));
                dmArchIniConfigTask.setTaskLevel(taskLevel);
                dmArchIniConfigTask.addDependentTask(dbInitTask);
                dmArchIniConfigTask.addDependentTask(backupOrRestoreTask);
                baseTaskList.add(dmArchIniConfigTask);

                DeployRegServiceTask dmServerServiceTask = null;
                if (metaData.isDeployAsService()) {
                    dmServerServiceTask = new DeployRegServiceTask(mainframe, deployEp.getEpService(), deployEp.getBinPath(), "DB", deployEp.getProcessParams());
                    dmServerServiceTask.setTaskLevel(taskLevel);
                    dmServerServiceTask.addDependentTask(dmIniConfigTask);
                    baseTaskList.add(dmServerServiceTask);
                }

                DeployStartDmServerTask startDmServerTask;
                // A non-primary start waits on the primary's start task as well as on its own data
                // and ini steps.
                if (deployEp.equals(primaryEp)) {
                    startDmServerTask = primaryStartDmServerTask;
                } else {
                    startDmServerTask = new DeployStartDmServerTask(deployEp);
                    startDmServerTask.addDependentTask(primaryStartDmServerTask);
                }
                startDmServerTask.setTaskLevel(taskLevel);
                startDmServerTask.addDependentTask(backupOrRestoreTask);
                startDmServerTask.addDependentTask(dmIniConfigTask);
                startDmServerTask.addDependentTask(dmArchIniConfigTask);
                startDmServerTask.addDependentTask(dmServerServiceTask);
                baseTaskList.add(startDmServerTask);
            }
        }
        return baseTaskList;
    }

    /**
     * Group monitor deployment: per mainframe one upload task, then per monitor a level-0 tip and
     * at level 1 the ini write, one online-log init per group node when the monitor is
     * multi-group, an optional service registration and a start that waits on the ini, every log
     * init and the service.
     */
    private List<ITask> createDmGrpMonTasks(DeployDmGrpMonMetaData metaData) {
        List<ITask> returnTasks = new ArrayList<>();
        for (DeployMainframe mainframe : metaData.getDeployMainframes()) {
            List<DeployDmGroupMonitor> epList = metaData.getAddEps(mainframe.getOuterIp());
            if (MiscUtil.isEmpty(epList)) {
                continue;
            }

            DeployUploadDmServerTask uploadDmServerTask = StringUtil.isEmpty(mainframe.getExistBinPath()) ? new DeployUploadDmServerTask(mainframe, metaData.isRedeploy(),
                    (String) metaData.getOsServerZipMap().get(mainframe.getOuterIp()),
                    metaData.getKeyFile(), metaData.getSslDir()) : new DeployUploadDmServerTask(mainframe, metaData.isRedeploy());
            returnTasks.add(uploadDmServerTask);

            for (DeployDmGroupMonitor groupMonitor : epList) {
                uploadDmServerTask.addEpDeployPath(groupMonitor.getDeployPath());
                DeployTipTask configDmGrpMonTask = new DeployTipTask("配置组监视器实例" + groupMonitor.getInstName());
                configDmGrpMonTask.addDependentTask(uploadDmServerTask);
                configDmGrpMonTask.setTaskLevel(0);
                returnTasks.add(configDmGrpMonTask);

                DeploySubIniConifgTask dmGrpMonIniConfigTask = new DeployDmMonitorIniConfigTask(groupMonitor);
                dmGrpMonIniConfigTask.addDependentTask(configDmGrpMonTask);
                dmGrpMonIniConfigTask.setTaskLevel(1);
                returnTasks.add(dmGrpMonIniConfigTask);

                List<DeployDmMonitorInitOnlineLogTask> initOnlineLogTasks = new ArrayList<>();
                DmGrpMonIni dmGrpMonIni = groupMonitor.getIni();
                if (groupMonitor.isMulti()) {
                    for (DmGrpMonIniGrpNode grpNode : dmGrpMonIni.getGrpNodeList()) {
                        DeployDmMonitorInitOnlineLogTask initOnlineLogTask = new DeployDmMonitorInitOnlineLogTask(grpNode);
                        initOnlineLogTask.setTaskLevel(1);
                        initOnlineLogTask.addDependentTask(dmGrpMonIniConfigTask);
                        initOnlineLogTasks.add(initOnlineLogTask);
                        returnTasks.add(initOnlineLogTask);
                    }
                }

                DeployRegServiceTask dmGrpMonServiceTask = null;
                if (metaData.isDeployAsService()) {
                    dmGrpMonServiceTask = new DeployRegServiceTask(mainframe, groupMonitor.getEpService(), groupMonitor.getBinPath(), "GRPMON", groupMonitor.getProcessParams());
                    dmGrpMonServiceTask.setTaskLevel(1);
                    dmGrpMonServiceTask.addDependentTask(dmGrpMonIniConfigTask);
                    returnTasks.add(dmGrpMonServiceTask);
                }

                DeployStartDmGroupMonitorTask startDmGroMonTask = new DeployStartDmGroupMonitorTask(groupMonitor);
                startDmGroMonTask.setTaskLevel(1);
                startDmGroMonTask.addDependentTask(dmGrpMonIniConfigTask);
                startDmGroMonTask.addDependentTasks(initOnlineLogTasks);
                startDmGroMonTask.addDependentTask(dmGrpMonServiceTask);
                returnTasks.add(startDmGroMonTask);
            }
        }

        return returnTasks;
    }

    private List<ITask> createRedeployDwTasks(DeployMetaData metaData) {
        return new RedeployDwTaskGenerator(metaData).createRedeployDwTasks();
    }

	/** 创建重部署DSC任务集合*/
	private List<ITask> createRedeployDscTasks(DeployDscMetaData metaData){
		// DSC redeploy in three parts: extending the cluster with new nodes, rebuilding selected
		// nodes, and adding, deleting or rebuilding CSS monitors. The parts are not linked to each
		// other here; they share only the upload map, whose values head the returned list.
		List<ITask> returnTasks = new ArrayList<>();
		List<ITask> addDscEpTasks = new ArrayList<>();
		List<ITask> rebuildTasks = new ArrayList<>();
		Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = BaseRedeployTaskGenerator.createUploadDmServerTaskMap(metaData);
		// (1) 添加集群节点
		List<DeployDscEp> addDscEpList = metaData.getAddDmServers();
		if(MiscUtil.isNotEmpty(addDscEpList)) {
			// Path of the dmcssm.ini passed to node extension, tempDir/<deployId>/dmcssm.ini.
			String cssmIniPath = new StringBuilder(String.valueOf(tempDir)).append(SystemUtil.FILE_SEPARATOR).append(metaData.getDeployId())
					.append(SystemUtil.FILE_SEPARATOR).append("dmcssm.ini").toString();
			// The last existing DSC endpoint is the source every new node copies its configuration
			// from.
			List<? extends BaseDeployEp> existEps = MiscUtil.filter(metaData.getExistEps(false), ep->ep.isEpType(BaseDeployEp.EpType.DSC));
			DeployDscEp existEp = (DeployDscEp)existEps.get(existEps.size() - 1);
			DeployTipTask addEpsTipTask = new DeployTipTask("动态扩展节点");
			addEpsTipTask.setTaskLevel(0);
			addDscEpTasks.add(addEpsTipTask);
			// (1-1) 更新ini配置文件
			RedeployDscUpdateIniTask updateIniTask = new RedeployDscUpdateIniTask(metaData);
			// Extension chain: each new node's log file is added after all uploads, then the ini
			// is updated, then each new node copies configuration from the existing node, then the
			// DCR disk is updated for the first added node, then the nodes are extended; CSS, ASM,
			// service and DB start on each new node only after that.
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
				addEpsTipTask.addDependentTask(addEpTipTask);
				addDscEpTasks.add(addEpTipTask);
				RedeployDscAddLogFileTask addLogFileTask = new RedeployDscAddLogFileTask(addEp, metaData);
				addLogFileTask.setTaskLevel(2);
				addLogFileTask.addDependentTasks(uploadDmServerTaskMap.values());
				// The ini update waits on every new node's log file task, so it runs once all of
				// them are done.
				updateIniTask.addDependentTask(addLogFileTask);
				addDscEpTasks.add(addLogFileTask);
				// 拷贝配置文件
				RedeployDscCopyConfFileTask copyConfFileTask = new RedeployDscCopyConfFileTask(existEp, addEp);
	 			copyConfFileTask.setTaskLevel(2);
				copyConfFileTask.addDependentTask(updateIniTask);
				// The DCR disk update likewise waits for every new node's configuration copy.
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
				startDmServerTask.addDependentTask(regDmServerServiceTask);
				startDmServerTask.addDependentTask(startDmasmsvrTask);
				startDmServerTasks.add(startDmServerTask);
				addEpTipTask.addDependentTask(startDmServerTask);
				addDscEpTasks.add(startDmServerTask);
			}
			// (1-4) 重启已有的DMCSSM
			RedeployRestartEpTask restartEpTask = new RedeployRestartEpTask(metaData.getExistDmCssms(), metaData.getHttpUrl(), false);
			// Existing CSS monitors are restarted only after every new node's DB start.
			restartEpTask.setTaskLevel(1);
			restartEpTask.addDependentTasks(startDmServerTasks);
			addDscEpTasks.add(restartEpTask);
		}
		// (2) 重建集群节点
		List<DeployDscEp> rebuildEps = metaData.getDeployDscVirtualEp().getOperateDmServerList();
		if(MiscUtil.isNotEmpty(rebuildEps)) {
			DeployTipTask rebuildEpsTipTask = new DeployTipTask("重建实例");
			rebuildEpsTipTask.setTaskLevel(0);
			rebuildTasks.add(rebuildEpsTipTask);
			// The rebuild call passes a null group, prepare task, backup-set path and cleanup
			// task; the rebuild builder reads the group and cleanup task only in its restore
			// branch, which it skips for DSC.
			for(DeployDscEp rebuildEp : rebuildEps) {
				List<ITask> rebuildEpTasks = createRedeployGroupRebuildEpTasks(rebuildEp, null, metaData,
						1,  uploadDmServerTaskMap, null, null, null);
				rebuildEpsTipTask.addDependentTask(rebuildEpTasks.get(0));
				rebuildTasks.addAll(rebuildEpTasks);
			}
		}
		// (3) 增加删除重建DMCSSM
		List<ITask> cssmTasks = new ArrayList<>();
		// CSS monitor changes come from the virtual endpoint's CSSM raft: added, deleted and
		// operated monitors, all at level 0.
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
		// Fresh DSC deployment. The first node creates the shared ASM init, disk group creation
		// and database init; the other nodes copy the configuration bundle that init produced. One
		// start task covers every node and waits on each node's configuration and service tasks.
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
			// One upload task per outer IP, created on first sight; the CSS monitor builder below
			// receives the same map.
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
				// The ASM init is created with the first node, and every node's dmasvrmal.ini and
				// dmdcr.ini wait on it.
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
			// Disk group creation, created with the first node, waits on every node's ASM start,
			// so it runs once all ASM servers have started.
			createDiskGroupTask.addDependentTask(startDmasmsvrTask);
			// 第一个节点初始化数据库,其余节点拷贝配置文件
			DeployCopyConfFileTask copyConfFileTask = null;
			// The first node initialises the database after disk group creation, listing the other
			// nodes; each other node copies <localConfPath>/<epConfPathName>.zip from the first
			// node after the init. Example: for N1, N2, N3, N1 runs the init and N2 and N3 each
			// copy their own zip.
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
			dmIniConfigTask.addDependentTask(initRacDbTask);
			dmIniConfigTask.addDependentTask(copyConfFileTask);
			// Each node's dm.ini, dmmal.ini, optional dmarch.ini and service become dependencies
			// of the single start task.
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
			if(metaData.isDeployAsService()){
				regDmServerServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getEpService(), deployEp.getBinPath(), "DB",
						deployEp.getProcessParams(), deployEp.getAsm().getEpService());
				regDmServerServiceTask.setTaskLevel(taskLevel + 1);
				regDmServerServiceTask.addDependentTask(dmIniConfigTask);
				regDmServerServiceTask.addDependentTask(dmMalIniConfigTask);
				regDmServerServiceTask.addDependentTask(dmArchIniConfigTask);
				startDmServerTask.addDependentTask(regDmServerServiceTask);
				dscEpTaskList.add(regDmServerServiceTask);
			}
		}
		// The shared start task gets level 0, since taskLevel is never changed in this method, and
		// is added after all node tasks.
		startDmServerTask.setTaskLevel(taskLevel);
		dscEpTaskList.add(startDmServerTask);
		// CSSM单独生成
		List<ITask> cssmTaskList = new ArrayList<>();
		for(DeployDmCssMonitor cssm: metaData.getAddDmCssms()){
			cssmTaskList.addAll(RedeployDmCssmTaskGenerator.createAddDmCssmTaskList(cssm, taskLevel, uploadDmServerTaskMap));
		}
		allTask.addAll(uploadDmServerTaskMap.values());
		allTask.addAll(dscEpTaskList);
		allTask.addAll(cssmTaskList);
		return allTask;
	}

	/**
	 * DW deployment per used mainframe. One backup task is shared by the whole request: the first
	 * DSC instance met creates a RAC backup at once, otherwise the first plain endpoint becomes
	 * the source after its ini files are written. Later plain endpoints restore after their own
	 * init, and other DSC instances restore once all their servers are configured. Per-instance
	 * DSC tasks live in racDeployTasksMap and the shared DSC start tasks in startDscTaskMap, both
	 * keyed by instance name.
	 */
	private List<ITask> createDwTasks(DeployMetaData metaData) {
		List<ITask> returnTasks = new ArrayList<>();
		int taskLevel = 0;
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
			if (StringUtil.isEmpty(mainframe.getExistBinPath())) {
				uploadDmServerTask = new DeployUploadDmServerTask(mainframe, metaData.isRedeploy(), (String) metaData.getOsServerZipMap().get(mainframe.getOuterIp()), metaData.getKeyFile(), metaData.getSslDir());
			} else {
				uploadDmServerTask = new DeployUploadDmServerTask(mainframe, metaData.isRedeploy());
			}

			// The upload map is filled per mainframe and handed to the CSS monitor and monitor
			// builders at the end of each mainframe.
			uploadDmServerTaskMap.put(mainframe.getOuterIp(), uploadDmServerTask);
			baseTaskList.add(uploadDmServerTask);
			// Endpoints are grouped by the watcher they share; each group gets one watcher start
			// task, which waits on every DB start of the group.
			List<List<DeployEp>> watcherPsEps = mainframe.getWatcherPsEps();
			DeployDscVirtualEp virtualEp = null;
			DeployDscMetaData dscMetaData = null;
			DeployDscTasks dscTasks = null;
			// ASM inits of this mainframe: each new one waits on every earlier one, so ASM inits
			// on one mainframe run one at a time.
			List<DeployDscAsmInitTask> asmInitTasks = new ArrayList<>();

			for (List<DeployEp> eps : watcherPsEps) {
				taskLevel = 0;
				DeployStartDmWatcherTask startDmWatcherTask = new DeployStartDmWatcherTask(eps);
				DeployRemoteInitDbTask remoteDbInitTask = null;

				for (DeployEp deployEp : eps) {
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

						String racLocalConfPath = this.tempDir + SystemUtil.FILE_SEPARATOR + metaData.getDeployId() + SystemUtil.FILE_SEPARATOR + virtualEp.getInstName() + SystemUtil.FILE_SEPARATOR + "conf";
						taskLevel = 1;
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
						DeployStartDmcssTask startDmcssTask = this.createStartDmCssTask(dscMetaData, (DeployDscEp) deployEp, baseTaskList, taskLevel, Collections.singletonList(dmdcrIniConfigTask));
						DeployStartDmasmsvrTask startDmasmsvrTask = this.createStartDmAsmTask(dscMetaData, (DeployDscEp) deployEp, baseTaskList, taskLevel, dmasvrmalIniConfigTask, startDmcssTask);
						if (dscTasks.getRacCreateDiskGroupTask() == null) {
							DeployCreateDiskGroupTask createDiskGroupTask = new DeployCreateDiskGroupTask((DeployDscEp) deployEp);
							createDiskGroupTask.setTaskLevel(taskLevel);
							baseTaskList.add(createDiskGroupTask);
							dscTasks.setRacCreateDiskGroupTask(createDiskGroupTask);
						}

						dscTasks.getRacCreateDiskGroupTask().addDependentTask(startDmasmsvrTask);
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

						// racDataPrepareEpCount counts processed servers of the instance. When it
						// reaches the server count of a restoring instance, the restore waits on
						// every copy task and on the backup and is added. Example: a 2-server
						// instance reaches the count on its second server, after that server's
						// copy task exists.
						dscTasks.setRacDataPrepareEpCount(dscTasks.getRacDataPrepareEpCount().intValue() + 1);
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
						// A plain endpoint restores only if a backup source already exists.
						// Example, with no DSC instance before them: for plain A, B, C in that
						// order, A is initialised and backs up after its ini files, and B and C
						// each restore after their own init and A's backup.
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
					// For the source DSC instance, once all its servers are counted the data
					// preparation waits on every copy, dm.ini and dmarch.ini task of the instance,
					// and the RAC backup created earlier waits on it and is only now put in the
					// list.
					if (deployEp instanceof DeployDscEp) {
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
					// For the MPP backup source the full dmarch.ini is written after the backup,
					// and the start below waits on it.
					if (metaData.isMpp() && needReConfigDmarch) {
						mppDmarchIniTask = new DeploySubIniConifgTask(deployEp, INI.IniType.DMARCH.getIniName(), deployEp.getDmArchIni().getKeyValues(deployEp, true));
						mppDmarchIniTask.setTaskLevel(taskLevel);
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

						// The shared DSC start is put in the list only when the instance's last
						// server is processed, but every server's tasks are added to it as
						// dependencies.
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
					// DSC servers wait on their instance's RAC backup, which is null for restoring
					// instances; plain endpoints wait on the shared backup.
					startDmServerTask.addDependentTask(deployEp instanceof DeployDscEp ? dscTasks.getRacBackupDbTask() : backupDbTask);
					startDmServerTask.addDependentTask(dmTimerIniTask);
					startDmServerTask.addDependentTask(mppDmarchIniTask);
					startDmServerTask.addDependentTask(dmServerServiceTask);
					startDmWatcherTask.addDependentTask(startDmServerTask);
				}

				taskLevel = 0;
				// Each watcher group gets a level-0 tip named after the first endpoint's watcher;
				// the ini write and optional service sit at level 1, and the watcher start waits
				// on them and on every DB start of the group.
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

			// CSS monitors and monitors placed on this mainframe are added last, at level 0.
			metaData.getAddDmCssms(mainframe.getOuterIp()).stream().forEach((cssm) -> {
				baseTaskList.addAll(RedeployDmCssmTaskGenerator.createAddDmCssmTaskList(cssm, 0, uploadDmServerTaskMap));
			});
			metaData.getAddDmMonitors(mainframe.getOuterIp()).stream().forEach((monitor) -> {
				baseTaskList.addAll(RedeployDmMonitorTaskGenerator.createAddDmMonitorTaskList(monitor, 0, uploadDmServerTaskMap));
			});
			returnTasks.addAll(baseTaskList);
		}

		return returnTasks;
	}

    /**
     * 备份文件名称
     */
    private String getBakFileName(String raftName)
    {
        // Names the backup file from the MD5 of the given name, so equal names always give equal
        // paths; that is how a primary's backup and its replicas' restores meet. Example:
        // getBakFileName("MP") returns "datafileBak_" followed by the MD5 of "MP" and ".zip".
        return new StringBuilder("datafileBak_").append(StringUtil.md5(raftName)).append(".zip").toString();
    }

    /**
     * 备份集文件名称
     */
    private String getBackupsetDirName(long executeId, String raftName)
    {
        // Backup-set directory name from the execution id and group name; example: id 42 and group
        // G1 give "datafileBak_42_G1", so ONLINE and REMOTE backups of one group in one execution
        // share it.
        return new StringBuilder("datafileBak_").append(executeId).append("_").append(raftName).toString();
    }
    
    /**
     * 创建DM_AP服务脚本注册Task
     *
     * @param mainframe 在该机器上注册服务
     * @param taskLevel Task层级
     * @param dependTasks 依赖的Task列表
     */
    private DeployRegServiceTask createApServiceTask(DeployMetaData metaData, DeployMainframe mainframe, int taskLevel, List<BaseDeployTask> dependTasks) {
        // Registers the AP service under the metadata's AP service name, using the mainframe's
        // server path and default process parameters.
        DeployRegServiceTask regDmApServiceTask = new DeployRegServiceTask(mainframe, metaData.getDmApServiceName(), mainframe.getServerPath(), "AP", new ProcessParams());
        regDmApServiceTask.setTaskLevel(taskLevel);
        regDmApServiceTask.addDependentTasks(dependTasks);
        return regDmApServiceTask;
    }

    /**
    * 创建dpc节点注册Task
    */
    private DeployDpcAddEpTask createDpcRegEpTask(DeployMP deployEp, int taskLevel, BaseDeployTask dependTask, List<BaseDeployTask> beDependTasks) {
        // The registration waits on dependTask, and every task already in beDependTasks is made to
        // wait on it. Tasks added to that list afterwards are not touched here, which is why
        // createDpcTasks also links later starts to the registration itself.
        DeployDpcAddEpTask regEpTask = new DeployDpcAddEpTask(deployEp);
        regEpTask.setTaskLevel(taskLevel);
        regEpTask.addDependentTask(dependTask);
        if (beDependTasks != null) {
            for (BaseDeployTask task : beDependTasks) {
                task.addDependentTask(regEpTask);
            }
        }
        return regEpTask;
    }
    
    /**
     * 创建dameng css服务脚本
     * @param baseTaskList 待添加的任务
     * @param taskLevel Task的层级
     * @param dependTasks 依赖任务列表
     */
    private DeployStartDmcssTask createStartDmCssTask(DeployDscMetaData metaData, DeployDscEp deployEp, List<? super BaseDeployTask> baseTaskList, int taskLevel, List<ITask> dependTasks) {
        // With service deployment the CSS registration waits on dependTasks and the start waits
        // only on that registration; without it the start waits on dependTasks directly. Both
        // tasks are appended to baseTaskList, whose wildcard type accepts a List<ITask>.
        DeployRegServiceTask regDmcssServiceTask = null;
        if (metaData.isDeployAsService()) {
            regDmcssServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getCss().getEpService(), deployEp.getBinPath(), "CSS", deployEp.getCss().getProcessParams());
            regDmcssServiceTask.setTaskLevel(taskLevel);
            regDmcssServiceTask.addDependentTasks(dependTasks);
            baseTaskList.add(regDmcssServiceTask);
        }

        DeployStartDmcssTask startDmcssTask = new DeployStartDmcssTask(deployEp);
        startDmcssTask.setTaskLevel(taskLevel);
        if (regDmcssServiceTask != null)
            startDmcssTask.addDependentTask(regDmcssServiceTask);
        else
            startDmcssTask.addDependentTasks(dependTasks);
        baseTaskList.add(startDmcssTask);
        return startDmcssTask;
    }

    /**
     * 创建启动dmasm服务任务
     * @param baseTaskList 待添加的任务
     * @param taskLevel Task的层级
     * @param dependTasks 依赖任务列表
     */
    private DeployStartDmasmsvrTask createStartDmAsmTask(DeployDscMetaData metaData, DeployDscEp deployEp, List<? super BaseDeployTask> baseTaskList, int taskLevel,
            ITask... dependTasks) {
        // Same pattern for ASM: registered as "ASMM" for mirror clusters and "ASM" otherwise, with
        // the CSS service name also passed; dependTasks is a varargs array here.
        DeployRegServiceTask regDmAsmSvrServiceTask = null;
        if (metaData.isDeployAsService()) {
            regDmAsmSvrServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getAsm().getEpService(), deployEp.getBinPath(), metaData.isMirror() ? "ASMM" : "ASM",
                    deployEp.getAsm().getProcessParams(), deployEp.getCss().getEpService());
            regDmAsmSvrServiceTask.setTaskLevel(taskLevel);
            regDmAsmSvrServiceTask.addDependentTasks(dependTasks);
            baseTaskList.add(regDmAsmSvrServiceTask);
        }
        DeployStartDmasmsvrTask startDmasmsvrTask = new DeployStartDmasmsvrTask(deployEp);
        startDmasmsvrTask.setTaskLevel(taskLevel);
        if (regDmAsmSvrServiceTask != null)
            startDmasmsvrTask.addDependentTask(regDmAsmSvrServiceTask);
        else
            startDmasmsvrTask.addDependentTasks(dependTasks);
        baseTaskList.add(startDmasmsvrTask);
        return startDmasmsvrTask;
    }

    /**
     * 完成dmwatcher服务的注册启动任务处理
     * 
     * @param baseTaskList  待添加的任务
     * @param taskLevel      Task的层级
     * @param dependTasks  依赖任务列表
     */
    private DeployStartDmWatcherTask createStartDmWatcherTask(DeployMetaData metaData, DeployEp deployEp, DeployMainframe mainframe, List<? super BaseDeployTask> baseTaskList, int taskLevel, List<ITask> dependTasks) {
        // Same pattern for the watcher; the start task covers every endpoint that shares this
        // endpoint's watcher.
        DeployRegServiceTask watcherServiceTask = null;
        if (metaData.isDeployAsService()) {
            watcherServiceTask = new DeployRegServiceTask(mainframe, deployEp.getWatcher().getEpService(), deployEp.getBinPath(), "WATCHER", deployEp.getWatcher().getProcessParams());
            watcherServiceTask.setTaskLevel(taskLevel);
            watcherServiceTask.addDependentTasks(dependTasks);
            baseTaskList.add(watcherServiceTask);
        }
        DeployStartDmWatcherTask startDmWatcherTask = new DeployStartDmWatcherTask(deployEp.getEpsBySameDmwather());
        startDmWatcherTask.setTaskLevel(taskLevel);
        if (watcherServiceTask != null)
            startDmWatcherTask.addDependentTask(watcherServiceTask);
        else
            startDmWatcherTask.addDependentTasks(dependTasks);
        baseTaskList.add(startDmWatcherTask);
        return startDmWatcherTask;
    }

    /**
     * 扩缩容时，RAFT组级别Task的调整
     * @param backupPreparaTask 备份预处理的Task
     * @param deleteBackupsetTask 删除备份集文件
     */
    private List<ITask> createRedeployAdjustRaftTasks(DeployRaft raft, DeployRaftMetaData metaData, int taskLevel,
            Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap, RedeployPrepareEnvTask backupPreparaTask,
            RedeployDeleteBackupsetTask deleteBackupsetTask) {
        // Scales a RAFT group. Added replicas are registered (DPC), restored from a prepared
        // backup, started and added as learners; the group's RAFT settings are then altered;
        // removed replicas are stopped and possibly wiped after that alteration; added shadow
        // replicas get a second, shadow-mode preparation; existing shadow replicas are restarted
        // with a rewritten dmarch.ini.
        List<ITask> adjustTasks = new ArrayList<>();
        String raftName = StringUtil.trimToEmpty(raft.getName());
        List<DeployRaftEp> existEpList = raft.getExistEpList();
        List<DeployRaftEp> addEpList = raft.getAddEpList();
        List<DeployRaftEp> delEpList = raft.getDelEpList();

        DeployTipTask adjustRaftTipTask = new DeployTipTask(new StringBuilder("调整RAFT组 ").append(raftName).toString());
        adjustRaftTipTask.setTaskLevel(taskLevel);
        adjustTasks.add(adjustRaftTipTask);

        BaseDeployTask prepareDataTask = null;
        String backupsetPath = null;
        // 扩容的情况
        if (MiscUtil.isNotEmpty(addEpList)) {
            // DPC需要注册RAFT组
            RedeployDpcRegRaftTask regRaftTask = null;
            // For DPC the registration is a RedeployDpcRegEpTask held in the base type; it waits
            // on uploads and environment preparation, and stays null for other cluster types.
            if (metaData.isDpc()) {
                regRaftTask = new RedeployDpcRegEpTask(raft, ((DeployDpcMetaData) metaData).getMpUrlList(), true);
                regRaftTask.setTaskLevel(taskLevel + 1);
                regRaftTask.addDependentTasks(uploadDmServerTaskMap.values());
                regRaftTask.addDependentTask(backupPreparaTask);
                adjustTasks.add(regRaftTask);
            }
            // ONLINE and REMOTE build a per-execution backup set directory, and UPLOAD reuses the
            // configured local path. Any other type leaves backupsetPath null.
            switch (raft.getBackup().getType()) {
                //redeploy等同deploy创建新备份集
                case ONLINE:
                case REMOTE:
                    backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                    break;
                case UPLOAD:
                    backupsetPath = raft.getBackup().getLocalBackupsetPath();
                    break;
                default:
                    break;
            }
            //增加的节点中，可能存在不同的主机，需要分别拷贝备份集
            Map<DeployMainframe, String> targetMainframe = new HashMap<>(2);
            Map<DeployMainframe, String[]> delTargetMainframe = new HashMap<>(2);
            String[] delBackupsetPath = (raft.getBackup().getType() == RedeployBackup.BackupType.ONLINE && raft.getBackup().isShareFolder()) ? new String[] { backupsetPath, raft.getBackup().getSharedFolder() } : new String[] { backupsetPath };
            // One target entry per mainframe, added by the first replica on it, so several
            // replicas on one host share one copied backup set. Example: replicas on hosts H1, H1
            // and H2 give two entries, H1 and H2. For ONLINE backups with a shared folder the
            // cleanup paths also include that folder.
            for (DeployRaftEp ep : addEpList) {
                if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                    targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                    delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
                }
            }
            // Data preparation waits on uploads, environment preparation and the DPC registration.
            prepareDataTask = BaseRedeployTaskGenerator.createPrepareDateTask(metaData, raft.getBackup(), raftName, false, addEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
            prepareDataTask.setTaskLevel(taskLevel + 1);
            prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
            prepareDataTask.addDependentTask(backupPreparaTask);
            prepareDataTask.addDependentTask(regRaftTask);
            adjustTasks.add(prepareDataTask);
        }

        List<ITask> addEpTaskList = new ArrayList<>();
        // 服务器准备：追节点参数处理，进行本地环境预处理，拷贝使用的库备份及备份集及其他必备文件
        for (DeployRaftEp addEp : addEpList) {
            // Each added replica's chain starts with its tip at index 0, which is collected for
            // the learner step.
            List<ITask> addEpTasks = createRedeployGroupAddEpTasks(addEp, metaData, raft, taskLevel + 1, uploadDmServerTaskMap, prepareDataTask, backupsetPath, false, deleteBackupsetTask);
            DeployTipTask addEpTipTask = (DeployTipTask) addEpTasks.get(0);
            addEpTaskList.add(addEpTipTask);
            adjustTasks.addAll(addEpTasks);
        }

        RedeployAddLearnerToRaftTask addLearnerTask = null;
        if (MiscUtil.isNotEmpty(addEpList)) {
            addLearnerTask = new RedeployAddLearnerToRaftTask(raft);
            addLearnerTask.setTaskLevel(taskLevel + 1);
            addLearnerTask.addDependentTasks(addEpTaskList);
            adjustTasks.add(addLearnerTask);
        }

        // 扩容以及缩容时，都调整raftep参数
        RedeployAlterRaftTask alterRaftTask = new RedeployAlterRaftTask(raft);
        // The alteration runs for growth and shrink alike; with no added replicas the learner task
        // is null.
        alterRaftTask.setTaskLevel(taskLevel + 1);
        alterRaftTask.addDependentTask(addLearnerTask);
        adjustRaftTipTask.addDependentTask(alterRaftTask);
        adjustTasks.add(alterRaftTask);

        // 删除节点
        if (MiscUtil.isNotEmpty(delEpList)) {
            // DPC需要取消注册RAFT组
            RedeployDpcRegRaftTask unRegRaftTask = null;
            if (metaData.isDpc()) {
                unRegRaftTask = new RedeployDpcRegEpTask(raft, ((DeployDpcMetaData) metaData).getMpUrlList(), false);
                unRegRaftTask.setTaskLevel(taskLevel + 1);
                unRegRaftTask.addDependentTask(alterRaftTask);
                adjustRaftTipTask.addDependentTask(unRegRaftTask);
                adjustTasks.add(unRegRaftTask);
            }
            // Each deletion waits on the alteration and the DPC unregistration, so removed
            // replicas are stopped only after the group has been altered.
            for (DeployRaftEp delEp : raft.getDelEpList()) {
                List<ITask> deleteEpTasks = createRedeployGroupDeleteEpTasks(delEp, metaData, taskLevel + 1, alterRaftTask, unRegRaftTask);
                adjustRaftTipTask.addDependentTask(deleteEpTasks.get(0));
                adjustTasks.addAll(deleteEpTasks);
            }
        }

        // Shadow replicas among the added ones get a listen-archive update after the alteration,
        // then a separate shadow-mode preparation and a conversion chain of their own; they also
        // went through the ordinary add chain above.
        List<DeployRaftEp> addShadowEpList = MiscUtil.filter(addEpList, (addEp) -> addEp.isShadow());
        if (MiscUtil.isNotEmpty(addShadowEpList)) {
            RedeployRaftListenArchUpdateTask listenArchTask = new RedeployRaftListenArchUpdateTask(raft);
            listenArchTask.setTaskLevel(taskLevel + 1);
            listenArchTask.addDependentTask(alterRaftTask);
            adjustTasks.add(listenArchTask);

            prepareDataTask = null;
            backupsetPath = null;
            // Same backup-type rules as above. ONLINE and REMOTE yield the same directory name, since
            // it depends only on executeId and raftName.
            switch (raft.getBackup().getType()) {
                case ONLINE:
                case REMOTE:
                    backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                    break;
                case UPLOAD:
                    backupsetPath = raft.getBackup().getLocalBackupsetPath();
                    break;
                default:
                    break;
            }

            //增加的节点中，可能存在不同的主机，需要分别拷贝备份集
            Map<DeployMainframe, String> targetMainframe = new HashMap<>(2);
            Map<DeployMainframe, String[]> delTargetMainframe = new HashMap<>(2);
            String[] delBackupsetPath = (raft.getBackup().getType() == RedeployBackup.BackupType.ONLINE && raft.getBackup().isShareFolder()) ? new String[] { backupsetPath, raft.getBackup().getSharedFolder() } : new String[] { backupsetPath };
            for (DeployRaftEp ep : addShadowEpList) {
                if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                    targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                    delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
                }
            }
            prepareDataTask = BaseRedeployTaskGenerator.createPrepareDateTask(metaData, raft.getBackup(), raftName, true, new ArrayList<>(addShadowEpList), deleteBackupsetTask, targetMainframe, delTargetMainframe);
            prepareDataTask.setTaskLevel(taskLevel + 1);
            prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
            prepareDataTask.addDependentTask(backupPreparaTask);
            prepareDataTask.addDependentTask(listenArchTask);
            adjustTasks.add(prepareDataTask);

            for (DeployRaftEp addEp : addShadowEpList) {
                List<ITask> shadowEpTasks = createRedeployShadowEpTasks(addEp, metaData, raft, taskLevel, backupsetPath, deleteBackupsetTask, prepareDataTask);
                adjustRaftTipTask.addDependentTask(shadowEpTasks.get(0));
                adjustTasks.addAll(shadowEpTasks);
            }
        }

        //原来存在的影子库节点，需要重启并以新的影子库RAFT组进行处理
        if (MiscUtil.isNotEmpty(existEpList)) {
            // Existing shadow replicas that are not being deleted are stopped, get a new
            // dmarch.ini and are started again; matching against the delete list is by instance
            // name.
            for (DeployRaftEp existEp : existEpList) {
                if (!existEp.isShadow() || MiscUtil.existObj(delEpList, (delEp) -> StringUtil.equals(delEp.getInstName(), existEp.getInstName())))
                    continue;

                DeployTipTask shadowEpTipTask = new DeployTipTask(String.format("配置影子节点%s的归档", existEp.getDisplayName(false, true, true, true)));
                shadowEpTipTask.setTaskLevel(taskLevel + 1);
                adjustTasks.add(shadowEpTipTask);

                RedeployEpStartStopTask stopTask = new RedeployEpStartStopTask(existEp, false, metaData.getHttpUrl());
                stopTask.setTaskLevel(taskLevel + 2);
                adjustTasks.add(stopTask);
                DeploySubIniConifgTask dmArchIniConfigTask = new DeploySubIniConifgTask(existEp, INI.IniType.DMARCH.getIniName(), existEp.getDmArchIni().getKeyValues(existEp, true));
                dmArchIniConfigTask.setTaskLevel(taskLevel + 2);
                dmArchIniConfigTask.addDependentTask(stopTask);
                adjustTasks.add(dmArchIniConfigTask);
                DeployRaftStartEpTask startDmServerTask = new DeployRaftStartEpTask(existEp, metaData.getHttpUrl(), true);
                startDmServerTask.setTaskLevel(taskLevel + 2);
                startDmServerTask.addDependentTask(stopTask);
                startDmServerTask.addDependentTask(dmArchIniConfigTask);
                shadowEpTipTask.addDependentTask(startDmServerTask);
                adjustTasks.add(startDmServerTask);
            }
        }

        return adjustTasks;
    }

    /**
     * 生成RAFT实例升级的任务列表
     *
     * @param raft
     *            需要升级的RAFT
     * @param backupPreparaTask
     *            必须的全局备份任务
     * @return 任务列表
     */
    private List<ITask> createRedeployUpgradeRaftTasks(DeployRaft raft, DeployRaftMetaData metaData, int taskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap, RedeployPrepareEnvTask backupPreparaTask, RedeployDeleteBackupsetTask deleteBackupsetTask) {
        // Upgrades a group in two batches. The first batch is restored in shadow mode and started,
        // and a primary check waits for those starts; an upgrade task runs after registration and
        // the first preparation. The remaining replicas are then restored normally and start after
        // the check, and finally the non-shadow replicas of the first batch are converted after
        // every second-batch tip.
        List<ITask> upgradeTasks = new ArrayList<>();
        String raftName = StringUtil.trimToEmpty(raft.getName());

        List<DeployRaftEp> addEpList = raft.getAddEpList();
        // Batch size is addEpList.size() / 2 with integer division. Example: five replicas with
        // one shadow at index 3 give a target of 2; the first loop collects index 3 and the fill
        // loop adds index 0. With one non-shadow replica the target is 0, the batch stays empty
        // and every replica falls into the second batch.
        List<DeployRaftEp> firstStartEpList = new ArrayList<>();
        // 找出首批启动的EP列表: 先取影子EP, 不足半数则补充其他EP
        for (DeployRaftEp addEp : addEpList) {
            if (addEp.isShadow()) {
                firstStartEpList.add(addEp);
            }
            if (firstStartEpList.size() >= (addEpList.size() / 2)) {
                break ;
            }
        }
        if (firstStartEpList.size() < (addEpList.size() / 2)) {
            for (DeployRaftEp addEp : addEpList) {
                if (!firstStartEpList.contains(addEp)){
                    firstStartEpList.add(addEp);
                }
                if (firstStartEpList.size() >= (addEpList.size() / 2)) {
                    break ;
                }
            }
        }

        DeployTipTask upgradeRaftTipTask = new DeployTipTask("升级RAFT组 " + raftName);
        // The tip takes the passed level, and the post-increment gives every later task in this
        // method the next level.
        upgradeRaftTipTask.setTaskLevel(taskLevel ++);
        upgradeTasks.add(upgradeRaftTipTask);

        RedeployDpcRegRaftTask regRaftTask = null;
        if (metaData.isDpc()) {
            regRaftTask = new RedeployDpcRegEpTask(raft, ((DeployDpcMetaData)metaData).getMpUrlList(), true);
            regRaftTask.setTaskLevel(taskLevel);
            regRaftTask.addDependentTasks(uploadDmServerTaskMap.values());
            regRaftTask.addDependentTask(backupPreparaTask);

            upgradeTasks.add(regRaftTask);
        }

        BaseDeployTask prepareDataTask = null;
        String backupsetPath = null;
        if (MiscUtil.isNotEmpty(firstStartEpList)) {
            // ONLINE/REMOTE使用内置备份集文件夹, UPLOAD使用本地备份集路径
            switch (raft.getBackup().getType()) {
                case ONLINE:
                case REMOTE:
                    backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                    break;
                case OFFLINE:
                    break;
                case UPLOAD:
                    backupsetPath = raft.getBackup().getLocalBackupsetPath();
                    break;
                case NULL:
                    break;
                default:
                    break;
            }
            Map<DeployMainframe, String> targetMainframe = new HashMap<>(2);
            Map<DeployMainframe, String[]> delTargetMainframe = new HashMap<>(2);
            String[] delBackupsetPath = (raft.getBackup().getType() == RedeployBackup.BackupType.ONLINE && raft.getBackup().isShareFolder()) ? new String[]{backupsetPath, raft.getBackup().getSharedFolder()} : new String[]{backupsetPath};
            for (DeployRaftEp ep : firstStartEpList) {
                if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                    targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                    delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
                }
            }
            // The first preparation runs in shadow mode for the first batch only and waits on
            // uploads, environment preparation and the DPC registration.
            prepareDataTask = BaseRedeployTaskGenerator.createPrepareDateTask(metaData, raft.getBackup(), raftName, true, firstStartEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
            prepareDataTask.setTaskLevel(taskLevel);
            prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
            prepareDataTask.addDependentTask(backupPreparaTask);
            prepareDataTask.addDependentTask(regRaftTask);

            upgradeTasks.add(prepareDataTask);
        }

        RedeployRaftUpgradeDegradeTask raftUpdrateTask = new RedeployRaftUpgradeDegradeTask(raft, null);
        raftUpdrateTask.setTaskLevel(taskLevel);
        raftUpdrateTask.addDependentTask(regRaftTask);
        raftUpdrateTask.addDependentTask(prepareDataTask);
        upgradeTasks.add(raftUpdrateTask);

        List<ITask> firstStartEpTaskList = new ArrayList<>();
        for (DeployRaftEp addEp : firstStartEpList) {
            List<ITask> addEpTaskList = createRedeployGroupAddEpTasks(addEp, metaData, raft, taskLevel, uploadDmServerTaskMap, prepareDataTask, backupsetPath, true, deleteBackupsetTask);

            upgradeRaftTipTask.addDependentTask(addEpTaskList.get(0));
            // The last element of each add chain is the start task; it is collected so the primary
            // check waits on the first batch having started.
            firstStartEpTaskList.add(addEpTaskList.get(addEpTaskList.size() - 1));
            upgradeTasks.addAll(addEpTaskList);
        }

        // 首次启动之后, 判断是否启动成功, 切换主后方可进入下一步
        RedeployRaftCheckPrimaryTask checkPrimaryTask = new RedeployRaftCheckPrimaryTask(raft);
        checkPrimaryTask.setTaskLevel(taskLevel);
        checkPrimaryTask.addDependentTasks(firstStartEpTaskList);
        upgradeTasks.add(checkPrimaryTask);

        // The second preparation covers all added replicas in normal mode and waits on the primary
        // check; its backup-set path replaces the first one for the steps below.
        prepareDataTask = null;
        backupsetPath = null;
        if (MiscUtil.isNotEmpty(addEpList)) {
            // ONLINE/REMOTE使用内置备份集文件夹, UPLOAD使用本地备份集路径
            switch (raft.getBackup().getType()) {
                case ONLINE:
                case REMOTE:
                    backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                    break;
                case OFFLINE:
                    break;
                case UPLOAD:
                    backupsetPath = raft.getBackup().getLocalBackupsetPath();
                    break;
                case NULL:
                    break;
                default:
                    break;
            }
            Map<DeployMainframe, String> targetMainframe = new HashMap<>(2);
            Map<DeployMainframe, String[]> delTargetMainframe = new HashMap<>(2);
            String[] delBackupsetPath = (raft.getBackup().getType() == RedeployBackup.BackupType.ONLINE && raft.getBackup().isShareFolder()) ? new String[]{backupsetPath, raft.getBackup().getSharedFolder()} : new String[]{backupsetPath};
            for (DeployRaftEp ep : addEpList) {
                if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                    targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                    delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
                }
            }
            prepareDataTask = BaseRedeployTaskGenerator.createPrepareDateTask(metaData, raft.getBackup(), raftName, false, addEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
            prepareDataTask.setTaskLevel(taskLevel);
            prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
            prepareDataTask.addDependentTask(backupPreparaTask);
            prepareDataTask.addDependentTask(checkPrimaryTask);

            upgradeTasks.add(prepareDataTask);
        }
        List<ITask> secondStartEpTaskList = new ArrayList<>();
        for (DeployRaftEp addEp : addEpList) {
            if (firstStartEpList.contains(addEp)) {
                continue;
            }
            // Second-batch starts also wait on the primary check, passed through the trailing
            // varargs.
            List<ITask> addEpTasks = createRedeployGroupAddEpTasks(addEp, metaData, raft, taskLevel, uploadDmServerTaskMap, prepareDataTask, backupsetPath, false, deleteBackupsetTask, checkPrimaryTask);
            DeployTipTask addEpTipTask = (DeployTipTask) addEpTasks.get(0);
            upgradeRaftTipTask.addDependentTask(addEpTipTask);
            secondStartEpTaskList.add(addEpTipTask);
            upgradeTasks.addAll(addEpTasks);
        }

        // Non-shadow replicas of the first batch were restored as shadows and are converted now,
        // after every second-batch tip. Passing taskLevel - 1 puts the conversion tip at the same
        // level as the add tips and its steps one level below.
        for (DeployRaftEp firstStartEp : firstStartEpList) {
            if (firstStartEp.isShadow()) {
                continue ;
            }
            List<ITask> shadowEpTasks = createRedeployShadowEpTasks(firstStartEp, metaData, raft, taskLevel - 1, backupsetPath, deleteBackupsetTask, secondStartEpTaskList.toArray(new ITask[0]));
            upgradeRaftTipTask.addDependentTask(shadowEpTasks.get(0));
            upgradeTasks.addAll(shadowEpTasks);
        }

        return upgradeTasks;
    }

    /**
     * 生成RAFT降级的任务列表
     *
     * @param raft
     *            需要降级的RAFT的属性
     * @param backupPreparaTask
     *            必须的全局备份任务(先决条件)
     * @return 任务列表
     */
    private List<ITask> createRedeployDegradeRaftTasks(DeployRaft raft, DeployRaftMetaData metaData, int taskLevel, RedeployPrepareEnvTask backupPreparaTask) {
        // Removes replicas, then lowers the group: the deletion chains get no extra prerequisites,
        // and the degrade task waits on every deletion tip and on environment preparation; DPC
        // passes its MP URLs, other types null.
        List<ITask> degradeTasks = new ArrayList<>();
        String raftName = StringUtil.trimToEmpty(raft.getName());

        DeployTipTask degradeRaftTipTask = new DeployTipTask("降级RAFT组 " + raftName);
        degradeRaftTipTask.setTaskLevel(taskLevel ++);
        degradeTasks.add(degradeRaftTipTask);


        List<ITask> delEpTasks = new ArrayList<>();
        for (DeployRaftEp ep : raft.getDelEpList()) {
            List<ITask> deleteEpTasks = createRedeployGroupDeleteEpTasks(ep, metaData, taskLevel);
            delEpTasks.add(deleteEpTasks.get(0));
            degradeTasks.addAll(deleteEpTasks);
        }

        RedeployRaftUpgradeDegradeTask degradeTask = new RedeployRaftUpgradeDegradeTask(raft, metaData.isDpc() ? ((DeployDpcMetaData)metaData).getMpUrlList() : null);
        degradeTask.setTaskLevel(taskLevel);
        degradeTask.addDependentTasks(delEpTasks);
        degradeTask.addDependentTask(backupPreparaTask);
        degradeRaftTipTask.addDependentTask(degradeTask);
        degradeTasks.add(degradeTask);

        return degradeTasks;
    }

    /**
     * 生成RAFT重建的任务列表
     *
     * @param raft
     *            需要重建的RAFT的属性
     * @param backupPreparaTask
     *            必须的全局备份任务(先决条件)
     * @return 任务列表
     */
    private List<ITask> createRedeployRebuildRaftTasks(DeployRaft raft, DeployRaftMetaData metaData, int taskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap, RedeployPrepareEnvTask backupPreparaTask, RedeployDeleteBackupsetTask deleteBackupsetTask) {
        List<ITask> rebuildTasks = new ArrayList<>();
        String raftName = StringUtil.trimToEmpty(raft.getName());

        List<DeployRaftEp> rebuildEpList = raft.getOperateEpList();

        DeployTipTask rebuildRaftTipTask = new DeployTipTask("重建RAFT组 " + raftName);
        rebuildRaftTipTask.setTaskLevel(taskLevel ++);
        rebuildTasks.add(rebuildRaftTipTask);

        RedeployDpcModifyInstanceTask modifyInstTask = null;
        // For DPC only replicas whose location changed need an instance modification: a replica is
        // skipped when outer IP, inner IP, instance port, AP port and, for MP replicas, MP port
        // all match its source. Example: same IPs and ports but MP port 5236 versus 5237 puts that
        // MP replica in the list.
        if (metaData.isDpc()) {
            List<DeployDpcEp> modifyEps = new ArrayList<>();
            for (DeployRaftEp ep : rebuildEpList) {
                DeployDpcEp dpcEp = (DeployDpcEp)ep;
                DeployDpcEp sourceEp = dpcEp.getOperateSourceEp();
                if (StringUtil.equals(dpcEp.getOuterIp(), sourceEp.getOuterIp()) && StringUtil.equals(dpcEp.getInnerIp(), sourceEp.getInnerIp()) && dpcEp.getInstPort() == sourceEp.getInstPort() && dpcEp.getApPortNum() == sourceEp.getApPortNum()
                        && !(dpcEp.isEpType(BaseDeployEp.EpType.MP) && ((DeployMP)dpcEp).getMpPort() != ((DeployMP)sourceEp).getMpPort())) {
                    continue;
                }
                modifyEps.add(dpcEp);
            }
            if (MiscUtil.isNotEmpty(modifyEps)) {
                modifyInstTask = new RedeployDpcModifyInstanceTask(((DeployDpcMetaData)metaData).getMpUrlList(), modifyEps);
                modifyInstTask.setTaskLevel(taskLevel);
                modifyInstTask.addDependentTasks(uploadDmServerTaskMap.values());
                modifyInstTask.addDependentTask(backupPreparaTask);

                rebuildTasks.add(modifyInstTask);
            }
        }

        BaseDeployTask prepareDataTask = null;
        String backupsetPath = null;
        switch (raft.getBackup().getType()) {
            case ONLINE:
            case REMOTE:
                backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                break;
            case OFFLINE:
                break;
            case UPLOAD:
                backupsetPath = raft.getBackup().getLocalBackupsetPath();
                break;
            case NULL:
                break;
            default:
                break;
        }
        Map<DeployMainframe, String> targetMainframe = new HashMap<>(2);
        Map<DeployMainframe, String[]> delTargetMainframe = new HashMap<>(2);
        String[] delBackupsetPath = (raft.getBackup().getType() == RedeployBackup.BackupType.ONLINE && raft.getBackup().isShareFolder()) ? new String[]{backupsetPath, raft.getBackup().getSharedFolder()} : new String[]{backupsetPath};
        for (DeployRaftEp ep : rebuildEpList) {
            if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
            }
        }

        // Shadow-mode preparation is used only when every rebuilt replica is a shadow; an empty
        // list also yields true under allMatch.
        boolean shadowBackup = rebuildEpList.stream().allMatch(ep -> ep.isShadow());// 是否全部为影子EP
        prepareDataTask = BaseRedeployTaskGenerator.createPrepareDateTask(metaData, raft.getBackup(), raftName, shadowBackup, rebuildEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
        prepareDataTask.setTaskLevel(taskLevel);
        prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
        prepareDataTask.addDependentTask(backupPreparaTask);
        prepareDataTask.addDependentTask(modifyInstTask);

        rebuildTasks.add(prepareDataTask);
        List<ITask> rebuildEpTipTaskList = new ArrayList<>();
        for (DeployRaftEp rebuildEp : rebuildEpList) {
            // Rebuild chains wait on the shared preparation; their tips gate the group tip and,
            // for multi-RAFT groups, the async update.
            List<ITask> rebuildEpTasks = createRedeployGroupRebuildEpTasks(rebuildEp, raft, metaData, taskLevel, uploadDmServerTaskMap, prepareDataTask, backupsetPath, deleteBackupsetTask);
            rebuildRaftTipTask.addDependentTask(rebuildEpTasks.get(0));
            rebuildEpTipTaskList.add(rebuildEpTasks.get(0));
            rebuildTasks.addAll(rebuildEpTasks);
        }

        // 更新raft组多活配置
        if(raft.isMultiRaft()) {
            RedeployAsyncRaftTask asyncRaftTask = new RedeployAsyncRaftTask(raft);
            asyncRaftTask.setTaskLevel(taskLevel);
            asyncRaftTask.addDependentTasks(rebuildEpTipTaskList);
            rebuildRaftTipTask.addDependentTask(asyncRaftTask);
            rebuildTasks.add(asyncRaftTask);
        }

        return rebuildTasks;
    }

    /**
     * 创建重执行RAFT副本任务
     *
     * @param shadowRaft            影映RAFT组
     * @param metaData              部署元数据
     * @param taskLevel             任务层级
     * @param uploadDmServerTaskMap 上传DMSERVER相关模块任务Map
     * @param backupPreparaTask     准备RAFT组备份相关的文件夹，目标机器存在共享目录还需要新增共享文件夹
     * @param deleteBackupsetTask   RAFT组删除备份目录任务
     */
    private List<ITask> createRedeployShadowRaftTasks(DeployRaft shadowRaft,
        DeployRaftMetaData metaData, int taskLevel,
        Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap,
        RedeployPrepareEnvTask backupPreparaTask,
        RedeployDeleteBackupsetTask deleteBackupsetTask) {

        // Converts replicas between RAFT and shadow roles: one preparation for the group, then per
        // replica stop the source instance, initialise, restore, rewrite ini files from raw
        // content, optionally register a service and start.
        List<ITask> shadowTasks = new ArrayList<>();
        String raftName = StringUtil.trimToEmpty(shadowRaft.getName());

        // 获取影子RAFT组副本
        List<DeployRaftEp> shadowEpList = shadowRaft.getOperateEpList();

        DeployTipTask shadowRaftTipTask = new DeployTipTask(new StringBuilder("影实转换RAFT组 ").append(raftName).toString());
        shadowRaftTipTask.setTaskLevel(taskLevel);
        shadowTasks.add(shadowRaftTipTask);

        // 创建RAFT组的数据准备任务
        BaseDeployTask prepareDataTask = null;
        // 备份集名称
        String backupsetPath = null;
        // Backup path rules here differ from the other group builders: AUTO_ONLINE and ONLINE use
        // the execution-scoped directory and OFFLINE the local path; any other type gives null and
        // no restore below.
        switch (shadowRaft.getBackup().getType()) {
            case AUTO_ONLINE:
            case ONLINE:
                backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                break;
            case OFFLINE:
                backupsetPath = shadowRaft.getBackup().getLocalBackupsetPath();
                break;
            default:
                break;
        }

        // 创建还原任务，目标服务器集合
        Map<DeployMainframe, String> targetMainframe = new HashMap<>(2);
        Map<DeployMainframe, String[]> delTargetMainframe = new HashMap<>(2);
        String[] delBackupsetPath = shadowRaft.getBackup().getType() == RedeployBackup.BackupType.ONLINE
            && shadowRaft.getBackup().isShareFolder()
            ? new String[] {backupsetPath, shadowRaft.getBackup().getSharedFolder()}
            : new String[] {backupsetPath};
        for (DeployRaftEp ep : shadowEpList) {
            if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
            }
        }
        boolean shadowBackup = shadowEpList.stream().allMatch(ep -> ep.isShadow());
        prepareDataTask = BaseRedeployTaskGenerator.createPrepareDateTask(metaData, shadowRaft.getBackup(), raftName,
            shadowBackup, shadowEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
        prepareDataTask.setTaskLevel(taskLevel + 1);
        prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
        // 在备份集文件夹和共享目录文件夹准备好才能进行数据准备
        prepareDataTask.addDependentTask(backupPreparaTask);
        shadowTasks.add(prepareDataTask);

        for (DeployRaftEp shadowEp : shadowEpList) {
            if (uploadDmServerTaskMap.containsKey(shadowEp.getOuterIp())) {
                DeployUploadDmServerTask deployUploadDmServerTask = uploadDmServerTaskMap.get(shadowEp.getOuterIp());
                if (metaData.isIndependentBin()) {
                    deployUploadDmServerTask.addEpBinPath(shadowEp.getBinPath());
                }
            }
            // The tip names the current role and the target role: a replica now marked shadow is
            // described as moving from RAFT to shadow, and the reverse otherwise.
            DeployTipTask shadowEpTipTask = new DeployTipTask(
                new StringBuilder("转换实例").append(shadowEp.isShadow() ? "[RAFT库]" : "[RAFT影子库]")
                    .append(shadowEp.getDisplayName(false, false, true, true)).append("到")
                    .append(shadowEp.isShadow() ? "影子库" : "RAFT库").toString());
            shadowEpTipTask.setTaskLevel(taskLevel + 1);
            shadowRaftTipTask.addDependentTask(shadowEpTipTask);
            shadowTasks.add(shadowEpTipTask);

            // 停止实例
            RedeployEpStartStopTask stopTask =
                new RedeployEpStartStopTask(shadowEp.getOperateSourceEp(), false, metaData.getHttpUrl());
            stopTask.setTaskLevel(taskLevel + 2);
            stopTask.addDependentTask(prepareDataTask);
            shadowTasks.add(stopTask);

            DeployRemoteInitDbTask dbInitTask;
            if (metaData.isDpc()) {
                dbInitTask = new DeployDpcEpInitTask((DeployDpcEp)shadowEp);
            } else {
                dbInitTask = new DeployRemoteInitDbTask(shadowEp);
            }
            dbInitTask.setTaskLevel(taskLevel + 2);
            dbInitTask.addDependentTask(stopTask);
            shadowTasks.add(dbInitTask);

            // 恢复数据
            BaseDeployTask restoreTask = null;
            // Online restores are registered on the cleanup task, which therefore runs only after
            // they finish.
            switch (shadowRaft.getBackup().getType()) {
                case ONLINE:
                case AUTO_ONLINE:
                    String sharedFolder = shadowRaft.getBackup().isShareFolder() == true
                        ? shadowRaft.getBackup().getSharedFolder() : null;
                    restoreTask = new DeployRestoreDbByRmanTaskV2(shadowEp, backupsetPath, sharedFolder, backupsetPath);
                    deleteBackupsetTask.addDependentTask(restoreTask);
                    break;
                case OFFLINE:
                    restoreTask = new DeployRestoreDbByRmanTask(shadowEp, backupsetPath);
                    break;
                default:
                    break;
            }

            if (restoreTask != null) {
                restoreTask.setTaskLevel(taskLevel + 2);
                restoreTask.addDependentTask(dbInitTask);
                shadowTasks.add(restoreTask);
            }

            // Ini files here come from raw content rather than computed key values, and wait on
            // init and restore.
            DeployDmIniConfigTask dmIniConfigTask = new DeployDmIniConfigTask(shadowEp, shadowEp.getIni().getRawContent());
            dmIniConfigTask.setTaskLevel(taskLevel + 2);
            dmIniConfigTask.addDependentTask(dbInitTask);
            dmIniConfigTask.addDependentTask(restoreTask);
            shadowTasks.add(dmIniConfigTask);

            DeploySubIniConifgTask mpIniConfigTask = null;
            if (metaData.isDpc()) {
                mpIniConfigTask = new DeploySubIniConifgTask(shadowEp, INI.IniType.MP.getIniName(),
                        ((DeployDpcMetaData)metaData).getMpIniContent());
                mpIniConfigTask.setTaskLevel(taskLevel + 2);
                mpIniConfigTask.addDependentTask(dbInitTask);
                mpIniConfigTask.addDependentTask(restoreTask);
                shadowTasks.add(mpIniConfigTask);
            }

            DeploySubIniConifgTask dmArchIniConfigTask = null;
            if (StringUtil.isNotEmpty(shadowEp.getDmArchIni().getRawContent())) {
                dmArchIniConfigTask = new DeploySubIniConifgTask(shadowEp, INI.IniType.DMARCH.getIniName(),
                        shadowEp.getDmArchIni().getRawContent());
                dmArchIniConfigTask.setTaskLevel(taskLevel + 2);
                dmArchIniConfigTask.addDependentTask(dbInitTask);
                dmArchIniConfigTask.addDependentTask(restoreTask);
                shadowTasks.add(dmArchIniConfigTask);
            }

            // 注册服务
            DeployRegServiceTask dmServerServiceTask = null;
            if (metaData.isDeployAsService()) {
                dmServerServiceTask = new DeployRegServiceTask(shadowEp.getDeployMainframe(),
                    shadowEp.getEpService(), shadowEp.getBinPath(), "DB", shadowEp.getProcessParams());
                dmServerServiceTask.setTaskLevel(taskLevel + 2);
                dmServerServiceTask.addDependentTask(dmIniConfigTask);
                shadowTasks.add(dmServerServiceTask);
            }
            // 启动实例
            DeployRaftStartEpTask startDmServerTask =
                new DeployRaftStartEpTask(shadowEp, metaData.getHttpUrl(), true);
            startDmServerTask.setTaskLevel(taskLevel + 2);
            startDmServerTask.addDependentTask(restoreTask);
            startDmServerTask.addDependentTask(dmIniConfigTask);
            startDmServerTask.addDependentTask(mpIniConfigTask);
            startDmServerTask.addDependentTask(dmArchIniConfigTask);
            startDmServerTask.addDependentTask(dmServerServiceTask);
            shadowEpTipTask.addDependentTask(startDmServerTask);
            shadowTasks.add(startDmServerTask);
        }

        return shadowTasks;
    }

    /**
     * 创建重执行RAFT组主备切换任务
     *
     * @param switchRaft        RAFT组
     * @param metaData          部署元数据
     * @param taskLevel         任务层级
     * @param backupPreparaTask 准备RAFT组备份相关的文件夹，目标机器存在共享目录还需要新增共享文件夹
     */
    private List<ITask> createRedeploySwitchRaftTasks(DeployRaft switchRaft, DeployRaftMetaData metaData, int taskLevel,
        RedeployPrepareEnvTask backupPreparaTask) {

        // The switch-over uses only the first operated replica as the new primary and waits only
        // on environment preparation.
        List<ITask> switchTasks = new ArrayList<>();
        String raftName = StringUtil.trimToEmpty(switchRaft.getName());

        // 获取待切换为主库的副本
        DeployRaftEp switchEp = switchRaft.getOperateEpList().get(0);

        DeployTipTask switchRaftTipTask = new DeployTipTask(new StringBuilder("主备切换RAFT组 ").append(raftName).toString());
        switchRaftTipTask.setTaskLevel(taskLevel);
        switchTasks.add(switchRaftTipTask);

        DeployTipTask switchEpTipTask = new DeployTipTask(
            new StringBuilder("切换实例").append(switchEp.getDisplayName(false, false, true, true)).append("为主库")
                .toString());
        switchEpTipTask.setTaskLevel(taskLevel + 1);
        switchRaftTipTask.addDependentTask(switchEpTipTask);
        switchTasks.add(switchEpTipTask);

        RedeployRaftSwitchOverTask switchOverTask = new RedeployRaftSwitchOverTask(switchRaft, switchEp);
        switchOverTask.setTaskLevel(taskLevel + 2);
        switchOverTask.addDependentTask(backupPreparaTask);
        switchTasks.add(switchOverTask);
        switchEpTipTask.addDependentTask(switchOverTask);// 代表组切换主库操作

        return switchTasks;
    }

    /**
     * 创建重执行新增实例相关任务
     *
     * @param addEp                 新增副本实例
     * @param metaData              元数据
     * @param group                 新增实例所在组
     * @param taskLevel             任务层级
     * @param uploadDmServerTaskMap 上传DMSERVER相关模块任务Map
     * @param prepareDataTask       准备数据任务
     * @param backupsetPath         备份集名称
     * @param shadowRestore         是否以影子库方式还原
     * @param deleteBackupsetTask   删除备份目录任务
     */
    private List<ITask> createRedeployGroupAddEpTasks(DeployDmServer addEp, AbstractDeployMetaData metaData,
        IRedeployGroup<?> group, int taskLevel,
        Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap, BaseDeployTask prepareDataTask,
        String backupsetPath,
        boolean shadowRestore, RedeployDeleteBackupsetTask deleteBackupsetTask, ITask... dependTasks) {
        // An upload task is created for this IP if none exists and lands in the shared map;
        // callers that add the map's values after the group builders, as the DPC and MCOPY
        // redeploy builders do, therefore include it.
        DeployUploadDmServerTask uploadDmServerTask = uploadDmServerTaskMap.computeIfAbsent(addEp.getOuterIp(),
            key -> {
                // 主机上已有可用的安装目录时不再上传安装包
                return StringUtil.isEmpty(addEp.getDeployMainframe().getExistBinPath())
                    ? new DeployUploadDmServerTask(addEp.getDeployMainframe(), metaData.isRedeploy(),
                    metaData.getOsServerZipMap().get(addEp.getOuterIp()), metaData.getKeyFile(),
                        metaData.getSslDir())
                    : new DeployUploadDmServerTask(addEp.getDeployMainframe(), metaData.isRedeploy());
            });
        uploadDmServerTask.addEpDeployPath(addEp.getPath());
        if (metaData.isIndependentBin()) {
            uploadDmServerTask.addEpBinPath(addEp.getBinPath());
        }

        List<ITask> tasks = new ArrayList<>();
        // Callers rely on list positions: the tip is always index 0 and the start task is the last
        // element, and createRedeployUpgradeRaftTasks reads both.
        boolean needDmInit = isNeedInit(metaData);
        DeployTipTask addEpTipTask = new DeployTipTask(
            new StringBuilder(metaData.isDpc() || metaData.isMcopy() ? "新增副本实例" : "新增备库")
                .append(addEp.getDisplayName(false, true, true, true)).append(shadowRestore ? "(配置为影子节点)" : "")
                .toString());
        addEpTipTask.setTaskLevel(taskLevel);
        tasks.add(addEpTipTask);

        DeployRemoteInitDbTask dbInitTask = null;
        if (needDmInit) {
            dbInitTask = metaData.isDpc()
                ? new DeployDpcEpInitTask((DeployDpcEp)addEp)
                : new DeployRemoteInitDbTask(addEp);
            dbInitTask.setTaskLevel(taskLevel + 1);
            dbInitTask.addDependentTask(prepareDataTask);
            tasks.add(dbInitTask);
        }

        BaseDeployTask restoreTask = null;
        RedeployBackup backup = group.getBackup();
        // ONLINE, REMOTE and AUTO_ONLINE restore from the backup-set directory, plus the shared
        // folder when configured, pass shadowRestore and register on the cleanup task; UPLOAD
        // restores from the local path; any other type restores nothing.
        switch (backup.getType()) {
            case ONLINE:
            case REMOTE:
            case AUTO_ONLINE:
                String sharedFolder = backup.isShareFolder() == true ? backup.getSharedFolder() : null;
                // Only online restores receive the shadowRestore flag. Upload restores ignore it.
                restoreTask = new DeployRestoreDbByRmanTaskV2(addEp, backupsetPath, sharedFolder, backupsetPath,
                    shadowRestore);
                deleteBackupsetTask.addDependentTask(restoreTask);
                break;
            case UPLOAD:
                restoreTask = new DeployRestoreDbByRmanTask(addEp, backupsetPath);
                break;
            default:
                break;
        }
        if (restoreTask != null) {
            restoreTask.setTaskLevel(taskLevel + 1);
            restoreTask.addDependentTask(prepareDataTask);
            restoreTask.addDependentTask(dbInitTask);
            tasks.add(restoreTask);
        }

        DeployDmIniConfigTask dmIniConfigTask = null;
        if (needDmInit) {
            dmIniConfigTask = new DeployDmIniConfigTask(addEp, addEp.getIni().getKeyValues(addEp, true));
            dmIniConfigTask.setTaskLevel(taskLevel + 1);
            dmIniConfigTask.addDependentTask(dbInitTask);
            dmIniConfigTask.addDependentTask(restoreTask);
            tasks.add(dmIniConfigTask);
        }

        DeploySubIniConifgTask mpIniConfigTask = null;
        if (needDmInit && metaData.isDpc()) {
            mpIniConfigTask = new DeploySubIniConifgTask(addEp, INI.IniType.MP.getIniName(),
                    ((DeployDpcMetaData)metaData).getMpIniContent());
            mpIniConfigTask.setTaskLevel(taskLevel + 1);
            mpIniConfigTask.addDependentTask(dbInitTask);
            mpIniConfigTask.addDependentTask(restoreTask);
            tasks.add(mpIniConfigTask);
        }
        RedeployDwCopyMalIniTask malIniConfigTask = null;
        // DW replicas copy dmmal.ini from the group's first existing server and get a watcher ini,
        // both only when initialised.
        if (needDmInit && metaData.isDw()) {
            malIniConfigTask = new RedeployDwCopyMalIniTask((DeployMetaData)metaData,
                (DeployEp)((DeployGroup)group).getExistDmServerList(true).get(0), (DeployEp)addEp);
            malIniConfigTask.setTaskLevel(taskLevel + 1);
            malIniConfigTask.addDependentTask(dbInitTask);
            malIniConfigTask.addDependentTask(restoreTask);
            tasks.add(malIniConfigTask);
        }
        DeploySubIniConifgTask watcherIniConfigTask = null;
        if (needDmInit && metaData.isDw()) {
            watcherIniConfigTask = new DeployDmWatcherIniConfigTask(Collections.singletonList((DeployEp)addEp));
            watcherIniConfigTask.setTaskLevel(taskLevel + 1);
            watcherIniConfigTask.addDependentTask(dbInitTask);
            watcherIniConfigTask.addDependentTask(restoreTask);
            tasks.add(watcherIniConfigTask);
        }
        DeploySubIniConifgTask dmArchIniConfigTask = null;
        // dmarch.ini is written when initialising, and also for adjust operations even when
        // initialisation is skipped.
        if (needDmInit || group.isOperation(IRedeployGroup.GroupOperation.RAFT_ADJUST)) {
            dmArchIniConfigTask = new DeploySubIniConifgTask(addEp, INI.IniType.DMARCH.getIniName(),
                addEp.getDmArchIni().getKeyValues(addEp, true));
            dmArchIniConfigTask.setTaskLevel(taskLevel + 1);
            dmArchIniConfigTask.addDependentTask(dbInitTask);
            dmArchIniConfigTask.addDependentTask(restoreTask);
            tasks.add(dmArchIniConfigTask);
        }

        DeploySubIniConifgTask dmTimerIniConfigTask = null;
        if (needDmInit && metaData.isDw() && ((DeployEp)addEp).hasTimerIni()) {
            if (addEp instanceof DeployDscEp) {
                dmTimerIniConfigTask = new DeployDscSubIniConifgTask((DeployDscEp)addEp,
                    INI.IniType.DMTIMER.getIniName(), ((DeployEp)addEp).getDmTimerIniKeyValues());
            } else {
                dmTimerIniConfigTask = new DeploySubIniConifgTask(addEp, INI.IniType.DMTIMER.getIniName(),
                    ((DeployEp)addEp).getDmTimerIniKeyValues());
            }
            dmTimerIniConfigTask.setTaskLevel(taskLevel + 1);
            dmTimerIniConfigTask.addDependentTask(dbInitTask);
            dmTimerIniConfigTask.addDependentTask(restoreTask);
            tasks.add(dmTimerIniConfigTask);
        }
        DeployRegServiceTask dmServerServiceTask = null;
        if (metaData.isDeployAsService()) {
            dmServerServiceTask = new DeployRegServiceTask(addEp.getDeployMainframe(),
                addEp.getEpService(), addEp.getBinPath(), "DB", addEp.getProcessParams());
            dmServerServiceTask.setTaskLevel(taskLevel + 1);
            dmServerServiceTask.addDependentTask(dmIniConfigTask);
            dmServerServiceTask.addDependentTask(restoreTask);
            tasks.add(dmServerServiceTask);
        }

        DeployStartDmServerTask startDmServerTask;
        // DPC and MCOPY replicas start as RAFT endpoints; others use the plain start, whose last
        // flag is true outside rollback and, in rollback, only for async, sync or subscribe
        // standbys.
        if (metaData.isDpc() || metaData.isMcopy()) {
            startDmServerTask = new DeployRaftStartEpTask((DeployRaftEp)addEp, metaData.getHttpUrl(), true);
        } else {
            startDmServerTask = new DeployStartDmServerTask(addEp, metaData.getHttpUrl(), true,
                    !DeployPlugin.rollback || addEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)
                            || addEp.isEpType(BaseDeployEp.EpType.STANDBY_SYNC) || addEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE));
        }
        startDmServerTask.setTaskLevel(taskLevel + 1);
        startDmServerTask.addDependentTask(restoreTask);
        startDmServerTask.addDependentTask(dmIniConfigTask);
        startDmServerTask.addDependentTask(mpIniConfigTask);
        startDmServerTask.addDependentTask(malIniConfigTask);
        startDmServerTask.addDependentTask(watcherIniConfigTask);
        startDmServerTask.addDependentTask(dmArchIniConfigTask);
        startDmServerTask.addDependentTask(dmTimerIniConfigTask);
        startDmServerTask.addDependentTask(dmServerServiceTask);
        startDmServerTask.addDependentTasks(dependTasks);
        addEpTipTask.addDependentTask(startDmServerTask);
        tasks.add(startDmServerTask);

        return tasks;
    }

    private List<ITask> createRedeployGroupRebuildEpTasks(DeployDmServer rebuildEp, IRedeployGroup<?> redeployGroup
            , AbstractDeployMetaData metaData, int taskLevel
            , Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap, BaseDeployTask primaryEpPrepareDataTask
            , String backupsetPath, RedeployDeleteBackupsetTask deleteBackupsetTask
            , ITask... dependTasks) {
        // Rebuilds a replica in place: stop its watcher (DW) or CSS then ASM (DSC), stop the
        // source instance, possibly delete its data files, re-initialise and restore, rewrite
        // non-empty ini files, start DSC helpers, register a service and start; for DW a watcher
        // start follows.
        List<ITask> tasks = new ArrayList<>();
        // Unlike the add chain, no upload task is created for an IP missing from the map.
        if (uploadDmServerTaskMap.containsKey(rebuildEp.getOuterIp())) {
            DeployUploadDmServerTask deployUploadDmServerTask = uploadDmServerTaskMap.get(rebuildEp.getOuterIp());
            deployUploadDmServerTask.addEpDeployPath(rebuildEp.getPath());
            if (metaData.isIndependentBin()) {
                deployUploadDmServerTask.addEpBinPath(rebuildEp.getBinPath());
            }
        }
        DeployTipTask rebuildEpTipTask = new DeployTipTask("重建实例" + rebuildEp.getDisplayName(false, true, true, true));
        rebuildEpTipTask.setTaskLevel(taskLevel);
        tasks.add(rebuildEpTipTask);
        RedeployEpStartStopTask stopWatcherTask = null;
        if (metaData.isDw()) {
            stopWatcherTask = new RedeployEpStartStopTask(((DeployEp) rebuildEp.getOperateSourceEp()).getWatcher(), false, metaData.getHttpUrl());
            stopWatcherTask.setTaskLevel(taskLevel + 1);
            stopWatcherTask.addDependentTask(primaryEpPrepareDataTask);
            tasks.add(stopWatcherTask);
        }
        RedeployEpStartStopTask stopCssTask = null;
        if (metaData.isDsc()) {
            stopCssTask = new RedeployEpStartStopTask(((DeployDscEp) rebuildEp.getOperateSourceEp()).getCss(), false, metaData.getHttpUrl());
            stopCssTask.setTaskLevel(taskLevel + 1);
            stopCssTask.addDependentTask(primaryEpPrepareDataTask);
            tasks.add(stopCssTask);
        }
        RedeployEpStartStopTask stopAsmTask = null;
        if (metaData.isDsc()) {
            stopAsmTask = new RedeployEpStartStopTask(((DeployDscEp) rebuildEp.getOperateSourceEp()).getAsm(), false, metaData.getHttpUrl());
            stopAsmTask.setTaskLevel(taskLevel + 1);
            stopAsmTask.addDependentTask(stopCssTask);
            tasks.add(stopAsmTask);
        }
        // The instance stop waits on uploads, the prepared data and the watcher and ASM stops, any
        // of which may be null.
        RedeployEpStartStopTask stopEpTask = new RedeployEpStartStopTask(rebuildEp.getOperateSourceEp(), false, metaData.getHttpUrl());
        stopEpTask.setTaskLevel(taskLevel + 1);
        stopEpTask.addDependentTasks(uploadDmServerTaskMap.values());
        stopEpTask.addDependentTask(primaryEpPrepareDataTask);
        stopEpTask.addDependentTask(stopWatcherTask);
        stopEpTask.addDependentTask(stopAsmTask);
        tasks.add(stopEpTask);
        RedeployDeleteEpDataFileTask delEpDataFileTask = null;
        if (!metaData.isPreserveDataFile()) {
            delEpDataFileTask = new RedeployDeleteEpDataFileTask(rebuildEp.getOperateSourceEp(), 2);
            delEpDataFileTask.setTaskLevel(taskLevel + 1);
            delEpDataFileTask.addDependentTask(stopEpTask);
            tasks.add(delEpDataFileTask);
        }
        DeployRemoteInitDbTask dbInitTask = null;
        BaseDeployTask restoreTask = null;
        // DSC nodes are neither initialised nor restored, and SP replicas are initialised but not
        // restored, so the group and cleanup task are read only for other replicas.
        if (!metaData.isDsc()) {
            //初始化数据库
            dbInitTask = metaData.isDpc() ? new DeployDpcEpInitTask((DeployDpcEp) rebuildEp) : new DeployRemoteInitDbTask(rebuildEp);
            dbInitTask.setTaskLevel(taskLevel + 1);
            dbInitTask.addDependentTask(stopEpTask);
            dbInitTask.addDependentTask(delEpDataFileTask);
            tasks.add(dbInitTask);
            if (!rebuildEp.isEpType(BaseDeployEp.EpType.SP)) {
                //还原数据库
                RedeployBackup backup = redeployGroup.getBackup();
                switch (backup.getType()) {
                    case REMOTE:
                    case ONLINE:
                        String sharedFolder = backup.isShareFolder() ? backup.getSharedFolder() : null;
                        restoreTask = new DeployRestoreDbByRmanTaskV2(rebuildEp, backupsetPath, sharedFolder, backupsetPath);
                        deleteBackupsetTask.addDependentTask(restoreTask);
                        break;
                    case UPLOAD:
                        restoreTask = new DeployRestoreDbByRmanTask(rebuildEp, backupsetPath);
                        break;
                    default:
                        break;
                }

                if (null != restoreTask) {
                    restoreTask.setTaskLevel(taskLevel + 1);
                    restoreTask.addDependentTask(dbInitTask);
                    tasks.add(restoreTask);
                }
            }
        }
        List<ITask> configIniTasks = new ArrayList<>(4);
        DeployDmIniConfigTask dmIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getIni().getRawContent())) {
            dmIniConfigTask = new DeployDmIniConfigTask(rebuildEp, rebuildEp.getIni().getRawContent());
            dmIniConfigTask.setTaskLevel(taskLevel + 1);
            dmIniConfigTask.addDependentTask(stopEpTask);
            dmIniConfigTask.addDependentTask(delEpDataFileTask);
            dmIniConfigTask.addDependentTask(dbInitTask);
            dmIniConfigTask.addDependentTask(restoreTask);
            configIniTasks.add(dmIniConfigTask);
        }

        DeploySubIniConifgTask mpIniConfigTask = null;
        if (metaData.isDpc()) {
            mpIniConfigTask = new DeploySubIniConifgTask(rebuildEp, INI.IniType.MP.getIniName(), ((DeployDpcMetaData) metaData).getMpIniContent());
            mpIniConfigTask.setTaskLevel(taskLevel + 1);
            mpIniConfigTask.addDependentTask(dbInitTask);
            mpIniConfigTask.addDependentTask(restoreTask);
            configIniTasks.add(mpIniConfigTask);
        }
        DeploySubIniConifgTask malIniConfigTask = null;
        if (rebuildEp instanceof DeployEp && StringUtil.isNotEmpty(((DeployEp) rebuildEp).getDmMalIni().getRawContent())) {
            malIniConfigTask = new DeploySubIniConifgTask(rebuildEp, INI.IniType.DMMAL.getIniName(), ((DeployEp) rebuildEp).getDmMalIni().getRawContent());
            malIniConfigTask.setTaskLevel(taskLevel + 1);
            malIniConfigTask.addDependentTask(stopEpTask);
            malIniConfigTask.addDependentTask(delEpDataFileTask);
            malIniConfigTask.addDependentTask(dbInitTask);
            malIniConfigTask.addDependentTask(restoreTask);
            configIniTasks.add(malIniConfigTask);
        }
        DeploySubIniConifgTask dmArchIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getDmArchIni().getRawContent())) {
            dmArchIniConfigTask = new DeploySubIniConifgTask(rebuildEp, INI.IniType.DMARCH.getIniName(), rebuildEp.getDmArchIni().getRawContent());
            dmArchIniConfigTask.setTaskLevel(taskLevel + 1);
            dmArchIniConfigTask.addDependentTask(stopEpTask);
            dmArchIniConfigTask.addDependentTask(delEpDataFileTask);
            dmArchIniConfigTask.addDependentTask(dbInitTask);
            dmArchIniConfigTask.addDependentTask(restoreTask);
            configIniTasks.add(dmArchIniConfigTask);
        }

        // DSC ini files wait only on the stop and the file deletion, not on init or restore.
        DeployDscSubIniConifgTask dmAsvrMalIniConfigTask = null;
        if (metaData.isDsc() && (StringUtil.isNotEmpty(((DeployDscEp) rebuildEp).getAsm().getDmAsvrMalIni().getRawContent()))) {
            //DmAsvrMalIniConfigTask
            dmAsvrMalIniConfigTask = new DeployDscSubIniConifgTask((DeployDscEp) rebuildEp, INI.IniType.DMASVRMAL.getIniName(), ((DeployDscEp) rebuildEp).getAsm().getDmAsvrMalIni().getRawContent());
            dmAsvrMalIniConfigTask.setTaskLevel(taskLevel + 1);
            dmAsvrMalIniConfigTask.addDependentTask(stopEpTask);
            dmAsvrMalIniConfigTask.addDependentTask(delEpDataFileTask);
            configIniTasks.add(dmAsvrMalIniConfigTask);
        }

        DeployDscSubIniConifgTask dmDcrIniConfigTask = null;
        if (metaData.isDsc() && StringUtil.isNotEmpty(((DeployDscEp) rebuildEp).getDmDcrIni().getRawContent())) {
            //DmDcrIniConfigTask
            dmDcrIniConfigTask = new DeployDscSubIniConifgTask((DeployDscEp) rebuildEp, INI.IniType.DMDCR.getIniName(), ((DeployDscEp) rebuildEp).getDmDcrIni().getRawContent());
            dmDcrIniConfigTask.setTaskLevel(taskLevel + 1);
            dmDcrIniConfigTask.addDependentTask(stopEpTask);
            dmDcrIniConfigTask.addDependentTask(delEpDataFileTask);
            configIniTasks.add(dmDcrIniConfigTask);
        }

        DeploySubIniConifgTask watcherIniConfigTask = null;
        if (metaData.isDw() && ((DeployEp) rebuildEp).getWatcher() != null
                && StringUtil.isNotEmpty(((DeployEp) rebuildEp).getWatcher().getIni().getRawContent())) {
            watcherIniConfigTask = new DeployDmWatcherIniConfigTask((DeployEp) rebuildEp, ((DeployEp) rebuildEp).getWatcher().getIni().getRawContent());
            watcherIniConfigTask.setTaskLevel(taskLevel + 1);
            watcherIniConfigTask.addDependentTask(stopEpTask);
            watcherIniConfigTask.addDependentTask(delEpDataFileTask);
            watcherIniConfigTask.addDependentTask(dbInitTask);
            watcherIniConfigTask.addDependentTask(restoreTask);
            configIniTasks.add(watcherIniConfigTask);
        }
        tasks.addAll(configIniTasks);
        ITask auxEpStartTask = null;
        // For DSC, CSS starts after every config ini and ASM after CSS; the service and the DB
        // start both wait on the ASM start.
        if (metaData.isDsc()) {
            DeployStartDmcssTask startDmcssTask = createStartDmCssTask((DeployDscMetaData) metaData, (DeployDscEp) rebuildEp, tasks, taskLevel + 1, configIniTasks);
            DeployStartDmasmsvrTask startDmasmsvrTask = createStartDmAsmTask((DeployDscMetaData) metaData, (DeployDscEp) rebuildEp, tasks, taskLevel + 1, startDmcssTask);
            auxEpStartTask = startDmasmsvrTask;
        }
        DeployRegServiceTask dmServerServiceTask = null;
        if (rebuildEp.isDeployAsService()) {
            dmServerServiceTask = new DeployRegServiceTask(rebuildEp.getDeployMainframe(), rebuildEp.getEpService(),
                    rebuildEp.getBinPath(), "DB", rebuildEp.getProcessParams(), metaData.isDsc() ? ((DeployDscEp) rebuildEp).getAsm().getEpService() : "");
            dmServerServiceTask.setTaskLevel(taskLevel + 1);
            dmServerServiceTask.addDependentTask(restoreTask);
            dmServerServiceTask.addDependentTasks(configIniTasks);
            dmServerServiceTask.addDependentTask(auxEpStartTask);
            tasks.add(dmServerServiceTask);
        }
        // The RAFT start flag is true for every replica except MP; the plain start flag is true
        // only for standby types, whatever the rollback mode.
        BaseDeployTask startDmServerTask = (metaData.isDpc() || metaData.isMcopy()) ? new DeployRaftStartEpTask((DeployRaftEp) rebuildEp, metaData.getHttpUrl(),
                !rebuildEp.isEpType(BaseDeployEp.EpType.MP)) : new DeployStartDmServerTask(rebuildEp, metaData.getHttpUrl(), true,
                rebuildEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC) || rebuildEp.isEpType(BaseDeployEp.EpType.STANDBY_SYNC) || rebuildEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE));
        startDmServerTask.setTaskLevel(taskLevel + 1);
        startDmServerTask.addDependentTask(dbInitTask);
        startDmServerTask.addDependentTask(restoreTask);
        startDmServerTask.addDependentTasks(configIniTasks);
        startDmServerTask.addDependentTask(auxEpStartTask);
        startDmServerTask.addDependentTask(dmServerServiceTask);
        startDmServerTask.addDependentTasks(dependTasks);
        rebuildEpTipTask.addDependentTask(startDmServerTask);
        tasks.add(startDmServerTask);
        // The watcher start is appended after the DB start and waits on it, and the rebuild tip
        // waits on it too.
        if (metaData.isDw()) {
            DeployStartDmWatcherTask startDmWatcherTask = createStartDmWatcherTask((DeployMetaData) metaData
                    , (DeployEp) rebuildEp, rebuildEp.getDeployMainframe(), tasks, taskLevel + 1
                    , configIniTasks);
            startDmWatcherTask.addDependentTask(startDmServerTask);
            rebuildEpTipTask.addDependentTask(startDmWatcherTask);
        }
        return tasks;
    }

    private List<ITask> createRedeployGroupDeleteEpTasks(BaseDeployEp delEp, AbstractDeployMetaData metaData
            , int taskLevel, ITask... dependentTasks) {
        // Deletes a replica: for DW database endpoints stop its watcher if it has one and, for
        // DSC, its CSS and ASM; then stop the instance after those and, per isDeleteDataFile,
        // delete its data files. Every stop waits on dependentTasks, and the tip waits on the
        // instance stop and the deletion.
        List<ITask> tasks = new ArrayList<>();
        DeployTipTask delEpTipTask = new DeployTipTask((metaData.isDpc() || metaData.isMcopy() ? "删除副本实例" : "删除实例") + delEp.getDisplayName(false, true, true, true));
        delEpTipTask.setTaskLevel(taskLevel);
        tasks.add(delEpTipTask);

        RedeployEpStartStopTask stopWatcherTask = null;
        RedeployEpStartStopTask stopCssTask = null;
        RedeployEpStartStopTask stopAsmTask = null;
        if (metaData.isDw() && delEp.isDb()) {
            if (((DeployEp) delEp).getWatcher() != null) {
                stopWatcherTask = new RedeployEpStartStopTask(((DeployEp) delEp).getWatcher(), false, metaData.getHttpUrl());
                stopWatcherTask.setTaskLevel(taskLevel + 1);
                stopWatcherTask.addDependentTasks(dependentTasks);
                tasks.add(stopWatcherTask);
            }

            if (delEp.isEpType(BaseDeployEp.EpType.DSC)) {
                stopCssTask = new RedeployEpStartStopTask(((DeployDscEp) delEp).getCss(), false, metaData.getHttpUrl());
                stopCssTask.setTaskLevel(taskLevel + 1);
                stopCssTask.addDependentTasks(dependentTasks);
                tasks.add(stopCssTask);
                stopAsmTask = new RedeployEpStartStopTask(((DeployDscEp) delEp).getAsm(), false, metaData.getHttpUrl());
                stopAsmTask.setTaskLevel(taskLevel + 1);
                stopAsmTask.addDependentTasks(dependentTasks);
                tasks.add(stopAsmTask);
            }
        }
        RedeployEpStartStopTask stopServerTask = new RedeployEpStartStopTask(delEp, false, metaData.getHttpUrl());
        stopServerTask.setTaskLevel(taskLevel + 1);
        stopServerTask.addDependentTasks(dependentTasks);
        stopServerTask.addDependentTask(stopWatcherTask);
        stopServerTask.addDependentTask(stopCssTask);
        stopServerTask.addDependentTask(stopAsmTask);
        delEpTipTask.addDependentTask(stopServerTask);
        tasks.add(stopServerTask);
        if (isDeleteDataFile(metaData)) {
            RedeployDeleteEpDataFileTask delEpDataFileTask = new RedeployDeleteEpDataFileTask(delEp, 2);
            delEpDataFileTask.setTaskLevel(taskLevel + 1);
            delEpDataFileTask.addDependentTask(stopServerTask);
            delEpTipTask.addDependentTask(delEpDataFileTask);
            tasks.add(delEpDataFileTask);
        }
        return tasks;
    }

    private List<ITask> createRedeployShadowEpTasks(DeployRaftEp ep
            , DeployRaftMetaData metaData, DeployRaft raft, int taskLevel
            , String backupsetPath, RedeployDeleteBackupsetTask deleteBackupsetTask
            , ITask... dependentTasks) {
        List<ITask> tasks = new ArrayList<>();
        DeployTipTask shadowEpTipTask = new DeployTipTask(String.format("影实转换副本实例%s", ep.getDisplayName(false, true, true, true)));
        shadowEpTipTask.setTaskLevel(taskLevel + 1);
        tasks.add(shadowEpTipTask);
        RedeployEpStartStopTask stopTask = new RedeployEpStartStopTask(ep, false, metaData.getHttpUrl());
        stopTask.setTaskLevel(taskLevel + 2);
        stopTask.addDependentTasks(dependentTasks);
        tasks.add(stopTask);

        // The restore follows the stop; ONLINE and REMOTE restores register on the cleanup task
        // and UPLOAD restores from the local path, while other types restore nothing and the start
        // waits on the stop only.
        BaseDeployTask restoreTask = null;
        //还原数据库
        switch (raft.getBackup().getType()) {
            case ONLINE:
            case REMOTE:
                String sharedFolder = raft.getBackup().isShareFolder() ? raft.getBackup().getSharedFolder() : null;
                restoreTask = new DeployRestoreDbByRmanTaskV2(ep, backupsetPath, sharedFolder, backupsetPath);
                deleteBackupsetTask.addDependentTask(restoreTask);
                break;
            case UPLOAD:
                restoreTask = new DeployRestoreDbByRmanTask(ep, backupsetPath);
                break;
            default:
                break;
        }

        if (null != restoreTask) {
            restoreTask.setTaskLevel(taskLevel + 2);
            restoreTask.addDependentTask(stopTask);
            tasks.add(restoreTask);
        }

        DeployRaftStartEpTask startDmServerTask = new DeployRaftStartEpTask(ep, metaData.getHttpUrl(), true);
        startDmServerTask.setTaskLevel(taskLevel + 2);
        startDmServerTask.addDependentTask(stopTask);
        startDmServerTask.addDependentTask(restoreTask);
        shadowEpTipTask.addDependentTask(startDmServerTask);
        tasks.add(startDmServerTask);
        return tasks;
    }

    /**
     * In rollback data files are always deleted; otherwise they are deleted unless preservation
     * was requested. Example: rollback false, preserve true gives false.
     */
    private boolean isDeleteDataFile(AbstractDeployMetaData metaData) {
        if (DeployPlugin.rollback) {
            return true;
        }
        return !metaData.isPreserveDataFile();
    }

    /**
     * Outside rollback every replica is initialised; in rollback only when data files are not
     * preserved. Example: rollback true, preserve true gives false, so dminit and the ini writes
     * tied to it are skipped.
     */
    private boolean isNeedInit(AbstractDeployMetaData metaData) {
        if (!DeployPlugin.rollback) {
            return true;
        }
        return !metaData.isPreserveDataFile();
    }
}
