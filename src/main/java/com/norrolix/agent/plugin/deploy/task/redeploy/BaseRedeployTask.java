/*
 * Shared helpers for redeploy tasks. They start and stop database instances through the remote
 * agent, open JDBC connections to an environment, parse names out of ini-style text read by a file
 * service, build monitor configuration text for a group, and run work while the database is
 * mounted. Subclasses call startEp and closeEp from their doService, and closeEp keeps polling the
 * agent until the instance is really gone. The caller owns the connections returned by
 * getEnvConnection and must close them, since nothing here closes a successful one.
 * alterMountExecute needs an open connection and always tries to leave the database open again.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy;

import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployGroup;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseRedeployTask extends BaseDeployTask {

    public BaseRedeployTask() {
        super();
    }

    /**
     * Stores the host in the inherited mainframe field, which subclasses such as
     * RedeployDeleteEpDataFileTask read in doService to reach the remote agent.
     */
    public BaseRedeployTask(DeployMainframe mainframe) {
        super();
        this.mainframe = mainframe;
    }

    /**
     * Final and always reports success without undoing anything, so no redeploy subclass can add
     * its own rollback step here.
     */
    protected final boolean rollbackService() throws Throwable {
        return true;
    }

    /**
     * 启动Ep
     *
     * @param deployEp
     * @throws Throwable
     */
    protected void startEp(BaseDeployEp deployEp) throws Throwable {
        // A non-empty start command means the instance runs as a plain process and is launched by
        // that command line; otherwise it is started as an OS service by name. Both calls go to
        // the agent at the host's outer IP and RMI port.
        step("启动实例...", () -> {
            DeployMainframe mf = deployEp.getDeployMainframe();
            if (StringUtil.isNotEmpty(deployEp.getStartCmd())) {
                DMAgentClient.startProcessWithCheck(mf.getOuterIp(), mf.getRmiPort(), deployEp.getStartCmd(), true, null);
            } else {
                DMAgentClient.startServiceWithCheck(mf.getOuterIp(), mf.getRmiPort(), deployEp.getServiceName(), true);
            }
        });
    }

    /**
     * 关闭Ep
     *
     * @param deployEp
     * @param connection
     * @param kill
     * @throws Throwable
     */
    protected void closeEp(BaseDeployEp deployEp, Connection connection, boolean kill) throws Throwable {
        // Computed once, outside the step, so that the shutdown branch, the polling messages and
        // the liveness check all agree on whether this is a process or a service.
        boolean process = StringUtil.isNotEmpty(deployEp.getStartCmd());
        step("关闭实例...", () -> {
            // With kill false the instance is shut down by SQL on the given connection, so that
            // connection must be open. With kill true the connection is ignored and may be null,
            // which is what RedeployEpStartStopTask passes.
            if (!kill) {  // abort
                String sql = getShutdownSql();
                logInfo(new StringBuilder().append(deployEp.getOuterIp()).append("执行sql:").append(sql).toString());
                execSql(connection, sql);
            } else {    // kill
                if (process) {
                    DMAgentClient.stopProcess(deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort(), deployEp.getStartCmd());
                } else {
                    DMAgentClient.stopRemoteService(deployEp.getDeployMainframe().getOuterIp(), deployEp.getDeployMainframe().getRmiPort(), deployEp.getServiceName());
                }
            }
            // 检测实例是否真正关闭	
            int time = 0;
            String msg1 = new StringBuilder().append("检测").append(deployEp.getDisplayName(false, true, true, true)).append(process ? "进程" : "服务").append("是否存在...").toString();
            String msg2 = new StringBuilder().append(deployEp.getDisplayName(false, true, true, true)).append(process ? "进程" : "服务").append("存在,等待5s后重新检测...").toString();
            // Sleeps 5 s before every check, including the first, so even an instant shutdown
            // costs one wait. A check that still sees the instance throws, the catch reports msg2
            // and adds 5000 ms to time, and once time passes MAX_WAIT_TIME the last failure is
            // rethrown out of the step. Time counts only the sleeps, not how long each remote
            // check takes.
            while (true) {
                try {
                    sleep(5000);
                    step(msg1, () -> {
                        if (process) {
                            if (DMAgentClient.isRunning(deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort(), deployEp.getStartCmd())) {
                                throw new Exception("关闭实例失败!");
                            }
                        } else {
                            if (DMAgentClient.isServiceRunning(deployEp.getOuterIp(), deployEp.getDeployMainframe().getRmiPort(), deployEp.getServiceName())) {
                                throw new Exception("关闭实例失败!");
                            }
                        }
                    });
                    // Reached only when the check threw nothing, meaning the agent reports the
                    // process or service as gone.
                    break;
                } catch (Throwable e) {
                    taskUpdated(msg2);
                    time += 5000;
                    if (time > MAX_WAIT_TIME) {
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * Overridable hook, used only by the non-kill branch of closeEp.
     */
    protected String getShutdownSql() {
        return "shutdown abort;";
    }

    /**
     * 获取环境连接
     *
     * @param metaData
     * @param dbUrlList
     * @return
     */
    protected List<Connection> getEnvConnection(AbstractDeployMetaData metaData, List<DeployDbUrl> dbUrlList) {
        // Non-DW metadata gets only the primary connection. If that fails, the error message is
        // reported and an empty list is returned instead of throwing.
        if (!metaData.isDw()) {
            try {
                return Collections.singletonList(getPrimaryConnection(dbUrlList));
            } catch (Exception e) {
                taskUpdated(e.getMessage());
                return Collections.emptyList();
            }
        }
        List<Connection> conns = new ArrayList<>(dbUrlList.size());
        for (DeployDbUrl dbUrl : dbUrlList) {
            Connection conn = null;
            try {
                taskUpdated(new StringBuilder().append("连接").append(dbUrl.getDisplayName()).toString());
                // Loads the DM JDBC driver class by name before each connect, so DriverManager can
                // resolve the URL.
                Class.forName("dm.jdbc.driver.DmDriver");
                conn = DriverManager.getConnection(dbUrl.getDbUrl());
                conns.add(conn);
            } catch (Exception e) {
                taskUpdated("连接失败!");
                MiscUtil.close(conn);
            }
        }
        return conns;
    }

    /**
     * Collects every section header, so a trimmed line such as '[ GRP1 ]' yields 'GRP1'. '#'
     * comments are not stripped here, and the HashSet drops duplicates.
     */
    protected Set<String> readNodeNameSet(IFileService fileService, String filePath) throws Exception {
        Set<String> set = new HashSet<>(4);
        String text = fileService.readText(filePath);
        BufferedReader reader = new BufferedReader(new StringReader(text));
        String line = null;
        while ((line = reader.readLine()) != null) {
            line = StringUtil.trimToEmpty(line);
            if (line.startsWith("[") && line.endsWith("]")) {
                set.add(StringUtil.trimToEmpty(line.substring(1, line.length() - 1)));
            }
        }
        return set;
    }

    protected Set<String> readInstNameSet(IFileService fileService, String filePath, String key) throws Exception {
        Set<String> set = new HashSet<>(4);
        String text = fileService.readText(filePath);
        BufferedReader reader = new BufferedReader(new StringReader(text));
        String line = null;
        while ((line = reader.readLine()) != null) {
            line = StringUtil.trimToEmpty(line);
            // Drops everything from the first '#', so 'INST_NAME = DM1 # main' becomes 'INST_NAME
            // = DM1 '.
            if (line.indexOf('#') != -1) {
                line = line.substring(0, line.indexOf('#'));
            }
            // Splits on the first '=' only, so a value that itself contains '=' stays whole. Lines
            // without '=' are skipped.
            String[] kv = line.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            // The line's key is upper-cased, but key is compared exactly as given, so callers must
            // pass it in upper case. For example, 'inst_name=DM1' matches 'INST_NAME' and adds
            // 'DM1'.
            if (kv[0].trim().toUpperCase().equals(key)) {
                set.add(StringUtil.trimToEmpty(kv[1]));
            }
        }
        return set;
    }

    /**
     * Builds the monitor ini text in this order: a confirm flag set to 0, then a section named
     * after the group holding its OGUID, then one MON_DW_IP line per existing server in the form
     * outerIp:malDwPort.
     */
    protected String getMonitorIni(DeployGroup group) {
        LineBuilder lb = new LineBuilder();
        lb.append(INI.IniParam.MON_DW_CONFIRM.name()).append('=').appendLine(0);
        lb.append('[').append(group.getGroupName()).appendLine(']');
        lb.append(INI.IniParam.MON_INST_OGUID.name()).append('=').appendLine(group.getOguid());
        for (DeployEp ep : group.getExistDmServerList(false)) {
            // A DSC virtual entry puts all its inner servers on a single MON_DW_IP line joined by
            // '/', e.g. ipA:portA/ipB:portB. deleteLastChar drops the '/' left after the last
            // entry.
            if (ep instanceof DeployDscVirtualEp) {
                lb.append(INI.IniParam.MON_DW_IP.name()).append('=');
                for (DeployEp innerEp : ((DeployDscVirtualEp) ep).getExistDmServerList()) {
                    lb.append(innerEp.getOuterIp()).append(':').append(innerEp.getMalDwPort()).append('/');
                }
                lb.deleteLastChar();
                lb.appendLine();
            } else {
                lb.append(INI.IniParam.MON_DW_IP.name()).append('=').append(ep.getOuterIp()).append(':').appendLine(ep.getMalDwPort());
            }
        }
        return lb.toString();
    }

    /**
     * Callbacks for work that may throw checked exceptions, passed as lambdas; alterMountExecute
     * takes a ConnFunction.
     */
    @FunctionalInterface
    public interface StmtFunction {
        void exec(Statement stmt) throws Exception;
    }

    @FunctionalInterface
    public interface ConnFunction {
        void exec(Connection conn) throws Exception;
    }

    /**
     * 将数据库切换到MOUNT状态后执行给定操作，结束后强制OPEN
     *
     * @param conn
     * @param function
     * @throws Exception
     */
    protected void alterMountExecute(Connection conn, ConnFunction function) throws Exception {
        // The order matters: mount first, then run the callback, then reopen in finally so the
        // database is forced open again even when the callback fails. An exception thrown by the
        // reopen replaces any exception from the callback.
        try {
            try {
                execSql(conn, "ALTER DATABASE MOUNT;");
            } catch (Exception e) {
                // Only error code -510 is tolerated, and it is reported as the instance already
                // being mounted. Any other failure skips the callback and goes straight to the
                // reopen.
                if (e instanceof SQLException && ((SQLException) e).getErrorCode() == -510) {
                    taskUpdated("实例已是MOUNT状态");
                } else {
                    throw e;
                }
            }
            function.exec(conn);
        } finally {
            try {
                execSql(conn, "ALTER DATABASE OPEN FORCE;");
            } catch (Exception e) {
                // In the same way, only -514 is taken to mean the database is already open; any
                // other reopen failure propagates.
                if (e instanceof SQLException && ((SQLException) e).getErrorCode() == -514) {
                    taskUpdated("实例已是OPEN状态");
                } else {
                    throw e;
                }
            }
        }
    }

}
