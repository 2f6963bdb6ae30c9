/*
 * Holds SQL statements collected as errors as one DB sample with data type 24.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.DatabaseSql;

import java.util.ArrayList;
import java.util.List;

// 数据库错误SQL语句采集
public class DatabaseSqlErrStat extends BaseGatherData {

    /**
     * Starts as an empty ArrayList, so getDbErrList returns an empty list rather than null until
     * the setter or code in this package replaces it.
     */
    List<DatabaseSql> dbErrList = new ArrayList<DatabaseSql>();

    public DatabaseSqlErrStat() { }

    public List<DatabaseSql> getDbErrList() {
        return dbErrList;
    }

    public void setDbErrList(List<DatabaseSql> dbErrList) {
        this.dbErrList = dbErrList;
    }

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 24;
    }
}
