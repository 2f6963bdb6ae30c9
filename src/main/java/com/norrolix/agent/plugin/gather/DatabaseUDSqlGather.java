/*
 * Runs user-defined SQL against monitored databases, each statement on its own schedule, and
 * reports the outcome. beforeGatherData posts the database list to the center and keeps the
 * returned statements in sqlList. doGatherData checks each statement's frequency against its last
 * run time and executes the due ones through getUDSqlStat. beforeSendData wraps the results in a
 * UD-SQL-stat message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseUdSql;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseUdSqlStat;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.shared.SQLRow;
import com.norrolix.agent.util.SQLExecutor;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.sql.util.SQLUtil;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 用户自定义sql查看
 *
 */
public class DatabaseUDSqlGather extends BaseDatabaseGather<List<DatabaseUdSqlStat>> {

    /**
     * Statements to run; the list is replaced only when the center's reply carries a payload.
     */
    private List<DatabaseUdSql> sqlList = null;

    @Override
    protected Freq getGatherFreq() {
        // The gather cycle uses a fixed Freq built from 60 rather than a config value. Whether a
        // given statement actually runs is decided per statement in doGatherData.
        return new Freq(new int[]{60});
    }

    @Override
    protected void beforeGatherData() throws Exception {
        super.beforeGatherData();
        if (dbList != null && dbList.size() > 0) {
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_UD_SQL, dbList);
            RespMsg respMsg = REQ_RESP(reqMsg);
            String respMsgInfo = respMsg != null ? respMsg.payload : null;
            if (StringUtil.isNotEmpty(respMsgInfo)) {
                sqlList = JsonUtil.arrayFromJson(respMsgInfo, DatabaseUdSql.class);
            }
        }
    }

    @Override
    protected List<DatabaseUdSqlStat> doGatherData() throws Exception {
        if (sqlList == null || sqlList.size() == 0) return null;

        // Indexed by database id, skipping entries whose isDb() is false; statements for databases
        // missing from the map are skipped.
        Map<Long, GatherDatabase> dbMap = new HashMap<>();
        for (GatherDatabase db : dbList) {
            if (!db.isDb()) continue;
            dbMap.put(db.getDbId(), db);
        }

        List<DatabaseUdSqlStat> statList = new ArrayList<>();
        for (DatabaseUdSql sql : sqlList) {
            if (!dbMap.containsKey(sql.dbId)) continue;

            String frequence = sql.frequence;
            // A statement with no frequency string never runs. Otherwise shouldRun decides from
            // its Freq, the current time and sql.lastTs.
            if (StringUtil.isEmpty(frequence)) continue;
            long curTs = System.currentTimeMillis();
            Freq freq = new Freq(frequence);
            if (!shouldRun(freq, curTs, sql.lastTs)) {
                continue;
            }

            try {
                statList.add(getUDSqlStat(sql, dbMap.get(sql.dbId)));
            } catch (Throwable e) {
                printGatherDataException(e, dbMap.get(sql.dbId));
            }
        }

        return statList.size() > 0 ? statList : null;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        this.reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_UD_SQL_STAT, data);
    }

    /**
     * The inner try turns any parse or execution error into success=false with the exception
     * message, so a bad statement still produces a stat. The outer finally closes the connection
     * in every case.
     */
    private DatabaseUdSqlStat getUDSqlStat(DatabaseUdSql udSql, GatherDatabase db) throws SQLException {
        Connection conn = null;
        try {
            conn = getConnection(db);
            DatabaseUdSqlStat udSqlStat = new DatabaseUdSqlStat();
            udSqlStat.udSqlId = udSql.id;

            udSqlStat.setResID(db.getDbId());
            udSqlStat.setTs(System.currentTimeMillis());

            long beginTime = System.currentTimeMillis();
            try {
                List<String> sqlList = SQLUtil.parseSqls2(udSql.sql);
                List<SQLRow>  result = SQLExecutor.executeSqls(conn, sqlList, udSql.timeout);
                // A null or empty result is replaced by a list holding one empty SQLRow, so a
                // successful stat always has at least one row.
                if ( result == null || result.size() == 0 ){
                    udSqlStat.result = new ArrayList<>();
                    udSqlStat.result.add(new SQLRow());
                } else {
                    udSqlStat.result = result;
                }
                udSqlStat.success = true;
            } catch (Exception e) {
                udSqlStat.success = false;
                udSqlStat.msg = e.getMessage();
            } finally {
                // Elapsed milliseconds covering both parsing and execution, recorded whether or
                // not they succeeded.
                udSqlStat.escapes = System.currentTimeMillis() - beginTime;
            }

            return udSqlStat;
        } finally {
            MiscUtil.close(conn);
        }
    }
}
