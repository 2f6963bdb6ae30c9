package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftMetaData;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcEpInitTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployRaftStartEpTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployDscSubIniConifgTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployStartDmasmsvrTask;
import com.norrolix.agent.plugin.deploy.task.dsc.DeployStartDmcssTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployDmWatcherIniConfigTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployStartDmWatcherTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteBackupsetTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteEpDataFileTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployEpStartStopTask;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the task lists for redeploy work: rebuilding an instance, deleting one, and turning a
 * shadow replica into a real one. Tasks are linked by dependencies rather than list order, and
 * each group is headed by a tip task one level above its steps.
 */
public class DeployTaskGenerator {

    /**
     * Rebuilds one instance: stop it and its helper processes, optionally wipe data, init and
     * restore, rewrite ini files, then start it again. Optional steps stay null when their branch
     * is skipped, and are still passed as predecessors.
     */
    private List<ITask> createRedeployGroupRebuildEpTasks(DeployDmServer rebuildEp, IRedeployGroup<?> redeployGroup
            , AbstractDeployMetaData metaData, int taskLevel
            , Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap, BaseDeployTask primaryEpPrepareDataTask
            , String backupsetPath, RedeployDeleteBackupsetTask deleteBackupsetTask
            , ITask... dependTasks) {
        List<ITask> tasks = new ArrayList<>();
        // Only a host that already has an upload task gets this instance's paths added; no upload
        // task is created here.
        if (uploadDmServerTaskMap.containsKey(rebuildEp.getOuterIp())) {
            DeployUploadDmServerTask deployUploadDmServerTask = uploadDmServerTaskMap.get(rebuildEp.getOuterIp());
            deployUploadDmServerTask.addEpDeployPath(rebuildEp.getPath());
            // A separate bin path is only uploaded when each instance has its own binaries.
            if (metaData.isIndependentBin()) {
                deployUploadDmServerTask.addEpBinPath(rebuildEp.getBinPath());
            }
        }
        // The tip task is made to depend on the final start tasks below, so it finishes only after
        // the whole rebuild.
        DeployTipTask rebuildEpTipTask = new DeployTipTask("重建实例" + rebuildEp.getDisplayName(false, true, true, true));
        rebuildEpTipTask.setTaskLevel(taskLevel);
        tasks.add(rebuildEpTipTask);
        RedeployEpStartStopTask stopWatcherTask = null;
        if (metaData.isDw()) {
            stopWatcherTask = new RedeployEpStartStopTask(((DeployEp) rebuildEp.getOperateSourceEp()).getWatcher(), false, metaData.getHttpUrl());
            stopWatcherTask.setTaskLevel(taskLevel + 1);
            // The watcher is stopped only after the primary has prepared the backup data.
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
            // ASM is stopped only after CSS is down.
            stopAsmTask.addDependentTask(stopCssTask);
            tasks.add(stopAsmTask);
        }
        // The server stop waits for every host upload, the primary's data preparation and the
        // helper stops. It is created for every cluster type.
        RedeployEpStartStopTask stopEpTask = new RedeployEpStartStopTask(rebuildEp.getOperateSourceEp(), false, metaData.getHttpUrl());
        stopEpTask.setTaskLevel(taskLevel + 1);
        stopEpTask.addDependentTasks(uploadDmServerTaskMap.values());
        stopEpTask.addDependentTask(primaryEpPrepareDataTask);
        stopEpTask.addDependentTask(stopWatcherTask);
        stopEpTask.addDependentTask(stopAsmTask);
        tasks.add(stopEpTask);
        RedeployDeleteEpDataFileTask delEpDataFileTask = null;
        // Data files are removed only when the metadata does not ask to keep them.
        if (!metaData.isPreserveDataFile()) {
            delEpDataFileTask = new RedeployDeleteEpDataFileTask(rebuildEp.getOperateSourceEp(), 2);
            delEpDataFileTask.setTaskLevel(taskLevel + 1);
            delEpDataFileTask.addDependentTask(stopEpTask);
            tasks.add(delEpDataFileTask);
        }
        DeployRemoteInitDbTask dbInitTask = null;
        BaseDeployTask restoreTask = null;
        // DSC instances get neither init nor restore; their ini tasks below therefore have no init
        // or restore predecessor.
        if (!metaData.isDsc()) {
            //初始化数据库
            dbInitTask = metaData.isDpc() ? new DeployDpcEpInitTask((DeployDpcEp) rebuildEp) : new DeployRemoteInitDbTask(rebuildEp);
            dbInitTask.setTaskLevel(taskLevel + 1);
            dbInitTask.addDependentTask(stopEpTask);
            dbInitTask.addDependentTask(delEpDataFileTask);
            tasks.add(dbInitTask);
            // SP instances are initialised but never restored from a backup.
            if (!rebuildEp.isEpType(BaseDeployEp.EpType.SP)) {
                //还原数据库
                RedeployBackup backup = redeployGroup.getBackup();
                // REMOTE and ONLINE backups restore through the V2 task, which also takes the
                // shared folder when one is used. The shared backup set is deleted only after this
                // restore. UPLOAD restores from the uploaded set. Any other type leaves
                // restoreTask null, so nothing is restored.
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
        // Every ini task added here is later a predecessor of service registration and server
        // start.
        List<ITask> configIniTasks = new ArrayList<>(4);
        DeployDmIniConfigTask dmIniConfigTask = null;
        // The main ini is rewritten only when it has content; an empty ini keeps whatever init
        // produced.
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
        // The MP ini is always written for DPC, even when its content is empty.
        if (metaData.isDpc()) {
            mpIniConfigTask = new DeploySubIniConifgTask(rebuildEp, INI.IniType.MP.getIniName(), ((DeployDpcMetaData) metaData).getMpIniContent());
            mpIniConfigTask.setTaskLevel(taskLevel + 1);
            mpIniConfigTask.addDependentTask(dbInitTask);
            mpIniConfigTask.addDependentTask(restoreTask);
            configIniTasks.add(mpIniConfigTask);
        }
        DeploySubIniConifgTask malIniConfigTask = null;
        // The MAL ini applies only to plain DeployEp instances that carry content.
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

        DeployDscSubIniConifgTask dmAsvrMalIniConfigTask = null;
        // DSC-only ini files wait just for the stop and the data wipe, because DSC has no init or
        // restore step.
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
        // The watcher ini is skipped when the instance has no watcher or its ini is empty.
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
        // On DSC, CSS starts after the ini tasks and ASM after CSS. The server start and service
        // registration then wait on ASM.
        if (metaData.isDsc()) {
            DeployStartDmcssTask startDmcssTask = createStartDmCssTask((DeployDscMetaData) metaData, (DeployDscEp) rebuildEp, tasks, taskLevel + 1, configIniTasks);
            DeployStartDmasmsvrTask startDmasmsvrTask = createStartDmAsmTask((DeployDscMetaData) metaData, (DeployDscEp) rebuildEp, tasks, taskLevel + 1, startDmcssTask);
            auxEpStartTask = startDmasmsvrTask;
        }
        DeployRegServiceTask dmServerServiceTask = null;
        if (rebuildEp.isDeployAsService()) {
            // On DSC the ASM service name is passed along with the server service; other types
            // pass an empty string.
            dmServerServiceTask = new DeployRegServiceTask(rebuildEp.getDeployMainframe(), rebuildEp.getEpService(),
                    rebuildEp.getBinPath(), "DB", rebuildEp.getProcessParams(), metaData.isDsc() ? ((DeployDscEp) rebuildEp).getAsm().getEpService() : "");
            dmServerServiceTask.setTaskLevel(taskLevel + 1);
            dmServerServiceTask.addDependentTask(restoreTask);
            dmServerServiceTask.addDependentTasks(configIniTasks);
            dmServerServiceTask.addDependentTask(auxEpStartTask);
            tasks.add(dmServerServiceTask);
        }
        // DPC and MCOPY start through the raft task, with the flag true for every type except MP.
        // Other types use the normal start, with the last flag true only for the three standby
        // types.
        BaseDeployTask startDmServerTask = (metaData.isDpc() || metaData.isMcopy()) ? new DeployRaftStartEpTask((DeployRaftEp) rebuildEp, metaData.getHttpUrl(),
                !rebuildEp.isEpType(BaseDeployEp.EpType.MP)) : new DeployStartDmServerTask(rebuildEp, metaData.getHttpUrl(), true,
                rebuildEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC) || rebuildEp.isEpType(BaseDeployEp.EpType.STANDBY_SYNC) || rebuildEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE));
        startDmServerTask.setTaskLevel(taskLevel + 1);
        startDmServerTask.addDependentTask(dbInitTask);
        startDmServerTask.addDependentTask(restoreTask);
        startDmServerTask.addDependentTasks(configIniTasks);
        startDmServerTask.addDependentTask(auxEpStartTask);
        startDmServerTask.addDependentTask(dmServerServiceTask);
        // The caller's dependencies gate only the start, not the stop or the restore.
        startDmServerTask.addDependentTasks(dependTasks);
        rebuildEpTipTask.addDependentTask(startDmServerTask);
        tasks.add(startDmServerTask);
        // The watcher starts after the server, and the tip also waits for it.
        if (metaData.isDw()) {
            DeployStartDmWatcherTask startDmWatcherTask = createStartDmWatcherTask((DeployMetaData) metaData
                    , (DeployEp) rebuildEp, rebuildEp.getDeployMainframe(), tasks, taskLevel + 1
                    , configIniTasks);
            startDmWatcherTask.addDependentTask(startDmServerTask);
            rebuildEpTipTask.addDependentTask(startDmWatcherTask);
        }
        return tasks;
    }

