/*
 * Rewrites the dmwatcher.ini of one deployed instance on its host during a redeploy, setting the
 * daemon's type and mode to the values given at construction. doService gets a remote file service
 * at the instance's outer IP and the mainframe's RMI port, and reads the redeploy ini path line by
 * line. It rebuilds the text with those two parameters replaced and every other line kept as is,
 * reports progress, then writes the text back to the same path.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmWatcherIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.StringUtil;

import java.util.List;

public class RedeployDmWatcherIniUpdateTask extends BaseRedeployTask {
    private DeployEp deployEp;
    private DmWatcherIni.DwType dwType;
    private DmWatcherIni.DwMode dwMode;

    public RedeployDmWatcherIniUpdateTask(DeployEp deployEp, DmWatcherIni.DwType dwType, DmWatcherIni.DwMode dwMode) {
        this.deployEp = deployEp;
        this.dwType = dwType;
        this.dwMode = dwMode;
    }


    @Override
    public String getTaskName() {
        return String.format("修改实例%s守护进程配置", deployEp.getInstName());
    }

    @Override
    protected boolean doService() throws Throwable {
        IFileService fileService = DMAgentClient
                .getFileService(deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort());
        List<String> lines = fileService.readLines(deployEp.getWatcher().getIniPath4Redeploy());
        // Lines are joined with CRLF when the deploy mainframe is Windows and LF otherwise, so the
        // written file uses the line ending of the target host's platform.
        LineBuilder lb = new LineBuilder(deployEp.getDeployMainframe().isWin() ? "\r\n" : "\n");
        for (String line : lines) {
            // Matching is a case-insensitive prefix test, so any line starting with the
            // parameter's name is replaced whole by name=value with no spaces, whatever spacing or
            // old value it had.
            if (StringUtil.startWithIgnoreCase(line, INI.IniParam.DW_TYPE.toString())) {
                lb.append(INI.IniParam.DW_TYPE.toString()).append('=').appendLine(dwType.toString());
            } else if (StringUtil.startWithIgnoreCase(line, INI.IniParam.DW_MODE.toString())) {
                lb.append(INI.IniParam.DW_MODE.toString()).append('=').appendLine(dwMode.toString());
            } else {
                lb.appendLine(line);
            }
        }
        // The progress message is reported before writeText, so it appears even if the write then
        // fails.
        taskUpdated(new StringBuilder("修改实例").append(deployEp.getDisplayName(false, false, true, false))
                                             .append("的守护进程的dmwatcher.ini").toString());
        fileService.writeText(deployEp.getWatcher().getIniPath4Redeploy(), lb.toString());
        return true;
    }
}
