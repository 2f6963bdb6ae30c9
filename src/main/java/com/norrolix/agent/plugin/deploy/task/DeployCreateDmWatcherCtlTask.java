/*
 * Builds the DM watcher control file on a remote host over the agent RPC client and pulls a copy
 * back to the local side. doService writes a temporary dmwatcher.ini, runs dmctlcvt to turn it
 * into a control file under a group-named subdirectory, moves that file up into the data
 * directory, then downloads it to localCtrlPath. The ctrlPath field is set during doService and
 * read by rollbackService, which removes the remote file and directory only when it was set, and
 * always clears the local copy's directory.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;

import java.io.File;
import java.util.List;

public class DeployCreateDmWatcherCtlTask extends DeploySubIniConifgTask {

    private String ctrlPath;
    private String localCtrlPath;

    public DeployCreateDmWatcherCtlTask(DeployEp deployEp, List<String[]> iniKeyValues,
            String localCtrlPath) {
        super(deployEp, "dmwatcher.ini", iniKeyValues, true);
        this.localCtrlPath = localCtrlPath;
    }

    /**
     * Overridable hook for where the control file lands; by default it is the endpoint's data file
     * directory.
     */
    protected String getCtrlPath() {
        return deployEp.getDataFilePath();
    }

    @Override
    protected boolean doService() throws Throwable {
        DeployMainframe deployMainframe = deployEp.getDeployMainframe();
        String iniPath = getIniFilePath();

        step(deployEp.getInstName() + "创建" + iniName + "文件", () -> {
            DMAgentClient.createFileAndChown(deployMainframe.getOuterIp(),
                    deployMainframe.getRmiPort(), iniPath, getIniFileContent(iniKeyValues), null);

        });
        // Set only after the ini step returns, so a rollback after an earlier failure finds it
        // empty and skips the remote deletes.
        ctrlPath = getCtrlPath();

        // The ini is removed in finally whether conversion succeeds or not; a conversion failure
        // is rethrown with the control file name in the message.
        try {
            DMAgentClient.dmctlcvt(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(),
                    deployMainframe.isWin(), deployEp.getBinPath(), iniPath, ctrlPath, true, true);
        } catch (Exception e) {
            throw new Exception("生成" + ctlName + "失败!", e);
        } finally {
            deleteRemoteFile("", deployMainframe.getOuterIp(), deployMainframe.getRmiPort(), iniPath,
                    true);
        }


        // dmctlcvt's output sits one level down in a group directory, e.g. ctrlPath "/data", group
        // "G1" gives source "/data/G1/<ctl>" and dest "/data/<ctl>".
        String ctlPath = ctrlPath + deployMainframe.getFileSeparator()
                + deployEp.getDeployGroup().getGroupName() + deployMainframe.getFileSeparator()
                + ctlName;
        String dest = ctrlPath + deployMainframe.getFileSeparator() + ctlName;

        // Creates dest empty (with ownership set) before copying into it, then drops the group
        // directory so only the top-level file remains.
        step("生成" + ctlName, () -> {
            DMAgentClient.createFileAndChown(deployMainframe.getOuterIp(),
                    deployMainframe.getRmiPort(), dest, "", null);

            DMAgentClient.copyFile(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(),
                    ctlPath, dest);

            DMAgentClient.deleteRemoteFile(deployMainframe.getOuterIp(),
                    deployMainframe.getRmiPort(),
                    ctrlPath + deployMainframe.getFileSeparator()
                            + deployEp.getDeployGroup().getGroupName());
        });
        // The whole local parent directory is wiped before downloading; failures here are
        // swallowed so a missing directory does not abort the task.
        File localCtrlFile = new File(localCtrlPath);
        try {
            FileUtil.delete(localCtrlFile.getParentFile());
        } catch (Exception e1) {
        }

        // The directory is recreated if the earlier delete removed it, since downloadFile writes
        // into it.
        step("拷贝" + ctlName + "到中心", () -> {
            if (!localCtrlFile.getParentFile().exists()) {
                localCtrlFile.getParentFile().mkdirs();
            }

            DMAgentClient.downloadFile(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(),
                    localCtrlFile, dest);
        });

        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        // Deletes the control file first, then the ctrlPath directory itself.
        if (StringUtil.isNotEmpty(ctrlPath)) {
            String dmWatcherCtlPath =
                    ctrlPath + deployEp.getDeployMainframe().getFileSeparator() + ctlName;
            deleteRemoteFile(deployEp.getOuterIp() + "删除" + dmWatcherCtlPath,
                    deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort(),
                    dmWatcherCtlPath, false);
            deleteRemoteFile(deployEp.getOuterIp() + "删除" + ctrlPath, deployEp.getOuterIp(),
                    deployEp.getDeployMainframe().getRmiPort(), ctrlPath, false);
        }
        // Runs even when ctrlPath is empty, because the local copy may exist independently of the
        // remote steps.
        File localCtrlFile = new File(localCtrlPath);
        step("删除中心" + localCtrlPath, () -> {
            FileUtil.delete(localCtrlFile.getParentFile());
        });
        return true;
    }



}
