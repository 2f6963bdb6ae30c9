package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.redeploy.Tablespace;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcEpInitTask;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployRaftStartEpTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployDeleteBackupsetTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployPrepareEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployRevertEnvTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDistrictsConfigTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcAdjustTenantTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcCreateTsTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcDropTsTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcModifyMpIniTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcMoveTablespaceTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dpc.RedeployDpcRegRaftTask;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Builds the dependency graph of tasks for deploy and redeploy runs.
 */
public class DeployTaskGenerator
{
    /**
     * 部署临时目录
     */
    private String tempDir = Agent.REPO_PATH_DEPLOY;

    /**
     * 创建重新部署DPC集群实例的相关任务
     */
    private List<ITask> createRedeployDpcTasks(DeployDpcMetaData metaData)
    {
        List<ITask> returnTasks = new ArrayList<>();
        // 备份文件目录
        String dataFileBakZipPath = new StringBuilder(String.valueOf(this.tempDir)).append(SystemUtil.FILE_SEPARATOR).append(metaData.getDeployId())
                .append(SystemUtil.FILE_SEPARATOR).append("bak").append(SystemUtil.FILE_SEPARATOR).toString();
        // 添加RAFT组任务集合
        List<ITask> addRaftTipTaskList = new ArrayList<>();

        RedeployPrepareEnvTask backupPreparaTask = new RedeployPrepareEnvTask(metaData);
        // 删除备份集
        RedeployDeleteBackupsetTask deleteBackupsetTask = new RedeployDeleteBackupsetTask();

        // 删除组
        DeployTipTask delTipTask = null;
        // 删除组依赖任务
        List<ITask> delTasks = new ArrayList<>();
        // 新增组Tip任务
        DeployTipTask addTipTask = null;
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
        // Every upload waits for environment preparation.
        uploadDmServerTaskMap.values().forEach(t -> t.addDependentTask(backupPreparaTask));

        // 删除前迁移表空间
        DeployTipTask moveTsBeforeDeleteTipTask = null;
        List<ITask> moveTsBeforeDeleteTasks = new ArrayList<>();
        Map<String, RedeployDpcMoveTablespaceTask> moveTsBeforeDeleteTaskMap = new HashMap<>();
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
            // Tablespaces are grouped by destination, so one move task handles every tablespace
            // with the same target. For example, two tablespaces going to A and one going to B
            // give two move tasks plus the tip.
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
            postTenantTask = new RedeployDpcAdjustTenantTask(metaData, false);
            postTenantTask.setTaskLevel(0);
        }

        // The branches are exclusive: a group whose operations match several checks gets only the
        // first, in the order delete, new, adjust, upgrade, degrade, rebuild, shadow, switch.
        for (DeployRaft raft : metaData.getDeployGroupList())
        {
            String raftName = raft.getName();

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
                    dropTsTask = new RedeployDpcDropTsTask(metaData, raft);
                    dropTsTask.setTaskLevel(2);
                    dropTsTask.addDependentTask(moveTsBeforeDeleteTipTask);
                    delTasks.add(dropTsTask);
                }

