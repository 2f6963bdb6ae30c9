/*
 * Builds the ordered task plan for redeploying data watch groups. createRedeployDwTasks walks
 * every group and monitor raft in the metadata, picks a builder by the group's operation, and
 * joins the returned tasks with addDependentTask calls, where a.addDependentTask(b) makes a wait
 * for b. Every builder shares the environment-preparation task, the upload-task map and the
 * backup-set deletion task, so these are built once for the whole plan. Each section starts with a
 * DeployTipTask, and that tip is made to depend on the section's last steps. Task levels set the
 * display nesting and rise by one or two per layer.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployGroup;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmWatcherIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonRaft;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.agent.plugin.deploy.task.DeployDmIniConfigTask;
import com.norrolix.agent.plugin.deploy.task.DeployRegServiceTask;
import com.norrolix.agent.plugin.deploy.task.DeployRemoteInitDbTask;
import com.norrolix.agent.plugin.deploy.task.DeployRestoreDbByRmanTask;
import com.norrolix.agent.plugin.deploy.task.DeployRestoreDbByRmanTaskV2;
import com.norrolix.agent.plugin.deploy.task.DeployStartDmServerTask;
import com.norrolix.agent.plugin.deploy.task.DeploySubIniConifgTask;
import com.norrolix.agent.plugin.deploy.task.DeployTipTask;
import com.norrolix.agent.plugin.deploy.task.DeployUploadDmServerTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployCopyConfFileTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployCreateDiskGroupTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscAsmInitTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscStartDmServerTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscSubIniConifgTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployInitRacDbTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployStartDmasmsvrTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployStartDmcssTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployDmWatcherIniConfigTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployRestoreRacByRmanTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployStartDmWatcherTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteBackupsetTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteEpDataFileTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployEpStartStopTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployPrepareEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployRestartEpTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployRevertEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployUnregServiceTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.DeployRestoreDmDscByRmanTaskV2;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployClearAsmDiskTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dsc.RedeployDmCssmTaskGenerator;
import com.norrolix.common.task.ITask;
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

/**
 * Besides the metadata it keeps, the class uses inherited members such as tempDir,
 * getOrCreateUploadDmServerTask, createPrepareDateTask, getBackupsetDirName, isNeedInit and
 * isDeleteDataFile. These are referenced unqualified and are not declared in this class.
 */
public class RedeployDwTaskGenerator extends BaseRedeployTaskGenerator {

    /**
     * Supplies the groups, monitor rafts and existing monitors, the HTTP url, the deploy and
     * execute ids, and flags such as isConfigArch and isDeployAsService. Every builder method
     * below reads from it, so it must be fully populated before createRedeployDwTasks runs.
     */
    private DeployMetaData metaData;

