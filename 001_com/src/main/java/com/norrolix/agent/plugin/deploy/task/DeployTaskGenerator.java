package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyMetaData;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyEp;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyEpIni;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyMetaData;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGrpMonMetaData;
import com.norrolix.agent.plugin.deploy.model.ss.StartStopMetaData;
import com.norrolix.agent.plugin.deploy.model.undeploy.UndeployMetaData;
import com.norrolix.agent.plugin.deploy.task.modify.IniModifyEpIniTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployPrepareEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcChangePowerTask;
import com.norrolix.agent.plugin.deploy.task.ss.StartStopEpTask;
import com.norrolix.agent.plugin.deploy.task.ss.StartStopLogTask;
import com.norrolix.agent.plugin.deploy.task.undeploy.UndeployClearRemoteEpTask;
import com.norrolix.agent.plugin.deploy.task.undeploy.UndeployUnregServiceTask;
import com.norrolix.common.task.ITask;
import com.norrolix.common.task.TaskStatus;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DeployTaskGenerator {
	private String tempDir = Agent.REPO_PATH_DEPLOY;
	private BaseDeployMetaData metaData;

	public DeployTaskGenerator(BaseDeployMetaData metaData) {
		this.metaData = metaData;
	}

        //真正创建任务
	public List<ITask> createTasks() {
		if (metaData instanceof UndeployMetaData) {
			return rollbackTasks(createUndeployTasks((UndeployMetaData) metaData), DeployPlugin.rollback);
		} else if (metaData instanceof StartStopMetaData) {
			return rollbackTasks(createStartStopTasks((StartStopMetaData) metaData), DeployPlugin.rollback);
		} else if (metaData instanceof IniModifyMetaData) {
			return rollbackTasks(createIniModifyTasks((IniModifyMetaData) metaData), DeployPlugin.rollback);
		}
		
		// Any metadata not matched above must be an AbstractDeployMetaData, or this cast throws.
		if (((AbstractDeployMetaData) metaData).isRedeploy()) {
			// With rollback on, redeploy tasks are returned as built, without reset to WAITING;
			// otherwise the call with false changes nothing.
			if(DeployPlugin.rollback) {
				return createRedeployTasks((AbstractDeployMetaData) metaData);
			}else {
				return rollbackTasks(createRedeployTasks((AbstractDeployMetaData) metaData), DeployPlugin.rollback);
			}
		} else {
			return rollbackTasks(createDeployTasks((AbstractDeployMetaData) metaData), DeployPlugin.rollback);
		}
	}

	/**
	 * 在回滚部署的过程中，要将所有的任务状态标记为waiting，并标记为回滚。
	 */
	private List<ITask> rollbackTasks(List<ITask> tasks, boolean rollback) {
		// Every task must be a BaseDeployTask, or the casts below throw.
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
		List<ITask> tasks = new ArrayList<>();
		boolean preserveDataFile = metaData.isPreserveDataFile();
		boolean preserveLogFile = metaData.isPreserveLogFile();
		metaData.getUndeployEps().forEach(ep -> {
			// A service is unregistered only when the ep has a service name; the clear task is
			// always added.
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
		// Room for one ep task plus one optional log task per ep.
		List<ITask> tasks = new ArrayList<>(metaData.getStartStopEps().size() * 2);
		Map<Integer, List<StartStopEpTask>> dpcStartTaskMap = new HashMap<>(4);
		// Only DW, RW and MPP stops collect DB tasks for the primary-first step; for other types
		// this list stays null.
		List<StartStopEpTask> dwStopTaskList = ("DW".equals(metaData.getType()) || "RW".equals(metaData.getType())
				|| "MPP".equals(metaData.getType())) ? new ArrayList<>(4) : null;
		metaData.getStartStopEps().forEach(ep -> {
			StartStopEpTask task = new StartStopEpTask(metaData, ep);
			
			if (metaData.isStart()) {
				// Start order built by the pairs below: CSS, then ASM/ASMM, then DB, then WATCHER,
				// then MONITOR; for DPC: MP, then BP, then SP. CSSM gets no links.
				switch (ep.getType()) {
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
				// Stop runs in the reverse of the start order: MONITOR, WATCHER, DB, ASM/ASMM,
				// CSS; for DPC: SP, BP, MP.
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
			tasks.add(task);
			// The log task is dormant and waits on its own ep task; the ep task holds it through
			// setLogTask.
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
			List<ITask> primaryTasks = dwStopTaskList.stream().filter(t -> "PRIMARY".equals(t.getEp().getMode()))
					.map(t -> t).collect(Collectors.toList());
			if (MiscUtil.isNotEmpty(primaryTasks)) {
				// Every non-primary DB stop waits on all PRIMARY DB stops; primaries are skipped
				// so none waits on itself or on another primary.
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
			// Only BP and MP starts are grouped by raftId; groups with a raftId below 0 or a
			// single task get no extra order.
			if (raftId > -1 && taskList.size() > 1) {
				if (!metaData.isPrimaryPrior()) {//主备节点没有先后关系，则按SelfId排序后最前面的优先启动
					// Example: selfIds 2, 0, 1 sort to 0, 1, 2, so the tasks with 1 and 2 wait for
					// the one with 0.
					taskList.sort((t1, t2) -> t1.getEp().getRaftSelfId() - t2.getEp().getRaftSelfId());
					for (int i = 1; i < taskList.size(); i++) {
						taskList.get(i).addDependentTask(taskList.get(0));
					}
				} else {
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
					return;
				}
			}
		});

		return tasks;
	}

	/**
	 * depend=true makes curTask wait for every earlier StartStopEpTask of targetType; false makes
	 * those earlier tasks wait for curTask. Only tasks already in allTasks are matched, so each
	 * pair of types is linked from both sides to give one order whatever order the eps arrive in.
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

	private List<ITask> createIniModifyTasks(IniModifyMetaData metaData) {
		List<ITask> tasks = new ArrayList<>();
		int taskLevel = 0;
		List<IniModifyEp> epList = metaData.getIniModifyEpList();

		for (IniModifyEp ep : epList) {
			// Null eps and eps without ini entries produce no tasks.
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

					// Both task references carry over between inis of one ep, so an online task
					// can wait on the offline task of an earlier ini. Example: ini A offline only,
					// ini B online only: B's online task waits on A's offline task.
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
		List<ITask> tasks = null;
                //集群类型
		int type = metaData.getClusterType().getType();
		// 1 << 5 is 32 and 1 << 6 is 64. If no branch matches, tasks stays null and the calls
		// below have no list to use.
		if (type == 1 << 5) {
			tasks = createRedeployDpcTasks((DeployDpcMetaData) metaData);
		} else if (type == 1 << 6) {
			tasks = createRedeployMcopyTasks((DeployMcopyMetaData) metaData);
		} else if (metaData.isDw()) {
			tasks = createRedeployDwTasks((DeployMetaData) metaData);
		} else if (metaData.isDsc()) {
			tasks = createRedeployDscTasks((DeployDscMetaData) metaData);
		}

		RedeployPrepareEnvTask prepareEnvTask = (RedeployPrepareEnvTask) MiscUtil.findFirstObj(tasks,
				t -> t instanceof RedeployPrepareEnvTask);
		if (prepareEnvTask != null) {
			// All other redeploy tasks wait for the environment preparation task.
			tasks.stream().filter(t -> t != prepareEnvTask).forEach(t -> t.addDependentTask(prepareEnvTask));
		}
		// Added after the dependencies above, so the change-power task does not wait for the
		// preparation task.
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
		if (type == 1 << 5) {
			tasks = createDpcTasks((DeployDpcMetaData) metaData);
		} else if (type == 1 << 6) {
			tasks = createMcopyTasks((DeployMcopyMetaData) metaData);
		} else if (metaData.isDw()) {
			tasks = createDwTasks((DeployMetaData) metaData);
		} else if (type == 4) {
			tasks = createDscTasks((DeployDscMetaData) metaData);
		} else if (type == 128) {
			tasks = createDmGrpMonTasks((DeployDmGrpMonMetaData) metaData);
		} else {
			tasks = createDefaultTasks((DeployMetaData) metaData);
		}

		addChangePowerTask(tasks, metaData);
		return tasks;
	}

	/**
	 * Always appended last at level 0 with no dependencies of its own; DPC redeploys use the DPC
	 * variant built from the added eps.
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
}
