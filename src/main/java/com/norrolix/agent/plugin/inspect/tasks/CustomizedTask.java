/*
 * Runs a caller-supplied list of SQL statements over one JDBC connection. Under this task's name
 * it stores one table for each statement that returned a result set. innerRun registers the
 * section's meta before querying, so when the queries fail and BaseGroupTask.doRun catches the
 * error, onFail finds that meta and marks it. Each table is a list of string arrays whose first
 * array holds the column names.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectReport;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CustomizedTask extends BaseGroupTask {

    private List<String> taskSqlList;

    public CustomizedTask(TaskMetaData metaData, String taskName, List<String> taskSqlList) {
        super(metaData, taskName);
        this.taskSqlList = taskSqlList;
    }

    @Override
    protected void innerRun() throws Exception {
        InspectReport.ContentMeta meta = new InspectReport.ContentMeta(taskName);
        meta.enable = true;
        // The meta goes into the map before the queries run; onFail looks it up and does nothing
        // when it is absent.
        content.customizedTaskContentMetaMap.put(taskName, meta);
        content.customizedTaskMap.put(taskName, this.getCustomizedTaskResult());
    }

    private List<List<String[]>> getCustomizedTaskResult() throws ClassNotFoundException, SQLException {
        InspectDatabase db = getMetaData().getDb();

        List<List<String[]>> ret = new ArrayList<>(taskSqlList.size());
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            // Loads the driver class by name before DriverManager opens the connection from the
            // database's URL, user name and password.
            Class.forName("dm.jdbc.driver.DmDriver");
            conn = DriverManager.getConnection(db.getUrlForConn(), db.getUserName(), db.getPassword());
            stmt = conn.createStatement();
            for (String taskSql : taskSqlList) {
                List<String[]> sqlResult = new LinkedList<>();
                // Statements that return an update count instead of a result set are skipped, so
                // ret can hold fewer entries than taskSqlList and later positions shift; for three
                // statements where the second is an update, ret has two tables.
                if (!stmt.execute(taskSql)) {
                    continue;
                }
                rs = stmt.getResultSet();
                int columnCount = rs.getMetaData().getColumnCount();
                String[] columnNames = new String[columnCount];
                // JDBC columns are 1-based, hence i + 1 against the 0-based array.
                for (int i = 0; i < columnCount; i++) {
                    columnNames[i] = rs.getMetaData().getColumnName(i + 1);
                }
                sqlResult.add(columnNames);
                while (rs.next()) {
                    String[] row = new String[columnCount];
                    for (int i = 0; i < columnCount; i++) {
                        row[i] = rs.getString(i + 1);
                    }
                    sqlResult.add(row);
                }
                ret.add(sqlResult);
                // Closed after each statement; the finally block closes the last one again along
                // with the statement and connection, including when a query throws midway.
                rs.close();
            }
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
            MiscUtil.close(conn);
        }
        return ret;
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        InspectReport.ContentMeta meta = content.customizedTaskContentMetaMap.get(taskName);
        if (meta != null) {
            meta.unsupport = unsupport;
            meta.error = true;
            meta.errorMsg = e.getMessage();
        }
    }
}
