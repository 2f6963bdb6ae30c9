/*
 * Sets a database instance's OGUID and switches it to primary or standby over a JDBC connection.
 * doService opens a connection, calls modifyOguidAndMode and always closes it. When the instance's
 * ALTER_MODE_STATUS ini value is "0", the parameter is raised to 1 around the changes and put back
 * to 0 afterwards. Rollback does nothing, so the OGUID and mode set here remain after a later
 * failure.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;

public class DeployModifyOguidAndModeTask extends BaseDeployTask {


    protected String loginName;
    protected String loginPsw;

    private boolean isMpp = false;
    private String loginSslUrl;

    public DeployModifyOguidAndModeTask(DeployEp deployEp, String loginName, String loginPsw,
            String sslLoginUrl) {
        super(deployEp);
        this.loginName = loginName;
        this.loginPsw = loginPsw;
        this.loginSslUrl = sslLoginUrl;
    }

    protected String getDbName(DeployEp ep) {
        return ep.getInstName();
    }

    @Override
    public String getTaskName() {
        return "设置OGUID,修改数据库模式";
    }

    /**
     * Connection errors are swallowed and reported only as a null connection, which becomes an
     * exception naming the task's own endpoint. The flag is passed inverted to connectEp.
     */
    protected Connection testConnect(DeployEp ep, boolean flag) throws Throwable {
        Connection connection = null;

        try {
            connection =
                    connectEp(ep.getConnectHost(), String.valueOf(ep.getInstPort()), loginName,
                            loginPsw, !flag, isMpp, loginSslUrl, false);
        } catch (Exception e) {
        }

        if (connection == null) {
            throw new Exception(getDbName(deployEp) + "启动数据库失败!");
        }

        return connection;
    }

    protected void modifyOguidAndMode(Connection connection, DeployEp ep) throws Throwable {
        // Cast to String; the toggle applies only when the value is exactly "0". For example "0"
        // yields set to 1, run, set back to 0, while "1" or absent runs the statements directly.
        String alterModeStatus = (String) ep.getIniValueMap().get("ALTER_MODE_STATUS");
        if (StringUtil.isNotEmpty(alterModeStatus) && alterModeStatus.equals("0"))
            try {
                String execSql = "SP_SET_PARA_VALUE(1, 'ALTER_MODE_STATUS', 1);";
                taskUpdated("修改参数值:" + execSql);
                execSql(connection, execSql);
            } catch (Exception e) {
                // A failure to raise the parameter is logged, not thrown, so the OGUID and mode
                // statements still run.
                log.error("ALTER_MODE_STATUS =1 失败", e);
            }

        try {
            // The group's OGUID is concatenated directly into the procedure call text.
            String execSql = "SP_SET_OGUID(" + ep.getDeployGroup().getOguid() + ");";
            taskUpdated("设置OGUID: " + execSql);
            execSql(connection, execSql);

            execSql = ep.isPrimary() ? "ALTER DATABASE PRIMARY;" : "ALTER DATABASE STANDBY;";
            taskUpdated("设置为" + ep.getEpTypeStr() + ": " + execSql);
            execSql(connection, execSql);
        } finally {
            // Restores 0 even if setting the OGUID or mode threw; a restore failure is only
            // logged, so the original exception still propagates.
            if (StringUtil.isNotEmpty(alterModeStatus) && alterModeStatus.equals("0"))
                try {
                    String execSql = "SP_SET_PARA_VALUE(1, 'ALTER_MODE_STATUS', 0);";
                    execSql(connection, execSql);
                } catch (Exception e) {
                    log.error("ALTER_MODE_STATUS =0 失败", e);
                }
        }


    }

    @Override
    protected boolean doService() throws Throwable {
        Connection connection = null;
        try {
            connection = connectEp(deployEp.getConnectHost(), String.valueOf(deployEp.getInstPort()),
                    loginName, loginPsw, true, isMpp, loginSslUrl, false);

            modifyOguidAndMode(connection, deployEp);

        } finally {
            // Closes the connection even when modifyOguidAndMode throws.
            MiscUtil.close(connection);
        }
        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        return true;
    }
}
