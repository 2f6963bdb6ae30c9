/*
 * Starts a group monitor on its host and, on rollback, stops it along with the node monitor
 * processes listed in its ini. The metadata's deploy-as-service flag decides between a service and
 * a background process, and rollback reads the same flag so both phases take the same branch. All
 * remote work goes through DMAgentClient using the host's outer IP and RMI port.
 */
package com.norrolix.agent.plugin.deploy.task.mon;

import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIniGrpNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGroupMonitor;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployEpTask;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;

/**
 * 启动组监视器任务
 */
public class DeployStartDmGroupMonitorTask extends BaseDeployEpTask<DeployDmGroupMonitor> {

    public DeployStartDmGroupMonitorTask(DeployDmGroupMonitor groupMonitor) {
        super(groupMonitor);
    }

    @Override
    public String getTaskName() {
        return "启动组监视器";
    }

    @Override
    protected boolean doService() throws Throwable {
        DeployMainframe mainframe = deployEp.getDeployMainframe();
        taskUpdated(mainframe.getOuterIp() + "启动组监视器...");
        // In service mode only the service name is needed; process mode starts the command line
        // from the endpoint's process parameters.
        if (deployEp.getMetaData().isDeployAsService()) {
            DMAgentClient.startRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(), deployEp.getEpService());
        } else {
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
            if (!deployEp.getMetaData().isDeployAsService()) {// 非服务模式
                DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
                dmProcessScriptProps.setScriptPostfix(deployEp.getInstName());
                // 尝试释放监视器
                ProcessParams processParams = deployEp.getProcessParams();
                // Stop is sent only for a process the agent reports as running, so rolling back a
                // failed or partial start does not fail on a missing process.
                if (DMAgentClient.isProcessExist(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams)) {
                    taskUpdated(processParams.getProcessCmdLineStr(mainframe.isWin()));
                    DMAgentClient.stopRemoteDmProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams,
                        dmProcessScriptProps);
                }
                DmGrpMonIni dmGrpMonIni = deployEp.getIni();
                // 尝试释放所有Node监视器
                for (DmGrpMonIniGrpNode grpNode : dmGrpMonIni.getGrpNodeList()) {
                    dmProcessScriptProps = new DmProcessScriptProps();
                    // For example, instance name GMON and node N1 give the postfix GMONN1.
                    dmProcessScriptProps.setScriptPostfix(deployEp.getInstName() + grpNode.getNodeName());
                    processParams = new ProcessParams();
                    processParams.setExeFilePath(CStringUtil.getAncestorPath(dmGrpMonIni.getGmonStartupCmd(deployEp), 1,
                        mainframe.isWin()), "dmmonitor");
                    processParams.getParamList().add(new ProcessParam("MON_TYPE", "1"));
                    processParams.getParamList().add(new ProcessParam(INI.IniParam.GMON_PORT.name(), String.valueOf(deployEp.getInstPort())));
                    processParams.getParamList().add(new ProcessParam("OGUID", String.valueOf(grpNode.getMonInstOguid())));
                    if (DMAgentClient.isProcessExist(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams)) {
                        taskUpdated(processParams.getProcessCmdLineStr(mainframe.isWin()));
                        DMAgentClient.stopRemoteDmProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams,
                            dmProcessScriptProps);
                    }
                }
            } else {// 服务模式
                // The service is stopped only if the agent reports it as running.
                if (DMAgentClient.isServiceRunning(mainframe.getOuterIp(), mainframe.getRmiPort(),
                    deployEp.getEpService())) {
                    DMAgentClient.stopRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(),
                        deployEp.getEpService());
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure is wrapped with a message asking the user to retry or close the monitor
            // by hand, and the original exception is kept as the cause.
            throw new Exception("关闭组监视器失败,请重试或手动关闭!", e);
        }
    }
}
