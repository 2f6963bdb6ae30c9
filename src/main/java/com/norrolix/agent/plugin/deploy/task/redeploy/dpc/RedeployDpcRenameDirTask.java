/*
 * Renames a deployed data directory on a remote agent to a copy with the suffix _BACKUP_BY_DEM, as
 * one redeploy step. The constructor takes the agent address and both paths from the DeployEp.
 * doService and rollbackService each delete the target path and then rename onto it through
 * DMAgentClient, so rollback moves the backup back into place.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

/**
 * 备份原目录
 */

public class RedeployDpcRenameDirTask extends BaseRedeployTask{

    private String agentHost;
    private int agentPort;
    private String dataPath;
    private String newDataPath;

    public RedeployDpcRenameDirTask(DeployEp ep) {
        super(ep);
        this.agentHost = ep.getOuterIp();
        this.agentPort = ep.getDeployMainframe().getRmiPort();
        // When the shadow ini path is empty, both paths stay null and the task name shows "null".
        if (StringUtil.isNotEmpty(ep.getShadowIniPath())) {
            this.dataPath = StringUtil.getAncestorPath(ep.getShadowIniPath(), 1, ep.getDeployMainframe().isWin());
            // For example, a dataPath of /data/DB yields /data/DB_BACKUP_BY_DEM.
            this.newDataPath = this.dataPath + "_BACKUP_BY_DEM";
        }
    }

    @Override
    public String getTaskName() {
        return "重命名" + dataPath + "为" + newDataPath;
    }

    @Override
    protected boolean doService() throws Throwable {
        MiscUtil.execute(() -> {
            // An earlier backup is deleted first so that the rename target is free.
            DMAgentClient.deleteRemoteFile(agentHost, agentPort, newDataPath);
            DMAgentClient.renameFileName(agentHost, agentPort, dataPath, newDataPath);
        });
        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        MiscUtil.execute(() -> {
            // Whatever now sits at the original path is removed before the backup is renamed back
            // over it.
            DMAgentClient.deleteRemoteFile(agentHost, agentPort, dataPath);
            DMAgentClient.renameFileName(agentHost, agentPort, newDataPath, dataPath);
        });
        return true;
    }
}
