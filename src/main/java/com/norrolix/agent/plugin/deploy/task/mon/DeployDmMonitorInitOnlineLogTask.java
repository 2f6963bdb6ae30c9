/*
 * Initialises a monitor's online log by running a command on the monitor's host through the remote
 * agent. The command list comes from a DeployMonInitOnlineLogParam taken at construction, either
 * from a monitor or from a group node. The command is logged as one space-joined line and then
 * executed as an array together with the param's bin path. Rollback does nothing and returns
 * false.
 */
package com.norrolix.agent.plugin.deploy.task.mon;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIniGrpNode;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonInitOnlineLogParam;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployEpTask;
import com.norrolix.common.util.StringUtil;

import java.util.List;

/**
 * 初始化监视器实例连机日志任务
 */
public class DeployDmMonitorInitOnlineLogTask extends BaseDeployEpTask<BaseDeployEp> {

    private DeployMonInitOnlineLogParam initParam;

    public DeployDmMonitorInitOnlineLogTask(DeployDmMonitor dmmonitor) {
        super(dmmonitor);
        initParam = dmmonitor.getInitOnlineLogParam();
    }

    /**
     * A group node runs on its group monitor's endpoint but brings its own init parameters.
     */
    public DeployDmMonitorInitOnlineLogTask(DmGrpMonIniGrpNode grpNode) {
        super(grpNode.getGroupMonitor());
        initParam = grpNode.getInitOnlineLogParam();
    }

    @Override
    public String getTaskName() {
        return new StringBuilder("初始化监视器联机日志").append(initParam.getRaftFilePath()).toString();
    }

    @Override
    protected boolean doService() throws Throwable {
        List<String> commandList = initParam.buildInitOnlineLogCmd();
        // The array keeps each argument separate for execCommand; the joined string is used only
        // for the log and the step message.
        String[] commandArray = commandList.toArray(new String[commandList.size()]);
        String message = String.format("执行初始化命令[%s]", StringUtil.join(commandArray, " "));
        logInfo(message);
        step(message, () -> DMAgentClient.execCommand(mainframe.getOuterIp(), mainframe.getRmiPort(),
                initParam.getBinPath(), commandArray));
        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        return false;
    }

}
