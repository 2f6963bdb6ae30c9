package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftMetaData;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteBackupsetTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployPrepareEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcModifyInstanceTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcRegEpTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcRegRaftTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployAsyncRaftTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployRaftCheckPrimaryTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.raft.RedeployRaftUpgradeDegradeTask;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部署\重置的task生成器
 */
public class DeployTaskGenerator {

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
        List<ITask> upgradeTasks = new ArrayList<>();
        String raftName = StringUtil.trimToEmpty(raft.getName());

        List<DeployRaftEp> addEpList = raft.getAddEpList();
        List<DeployRaftEp> firstStartEpList = new ArrayList<>();
        // 找出首批启动的EP列表: 先取影子EP, 不足半数则补充其他EP
        for (DeployRaftEp addEp : addEpList) {
            if (addEp.isShadow()) {
                firstStartEpList.add(addEp);
            }
            // The threshold is addEpList.size() / 2 with integer division, and it is checked after
            // every EP, shadow or not. For example, 5 EPs give a threshold of 2, so at most two
            // shadows are taken. With 1 EP the threshold is 0, so the loop stops at once and the
            // list stays empty unless that EP is a shadow.
            if (firstStartEpList.size() >= (addEpList.size() / 2)) {
                break ;
            }
        }
        // Fills the remaining slots from the other EPs in list order. For example, 6 EPs with 1
        // shadow need 3, so the first two non-shadow EPs join. An empty addEpList skips both
        // loops.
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
        // Post-increment: the tip task keeps the caller's level, and every task below it gets one
        // level deeper.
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
            // ALL/PATH使用内置备份集文件夹, LOCAL使用本地备份集路径
            switch (raft.getBackup().getType()) {
                case ALL:
                case PATH:
                    backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                    break;
                case SHARED:
                    break;
                case LOCAL:
                    backupsetPath = raft.getBackup().getLocalBackupsetPath();
                    break;
                case ONLINE:
                    break;
                default:
                    break;
            }
            Map<DeployMainframe, String> targetMainframe = new HashMap<>(2);
            Map<DeployMainframe, String[]> delTargetMainframe = new HashMap<>(2);
            // backupsetPath is still null for SHARED and ONLINE here. Only ONLINE with a shared
            // folder adds the shared folder as a second path to delete.
            String[] delBackupsetPath = (raft.getBackup().getType() == RedeployBackup.BackupType.ONLINE && raft.getBackup().isShareFolder()) ? new String[]{backupsetPath, raft.getBackup().getSharedFolder()} : new String[]{backupsetPath};
            // Keyed by mainframe, so several EPs on one host share a single entry, set by the
            // first EP seen.
            for (DeployRaftEp ep : firstStartEpList) {
                if (!targetMainframe.containsKey(ep.getDeployMainframe())) {
                    targetMainframe.put(ep.getDeployMainframe(), backupsetPath);
                    delTargetMainframe.put(ep.getDeployMainframe(), delBackupsetPath);
                }
            }
            // The first batch passes true, the same flag the rebuild path sets only when every EP
            // is a shadow.
            prepareDataTask = BaseRedeployTaskGenerator.createPrepareDateTask(metaData, raft.getBackup(), raftName, true, firstStartEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
            prepareDataTask.setTaskLevel(taskLevel);
            prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
            prepareDataTask.addDependentTask(backupPreparaTask);
            prepareDataTask.addDependentTask(regRaftTask);

            upgradeTasks.add(prepareDataTask);
        }

        // The raft change waits for DPC registration and first-batch data preparation. Either may
        // be null: the first when the metadata is not DPC, the second when the first batch is
        // empty.
        RedeployRaftUpgradeDegradeTask raftUpdrateTask = new RedeployRaftUpgradeDegradeTask(raft, null);
        raftUpdrateTask.setTaskLevel(taskLevel);
        raftUpdrateTask.addDependentTask(regRaftTask);
        raftUpdrateTask.addDependentTask(prepareDataTask);
        upgradeTasks.add(raftUpdrateTask);

        List<ITask> firstStartEpTaskList = new ArrayList<>();
        for (DeployRaftEp addEp : firstStartEpList) {
            List<ITask> addEpTaskList = createRedeployGroupAddEpTasks(addEp, metaData, raft, taskLevel, uploadDmServerTaskMap, prepareDataTask, backupsetPath, true, deleteBackupsetTask);

            // The first task of each EP's list is hung under the raft tip task, and its last task
            // is collected, so checkPrimaryTask waits for every first-batch EP to finish.
            upgradeRaftTipTask.addDependentTask(addEpTaskList.get(0));
            firstStartEpTaskList.add(addEpTaskList.get(addEpTaskList.size() - 1));
            upgradeTasks.addAll(addEpTaskList);
        }

        // 首次启动之后, 判断是否启动成功, 切换主后方可进入下一步
        RedeployRaftCheckPrimaryTask checkPrimaryTask = new RedeployRaftCheckPrimaryTask(raft);
        checkPrimaryTask.setTaskLevel(taskLevel);
        checkPrimaryTask.addDependentTasks(firstStartEpTaskList);
        upgradeTasks.add(checkPrimaryTask);

