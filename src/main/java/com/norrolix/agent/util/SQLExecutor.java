/*
 * Runs SQL text over a JDBC connection supplied by the caller and turns the final result into a
 * list of SQLRow maps. executeSqls feeds each statement to executeSql in order and keeps only the
 * last statement's output. executeSql creates and closes its own Statement, picks one result set
 * or update count, and hands it to wrapResult. wrapResult builds one SQLRow per row, or a single
 * row holding the affected-row count. Neither public method closes the connection, so its owner
 * must close it.
 */
package com.norrolix.agent.util;

import com.norrolix.agent.shared.SQLRow;
import com.norrolix.common.util.JdbcUtil;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 简化版的SQL执行工具类
 */
public class SQLExecutor {

    /**
     * 执行多条sql并返回执行结果，当上一条sql出错时会中断当前及之后的sql执行
     *
     * @param connection 需要执行的连接
     * @param sqls       sql列表
     * @param timeout    超时时间
     * @return 执行结果
     */
    public static List<SQLRow> executeSqls(Connection connection, List<String> sqls, int timeout) throws SQLException {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (sqls == null || sqls.size() == 0) {
            return null;
        }
        List<SQLRow> result = null;
        // Statements run one by one on the same connection, and each result replaces the previous
        // one. With two queries, for example, the first one's rows are dropped. If a statement
        // throws SQLException, the exception propagates and the later statements are not run.
        for (String sql : sqls) {
            result = executeSql(connection, sql, timeout);
        }
        return result;
    }

    /**
     * 执行一条sql，存在多个结果时返回最后一个结果（包括查询/非查询结果）
     *
     * @param connection    需要执行的连接
     * @param sql           sql
     * @param timeout       超时时间
     * @return 执行结果
     */
    public static List<SQLRow> executeSql(Connection connection, String sql, int timeout) throws SQLException {
        List<SQLRow> result = null;
        Statement stmt = null;
        try {
            stmt = connection.createStatement();
            // Per JDBC the timeout is in seconds, and 0 means no limit.
            stmt.setQueryTimeout(timeout);
            stmt.execute(sql);
            ResultSet rs = stmt.getResultSet();
            int updateCount = stmt.getUpdateCount();
            // While the next result is a result set, rs moves to it. getMoreResults returns false
            // at an update count or when no results remain, which ends the loop.
            // KEEP_CURRENT_RESULT leaves earlier result sets open when advancing.
            while (stmt.getMoreResults(Statement.KEEP_CURRENT_RESULT)) {
                rs = stmt.getResultSet();
            }
            // The update count is read before the loop advances. It is reported only when
            // no result set was produced at all.
            result = wrapResult(rs, updateCount);
            // Only the result set held in rs is closed here; the Statement is closed in finally
            // even when execution or wrapping throws.
            MiscUtil.close(rs);
            return result;
        } finally {
            MiscUtil.close(stmt);
        }
    }

    /**
     * 结果封装
     *
     * @param rs        查询结果
     * @param effectRow 影响行数
     * @return 执行结果
     */
    private static List<SQLRow> wrapResult(ResultSet rs, int effectRow) throws SQLException {
        List<SQLRow> result = new ArrayList<SQLRow>(16);
        SQLRow row = new SQLRow();
        // 更新类
        if (rs == null) {
            // For a non-query the list holds one row under the key effect_rows; an UPDATE touching
            // 3 rows gives effect_rows = 3.0.
            row.putNumeric("effect_rows", (double) effectRow);
            result.add(row);
            return result;
        }
        // 查询类
        ResultSetMetaData rsmd = rs.getMetaData();
        // A query that returns no rows yields an empty list, not null.
        while (rs.next()) {
            row = new SQLRow();
            for (int i = 0; i < rsmd.getColumnCount(); i++) {
                // Each key is prefixed with the zero-padded column index, so columns with the same
                // name stay distinct and keys sort by position. For example, index 1 named NAME
                // becomes 0001-NAME.
                String columnName = String.format("%04d", i) + "-" + rsmd.getColumnName(i + 1);
                if (JdbcUtil.isNumeric(rsmd.getColumnType(i + 1))) {
                    // Per JDBC getDouble returns 0 for SQL NULL, so null numeric values become
                    // 0.0.
                    row.putNumeric(columnName, rs.getDouble(i + 1));
                } else if (JdbcUtil.isTime(rsmd.getColumnType(i + 1))) {
                    Timestamp timestamp = rs.getTimestamp(i + 1);
                    // A null time value is stored as 0 epoch milliseconds.
                    row.putTime(columnName, timestamp == null ? 0L : timestamp.getTime());
                } else {
                    row.putString(columnName, rs.getString(i + 1));
                }
            }
            result.add(row);
        }
        return result;
    }

    /**
     * Manual check that runs two queries, prints the rows of the second one and calls each SQLRow
     * accessor on them; a timeout of 0 sets no query limit.
     */
    public static void main(String[] args) throws Exception {
        Class.forName("dm.jdbc.driver.DmDriver");
        Connection connection = DriverManager.getConnection("jdbc:dm://localhost:5236", "SYSDBA", "SYSDBA");
        List<SQLRow> sqlRows = SQLExecutor.executeSqls(connection, Arrays.asList("select 1 id, 2 name;"
                                                                                    , "select top 3 name, id, crtdate from sysobjects")
                                                        , 0);
        System.out.println(sqlRows);
        for (SQLRow row : sqlRows) {
            System.out.println(row.getNumeric("ID"));
            System.out.println(row.getTime("CRTDATE"));
            System.out.println(row.getString("NAME"));
            System.out.println(row.allFields());
            System.out.println(row.numericFields());
            System.out.println(row.numericValues());
            System.out.println(row.timeFields());
            System.out.println(row.timeValues());
            System.out.println(row.stringFields());
            System.out.println(row.getObject("ID"));
            System.out.println(row.getObject("CRTDATE"));
            System.out.println(row.getObject("NAME"));
        }
    }
}
