/*
 * Builds the task lists that add, delete or rebuild monitor endpoints during a redeploy, and sets
 * dependencies that fix their run order. Each public list method walks one of the raft's endpoint
 * lists (added, deleted or operated), casts each entry to DeployDmMonitor and joins the
 * per-monitor lists. Every per-monitor list starts with a tip task at the given level, followed by
 * step tasks one level deeper. Add and rebuild depend on an upload task obtained through the
 * caller's map; they configure the ini, optionally register a service and reinitialise the online
 * log, then start the monitor. Delete stops the monitor, then unregisters its service and removes
 * its data files when those apply.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonRaft;
import com.norrolix.agent.plugin.deploy.task.DeployRegServiceTask;
import com.norrolix.agent.plugin.deploy.task.DeploySubIniConifgTask;
import com.norrolix.agent.plugin.deploy.task.DeployTipTask;
import com.norrolix.agent.plugin.deploy.task.DeployUploadDmServerTask;
import com.norrolix.agent.plugin.deploy.task.mon.DeployDmMonitorIniConfigTask;
import com.norrolix.agent.plugin.deploy.task.mon.DeployDmMonitorInitOnlineLogTask;
import com.norrolix.agent.plugin.deploy.task.mon.DeployStartDmMonitorTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteEpDataFileTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployEpStartStopTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployUnregServiceTask;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RedeployDmMonitorTaskGenerator extends BaseRedeployTaskGenerator {

    /**
     * Source of the three endpoint lists; only the three public list methods read it.
     */
    private DeployMonRaft deployMonRaft;

    public RedeployDmMonitorTaskGenerator(DeployMonRaft deployMonRaft) {
        this.deployMonRaft = deployMonRaft;
    }

    /**
     * 增加监视器任务
     */
    public List<ITask> createRedeployMonRaftNewTaskList(int taskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap) {
        List<ITask> returnTasks = new ArrayList<>();

        // Any entry that is not a DeployDmMonitor would fail this cast with a ClassCastException.
        deployMonRaft.getAddEpList().stream().map(mon -> (DeployDmMonitor) mon).forEach(
                mon -> returnTasks.addAll(createAddDmMonitorTaskList(mon, taskLevel, uploadDmServerTaskMap))
        );

        return returnTasks;
    }

    /**
     * 删除监视器任务
     */
    public List<ITask> createRedeployMonRaftDelTaskList(int taskLevel) {
        List<ITask> returnTasks = new ArrayList<>();

        deployMonRaft.getDelEpList().stream().map(mon -> (DeployDmMonitor) mon).forEach(
                mon -> returnTasks.addAll(createDelDmMonitorTaskList(mon, taskLevel))
        );

        return returnTasks;
    }

    /**
     * 重建监视器任务
     */
    public List<ITask> createRedeployMonRaftRebuildTaskList(int taskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap) {
        List<ITask> returnTasks = new ArrayList<>();


        // Operated endpoints are the ones to rebuild; each one also yields a source endpoint,
        // which the rebuild list stops and cleans.
        deployMonRaft.getOperateEpList().stream().map(mon -> (DeployDmMonitor) mon).forEach(
                mon -> returnTasks.addAll(createRebuildDmMonitorTaskList(mon, taskLevel, uploadDmServerTaskMap))
        );

        return returnTasks;
    }

    /**
     * Static and reads no instance state: the monitor and the upload task map supply everything it
     * needs.
     */
    public static List<ITask> createAddDmMonitorTaskList(DeployDmMonitor monitor, int taskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap) {

        List<ITask> tasks = new ArrayList<>();


        // Taken from or added to the caller's map by the inherited helper, so the ini step below
        // can depend on that upload.
        DeployUploadDmServerTask uploadDmServerTask = getOrCreateUploadDmServerTask(monitor, uploadDmServerTaskMap);

        // 新增任务提示
        DeployTipTask addMonTipTask = new DeployTipTask((monitor.getMetaData().isRedeploy() ? "新增监视器" : "配置监视器")
                + monitor.getDisplayName(false, true, true, true));
        // The tip's label says add during a redeploy and configure otherwise; the tip sits at
        // taskLevel while every step sits at taskLevel + 1.
        addMonTipTask.setTaskLevel(taskLevel);
        tasks.add(addMonTipTask);


        // 配置监视器配置文件
        DeploySubIniConifgTask monitorIniConfigTask = new DeployDmMonitorIniConfigTask(monitor);
        monitorIniConfigTask.setTaskLevel(taskLevel + 1);
        monitorIniConfigTask.addDependentTasks(uploadDmServerTask);
        tasks.add(monitorIniConfigTask);

        // 注册服务
        DeployRegServiceTask monitorServiceTask = null;
        if (monitor.isDeployAsService()) {
            monitorServiceTask = new DeployRegServiceTask(
                    monitor.getDeployMainframe(),
                    monitor.getEpService(),
                    monitor.getBinPath(),
                    "MONITOR", monitor.getProcessParams());
            monitorServiceTask.setTaskLevel(taskLevel + 1);
            monitorServiceTask.addDependentTasks(monitorIniConfigTask);
            tasks.add(monitorServiceTask);
        }

        // Stays null for single-instance monitors, and is then passed as null to the start task
        // below.
        DeployDmMonitorInitOnlineLogTask reinitMonitorTask = null;
        // 多实例配置文件，需要重新生成联机日志文件
        if (monitor.isMulti()) {
            reinitMonitorTask = new DeployDmMonitorInitOnlineLogTask(monitor);
            reinitMonitorTask.setTaskLevel(taskLevel + 1);
            reinitMonitorTask.addDependentTasks(monitorIniConfigTask);
            tasks.add(reinitMonitorTask);
        }


        // 启动监视器
        DeployStartDmMonitorTask startDmMonitorTask = new DeployStartDmMonitorTask(monitor);
        startDmMonitorTask.setTaskLevel(taskLevel + 1);
        // Start depends on the ini, service and log tasks; the last two are null when their
        // conditions were false.
        startDmMonitorTask.addDependentTasks(
                monitorIniConfigTask, monitorServiceTask, reinitMonitorTask);
        // The tip itself depends on the start task, which orders it after the whole chain.
        addMonTipTask.addDependentTask(startDmMonitorTask);
        tasks.add(startDmMonitorTask);

        return tasks;
    }

    private List<ITask> createDelDmMonitorTaskList(DeployDmMonitor monitor, int taskLevel) {


        List<ITask> tasks = new ArrayList<>();


        // 删除任务提示
        DeployTipTask addMonTipTask = new DeployTipTask("删除监视器" + monitor.getDisplayName(false, true, true, true));
        addMonTipTask.setTaskLevel(taskLevel);
        tasks.add(addMonTipTask);

        // 停止监视器
        RedeployEpStartStopTask stopEpTask = new RedeployEpStartStopTask(monitor, false, monitor.getMetaData().getHttpUrl());
        // Stopping comes first: the unregister and data file tasks below both depend on it.
        stopEpTask.setTaskLevel(taskLevel + 1);
        tasks.add(stopEpTask);

        // 删除服务
        if (StringUtil.isNotEmpty(monitor.getServiceName())) {
            RedeployUnregServiceTask regServiceTask = new RedeployUnregServiceTask(monitor);
            regServiceTask.setTaskLevel(taskLevel + 1);
            regServiceTask.addDependentTask(stopEpTask);
            tasks.add(regServiceTask);
        }

        RedeployDeleteEpDataFileTask delEpDataFileTask = null;
        // Data files are kept when the metadata asks to preserve them; otherwise their removal
        // also waits for the stop.
        if (!monitor.getMetaData().isPreserveDataFile()) {
            delEpDataFileTask = new RedeployDeleteEpDataFileTask(monitor, 1);
            delEpDataFileTask.setTaskLevel(taskLevel + 1);
            delEpDataFileTask.addDependentTask(stopEpTask);
            tasks.add(delEpDataFileTask);
        }


        return tasks;
    }

    private List<ITask> createRebuildDmMonitorTaskList(DeployDmMonitor monitor, int taskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap) {
        List<ITask> tasks = new ArrayList<>();

        DeployUploadDmServerTask uploadDmServerTask = getOrCreateUploadDmServerTask(monitor, uploadDmServerTaskMap);

        // 重建任务提示
        DeployTipTask rebuildEpTipTask = new DeployTipTask("重建监视器" + monitor.getDisplayName(false, true, true, true));
        rebuildEpTipTask.setTaskLevel(taskLevel);
        tasks.add(rebuildEpTipTask);

        // 停止监视器
        RedeployEpStartStopTask stopEpTask = new RedeployEpStartStopTask(monitor.getOperateSourceEp(), false, monitor.getMetaData().getHttpUrl());
        // Rebuild stops and cleans the source endpoint from getOperateSourceEp, not the monitor
        // itself, and the stop also depends on the upload, so the old monitor is stopped only
        // after it.
        stopEpTask.setTaskLevel(taskLevel + 1);
        stopEpTask.addDependentTasks(uploadDmServerTask);
        tasks.add(stopEpTask);

        RedeployDeleteEpDataFileTask delEpDataFileTask = null;
        if (!monitor.getMetaData().isPreserveDataFile()) {
            delEpDataFileTask = new RedeployDeleteEpDataFileTask(monitor.getOperateSourceEp(), 1);
            delEpDataFileTask.setTaskLevel(taskLevel + 1);
            delEpDataFileTask.addDependentTask(stopEpTask);
            tasks.add(delEpDataFileTask);
        }


        // 配置监视器配置文件
        DeploySubIniConifgTask monitorIniConfigTask = null;
        // The ini is rewritten only when the monitor carries raw ini content, which is passed on
        // unchanged; the task depends on the stop and on the deletion task, which is null when
        // data files are preserved.
        if (StringUtil.isNotEmpty(monitor.getIni().getRawContent())) {
            monitorIniConfigTask = new DeployDmMonitorIniConfigTask(monitor, monitor.getIni().getRawContent());
            monitorIniConfigTask.setTaskLevel(taskLevel + 1);
            monitorIniConfigTask.addDependentTask(stopEpTask);
            monitorIniConfigTask.addDependentTask(delEpDataFileTask);
        }
        tasks.add(monitorIniConfigTask);


        // 注册服务
        DeployRegServiceTask monitorServiceTask = null;
        if (monitor.isDeployAsService()) {
            monitorServiceTask = new DeployRegServiceTask(
                    monitor.getDeployMainframe(),
                    monitor.getEpService(),
                    monitor.getBinPath(),
                    "MONITOR", monitor.getProcessParams());
            monitorServiceTask.setTaskLevel(taskLevel + 1);
            monitorServiceTask.addDependentTasks(monitorIniConfigTask);
            tasks.add(monitorServiceTask);
        }

        RedeployDmMonitorReinitTask reinitMonitorTask = null;
        // 多实例配置文件，需要重新生成联机日志文件
        if (monitor.isMulti()) {
            // Rebuild uses the redeploy reinit task, which retries without overwrite on failure;
            // with a singleton list its parameter fallback has no other monitor to borrow from.
            reinitMonitorTask = new RedeployDmMonitorReinitTask(Collections.singletonList(monitor));
            reinitMonitorTask.setTaskLevel(taskLevel + 1);
            reinitMonitorTask.addDependentTasks(monitorIniConfigTask);
            tasks.add(reinitMonitorTask);
        }


        // 启动监视器
        DeployStartDmMonitorTask startDmMonitorTask = new DeployStartDmMonitorTask(monitor);
        startDmMonitorTask.setTaskLevel(taskLevel + 1);
        // As in the add list, start depends on the ini, service and reinit tasks, any of which may
        // be null here.
        startDmMonitorTask.addDependentTasks(
                monitorIniConfigTask, monitorServiceTask, reinitMonitorTask);
        // The tip is ordered after the start task, as in the add list.
        rebuildEpTipTask.addDependentTask(startDmMonitorTask);
        tasks.add(startDmMonitorTask);

        return tasks;
    }

}
