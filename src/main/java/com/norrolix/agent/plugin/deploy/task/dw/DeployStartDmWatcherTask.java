/*
 * Starts dmwatcher for the first endpoint of the list and stops it on rollback. The start runs two
 * steps in order: it first changes the owner of the watcher deploy path to DMDBA. It then starts
 * the watcher either as a service or as a background process script keyed by the watcher directory
 * name. Rollback stops it only if it is running and then waits three seconds.
 */
package com.norrolix.agent.plugin.deploy.task.dw;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployEpTask;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.MiscUtil;

import java.util.List;

public class DeployStartDmWatcherTask extends BaseDeployEpTask<DeployEp> {

    private boolean deployAsService;
    private String serviceName;
    /**
     * These empty defaults are replaced in the constructor.
     */
    private String showName = "";
    private String dirName = "";
    /**
     * Only the first element is read in this class; the constructor throws on an empty list.
     */
    List<DeployEp> deployEps;

    public DeployStartDmWatcherTask(List<DeployEp> deployEps) {
        super(deployEps.get(0));
        this.deployEps = deployEps;
        this.deployAsService = deployEps.get(0).getMetaData().isDeployAsService();
        this.serviceName = deployEps.get(0).getWatcher().getEpService();
        this.showName = deployEps.get(0).getWatcher().getDmWatcherShowName();
        this.dirName = deployEps.get(0).getWatcher().getDmWatcherDirName();
    }

    @Override
    public String getTaskName() {
        return "启动" + this.showName + "的dmwatcher";
    }

    @Override
    public boolean doService() throws Throwable {
        // The ownership change is its own step and runs before the start step.
        step("修改" + this.showName + "的dmwatcher文件所有者", () -> {
            DMAgentClient.chownFileToDMDBA(mainframe.getOuterIp(), mainframe.getRmiPort(), mainframe.getDmWatcherDeployPath());
        });

        step("启动" + this.showName + "的dmwatcher", () -> {
            if (this.deployAsService) {
                DMAgentClient.startRemoteService(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), this.serviceName);
            } else {
                DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
                // 设置后台启动
                dmProcessScriptProps.setBackgroundRun(true);
                // The postfix here is the watcher directory name, not the instance name, and
                // rollbackService uses the same one.
                dmProcessScriptProps.setScriptPostfix(this.dirName);
                // 启动并检查
                startRemoteProcessWithCheck(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), this.deployEps.get(0).getWatcher().getProcessParams(), dmProcessScriptProps, true);
            }
        });

        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        step("关闭守护进程", () -> {
            if (this.deployAsService) {
                // Stops the service only when it is reported running, so a rollback after a failed
                // start makes no stop call.
                if (DMAgentClient.isServiceRunning(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), this.serviceName)) {
                    DMAgentClient.stopRemoteService(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), this.serviceName);
                }
            } else {
                DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
                dmProcessScriptProps.setScriptPostfix(this.dirName);
                ProcessParams processParams = this.deployEps.get(0).getWatcher().getProcessParams();
                if (DMAgentClient.isProcessExist(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), processParams)) {
                    DMAgentClient.stopRemoteDmProcess(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), processParams, dmProcessScriptProps);
                }
            }
            // The three-second wait runs after either branch, even when nothing was stopped.
            MiscUtil.sleep(3000); // 停止后等待3秒
        });
        return true;
    }
}
