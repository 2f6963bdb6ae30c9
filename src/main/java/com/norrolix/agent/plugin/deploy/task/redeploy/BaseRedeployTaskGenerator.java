/*
 * Factory helpers that assemble redeploy task graphs. They create or share one binary-upload task
 * per host, build the task that prepares a backup set according to the backup type, and decide
 * whether data files are deleted and instances re-initialised. Upload tasks are keyed by host
 * outer IP, so several instances on one host reuse one task. Backup preparation registers cleanup
 * targets with a RedeployDeleteBackupsetTask that runs later. The two decision methods combine the
 * static DeployPlugin.rollback flag with the metadata's preserve-data-file setting.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.agent.plugin.deploy.task.DeployBackupDbByOnlineTask;
import com.norrolix.agent.plugin.deploy.task.DeployBackupSendTask;
import com.norrolix.agent.plugin.deploy.task.DeployTipTask;
import com.norrolix.agent.plugin.deploy.task.DeployUploadDmServerTask;
import com.norrolix.common.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BaseRedeployTaskGenerator {

    /**
     * Default working directory, set to the agent's deploy repository path; subclasses can
     * reassign it.
     */
    protected String tempDir = Agent.REPO_PATH_DEPLOY;

    protected BaseRedeployTaskGenerator() {

    }

    /**
     * Only hosts whose needBin is true get a task. Without an existing bin path, the task uploads
     * the package found in OsServerZipMap under the host's outer IP, along with the key file and
     * SSL dir; with one, the two-argument form is used. Hosts that share an outer IP keep only the
     * last task put.
     */
    public static final Map<String, DeployUploadDmServerTask> createUploadDmServerTaskMap(AbstractDeployMetaData metaData) {
        Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap = new HashMap<>(4);
        for (DeployMainframe mainframe : metaData.getDeployMainframes()) {
            if (mainframe.needBin()) {
                DeployUploadDmServerTask uploadDmServerTask = StringUtil.isEmpty(mainframe.getExistBinPath()) ?
                        new DeployUploadDmServerTask(mainframe, metaData.isRedeploy(), metaData.getOsServerZipMap().get(mainframe.getOuterIp()),
                                metaData.getKeyFile(), metaData.getSslDir()) : new DeployUploadDmServerTask(mainframe, metaData.isRedeploy());
                uploadDmServerTaskMap.put(mainframe.getOuterIp(), uploadDmServerTask);
            }
        }
        return uploadDmServerTaskMap;
    }

    protected static final DeployUploadDmServerTask getOrCreateUploadDmServerTask(BaseDeployEp deployEp, Map<String, DeployUploadDmServerTask> uploadDmServerTaskMap) {
        // computeIfAbsent creates the task, by the same rule as createUploadDmServerTaskMap, only
        // on the first use of an IP. Later instances on that host reuse and extend the same task.
        DeployUploadDmServerTask uploadDmServerTask = uploadDmServerTaskMap.computeIfAbsent(deployEp.getOuterIp(),
                key -> StringUtil.isEmpty(deployEp.getDeployMainframe().getExistBinPath()) ?
                        new DeployUploadDmServerTask(deployEp.getDeployMainframe(), deployEp.getMetaData().isRedeploy(),
                                deployEp.getMetaData().getOsServerZipMap().get(deployEp.getOuterIp()),
                                deployEp.getMetaData().getKeyFile(), deployEp.getMetaData().getSslDir()) : new DeployUploadDmServerTask(deployEp.getDeployMainframe(), deployEp.getMetaData().isRedeploy()));
        // Each call appends to the shared task: the instance's rollback deploy path when this is
        // not a redeploy, and its own bin path when bins are independent.
        if (!deployEp.getMetaData().isRedeploy()) {
            uploadDmServerTask.addEpDeployPath(deployEp.getRollbackDeployPath());
        }
        // 独立部署bin
        if (deployEp.getMetaData().isIndependentBin()) {
            uploadDmServerTask.addEpBinPath(deployEp.getBinPath());
        }
        return uploadDmServerTask;
    }

    /**
     * For example, executeId 42 and raftName R1 give datafileBak_42_R1.
     */
    protected String getBackupsetDirName(long executeId, String raftName) {
        return new StringBuilder().append("datafileBak_").append(executeId).append("_").append(raftName).toString();
    }

    /**
     * 准备备份集任务
     *
     * @param metaData
     * @param backup
     * @param raftName
     * @param shadowBackup
     * @param epList
     * @param deleteBackupsetTask
     * @param targetMainframe            备份目标机目录
     * @param delTargetMainframe         删除原来的备份集
     * @return
     */
    public static BaseDeployTask createPrepareDateTask(AbstractDeployMetaData metaData, RedeployBackup backup, String raftName, boolean shadowBackup,
                                                       List<? extends DeployDmServer> epList, RedeployDeleteBackupsetTask deleteBackupsetTask,
                                                       Map<DeployMainframe, String> targetMainframe, Map<DeployMainframe, String[]> delTargetMainframe) {
        BaseDeployTask prepareDataTask = null;
        // ONLINE and REMOTE hand delTargetMainframe to deleteBackupsetTask so the backup set is
        // cleaned up later, which means deleteBackupsetTask must be non-null for those two types.
        // UPLOAD, NULL and any other type only produce a tip task carrying a message.
        switch (backup.getType()) {
            case ONLINE:    //联机备份
                deleteBackupsetTask.addTargetMainframe(delTargetMainframe);
                // 组装备份目标名称
                String targetName = new StringBuilder().append(raftName).append("[").append(StringUtil.join(epList.stream().map(ep -> ep.getInstName()).collect(Collectors.toList()).toArray())).append("]").toString();
                prepareDataTask = new DeployBackupDbByOnlineTask(metaData, targetName, targetMainframe, backup, shadowBackup);
                break;
            case REMOTE:    //远程备份
                deleteBackupsetTask.addTargetMainframe(delTargetMainframe);
                // Passes the remote agent's IP, port and backup-set path, together with the
                // targets, to DeployBackupSendTask.
                prepareDataTask = new DeployBackupSendTask(backup.getRemoteAgentOuterIP(), backup.getRemoteAgentPort(), backup.getRemoteBackupsetPath(), targetMainframe);
                break;
            case UPLOAD:
                //上传已有备份集
                prepareDataTask = new DeployTipTask("上传已有备份集");
                break;
            case NULL:
                //无需备份集
                prepareDataTask = new DeployTipTask("无需备份集");
                break;
            default:
                prepareDataTask = new DeployTipTask("准备备份集(执行联机备份/上传已有备份集)");
                break;
        }
        return prepareDataTask;
    }

    /**
     * During rollback, data files are always deleted; otherwise they are deleted unless
     * preserveDataFile is set.
     */
    protected boolean isDeleteDataFile(AbstractDeployMetaData metaData) {
        if (DeployPlugin.rollback) {
            return true;
        }
        return !metaData.isPreserveDataFile();
    }

    /**
     * The mirror rule: outside rollback, init always runs; during rollback it runs only when data
     * files are not preserved. A rollback with preserved files therefore keeps the data and skips
     * init.
     */
    protected boolean isNeedInit(AbstractDeployMetaData metaData) {
        if (!DeployPlugin.rollback) {
            return true;
        }
        return !metaData.isPreserveDataFile();
    }

}
