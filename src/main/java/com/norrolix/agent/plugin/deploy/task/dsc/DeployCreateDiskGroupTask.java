/*
 * Creates the DMASM disk groups for a DSC node in two steps. First it writes an asmtool script to
 * the node, then it runs the DMASM tool with that script and the node's DCR ini. The log, data and
 * customized disk groups are gathered at construction. The mirror flag chooses between plain
 * groups built disk by disk and mirrored groups built from fail groups in one statement. The tool
 * run is retried while the ASM connection fails, and rollback deletes the script.
 */
package com.norrolix.agent.plugin.deploy.task.dsc;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DiskGroup;
import com.norrolix.agent.plugin.deploy.model.dsc.ShareDisk;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployEpTask;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用DMASM文件系统管理工具创建DMASM磁盘组
 *
 */
public class DeployCreateDiskGroupTask extends BaseDeployEpTask<DeployDscEp> {

    /**
     * Ordered as the log group, the data group, then any customized groups; the script's commands
     * follow this order.
     */
    private List<DiskGroup> diskGroups = new ArrayList<>();

    private static final String asmToolScriptName = "asmtool.txt";

    /**
     * When true, each group becomes one redundancy statement built from its fail groups; when
     * false, each group becomes a create line plus alter lines built from its own disks.
     */
    private boolean mirror;

    private String scriptFile;


    public DeployCreateDiskGroupTask(DeployDscEp deployEp) {
        super(deployEp);
        this.diskGroups.add(deployEp.getDscMetaData().getLogDiskGroup());
        this.diskGroups.add(deployEp.getDscMetaData().getDataDiskGroup());
        this.diskGroups.addAll(deployEp.getDscMetaData().getCustomizedDiskGroup());
        this.mirror = deployEp.getDscMetaData().isMirror();
        // The script lives in the node's path, so path /dm with separator / gives /dm/asmtool.txt;
        // rollback deletes this same file.
        this.scriptFile = deployEp.getPath() + mainframe.getFileSeparator() + asmToolScriptName;
    }

    @Override
    public String getTaskName() {
        return "使用DMASM文件系统管理工具创建DMASM磁盘组";
    }

