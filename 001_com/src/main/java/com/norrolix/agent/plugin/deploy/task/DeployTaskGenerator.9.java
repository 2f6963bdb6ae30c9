package com.norrolix.agent.plugin.deploy.task;
import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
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
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcEpInitTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployRaftStartEpTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscSubIniConifgTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployDmWatcherIniConfigTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteBackupsetTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployEpStartStopTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployPrepareEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dw.RedeployDwCopyMalIniTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployRaftSwitchOverTask;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部署任务生成平台
 */
public class DeployTaskGenerator {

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
        // backupsetPath stays null for any backup type other than the three listed. Hosts are then
        // mapped to null, and no restore task is built further down.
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
        // The shared folder is added to the delete list only for ONLINE with a shared folder.
        // AUTO_ONLINE never deletes the shared folder, even though its restore still uses it.
        String[] delBackupsetPath = shadowRaft.getBackup().getType() == RedeployBackup.BackupType.ONLINE
            && shadowRaft.getBackup().isShareFolder()
            ? new String[] {backupsetPath, shadowRaft.getBackup().getSharedFolder()}
            : new String[] {backupsetPath};
        // One entry per host, keyed by mainframe. Replicas on the same machine share a single
        // backupset directory and a single delete entry, and the first replica seen fills them.
        for (DeployRaftEp ep : shadowEpList) {
            if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
            }
        }
        // This is true only when every replica is a shadow. An empty replica list also gives true,
        // because allMatch on an empty stream returns true.
        boolean shadowBackup = shadowEpList.stream().allMatch(ep -> ep.isShadow());
        prepareDataTask = BaseRedeployTaskGenerator.createPrepareDateTask(metaData, shadowRaft.getBackup(), raftName,
            shadowBackup, shadowEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
        prepareDataTask.setTaskLevel(taskLevel + 1);
        // Data preparation waits for every DMSERVER upload in the map, not just those for this
        // group's hosts.
        prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
        // 在备份集文件夹和共享目录文件夹准备好才能进行数据准备
        prepareDataTask.addDependentTask(backupPreparaTask);
        shadowTasks.add(prepareDataTask);

        for (DeployRaftEp shadowEp : shadowEpList) {
            // A bin path is registered only when an upload task already exists for the replica's
            // outer IP. This method never creates upload tasks.
            if (uploadDmServerTaskMap.containsKey(shadowEp.getOuterIp())) {
                DeployUploadDmServerTask deployUploadDmServerTask = uploadDmServerTaskMap.get(shadowEp.getOuterIp());
                if (metaData.isIndependentBin()) {
                    deployUploadDmServerTask.addEpBinPath(shadowEp.getBinPath());
                }
            }
            // isShadow gives the target role. When it is true, the label reads "RAFT instance to
            // shadow", otherwise the reverse.
            DeployTipTask shadowEpTipTask = new DeployTipTask(
                new StringBuilder("转换实例").append(shadowEp.isShadow() ? "[RAFT库]" : "[RAFT影子库]")
                    .append(shadowEp.getDisplayName(false, false, true, true)).append("到")
                    .append(shadowEp.isShadow() ? "影子库" : "RAFT库").toString());
            shadowEpTipTask.setTaskLevel(taskLevel + 1);
            // Tip tasks depend on the work they announce. The group tip waits on each replica tip,
            // and each replica tip waits on its start task.
            shadowRaftTipTask.addDependentTask(shadowEpTipTask);
            shadowTasks.add(shadowEpTipTask);

            // 停止实例
            RedeployEpStartStopTask stopTask =
                new RedeployEpStartStopTask(shadowEp.getOperateSourceEp(), false, metaData.getHttpUrl());
            stopTask.setTaskLevel(taskLevel + 2);
            // The stop is held until data preparation has finished for the whole group.
            stopTask.addDependentTask(prepareDataTask);
            shadowTasks.add(stopTask);

            DeployRemoteInitDbTask dbInitTask;
            if (metaData.isDpc()) {
                // Under DPC metadata every replica must be a DeployDpcEp, or this cast throws
                // ClassCastException.
                dbInitTask = new DeployDpcEpInitTask((DeployDpcEp)shadowEp);
            } else {
                dbInitTask = new DeployRemoteInitDbTask(shadowEp);
            }
            dbInitTask.setTaskLevel(taskLevel + 2);
            dbInitTask.addDependentTask(stopTask);
            shadowTasks.add(dbInitTask);

            // 恢复数据
            BaseDeployTask restoreTask = null;
            switch (shadowRaft.getBackup().getType()) {
                case ONLINE:
                case AUTO_ONLINE:
                    String sharedFolder = shadowRaft.getBackup().isShareFolder() == true
                        ? shadowRaft.getBackup().getSharedFolder() : null;
                    restoreTask = new DeployRestoreDbByRmanTaskV2(shadowEp, backupsetPath, sharedFolder, backupsetPath);
                    // The backupset delete waits on every online restore. Offline restores are
                    // never added as its dependencies.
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

            // On the shadow path dm.ini is written from the raw INI content. The add-replica path
            // instead uses key values resolved for the instance.
            DeployDmIniConfigTask dmIniConfigTask = new DeployDmIniConfigTask(shadowEp, shadowEp.getIni().getRawContent());
            dmIniConfigTask.setTaskLevel(taskLevel + 2);
            dmIniConfigTask.addDependentTask(dbInitTask);
            // restoreTask is null here when the backup type matched no case.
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
            // dmarch.ini is written only when its raw content is non-empty.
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
            // Start waits on restore and on every config task. Tasks that were skipped are passed
            // as null.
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
        // The switchover waits for the backup directories, and the shared folder when present, to
        // be prepared.
        switchOverTask.addDependentTask(backupPreparaTask);
        switchTasks.add(switchOverTask);
        // The replica tip completes only after the switchover.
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
        // One upload task per outer IP, created on first use and stored in the caller's map, so
        // later replicas on the same host reuse it. The install zip is looked up by outer IP. When
        // the host already has an existing bin path, it gets an upload task without the zip, key
        // file or SSL directory.
        DeployUploadDmServerTask uploadDmServerTask = uploadDmServerTaskMap.computeIfAbsent(addEp.getOuterIp(),
            key -> {
                // 主机上已有可用的安装目录时不再上传安装包
                return StringUtil.isEmpty(addEp.getDeployMainframe().getExistBinPath())
                    ? new DeployUploadDmServerTask(addEp.getDeployMainframe(), metaData.isRedeploy(),
                    metaData.getOsServerZipMap().get(addEp.getOuterIp()), metaData.getKeyFile(),
                        metaData.getSslDir())
                    : new DeployUploadDmServerTask(addEp.getDeployMainframe(), metaData.isRedeploy());
            });
        // Every replica on the host adds its deploy path to the shared upload task. Its bin path
        // is added only for independent-bin deployments.
        uploadDmServerTask.addEpDeployPath(addEp.getPath());
        if (metaData.isIndependentBin()) {
            uploadDmServerTask.addEpBinPath(addEp.getBinPath());
        }

        List<ITask> tasks = new ArrayList<>();
        // When needDmInit is false, the init, dm.ini, MP, MAL, watcher and timer tasks are all
        // skipped. Their variables stay null.
        boolean needDmInit = isNeedInit(metaData);
        DeployTipTask addEpTipTask = new DeployTipTask(
            new StringBuilder(metaData.isDpc() || metaData.isMcopy() ? "新增副本实例" : "新增备库")
                .append(addEp.getDisplayName(false, true, true, true)).append(shadowRestore ? "(配置为影子节点)" : "")
                .toString());
        // The tip sits at taskLevel and all work for the replica sits one level below it.
        addEpTipTask.setTaskLevel(taskLevel);
        tasks.add(addEpTipTask);

        DeployRemoteInitDbTask dbInitTask = null;
        if (needDmInit) {
            dbInitTask = metaData.isDpc()
                ? new DeployDpcEpInitTask((DeployDpcEp)addEp)
                : new DeployRemoteInitDbTask(addEp);
            dbInitTask.setTaskLevel(taskLevel + 1);
            // Init waits for data preparation, so the replica is not initialised before the backup
            // source is ready.
            dbInitTask.addDependentTask(prepareDataTask);
            tasks.add(dbInitTask);
        }

        BaseDeployTask restoreTask = null;
        RedeployBackup backup = group.getBackup();
        switch (backup.getType()) {
            case ONLINE:
            case AUTO_ONLINE:
                String sharedFolder = backup.isShareFolder() == true ? backup.getSharedFolder() : null;
                // Only online restores receive the shadowRestore flag. Offline restores ignore it.
                restoreTask = new DeployRestoreDbByRmanTaskV2(addEp, backupsetPath, sharedFolder, backupsetPath,
                    shadowRestore);
                deleteBackupsetTask.addDependentTask(restoreTask);
                break;
            case OFFLINE:
                restoreTask = new DeployRestoreDbByRmanTask(addEp, backupsetPath);
                break;
            default:
                break;
        }
        if (restoreTask != null) {
            restoreTask.setTaskLevel(taskLevel + 1);
            restoreTask.addDependentTask(prepareDataTask);
            // dbInitTask is null when no init is needed. The restore then depends only on data
            // preparation.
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
            // The watcher config covers only the new replica.
            watcherIniConfigTask = new DeployDmWatcherIniConfigTask(Collections.singletonList((DeployEp)addEp));
            watcherIniConfigTask.setTaskLevel(taskLevel + 1);
            watcherIniConfigTask.addDependentTask(dbInitTask);
            watcherIniConfigTask.addDependentTask(restoreTask);
            tasks.add(watcherIniConfigTask);
        }
        DeploySubIniConifgTask dmArchIniConfigTask = null;
        // dmarch.ini is also written without init when the group is doing a RAFT adjustment.
        if (needDmInit || group.isOperation(IRedeployGroup.GroupOperation.RAFT_ADJUST)) {
            dmArchIniConfigTask = new DeploySubIniConifgTask(addEp, INI.IniType.DMARCH.getIniName(),
                addEp.getDmArchIni().getKeyValues(addEp, true));
            dmArchIniConfigTask.setTaskLevel(taskLevel + 1);
            dmArchIniConfigTask.addDependentTask(dbInitTask);
            dmArchIniConfigTask.addDependentTask(restoreTask);
            tasks.add(dmArchIniConfigTask);
        }

        DeploySubIniConifgTask dmTimerIniConfigTask = null;
        // The timer config applies only to DW deployments whose replica has a timer INI. DSC
        // replicas get the DSC-specific task.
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
            // With no init, dmIniConfigTask is null. Service registration then waits only on the
            // restore.
            dmServerServiceTask.addDependentTask(dmIniConfigTask);
            dmServerServiceTask.addDependentTask(restoreTask);
            tasks.add(dmServerServiceTask);
        }

        DeployStartDmServerTask startDmServerTask;
        // DPC and MCOPY replicas start through the RAFT start task, so addEp must be a
        // DeployRaftEp.
        if (metaData.isDpc() || metaData.isMcopy()) {
            startDmServerTask = new DeployRaftStartEpTask((DeployRaftEp)addEp, metaData.getHttpUrl(), true);
        } else {
            // The last argument is false only when rollback is enabled and the replica is none of
            // the three standby types.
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
        // Extra caller-supplied dependencies also gate the start. An empty varargs array adds
        // none.
        startDmServerTask.addDependentTasks(dependTasks);
        // The replica tip completes only after the instance has started.
        addEpTipTask.addDependentTask(startDmServerTask);
        tasks.add(startDmServerTask);

        return tasks;
    }

}
