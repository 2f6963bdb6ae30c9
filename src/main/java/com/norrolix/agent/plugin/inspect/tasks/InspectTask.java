/*
 * Base class for inspection tasks. It loads the dm.jdbc driver class once, holds a task level and
 * a needRun flag, and offers helpers that build JDBC connections from a GatherDatabase and run
 * queries. Every query passes through getSqlPrefix, so each statement is sent with the same
 * leading hint comment.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.common.task.Task;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class InspectTask extends Task {

    static {
        try {
            // If the driver class is missing, the stack trace is printed and the class still
            // loads.
            Class.forName("dm.jdbc.driver.DmDriver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务类型
     *
     * @return
     */
    public int getTaskType() {
        return 0;
    }

    /**
     * 任务级别
     */
    private int taskLevel = 1;
    /**
     * 采集任务是否执行
     * false--不执行，但有站位等作用
     */
    private boolean needRun = true;


    public int getTaskLevel() {
        return taskLevel;
    }

    public void setTaskLevel(int taskLevel) {
        this.taskLevel = taskLevel;
    }


    public boolean isNeedRun() {
        return needRun;
    }

    public void setNeedRun(boolean needRun) {
        this.needRun = needRun;
    }

    public String getSqlPrefix() {
        // The prefix is joined straight onto the SQL with no separator. prepareStatement and both
        // Statement-based executeQuery overloads use it.
        return "/***DMAgent***//*+ enable_monitor(0) */";
    }

    /**
     * 获取连接
     *
     * @param db
     * @return
     * @throws SQLException
     */
    public Connection getConnection(GatherDatabase db) throws SQLException {
        return getConnection(db, "");
    }

    /**
     * 获取连接
     *
     * @param db
     * @param urlParams
     * @return
     * @throws SQLException
     */
    public Connection getConnection(GatherDatabase db, String urlParams) throws SQLException {
        return getConnection(db, urlParams, "", true);
    }


    public Connection getConnection(GatherDatabase db, String urlParams, String serviceName, boolean innerIp) throws SQLException {
        String url = db.getUrlForConn();
        if (StringUtil.isEmpty(url)) {
                url = "jdbc:dm://";
                if (StringUtil.isNotEmpty(serviceName)) {
                    url += serviceName;
                } else {
                    String ip = innerIp ? db.getHost() : db.getOuterIp();
                    url += ip + ":" + db.getPort();
                }
                boolean hasParams = false;
                if (StringUtil.isNotEmpty(urlParams)) {
                    // urlParams is trimmed, but connParams is appended exactly as stored.
                    url += "?" + StringUtil.trimToEmpty(urlParams);
                    hasParams = true;
                }
                if (StringUtil.isNotEmpty(db.getConnParams())) {
                    url += (hasParams ? "&" : "?") + db.getConnParams();
                    hasParams = true;
                }
        }
        Properties props = new Properties();
        // Properties rejects null values, so the user name and password must not be null.
        props.setProperty("user", db.getUserName());
        props.setProperty("password", db.getPassword());
        props.setProperty("appName", "Agent");

        if (!url.contains("doSwitch")) {
            url += url.contains("?") ? "&" : "?";
            url += "doSwitch=false";
        }
        return DriverManager.getConnection(url, props);
    }


    public PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
        return conn.prepareStatement(getSqlPrefix() + sql);
    }

    public ResultSet executeQuery(Statement stmt, String sql) throws SQLException {
        return executeQuery(stmt, sql, 0);
    }

    public ResultSet executeQuery(Statement stmt, String sql, int timeout) throws SQLException {
        // A timeout of 0 means no limit under JDBC, which is what the two-argument overloads pass.
        stmt.setQueryTimeout(timeout);
        return stmt.executeQuery(getSqlPrefix() + sql);
    }

    public ResultSet executeQuery(Connection conn, String sql) throws SQLException {
        return executeQuery(conn, sql, new ArrayList(), 0);
    }

    public ResultSet executeQuery(Connection conn, String sql, List<Object> paramList) throws SQLException {
        return executeQuery(conn, sql, paramList, 0);
    }

    public ResultSet executeQuery(Connection conn, String sql, List<Object> paramList, int timeout) throws SQLException {
        PreparedStatement pstmt = prepareStatement(conn, sql);
        try {
            pstmt.setQueryTimeout(timeout);
            // closeOnCompletion makes closing the returned ResultSet close the statement too, so
            // the caller owns only the ResultSet. Parameters are bound from index 1 in list order.
            pstmt.closeOnCompletion();
            int i = 0;
            for (Object obj : paramList) {
                i++;
                pstmt.setObject(i, obj);
            }
            return pstmt.executeQuery();
        } catch (SQLException | RuntimeException e) {
            // If binding or executing fails, the statement is closed here. Any close error is
            // attached as suppressed, and the original exception is rethrown.
            try {
                pstmt.close();
            } catch (SQLException closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
    }


}
