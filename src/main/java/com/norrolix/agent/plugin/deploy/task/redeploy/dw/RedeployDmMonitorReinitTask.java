/*
 * Reinitialises the online raft log of each given monitor by running the dmmonitor tool on the
 * monitor's host with the log path, file size, magic and node name. Size and magic come from the
 * monitor's own init parameters, or else from the first monitor in the list that has them. Each
 * command first runs with overwrite=1; if that call throws, it runs once more without that
 * argument, and a second failure ends the task.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonInitOnlineLogParam;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RedeployDmMonitorReinitTask extends BaseRedeployTask {
    private List<DeployDmMonitor> monitors;

    public RedeployDmMonitorReinitTask(List<DeployDmMonitor> monitors) {
        this.monitors = monitors;
    }

    @Override
    public String getTaskName() {
        return "重新初始化多实例监视器联机日志";
    }

    @Override
    protected boolean doService() throws Throwable {
        for (DeployDmMonitor monitor : monitors) {
            boolean isWin = monitor.getDeployMainframe().isWin();
            String binPath = monitor.getBinPath();

            List<String> commandList = new ArrayList<>();
            // The executable is dmmonitor.exe on Windows hosts and dmmonitor otherwise, resolved
            // under the monitor's bin path.
            commandList.add(StringUtil.getDescendantPath(binPath, isWin, isWin ? "dmmonitor.exe" : "dmmonitor"));
            commandList.add("raft_file_path=" + monitor.getIni().getMonLogPath());


            // A monitor without its own init parameters borrows raft size and magic from the first
            // monitor in the list that has some.
            DeployMonInitOnlineLogParam peerMonInitOnlineLogParam = monitor.getInitOnlineLogParam() != null ? monitor.getInitOnlineLogParam() :
                    MiscUtil.findFirstObj(monitors, o -> o.getInitOnlineLogParam() != null).getInitOnlineLogParam();

            commandList.add("raft_file_size=" + peerMonInitOnlineLogParam.getRaftFileSize());
            commandList.add("mon_magic=" + peerMonInitOnlineLogParam.getMonMagic());

            commandList.add("mon_name=" + monitor.getMonNode().getNodeName());
            // overwrite=1 must stay the last argument, because the retry below removes exactly the
            // final element.
            commandList.add("overwrite=1");

            try {
                String[] commandArray = commandList.toArray(new String[commandList.size()]);
                String message = String.format("执行初始化命令[%s]", StringUtil.join(commandArray, " "));
                taskUpdated(message);
                DMAgentClient.execCommand(monitor.getDeployMainframe().getOuterIp(), monitor.getDeployMainframe().getRmiPort(), binPath, commandArray);
            } catch (Exception e) {
                // Drops the final element: the six-element list (executable, path, size, magic,
                // name, overwrite) becomes its first five, leaving everything except overwrite=1.
                commandList = commandList.subList(0, commandList.size() - 1);
                String[] commandArray = commandList.toArray(new String[commandList.size()]);
                String message = String.format("不加overwrite再次执行初始化命令[%s]", StringUtil.join(commandArray, " "));
                taskUpdated(message);
                DMAgentClient.execCommand(monitor.getDeployMainframe().getOuterIp(), monitor.getDeployMainframe().getRmiPort(), binPath, commandArray);
            }
        }
        return true;
    }
}