    public RedeployDwTaskGenerator(DeployMetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * 创建守护组重部署任务列表
     *
     * @return
     */
    public List<ITask> createRedeployDwTasks() {
        // Tasks are collected per category in separate lists and then joined in a fixed order.
        // That order is: environment prep, uploads, adjust, rebuild, switchover, standby switch,
        // DSC monitor tasks, raft tasks, the optional backup-set deletion and the revert task.
        // Groups of one kind therefore stay together whatever order the groups arrive in.
        List<ITask> returnTasks = new ArrayList<>();
        //准备部署环境空间
        RedeployPrepareEnvTask backupPreparaTask = new RedeployPrepareEnvTask(metaData);
        //删除备份备份集任务
        RedeployDeleteBackupsetTask deleteBackupsetTask = new RedeployDeleteBackupsetTask();
        //守护组调整任务
        List<ITask> adjustTasks = new ArrayList<>();
        List<ITask> rebuildTasks = new ArrayList<>();
        List<ITask> switchTasks = new ArrayList<>();
        List<ITask> standbySwitchTasks = new ArrayList<>();
        // Holds the add and delete tasks for DSC monitors from DSC_CSSM_NEW and DSC_CSSM_DEL
        // groups. Every operated server in those groups is cast to DeployDscVirtualEp, so such a
        // group must contain only virtual DSC instances or the cast throws ClassCastException.
        List<ITask> virtualEpTasks = new ArrayList<>();
        //上传数据库软件任务
        Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = createUploadDmServerTaskMap(metaData);
        // 所有上传任务都依赖准备部署环境空间任务
        uploadDmServerTaskMap.values().forEach(t -> t.addDependentTask(backupPreparaTask));

        // These six locals are reassigned for each DW_ADJUST group. With several adjust groups,
        // each one gets its own stop, update and start chain, and only the last group's tasks
        // remain in these variables after the loop.
        RedeployEpStartStopTask stopMonitorTask = null;
        RedeployDmWatcherStartStopTask stopWatcherTask = null;
        RedeployDmWatcherStartStopTask startWatcherTask = null;
        RedeployEpStartStopTask startMonitorTask = null;
        RedeployDwUpdateIniTask updateIniTask = null;
        RedeployDmMonitorReinitTask reinitMonitorTask = null;
        // At most one branch applies to each group, tested in the order written. A group whose
        // operation matches none of these branches contributes no tasks.
        for (DeployGroup group : metaData.getDeployGroupList()) {
            if (group.isOperation(IRedeployGroup.GroupOperation.DW_ADJUST)) {
                //停止监视器
                stopMonitorTask = new RedeployEpStartStopTask(
                        metaData.getExistDmMonitors(), false, metaData.getHttpUrl());
                // The false flag asks for a stop of all existing monitors. This task has no
                // dependency of its own, and the global watcher stop below waits for it, so
                // monitors go down first.
                stopMonitorTask.setTaskLevel(0);
                adjustTasks.add(stopMonitorTask);
                //stop global dw
                stopWatcherTask = new RedeployDmWatcherStartStopTask(metaData, false, metaData.getHttpUrl());
                stopWatcherTask.setTaskLevel(0);
                // Besides the monitor stop, createRedeployAdjustGroupTasks makes this stop wait
                // for every added or deleted instance's tip task. As a result, new instances are
                // started and removed ones are stopped before the global watchers stop.
                stopWatcherTask.addDependentTask(stopMonitorTask);
                adjustTasks.add(stopWatcherTask);
                //调整守护组
                List<ITask> adjustGroupTasks = createRedeployAdjustGroupTasks(group, 0, uploadDmServerTaskMap,
                        backupPreparaTask, deleteBackupsetTask, stopWatcherTask);
                adjustTasks.addAll(adjustGroupTasks);
                //update ini
                updateIniTask = new RedeployDwUpdateIniTask(metaData);
                updateIniTask.setTaskLevel(0);
                // adjustGroupTasks.get(0) is the group tip, and that tip depends on the archive
                // task at the end of the adjust chain. The ini update therefore waits for the
                // whole group adjustment, not just its first step.
                updateIniTask.addDependentTask(adjustGroupTasks.get(0));
                adjustTasks.add(updateIniTask);
                //修改守护环
                List<DeployDmMonitor> raftMonitors = metaData.getExistDmMonitors().stream().filter(
                        monitor -> monitor.isMulti()
                ).collect(Collectors.toList());
                // Only monitors with isMulti() true are reinitialised. When none exist, no reinit
                // task is built for this group, and reinitMonitorTask keeps whatever value it had
                // before, which is null for the first group.
                if (MiscUtil.isNotEmpty(raftMonitors)) {
                    reinitMonitorTask = new RedeployDmMonitorReinitTask(raftMonitors);
                    reinitMonitorTask.setTaskLevel(0);
                    reinitMonitorTask.addDependentTask(updateIniTask);
                    adjustTasks.add(reinitMonitorTask);
                }
                //start global dw
                startWatcherTask = new RedeployDmWatcherStartStopTask(metaData, true, metaData.getHttpUrl());
                startWatcherTask.setTaskLevel(0);
                startWatcherTask.addDependentTask(updateIniTask);
                // reinitMonitorTask is passed even when no multi monitor exists and it is null. In
                // that case the watcher start effectively waits only on the ini update.
                startWatcherTask.addDependentTask(reinitMonitorTask);
                adjustTasks.add(startWatcherTask);
                // Monitors are restarted last, after the global watcher start. This reverses the
                // stop order used at the top of this branch.
                startMonitorTask = new RedeployEpStartStopTask(
                        metaData.getExistDmMonitors(), true, metaData.getHttpUrl());
                startMonitorTask.setTaskLevel(0);
                startMonitorTask.addDependentTask(startWatcherTask);
                adjustTasks.add(startMonitorTask);
            } else if (group.isOperation(IRedeployGroup.GroupOperation.DW_REBUILD)) {
                //重建守护组
                List<ITask> rebuildGroupTasks = createRedeployRebuildGroupTasks(group, 0, uploadDmServerTaskMap,
                        backupPreparaTask, deleteBackupsetTask);
                // Rebuild tasks get their links to the prep task and the uploads inside
                // createRedeployRebuildGroupTasks. Only the list is collected here.
                rebuildTasks.addAll(rebuildGroupTasks);
            } else if (group.isOperation(IRedeployGroup.GroupOperation.DW_SWITCH)) {
                //主备切换
                List<ITask> switchGroupTasks = createRedeploySwitchGroupTasks(group, 0);
                // Switchover tasks are linked only among themselves. They carry no dependency on
                // the prep, upload or backup-set tasks, so their position is set only by their
                // place in the returned list.
                switchTasks.addAll(switchGroupTasks);
            } else if (group.isOperation(IRedeployGroup.GroupOperation.DW_STANDBY_SWITCH)) {
                // 动态切换
                List<ITask> switchGroupTasks = createRedeployStandbySwitchGroupTasks(group, 0);
                standbySwitchTasks.addAll(switchGroupTasks);
            } else if (group.isOperation(IRedeployGroup.GroupOperation.DSC_ADJUST)) {
                // DSC_ADJUST groups produce no tasks in this generator. The continue only skips
                // the remaining branch tests for that group.
                continue;
            } else if (group.isOperation(IRedeployGroup.GroupOperation.DSC_CSSM_NEW)) {
                // 新增virtualEp下的dmcssm实例
                group.getOperateDmServerList(false).stream()
                        .map(ep -> (DeployDscVirtualEp) ep)
                        .map(virtualEp -> virtualEp.getDeployCssmRaft())
                        .flatMap(deployCssmRaft -> deployCssmRaft.getAddEpList().stream())
                        .forEach(cssm -> virtualEpTasks.addAll(
                                RedeployDmCssmTaskGenerator.createAddDmCssmTaskList(cssm, 0,
                                        uploadDmServerTaskMap)
                        ));
            } else if (group.isOperation(IRedeployGroup.GroupOperation.DSC_CSSM_DEL)) {
                // 删除virtualEp下的dmcssm实例
                group.getOperateDmServerList(false).stream()
                        .map(ep -> (DeployDscVirtualEp) ep)
                        .map(virtualEp -> virtualEp.getDeployCssmRaft())
                        .flatMap(deployCssmRaft -> deployCssmRaft.getDelEpList().stream())
                        .forEach(cssm -> virtualEpTasks.addAll(
                                RedeployDmCssmTaskGenerator.createDelDmCssmTaskList(cssm, 0)
                        ));
            }
        }
        // 调整监视器实例的守护环
        List<ITask> monTaskList = new ArrayList<>();
        // Monitor rafts are handled apart from the groups. A fresh RedeployDmMonitorTaskGenerator
        // is built per raft, and new and rebuilt rafts receive the same upload map used by the
        // groups. A raft whose operation is none of RAFT_NEW, RAFT_DEL or RAFT_REBUILD adds
        // nothing.
        for (DeployMonRaft monRaft : metaData.getDeployMonRaftList()) {
            if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_NEW)) {
                monTaskList.addAll(new RedeployDmMonitorTaskGenerator(monRaft)
                        .createRedeployMonRaftNewTaskList(0, uploadDmServerTaskMap));
            } else if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_DEL)) {
                monTaskList.addAll(new RedeployDmMonitorTaskGenerator(monRaft)
                        .createRedeployMonRaftDelTaskList(0));
            } else if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_REBUILD)) {
                monTaskList.addAll(new RedeployDmMonitorTaskGenerator(monRaft)
                        .createRedeployMonRaftRebuildTaskList(0, uploadDmServerTaskMap));
            }
        }
        //组装任务
        backupPreparaTask.setTaskLevel(0);
        // The prep task goes first in the list. The upload tasks wait on it, and the revert task
        // at the end is built with a reference to it.
        returnTasks.add(backupPreparaTask);
        returnTasks.addAll(uploadDmServerTaskMap.values());

        returnTasks.addAll(adjustTasks);

        returnTasks.addAll(rebuildTasks);

        returnTasks.addAll(switchTasks);

        returnTasks.addAll(standbySwitchTasks);

        returnTasks.addAll(virtualEpTasks);

        returnTasks.addAll(monTaskList);

        // deleteBackupsetTask is handed to createPrepareDateTask and to the restore builders,
        // which make it wait on each restore. It is appended only if at least one target mainframe
        // was recorded on it by this point; otherwise it is left out of the plan.
        if (MiscUtil.isNotEmpty(deleteBackupsetTask.getTargetMainframe())) {
            deleteBackupsetTask.setTaskLevel(0);
            returnTasks.add(deleteBackupsetTask);
        }
        //部署结束清理活动
        RedeployRevertEnvTask backupEndTask = new RedeployRevertEnvTask(metaData, backupPreparaTask);
        backupEndTask.setTaskLevel(0);
        returnTasks.add(backupEndTask);
        return returnTasks;
    }

    /**
     * 创建调整守护组的重部署任务
     *
     * @param group
     * @param taskLevel
     * @param uploadDmServerTaskMap
     * @param backupPreparaTask
     * @param deleteBackupsetTask
     * @return
     */
    private List<ITask> createRedeployAdjustGroupTasks(
            DeployGroup group, int taskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap,
            RedeployPrepareEnvTask backupPreparaTask, RedeployDeleteBackupsetTask deleteBackupsetTask,
            RedeployDmWatcherStartStopTask stopDwTask) {
        // Builds one adjust chain: a group tip, optional backup preparation, add and delete tasks
        // per instance, then timer, mal and archive changes run in sequence after the global
        // watcher stop. The returned list starts with the group tip, which waits on the archive
        // task; the caller relies on this by hanging its ini update on get(0).
        List<ITask> adjustTasks = new ArrayList<>();
        // The trimmed name is used both in the tip text and in the backup directory name from
        // getBackupsetDirName.
        String groupName = StringUtil.trimToEmpty(group.getGroupName());
        // 添加的实例
        List<DeployEp> addEpList = group.getAddDmServerList(true);
        //提示
        DeployTipTask adjustGroupTipTask = new DeployTipTask("调整守护组 " + groupName);
        adjustGroupTipTask.setTaskLevel(taskLevel);
        adjustTasks.add(adjustGroupTipTask);
        //准备备份集任务
        BaseDeployTask prepareDataTask = null;
        // 备份集存放路径
        String backupsetPath = null;
        // A backup set is prepared only when the true-flag add list is non-empty. Otherwise
        // prepareDataTask and backupsetPath stay null, and that null is what the add builders
        // receive.
        if (MiscUtil.isNotEmpty(addEpList)) {
            // ONLINE and REMOTE backups get a directory derived from the execute id and group
            // name, and UPLOAD reuses the local backup-set path. A type not listed leaves
            // backupsetPath null.
            switch (group.getBackup().getType()) {
                case ONLINE:
                case REMOTE:
                    backupsetPath = getBackupsetDirName(metaData.getExecuteId(), groupName);
                    break;
                case UPLOAD:
                    backupsetPath = group.getBackup().getLocalBackupsetPath();
                    break;
            }
            //准备备份集
            Map<DeployMainframe, String> targetMainframe = new HashMap<>(2);
            Map<DeployMainframe, String[]> delTargetMainframe = new HashMap<>(2);
            // For an ONLINE backup kept in a shared folder, the cleanup array holds both the
            // backup directory and the shared folder, for example {dir, shared}. In every other
            // case it holds only {dir}.
            String[] delBackupsetPath = group.getBackup().getType() == RedeployBackup.BackupType.ONLINE
                    && group.getBackup().isShareFolder()
                    ? new String[]{backupsetPath, group.getBackup().getSharedFolder()} : new String[]{backupsetPath};
            // The maps get one entry per distinct host, and the first instance seen on a host
            // claims it. If two added instances share a host, the backup set is placed there and
            // listed for deletion once.
            for (DeployEp ep : addEpList) {
                if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                    targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                    delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
                }
            }
            // Builds the backup preparation for the recorded hosts. deleteBackupsetTask and the
            // delete-target map are passed in with it, which is how the deletion learns its hosts.
            prepareDataTask = createPrepareDateTask(metaData, group.getBackup(), groupName, false, addEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
            // Only an ONLINE backup waits here for the environment prep task. Every type waits for
            // all upload tasks, through the call two lines below.
            if (group.getBackup().getType() == RedeployBackup.BackupType.ONLINE) {
                prepareDataTask.addDependentTask(backupPreparaTask);
            }
            prepareDataTask.setTaskLevel(taskLevel + 1);
            prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
            adjustTasks.add(prepareDataTask);
        }

        //新增实例任务
        for (DeployEp addEp : group.getAddDmServerList(false)) {
            // DSC virtual instances go to the DSC builder and all others to the single-instance
            // builder. Both builders return a list whose first element is a DeployTipTask, and the
            // cast on the next line relies on that.
            List<ITask> addEpTasks = addEp instanceof DeployDscVirtualEp ?
                    createRedeployGroupAddDmDscTaskList((DeployDscVirtualEp) addEp, group, taskLevel + 1, uploadDmServerTaskMap, prepareDataTask, backupsetPath, deleteBackupsetTask) :
                    createRedeployGroupAddEpTasks(addEp, group, taskLevel + 1, uploadDmServerTaskMap, prepareDataTask, backupsetPath, deleteBackupsetTask);
            DeployTipTask addEpTipTask = (DeployTipTask) addEpTasks.get(0);
            // The global watcher stop waits on each added instance's tip. That tip in turn waits
            // on the instance's start, so every new instance is running before the watchers stop.
            stopDwTask.addDependentTask(addEpTipTask);
            adjustTasks.addAll(addEpTasks);
        }
        //删除实例任务
        for (DeployEp delEp : group.getDelDmServerList(false)) {
            List<ITask> delEpTasks = delEp instanceof DeployDscVirtualEp ?
                    createRedeployGroupDeleteDmDscList((DeployDscVirtualEp) delEp, group, taskLevel + 1) :
                    createRedeployGroupDeleteEpTasks(delEp, taskLevel + 1);
            DeployTipTask delEpTipTask = (DeployTipTask) delEpTasks.get(0);
            // Likewise, the watcher stop waits on each deleted instance's tip. That tip waits on
            // the instance's server stop and on any data deletion.
            stopDwTask.addDependentTask(delEpTipTask);
            adjustTasks.addAll(delEpTasks);
        }
        //修改定时作业
        RedeployDwAdjustTimerTask timerTask = new RedeployDwAdjustTimerTask(group);
        timerTask.setTaskLevel(taskLevel + 1);
        // Timer, mal and archive changes form a strict sequence behind the global watcher stop.
        // Each one waits on the task before it.
        timerTask.addDependentTask(stopDwTask);
        adjustTasks.add(timerTask);

        //修改守护组
        RedeployDwAdjustMalTask malTask = new RedeployDwAdjustMalTask(metaData, group);
        malTask.setTaskLevel(taskLevel + 1);
        malTask.addDependentTask(timerTask);
        adjustTasks.add(malTask);

        //修改归档
        RedeployDwAdjustArchTask archTask = new RedeployDwAdjustArchTask(group);
        archTask.setTaskLevel(taskLevel + 1);
        archTask.addDependentTask(malTask);
        // Tying the group tip to the archive task, the last link, makes the tip finish only after
        // the entire chain.
        adjustGroupTipTask.addDependentTask(archTask);
        adjustTasks.add(archTask);

        return adjustTasks;
    }

    /**
     * 分组操作的DMDSC实例增加的重部署任务
     *
     * @param virtualEp
     * @param group
     * @param baseTaskLevel
     * @param uploadDmServerTaskMap
     * @param prepareDataTask
     * @param backupsetPath
     * @return
     */
    private List<ITask> createRedeployGroupAddDmDscTaskList(DeployDscVirtualEp virtualEp, DeployGroup group, int baseTaskLevel,
                                                            Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap,
                                                            BaseDeployTask prepareDataTask, String backupsetPath,
                                                            RedeployDeleteBackupsetTask deleteBackupsetTask) {
        // Adds a multi-node DSC standby. Shared steps are created on the first node only: ASM
        // init, disk group creation, database init and restore. Later nodes copy the config
        // produced on that first node. A single DeployDscStartDmServerTask starts all nodes
        // together and waits on every node's ini and service tasks.
        List<ITask> returnTasks = new ArrayList<>();
        // The virtual tip sits at baseTaskLevel, node tips and the joint start at +1, and work
        // steps at +2. When called from an adjust at level 0 with taskLevel + 1 = 1, this gives
        // levels 1, 2 and 3.
        int epTipTaskLevel = baseTaskLevel + 1;
        int runTaskLevel = baseTaskLevel + 2;
        //新增DMDSC备库提示
        DeployTipTask addVirtualEpTipTask = new DeployTipTask("新增DMDSC备库实例" + virtualEp.getInstName());
        addVirtualEpTipTask.setTaskLevel(baseTaskLevel);
        returnTasks.add(addVirtualEpTipTask);

        List<DeployDscEp> dscEpList = virtualEp.getAddDmServerList();
        // The local config directory is, for example, tempDir/<deployId>/<instName>/conf. The
        // first node's init is given this path, and later nodes copy <epConfPathName>.zip from it.
        String dscLocalConfPath = tempDir + SystemUtil.FILE_SEPARATOR + metaData.getDeployId() + SystemUtil.FILE_SEPARATOR + virtualEp.getInstName() + SystemUtil.FILE_SEPARATOR + "conf";//配置文件的存储路径

        DeployDscAsmInitTask asmInitTask = null;
        DeployCreateDiskGroupTask createDiskGroupTask = null;
        DeployInitRacDbTask initDscDbTask = null;
        DeployDscEp initDscDbEp = null;
        BaseDeployTask restoreTask = null;

        // The joint start is created before the loop so that each node's tip, ini and service
        // tasks can reference it. Its level is set, and it is appended to the list, only after the
        // loop.
        DeployDscStartDmServerTask startDmDscTask = new DeployDscStartDmServerTask(dscEpList);
        for (DeployDscEp deployEp : dscEpList) {
            // Each node gets the upload task for its host from the shared map. The task is created
            // on demand when missing.
            DeployUploadDmServerTask uploadDmServerTask = getOrCreateUploadDmServerTask(deployEp, uploadDmServerTaskMap);
            //新增DMDSC实例提示
            DeployTipTask configEpTask = new DeployTipTask(deployEp);
            configEpTask.setTaskLevel(epTipTaskLevel);
            // Each node tip waits on the joint start here and, at the end of the loop body, also
            // on this node's watcher start.
            configEpTask.addDependentTask(startDmDscTask);
            returnTasks.add(configEpTask);
            // ASM init is built once, for the first node, and waits only on that node's upload.
            // Later nodes' ini tasks reuse the same init task.
            if (asmInitTask == null) {
                asmInitTask = new DeployDscAsmInitTask(deployEp);
                asmInitTask.setTaskLevel(runTaskLevel);
                asmInitTask.addDependentTask(uploadDmServerTask);
                returnTasks.add(asmInitTask);
            }

            //配置DMDCR ini配置
            DeployDscSubIniConifgTask dmdcrIniConfigTask = new DeployDscSubIniConifgTask(deployEp, INI.IniType.DMDCR.getIniName(), deployEp.getDmDcrIni().getKeyValues(deployEp, true));
            // The DMDCR ini comes from key/values computed per node, while the DMASVRMAL ini below
            // comes from the DSC metadata's common ini. Both wait on the single ASM init.
            dmdcrIniConfigTask.addDependentTask(asmInitTask);
            dmdcrIniConfigTask.setTaskLevel(runTaskLevel);
            returnTasks.add(dmdcrIniConfigTask);

            //配置DMASMSVR的MAL ini配置
            DeployDscSubIniConifgTask dmasvrmalIniConfigTask = new DeployDscSubIniConifgTask(deployEp, INI.IniType.DMASVRMAL.getIniName(), deployEp.getDscMetaData().getCommonDmAsvrmalIni().getKeyValues(deployEp, true));
            dmasvrmalIniConfigTask.addDependentTask(asmInitTask);
            dmasvrmalIniConfigTask.setTaskLevel(runTaskLevel);
            returnTasks.add(dmasvrmalIniConfigTask);

            //注册DMCSS服务
            DeployRegServiceTask regDmcssServiceTask = null;
            // The CSS service is registered only when the node deploys as a service. Otherwise
            // regDmcssServiceTask stays null and is passed as such to the CSS start.
            if (deployEp.isDeployAsService()) {
                regDmcssServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getCss().getEpService(),
                        deployEp.getBinPath(), "CSS", deployEp.getCss().getProcessParams());
                regDmcssServiceTask.setTaskLevel(runTaskLevel);
                regDmcssServiceTask.addDependentTask(dmdcrIniConfigTask);
                returnTasks.add(regDmcssServiceTask);
            }

            //启动DMCSS
            DeployStartDmcssTask startDmcssTask = new DeployStartDmcssTask(deployEp);
            startDmcssTask.setTaskLevel(runTaskLevel);
            startDmcssTask.addDependentTasks(dmdcrIniConfigTask, regDmcssServiceTask);
            returnTasks.add(startDmcssTask);

            //注册DMASMSVR服务
            DeployRegServiceTask regDmAsmSvrServiceTask = null;
            // The ASM service is tagged ASMM for mirrored DSC metadata and ASM otherwise, and the
            // CSS service is passed as a further argument. Registration waits for the ASM mal ini
            // and the CSS start.
            if (deployEp.isDeployAsService()) {
                regDmAsmSvrServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getAsm().getEpService(),
                        deployEp.getBinPath(), deployEp.getDscMetaData().isMirror() ? "ASMM" : "ASM", deployEp.getAsm().getProcessParams(), deployEp.getCss().getEpService());
                regDmAsmSvrServiceTask.setTaskLevel(runTaskLevel);
                regDmAsmSvrServiceTask.addDependentTasks(dmasvrmalIniConfigTask, startDmcssTask);
                returnTasks.add(regDmAsmSvrServiceTask);
            }

            //启动DMASMSVR
            DeployStartDmasmsvrTask startDmasmsvrTask = new DeployStartDmasmsvrTask(deployEp);
            startDmasmsvrTask.setTaskLevel(runTaskLevel);
            // ASM starts only after its mal ini is written and CSS has started, plus its service
            // registration when one was built.
            startDmasmsvrTask.addDependentTasks(dmasvrmalIniConfigTask, startDmcssTask, regDmAsmSvrServiceTask);
            returnTasks.add(startDmasmsvrTask);

            // One disk-group creation task is made for the first node. Every node then adds its
            // ASM start to it, so with three nodes it waits on three ASM starts.
            if (createDiskGroupTask == null) {
                createDiskGroupTask = new DeployCreateDiskGroupTask(deployEp);
                createDiskGroupTask.setTaskLevel(runTaskLevel);
                returnTasks.add(createDiskGroupTask);
            }
            createDiskGroupTask.addDependentTask(startDmasmsvrTask);

            //判断是否需要初始化数据库
            DeployCopyConfFileTask copyConfFileTask = null;
            // The first node runs the database init and receives the list of other nodes. Each
            // later node instead copies its zipped config, sourced from the first node, once that
            // init is done.
            if (initDscDbTask == null) {
                //初始化数据库
                List<DeployDscEp> otherDeployEps = virtualEp.getAddDmServerList().stream().filter(ep -> !ep.equals(deployEp)).collect(Collectors.toList());
                initDscDbTask = new DeployInitRacDbTask(deployEp, virtualEp.getDscMetaData().getDmInitIniKeyValues(deployEp, false), dscLocalConfPath, otherDeployEps);
                initDscDbEp = deployEp;
                initDscDbTask.setTaskLevel(runTaskLevel);
                initDscDbTask.addDependentTask(createDiskGroupTask);
                returnTasks.add(initDscDbTask);
            } else {
                //复制配置文件
                copyConfFileTask = new DeployCopyConfFileTask(deployEp, dscLocalConfPath + SystemUtil.FILE_SEPARATOR + deployEp.getEpConfPathName() + ".zip", initDscDbEp);
                copyConfFileTask.setTaskLevel(runTaskLevel);
                copyConfFileTask.addDependentTask(initDscDbTask);
                returnTasks.add(copyConfFileTask);
            }

            //恢复实例任务
            if (restoreTask == null) {
                // Restore is built once, on the first node. ONLINE and REMOTE use the DSC V2
                // restore with the shared folder when one is enabled; UPLOAD restores the whole
                // virtual instance from the uploaded path.
                RedeployBackup backup = group.getBackup();
                switch (backup.getType()) {
                    case ONLINE:
                    case REMOTE:
                        String sharedFolder = backup.isShareFolder() ? backup.getSharedFolder() : null;
                        restoreTask = new DeployRestoreDmDscByRmanTaskV2(deployEp, backupsetPath, sharedFolder, backupsetPath);
                        // The backup-set deletion must wait for this restore, because the restore
                        // reads the backup directory that the deletion targets.
                        deleteBackupsetTask.addDependentTask(restoreTask);
                        break;
                    case UPLOAD:
                        restoreTask = new DeployRestoreRacByRmanTask(virtualEp, backupsetPath);
                        break;
                }
                // A backup type not covered by the switch leaves restoreTask null, and no restore
                // step is added. On the first node copyConfFileTask is null among the
                // dependencies.
                if (restoreTask != null) {
                    restoreTask.setTaskLevel(runTaskLevel);
                    restoreTask.addDependentTasks(prepareDataTask, initDscDbTask, copyConfFileTask);
                    returnTasks.add(restoreTask);
                }
            }
            //配置dm.ini文件
            DeployDmIniConfigTask dmIniConfigTask = new DeployDmIniConfigTask(deployEp, deployEp.getIni().getKeyValues(deployEp, true));
            dmIniConfigTask.setTaskLevel(runTaskLevel);
            // Every node's dm.ini waits on the init, its own copy task and the single restore from
            // the first node. For the first node, the copy task passed here is null.
            dmIniConfigTask.addDependentTasks(initDscDbTask, copyConfFileTask, restoreTask);

            // The joint start waits for each node's dm.ini, and below for the archive ini and
            // service registration when those exist.
            startDmDscTask.addDependentTask(dmIniConfigTask);
            returnTasks.add(dmIniConfigTask);

            //修改dmmal.ini文件
            RedeployDwCopyMalIniTask dmMalIniConfigTask = new RedeployDwCopyMalIniTask(metaData, group.getExistDmServerList(true).get(0), deployEp);
            // The mal ini is produced from the group's first existing instance, taken with get(0),
            // which needs at least one existing instance. It is then written for this node and
            // waits on init, copy and restore.
            dmMalIniConfigTask.setTaskLevel(runTaskLevel);
            dmMalIniConfigTask.addDependentTasks(initDscDbTask, copyConfFileTask, restoreTask);
            returnTasks.add(dmMalIniConfigTask);

            //修改dmarch.ini文件
            DeployDscSubIniConifgTask dmArchIniConfigTask = null;
            // dmarch.ini is written only when metaData.isConfigArch() is true. Otherwise
            // dmArchIniConfigTask stays null for the service registration below.
            if (metaData.isConfigArch()) {
                dmArchIniConfigTask = new DeployDscSubIniConifgTask(deployEp, INI.IniType.DMARCH.getIniName(), deployEp.getDmArchIni().getKeyValues(deployEp, true));
                dmArchIniConfigTask.setTaskLevel(runTaskLevel);
                dmArchIniConfigTask.addDependentTasks(initDscDbTask, copyConfFileTask, restoreTask);

                startDmDscTask.addDependentTask(dmArchIniConfigTask);
                returnTasks.add(dmArchIniConfigTask);
            }

            //注册服务
            DeployRegServiceTask regDmServerServiceTask = null;
            // DB service registration waits on the dm, mal and archive ini tasks and is passed the
            // ASM service. The joint start waits on it.
            if (deployEp.isDeployAsService()) {
                regDmServerServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getEpService(),
                        deployEp.getBinPath(), "DB", deployEp.getProcessParams(), deployEp.getAsm().getEpService());
                regDmServerServiceTask.setTaskLevel(runTaskLevel);
                regDmServerServiceTask.addDependentTasks(dmIniConfigTask, dmMalIniConfigTask, dmArchIniConfigTask);
                startDmDscTask.addDependentTask(regDmServerServiceTask);
                returnTasks.add(regDmServerServiceTask);
            }

            //配置DMWATCHER INI以及启动dmwatcher
            DeployTipTask configDmWatcherTask = new DeployTipTask("配置实例" + deployEp.getWatcher().getDmWatcherShowName() + "的dmwatcher");
            configDmWatcherTask.setTaskLevel(epTipTaskLevel);
            returnTasks.add(configDmWatcherTask);

            // The watcher ini covers only this node and waits only on the upload, not on init or
            // restore. configDmWatcherTask waits on it.
            DeployDmWatcherIniConfigTask dmWatcherIniConfigTask = new DeployDmWatcherIniConfigTask(Arrays.asList(deployEp));
            dmWatcherIniConfigTask.setTaskLevel(runTaskLevel);
            dmWatcherIniConfigTask.addDependentTask(uploadDmServerTask);
            configDmWatcherTask.addDependentTask(dmWatcherIniConfigTask);
            returnTasks.add(dmWatcherIniConfigTask);

            //注册DMWATCHER服务
            DeployRegServiceTask dmWatcherServiceTask = null;
            if (deployEp.isDeployAsService()) {
                dmWatcherServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getWatcher().getEpService(),
                        deployEp.getBinPath(), "WATCHER", deployEp.getWatcher().getProcessParams());
                dmWatcherServiceTask.setTaskLevel(runTaskLevel);
                dmWatcherServiceTask.addDependentTask(dmWatcherIniConfigTask);
                returnTasks.add(dmWatcherServiceTask);
            }

            //启动DMWATCHER
            DeployStartDmWatcherTask startDmWatcherTask = new DeployStartDmWatcherTask(Arrays.asList(deployEp));
            startDmWatcherTask.setTaskLevel(runTaskLevel);
            // The watcher starts after its ini, its optional service and the joint start of every
            // node.
            startDmWatcherTask.addDependentTasks(dmWatcherIniConfigTask, dmWatcherServiceTask, startDmDscTask);
            configEpTask.addDependentTask(startDmWatcherTask);
            returnTasks.add(startDmWatcherTask);
        }

        // The joint start is appended after all per-node tasks, and the virtual tip then waits on
        // it.
        startDmDscTask.setTaskLevel(epTipTaskLevel);
        addVirtualEpTipTask.addDependentTask(startDmDscTask);
        returnTasks.add(startDmDscTask);

        //新增dmcssm实例
        for (DeployDmCssMonitor cssm : virtualEp.getAddMonList()) {
            // Each new DSC monitor brings its own task list headed by a tip. The virtual tip waits
            // on that tip, so the virtual instance completes only with its monitors.
            List<ITask> addDmCssmTaskList = RedeployDmCssmTaskGenerator.createAddDmCssmTaskList(cssm, epTipTaskLevel, uploadDmServerTaskMap);
            DeployTipTask addDmCssmTipTask = (DeployTipTask) addDmCssmTaskList.get(0);
            addVirtualEpTipTask.addDependentTask(addDmCssmTipTask);
            returnTasks.addAll(addDmCssmTaskList);
        }

        return returnTasks;
    }

    /**
     * 创建服务组中的新增实例的重部署任务
     *
     * @param addEp
     * @param group
     * @param taskLevel
     * @param uploadDmServerTaskMap
     * @param dependTasks
     * @return
     */
    private List<ITask> createRedeployGroupAddEpTasks(DeployEp addEp, DeployGroup group
            , int taskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap
            , BaseDeployTask prepareDataTask, String backupsetPath
            , RedeployDeleteBackupsetTask deleteBackupsetTask, ITask... dependTasks) {
        // Adds one ordinary standby: optional init, restore from the backup set, ini files,
        // optional service registration, then start. When isNeedInit is false, no init and no dm,
        // mal, watcher or timer ini tasks are built. Their null references are still passed to
        // later dependencies.
        DeployUploadDmServerTask uploadDmServerTask = getOrCreateUploadDmServerTask(addEp, uploadDmServerTaskMap);
        List<ITask> tasks = new ArrayList<>();
        boolean needDmInit = isNeedInit(metaData);
        //提示
        DeployTipTask addEpTipTask = new DeployTipTask("新增备库" + addEp.getDisplayName(false, true, true, true));
        addEpTipTask.setTaskLevel(taskLevel);
        tasks.add(addEpTipTask);
        //初始化实例
        DeployRemoteInitDbTask dbInitTask = null;
        if (needDmInit) {
            dbInitTask = new DeployRemoteInitDbTask(addEp);
            dbInitTask.setTaskLevel(taskLevel + 1);
            dbInitTask.addDependentTask(prepareDataTask);
            dbInitTask.addDependentTask(uploadDmServerTask);
            tasks.add(dbInitTask);
        }

        //恢复实例任务
        BaseDeployTask restoreTask = null;
        RedeployBackup backup = group.getBackup();
        // ONLINE and REMOTE use the V2 restore with the shared folder and a final false argument,
        // and they hold back the backup-set deletion. UPLOAD restores from the uploaded path. Any
        // other type leaves restoreTask null.
        switch (backup.getType()) {
            case ONLINE:
            case REMOTE:
                String sharedFolder = backup.isShareFolder() ? backup.getSharedFolder() : null;
                restoreTask = new DeployRestoreDbByRmanTaskV2(addEp, backupsetPath, sharedFolder, backupsetPath, false);
                deleteBackupsetTask.addDependentTask(restoreTask);
                break;
            case UPLOAD:
                restoreTask = new DeployRestoreDbByRmanTask(addEp, backupsetPath);
                break;
        }
        if (restoreTask != null) {
            restoreTask.setTaskLevel(taskLevel + 1);
            // The restore waits on the backup preparation and on init. dbInitTask is null when no
            // init was built, and prepareDataTask can be null when no backup set was prepared for
            // the group.
            restoreTask.addDependentTask(prepareDataTask);
            restoreTask.addDependentTask(dbInitTask);
            tasks.add(restoreTask);
        }

        DeployDmIniConfigTask dmIniConfigTask = null;
        if (needDmInit) {
            //配置dm.ini
            dmIniConfigTask = new DeployDmIniConfigTask(addEp, addEp.getIni().getKeyValues(addEp, true));
            dmIniConfigTask.setTaskLevel(taskLevel + 1);
            dmIniConfigTask.addDependentTask(dbInitTask);
            dmIniConfigTask.addDependentTask(restoreTask);
            tasks.add(dmIniConfigTask);
        }

        RedeployDwCopyMalIniTask malIniConfigTask = null;
        if (needDmInit) {
            //修改dmmal.ini
            malIniConfigTask = new RedeployDwCopyMalIniTask(metaData, group.getExistDmServerList(true).get(0), addEp);
            malIniConfigTask.setTaskLevel(taskLevel + 1);
            malIniConfigTask.addDependentTask(dbInitTask);
            malIniConfigTask.addDependentTask(restoreTask);
            tasks.add(malIniConfigTask);
        }

        DeploySubIniConifgTask watcherIniConfigTask = null;
        if (needDmInit) {
            //配置dmwatcher.ini
            watcherIniConfigTask = new DeployDmWatcherIniConfigTask(Collections.singletonList(addEp));
            watcherIniConfigTask.setTaskLevel(taskLevel + 1);
            watcherIniConfigTask.addDependentTask(dbInitTask);
            watcherIniConfigTask.addDependentTask(restoreTask);
            tasks.add(watcherIniConfigTask);
        }

        DeploySubIniConifgTask dmArchIniConfigTask = null;
        // The archive ini is also written without init when the group's operation is RAFT_ADJUST.
        if (needDmInit || group.isOperation(IRedeployGroup.GroupOperation.RAFT_ADJUST)) {
            //配置dmarch.ini
            dmArchIniConfigTask = new DeploySubIniConifgTask(addEp, INI.IniType.DMARCH.getIniName(), addEp.getDmArchIni().getKeyValues(addEp, true));
            dmArchIniConfigTask.setTaskLevel(taskLevel + 1);
            dmArchIniConfigTask.addDependentTask(dbInitTask);
            dmArchIniConfigTask.addDependentTask(restoreTask);
            tasks.add(dmArchIniConfigTask);
        }

        DeploySubIniConifgTask dmTimerIniConfigTask = null;
        // The timer ini needs both init and an existing timer ini on the instance. DSC nodes use
        // the DSC variant of the sub-ini task.
        if (needDmInit && addEp.hasTimerIni()) {
            if (addEp instanceof DeployDscEp) {
                dmTimerIniConfigTask = new DeployDscSubIniConifgTask((DeployDscEp) addEp, INI.IniType.DMTIMER.getIniName(), addEp.getDmTimerIniKeyValues());
            } else {
                dmTimerIniConfigTask = new DeploySubIniConifgTask(addEp, INI.IniType.DMTIMER.getIniName(), addEp.getDmTimerIniKeyValues());
            }
            dmTimerIniConfigTask.setTaskLevel(taskLevel + 1);
            dmTimerIniConfigTask.addDependentTask(dbInitTask);
            dmTimerIniConfigTask.addDependentTask(restoreTask);
            tasks.add(dmTimerIniConfigTask);
        }

        //注册服务
        DeployRegServiceTask dmServerServiceTask = null;
        // Service registration here follows metaData.isDeployAsService(), unlike the DSC builders,
        // which ask each node.
        if (metaData.isDeployAsService()) {
            dmServerServiceTask = new DeployRegServiceTask(addEp.getDeployMainframe(), addEp.getEpService(),
                    addEp.getBinPath(), "DB", addEp.getProcessParams());
            dmServerServiceTask.setTaskLevel(taskLevel + 1);
            dmServerServiceTask.addDependentTask(dmIniConfigTask);
            dmServerServiceTask.addDependentTask(restoreTask);
            tasks.add(dmServerServiceTask);
        }

        //启动
        DeployStartDmServerTask startDmServerTask = new DeployStartDmServerTask(addEp,
                metaData.getHttpUrl(), true, !DeployPlugin.rollback ||
                addEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)
                || addEp.isEpType(BaseDeployEp.EpType.STANDBY_SYNC)
                || addEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE));
        // The last constructor flag is true whenever DeployPlugin.rollback is false, or when the
        // instance is an async, sync or subscribe standby. For example, with rollback on and an
        // instance of another type, the flag is false.
        startDmServerTask.setTaskLevel(taskLevel + 1);
        startDmServerTask.addDependentTask(restoreTask);
        startDmServerTask.addDependentTask(dmIniConfigTask);
        startDmServerTask.addDependentTask(malIniConfigTask);
        startDmServerTask.addDependentTask(watcherIniConfigTask);
        startDmServerTask.addDependentTask(dmArchIniConfigTask);
        startDmServerTask.addDependentTask(dmTimerIniConfigTask);
        startDmServerTask.addDependentTask(dmServerServiceTask);
        // Extra dependencies come from the varargs. The single caller in this class passes none.
        startDmServerTask.addDependentTasks(dependTasks);
        // The tip waits on the start, and the start waits on every step above. Those that were not
        // built are passed as null.
        addEpTipTask.addDependentTask(startDmServerTask);
        tasks.add(startDmServerTask);
        return tasks;
    }

    /**
     * 分组操作的DMDSC删除实例任务
     *
     * @param virtualEp
     * @param group
     * @param baseTaskLevel
     * @return
     */
    private List<ITask> createRedeployGroupDeleteDmDscList(DeployDscVirtualEp virtualEp, DeployGroup group, int baseTaskLevel) {
        // Removes a DSC standby. For each existing node it stops the watcher, CSS, ASM and server,
        // and unregisters each service that has a name. One ASM disk clear and at most one
        // data-file deletion are shared by all nodes and wait on every node's server stop. Finally
        // each existing DSC monitor is deleted.
        List<ITask> returnTasks = new ArrayList<>();
        int epTipTaskLevel = baseTaskLevel + 1;
        int runTaskLevel = baseTaskLevel + 2;
        //删除DMDSC备库提示
        DeployTipTask delVirtualEpTipTask = new DeployTipTask("删除DMDSC备库实例" + virtualEp.getInstName());
        delVirtualEpTipTask.setTaskLevel(baseTaskLevel);
        returnTasks.add(delVirtualEpTipTask);

        RedeployClearAsmDiskTask clearAsmDiskTask = null;
        RedeployDeleteEpDataFileTask delEpDataFileTask = null;

        for (DeployDscEp delDscEp : virtualEp.getExistDmServerList()) {
            //删除实例提示
            DeployTipTask delEpTipTask = new DeployTipTask("删除实例" + delDscEp.getDisplayName(false, true, true, true));
            delEpTipTask.setTaskLevel(epTipTaskLevel);
            // The virtual tip waits on each node tip, and each node tip waits on its server stop.
            delVirtualEpTipTask.addDependentTask(delEpTipTask);
            returnTasks.add(delEpTipTask);

            //停止watcher
            RedeployEpStartStopTask stopWatcherTask = new RedeployEpStartStopTask(delDscEp.getWatcher(), false, metaData.getHttpUrl());
            stopWatcherTask.setTaskLevel(runTaskLevel);
            returnTasks.add(stopWatcherTask);
            //卸载watcher服务
            if (StringUtil.isNotEmpty(delDscEp.getWatcher().getServiceName())) {
                RedeployUnregServiceTask regWatcherServiceTask = new RedeployUnregServiceTask(delDscEp.getWatcher());
                regWatcherServiceTask.setTaskLevel(runTaskLevel);
                regWatcherServiceTask.addDependentTask(stopWatcherTask);
                returnTasks.add(regWatcherServiceTask);
            }

            RedeployEpStartStopTask stopCssTask = null;
            //停止DMDSCCSS
            stopCssTask = new RedeployEpStartStopTask(delDscEp.getCss(), false, metaData.getHttpUrl());
            stopCssTask.setTaskLevel(runTaskLevel);
            returnTasks.add(stopCssTask);
            //卸载DMDSCCSS服务
            if (StringUtil.isNotEmpty(delDscEp.getCss().getServiceName())) {
                RedeployUnregServiceTask regCssServiceTask = new RedeployUnregServiceTask(delDscEp.getCss());
                regCssServiceTask.setTaskLevel(runTaskLevel);
                regCssServiceTask.addDependentTask(stopCssTask);
                returnTasks.add(regCssServiceTask);
            }
            //停止DMDSCASM
            RedeployEpStartStopTask stopAsmTask = null;
            stopAsmTask = new RedeployEpStartStopTask(delDscEp.getAsm(), false, metaData.getHttpUrl());
            stopAsmTask.setTaskLevel(runTaskLevel);
            // ASM stops after CSS, and the server then stops after both the watcher and ASM.
            stopAsmTask.addDependentTask(stopCssTask);
            returnTasks.add(stopAsmTask);
            //卸载DMDSCASM服务
            if (StringUtil.isNotEmpty(delDscEp.getAsm().getServiceName())) {
                RedeployUnregServiceTask regAsmServiceTask = new RedeployUnregServiceTask(delDscEp.getAsm());
                regAsmServiceTask.setTaskLevel(runTaskLevel);
                regAsmServiceTask.addDependentTask(stopAsmTask);
                returnTasks.add(regAsmServiceTask);
            }

            //停止实例
            RedeployEpStartStopTask stopServerTask = new RedeployEpStartStopTask(delDscEp, false, metaData.getHttpUrl());
            stopServerTask.setTaskLevel(runTaskLevel);
            stopServerTask.addDependentTasks(stopWatcherTask, stopAsmTask);
            delEpTipTask.addDependentTask(stopServerTask);
            returnTasks.add(stopServerTask);

            //注销实例服务
            if (StringUtil.isNotEmpty(delDscEp.getServiceName())) {
                RedeployUnregServiceTask regServiceTask = new RedeployUnregServiceTask(delDscEp);
                regServiceTask.setTaskLevel(runTaskLevel);
                regServiceTask.addDependentTask(stopServerTask);
                returnTasks.add(regServiceTask);
            }

            // Built for the first node, then each node adds its server stop. With two nodes, the
            // disk clear waits on both server stops.
            if (clearAsmDiskTask == null) {
                clearAsmDiskTask = new RedeployClearAsmDiskTask(delDscEp);
                clearAsmDiskTask.setTaskLevel(runTaskLevel);
                returnTasks.add(clearAsmDiskTask);
            }
            clearAsmDiskTask.addDependentTask(stopServerTask);

            //删除数据文件
            if (isDeleteDataFile(metaData)) {
                if (delEpDataFileTask == null) {
                    delEpDataFileTask = new RedeployDeleteEpDataFileTask(delDscEp.getDeployMainframe(), delDscEp.getDeployPath());
                    delEpDataFileTask.setTaskLevel(runTaskLevel);
                    delVirtualEpTipTask.addDependentTask(delEpDataFileTask);
                    returnTasks.add(delEpDataFileTask);
                }
                delEpDataFileTask.addDependentTasks(stopServerTask);
            }
        }

        //删除dmcssm实例
        for (DeployDmCssMonitor delCssm : virtualEp.getExistMonList()) {
            // Each existing DSC monitor is deleted as well. The first task of its list is a tip
            // that the virtual tip waits on.
            List<ITask> delDmCssmTaskList = RedeployDmCssmTaskGenerator.createDelDmCssmTaskList(delCssm, epTipTaskLevel);
            delVirtualEpTipTask.addDependentTask(delDmCssmTaskList.get(0));
            returnTasks.addAll(delDmCssmTaskList);
        }
        return returnTasks;
    }

    /**
     * 分组操作的删除实例任务
     *
     * @param delEp
     * @param taskLevel
     * @return
     */
    private List<ITask> createRedeployGroupDeleteEpTasks(DeployEp delEp, int taskLevel) {
        // Removes one ordinary instance. It stops the watcher, then the server, unregisters named
        // services, and removes data files when isDeleteDataFile allows it. The tip waits on the
        // server stop and on any data deletion.
        List<ITask> tasks = new ArrayList<>();
        //删除实例提示
        DeployTipTask delEpTipTask = new DeployTipTask("删除实例" + delEp.getDisplayName(false, true, true, true));
        delEpTipTask.setTaskLevel(taskLevel);
        tasks.add(delEpTipTask);
        //停止watcher
        RedeployEpStartStopTask stopWatcherTask = new RedeployEpStartStopTask(delEp.getWatcher(), false, metaData.getHttpUrl());
        stopWatcherTask.setTaskLevel(taskLevel + 1);
        tasks.add(stopWatcherTask);
        //卸载watcher服务
        if (StringUtil.isNotEmpty(delEp.getWatcher().getServiceName())) {
            RedeployUnregServiceTask regWatcherServiceTask = new RedeployUnregServiceTask(delEp.getWatcher());
            regWatcherServiceTask.setTaskLevel(taskLevel + 1);
            regWatcherServiceTask.addDependentTask(stopWatcherTask);
            tasks.add(regWatcherServiceTask);
        }
        //停止实例
        RedeployEpStartStopTask stopServerTask = new RedeployEpStartStopTask(delEp, false, metaData.getHttpUrl());
        stopServerTask.setTaskLevel(taskLevel + 1);
        stopServerTask.addDependentTask(stopWatcherTask);
        delEpTipTask.addDependentTask(stopServerTask);
        tasks.add(stopServerTask);
        //注销实例服务
        if (StringUtil.isNotEmpty(delEp.getServiceName())) {
            RedeployUnregServiceTask regServiceTask = new RedeployUnregServiceTask(delEp);
            regServiceTask.setTaskLevel(taskLevel + 1);
            regServiceTask.addDependentTask(stopServerTask);
            tasks.add(regServiceTask);
        }
        //删除数据文件
        if (isDeleteDataFile(metaData)) {
            RedeployDeleteEpDataFileTask delEpDataFileTask = new RedeployDeleteEpDataFileTask(delEp, 2);
            delEpDataFileTask.setTaskLevel(taskLevel + 1);
            delEpDataFileTask.addDependentTask(stopServerTask);
            delEpTipTask.addDependentTask(delEpDataFileTask);
            tasks.add(delEpDataFileTask);
        }
        return tasks;
    }

    /**
     * 创建守护组中的重建守护组任务
     *
     * @param group
     * @param taskLevel
     * @param uploadDmServerTaskMap
     * @param backupPreparaTask
     * @param deleteBackupsetTask
     * @return
     */
    private List<ITask> createRedeployRebuildGroupTasks(DeployGroup group, int taskLevel,
                                                        Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap,
                                                        RedeployPrepareEnvTask backupPreparaTask, RedeployDeleteBackupsetTask deleteBackupsetTask) {
        // Rebuilds a group's instances. Backup path and host maps are built as in the adjust
        // builder, but always and from every operated instance. A DSC instance whose every node is
        // rebuilt gets a backup preparation and a full restore. A partial DSC rebuild restarts the
        // chosen nodes and monitors without a backup. Each ordinary instance gets its own
        // preparation.
        List<ITask> rebuildTasks = new ArrayList<>();
        String groupName = StringUtil.trimToEmpty(group.getGroupName());
        // 重建的守护组中的实例
        List<DeployEp> rebuildEpList = group.getOperateDmServerList(true);
        //提示
        DeployTipTask rebuildGroupTipTask = new DeployTipTask("重建守护组 " + groupName);
        rebuildGroupTipTask.setTaskLevel(taskLevel);
        rebuildTasks.add(rebuildGroupTipTask);
        //准备备份集任务
        BaseDeployTask prepareDataTask = null;
        // 备份集存放路径
        String backupsetPath = null;
        // This is the same path rule as in the adjust builder, but computed unconditionally. A
        // type not listed leaves backupsetPath null.
        switch (group.getBackup().getType()) {
            case ONLINE:
            case REMOTE:
                backupsetPath = getBackupsetDirName(metaData.getExecuteId(), groupName);
                break;
            case UPLOAD:
                backupsetPath = group.getBackup().getLocalBackupsetPath();
                break;
        }
        //准备备份集
        Map<DeployMainframe, String> targetMainframe = new HashMap<>(2);
        Map<DeployMainframe, String[]> delTargetMainframe = new HashMap<>(2);
        String[] delBackupsetPath = group.getBackup().getType() == RedeployBackup.BackupType.ONLINE
                && group.getBackup().isShareFolder()
                ? new String[]{backupsetPath, group.getBackup().getSharedFolder()} : new String[]{backupsetPath};
        for (DeployEp ep : rebuildEpList) {
            if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
            }
        }
        //重建实例任务
        for (DeployEp rebuildEp : group.getOperateDmServerList(false)) {
            // rebuildEpTasks is assigned in every branch before use. Its first element is always a
            // tip that the group tip waits on.
            List<ITask> rebuildEpTasks;
            if (rebuildEp instanceof DeployDscVirtualEp) {
                DeployDscVirtualEp rebuildDscVirtualEp = (DeployDscVirtualEp) rebuildEp;
                List<DeployDscEp> rebuildDscEpList = rebuildDscVirtualEp.getOperateDmServerList();
                // The full rebuild applies when the operated node count equals the existing node
                // count. For example, 2 of 2 nodes triggers it, while 1 of 2 takes the per-node
                // branch.
                if (rebuildDscEpList.size() == rebuildDscVirtualEp.getExistDmServerList().size()) {
                    // Here the preparation always waits on the environment prep, regardless of
                    // backup type, and on all uploads.
                    prepareDataTask = createPrepareDateTask(metaData, group.getBackup(), groupName, false, rebuildEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
                    prepareDataTask.setTaskLevel(taskLevel + 1);
                    prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
                    prepareDataTask.addDependentTask(backupPreparaTask);
                    rebuildTasks.add(prepareDataTask);
                    rebuildEpTasks = createRedeployGroupRebuildDmDscTasks(rebuildDscVirtualEp, group, taskLevel + 1, uploadDmServerTaskMap, prepareDataTask, backupsetPath, deleteBackupsetTask);
                    rebuildGroupTipTask.addDependentTask(rebuildEpTasks.get(0));
                    rebuildTasks.addAll(rebuildEpTasks);
                } else {
                    // The per-node branch builds no preparation and no restore. Each chosen node
                    // and each operated monitor gets its own rebuild list.
                    for (DeployDscEp rebuildDscEp : rebuildDscEpList) {
                        rebuildEpTasks = createRedeployGroupRebuildDscEpTasks(rebuildDscEp, group, taskLevel + 1, uploadDmServerTaskMap);
                        rebuildGroupTipTask.addDependentTask(rebuildEpTasks.get(0));
                        rebuildTasks.addAll(rebuildEpTasks);
                    }
                    for (DeployDmCssMonitor rebuildDmCssm : rebuildDscVirtualEp.getOperateMonList()) {
                        rebuildEpTasks = RedeployDmCssmTaskGenerator.createRebuildDmCssmTaskList(rebuildDmCssm, taskLevel + 1, uploadDmServerTaskMap);
                        rebuildGroupTipTask.addDependentTask(rebuildEpTasks.get(0));
                        rebuildTasks.addAll(rebuildEpTasks);
                    }
                }
            } else {
                // A new preparation task is built for each ordinary instance, and all of them use
                // the same host maps. Two ordinary instances in one group therefore produce two
                // preparation tasks.
                prepareDataTask = createPrepareDateTask(metaData, group.getBackup(), groupName, false, rebuildEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
                prepareDataTask.setTaskLevel(taskLevel + 1);
                prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
                prepareDataTask.addDependentTask(backupPreparaTask);
                rebuildTasks.add(prepareDataTask);
                rebuildEpTasks = createRedeployGroupRebuildEpTasks(rebuildEp, group, taskLevel + 1, uploadDmServerTaskMap, prepareDataTask, backupsetPath, deleteBackupsetTask);
                rebuildGroupTipTask.addDependentTask(rebuildEpTasks.get(0));
                rebuildTasks.addAll(rebuildEpTasks);
            }
        }
        return rebuildTasks;
    }

    /**
     * 重建DMDSC数据库
     *
     * @param virtualEp
     * @param group
     * @param baseTaskLevel
     * @param uploadDmServerTaskMap
     * @return
     */
    private List<ITask> createRedeployGroupRebuildDmDscTasks(DeployDscVirtualEp virtualEp, DeployGroup group
            , int baseTaskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap, BaseDeployTask prepareDataTask
            , String backupsetPath, RedeployDeleteBackupsetTask deleteBackupsetTask) {
        // Fully rebuilds a DSC virtual instance. For each node it stops the source watcher, CSS,
        // ASM and server, rewrites non-empty raw ini files, and restarts CSS and ASM. One restore,
        // made on the first node, waits for every node's CSS and ASM start. One joint start waits
        // for the restore and each node's ini files.
        List<ITask> tasks = new ArrayList<>();
        int epTipTaskLevel = baseTaskLevel + 1;
        int runTaskLevel = baseTaskLevel + 2;
        //重建备库提示
        DeployTipTask rebuildVirtualEpTipTask = new DeployTipTask("重建DMDSC备库实例" + virtualEp.getInstName());
        rebuildVirtualEpTipTask.setTaskLevel(baseTaskLevel);
        tasks.add(rebuildVirtualEpTipTask);
        List<DeployDscEp> dscEpList = virtualEp.getOperateDmServerList();

        //恢复实例任务
        BaseDeployTask restoreTask = null;
        DeployDscStartDmServerTask startDmDscTask = new DeployDscStartDmServerTask(dscEpList);
        for (DeployDscEp rebuildDscEp : dscEpList) {
            DeployUploadDmServerTask uploadDmServerTask = getOrCreateUploadDmServerTask(rebuildDscEp, uploadDmServerTaskMap);
            //重建实例提示任务
            DeployTipTask rebuildEpTipTask = new DeployTipTask("重建实例" + rebuildDscEp.getDisplayName(false, true, true, true));
            rebuildEpTipTask.setTaskLevel(epTipTaskLevel);
            rebuildVirtualEpTipTask.addDependentTask(rebuildEpTipTask);
            tasks.add(rebuildEpTipTask);

            //stop watcher task
            RedeployEpStartStopTask stopWatcherTask = new RedeployEpStartStopTask(rebuildDscEp.getOperateSourceEp().getWatcher(), false, metaData.getHttpUrl());
            // Stops act on getOperateSourceEp(), while the ini, service and start steps use
            // rebuildDscEp itself.
            stopWatcherTask.setTaskLevel(runTaskLevel);
            // The watcher and CSS stops both wait for the backup preparation, so nothing is
            // stopped before the backup set exists.
            stopWatcherTask.addDependentTask(prepareDataTask);
            tasks.add(stopWatcherTask);

            //stop css
            RedeployEpStartStopTask stopCssTask = new RedeployEpStartStopTask(rebuildDscEp.getOperateSourceEp().getCss(), false, metaData.getHttpUrl());
            stopCssTask.setTaskLevel(runTaskLevel);
            stopCssTask.addDependentTask(prepareDataTask);
            tasks.add(stopCssTask);

            //stop asm
            RedeployEpStartStopTask stopAsmTask = new RedeployEpStartStopTask(rebuildDscEp.getOperateSourceEp().getAsm(), false, metaData.getHttpUrl());
            stopAsmTask.setTaskLevel(runTaskLevel);
            stopAsmTask.addDependentTask(stopCssTask);
            tasks.add(stopAsmTask);

            //stop ep
            RedeployEpStartStopTask stopEpTask = new RedeployEpStartStopTask(rebuildDscEp.getOperateSourceEp(), false, metaData.getHttpUrl());
            stopEpTask.setTaskLevel(runTaskLevel);
            // The server stop waits on all uploads in the map, the preparation, and the watcher
            // and ASM stops.
            stopEpTask.addDependentTasks(uploadDmServerTaskMap.values());
            stopEpTask.addDependentTask(prepareDataTask);
            stopEpTask.addDependentTask(stopWatcherTask);
            stopEpTask.addDependentTask(stopAsmTask);
            tasks.add(stopEpTask);

            //配置DMDCR的ini
            DeployDscSubIniConifgTask dmdcrIniConfigTask = null;
            // Each ini file is written only when its raw content is non-empty. Empty content
            // leaves the task null for the dependencies that follow.
            if (StringUtil.isNotEmpty(rebuildDscEp.getDmDcrIni().getRawContent())) {
                dmdcrIniConfigTask = new DeployDscSubIniConifgTask(rebuildDscEp, INI.IniType.DMDCR.getIniName(), rebuildDscEp.getDmDcrIni().getRawContent());
                dmdcrIniConfigTask.setTaskLevel(runTaskLevel);
                dmdcrIniConfigTask.addDependentTasks(stopAsmTask, stopCssTask);
                tasks.add(dmdcrIniConfigTask);
            }

            //配置DMASRVMAL的ini
            DeployDscSubIniConifgTask dmasvrmalIniConfigTask = null;
            if (StringUtil.isNotEmpty(rebuildDscEp.getAsm().getDmAsvrMalIni().getRawContent())) {
                dmasvrmalIniConfigTask = new DeployDscSubIniConifgTask(rebuildDscEp, INI.IniType.DMASVRMAL.getIniName(), rebuildDscEp.getAsm().getDmAsvrMalIni().getRawContent());
                dmasvrmalIniConfigTask.setTaskLevel(runTaskLevel);
                dmasvrmalIniConfigTask.addDependentTasks(stopAsmTask, stopCssTask);
                tasks.add(dmasvrmalIniConfigTask);
            }

            //注册DMCSS服务
            DeployRegServiceTask regDmcssServiceTask = null;
            // Here CSS and ASM service registration follows a non-empty service name, not
            // isDeployAsService.
            if (StringUtil.isNotEmpty(rebuildDscEp.getCss().getServiceName())) {
                regDmcssServiceTask = new DeployRegServiceTask(rebuildDscEp.getDeployMainframe(), rebuildDscEp.getCss().getEpService(),
                        rebuildDscEp.getBinPath(), "CSS", rebuildDscEp.getCss().getProcessParams());
                regDmcssServiceTask.setTaskLevel(runTaskLevel);
                regDmcssServiceTask.addDependentTask(uploadDmServerTask);
                regDmcssServiceTask.addDependentTask(dmdcrIniConfigTask);
                tasks.add(regDmcssServiceTask);
            }

            //启动DMCSS
            DeployStartDmcssTask startDmcssTask = new DeployStartDmcssTask(rebuildDscEp);
            startDmcssTask.setTaskLevel(runTaskLevel);
            startDmcssTask.addDependentTask(uploadDmServerTask);
            startDmcssTask.addDependentTasks(dmdcrIniConfigTask, regDmcssServiceTask);
            tasks.add(startDmcssTask);

            //注册DMASMSVR服务
            DeployRegServiceTask regDmAsmSvrServiceTask = null;
            if (StringUtil.isNotEmpty(rebuildDscEp.getAsm().getServiceName())) {
                regDmAsmSvrServiceTask = new DeployRegServiceTask(rebuildDscEp.getDeployMainframe(), rebuildDscEp.getAsm().getEpService(),
                        rebuildDscEp.getBinPath(), rebuildDscEp.getDscMetaData().isMirror() ? "ASMM" : "ASM", rebuildDscEp.getAsm().getProcessParams(), rebuildDscEp.getCss().getEpService());
                regDmAsmSvrServiceTask.setTaskLevel(runTaskLevel);
                regDmAsmSvrServiceTask.addDependentTask(uploadDmServerTask);
                regDmAsmSvrServiceTask.addDependentTasks(dmasvrmalIniConfigTask, startDmcssTask);
                tasks.add(regDmAsmSvrServiceTask);
            }

            //启动DMASMSVR
            DeployStartDmasmsvrTask startDmasmsvrTask = new DeployStartDmasmsvrTask(rebuildDscEp);
            startDmasmsvrTask.setTaskLevel(runTaskLevel);
            startDmasmsvrTask.addDependentTask(uploadDmServerTask);
            startDmasmsvrTask.addDependentTasks(dmasvrmalIniConfigTask, startDmcssTask, regDmAsmSvrServiceTask);
            tasks.add(startDmasmsvrTask);

            // The restore is made for the first node only. ONLINE and REMOTE use the DSC V2
            // restore and hold back the backup-set deletion; UPLOAD uses the RAC restore on this
            // node.
            if (restoreTask == null) {
                RedeployBackup backup = group.getBackup();
                switch (backup.getType()) {
                    case ONLINE:
                    case REMOTE:
                        String sharedFolder = backup.isShareFolder() ? backup.getSharedFolder() : null;
                        restoreTask = new DeployRestoreDmDscByRmanTaskV2(rebuildDscEp, backupsetPath, sharedFolder, backupsetPath);
                        deleteBackupsetTask.addDependentTask(restoreTask);
                        break;
                    case UPLOAD:
                        restoreTask = new DeployRestoreRacByRmanTask(rebuildDscEp, backupsetPath);
                        break;
                }
                if (restoreTask != null) {
                    restoreTask.setTaskLevel(runTaskLevel);
                    tasks.add(restoreTask);
                }
            }
            //恢复任务需等待DMCSS和DMASMSVR启动
            if (restoreTask != null) {
                // Every node adds its CSS and ASM start to the single restore. With three nodes,
                // the restore waits on six start tasks.
                restoreTask.addDependentTasks(startDmcssTask, startDmasmsvrTask);
            }

            //配置dm.ini
            DeployDmIniConfigTask dmIniConfigTask = null;
            if (StringUtil.isNotEmpty(rebuildDscEp.getIni().getRawContent())) {
                dmIniConfigTask = new DeployDmIniConfigTask(rebuildDscEp, rebuildDscEp.getIni().getRawContent());
                dmIniConfigTask.setTaskLevel(runTaskLevel);
                // dm.ini waits on the source server stop and the restore, and the joint start
                // waits on it. The mal and arch ini files follow the same pattern.
                dmIniConfigTask.addDependentTask(stopEpTask);
                dmIniConfigTask.addDependentTask(restoreTask);
                startDmDscTask.addDependentTask(dmIniConfigTask);
                tasks.add(dmIniConfigTask);
            }


            //配置dmmal.ini
            DeploySubIniConifgTask dmMalIniConfigTask = null;
            if (StringUtil.isNotEmpty(rebuildDscEp.getDmMalIni().getRawContent())) {
                dmMalIniConfigTask = new DeploySubIniConifgTask(rebuildDscEp, INI.IniType.DMMAL.getIniName(), rebuildDscEp.getDmMalIni().getRawContent());
                dmMalIniConfigTask.setTaskLevel(runTaskLevel);
                dmMalIniConfigTask.addDependentTask(stopEpTask);
                dmMalIniConfigTask.addDependentTask(restoreTask);
                startDmDscTask.addDependentTask(dmMalIniConfigTask);
                tasks.add(dmMalIniConfigTask);
            }

            //配置dmarch.ini
            DeploySubIniConifgTask dmArchIniConfigTask = null;
            if (StringUtil.isNotEmpty(rebuildDscEp.getDmArchIni().getRawContent())) {
                dmArchIniConfigTask = new DeploySubIniConifgTask(rebuildDscEp, INI.IniType.DMARCH.getIniName(), rebuildDscEp.getDmArchIni().getRawContent());
                dmArchIniConfigTask.setTaskLevel(runTaskLevel);
                dmArchIniConfigTask.addDependentTask(stopEpTask);
                dmArchIniConfigTask.addDependentTask(restoreTask);
                startDmDscTask.addDependentTask(dmArchIniConfigTask);
                tasks.add(dmArchIniConfigTask);
            }

            //配置dmwatcher.ini
            DeploySubIniConifgTask dmWatcherIniConfigTask = null;
            if (StringUtil.isNotEmpty(rebuildDscEp.getWatcher().getIni().getRawContent())) {
                dmWatcherIniConfigTask = new DeployDmWatcherIniConfigTask(rebuildDscEp, rebuildDscEp.getWatcher().getIni().getRawContent());
                dmWatcherIniConfigTask.setTaskLevel(runTaskLevel);
                dmWatcherIniConfigTask.addDependentTask(stopEpTask);
                dmWatcherIniConfigTask.addDependentTask(restoreTask);
                // Unlike the other ini tasks, the watcher ini is not added to the joint start.
                // Only the DB service, the watcher service and the watcher start wait on it.
                tasks.add(dmWatcherIniConfigTask);
            }

            //注册服务
            DeployRegServiceTask dmServerServiceTask = null;
            if (rebuildDscEp.isDeployAsService()) {
                dmServerServiceTask = new DeployRegServiceTask(rebuildDscEp.getDeployMainframe(), rebuildDscEp.getEpService(),
                        rebuildDscEp.getBinPath(), "DB", rebuildDscEp.getProcessParams());
                dmServerServiceTask.setTaskLevel(runTaskLevel);
                dmServerServiceTask.addDependentTask(restoreTask);
                dmServerServiceTask.addDependentTasks(dmIniConfigTask, dmMalIniConfigTask, dmArchIniConfigTask, dmWatcherIniConfigTask);
                tasks.add(dmServerServiceTask);
            }

            //注册watcher服务
            DeployRegServiceTask watcherServiceTask = null;
            if (rebuildDscEp.isDeployAsService()) {
                watcherServiceTask = new DeployRegServiceTask(rebuildDscEp.getDeployMainframe(), rebuildDscEp.getWatcher().getEpService(),
                        rebuildDscEp.getBinPath(), "WATCHER", rebuildDscEp.getWatcher().getProcessParams());
                watcherServiceTask.setTaskLevel(runTaskLevel);
                watcherServiceTask.addDependentTasks(dmWatcherIniConfigTask);
                tasks.add(watcherServiceTask);
            }

            //启动watcher
            DeployStartDmWatcherTask startDmWatcherTask = new DeployStartDmWatcherTask(rebuildDscEp.getEpsBySameDmwather());
            // getEpsBySameDmwather() gives the instances sharing this watcher, which are started
            // by one task after the joint start.
            startDmWatcherTask.setTaskLevel(runTaskLevel);
            startDmWatcherTask.addDependentTasks(dmWatcherIniConfigTask, watcherServiceTask);
            startDmWatcherTask.addDependentTask(startDmDscTask);
            rebuildEpTipTask.addDependentTask(startDmWatcherTask);
            tasks.add(startDmWatcherTask);
        }

        startDmDscTask.setTaskLevel(epTipTaskLevel);
        // The joint start waits for the restore plus each node's dm, mal and arch ini tasks. With
        // two nodes and all three files present, that is seven dependencies.
        startDmDscTask.addDependentTasks(restoreTask);
        rebuildVirtualEpTipTask.addDependentTask(startDmDscTask);
        tasks.add(startDmDscTask);

        // rebuild dmcssm
        for (DeployDmCssMonitor rebuildDmCssm : virtualEp.getOperateMonList()) {
            // Each operated DSC monitor is rebuilt at the node-tip level, and the virtual tip
            // waits on its list's first task.
            List<ITask> rebuildDmCssmTasks = RedeployDmCssmTaskGenerator.createRebuildDmCssmTaskList(rebuildDmCssm, epTipTaskLevel, uploadDmServerTaskMap);
            rebuildVirtualEpTipTask.addDependentTask(rebuildDmCssmTasks.get(0));
            tasks.addAll(rebuildDmCssmTasks);
        }
        return tasks;
    }

    /**
     * 创建重建守护组实例任务
     *
     * @param rebuildEp
     * @param group
     * @param baseTaskLevel     任务组显示级别
     * @param uploadDmServerTaskMap
     * @param prepareDataTask
     * @param backupsetPath
     * @param deleteBackupsetTask
     * @return
     */
    private List<ITask> createRedeployGroupRebuildEpTasks(DeployEp rebuildEp, DeployGroup group
            , int baseTaskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap
            , BaseDeployTask prepareDataTask, String backupsetPath
            , RedeployDeleteBackupsetTask deleteBackupsetTask) {

        // Rebuilds one ordinary instance: it stops the source watcher and server, reinitialises,
        // restores from the backup set, rewrites non-empty ini files, registers the service when
        // requested, starts the server and then the watcher.
        List<ITask> tasks = new ArrayList<>();
        int tipTaskLevel = baseTaskLevel;
        // The tip sits at baseTaskLevel and the steps one level deeper. Called with taskLevel + 1
        // = 1, they land at levels 1 and 2.
        int runTaskLevel = baseTaskLevel + 1;
        DeployUploadDmServerTask deployUploadDmServerTask = getOrCreateUploadDmServerTask(rebuildEp, uploadDmServerTaskMap);
        DeployTipTask rebuildEpTipTask = new DeployTipTask("重建实例" + rebuildEp.getDisplayName(false, true, true, true));
        rebuildEpTipTask.setTaskLevel(tipTaskLevel);
        tasks.add(rebuildEpTipTask);
        //stop watcher task
        RedeployEpStartStopTask stopWatcherTask = new RedeployEpStartStopTask(rebuildEp.getOperateSourceEp().getWatcher(), false, metaData.getHttpUrl());
        stopWatcherTask.setTaskLevel(runTaskLevel);
        stopWatcherTask.addDependentTask(prepareDataTask);
        tasks.add(stopWatcherTask);
        //stop ep
        RedeployEpStartStopTask stopEpTask = new RedeployEpStartStopTask(rebuildEp.getOperateSourceEp(), false, metaData.getHttpUrl());
        stopEpTask.setTaskLevel(runTaskLevel);
        stopEpTask.addDependentTasks(uploadDmServerTaskMap.values());
        stopEpTask.addDependentTask(prepareDataTask);
        stopEpTask.addDependentTask(stopWatcherTask);
        tasks.add(stopEpTask);

        //初始化实例
        DeployRemoteInitDbTask dbInitTask = new DeployRemoteInitDbTask(rebuildEp);
        dbInitTask.setTaskLevel(runTaskLevel);
        // Init always runs here, after the source server stops and after the software upload for
        // this host.
        dbInitTask.addDependentTask(stopEpTask);
        dbInitTask.addDependentTask(deployUploadDmServerTask);
        tasks.add(dbInitTask);
        //恢复实例任务
        BaseDeployTask restoreTask = null;
        RedeployBackup backup = group.getBackup();
        // The V2 restore here takes four arguments, without the final false passed in the add
        // builder. Both branches of the switch make cleanup or restore depend on backupsetPath.
        switch (backup.getType()) {
            case ONLINE:
            case REMOTE:
                String sharedFolder = backup.isShareFolder() ? backup.getSharedFolder() : null;
                restoreTask = new DeployRestoreDbByRmanTaskV2(rebuildEp, backupsetPath, sharedFolder, backupsetPath);
                deleteBackupsetTask.addDependentTask(restoreTask);
                break;
            case UPLOAD:
                restoreTask = new DeployRestoreDbByRmanTask(rebuildEp, backupsetPath);
                break;
        }
        if (restoreTask != null) {
            restoreTask.setTaskLevel(runTaskLevel);
            restoreTask.addDependentTask(dbInitTask);
            tasks.add(restoreTask);
        }
        //配置dm.ini
        DeployDmIniConfigTask dmIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getIni().getRawContent())) {
            dmIniConfigTask = new DeployDmIniConfigTask(rebuildEp, rebuildEp.getIni().getRawContent());
            dmIniConfigTask.setTaskLevel(runTaskLevel);
            dmIniConfigTask.addDependentTask(stopEpTask);
            dmIniConfigTask.addDependentTask(dbInitTask);
            dmIniConfigTask.addDependentTask(restoreTask);
            tasks.add(dmIniConfigTask);
        }
        //配置dmmal.ini
        DeploySubIniConifgTask malIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getDmMalIni().getRawContent())) {
            malIniConfigTask = new DeploySubIniConifgTask(rebuildEp, INI.IniType.DMMAL.getIniName(), rebuildEp.getDmMalIni().getRawContent());
            malIniConfigTask.setTaskLevel(runTaskLevel);
            malIniConfigTask.addDependentTask(stopEpTask);
            malIniConfigTask.addDependentTask(dbInitTask);
            malIniConfigTask.addDependentTask(restoreTask);
            tasks.add(malIniConfigTask);
        }
        //配置dmarch.ini
        DeploySubIniConifgTask dmArchIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getDmArchIni().getRawContent())) {
            dmArchIniConfigTask = new DeploySubIniConifgTask(rebuildEp, INI.IniType.DMARCH.getIniName(), rebuildEp.getDmArchIni().getRawContent());
            dmArchIniConfigTask.setTaskLevel(runTaskLevel);
            dmArchIniConfigTask.addDependentTask(stopEpTask);
            dmArchIniConfigTask.addDependentTask(dbInitTask);
            dmArchIniConfigTask.addDependentTask(restoreTask);
            tasks.add(dmArchIniConfigTask);
        }

        //配置dmwatcher.ini
        DeploySubIniConifgTask watcherIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getWatcher().getIni().getRawContent())) {
            watcherIniConfigTask = new DeployDmWatcherIniConfigTask(rebuildEp, rebuildEp.getWatcher().getIni().getRawContent());
            watcherIniConfigTask.setTaskLevel(runTaskLevel);
            watcherIniConfigTask.addDependentTask(stopEpTask);
            watcherIniConfigTask.addDependentTask(dbInitTask);
            watcherIniConfigTask.addDependentTask(restoreTask);
            tasks.add(watcherIniConfigTask);
        }

        //注册服务
        DeployRegServiceTask dmServerServiceTask = null;
        if (rebuildEp.isDeployAsService()) {
            dmServerServiceTask = new DeployRegServiceTask(rebuildEp.getDeployMainframe(), rebuildEp.getEpService(),
                    rebuildEp.getBinPath(), "DB", rebuildEp.getProcessParams());
            dmServerServiceTask.setTaskLevel(runTaskLevel);
            dmServerServiceTask.addDependentTask(restoreTask);
            dmServerServiceTask.addDependentTasks(dmIniConfigTask, malIniConfigTask, dmArchIniConfigTask, watcherIniConfigTask);
            tasks.add(dmServerServiceTask);
        }
        //启动服务
        BaseDeployTask startDmServerTask = new DeployStartDmServerTask(rebuildEp,
                metaData.getHttpUrl(), true, rebuildEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)
                || rebuildEp.isEpType(BaseDeployEp.EpType.STANDBY_SYNC)
                || rebuildEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE));
        // The last flag is true only for async, sync and subscribe standbys. Unlike the add
        // builder, DeployPlugin.rollback plays no part here.
        startDmServerTask.setTaskLevel(runTaskLevel);
        startDmServerTask.addDependentTasks(dbInitTask, restoreTask);
        startDmServerTask.addDependentTasks(dmIniConfigTask, malIniConfigTask, dmArchIniConfigTask, watcherIniConfigTask);
        startDmServerTask.addDependentTask(dmServerServiceTask);
        rebuildEpTipTask.addDependentTask(startDmServerTask);
        tasks.add(startDmServerTask);

        //注册watcher服务
        DeployRegServiceTask watcherServiceTask = null;
        if (rebuildEp.isDeployAsService()) {
            watcherServiceTask = new DeployRegServiceTask(rebuildEp.getDeployMainframe(), rebuildEp.getWatcher().getEpService(),
                    rebuildEp.getBinPath(), "WATCHER", rebuildEp.getWatcher().getProcessParams());
            watcherServiceTask.setTaskLevel(runTaskLevel);
            watcherServiceTask.addDependentTasks(watcherIniConfigTask);
            tasks.add(watcherServiceTask);
        }

        //启动watcher
        DeployStartDmWatcherTask startDmWatcherTask = new DeployStartDmWatcherTask(rebuildEp.getEpsBySameDmwather());
        startDmWatcherTask.setTaskLevel(runTaskLevel);
        startDmWatcherTask.addDependentTask(watcherServiceTask);
        startDmWatcherTask.addDependentTasks(watcherIniConfigTask);
        // The watcher start waits on the server start, so the instances sharing this watcher come
        // up after the rebuilt server.
        startDmWatcherTask.addDependentTask(startDmServerTask);
        rebuildEpTipTask.addDependentTask(startDmWatcherTask);
        tasks.add(startDmWatcherTask);
        return tasks;
    }

    /**
     * 重建DMCSS、DMASMSVR、DMDCR、DMASMMAL、实例
     *
     * @param rebuildEp
     * @param group
     * @param baseTaskLevel
     * @param uploadDmServerTaskMap
     * @return
     */
    private List<ITask> createRedeployGroupRebuildDscEpTasks(DeployDscEp rebuildEp, DeployGroup group
            , int baseTaskLevel, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap) {
        // Rebuilds a single DSC node. It stops its source watcher, CSS, ASM and server, rewrites
        // non-empty raw ini files, and restarts CSS, ASM, the server and the watcher. No
        // preparation, init or restore is built, and other nodes get no tasks here.
        List<ITask> tasks = new ArrayList<>();
        DeployUploadDmServerTask deployUploadDmServerTask = getOrCreateUploadDmServerTask(rebuildEp, uploadDmServerTaskMap);
        int tipTaskLevel = baseTaskLevel;
        int runTaskLevel = baseTaskLevel + 1;
        DeployTipTask rebuildEpTipTask = new DeployTipTask("重建实例" + rebuildEp.getDisplayName(false, true, true, true));
        rebuildEpTipTask.setTaskLevel(tipTaskLevel);
        tasks.add(rebuildEpTipTask);
        //stop watcher task
        RedeployEpStartStopTask stopWatcherTask = new RedeployEpStartStopTask(rebuildEp.getOperateSourceEp().getWatcher(), false, metaData.getHttpUrl());
        stopWatcherTask.setTaskLevel(runTaskLevel);
        // Unlike the full DSC rebuild, these stops do not wait on any backup preparation. Only the
        // server stop waits on the upload.
        tasks.add(stopWatcherTask);
        //stop css
        RedeployEpStartStopTask stopCssTask = new RedeployEpStartStopTask(rebuildEp.getOperateSourceEp().getCss(), false, metaData.getHttpUrl());
        stopCssTask.setTaskLevel(runTaskLevel);
        tasks.add(stopCssTask);
        //stop asm
        RedeployEpStartStopTask stopAsmTask = new RedeployEpStartStopTask(rebuildEp.getOperateSourceEp().getAsm(), false, metaData.getHttpUrl());
        stopAsmTask.setTaskLevel(runTaskLevel);
        stopAsmTask.addDependentTask(stopCssTask);
        tasks.add(stopAsmTask);
        //stop ep
        RedeployEpStartStopTask stopEpTask = new RedeployEpStartStopTask(rebuildEp.getOperateSourceEp(), false, metaData.getHttpUrl());
        stopEpTask.setTaskLevel(runTaskLevel);
        stopEpTask.addDependentTasks(deployUploadDmServerTask);
        stopEpTask.addDependentTask(stopWatcherTask);
        stopEpTask.addDependentTask(stopAsmTask);
        tasks.add(stopEpTask);


        //配置dm.ini
        DeployDmIniConfigTask dmIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getIni().getRawContent())) {
            dmIniConfigTask = new DeployDmIniConfigTask(rebuildEp, rebuildEp.getIni().getRawContent());
            dmIniConfigTask.setTaskLevel(runTaskLevel);
            dmIniConfigTask.addDependentTask(stopEpTask);
            tasks.add(dmIniConfigTask);
        }
        //配置dmmal.ini
        DeploySubIniConifgTask dmMalIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getDmMalIni().getRawContent())) {
            dmMalIniConfigTask = new DeploySubIniConifgTask(rebuildEp, INI.IniType.DMMAL.getIniName(), rebuildEp.getDmMalIni().getRawContent());
            dmMalIniConfigTask.setTaskLevel(runTaskLevel);
            dmMalIniConfigTask.addDependentTask(stopEpTask);
            tasks.add(dmMalIniConfigTask);
        }
        //配置dmarch.ini
        DeploySubIniConifgTask dmArchIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getDmArchIni().getRawContent())) {
            dmArchIniConfigTask = new DeploySubIniConifgTask(rebuildEp, INI.IniType.DMARCH.getIniName(), rebuildEp.getDmArchIni().getRawContent());
            dmArchIniConfigTask.setTaskLevel(runTaskLevel);
            dmArchIniConfigTask.addDependentTask(stopEpTask);
            tasks.add(dmArchIniConfigTask);
        }
        //配置DMASRVMAL的ini
        DeployDscSubIniConifgTask dmAsvrMalIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getAsm().getDmAsvrMalIni().getRawContent())) {
            dmAsvrMalIniConfigTask = new DeployDscSubIniConifgTask(rebuildEp, INI.IniType.DMASVRMAL.getIniName(), rebuildEp.getAsm().getDmAsvrMalIni().getRawContent());
            dmAsvrMalIniConfigTask.setTaskLevel(runTaskLevel);
            dmAsvrMalIniConfigTask.addDependentTask(stopEpTask);
            tasks.add(dmAsvrMalIniConfigTask);
        }
        //配置DMDCR的ini
        DeployDscSubIniConifgTask dmDcrIniConfigTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getDmDcrIni().getRawContent())) {
            dmDcrIniConfigTask = new DeployDscSubIniConifgTask(rebuildEp, INI.IniType.DMDCR.getIniName(), rebuildEp.getDmDcrIni().getRawContent());
            dmDcrIniConfigTask.setTaskLevel(runTaskLevel);
            dmDcrIniConfigTask.addDependentTask(stopEpTask);
            tasks.add(dmDcrIniConfigTask);
        }
        //配置dmwatcher.ini
        DeploySubIniConifgTask watcherIniConfigTask = null;
        // A null watcher or empty watcher ini content skips the watcher ini, leaving
        // watcherIniConfigTask null.
        if (rebuildEp.getWatcher() != null && StringUtil.isNotEmpty(rebuildEp.getWatcher().getIni().getRawContent())) {
            watcherIniConfigTask = new DeployDmWatcherIniConfigTask(rebuildEp, rebuildEp.getWatcher().getIni().getRawContent());
            watcherIniConfigTask.setTaskLevel(runTaskLevel);
            watcherIniConfigTask.addDependentTask(stopEpTask);
            tasks.add(watcherIniConfigTask);
        }
        //注册DMCSS服务
        DeployRegServiceTask regDmcssServiceTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getCss().getServiceName())) {
            regDmcssServiceTask = new DeployRegServiceTask(rebuildEp.getDeployMainframe(), rebuildEp.getCss().getEpService(),
                    rebuildEp.getBinPath(), "CSS", rebuildEp.getCss().getProcessParams());
            regDmcssServiceTask.setTaskLevel(runTaskLevel);
            regDmcssServiceTask.addDependentTask(deployUploadDmServerTask);
            regDmcssServiceTask.addDependentTask(dmDcrIniConfigTask);
            tasks.add(regDmcssServiceTask);
        }
        //启动DMCSS
        DeployStartDmcssTask startDmcssTask = new DeployStartDmcssTask(rebuildEp);
        startDmcssTask.setTaskLevel(runTaskLevel);
        startDmcssTask.addDependentTask(deployUploadDmServerTask);
        startDmcssTask.addDependentTasks(dmDcrIniConfigTask, regDmcssServiceTask);
        tasks.add(startDmcssTask);

        DeployRegServiceTask regDmAsmSvrServiceTask = null;
        if (StringUtil.isNotEmpty(rebuildEp.getAsm().getServiceName())) {
            regDmAsmSvrServiceTask = new DeployRegServiceTask(rebuildEp.getDeployMainframe(), rebuildEp.getAsm().getEpService(),
                    rebuildEp.getBinPath(), rebuildEp.getDscMetaData().isMirror() ? "ASMM" : "ASM", rebuildEp.getAsm().getProcessParams(), rebuildEp.getCss().getEpService());
            regDmAsmSvrServiceTask.setTaskLevel(runTaskLevel);
            regDmAsmSvrServiceTask.addDependentTask(deployUploadDmServerTask);
            regDmAsmSvrServiceTask.addDependentTasks(dmAsvrMalIniConfigTask, startDmcssTask);
            tasks.add(regDmAsmSvrServiceTask);
        }
        //启动DMASMSVR
        DeployStartDmasmsvrTask startDmasmsvrTask = new DeployStartDmasmsvrTask(rebuildEp);
        startDmasmsvrTask.setTaskLevel(runTaskLevel);
        startDmasmsvrTask.addDependentTask(deployUploadDmServerTask);
        startDmasmsvrTask.addDependentTasks(dmAsvrMalIniConfigTask, startDmcssTask, regDmAsmSvrServiceTask);
        tasks.add(startDmasmsvrTask);

        //注册服务
        DeployRegServiceTask dmServerServiceTask = null;
        if (rebuildEp.isDeployAsService()) {
            dmServerServiceTask = new DeployRegServiceTask(rebuildEp.getDeployMainframe(), rebuildEp.getEpService(),
                    rebuildEp.getBinPath(), "DB", rebuildEp.getProcessParams(), rebuildEp.getAsm().getEpService());
            dmServerServiceTask.setTaskLevel(runTaskLevel);
            tasks.add(dmServerServiceTask);
        }
        //启动DM数据库服务，需要等DMCSS和DMASMSVR启动完成才开启
        BaseDeployTask startDmServerTask = new DeployStartDmServerTask(rebuildEp,
                metaData.getHttpUrl(), true, false);
        // The last flag is false here. The start waits on the CSS and ASM start, on the dm, arch
        // and mal ini, and on the optional service.
        startDmServerTask.setTaskLevel(runTaskLevel);
        startDmServerTask.addDependentTasks(startDmcssTask, startDmasmsvrTask);
        startDmServerTask.addDependentTasks(dmIniConfigTask, dmArchIniConfigTask, dmMalIniConfigTask);
        startDmServerTask.addDependentTask(dmServerServiceTask);
        rebuildEpTipTask.addDependentTask(startDmServerTask);
        tasks.add(startDmServerTask);

        //注册watcher服务
        DeployRegServiceTask watcherServiceTask = null;
        if (rebuildEp.isDeployAsService()) {
            watcherServiceTask = new DeployRegServiceTask(rebuildEp.getDeployMainframe(), rebuildEp.getWatcher().getEpService(),
                    rebuildEp.getBinPath(), "WATCHER", rebuildEp.getWatcher().getProcessParams());
            watcherServiceTask.setTaskLevel(runTaskLevel);
            watcherServiceTask.addDependentTasks(watcherIniConfigTask);
            tasks.add(watcherServiceTask);
        }
        //启动watcher，需要永远都等待实例启动成功后再启动watcher
        DeployStartDmWatcherTask startDmWatcherTask = new DeployStartDmWatcherTask(rebuildEp.getEpsBySameDmwather());
        startDmWatcherTask.setTaskLevel(runTaskLevel);
        startDmWatcherTask.addDependentTasks(watcherIniConfigTask, watcherServiceTask);
        startDmWatcherTask.addDependentTask(startDmServerTask);
        tasks.add(startDmWatcherTask);
        rebuildEpTipTask.addDependentTask(startDmWatcherTask);

        return tasks;
    }

    /**
     * 创建守护组中的主备切换任务列表
     *
     * @param group
     * @param taskLevel
     * @return
     */
    private List<ITask> createRedeploySwitchGroupTasks(DeployGroup group, int taskLevel) {
        // Plans a switchover: the group's first operated instance is made primary by one switch
        // task given a monitor ini path. The tips at taskLevel and +1 wait on it, and the task
        // itself sits at +2.
        List<ITask> switchTasks = new ArrayList<>();
        // The path is tempDir/<deployId>/dmmonitor_<oguid>.ini, so each group gets its own file by
        // its oguid.
        String monitorIniPath = tempDir + SystemUtil.FILE_SEPARATOR
                + metaData.getDeployId() + SystemUtil.FILE_SEPARATOR + "dmmonitor_" + group.getOguid() + ".ini";//monitor.ini文件路径
        String groupName = StringUtil.trimToEmpty(group.getGroupName());
        // get(0) requires at least one operated instance.
        DeployEp switchEp = group.getOperateDmServerList(true).get(0);
        //提示
        DeployTipTask switchGroupTipTask = new DeployTipTask("主备切换守护组 " + groupName);
        switchGroupTipTask.setTaskLevel(taskLevel);
        switchTasks.add(switchGroupTipTask);
        //实例切换提示任务
        DeployTipTask switchEpTipTask = new DeployTipTask("切换实例" + switchEp.getDisplayName(false, false, true, true) + "为主库");
        switchEpTipTask.setTaskLevel(taskLevel + 1);
        switchGroupTipTask.addDependentTask(switchEpTipTask);

        switchTasks.add(switchEpTipTask);
        //主备切换
        RedeployGroupSwitchOverTask switchOverTask = new RedeployGroupSwitchOverTask(switchEp, monitorIniPath);
        switchOverTask.setTaskLevel(taskLevel + 2);
        switchTasks.add(switchOverTask);
        switchEpTipTask.addDependentTask(switchOverTask);
        return switchTasks;
    }

    /**
     * 创建守护组中的动态切换任务列表
     *
     * @param group
     * @param taskLevel
     * @return
     */
    private List<ITask> createRedeployStandbySwitchGroupTasks(DeployGroup group, int taskLevel) {
        // Changes a standby's type within its group as one chain: stop, archive DEL_FROM_PS, ini
        // updates, archive SELF_MODIFY, timer adjust, archive ADD_IN_PS, watcher start. The source
        // type decides how watchers stop and restart. The target type decides which watcher ini
        // files change.
        List<ITask> switchTasks = new ArrayList<>();
        DeployEp switchEp = group.getOperateDmServerList(true).get(0);
        //提示
        DeployTipTask switchGroupTipTask = new DeployTipTask("动态切换守护组 " + group.getGroupName());
        switchGroupTipTask.setTaskLevel(taskLevel);
        switchTasks.add(switchGroupTipTask);
        //实例切换提示任务
        DeployTipTask switchEpTipTask = new DeployTipTask("动态切换" + switchEp.getOperateSourceEp().getDisplayName(false, true, true, true) + "为" + switchEp.getEpTypeStr());
        switchEpTipTask.setTaskLevel(taskLevel + 1);
        switchGroupTipTask.addDependentTask(switchEpTipTask);
        switchTasks.add(switchEpTipTask);

        RedeployDmWatcherStartStopTask stopWatcherTask = null;
        //如果切换的备库是本地守护类型，需要先停止所有守护进程
        if (switchEp.getOperateSourceEp().isEpType(BaseDeployEp.EpType.STANDBY_REALTIME) ||
                switchEp.getOperateSourceEp().isEpType(BaseDeployEp.EpType.STANDBY_TIMELY)) {
            // With a realtime or timely source, all watchers are stopped globally before the
            // archive deletion.
            stopWatcherTask = new RedeployDmWatcherStartStopTask(metaData, false, metaData.getHttpUrl());
            stopWatcherTask.setTaskLevel(taskLevel + 2);
            switchTasks.add(stopWatcherTask);
        }
        //删除归档
        RedeployDwAdjustArchTask deleteArchTask = new RedeployDwAdjustArchTask(group, RedeployDwAdjustArchTask.ArchOperation.DEL_FROM_PS);
        deleteArchTask.setTaskLevel(taskLevel + 2);
        // stopWatcherTask is still null here when the source is not realtime or timely, and it is
        // passed as such.
        deleteArchTask.addDependentTask(stopWatcherTask);
        switchTasks.add(deleteArchTask);

        if (switchEp.getOperateSourceEp().isEpType(BaseDeployEp.EpType.STANDBY_ASYNC) ||
                switchEp.getOperateSourceEp().isEpType(BaseDeployEp.EpType.STANDBY_SYNC)) {
            // With an async or sync source, only this instance's watcher stops, after the archive
            // deletion. It replaces stopWatcherTask for the ini updates below.
            stopWatcherTask = new RedeployDmWatcherStartStopTask(switchEp.getWatcher(), false, metaData.getHttpUrl());
            stopWatcherTask.setTaskLevel(taskLevel + 2);
            stopWatcherTask.addDependentTask(deleteArchTask);
            switchTasks.add(stopWatcherTask);
        }

        //修改监视类型
        RedeployDmWatcherIniUpdateTask updateDmWatcherIniTask = null, updatePrimaryEpDmWatcherIniTask = null;
        if (switchEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC) ||
                switchEp.isEpType(BaseDeployEp.EpType.STANDBY_SYNC)) {
            // With an async or sync target, its watcher ini is set to LOCAL with MANUAL mode.
            updateDmWatcherIniTask = new RedeployDmWatcherIniUpdateTask(switchEp, DmWatcherIni.DwType.LOCAL, DmWatcherIni.DwMode.MANUAL);
            updateDmWatcherIniTask.setTaskLevel(taskLevel + 2);
            updateDmWatcherIniTask.addDependentTasks(deleteArchTask, stopWatcherTask);
            switchTasks.add(updateDmWatcherIniTask);
            //是不是最后一个本地守护实例
            if (group.getStandbyEpList(BaseDeployEp.EpType.STANDBY_REALTIME, BaseDeployEp.EpType.STANDBY_TIMELY).size() == 0) {
                updatePrimaryEpDmWatcherIniTask = new RedeployDmWatcherIniUpdateTask(group.getPrimaryEp(), DmWatcherIni.DwType.LOCAL, group.getPrimaryEp().getWatcher().getIni().getDwMode());
                updatePrimaryEpDmWatcherIniTask.setTaskLevel(taskLevel + 2);
                updatePrimaryEpDmWatcherIniTask.addDependentTasks(deleteArchTask, stopWatcherTask);
                switchTasks.add(updatePrimaryEpDmWatcherIniTask);
            }
        } else if (switchEp.isEpType(BaseDeployEp.EpType.STANDBY_REALTIME) ||
                switchEp.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY)) {
            // With a realtime or timely target, its watcher ini is set to GLOBAL using the
            // primary's current mode.
            updateDmWatcherIniTask = new RedeployDmWatcherIniUpdateTask(switchEp, DmWatcherIni.DwType.GLOBAL, group.getPrimaryEp().getWatcher().getIni().getDwMode());
            updateDmWatcherIniTask.setTaskLevel(taskLevel + 2);
            updateDmWatcherIniTask.addDependentTasks(deleteArchTask, stopWatcherTask);
            switchTasks.add(updateDmWatcherIniTask);
            //是否还有其他守护类型实例
            if (group.getExistDmServerList(false).stream()
                    .noneMatch(ep -> ep.isEpType(BaseDeployEp.EpType.STANDBY_REALTIME)
                            || ep.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY))) {
                updatePrimaryEpDmWatcherIniTask = new RedeployDmWatcherIniUpdateTask(group.getPrimaryEp(), DmWatcherIni.DwType.GLOBAL, group.getPrimaryEp().getWatcher().getIni().getDwMode());
                updatePrimaryEpDmWatcherIniTask.setTaskLevel(taskLevel + 2);
                updatePrimaryEpDmWatcherIniTask.addDependentTasks(deleteArchTask, stopWatcherTask);
                switchTasks.add(updatePrimaryEpDmWatcherIniTask);
            }
        }
        //修改归档
        RedeployDwAdjustArchTask modifyArchTask = new RedeployDwAdjustArchTask(group, RedeployDwAdjustArchTask.ArchOperation.SELF_MODIFY);
        modifyArchTask.setTaskLevel(taskLevel + 2);
        // Either ini update may be null, depending on the branches taken. The archive self-modify
        // waits on whichever were built.
        modifyArchTask.addDependentTasks(updateDmWatcherIniTask, updatePrimaryEpDmWatcherIniTask);
        switchTasks.add(modifyArchTask);

        //调整定时作业
        RedeployDwAdjustTimerTask adjustTimerTask = new RedeployDwAdjustTimerTask(group);
        adjustTimerTask.setTaskLevel(taskLevel + 2);
        adjustTimerTask.addDependentTask(modifyArchTask);
        switchTasks.add(adjustTimerTask);

        RedeployDwAdjustArchTask addArchTask = new RedeployDwAdjustArchTask(group, RedeployDwAdjustArchTask.ArchOperation.ADD_IN_PS);
        addArchTask.setTaskLevel(taskLevel + 2);
        addArchTask.addDependentTask(adjustTimerTask);
        switchTasks.add(addArchTask);

        BaseDeployTask startWatcherTask = null;
        // The restart mirrors the stop: a global start follows a global stop. Otherwise the
        // watchers of every existing server in the metadata are restarted, with false passed as
        // the flag.
        if (switchEp.getOperateSourceEp().isEpType(BaseDeployEp.EpType.STANDBY_REALTIME) ||
                switchEp.getOperateSourceEp().isEpType(BaseDeployEp.EpType.STANDBY_TIMELY)) {
            startWatcherTask = new RedeployDmWatcherStartStopTask(metaData, true, metaData.getHttpUrl());
        } else {
            startWatcherTask = new RedeployRestartEpTask(metaData.getExistDmServers().stream().map(ep -> ep.getWatcher()).collect(Collectors.toList()), metaData.getHttpUrl(), false);
        }
        startWatcherTask.setTaskLevel(taskLevel + 2);
        startWatcherTask.addDependentTasks(addArchTask);
        // The instance tip waits on the final watcher start, and the group tip waits on the
        // instance tip.
        switchEpTipTask.addDependentTask(startWatcherTask);
        switchTasks.add(startWatcherTask);
        return switchTasks;
    }
}
