/*
 * Before cluster maintenance, this task reads the current values of a few server parameters from
 * each leader connection, records them, and sets the values the maintenance needs. It then starts
 * one external backup process per distinct agent host when online backups use it. The constructor
 * keeps only ONLINE backups, and a non-empty list is what turns on the backup-parameter branch.
 * The recorded map is read by the revert task through getParam and getParamValue, so doService
 * must run before the revert reads it. Each leader is handled on its own, and failures become
 * warnings rather than failing the task.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy;

import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployRaftMetaData;
import com.norrolix.agent.plugin.deploy.model.IDeployGroupMetaData;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RedeployPrepareEnvTask extends BaseRedeployTask {

    private AbstractDeployMetaData metaData;

    /**
     * Original values read from the cluster, keyed by parameter enum name. It stays empty when
     * neither condition holds or every query fails. A later leader overwrites an earlier leader's
     * entry for the same key.
     */
    private Map<String, String> param = new HashMap<>();
    
    protected List<RedeployBackup> backupList = new ArrayList<>();

    public RedeployPrepareEnvTask(AbstractDeployMetaData metaData) {
        this.metaData = metaData;

        backupList = new ArrayList<>();
        // The cast assumes metaData implements IDeployGroupMetaData; otherwise the constructor
        // throws ClassCastException. Groups with no backup or a non-ONLINE backup are skipped.
        for (IRedeployGroup<?> group: (List<IRedeployGroup<?>>) ((IDeployGroupMetaData) metaData).getGroupListForBackup()) {
            if (group.getBackup() != null && group.getBackup().getType()== RedeployBackup.BackupType.ONLINE) {
                backupList.add(group.getBackup());
            }
        }
    }

    @Override
    public String getTaskName() {
        return "集群维护环境准备";
    }

    @Override
    public boolean isRunOnRetry() {
        return true;
    }

    @Override
    protected boolean doService() throws Throwable {
        // True when a raft group upgrades or degrades (checked only for DeployRaftMetaData), or
        // when any deploy group does a DW adjustment or standby switch.
        boolean alterModeStatus = (metaData instanceof DeployRaftMetaData && 
                MiscUtil.existObj(((DeployRaftMetaData)metaData).getDeployGroupList(), 
                        raft -> ((DeployRaft) raft).isAnyOperation(IRedeployGroup.GroupOperation.RAFT_UPGRADE, IRedeployGroup.GroupOperation.RAFT_DEGRADE))) || 
                MiscUtil.existObj(((IDeployGroupMetaData)metaData).getDeployGroupList(), 
                        group -> ((IRedeployGroup<?>)group).isAnyOperation(IRedeployGroup.GroupOperation.DW_ADJUST, IRedeployGroup.GroupOperation.DW_STANDBY_SWITCH));
        boolean bakUseAp = (MiscUtil.isNotEmpty(backupList));
        // Nothing needs changing, so the task succeeds without opening any connection.
        if (!alterModeStatus && !bakUseAp) {
            return true;
        }
        // One query selects only the needed parameters, and the closing "1 from DUAL" absorbs the
        // trailing comma. With only bakUseAp set, the SQL is SELECT TOP 1 SF_GET_PARA_VALUE(2,
        // 'BAK_USE_AP') as BAK_USE_AP, SF_GET_PARA_VALUE(2, 'EXTERNAL_AP_PORT') as
        // EXTERNAL_AP_PORT,1 from DUAL.
        StringBuilder sb = new StringBuilder("SELECT TOP 1 ");
        if (alterModeStatus) {
            sb.append("SF_GET_PARA_VALUE(2, 'ALTER_MODE_STATUS') as ALTER_MODE_STATUS,");
        }
        if (bakUseAp) {
            sb.append("SF_GET_PARA_VALUE(2, 'BAK_USE_AP') as BAK_USE_AP, SF_GET_PARA_VALUE(2, 'EXTERNAL_AP_PORT') as EXTERNAL_AP_PORT,");
        }
        sb.append("1 from DUAL");
        String sql = sb.toString();
        
        List<Connection> conns = getEnvConnection(metaData, metaData.getLeaderUrlList());
        // Having no connection is only a warning; the task carries on.
        if (MiscUtil.isEmpty(conns)) {
            setData("WARNING", "没有可用的连接!"); /* 警告继续 */
        }
        
        for (Connection conn : conns) {
            Statement stmt = null;
            try {
                stmt = conn.createStatement();
                ResultSet rs = null;
                try {
                    taskUpdated("查询集群当前配置参数:"+sql);
                    rs = stmt.executeQuery(sql);
                    
                    // Only the first row is read. If there is no row, param keeps what it held
                    // before (null or an earlier leader's value), so the comparisons below can
                    // still lead to writes.
                    if (rs.next()) {
                        if (alterModeStatus) {
                            param.put(INI.IniParam.ALTER_MODE_STATUS.name(), rs.getString("ALTER_MODE_STATUS"));
                        }
                        if (bakUseAp) {
                            param.put(INI.IniParam.BAK_USE_AP.name(), rs.getString("BAK_USE_AP"));
                            param.put(INI.IniParam.EXTERNAL_AP_PORT.name(), rs.getString("EXTERNAL_AP_PORT"));
                        }
                        taskUpdated("集群当前配置参数为:" + StringUtil.convertMapToStr(param, ","));
                    }
                    
                } catch (Exception e) {
                    // A failed query only warns, and the updates below are skipped for this
                    // leader, so no value is changed without its original having been read.
                    String message = "查询参数失败!";
                    setData("WARNING", message);/* 警告继续 */
                    taskUpdated(message);
                    continue;
                } finally {
                    MiscUtil.close(rs);
                }

                // Writes 1 only when the recorded value is not already the string "1".
                if (alterModeStatus && !StringUtil.equals(param.get(INI.IniParam.ALTER_MODE_STATUS.name()), String.valueOf(1))) {
                    /* 将ALTER_MODE_STATUS设置为1 */
                    setParaValue(stmt, INI.IniParam.ALTER_MODE_STATUS.name(), 1);
                }
                if (bakUseAp) {
                    // The target is 1 when backups use AP and 2 otherwise, compared as text. For
                    // example, a read value of "2" with isBakUseAp() true leads to a write of 1.
                    if (!StringUtil.equals(param.get(INI.IniParam.BAK_USE_AP.name()), metaData.isBakUseAp()?"1":"2")) {
                        setParaValue(stmt, INI.IniParam.BAK_USE_AP.name(), metaData.isBakUseAp()?1:2);
                    }
                    if (metaData.isBakUseAp()) {
                        // The port is written whenever AP is enabled, with no comparison against
                        // the value read.
                        setParaValue(stmt, INI.IniParam.EXTERNAL_AP_PORT.name(), metaData.getApPort());
                    }
                }
            } catch (Exception e) {
                setData("WARNING", e.getMessage()); /* 警告继续 */
                taskUpdated(e.getMessage());
            } finally {
                // Each leader's statement and connection are closed here. The revert task opens
                // its own connections.
                MiscUtil.close(stmt);
                MiscUtil.close(conn);
            }
        }
        
        /* 启动DMAP进程 */
        if (bakUseAp && metaData.isBakUseAp()) {
            // ipSet gives one start per outer IP even when several backups share a host. An IP is
            // added only after its step returns. The command uses the backup's bin path and a
            // separator chosen by the remote OS, for example /opt/bin/dmap AP_PORT=4236 for bin
            // path /opt/bin and port 4236.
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
                step("启动DMAP进程("+outerIp+":"+metaData.getApPort()+")", 
                        () -> DMAgentClient.startProcessWithCheck(outerIp, rmiPort, cmdLine, true, null));
                ipSet.add(outerIp);
            }
        }
        
        return true;
    }

    /**
     * Returns null for a parameter that was never read.
     */
    public String getParamValue(String paramName) {
        return param.get(paramName);
    }

    public Map<String, String> getParam() {
        return param;
    }

    /**
     * The value is inserted unquoted through %s, so numbers and numeric strings fit as written. A
     * failure is turned into a warning and never thrown, so the later parameters are still tried.
     */
    private void setParaValue(Statement stmt, String paraName, Object paraValue) {
        try {
            String sql = String.format("SP_SET_PARA_VALUE(1, '%s', %s);", paraName, paraValue);
            taskUpdated(String.format("修改参数%s: %s", paraName, sql));
            stmt.execute(sql);
        } catch (Exception e) {
            String message = String.format("修改参数%s失败!", paraName);
            setData("WARNING", message);
            taskUpdated(message);
        }
    }

}
