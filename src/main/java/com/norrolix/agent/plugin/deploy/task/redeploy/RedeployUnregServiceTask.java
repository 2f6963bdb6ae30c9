/*
 * Removes the service registration of one endpoint on its host through the agent RPC client. The
 * call uses the outer IP and RMI port of the mainframe passed to the base constructor.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.MiscUtil;

public class RedeployUnregServiceTask extends BaseRedeployTask {

    private BaseDeployEp ep;

    public RedeployUnregServiceTask(BaseDeployEp ep) {
        // The endpoint's mainframe goes to the base class, and doService reads it back as
        // mainframe.
        super(ep.getDeployMainframe());
        this.ep = ep;
    }

    @Override
    public String getTaskName() {
        return String.format("注销服务(%s)", ep.getServiceName());
    }

    @Override
    protected boolean doService() throws Throwable {
        taskUpdated("删除服务(" + ep.getServiceName() + ")");
        MiscUtil.execute(() -> DMAgentClient.deleteRemoteDMService(mainframe.getOuterIp(), mainframe.getRmiPort(),
                ep.getServiceName(), ep.getBinPath()));
        return true;
    }

}
