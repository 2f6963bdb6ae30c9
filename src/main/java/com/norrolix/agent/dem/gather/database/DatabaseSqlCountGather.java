/*
 * Collects the SQL statements run on each database since lastGatherTime, one row per distinct
 * top-level SQL text with its run count. The result is a single flat list of DatabaseSql covering
 * all databases. doGatherData passes one shared list to getDatabaseSqlList for each database in
 * the inherited dbList, and each call appends that database's rows. A failure on one database is
 * logged and the loop goes on, so earlier databases' rows stay.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.DatabaseSql;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * sql采集类
 */
public class DatabaseSqlCountGather extends BaseDatabaseGather{

    @Override
    protected GatherFreq getGatherFreq() {
        return Config.dynamicConifg.getDbSqlCountGatherFreq();
    }

    @Override
    protected Object doGatherData() throws Exception {

        if(dbList == null || dbList.size() <= 0) {
            return null;
        }
        List<DatabaseSql> sqlList = new ArrayList<DatabaseSql>();
        for(GatherDatabase db : dbList) {
            try {
            	this.getDatabaseSqlList(db, sqlList);
            } catch(Throwable e) {
                this.printGatherDataException(e, db);
            }
        }

        if(sqlList.size() > 0) {
            return sqlList;
        } else {
            return null;
        }
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        // Tags the outgoing message with this gatherer's type before sending.
        this.reqMsg.setType(26);
    }

    public void getDatabaseSqlList(GatherDatabase db, List<DatabaseSql> dbSqlList) throws SQLException {
        Connection conn = null;
        // T2 groups the matching history rows by TOP_SQL_TEXT, keeping the largest SEQ_NO and the
        // number of runs. The outer query joins back on SEQ_NO, so each text is reported once with
        // the session, transaction, start time and duration of its latest run. User, IP and app
        // come from the session history through a left join, so they may be null. Example: a text
        // run 5 times yields one row with count 5 for its highest SEQ_NO.
        String sql = new StringBuilder(
                "WITH T2(SEQ_NO,COUNT) AS (")
                .append("SELECT MAX(SEQ_NO),COUNT(START_TIME) FROM V$SQL_HISTORY WHERE ").append(getMppSiteFilter()).append(" AND START_TIME> ? AND TOP_SQL_TEXT NOT LIKE ? ")
                .append(" GROUP BY TOP_SQL_TEXT )")
                .append(" SELECT ")
                .append("A.SESS_ID,")
                .append("A.TRX_ID,")
                .append("A.TOP_SQL_TEXT,")
                .append("A.START_TIME,")
                .append("A.TIME_USED,")
                .append("B.USER_NAME,")
                .append("B.CLNT_IP,")
                .append("B.APPNAME,")
                .append("T2.COUNT")
                .append(" FROM ")
                .append("T2,V$SQL_HISTORY A LEFT JOIN (SELECT * FROM SYS.V$SESSION_HISTORY WHERE ").append(" ").append(getMppSiteFilter()).append(" ) B ON A.Sess_seq=B.SESS_seq WHERE A.SEQ_NO=T2.SEQ_NO AND A.START_TIME> ? AND A.TOP_SQL_TEXT NOT LIKE ? ")
                .toString();

        try {
            // Taken before connecting and shared by every row read from this database.
            long ts = System.currentTimeMillis();
            conn = getConnection(db);
            PreparedStatement pstmt = prepareStatement(conn, sql.toString());
            // Parameters 1 and 2 filter T2, and 3 and 4 filter the outer query with the same
            // values. Both exclude texts that begin with getSqlPrefix(); String.valueOf turns a
            // null prefix into the text "null".
            pstmt.setString(1, lastGatherTime);
            pstmt.setString(2, new StringBuilder(String.valueOf(getSqlPrefix())).append("%").toString());
            pstmt.setString(3, lastGatherTime);
            pstmt.setString(4, new StringBuilder(String.valueOf(getSqlPrefix())).append("%").toString());
            ResultSet rs = pstmt.executeQuery();
            List<DatabaseSql> rows = new ArrayList<DatabaseSql>();
            while(rs.next()){
                 DatabaseSql dbSql = new DatabaseSql();
                 int columnIndex = 1;
                 // Rows collect in a local list that joins the caller's list only after every
                 // row is read, so an exception mid-read adds nothing from this database.
                 rows.add(dbSql);
                 dbSql.setTs(ts);
                 dbSql.setDbId(db.getDbId());
                 dbSql.setSessId(rs.getLong(columnIndex++));
                 dbSql.setTrxId(rs.getLong(columnIndex++));
                 dbSql.setSqlText(rs.getString(columnIndex++));
                 dbSql.setStartTime(rs.getString(columnIndex++));
                 dbSql.setTimeUsed(rs.getLong(columnIndex++));
                 dbSql.setUserName(rs.getString(columnIndex++));
                 dbSql.setClntIp(rs.getString(columnIndex++));
                 dbSql.setAppname(rs.getString(columnIndex++));
                 dbSql.setCount(rs.getLong(columnIndex++));
            }
            dbSqlList.addAll(rows);
            rs.close();
            pstmt.close();
        } finally {
            // The connection is closed in finally even when the query fails. A failure to close is
            // printed rather than thrown, so it does not replace the query's own exception.
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
               e.printStackTrace();
            }
        }
    }
}
