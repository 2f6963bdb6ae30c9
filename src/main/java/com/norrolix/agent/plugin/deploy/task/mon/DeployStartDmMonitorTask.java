/*
 * Starts a plain or CSS monitor on its host, as a service or as a background process, and on
 * rollback stops what that start created. The service flag and service name are read from the
 * endpoint once in the constructor, so both phases use the same mode and name. Rollback checks
 * that the service or process is running before it stops it, and wraps any failure in one
 * exception.
 */
package com.norrolix.agent.plugin.deploy.task.mon;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployEpTask;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;

/**
 * 启动监视器
 */
public class DeployStartDmMonitorTask extends BaseDeployEpTask<BaseDeployEp> {

    /** 是否服务模式部署 */
    private boolean isDeployAsService;
    /** 服务名 */
    private String serviceName;

    public DeployStartDmMonitorTask(DeployDmMonitor monitor) {
        super(monitor);
        isDeployAsService = monitor.getMetaData().isDeployAsService();
        serviceName = monitor.getEpService();
    }

    /**
     * Reads the same two values as the plain monitor constructor, so a CSS monitor follows the
     * same start and stop paths.
     */
    public DeployStartDmMonitorTask(DeployDmCssMonitor monitor) {
        super(monitor);
        isDeployAsService = monitor.getMetaData().isDeployAsService();
        serviceName = monitor.getEpService();
    }

    @Override
    public String getTaskName() {
        return "启动监视器";
    }

    @Override
    protected boolean doService() throws Throwable {
        DeployMainframe mainframe = deployEp.getDeployMainframe();
        taskUpdated(mainframe.getOuterIp() + "启动监视器...");
        if (isDeployAsService) {// 服务模式
            DMAgentClient.startRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(), serviceName);
        } else {// 进程模式
            DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
            dmProcessScriptProps.setBackgroundRun(true);
            // 脚本名设置为实例名
            dmProcessScriptProps.setScriptPostfix(deployEp.getInstName());
            startRemoteProcessWithCheck(mainframe.getOuterIp(), mainframe.getRmiPort(), deployEp.getProcessParams(),
                dmProcessScriptProps, true);// 检查错误
        }
        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        DeployMainframe mainframe = deployEp.getDeployMainframe();
        try {
            if (isDeployAsService) {// 服务模式
                // Stopping only a running service keeps rollback from failing when the start never
                // succeeded.
                if (DMAgentClient.isServiceRunning(mainframe.getOuterIp(), mainframe.getRmiPort(), serviceName)) {
                    DMAgentClient.stopRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(), serviceName);
                }
            } else {// 非服务模式
                DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
                dmProcessScriptProps.setScriptPostfix(deployEp.getInstName());
                // 尝试释放监视器
                ProcessParams processParams = deployEp.getProcessParams();
                // The process is matched by the same parameters used to start it; nothing is sent
                // if none is running.
                if (DMAgentClient.isProcessExist(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams)) {
                    DMAgentClient.stopRemoteDmProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams,
                        dmProcessScriptProps);
                }
            }
            return true;
        } catch (Exception e) {
            // The original exception is kept as the cause, behind a message asking the user to
            // retry or stop the monitor by hand.
            throw new Exception("关闭监视器失败,请重试或手动关闭!", e);
        }
    }
}
