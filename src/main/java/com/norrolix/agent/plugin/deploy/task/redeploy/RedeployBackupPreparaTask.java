/*
 * Prepares the leader database and hosts for an online backup during a redeploy, and can undo that
 * preparation. doService connects to the leader URL and sets the BAK_USE_AP switch to the target
 * value when it differs from the current one. It then points EXTERNAL_AP_PORT at the metadata's AP
 * port and starts one dmap process per host among the ONLINE backups in raftList. rollbackService
 * runs the reverse steps in the same order: it restores the switch and the external port, then
 * stops the processes. Both methods return true at once when raftList is empty.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy;

import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.redeploy.RedeployMetaDataUseRaft;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RedeployBackupPreparaTask extends BaseRedeployTask {
    protected DeployMetaData metaData;
    /**
     * Filled through addRaft; each raft's backup supplies the agent host, agent port and bin path
     * for its dmap process.
     */
    protected List<DeployRaft> raftList = new ArrayList<>();

    public RedeployBackupPreparaTask(DeployMetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public String getTaskName() {
        return "联机备份准备任务";
    }

    @Override
    public boolean isRunOnRetry() {
        return true;
    }

    @Override
    protected boolean doService() throws Throwable {
        // With no rafts nothing on the database or hosts is touched, and the task still succeeds.
        if (CMiscUtil.isEmpty(raftList)) {
            return true;
        }

        Connection conn = null;

        try {
            // The cast throws ClassCastException for any other metadata type before any setting is
            // changed.
            conn = getPrimaryConnection(((RedeployMetaDataUseRaft) metaData).getLeaderUrl());

            // Written only when target and current differ; with target true and current false this
            // writes 1, and rollback later writes 2.
            if (metaData.isBakUseAp() ^ metaData.isCurrentBakUseAp()) {
                String sql = String.format("SP_SET_PARA_VALUE(1, '%s', %s)", "BAK_USE_AP", metaData.isBakUseAp() ? 1 : 2);
                taskUpdated("修改DMAP辅助开关: " + sql);
                execSql(conn, sql);
            }

            if (metaData.isBakUseAp()) {
                // The port written is the same AP port the dmap processes below start with, so the
                // database and processes agree; rollback puts back getExternalApPort.
                String sql = String.format("SP_SET_PARA_VALUE(1, '%s', %s)", "EXTERNAL_AP_PORT", metaData.getApPort());
                taskUpdated("修改DMAP监听端口: " + sql);
                execSql(conn, sql);

                // 每台主机上的DMAP进程只处理一次
                Set<String> ipSet = new HashSet<>();
                for (DeployRaft raft : raftList) {
                    RedeployBackup backup = raft.getBackup();

                    if (backup.getType() == RedeployBackup.BackupType.ONLINE) {
                        String outerIp = backup.getAgentOuterIP();
                        if (ipSet.contains(outerIp)) {
                            continue;
                        }

                        int rmiPort = backup.getAgentPort();

                        // Windows agents get a backslash, others a slash; binPath C:\dm\bin on
                        // Windows with apPort 5236 gives "C:\dm\bin\dmap AP_PORT=5236".
                        String cmdLine = backup.getBinPath() + (DMAgentClient.isWindows(outerIp, rmiPort) ? "\\" : "/") + "dmap AP_PORT=" + metaData.getApPort();

                        step("启动DMAP进程(" + outerIp + ":" + metaData.getApPort() + ")", () -> {
                            DMAgentClient.startProcessWithCheck(outerIp, rmiPort, cmdLine, true);
                        });
                        // Added after the start step, so a later raft on the same outer IP is
                        // skipped even if its bin path or agent port differs.
                        ipSet.add(outerIp);
                    }
                }
            }
        } finally {
            MiscUtil.close(conn);
        }

        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        // Same guard as doService, so rolling back a run that had no rafts does nothing.
        if (CMiscUtil.isEmpty(raftList)) {
            return true;
        }

        Connection conn = null;

        try {
            conn = getPrimaryConnection(((RedeployMetaDataUseRaft) metaData).getLeaderUrl());

            if (metaData.isBakUseAp() ^ metaData.isCurrentBakUseAp()) {
                // Writes the current setting, the inverse of what doService wrote under the same
                // XOR condition.
                String sql = String.format("SP_SET_PARA_VALUE(1, '%s', %s)", "BAK_USE_AP", metaData.isCurrentBakUseAp() ? 1 : 2);
                taskUpdated("还原修改DMAP辅助开关: " + sql);
                execSql(conn, sql);
            }

            if (metaData.isBakUseAp()) {
                String sql = String.format("SP_SET_PARA_VALUE(1, '%s', %s)", "EXTERNAL_AP_PORT", metaData.getExternalApPort());
                taskUpdated("还原修改DMAP监听端口: " + sql);
                execSql(conn, sql);

                // 每台主机上的DMAP进程只处理一次
                Set<String> ipSet = new HashSet<>();
                for (DeployRaft raft : raftList) {
                    RedeployBackup backup = raft.getBackup();

                    if (backup.getType() == RedeployBackup.BackupType.ONLINE) {
                        String outerIp = backup.getAgentOuterIP();
                        if (ipSet.contains(outerIp)) {
                            continue;
                        }

                        int rmiPort = backup.getAgentPort();

                        String cmdLine = backup.getBinPath() + (DMAgentClient.isWindows(outerIp, rmiPort) ? "\\" : "/") + "dmap AP_PORT=" + metaData.getApPort();

                        // Uses the same command line doService started, built from each host's
                        // first ONLINE backup.
                        step("停止DMAP进程(" + outerIp + ":" + metaData.getApPort() + ")", () -> {
                            DMAgentClient.stopProcess(outerIp, rmiPort, cmdLine);
                        });
                        ipSet.add(outerIp);
                    }
                }
            }
        } finally {
            MiscUtil.close(conn);
        }

        return true;
    }

    public List<DeployRaft> getRaftList() {
        return raftList;
    }

    /**
     * The order of addition decides which raft's backup is used for a host shared by several
     * rafts.
     */
    public void addRaft(DeployRaft raft) {
        raftList.add(raft);
    }
}
