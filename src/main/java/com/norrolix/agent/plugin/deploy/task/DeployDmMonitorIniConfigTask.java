/*
 * Writes a DM monitor's ini file on its host, with the file name and key/value content taken from
 * the monitor's own ini descriptor. doService creates the file at the monitor's ini path via the
 * agent client; rollbackService deletes that same path, so both sides must agree on getIniPath.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;

public class DeployDmMonitorIniConfigTask extends DeploySubIniConifgTask {
    protected DeployDmMonitor deployDmMonitor;

    public DeployDmMonitorIniConfigTask(DeployDmMonitor deployDmMonitor) {
        // Key/values are computed once at construction, with no metadata; later changes to the
        // monitor are not reflected.
        super(deployDmMonitor, deployDmMonitor.getIni().getIniName(),
                deployDmMonitor.getIni().getKeyValues(deployDmMonitor, null, false), false);
        this.deployDmMonitor = deployDmMonitor;
    }

    @Override
    public String getTaskName() {
        return "配置" + iniName;
    }

    @Override
    protected boolean doService() throws Throwable {
        DeployMainframe deployMainframe = deployDmMonitor.getDeployMainframe();
        step("创建" + iniName + "文件", () -> {
            DMAgentClient.createFileAndChown(deployMainframe.getOuterIp(),
                    deployMainframe.getRmiPort(), deployDmMonitor.getIniPath(),
                    getIniFileContent(iniKeyValues), null);
        });
        return true;
    }


    @Override
    protected boolean rollbackService() throws Throwable {
        DeployMainframe deployMainframe = deployDmMonitor.getDeployMainframe();
        // Deletion failures are passed false, matching the other rollbacks in these tasks.
        deleteRemoteFile("刪除监视器配置目录", deployMainframe.getOuterIp(), deployMainframe.getRmiPort(),
                deployDmMonitor.getIniPath(), false);
        return true;
    }

}
