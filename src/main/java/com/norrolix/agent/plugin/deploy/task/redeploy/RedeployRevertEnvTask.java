/*
 * After maintenance, this task writes the parameter values recorded by the given prepare task back
 * to each leader connection. It then stops the external backup process once per distinct agent
 * host. The prepare task passed in must have run doService first; if its map is empty, no
 * connection is opened and no parameter is written. The backup list is built the same way as in
 * the prepare task, keeping only ONLINE backups. Failures are recorded as warnings, and the task
 * still returns true.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy;

import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.IDeployGroupMetaData;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RedeployRevertEnvTask extends BaseRedeployTask {

    private AbstractDeployMetaData metaData;
    protected RedeployPrepareEnvTask backupPreparaTask;
    protected List<RedeployBackup> backupList = new ArrayList<>();
    
    public RedeployRevertEnvTask(AbstractDeployMetaData metaData, RedeployPrepareEnvTask backupPreparaTask) {
        this.metaData = metaData;
        this.backupPreparaTask = backupPreparaTask;
        
        backupList = new ArrayList<>();
        for (IRedeployGroup<?> group: (List<IRedeployGroup<?>>) ((IDeployGroupMetaData) metaData).getGroupListForBackup()) {
            if (group.getBackup() != null && group.getBackup().getType()== RedeployBackup.BackupType.ONLINE) {
                backupList.add(group.getBackup());
            }
        }
    }

    @Override
    public String getTaskName() {
        return "集群维护环境还原";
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
        // An empty map means nothing was read, so there is nothing to restore.
        if (!this.backupPreparaTask.getParam().isEmpty()) {
            List<Connection> conns = getEnvConnection(metaData, metaData.getLeaderUrlList());
            for (Connection conn: conns) {
                Statement stmt = null;
                try {
                    // Each connection that prepare changed gets its values back.
                    stmt = conn.createStatement();

                    // A parameter is written back only when a non-empty value was recorded. The
                    // value is passed as the text that was read, unquoted.
                    String param = backupPreparaTask.getParamValue(INI.IniParam.ALTER_MODE_STATUS.name());
                    if (CStringUtil.isNotEmpty(param)) {
                        setParaValue(stmt, INI.IniParam.ALTER_MODE_STATUS.name(), param);
                    }

                    param = backupPreparaTask.getParamValue(INI.IniParam.BAK_USE_AP.name());
                    if (StringUtil.isNotEmpty(param)) {
                        setParaValue(stmt, INI.IniParam.BAK_USE_AP.name(), param);
                    }

                    // EXTERNAL_AP_PORT is restored only when AP is enabled, which matches the
                    // prepare task setting it only then. BAK_USE_AP is restored whenever it was
                    // recorded.
                    if (metaData.isBakUseAp()) {
                        param = backupPreparaTask.getParamValue(INI.IniParam.EXTERNAL_AP_PORT.name());
                        if (StringUtil.isNotEmpty(param)) {
                            setParaValue(stmt, INI.IniParam.EXTERNAL_AP_PORT.name(), param);
                        }
                    }
                } catch (Exception e) {
                    setData("WARNING", e.getMessage());
                    taskUpdated(e.getMessage());
                } finally {
                    MiscUtil.close(stmt);
                    MiscUtil.close(conn);
                }
            }
        }
        
        /* 停止DMAP进程 */
        if (metaData.isBakUseAp()) {
            Set<String> ipSet = new HashSet<>();
            for (RedeployBackup backup: backupList) {
                String outerIp = backup.getAgentOuterIP();
                if (ipSet.contains(outerIp)) {
                    continue;
                }
                int rmiPort = backup.getAgentPort();
                String cmdLine = new StringBuilder().append(backup.getBinPath())
                        .append(DMAgentClient.isWindows(outerIp, rmiPort)?"\\":"/")
                        .append("dmap AP_PORT=").append(metaData.getApPort())
                        .toString();
                step("停止DMAP进程("+outerIp+":"+metaData.getApPort()+")", 
                        () -> DMAgentClient.stopProcess(outerIp, rmiPort, cmdLine));
                ipSet.add(outerIp);
            }
        }
        return true;
    }
    
    /**
     * Same as the prepare task's writer, but its messages name a restore. A failure becomes a
     * warning, so the later parameters are still restored.
     */
    private void setParaValue(Statement stmt, String paraName, Object paraValue) {
        try {
            String sql = String.format("SP_SET_PARA_VALUE(1, '%s', %s);", paraName, paraValue);
            taskUpdated(String.format("还原修改参数%s: %s", paraName, sql));
            stmt.execute(sql);
        } catch (Exception e) {
            String message = String.format("还原修改参数%s失败!", paraName);
            setData("WARNING", message);
            taskUpdated(message);
        }
    }

}
