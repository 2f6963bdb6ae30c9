/*
 * Removes an instance's operating system service through its remote agent. Before the call, the
 * task reports the service name as progress. Rollback does nothing, so a failure after removal
 * leaves the service unregistered.
 */
package com.norrolix.agent.plugin.deploy.task.undeploy;

import com.norrolix.agent.plugin.deploy.model.undeploy.UndeployEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.common.util.MiscUtil;

/**
 * 注销实例服务
 */
public class UndeployUnregServiceTask extends BaseDeployTask
{
    private UndeployEp ep;

    public UndeployUnregServiceTask(UndeployEp ep)
    {
        this.ep = ep;
    }

    @Override
    public String getTaskName()
    {
        return String.format("注销服务(%s)", ep.getServiceName());
    }

    @Override
    protected boolean doService() throws Throwable
    {
        taskUpdated("删除服务(" + ep.getServiceName() + ")");
        MiscUtil.execute(() -> DMAgentClient.deleteRemoteDMService(ep.getAgentOuterIP(), ep.getAgentPort(), ep.getServiceName(), ep.getBinPath()));

        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable
    {
        return true;
    }
}