    @Override
    protected boolean doService() throws Throwable {
        if (MiscUtil.isEmpty(diskGroups)) {
            return true;
        }
        log.info(new StringBuilder(String.valueOf(deployEp.getFullName())).append(":").append("将asmtool创建磁盘组命令写入").append(scriptFile).toString());
        step(new StringBuilder(String.valueOf(deployEp.getFullName())).append("创建").append(asmToolScriptName).append("文件").toString(), () -> {
            LineBuilder asmCmd = new LineBuilder();
            asmCmd.appendLine("#asm script file");

            for (DiskGroup diskGroup : this.diskGroups) {
                if (!this.mirror) {
                    //不是镜像创建磁盘组
                    if (MiscUtil.isEmpty(diskGroup.getDisks())) {
                        continue;
                    }
                    // Only the first disk goes into the create command, and each further disk gets
                    // its own alter line. For example, group DATA with disks /dev/a and /dev/b
                    // yields create diskgroup 'DATA' asmdisk '/dev/a', then alter diskgroup 'DATA'
                    // add asmdisk '/dev/b'.
                    asmCmd.append("create diskgroup '").append(diskGroup.getGroupName()).append("' asmdisk '")
                            .append(((ShareDisk) diskGroup.getDisks().get(0)).getDiskPath()).appendLine("'");
                    if (diskGroup.getDisks().size() > 1) {
                        for (int i = 1; i < diskGroup.getDisks().size(); i++) {
                            asmCmd.append("alter diskgroup '").append(diskGroup.getGroupName()).append("' add asmdisk '")
                                    .append(((ShareDisk) diskGroup.getDisks().get(i)).getDiskPath()).appendLine("'");
                        }
                    }
                } else {
                    if (MiscUtil.isEmpty(diskGroup.getFailGroups())) {
                        continue;
                    }
                    //创建镜像磁盘组
                    asmCmd.append("create diskgroup ").append(diskGroup.getGroupName()).append(" ").append(diskGroup.getRedundancy()).append(" redundancy ");
                    // All fail groups and the attribute clause of a mirrored group are appended to
                    // the same line, which ends only at the attribute clause.
                    for (DiskGroup failGroup : diskGroup.getFailGroups()) {
                        // An empty fail group is left out, so no failgroup clause without disks is
                        // written.
                        if (MiscUtil.isEmpty(failGroup.getDisks())) {
                            continue;
                        }
                        asmCmd.append(" failgroup '").append(failGroup.getGroupName()).append("' ");
                        for (int i = 0; i < failGroup.getDisks().size(); i++) {
                            // The first disk of a fail group follows asmdisk and each later one
                            // follows a comma; two disks give asmdisk '/dev/a' , '/dev/b'.
                            asmCmd.append(i == 0 ? " asmdisk " : " , ");
                            asmCmd.append("'").append(((ShareDisk) failGroup.getDisks().get(i)).getDiskPath()).append("'");
                        }
                    }
                    asmCmd.append(" ATTRIBUTE AU_SIZE=").append(diskGroup.getAuSize()).append(", REDO_SIZE=").appendLine(diskGroup.getRedoSize());


                }
            }
            // The whole script is written in one call, so it holds every group's commands before
            // the tool runs in the next step.
            DMAgentClient.createFileAndChown(mainframe.getOuterIp(), mainframe.getRmiPort(), scriptFile,
                    asmCmd.toString(), null);
        });

        step(new StringBuilder(String.valueOf(deployEp.getFullName())).append("使用DMASM文件系统管理工具创建磁盘组").toString(), () -> {
            List<String> commandList = new ArrayList<>();
            String dmasmcmd = ((DeployDscEp) deployEp).getDmAsmToolPath();
            commandList.add(dmasmcmd);
            commandList.add("ret_flag=1");
            commandList.add(new StringBuilder("DCR_INI=").append(((DeployDscEp) deployEp).getDmDcrIniPath()).toString());
            commandList.add(new StringBuilder("script_file=").append(scriptFile).toString());
            log.info(new StringBuilder(String.valueOf(((DeployDscEp) deployEp).getFullName())).append(":").append("DMASM文件系统管理工具执行命令:").append(StringUtil.join(commandList.toArray(new String[commandList.size()]), " ")).toString());
            execCommand(mainframe.getOuterIp(), mainframe.getRmiPort(), ((DeployDscEp) deployEp).getBinPath(), commandList);
        });
        return true;
    }

    /**
     * 执行DMASM工具命令，ASM连接失败时每5秒重试一次，累计超过2分钟后抛出异常
     */
    private void execCommand(String host, int rmiPort, String serverPath, List<String> commandList) throws Exception {
        // Milliseconds waited so far, counted after each sleep.
        int time = 0;
        while (true) {
            try {
                DMAgentClient.execCommand6755(host, rmiPort, serverPath, commandList.toArray(new String[commandList.size()]), null, true);
                break;
            } catch (Exception e) {
                // Only a message containing [code : -11041], in any letter case, is waited out;
                // any other failure is rethrown at once.
                if (e.getMessage() != null && StringUtil.containsIgnoreCase(e.getMessage().trim(), "[code : -11041]")) {
                    this.taskUpdated("ASM连接失败,等待5s...");
                    MiscUtil.sleep(5000L);
                } else {
                    throw e;
                }
                time = time + 5000;
                // Checked after the sleep. The 24th failure brings the total to 120000, which is
                // not over the limit, so the 25th failure, at 125000, rethrows the error.
                if (time > 2 * 60 * 1000) {
                    throw e;
                }
            }
        }
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        // Removes the script written by doService; disk groups the tool already created are not
        // touched here.
        deleteRemoteFile("", mainframe.getOuterIp(), mainframe.getRmiPort(), scriptFile, false);
        return true;
    }


}
