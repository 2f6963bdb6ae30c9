package com.norrolix.agent.plugin.deploy.task;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftMetaData;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcAddEpTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployRaftStartEpTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployStartDmasmsvrTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployStartDmcssTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployStartDmWatcherTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteBackupsetTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployEpStartStopTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployPrepareEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcRegEpTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcRegRaftTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployAddLearnerToRaftTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployAlterRaftTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployRaftListenArchUpdateTask;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeployTaskGenerator
{
    /**
     * Maps each RedeployBackup.BackupType ordinal to the case number used by the two backup-type
     * switches in createRedeployAdjustRaftTasks.
     */
    private static volatile int[] $SWITCH_TABLE$com$norrolix$agent$plugin$deploy$model$RedeployBackup$BackupType;

    /**
     * 备份文件名称
     */
    private String getBakFileName(String raftName)
    {
        // The name depends only on the raft name, so the same RAFT group always maps to the same
        // zip file.
        return new StringBuilder("datafileBak_").append(StringUtil.md5(raftName)).append(".zip").toString();
    }

    /**
     * 备份集文件名称
     */
    private String getBackupsetDirName(long executeId, String raftName)
    {
        // Example: executeId 42 and raft "R1" give "datafileBak_42_R1", so each execution gets its
        // own directory per RAFT group.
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
        // Always uses a fresh ProcessParams and the host's server path, not any endpoint's bin
        // path.
        DeployRegServiceTask regDmApServiceTask = new DeployRegServiceTask(mainframe, metaData.getDmApServiceName(), mainframe.getServerPath(), "AP", new ProcessParams());
        regDmApServiceTask.setTaskLevel(taskLevel);
        regDmApServiceTask.addDependentTasks(dependTasks);
        return regDmApServiceTask;
    }

    /**
    * 创建dpc节点注册Task
    */
    private DeployDpcAddEpTask createDpcRegEpTask(DeployMP deployEp, int taskLevel, BaseDeployTask dependTask, List<BaseDeployTask> beDependTasks) {
        DeployDpcAddEpTask regEpTask = new DeployDpcAddEpTask(deployEp);
        regEpTask.setTaskLevel(taskLevel);
        // This task waits for dependTask.
        regEpTask.addDependentTask(dependTask);
        // Reversed edge: every task in beDependTasks waits for this registration. A null list adds
        // no reverse edges.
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
        DeployRegServiceTask regDmcssServiceTask = null;
        // Registration is added to baseTaskList before the start task, so list order follows
        // dependency order.
        if (metaData.isDeployAsService()) {
            regDmcssServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getCss().getEpService(), deployEp.getBinPath(), "CSS", deployEp.getCss().getProcessParams());
            regDmcssServiceTask.setTaskLevel(taskLevel);
            regDmcssServiceTask.addDependentTasks(dependTasks);
            baseTaskList.add(regDmcssServiceTask);
        }

        DeployStartDmcssTask startDmcssTask = new DeployStartDmcssTask(deployEp);
        startDmcssTask.setTaskLevel(taskLevel);
        // When a service is registered, start waits only on the registration. The registration
        // already waits on dependTasks, so the original order still holds.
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
        DeployRegServiceTask regDmAsmSvrServiceTask = null;
        if (metaData.isDeployAsService()) {
            // Mirror deployments register the ASM service as "ASMM". The CSS service name is
            // passed along with the ASM service's own parameters.
            regDmAsmSvrServiceTask = new DeployRegServiceTask(deployEp.getDeployMainframe(), deployEp.getAsm().getEpService(), deployEp.getBinPath(), metaData.isMirror() ? "ASMM" : "ASM",
                    deployEp.getAsm().getProcessParams(), deployEp.getCss().getEpService());
            regDmAsmSvrServiceTask.setTaskLevel(taskLevel);
            regDmAsmSvrServiceTask.addDependentTasks(dependTasks);
            baseTaskList.add(regDmAsmSvrServiceTask);
        }
        DeployStartDmasmsvrTask startDmasmsvrTask = new DeployStartDmasmsvrTask(deployEp);
        startDmasmsvrTask.setTaskLevel(taskLevel);
        // Same chaining as CSS: start waits on registration, or directly on dependTasks when not
        // deployed as a service.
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
        DeployRegServiceTask watcherServiceTask = null;
        if (metaData.isDeployAsService()) {
            watcherServiceTask = new DeployRegServiceTask(mainframe, deployEp.getWatcher().getEpService(), deployEp.getBinPath(), "WATCHER", deployEp.getWatcher().getProcessParams());
            watcherServiceTask.setTaskLevel(taskLevel);
            watcherServiceTask.addDependentTasks(dependTasks);
            baseTaskList.add(watcherServiceTask);
        }
        // One start task covers every endpoint that shares this watcher, not only deployEp.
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
        List<ITask> adjustTasks = new ArrayList<>();
        String raftName = StringUtil.trimToEmpty(raft.getName());
        List<DeployRaftEp> existEpList = raft.getExistEpList();
        List<DeployRaftEp> addEpList = raft.getAddEpList();
        List<DeployRaftEp> delEpList = raft.getDelEpList();

        // Group marker at taskLevel. Later steps are made its dependencies, so it completes only
        // after the whole adjustment. Child steps sit at taskLevel + 1.
        DeployTipTask adjustRaftTipTask = new DeployTipTask(new StringBuilder("调整RAFT组 ").append(raftName).toString());
        adjustRaftTipTask.setTaskLevel(taskLevel);
        adjustTasks.add(adjustRaftTipTask);

        BaseDeployTask prepareDataTask = null;
        String backupsetPath = null;
        // 扩容的情况
        if (MiscUtil.isNotEmpty(addEpList)) {
            // DPC需要注册RAFT组
            RedeployDpcRegRaftTask regRaftTask = null;
            if (metaData.isDpc()) {
                // The DPC registration runs after uploads and backup preparation. Data preparation
                // then waits on it.
                regRaftTask = new RedeployDpcRegEpTask(raft, ((DeployDpcMetaData) metaData).getMpUrlList(), true);
                regRaftTask.setTaskLevel(taskLevel + 1);
                regRaftTask.addDependentTasks(uploadDmServerTaskMap.values());
                regRaftTask.addDependentTask(backupPreparaTask);
                adjustTasks.add(regRaftTask);
            }
            // Cases 1 and 2 build a per-execution backup set directory, and case 4 reuses the
            // configured local path. Any other type leaves backupsetPath null.
            switch ($SWITCH_TABLE$com$norrolix$agent$plugin$deploy$model$RedeployBackup$BackupType()[raft.getBackup()
                    .getType().ordinal()]) {
                //redeploy等同deploy创建新备份集
                case 1:
                case 2:
                    backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                    break;
                case 4:
                    backupsetPath = raft.getBackup().getLocalBackupsetPath();
                    break;
                default:
                    break;
            }
            //增加的节点中，可能存在不同的主机，需要分别拷贝备份集
            Map<DeployMainframe, String> targetMainframe = new HashMap<>(2);
            Map<DeployMainframe, String[]> delTargetMainframe = new HashMap<>(2);
            // For an ONLINE backup in a shared folder, cleanup also removes the shared folder.
            // Otherwise only the backup set path is removed.
            String[] delBackupsetPath = (raft.getBackup().getType() == RedeployBackup.BackupType.ONLINE && raft.getBackup().isShareFolder()) ? new String[] { backupsetPath, raft.getBackup().getSharedFolder() } : new String[] { backupsetPath };
            for (DeployRaftEp ep : addEpList) {
                if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                    targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                    delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
                }
            }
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
            List<ITask> addEpTasks = createRedeployGroupAddEpTasks(addEp, metaData, raft, taskLevel + 1, uploadDmServerTaskMap, prepareDataTask, backupsetPath, false, deleteBackupsetTask);
            // The first task returned for each node must be its DeployTipTask, or this cast fails.
            // Only these tips are collected as the learner step's dependencies.
            DeployTipTask addEpTipTask = (DeployTipTask) addEpTasks.get(0);
            addEpTaskList.add(addEpTipTask);
            adjustTasks.addAll(addEpTasks);
        }

        RedeployAddLearnerToRaftTask addLearnerTask = null;
        // With no added endpoints, no learner step is created and addLearnerTask stays null.
        if (MiscUtil.isNotEmpty(addEpList)) {
            addLearnerTask = new RedeployAddLearnerToRaftTask(raft);
            addLearnerTask.setTaskLevel(taskLevel + 1);
            addLearnerTask.addDependentTasks(addEpTaskList);
            adjustTasks.add(addLearnerTask);
        }

        // 扩容以及缩容时，都调整raftep参数
        RedeployAlterRaftTask alterRaftTask = new RedeployAlterRaftTask(raft);
        alterRaftTask.setTaskLevel(taskLevel + 1);
        // Parameters are altered only after new endpoints have joined as learners. This also runs
        // for pure shrinks.
        alterRaftTask.addDependentTask(addLearnerTask);
        adjustRaftTipTask.addDependentTask(alterRaftTask);
        adjustTasks.add(alterRaftTask);

        // 删除节点
        if (MiscUtil.isNotEmpty(delEpList)) {
            // DPC需要取消注册RAFT组
            RedeployDpcRegRaftTask unRegRaftTask = null;
            if (metaData.isDpc()) {
                // Unregistration waits for the alter step, so the group is reconfigured before
                // nodes leave DPC registration.
                unRegRaftTask = new RedeployDpcRegEpTask(raft, ((DeployDpcMetaData) metaData).getMpUrlList(), false);
                unRegRaftTask.setTaskLevel(taskLevel + 1);
                unRegRaftTask.addDependentTask(alterRaftTask);
                adjustRaftTipTask.addDependentTask(unRegRaftTask);
                adjustTasks.add(unRegRaftTask);
            }
            for (DeployRaftEp delEp : raft.getDelEpList()) {
                // Each deletion chain waits on the alter step and, for DPC, on unregistration. Its
                // first task becomes a dependency of the group marker.
                List<ITask> deleteEpTasks = createRedeployGroupDeleteEpTasks(delEp, metaData, taskLevel + 1, alterRaftTask, unRegRaftTask);
                adjustRaftTipTask.addDependentTask(deleteEpTasks.get(0));
                adjustTasks.addAll(deleteEpTasks);
            }
        }

        // Shadow endpoints are also in addEpList and already have normal add tasks. The steps
        // below are additional.
        List<DeployRaftEp> addShadowEpList = MiscUtil.filter(addEpList, (addEp) -> addEp.isShadow());
        if (MiscUtil.isNotEmpty(addShadowEpList)) {
            RedeployRaftListenArchUpdateTask listenArchTask = new RedeployRaftListenArchUpdateTask(raft);
            listenArchTask.setTaskLevel(taskLevel + 1);
            // Archive listening is updated only after the RAFT parameters have been altered.
            listenArchTask.addDependentTask(alterRaftTask);
            adjustTasks.add(listenArchTask);

            // Both variables are recomputed for the shadow pass, so the values used for normal
            // added endpoints are not reused below.
            prepareDataTask = null;
            backupsetPath = null;
            // Same backup-type rules as above. Cases 1 and 2 yield the same directory name, since
            // it depends only on executeId and raftName.
            switch ($SWITCH_TABLE$com$norrolix$agent$plugin$deploy$model$RedeployBackup$BackupType()[raft.getBackup()
                    .getType().ordinal()]) {
                case 1:
                case 2:
                    backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                    break;
                case 4:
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
            // The shadow flag is true here. The list is copied before being handed over, and this
            // preparation also waits for the archive listen update.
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
            for (DeployRaftEp existEp : existEpList) {
                // Skips non-shadow endpoints and shadow endpoints being deleted in this run.
                // Deleted endpoints are matched by instance name.
                if (!existEp.isShadow() || MiscUtil.existObj(delEpList, (delEp) -> StringUtil.equals(delEp.getInstName(), existEp.getInstName())))
                    continue;

                DeployTipTask shadowEpTipTask = new DeployTipTask(String.format("配置影子节点%s的归档", existEp.getDisplayName(false, true, true, true)));
                shadowEpTipTask.setTaskLevel(taskLevel + 1);
                adjustTasks.add(shadowEpTipTask);

                // Stop, rewrite dmarch.ini, then start. The archive settings take effect only on
                // restart, and the file is not changed while the server runs.
                RedeployEpStartStopTask stopTask = new RedeployEpStartStopTask(existEp, false, metaData.getHttpUrl());
                stopTask.setTaskLevel(taskLevel + 2);
                adjustTasks.add(stopTask);
                // The dmarch.ini values are built from this endpoint's own archive settings.
                DeploySubIniConifgTask dmArchIniConfigTask = new DeploySubIniConifgTask(existEp, INI.IniType.DMARCH.getIniName(), existEp.getDmArchIni().getKeyValues(existEp, true));
                dmArchIniConfigTask.setTaskLevel(taskLevel + 2);
                dmArchIniConfigTask.addDependentTask(stopTask);
                adjustTasks.add(dmArchIniConfigTask);
                DeployRaftStartEpTask startDmServerTask = new DeployRaftStartEpTask(existEp, metaData.getHttpUrl(), true);
                startDmServerTask.setTaskLevel(taskLevel + 2);
                startDmServerTask.addDependentTask(stopTask);
                startDmServerTask.addDependentTask(dmArchIniConfigTask);
                // The per-node tip completes only after the restart.
                shadowEpTipTask.addDependentTask(startDmServerTask);
                adjustTasks.add(startDmServerTask);
            }
        }

        return adjustTasks;
    }
}
