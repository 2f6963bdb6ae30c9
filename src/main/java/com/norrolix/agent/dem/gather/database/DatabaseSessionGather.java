/*
 * Gathers the active client sessions of each database in the inherited dbList and joins each
 * session with its statistics row. The result is one DatabaseSessionStat per database that has
 * active sessions. doGatherData hands each database to getDatabaseSession, which opens a
 * connection and first counts every session of known client type. It then reads the active ones
 * and copies that count onto each row. An exception for one database is logged and skipped, and
 * beforeSendData tags the outgoing message with this gatherer's type.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.DatabaseSession;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.gatherData.DatabaseSessionStat;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DatabaseSessionGather extends BaseDatabaseGather {


    @Override
    protected GatherFreq getGatherFreq() {
        return Config.dynamicConifg.getDbSessionGatherFreq();
    }

    @Override
    protected Object doGatherData() throws Exception {

        // The list is inherited and filled elsewhere; when it is null or empty there is nothing to
        // query.
        if(dbList == null || dbList.size() <= 0) {
            return null;
        }

        List<DatabaseSessionStat> dbSessStatList = new ArrayList<DatabaseSessionStat>();
        DatabaseSessionStat dbSessStat = null;

        for(GatherDatabase db : dbList) {
            try {
                // Null comes back when a database has no active session rows, so only databases
                // with rows add a stat.
                dbSessStat = this.getDatabaseSession(db);
                if(dbSessStat != null) {
                    dbSessStatList.add(dbSessStat);
                }
            } catch(Throwable e) {
                this.printGatherDataException(e, db);
            }
        }

        if(dbSessStatList.size() > 0) {
            return dbSessStatList;
        } else {
            return null;
        }
    }

    /**
     * Opens its own connection and closes it in finally whether or not a query fails; SQL errors
     * propagate to doGatherData, which logs them. Returns null when the second query yields no
     * rows, even if the count was above zero.
     */
    private DatabaseSessionStat getDatabaseSession(GatherDatabase db) throws SQLException {

        DatabaseSessionStat dbSessStat = new DatabaseSessionStat();
        dbSessStat.setResID(db.getDbId());

        //result
        Connection conn = null;
        List<DatabaseSession> dbSessList = new ArrayList<DatabaseSession>();

        DatabaseSession dbSess = null;
        long ts=0;

        try {
            conn = getConnection(db);
            // Taken once after connecting and shared by every session row and by the stat, so all
            // rows from one gather of a database carry the same time.
            ts=System.currentTimeMillis();
            // Counts sessions in any state, while the main query reads only ACTIVE ones. So
            // sessCount can exceed the row count: 12 known sessions with 3 active give 3 rows,
            // each with sessCount 12.
            String sqlCount="select count(1) from V$SESSIONS where "+getMppSiteFilter()+" and clnt_type != 'UNKNOWN'";
            Statement st=conn.createStatement();
            // The same Statement serves both queries; the count ResultSet is closed before the
            // second query runs on it.
            ResultSet rs=executeQuery(st, sqlCount);
            long totalSessCount=0;
            if (rs.next()) {
                totalSessCount=rs.getLong(1);
            }
            rs.close();

            // Uses a left join so active sessions without a v$session_stat row are still returned;
            // their stat columns are SQL NULL, which getLong reads as 0. sess_interval is the
            // seconds since the session last received data, and the MPP site filter is applied
            // inside both subqueries.
            String sql = new StringBuilder(
            		"select\r\n" + 
            				"        sesss.sess_id                                     ,\r\n" + 
            				"        sf_get_session_sql(sesss.sess_id)           as full_sql_text,\r\n" + 
            				"        datediff(ss, sesss.last_recv_time, sysdate) as sess_interval,\r\n" + 
            				"        sesss.clnt_ip                                               ,\r\n" + 
            				"        sesss.appname                                               ,\r\n" + 
            				"        sesss.user_name                                             ,\r\n" + 
            				"        sesss.create_time                                           ,\r\n" + 
            				"        sesss.state                                                 ,\r\n" + 
            				"        sessStat.net_bytes_r                                        ,\r\n" + 
            				"        sessStat.net_bytes_s                                        ,\r\n" + 
            				"        sessStat.sel_sql_cnt                                        ,\r\n" + 
            				"        sessStat.ins_sql_cnt                                        ,\r\n" + 
            				"        sessStat.del_sql_cnt                                        ,\r\n" + 
            				"        sessStat.upd_sql_cnt                                        ,\r\n" + 
            				"        sessStat.ddl_sql_cnt                                        ,\r\n" + 
            				"        sessStat.sel_in_pl_cnt                                      ,\r\n" + 
            				"        sessStat.ins_in_pl_cnt                                      ,\r\n" + 
            				"        sessStat.del_in_pl_cnt                                      ,\r\n" + 
            				"        sessStat.upd_in_pl_cnt                                      ,\r\n" + 
            				"        sessStat.dyn_exec_cnt                                       ,\r\n" + 
            				"        sessStat.runtime_obj_size_cnt                               ,\r\n" + 
            				"        sessStat.io_wait_time                                       ,\r\n" + 
            				"        sessStat.tab_scan_cnt                                       ,\r\n" + 
            				"        sessStat.hash_join_cnt\r\n"+
            				"from\r\n" + 
            				"        (\r\n" + 
            				"                select * from v$sessions where state='ACTIVE' and clnt_type != 'UNKNOWN' and ").append(getMppSiteFilter()).append("\r\n").append(
            				"        )\r\n" + 
            				"        sesss\r\n")
                    .append("left join\r\n")
                    .append("        (\r\n" ).append(
            				"                select * from v$session_stat where ").append(getMppSiteFilter()).append("\r\n" ).append( 
            				"        )\r\n" + 
            				"        sessstat\r\n" + 
            				"on\r\n" + 
            				"        sesss.sess_id = sessstat.sessid").toString();
            rs = executeQuery(st, sql.toString());
            while(rs.next()) {

                // columnIndex starts at 1 and is post-incremented, so the setter order must match
                // the SELECT list exactly; a new column needs its setter at the same position.
                int columnIndex = 1;
                dbSess = new DatabaseSession();
                dbSess.setTs(ts);
                dbSess.setDbId(db.getDbId());                       // 数据库主键Id
                dbSess.setSessId(rs.getString(columnIndex++));               // 会话id
                dbSess.setSqlText(rs.getString(columnIndex++));               // 会话SQL
                dbSess.setSessInterval(rs.getLong(columnIndex++));    // 距上次接收的秒数
                dbSess.setClntIp(rs.getString(columnIndex++));            // 客户端地址
                dbSess.setAppName(rs.getString(columnIndex++));           // 客户端应用
				dbSess.setUserName(rs.getString(columnIndex++));          // 用户名                  
				dbSess.setCreateTime(rs.getString(columnIndex++));        // 创建时间                
				dbSess.setState(rs.getString(columnIndex++));             // 状态                   
				dbSess.setNetBytesR(rs.getLong(columnIndex++));           // 接收总字节数              
				dbSess.setNetBytesS(rs.getLong(columnIndex++));           // 发送总字节数              
				dbSess.setSelSqlCnt(rs.getLong(columnIndex++));           // SELECT SQL 数量        
				dbSess.setInsSqlCnt(rs.getLong(columnIndex++));           // INSERT SQL 数量        
				dbSess.setDelSqlCnt(rs.getLong(columnIndex++));           // DELETE SQL 数量        
				dbSess.setUpdSqlCnt(rs.getLong(columnIndex++));           // UPDATE SQL 数量        
				dbSess.setDdlSqlCnt(rs.getLong(columnIndex++));           // DDL SQL 数量           
				dbSess.setSelInPlCnt(rs.getLong(columnIndex++));          // PL中SELECT语句数量    
				dbSess.setInsInPlCnt(rs.getLong(columnIndex++));          // PL中INSERT语句数量    
				dbSess.setDelInPlCnt(rs.getLong(columnIndex++));          // PL中DELETE语句数量    
				dbSess.setUpdInPlCnt(rs.getLong(columnIndex++));          // PL中UPDATE语句数量    
				dbSess.setDynExecCnt(rs.getLong(columnIndex++));          // 动态语句执行总次数             
				dbSess.setRuntimeObjSizeCnt(rs.getLong(columnIndex++));   // 加载总模式对象数量          
				dbSess.setIoWaitTime(rs.getLong(columnIndex++));          // IO等待时间              
				dbSess.setTabScanCnt(rs.getLong(columnIndex++));          // 表扫描次数                
				dbSess.setHashJoinCnt(rs.getLong(columnIndex++));         // 哈希表连接次数              
				dbSess.setSessCount(totalSessCount);
                dbSessList.add(dbSess);
            }
            rs.close();
            st.close();

        } finally {
            if(conn != null) {
                try { conn.close(); }catch(Exception e){}
            }
        }

        // dbSessList is never null here, so this branch is taken only when the main query returned
        // no rows.
        if(dbSessList == null || dbSessList.size() <= 0) {
            return null;
        }

        dbSessStat.setSessList(dbSessList);
        dbSessStat.setTs(ts);
        return dbSessStat;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        // Tags the outgoing message with this gatherer's type before sending.
        this.reqMsg.setType(29);
    }

}
