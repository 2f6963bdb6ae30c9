/*
 * Static builders that return ordered, dependency-linked task lists for adding, deleting and
 * rebuilding one DMCSSM instance. Each list starts with a tip task at taskLevel, and every step is
 * added at taskLevel + 1. addDependentTask makes the receiver wait for its argument, and the tip
 * task is wired to wait for the list's closing steps. The add and rebuild lists take the upload
 * task from the caller's map through the inherited getOrCreateUploadDmServerTask, so their first
 * real step depends on that upload.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dsc;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.task.DeployRegServiceTask;
import com.norrolix.agent.plugin.deploy.task.DeploySubIniConifgTask;
import com.norrolix.agent.plugin.deploy.task.DeployTipTask;
import com.norrolix.agent.plugin.deploy.task.DeployUploadDmServerTask;
import com.norrolix.agent.plugin.deploy.task.mon.DeployDmMonitorIniConfigTask;
import com.norrolix.agent.plugin.deploy.task.mon.DeployStartDmMonitorTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteEpDataFileTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployEpStartStopTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployUnregServiceTask;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedeployDmCssmTaskGenerator extends BaseRedeployTaskGenerator {

	/**
	 * Chain is upload → ini config → optional service registration → optional start. The tip task
	 * depends on the start task only when the instance needs starting; otherwise the tip gets no
	 * dependency.
	 */
	public static List<ITask> createAddDmCssmTaskList(DeployDmCssMonitor cssm, int taskLevel,
			Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap) {
		List<ITask> returnTasks = new ArrayList<>();
		DeployUploadDmServerTask uploadDmServerTask = getOrCreateUploadDmServerTask(cssm, uploadDmServerTaskMap);
		// The label says new instance during a redeploy and configure instance otherwise.
		DeployTipTask addDmCssmTask = new DeployTipTask((cssm.getMetaData().isRedeploy() ? "新增DMCSSM实例" : "配置DMCSSM实例") + cssm.getDisplayName(false, true, true, true));
		addDmCssmTask.setTaskLevel(taskLevel);
		returnTasks.add(addDmCssmTask);

		DeployDmMonitorIniConfigTask dmcssmIniTask = new DeployDmMonitorIniConfigTask(cssm);
		dmcssmIniTask.setTaskLevel(taskLevel + 1);
		dmcssmIniTask.addDependentTask(uploadDmServerTask);
		returnTasks.add(dmcssmIniTask);

		DeployRegServiceTask dmcssmServiceTask = null;
		// dmcssmServiceTask stays null when the instance is not deployed as a service, and is
		// still passed to the start task below.
		if (cssm.isDeployAsService()) {
			dmcssmServiceTask = new DeployRegServiceTask(cssm.getDeployMainframe(), cssm.getEpService(),
					cssm.getBinPath(), "CSSM",
					cssm.getProcessParams());
			dmcssmServiceTask.setTaskLevel(taskLevel + 1);
			dmcssmServiceTask.addDependentTask(dmcssmIniTask);//配置服务依赖于配置ini完成
			returnTasks.add(dmcssmServiceTask);
		}

		if (cssm.isNeedStart()) {
			DeployStartDmMonitorTask startDmCssmTask = new DeployStartDmMonitorTask(cssm);
			startDmCssmTask.setTaskLevel(taskLevel + 1);
			startDmCssmTask.addDependentTasks(dmcssmIniTask, dmcssmServiceTask);
			addDmCssmTask.addDependentTask(startDmCssmTask);
			returnTasks.add(startDmCssmTask);
		}
		
		return returnTasks;
	}

	/**
	 * Stop always comes first. Service unregistration, added only when a service name is set, and
	 * data-file deletion, added unless files are preserved, each depend on stop but not on each
	 * other. The tip task waits for every step that was added.
	 */
	public static List<ITask> createDelDmCssmTaskList(DeployDmCssMonitor cssm, int taskLevel) {
		List<ITask> returnTasks = new ArrayList<>();
		DeployTipTask delDmCssmTipTask = new DeployTipTask("删除DMCSSM实例" + cssm.getDisplayName(false, true, true, true));
		delDmCssmTipTask.setTaskLevel(taskLevel);
		returnTasks.add(delDmCssmTipTask);

		RedeployEpStartStopTask stopDmCssmTask = new RedeployEpStartStopTask(cssm, false,
				cssm.getMetaData().getHttpUrl());
		stopDmCssmTask.setTaskLevel(taskLevel + 1);
		delDmCssmTipTask.addDependentTask(stopDmCssmTask);
		returnTasks.add(stopDmCssmTask);

		if (StringUtil.isNotEmpty(cssm.getServiceName())) {
			RedeployUnregServiceTask regServiceTask = new RedeployUnregServiceTask(cssm);
			regServiceTask.setTaskLevel(taskLevel + 1);
			regServiceTask.addDependentTask(stopDmCssmTask);
			delDmCssmTipTask.addDependentTask(regServiceTask);
			returnTasks.add(regServiceTask);
		}

		RedeployDeleteEpDataFileTask delEpDataFileTask = null;
		if (!cssm.getMetaData().isPreserveDataFile()) {
			delEpDataFileTask = new RedeployDeleteEpDataFileTask(cssm, 1);
			delEpDataFileTask.setTaskLevel(taskLevel + 1);
			delEpDataFileTask.addDependentTask(stopDmCssmTask);
			delDmCssmTipTask.addDependentTask(delEpDataFileTask);
			returnTasks.add(delEpDataFileTask);
		}
		
		return returnTasks;
	}

	/**
	 * Stops the operate-source endpoint after the upload, then optionally deletes its data files,
	 * rewrites the ini, and registers the service. The start task depends on all of these, and the
	 * tip task waits for the start. Steps that were not created stay null and are still passed as
	 * dependencies.
	 */
	public static List<ITask> createRebuildDmCssmTaskList(DeployDmCssMonitor cssm, int taskLevel,
			Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap) {
		List<ITask> tasks = new ArrayList<>();
		DeployUploadDmServerTask uploadDmServerTask = getOrCreateUploadDmServerTask(cssm, uploadDmServerTaskMap);
		DeployTipTask rebuildEpTipTask = new DeployTipTask("重建DMCSSM实例" + cssm.getDisplayName(false, true, true, true));
		rebuildEpTipTask.setTaskLevel(taskLevel);
		tasks.add(rebuildEpTipTask);

		// Stop and data-file deletion act on getOperateSourceEp(), while ini, service and start
		// act on cssm itself.
		RedeployEpStartStopTask stopEpTask = new RedeployEpStartStopTask(cssm.getOperateSourceEp(),
				false, cssm.getMetaData().getHttpUrl());
		stopEpTask.setTaskLevel(taskLevel + 1);
		stopEpTask.addDependentTasks(uploadDmServerTask);// 停止实例依赖于上传dm_server
		tasks.add(stopEpTask);

		RedeployDeleteEpDataFileTask delEpDataFileTask = null;
		if (!cssm.getMetaData().isPreserveDataFile()) {
			delEpDataFileTask = new RedeployDeleteEpDataFileTask(cssm.getOperateSourceEp(), 1);
			delEpDataFileTask.setTaskLevel(taskLevel + 1);
			delEpDataFileTask.addDependentTask(stopEpTask);
			tasks.add(delEpDataFileTask);
		}

		DeploySubIniConifgTask cssmIniConfigTask = null;
		// The ini is rewritten from its raw content only when that content is non-empty; otherwise
		// no ini task is created.
		if(StringUtil.isNotEmpty(cssm.getIni().getRawContent())) {
			cssmIniConfigTask = new DeployDmMonitorIniConfigTask(cssm, cssm.getIni().getRawContent());
			cssmIniConfigTask.setTaskLevel(taskLevel + 1);
			cssmIniConfigTask.addDependentTask(stopEpTask);
			cssmIniConfigTask.addDependentTask(delEpDataFileTask);
			tasks.add(cssmIniConfigTask);
		}
		
		DeployRegServiceTask cssmServiceTask = null;
		if(cssm.isDeployAsService()) {
			cssmServiceTask = new DeployRegServiceTask(cssm.getDeployMainframe(), cssm.getEpService(), 
					cssm.getBinPath(), "CSSM", cssm.getProcessParams());
			cssmServiceTask.setTaskLevel(taskLevel + 1);
			// The service registration depends only on the ini task, which is null when no ini
			// rewrite was created.
			cssmServiceTask.addDependentTasks(cssmIniConfigTask);
			tasks.add(cssmServiceTask);
		}
		
		// Unlike the add list, the rebuild list always adds a start task, without checking
		// isNeedStart.
		DeployStartDmMonitorTask startCssmTask = new DeployStartDmMonitorTask(cssm);
		startCssmTask.setTaskLevel(taskLevel + 1);
		startCssmTask.addDependentTask(stopEpTask);
		startCssmTask.addDependentTask(delEpDataFileTask);
		startCssmTask.addDependentTasks(cssmIniConfigTask);
		startCssmTask.addDependentTask(cssmServiceTask);
		rebuildEpTipTask.addDependentTask(startCssmTask);
		tasks.add(startCssmTask);
		
		return tasks;
	}
}
