/*
 * Static JDBC helpers for the index optimizer that query the database's system catalog tables and
 * history views. Every statement is prefixed with the same comment-and-hint string. Each method
 * closes its ResultSet and PreparedStatement in finally but leaves the connection open for the
 * caller to close. getSqlList supplies the statements to check, getAdviceInfos runs EXPLAIN FOR on
 * one statement and collects its advice text, getIndexsByTableName describes a table's existing
 * indexes, and the update methods call statistics-initialization procedures. No method keeps state
 * between calls.
 */
package com.norrolix.agent.plugin.indexoptimize;

import com.norrolix.agent.plugin.indexoptimize.model.DependObject;
import com.norrolix.agent.plugin.indexoptimize.model.Table;
import com.norrolix.common.sql.util.SQLUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IndexOptimizeService {
    /**
     * Finds an object by name inside a schema by joining sysobjects to itself. The subquery
     * selects the rows named schemaName, and these are matched on tv.schid. schemaName binds the
     * first placeholder and objName the second. Only the first row is used, and null is returned
     * when no row matches.
     */
    public static DependObject getObject(Connection connection, String schemaName, String objName) throws SQLException {
        StringBuilder sql = new StringBuilder(64);
        sql.append("select tv.name, tv.id, tv.subtype$, sch.name, sch.id, sch.type$");
        sql.append(" from sysobjects tv");
        sql.append(" inner join ( select * from sysobjects where name = ?) sch");
        sql.append(" on tv.schid = sch.id");
        sql.append(" where tv.name = ?;");

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = connection
                    .prepareStatement(new StringBuilder("/***DMAgent***//*+ enable_monitor(0) */").append(sql).toString());
            pstmt.setString(1, schemaName);
            pstmt.setString(2, objName);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                DependObject dependObject = new DependObject();
                // The counter reads columns in select order: tv.name, tv.id, tv.subtype$ (stored
                // as the type), sch.name and sch.id.
                int index = 1;
                dependObject.setName(rs.getString(index++));
                dependObject.setId(rs.getString(index++));
                dependObject.setType(rs.getString(index++));
                dependObject.setSchName(rs.getString(index++));
                dependObject.setSchId(rs.getString(index++));
                return dependObject;
            } else {
                return null;
            }
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
        }
    }

    /**
     * Lists the objects the given object depends on. Rows of sysdependencies whose id equals objId
     * are left-joined to the referenced object, its schema (skipped when schid is 0) and its text.
     * objId is written straight into the query as a numeric literal.
     */
    public static List<DependObject> getDependToObjectList(Connection connection, String objId) throws SQLException {
        List<DependObject> dependList = new ArrayList<>();

        String sql = new StringBuilder(
                "select dobjs.refed_type$, objs.id, objs.name, sobjs.id sch_id, sobjs.name sch_name, texts.txt\r\n")
                        .append("from\r\n").append("(select * from sysdependencies where id = ").append(objId)
                        .append(") dobjs \r\n").append("left join sysobjects objs on dobjs.refed_id = objs.id\r\n")
                        .append("left join sysobjects sobjs on objs.schid = sobjs.id and objs.schid != 0\r\n")
                        .append("left join systexts texts on objs.id = texts.id;")
                        .toString();

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = connection.prepareStatement(
                    new StringBuilder("/***DMAgent***//*+ enable_monitor(0) */").append(sql).toString());
            rs = pstmt.executeQuery();
            while (rs.next()) {
                DependObject dobj = new DependObject();
                dobj.setType(rs.getString(1));
                dobj.setId(rs.getString(2));
                dobj.setName(rs.getString(3));
                dobj.setSchId(rs.getString(4));
                dobj.setSchName(rs.getString(5));

                // 类型的表现是 CLASS， 并不是 TYPE
                if (StringUtil.equals(dobj.getType(), "CLASS")) {
                    String ddl = rs.getString(6);
                    if (SQLUtil.classIsType(ddl)) {
                        dobj.setType("TYPE");
                    }
                }

                // The left join yields a null id when the referenced object has no sysobjects row;
                // such rows are dropped.
                if (dobj.getId() != null) {
                    dependList.add(dobj);
                }
            }
            return dependList;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
        }
    }

    /**
     * 更新数据库级统计信息
     * 
     * @param connection
     * @throws SQLException
     */
    public static void updateDatabaseStatistic(Connection connection) throws SQLException {
        // Calls SP_DB_STAT_INIT with no arguments as a single update statement.
        StringBuilder sql = new StringBuilder(64);
        sql.append("call SP_DB_STAT_INIT();");

        PreparedStatement pstmt = null;
        try {
            pstmt = connection
                    .prepareStatement(new StringBuilder("/***DMAgent***//*+ enable_monitor(0) */").append(sql).toString());
            pstmt.executeUpdate();
        } finally {
            MiscUtil.close(pstmt);
        }
    }

    /**
     * 更新表级统计信息
     * 
     * @param connection
     * @param table
     * @param updateTable
     * @param updateIndex
     * @param updateColumn
     * @throws SQLException
     */
    public static void updateTableStatistic(Connection connection, Table table, boolean updateTable,
            boolean updateIndex, boolean updateColumn) throws SQLException {

        // Builds up to three procedure calls in a fixed order: table, index, then column. Names
        // pass through processSingleQuoteOfName because they sit inside quoted literals. For
        // example, schema S, table ORDERS and only updateIndex give "call
        // SP_TAB_INDEX_STAT_INIT('S','ORDERS');". With all flags false, nothing is executed.
        List<String> sqlList = new ArrayList<String>();
        if (updateTable) {
            StringBuilder sql = new StringBuilder();
            sql.append("call SP_TAB_STAT_INIT('");
            sql.append(SQLUtil.processSingleQuoteOfName(table.getSchema().getName()));
            sql.append("','");
            sql.append(SQLUtil.processSingleQuoteOfName(table.getName()));
            sql.append("');");
            sqlList.add(sql.toString());
        }
        
        if (updateIndex) {
            StringBuilder sql = new StringBuilder();
            sql.append("call SP_TAB_INDEX_STAT_INIT('");
            sql.append(SQLUtil.processSingleQuoteOfName(table.getSchema().getName()));
            sql.append("','");
            sql.append(SQLUtil.processSingleQuoteOfName(table.getName()));
            sql.append("');");
            sqlList.add(sql.toString());
        }
        
        if (updateColumn) {
            StringBuilder sql = new StringBuilder();
            sql.append("call SP_TAB_COL_STAT_INIT('");
            sql.append(SQLUtil.processSingleQuoteOfName(table.getSchema().getName()));
            sql.append("','");
            sql.append(SQLUtil.processSingleQuoteOfName(table.getName()));
            sql.append("');");
            sqlList.add(sql.toString());
        }

        PreparedStatement pstmt = null;
        try {
        	// Each call is prepared, run and closed in turn. pstmt is reset to null so that
        	// finally only closes a statement left open by a failing call. Once a call fails, the
        	// remaining calls are not run.
        	for (String sql : sqlList) {
        		pstmt = connection
                        .prepareStatement(new StringBuilder("/***DMAgent***//*+ enable_monitor(0) */").append(sql).toString());
                pstmt.executeUpdate();
                MiscUtil.close(pstmt);
                pstmt = null;
        	}
        } finally {
            MiscUtil.close(pstmt);
        }
    }

    public static List<String> getAdviceInfos(Connection connection, String sql) throws SQLException {
        List<String> adviceInfoList = new ArrayList<>();

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // The caller's statement is appended after EXPLAIN FOR, so the text must be a single
            // statement that the database can explain.
            pstmt = connection.prepareStatement(
                    new StringBuilder("/***DMAgent***//*+ enable_monitor(0) */").append("EXPLAIN FOR ").append(sql).toString());
            rs = pstmt.executeQuery();

            while (rs.next()) {
                // Only plan rows whose trimmed OPERATION equals SLCT2 contribute. Empty
                // ADVICE_INFO values and the text NULL in any letter case are skipped, so the
                // result is empty when there is no advice.
                if (rs.getString("OPERATION").trim().equals("SLCT2")) {
                    String adviceInfo = rs.getString("ADVICE_INFO");
                    if (!StringUtil.isEmpty(adviceInfo) && !adviceInfo.toUpperCase().equals("NULL")) {
                        adviceInfoList.add(adviceInfo);
                    }
                }
            }
            return adviceInfoList;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
        }
    }

    /**
     * 获取主键和所有索引，及主键和索引中的列名
     * 
     * @param connection
     * @param schemaName
     * @param tableName
     * @return
     * @throws SQLException
     */
    public static List<String> getIndexsByTableName(Connection connection, String schemaName, String tableName)
            throws SQLException {
        // An unknown table returns an empty list. Otherwise each distinct index with at least one
        // key column becomes its name followed by its column list, for example "IDX_A(C1,C2)",
        // which costs one extra query per index.
        List<String> indexs = new ArrayList<>();

        // 获取表的ID
        Long tableId = getTableIdByName(connection, schemaName, tableName);
        if (tableId == null) {
            return indexs;
        }

        StringBuilder sql = new StringBuilder(64);
        sql.append("select distinct IND_OBJ.NAME, IND_OBJ.ID").append(" from (select ID, NAME, PID from ")
                .append("SYSOBJECTS where SUBTYPE$ = 'INDEX') IND_OBJ, ").append(" SYSINDEXES INDS, ")
                .append("SYSCOLUMNS COLS where INDS.ID = IND_OBJ.ID and IND_OBJ.PID = ").append(tableId)
                .append(" and COLS.ID = IND_OBJ.PID and SF_COL_IS_IDX_KEY(INDS.KEYNUM, INDS.KEYINFO, COLS.COLID)=1;");

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = connection
                    .prepareStatement(new StringBuilder("/***DMAgent***//*+ enable_monitor(0) */").append(sql).toString());
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String indexName = rs.getString(1);
                long indexId = rs.getLong(2);

                String columnString = getIndexColumns(connection, tableId, indexId);

                indexs.add(new StringBuilder(String.valueOf(indexName)).append(columnString).toString());
            }
            return indexs;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
        }
    }

    /**
     * Matches only user tables (subtype UTAB) that belong to a schema object (type SCH). A boxed
     * null is returned when none matches, so the caller can tell a missing table apart from an id.
     */
    private static Long getTableIdByName(Connection connection, String schemanName, String tableName)
            throws SQLException {
        StringBuilder sql = new StringBuilder(64);
        sql.append("SELECT TAB.ID FROM SYSOBJECTS TAB,SYSOBJECTS SCH ");
        sql.append("WHERE TAB.SUBTYPE$='UTAB' AND TAB.SCHID =SCH.ID AND SCH.TYPE$ = 'SCH' AND SCH.NAME =?");
        sql.append(" AND TAB.NAME=?;");

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = connection
                    .prepareStatement(new StringBuilder("/***DMAgent***//*+ enable_monitor(0) */").append(sql).toString());
            pstmt.setString(1, schemanName);
            pstmt.setString(2, tableName);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                return rs.getLong(1);
            } else {
                return null;
            }
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
        }
    }

    /**
     * Collects the table's columns that SF_COL_IS_IDX_KEY marks as keys of the index, in the order
     * the query returns them. For rows C1 and C2 the builder goes "(C1,C2," then "(C1,C2" then
     * "(C1,C2)".
     */
    private static String getIndexColumns(Connection connection, long tableId, long indexId) throws SQLException {
        StringBuilder sql = new StringBuilder(64);
        sql.append("select COLS.NAME from SYSCOLUMNS COLS,SYSINDEXES INDS where INDS.ID=").append(indexId)
                .append(" and COLS.ID =").append(tableId)
                .append(" and SF_COL_IS_IDX_KEY(INDS.KEYNUM, INDS.KEYINFO, COLS.COLID)=1;");

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = connection
                    .prepareStatement(new StringBuilder("/***DMAgent***//*+ enable_monitor(0) */").append(sql).toString());
            rs = pstmt.executeQuery();
            StringBuilder columns = new StringBuilder(64);
            columns.append("(");
            while (rs.next()) {
                columns.append(rs.getString(1)).append(",");
            }
            columns.deleteCharAt(columns.length() - 1);
            columns.append(")");
            return columns.toString();
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
        }
    }

    /**
     * Returns one pair per distinct top_sql_text in v$sql_history: the text plus the user name
     * from v$session_history, matched on that text's maximum sess_id and sess_seq. The left join
     * leaves the user name null when no session row matches. The pair shape is the same as the one
     * doStart builds from a file.
     */
    public static List<String[]> getSqlList(Connection connection) throws SQLException {
        List<String[]> sqlList = new ArrayList<>();

        StringBuilder sqlBuilder = new StringBuilder(64);
        sqlBuilder.append("select a.top_sql_text, b.user_name");
        sqlBuilder.append(" from (");
        sqlBuilder.append(" select top_sql_text, max(sess_id) sess_id, max(sess_seq) sess_seq");
        sqlBuilder.append(" from v$sql_history");
        sqlBuilder.append(" group by top_sql_text");
        sqlBuilder.append(" ) a");
        sqlBuilder.append(" left join v$session_history b");
        sqlBuilder.append(" on a.sess_id = b.sess_id and a.sess_seq = b.sess_seq;");

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = connection.prepareStatement(
                    new StringBuilder("/***DMAgent***//*+ enable_monitor(0) */").append(sqlBuilder.toString()).toString());
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String[] sql = new String[2];
                sql[0] = rs.getString(1);
                sql[1] = rs.getString(2);
                sqlList.add(sql);
            }
            return sqlList;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
        }
    }
}
