/*
 * Holds the list of deadlocks collected from a database as one DB sample with data type 27.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.DatabaseDeadlock;

import java.util.List;

// 数据库死锁采集
public class DatabaseDeadlockStat extends BaseGatherData {

    /**
     * Starts as null, unlike the lists in the SQL error and slow SQL samples, so readers must
     * handle null until setDbDeadlockList runs. Because it is package-private, other code in this
     * package can also assign it directly.
     */
    List<DatabaseDeadlock> dbDeadlockList = null;

    public DatabaseDeadlockStat() { }

    public List<DatabaseDeadlock> getDbDeadlockList() {
        return dbDeadlockList;
    }

    public void setDbDeadlockList(List<DatabaseDeadlock> dbDeadlockList) {
        this.dbDeadlockList = dbDeadlockList;
    }

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 27;
    }
}
