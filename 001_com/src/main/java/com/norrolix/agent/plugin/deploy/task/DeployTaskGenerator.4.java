package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIniGrpNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyMetaData;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGroupMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGrpMonMetaData;
import com.norrolix.agent.plugin.deploy.task.mon.DeployDmMonitorIniConfigTask;
import com.norrolix.agent.plugin.deploy.task.mon.DeployDmMonitorInitOnlineLogTask;
import com.norrolix.agent.plugin.deploy.task.mon.DeployStartDmGroupMonitorTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.dw.RedeployDwTaskGenerator;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 部署任务生成器
 * <p>
 * 描述：生成部署任务
 * </p>
 */
public class DeployTaskGenerator {

    private String tempDir = Agent.REPO_PATH_DEPLOY;

    /**
     * Builds the task graph for a default deployment: one upload per mainframe, then a chain per
     * instance from init to start. Mainframes with no added instances produce no tasks.
     */
    private List<ITask> createDefaultTasks(DeployMetaData metaData) {
        List<ITask> returnList = new ArrayList<>();
        int taskLevel = 0;

        // These two live outside both loops, so only the first instance across all mainframes
        // prepares the data package, and every later instance, on any host, copies from that one
        // task.
        boolean isDataEp = true;
        DeployPreparedDataTask prepredDataTask = null;
        // Local package path, e.g. tempDir/<deployId>/datafile/datafile.zip, shared by the
        // preparing task and all copy tasks.
        String localDataFileZipPath = this.tempDir + SystemUtil.FILE_SEPARATOR + metaData.getDeployId()
                + SystemUtil.FILE_SEPARATOR + "datafile" + SystemUtil.FILE_SEPARATOR + "datafile.zip";

        for (DeployMainframe mainframe : metaData.getDeployMainframes()) {
            taskLevel = 0;
            List<? extends BaseDeployEp> epList = metaData.getAddEps(mainframe.getOuterIp());
            if (MiscUtil.isEmpty(epList)) {
                continue;
            }
            // Without an existing bin path, the server package for this host, the key file and the
            // SSL directory are uploaded; otherwise the existing binaries are reused.
            DeployUploadDmServerTask deployDmServerFileTask = StringUtil.isEmpty(mainframe.getExistBinPath()) ? new DeployUploadDmServerTask(mainframe, metaData.isRedeploy(),
                    (String) metaData.getOsServerZipMap().get(mainframe.getOuterIp()),
                    metaData.getKeyFile(), metaData.getSslDir()) : new DeployUploadDmServerTask(mainframe, metaData.isRedeploy());
            deployDmServerFileTask.setTaskLevel(taskLevel);
            returnList.add(deployDmServerFileTask);

            for (BaseDeployEp deployEp : epList) {
                deployDmServerFileTask.addEpDeployPath(deployEp.getDeployPath());
                // Levels restart per instance: the tip task is level 0 and every later step is
                // level 1.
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
                // The data package is prepared or copied only when the metadata is not isDb.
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
                        // This dependency may point at a task on another mainframe; the package
                        // must exist before it can be copied.
                        copyDataFileTask.addDependentTask(prepredDataTask);
                        copyDataFileTask.setTaskLevel(taskLevel);
                        returnList.add(copyDataFileTask);
                    }
                }

                DeployDmIniConfigTask dmIniConfigTask = new DeployDmIniConfigTask((DeployDmServer) deployEp,
                        deployEp.getIni().getKeyValues(deployEp, true));
                dmIniConfigTask.setTaskLevel(taskLevel);
                // Steps that were not generated for this instance are passed here as null.
                dmIniConfigTask.addDependentTask(dbInitTask);
                dmIniConfigTask.addDependentTask(prepredDataTask);
                dmIniConfigTask.addDependentTask(copyDataFileTask);
                dmIniConfigTask.addDependentTask(restoreDbTask);
                returnList.add(dmIniConfigTask);

                DeploySubIniConifgTask dmMalIniConfigTask = null;
                // MPP deployments write both dmmal.ini here and the MPP ini below, each after
                // dm.ini.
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

                // Starting waits for data, every ini file written for this instance and service
                // registration.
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

            // After all instances on this mainframe, an AP service task at level 0 is added,
            // depending only on the upload.
            if (metaData.isDeployAsService()) {
                returnList.add(createApServiceTask(metaData, mainframe, 0, new ArrayList<>(Arrays.asList(deployDmServerFileTask))));
            }
        }
        return returnList;
    }

    /**
     * Builds tasks for a copy deployment: the primary initializes, prepares data and backs up; the
     * others restore that backup, then start after the primary.
     */
    private List<ITask> createMcopyTasks(DeployMcopyMetaData metaData) {
        List<ITask> baseTaskList = new ArrayList<ITask>();

        // 主库生成备份数据的任务
        String dataFileBakZipPath = this.tempDir + SystemUtil.FILE_SEPARATOR + metaData.getDeployId()
                + SystemUtil.FILE_SEPARATOR + "bak" + SystemUtil.FILE_SEPARATOR;
        // The primary is the first added instance that is not a shadow, and the whole copy plan is
        // built around it.
        DeployRaftEp primaryEp = (DeployRaftEp) MiscUtil.findFirstObj(metaData.getAddEps(), ep -> !ep.isShadow());
        // Also built before the loop: every non-primary start task waits on it, whatever order the
        // mainframes come in.
        DeployStartDmServerTask primaryStartDmServerTask = new DeployStartDmServerTask(primaryEp);
        // Built before the loop so restore tasks on other instances can depend on it even when
        // their mainframe is visited before the primary's.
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
                // With independent binaries each instance's bin path is also handed to the upload.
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
                if (deployEp.equals(primaryEp))  {
                    // 主库生成备份数据
                    DeployPreparedRaftDataTask preparedRaftDataTask = new DeployPreparedRaftDataTask(deployEp, true);
                    preparedRaftDataTask.setTaskLevel(taskLevel);
                    preparedRaftDataTask.addDependentTask(dbInitTask);
                    baseTaskList.add(preparedRaftDataTask);
                    // The shared backup task gets its level and its dependency on data preparation
                    // only here, when the primary is reached.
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

                // Unlike the default plan, the archive ini is always written here, after init and
                // the backup or restore.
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
                // Non-primary instances start only after the primary's server has started.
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
     * Builds tasks for group monitors; each monitor has a level 0 tip task and level 1 for
     * everything after it.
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
                // A multi monitor gets one online-log init task per group node, and the start task
                // waits on all of them; otherwise the list stays empty.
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
                    // The monitor registers as a service of type GRPMON, distinct from DB for
                    // servers.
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

    /**
     * Redeploying DW is handed entirely to its own generator.
     */
    private List<ITask> createRedeployDwTasks(DeployMetaData metaData) {
        return new RedeployDwTaskGenerator(metaData).createRedeployDwTasks();
    }

}
