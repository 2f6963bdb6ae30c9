/*
 * Holds slow SQL statements collected from a database as one DB sample with data type 25.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.DatabaseSql;

import java.util.ArrayList;
import java.util.List;

// 数据库慢SQL语句采集
public class DatabaseSqlSlowStat extends BaseGatherData {

    /**
     * Starts as an empty ArrayList, so getDbSqlList returns an empty list rather than null until
     * the setter or code in this package replaces it.
     */
    List<DatabaseSql> dbSqlList = new ArrayList<DatabaseSql>();

    public DatabaseSqlSlowStat() { }

    public List<DatabaseSql> getDbSqlList() {
        return dbSqlList;
    }

    public void setDbSqlList(List<DatabaseSql> dbSqlList) {
        this.dbSqlList = dbSqlList;
    }

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 25;
    }
}
