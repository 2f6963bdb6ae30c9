/*
 * Undoes the online-backup preparation after a redeploy, working against the leader database and
 * the hosts in raftList. doService connects to the leader URL and puts BAK_USE_AP back to its
 * current value if it was changed. It then resets EXTERNAL_AP_PORT to the metadata's external port
 * and stops one dmap process per host that has an ONLINE backup. An empty raftList means nothing
 * is done.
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

public class RedeployBackupEndTask extends BaseRedeployTask {
    /**
     * Must be a RedeployMetaDataUseRaft at run time, since doService casts it to reach the leader
     * URL.
     */
    protected DeployMetaData metaData;
    protected List<DeployRaft> raftList = new ArrayList<>();

    public RedeployBackupEndTask(DeployMetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public String getTaskName() {
        return "联机备份收尾任务";
    }

    @Override
    public boolean isRunOnRetry() {
        return true;
    }

    public boolean isFinal() {
        return true;
    }

    @Override
    protected boolean doService() throws Throwable {
        if (CMiscUtil.isEmpty(raftList)) {
            return true;
        }

        Connection conn = null;

        try {
            conn = getPrimaryConnection(((RedeployMetaDataUseRaft) metaData).getLeaderUrl());

            // XOR is true only when the target and current switch values differ, so the switch is
            // rewritten only when preparation changed it; current true writes 1, false writes 2.
            if (metaData.isBakUseAp() ^ metaData.isCurrentBakUseAp()) {
                String sql = String.format("SP_SET_PARA_VALUE(1, '%s', %s)", "BAK_USE_AP", metaData.isCurrentBakUseAp() ? 1 : 2);
                taskUpdated("还原修改DMAP辅助开关: " + sql);
                execSql(conn, sql);
            }

            // The target flag, not the current one, decides this branch, the same condition under
            // which preparation changed the port and started the processes.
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

                        // On a non-Windows agent, binPath /opt/bin with apPort 5236 gives
                        // "/opt/bin/dmap AP_PORT=5236", the command line preparation starts.
                        String cmdLine = backup.getBinPath() + (DMAgentClient.isWindows(outerIp, rmiPort) ? "\\" : "/") + "dmap AP_PORT=" + metaData.getApPort();

                        step("停止DMAP进程(" + outerIp + ":" + metaData.getApPort() + ")", () -> {
                            DMAgentClient.stopProcess(outerIp, rmiPort, cmdLine);
                        });
                        // The IP is recorded after the stop step returns, so later rafts on that
                        // host are skipped.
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
        return false;
    }

    public List<DeployRaft> getRaftList() {
        return raftList;
    }
}
