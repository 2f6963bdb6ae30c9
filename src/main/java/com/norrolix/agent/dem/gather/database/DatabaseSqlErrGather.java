/*
 * Collects recent runtime SQL errors from each database and returns one DatabaseSqlErrStat per
 * database that reported any. doGatherData gives getDatabaseRuntimeErrList a fresh list for each
 * database. That method joins the error history with the session history and keeps, through add,
 * only the first row seen for each SQL text. It then copies the kept rows into the list. The stat
 * takes its timestamp from the first kept row.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.DatabaseSql;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.gatherData.DatabaseSqlErrStat;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * sql错误采集类
 */
public class DatabaseSqlErrGather extends BaseDatabaseGather {

    @Override
    protected GatherFreq getGatherFreq() {
        return Config.dynamicConifg.getDbSqlErrGatherFreq();
    }

    @Override
    protected Object doGatherData() throws Exception {

        if(dbList == null || dbList.size() <= 0) {
            return null;
        }

        List<DatabaseSql> dbRuntimeErrList = null;
        List<DatabaseSqlErrStat> dbErrStatList = new ArrayList<DatabaseSqlErrStat>();
        DatabaseSqlErrStat dbErrStat = null;

        for(GatherDatabase db : dbList) {
            try {
                // A new list for each database keeps each stat limited to its own errors.
                dbRuntimeErrList = new ArrayList<DatabaseSql>();
                this.getDatabaseRuntimeErrList(db, dbRuntimeErrList);
                if(dbRuntimeErrList.size() > 0) {
                    dbErrStat = new DatabaseSqlErrStat();
                    dbErrStat.setResID(db.getDbId());
                    // Each row was stamped when it was read, so the first kept row's time stands
                    // for the whole stat.
                    dbErrStat.setTs(dbRuntimeErrList.get(0).getTs());
                    dbErrStat.setDbErrList(dbRuntimeErrList);
                    dbErrStatList.add(dbErrStat);
                }
            } catch(Throwable e) {
                this.printGatherDataException(e, db);
            }
        }

        if(dbErrStatList.size() > 0) {
            return dbErrStatList;
        } else {
            return null;
        }
    }


    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        // Tags the outgoing message with this gatherer's type before sending.
        this.reqMsg.setType(24);
    }



    public void getDatabaseRuntimeErrList(GatherDatabase db, List<DatabaseSql> dbErrSqlList) throws SQLException {

        Connection dbConn = null;
        Map<String,DatabaseSql> sqlMap = new LinkedHashMap<String, DatabaseSql>();
		// The IN subquery limits results to the 50 most recent distinct (ERR_TIME, SQL_TEXT) pairs
		// since lastGatherTime. The outer ORDER BY SEQNO DESC lists the newest first, so add keeps
		// the newest error for each text. The plain join drops errors that have no matching
		// session history row.
		String sql = new StringBuilder("select DISTINCT A.SEQNO,A.SESS_ID,A.SQL_TEXT,A.SU_FLAG,A.ECPT_CODE,A.ECPT_DESC,A.ERR_TIME,B.USER_NAME,B.CLNT_IP,B.APPNAME FROM "
        		+ "(SELECT * FROM SYS.V$RUNTIME_ERR_HISTORY WHERE ").append(getMppSiteFilter()).append(") A, (SELECT * FROM SYS.V$SESSION_HISTORY WHERE ")
        		.append(getMppSiteFilter()).append(") B  "
        		+ "WHERE A.SESS_SEQ=B.SESS_SEQ  AND A.ERR_TIME>=? AND A.SQL_TEXT not like ? AND (A.ERR_TIME,A.SQL_TEXT) IN (SELECT DISTINCT TOP 50 ERR_TIME,SQL_TEXT FROM V$RUNTIME_ERR_HISTORY T WHERE ")
                .append(getMppSiteFilter())
                .append(" AND T.ERR_TIME>=?  AND T.SQL_TEXT not like ? ORDER BY ERR_TIME DESC) ORDER BY A.SEQNO DESC").toString();
        try {
            dbConn = getConnection(db);
            PreparedStatement pstmt = prepareStatement(dbConn, sql.toString());
            // Parameters 1 and 2 filter the outer rows, and 3 and 4 filter the top-50 subquery,
            // with the same time and prefix pattern.
            pstmt.setString(1, lastGatherTime);
            pstmt.setString(2, new StringBuilder(String.valueOf(getSqlPrefix())).append("%").toString());
            pstmt.setString(3, lastGatherTime);
            pstmt.setString(4, new StringBuilder(String.valueOf(getSqlPrefix())).append("%").toString());
            ResultSet rs = pstmt.executeQuery();
            while(rs.next()){
                DatabaseSql dbSql = new DatabaseSql();
                // Each row is stamped with its own current time, so rows from one query can differ
                // by a few milliseconds.
                dbSql.setTs(System.currentTimeMillis());
                dbSql.setDbId(db.getDbId());
                int columnIndex = 1;
                dbSql.setSeqno(rs.getLong(columnIndex++));
                dbSql.setSessId(rs.getLong(columnIndex++));
                dbSql.setSqlText(rs.getString(columnIndex++));
                dbSql.setSuFlag(rs.getString(columnIndex++));
                dbSql.setEcptCode(rs.getString(columnIndex++));
                dbSql.setEcptDesc(rs.getString(columnIndex++));
                // ERR_TIME is stored in the startTime field.
                dbSql.setStartTime(rs.getString(columnIndex++));
                dbSql.setUserName(rs.getString(columnIndex++));
                dbSql.setClntIp(rs.getString(columnIndex++));
                dbSql.setAppname(rs.getString(columnIndex++));
                
                add(sqlMap, dbSql);
            }
        } finally {
        	// LinkedHashMap keeps insertion order, so rows reach the caller newest SEQNO first.
        	// Because this runs in finally, rows read before an exception are also copied, but
        	// doGatherData then builds no stat for that database.
        	for (String key:sqlMap.keySet()) {
        		dbErrSqlList.add(sqlMap.get(key));
        	}
            if(dbConn != null) {
                try{
                    dbConn.close();
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops rows whose SQL text StringUtil.isEmpty reports as empty and keeps only the first row
     * for each text. Example: rows with SEQNO 9 and then 4 for the same text keep only 9.
     */
    public void add(Map<String, DatabaseSql> sqlMap, DatabaseSql targetSql) {
    	if (StringUtil.isEmpty(targetSql.getSqlText())) return;
        DatabaseSql compareSql = sqlMap.get(targetSql.getSqlText());
        if (compareSql==null) {
        	 sqlMap.put(targetSql.getSqlText(), targetSql);
        	 return;
        }	
    }
    
    /**
     * 测试
     */
    public static void main(String[] args) throws SQLException{
        // Runs the error query for one hand-built database with lastGatherTime set directly, then
        // prints each kept SQL text with a 1-based index.
        DatabaseSqlErrGather gather = new DatabaseSqlErrGather();
        gather.lastGatherTime = "2016-04-19 16:20:46"; //dateformate
        GatherDatabase db = new GatherDatabase();
        db.setHost("192.168.0.101");
        db.setPort("5236");
        db.setUserName("SYSDBA");
        db.setPassword("SYSDBA");
        List<DatabaseSql> dbSqlList = new ArrayList<DatabaseSql>();
        gather.getDatabaseRuntimeErrList(db, dbSqlList);
        int index=1;
        for(DatabaseSql sql:dbSqlList){
            System.out.println(index++ + ":" + sql.getSqlText());
        }
    }

}