    /**
     * Stops an instance being removed, and its watcher, CSS and ASM when present, then deletes its
     * data files when isDeleteDataFile allows it. The tip waits for the stop and the file
     * deletion.
     */
    private List<ITask> createRedeployGroupDeleteEpTasks(BaseDeployEp delEp, AbstractDeployMetaData metaData
            , int taskLevel, ITask... dependentTasks) {
        List<ITask> tasks = new ArrayList<>();
        // DPC and MCOPY label the removed instance as a replica.
        DeployTipTask delEpTipTask = new DeployTipTask((metaData.isDpc() || metaData.isMcopy() ? "删除副本实例" : "删除实例") + delEp.getDisplayName(false, true, true, true));
        delEpTipTask.setTaskLevel(taskLevel);
        tasks.add(delEpTipTask);

        RedeployEpStartStopTask stopWatcherTask = null;
        RedeployEpStartStopTask stopCssTask = null;
        RedeployEpStartStopTask stopAsmTask = null;
        // The watcher, CSS and ASM stops are created only for DB instances under DW metadata. A
        // DSC instance under other metadata stops just the server.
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
        // During rollback the files are always deleted, whatever the preserve flag says.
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
     * Restores a raft replica from the backup set and restarts it. Unlike the other builders, its
     * tip sits at taskLevel + 1 and its steps at taskLevel + 2.
     */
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

        // The restart waits on the stop, so it runs even when no restore was created.
        DeployRaftStartEpTask startDmServerTask = new DeployRaftStartEpTask(ep, metaData.getHttpUrl(), true);
        startDmServerTask.setTaskLevel(taskLevel + 2);
        startDmServerTask.addDependentTask(stopTask);
        startDmServerTask.addDependentTask(restoreTask);
        shadowEpTipTask.addDependentTask(startDmServerTask);
        tasks.add(startDmServerTask);
        return tasks;
    }

    /**
     * Rollback always deletes data files; otherwise they are deleted unless the metadata asks to
     * preserve them.
     */
    private boolean isDeleteDataFile(AbstractDeployMetaData metaData) {
        if (DeployPlugin.rollback) {
            return true;
        }
        return !metaData.isPreserveDataFile();
    }

    /**
     * Init is always needed outside rollback. During rollback it is needed only when data files
     * were not preserved.
     */
    private boolean isNeedInit(AbstractDeployMetaData metaData) {
        if (!DeployPlugin.rollback) {
            return true;
        }
        return !metaData.isPreserveDataFile();
    }
}