                List<ITask> delEpTipTasks = new ArrayList<>();
                for (DeployRaftEp delEp : raft.getDelEpList())
                {
                    // 删除实例
                    List<ITask> delEpTaskList = this.createRedeployGroupDeleteEpTasks(delEp, metaData, 2, moveTsBeforeDeleteTipTask,
                            dropTsTask, preTenantTask);
                    // The helper returns its tip task first; that tip becomes a dependency of the
                    // unregister step. An empty list from the helper would throw here.
                    delEpTipTasks.add(delEpTaskList.get(0));
                    delTasks.addAll(delEpTaskList);
                }
                // 注销RAFT组
                RedeployDpcRegRaftTask regRaftTask = new RedeployDpcRegRaftTask(raft, metaData.getMpUrlList(), false);
                regRaftTask.setTaskLevel(2);
                // A group is unregistered only after all of its deleted nodes' tasks are done.
                regRaftTask.addDependentTasks(delEpTipTasks);
                delRaftTipTask.addDependentTask(regRaftTask);
                delTasks.add(regRaftTask);
            }
            else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_NEW))
            {
                List<DeployRaftEp> epList = raft.getAddEpList();
                // 主节点
                DeployDpcEp primaryEp = (DeployDpcEp) MiscUtil.findFirstObj(epList, ep -> !ep.isShadow());
                // 主节点启动dmserver task
                DeployRaftStartEpTask primaryStartDmServerTask = new DeployRaftStartEpTask(primaryEp);
                // 主节点备份raft所有数据
                DeployBackupDbByRmanTask backupRaftDataTask = new DeployBackupDbByRmanTask(primaryEp,
                        dataFileBakZipPath + getBakFileName(raftName), metaData, false);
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
                regRaftTask.setTaskLevel(2);
                regRaftTask.addDependentTasks(uploadDmServerTaskMap.values());
                regRaftTask.addDependentTask(preTenantTask);
                addTasks.add(regRaftTask);

                for (DeployRaftEp addEp : epList)
                {
                    // 已有上传任务，追加实例路径
                    if (uploadDmServerTaskMap.containsKey(addEp.getOuterIp()))
                    {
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
                    // mp.ini is written only with init, and after dminit has run.
                    if (needInit)
                    {
                        mpIniConfigTask = new DeploySubIniConifgTask(addEp, INI.IniType.MP.getIniName(), metaData.getMpIniContent());
                        mpIniConfigTask.setTaskLevel(3);
                        mpIniConfigTask.addDependentTask(dbInitTask);
                        addTasks.add(mpIniConfigTask);
                    }

                    BaseDeployTask backupOrRestoreTask = null;
                    // Backup and restore apply only to BP nodes in groups with more than one node.
                    // Otherwise the task stays null, and the later dependencies get null for it.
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
                    // A standby created without init gets no dm.ini task; its start task waits on
                    // the restore alone.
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
                    // dmarch.ini follows the same rule as dm.ini, and is further limited to BP
                    // nodes.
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
                    // The primary reuses the start task created before the loop. Every other
                    // node's start task also waits on the primary's start.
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
                List<ITask> adjustRaftTasks = createRedeployAdjustRaftTasks(raft, metaData, 1, uploadDmServerTaskMap, backupPreparaTask,
                        deleteBackupsetTask);
                if (adjustTipTask == null)
                {
                    adjustTipTask = new DeployTipTask("调整RAFT组");
                    adjustTipTask.setTaskLevel(0);
                    adjustTasks.add(adjustTipTask);
                }
                // Element 0 of each helper's list is taken as that group's tip task and hooked
                // under the category tip; the same rule applies to the other operations below.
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
            task.addDependentTask(delTipTask);
            task.addDependentTask(addTipTask);
            task.addDependentTask(adjustTipTask);
            task.addDependentTask(upgradeTipTask);
            task.addDependentTask(degradeTipTask);
            task.addDependentTask(rebuildTipTask);
            task.addDependentTask(shadowTipTask);
            task.addDependentTask(switchTipTask);
        }
        // Post-group tenant changes run only after every group category has been handled.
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
        // Moves before delete wait for the add tip, and the drop-tablespace and delete-node tasks
        // wait for the move tip. The resulting order is add groups, then move tablespaces, then
        // delete.
        for (ITask task : moveTsBeforeDeleteTaskMap.values())
        {
            task.addDependentTask(addTipTask);
        }

        // 创建表空间
        if (metaData.isNeedCreateTs() && MiscUtil.isNotEmpty(metaData.getBpRaftList()))
        {
            RedeployDpcCreateTsTask createTsTask = new RedeployDpcCreateTsTask(metaData);
            createTsTask.setTaskLevel(0);
            createTsTask.addDependentTasks(addRaftTipTaskList);
            addTipTask.addDependentTask(createTsTask);
            addTasks.add(createTsTask);
        }

        // Environment preparation is added first and the revert task last. The revert task is
        // given the preparation task it undoes.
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
        // The backup-set deletion is added only if the helpers gave it at least one target
        // mainframe.
        if (MiscUtil.isNotEmpty(deleteBackupsetTask.getTargetMainframe()))
        {
            deleteBackupsetTask.setTaskLevel(0);
            returnTasks.add(deleteBackupsetTask);
        }
        // 修改mp.ini
        if (metaData.getModifyMpIni() != null)
        {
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
        backupEndTask.setTaskLevel(0);
        returnTasks.add(backupEndTask);

        return returnTasks;
    }

}
