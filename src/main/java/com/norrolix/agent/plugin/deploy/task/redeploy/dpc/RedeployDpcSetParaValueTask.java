/*
 * Changes one database ini parameter at runtime by calling SP_SET_PARA_VALUE over a JDBC
 * connection built from spUrl. The task has no mainframe. Its rollback changes nothing and reports
 * success.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RedeployDpcSetParaValueTask extends BaseRedeployTask {

    protected DeployDbUrl spUrl;
    protected String paraName;
    protected String paraValue;

    public RedeployDpcSetParaValueTask(DeployDbUrl spUrl, String paraName, String paraValue) {
        // The cast picks the mainframe overload of the base constructor.
        super((DeployMainframe)null);
        this.spUrl = spUrl;
        this.paraName = paraName;
        this.paraValue = paraValue;
    }

    @Override
    public String getTaskName() {
        return "动态修改ini: " + paraName + "=" + paraValue;
    }

    protected boolean doService() throws Throwable {
        Connection conn = null;
        Statement stmt = null;
        try {
            conn = getConnection(spUrl);
            stmt = conn.createStatement();
            // paraValue is inserted without quotes, so it must already be a SQL literal: paraName
            // BUF and paraValue 100 give SP_SET_PARA_VALUE(1, 'BUF', 100).
            String sql = String.format("SP_SET_PARA_VALUE(1, '%s', %s)", paraName, paraValue);

            stmt.execute(sql);
            return true;
        } finally {
            MiscUtil.close(stmt);
            MiscUtil.close(conn);
        }
    }

    protected boolean rollbackService() throws Throwable {
        return true;
    }

    /**
     * Reads the current value through SF_GET_PARA_VALUE, returning the first column of the first
     * row, or null when no row comes back; it closes only the result set and leaves the statement
     * to the caller.
     */
    private String getValueInDb(Statement stmt) throws SQLException {
        ResultSet rs = null;
        try {
            String sql = String.format("SELECT SF_GET_PARA_VALUE(1, '%s')", paraName);

            rs = stmt.executeQuery(sql);
            String valueInDb = null;
            if (rs.next()) {
                valueInDb = rs.getString(1);
            }
            return valueInDb;
        } finally {
            MiscUtil.close(rs);
        }
    }
}
