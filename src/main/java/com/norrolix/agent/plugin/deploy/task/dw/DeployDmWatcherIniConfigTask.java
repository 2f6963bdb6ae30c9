/*
 * Writes or restores the dmwatcher.ini file for a node, and deletes the watcher directories on
 * rollback. The list constructor builds key-values from the first endpoint's watcher ini and
 * leaves rawContent unset. The other constructor passes raw content to put back. getTaskName tells
 * the two apart by whether rawContent is null.
 */
package com.norrolix.agent.plugin.deploy.task.dw;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.task.DeploySubIniConifgTask;

import java.util.List;

public class DeployDmWatcherIniConfigTask extends DeploySubIniConifgTask {
    private String showName;
    private String dirName;

    public DeployDmWatcherIniConfigTask(List<DeployEp> deployEps) {//配置
        // Only the first element of deployEps is read; an empty list throws
        // IndexOutOfBoundsException here.
        super(deployEps.get(0),
                INI.IniType.DMWATCHER.getIniName(),
                deployEps.get(0).getDmWatcherIni().getKeyValues(deployEps.get(0), true));
        // Set after super because the three-argument parent constructor used here is not given a
        // path.
        this.iniPath = deployEps.get(0).getWatcher().getIniPath();
        this.showName = deployEps.get(0).getWatcher().getDmWatcherShowName();
        this.dirName = deployEps.get(0).getWatcher().getDmWatcherDirName();
    }

    public DeployDmWatcherIniConfigTask(DeployEp deployEp, String rawContent) {//还原
        super(deployEp, INI.IniType.DMWATCHER.getIniName(), deployEp.getWatcher().getIniPath(), rawContent);
        this.showName = deployEp.getWatcher().getDmWatcherShowName();
        this.dirName = deployEp.getWatcher().getDmWatcherDirName();
    }

    @Override
    public String getTaskName() {
        if (rawContent == null)
            return this.showName + "配置" + this.iniName;
        else
            return "还原" + this.iniName;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        // Joins the deploy path, the host's separator and dirName; for example, /opt/dmwatcher
        // with / and w1 gives /opt/dmwatcher/w1.
        String dmwatcherIniPath = deployEp.getDeployMainframe().getDmWatcherDeployPath() + deployEp.getDeployMainframe().getFileSeparator() + this.dirName;
        deleteRemoteFile("刪除dmwatcher.ini目录", deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort(), dmwatcherIniPath, false);
        // Runs after the subdirectory delete and removes the whole watcher deploy path.
        deleteRemoteFile("刪除dmwatcher目录", deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort(), deployEp.getDeployMainframe().getDmWatcherDeployPath(), false);
        return true;
    }
}
