/*
 * Configures dmwatcher.ini for a group of endpoints by using only the first endpoint's settings.
 * The inherited doService writes the file, redirected here to the endpoint's watcher ini path
 * through the getIniFilePath override. rollbackService removes the watcher subdirectory and then
 * the whole watcher deploy directory on that endpoint's host.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;

import java.util.List;

public class DeployDmWatcherIniConfigTask extends DeploySubIniConifgTask {

    private String showName = "";
    private String dirName = "";

    public DeployDmWatcherIniConfigTask(List<DeployEp> deployEps, DeployMetaData metaData,
            boolean isDeployService) {
        // deployEps must be non-empty; get(0) throws on an empty list. Only the first endpoint's
        // ini, show name and directory name are used.
        super(deployEps.get(0), "dmwatcher.ini",
                deployEps.get(0).getDmWatcherIni().getKeyValues(deployEps.get(0), metaData, false),
                false);
        showName = deployEps.get(0).getDmWatcherShowName();
        dirName = deployEps.get(0).getDmWatcherDirName();
    }

    @Override
    public String getTaskName() {
        return showName + "配置" + iniName;
    }

    @Override
    protected String getIniFilePath() {
        return deployEp.getDmWatcherIniPath();
    }



    @Override
    protected boolean doService() throws Throwable {
        if (!super.doService()) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        // Builds deployPath + separator + dirName, e.g. "/opt/watcher" and "w1" give
        // "/opt/watcher/w1"; the subdirectory is deleted before its parent.
        String dmwatcherIniPath = deployEp.getDeployMainframe().getDmWatcherDeployPath()
                + deployEp.getDeployMainframe().getFileSeparator() + dirName;
        deleteRemoteFile("刪除dmwatcher.ini目录", deployEp.getOuterIp(),
                deployEp.getDeployMainframe().getRmiPort(), dmwatcherIniPath, false);

        deleteRemoteFile("刪除dmwatcher目录", deployEp.getOuterIp(),
                deployEp.getDeployMainframe().getRmiPort(),
                deployEp.getDeployMainframe().getDmWatcherDeployPath(), false);

        return true;
    }

}
