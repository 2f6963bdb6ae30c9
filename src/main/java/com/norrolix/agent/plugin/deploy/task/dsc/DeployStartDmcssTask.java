/*
 * Starts the DMCSS process of a DSC node on its host and, on rollback, stops it again. The
 * constructor reads once whether the node is deployed as an operating-system service and which
 * service name to use. doService and rollbackService both branch on that flag: one path uses the
 * remote service calls, and the other uses a background process script keyed by the instance name.
 */
package com.norrolix.agent.plugin.deploy.task.dsc;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployEpTask;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.Pair;

import java.util.Arrays;

public class DeployStartDmcssTask extends BaseDeployEpTask<DeployDscEp> {

    private DeployDscEp deployEp;

    private boolean isDeployAsService;

    private String serviceName;

    public DeployStartDmcssTask(DeployDscEp deployEp) {
        super(deployEp);
        this.deployEp = deployEp;
        // Copied as a primitive at construction, so a later change to the metadata flag does not
        // change which branch doService or rollbackService takes.
        this.isDeployAsService = deployEp.getMetaData().isDeployAsService();
        this.serviceName = deployEp.getCss().getEpService();
    }

    @Override
    public String getTaskName() {
        return "启动DMCSS";
    }

    @Override
    protected boolean doService() throws Throwable {
        log.info(this.deployEp.getFullName() + ":启动DMCSS");
        taskUpdated(this.deployEp.getFullName() + "启动DMCSS");
        if (this.isDeployAsService) {
            DMAgentClient.startRemoteService(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), this.serviceName);
        } else {
            DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
            // 设置后台启动
            dmProcessScriptProps.setBackgroundRun(true);
            // The same instance-name postfix is set again in rollbackService, so the start and
            // stop calls describe the process script in the same way.
            dmProcessScriptProps.setScriptPostfix(this.deployEp.getInstName());

            // 启动并检查
            startRemoteProcessWithCheck(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), this.deployEp.getCss().getProcessParams(), dmProcessScriptProps, true);
        }
        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        try {
            if (this.isDeployAsService) {
                // Stops the service only when it is reported running, so rolling back a task whose
                // start never took effect returns true without a stop call.
                if (DMAgentClient.isServiceRunning(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), this.serviceName)) {
                    DMAgentClient.stopRemoteService(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), this.serviceName);
                }
            } else {
                DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
                dmProcessScriptProps.setScriptPostfix(this.deployEp.getInstName());
                // Adds the stop_kill_signal run parameter with value 9 to the stop script; the
                // start path sets no run parameters.
                dmProcessScriptProps.setScriptRunParams(Arrays.asList(new Pair<>("stop_kill_signal", "9")));
                ProcessParams processParams = this.deployEp.getCss().getProcessParams();
                if (DMAgentClient.isProcessExist(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), processParams)) {
                    DMAgentClient.stopRemoteDmProcess(this.mainframe.getOuterIp(), this.mainframe.getRmiPort(), processParams, dmProcessScriptProps);
                }
            }
            return true;
        } catch (Exception e) {
            // Any Exception from the check or stop is wrapped in a message asking the user to
            // retry or stop DMCSS by hand; a Throwable that is not an Exception passes through
            // unwrapped.
            throw new Exception("关闭DMCSS失败,请重试或手动关闭!", e);
        }
    }
}
