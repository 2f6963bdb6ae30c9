/*
 * Deletes one path on a remote host through the agent. The path is either given directly or
 * derived from the location of an instance's ini file.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.common.util.StringUtil;

public class RedeployDeleteEpDataFileTask extends BaseRedeployTask {

    private String path;

    public RedeployDeleteEpDataFileTask(DeployMainframe mainframe, String path) {
        super(mainframe);
        this.path = path;
    }

    /**
     * Uses the redeploy ini path when set, otherwise the normal one, and passes it with
     * ancestorLevel and the host's Windows flag to StringUtil.getAncestorPath; the result is the
     * path that gets removed.
     */
    public RedeployDeleteEpDataFileTask(BaseDeployEp ep, int ancestorLevel) {
        this(ep.getDeployMainframe(), StringUtil.getAncestorPath(StringUtil.isNotEmpty(ep.getIniPath4Redeploy()) ?
                ep.getIniPath4Redeploy() : ep.getIniPath(), ancestorLevel, ep.getDeployMainframe().isWin()));
    }

    @Override
    public String getTaskName() {
        return "删除实例文件";
    }

    @Override
    protected boolean doService() throws Throwable {
        // Passes an empty description; the path and host are fixed at construction.
        deleteRemoteFile("", mainframe.getOuterIp(), mainframe.getRmiPort(), path, false);
        return true;
    }

}