        // Reset so the second batch gets its own prepare task and path. This prepare task depends
        // on checkPrimaryTask, so the remaining EPs only receive data after a primary is
        // confirmed. When addEpList is empty, both stay null.
        prepareDataTask = null;
        backupsetPath = null;
        if (MiscUtil.isNotEmpty(addEpList)) {
            // ALL/PATH使用内置备份集文件夹, LOCAL使用本地备份集路径
            switch (raft.getBackup().getType()) {
                case ALL:
                case PATH:
                    backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                    break;
                case SHARED:
                    break;
                case LOCAL:
                    backupsetPath = raft.getBackup().getLocalBackupsetPath();
                    break;
                case ONLINE:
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
            List<ITask> addEpTasks = createRedeployGroupAddEpTasks(addEp, metaData, raft, taskLevel, uploadDmServerTaskMap, prepareDataTask, backupsetPath, false, deleteBackupsetTask, checkPrimaryTask);
            // The cast relies on createRedeployGroupAddEpTasks returning the EP's tip task first.
            // These tip tasks become prerequisites of the shadow EP tasks below.
            DeployTipTask addEpTipTask = (DeployTipTask) addEpTasks.get(0);
            upgradeRaftTipTask.addDependentTask(addEpTipTask);
            secondStartEpTaskList.add(addEpTipTask);
            upgradeTasks.addAll(addEpTasks);
        }

        // Non-shadow EPs pulled into the first batch get extra shadow EP tasks, which depend on
        // the second batch's tip tasks. taskLevel - 1 puts them on the raft tip task's level,
        // because taskLevel was already incremented. They use the second stage's backupsetPath.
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
        List<ITask> degradeTasks = new ArrayList<>();
        String raftName = StringUtil.trimToEmpty(raft.getName());

        DeployTipTask degradeRaftTipTask = new DeployTipTask("降级RAFT组 " + raftName);
        degradeRaftTipTask.setTaskLevel(taskLevel ++);
        degradeTasks.add(degradeRaftTipTask);


        List<ITask> delEpTasks = new ArrayList<>();
        for (DeployRaftEp ep : raft.getDelEpList()) {
            List<ITask> deleteEpTasks = createRedeployGroupDeleteEpTasks(ep, metaData, taskLevel);
            // Only the first task of each deleted EP is collected. degradeTask waits on those and
            // on the global backup task, and the tip task waits on degradeTask.
            delEpTasks.add(deleteEpTasks.get(0));
            degradeTasks.addAll(deleteEpTasks);
        }

        // The MP URL list is passed only for DPC metadata; otherwise it is null.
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
        if (metaData.isDpc()) {
            List<DeployDpcEp> modifyEps = new ArrayList<>();
            for (DeployRaftEp ep : rebuildEpList) {
                DeployDpcEp dpcEp = (DeployDpcEp)ep;
                DeployDpcEp sourceEp = dpcEp.getOperateSourceEp();
                // An EP needs no instance change only when outer IP, inner IP, instance port and
                // AP port count all match its source EP, and, for an MP, the MP port matches too.
                // Every EP is cast to DeployDpcEp here, and MP EPs to DeployMP.
                if (StringUtil.equals(dpcEp.getOuterIp(), sourceEp.getOuterIp()) && StringUtil.equals(dpcEp.getInnerIp(), sourceEp.getInnerIp()) && dpcEp.getInstPort() == sourceEp.getInstPort() && dpcEp.getApPortNum() == sourceEp.getApPortNum()
                        && !(dpcEp.isEpType(BaseDeployEp.EpType.MP) && ((DeployMP)dpcEp).getMpPort() != ((DeployMP)sourceEp).getMpPort())) {
                    continue;
                }
                modifyEps.add(dpcEp);
            }
            // modifyInstTask stays null when no EP changed.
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
            case ALL:
            case PATH:
                backupsetPath = getBackupsetDirName(metaData.getExecuteId(), raftName);
                break;
            case SHARED:
                break;
            case LOCAL:
                backupsetPath = raft.getBackup().getLocalBackupsetPath();
                break;
            case ONLINE:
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

        // allMatch is true for an empty list. Unlike the upgrade path, the prepare task is built
        // even when rebuildEpList is empty.
        boolean shadowBackup = rebuildEpList.stream().allMatch(ep -> ep.isShadow());// 是否全部为影子EP
        prepareDataTask = BaseRedeployTaskGenerator.createPrepareDateTask(metaData, raft.getBackup(), raftName, shadowBackup, rebuildEpList, deleteBackupsetTask, targetMainframe, delTargetMainframe);
        prepareDataTask.setTaskLevel(taskLevel);
        prepareDataTask.addDependentTasks(uploadDmServerTaskMap.values());
        prepareDataTask.addDependentTask(backupPreparaTask);
        prepareDataTask.addDependentTask(modifyInstTask);

        rebuildTasks.add(prepareDataTask);
        List<ITask> rebuildEpTipTaskList = new ArrayList<>();
        for (DeployRaftEp rebuildEp : rebuildEpList) {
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

}
