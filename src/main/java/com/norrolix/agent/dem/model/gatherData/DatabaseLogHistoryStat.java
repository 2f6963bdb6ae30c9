/*
 * Carries the collected log history list as a DB sample with data type 33. The list is null until
 * setDbLogHistoryList stores the caller's reference.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.DatabaseLogHistory;

import java.util.List;

// 数据库官方监控日志采集
public class DatabaseLogHistoryStat extends BaseGatherData {
    private List<DatabaseLogHistory> dbLogHistoryList;//日志历史表列表

    public List<DatabaseLogHistory> getDbLogHistoryList() {
        return dbLogHistoryList;
    }

    public void setDbLogHistoryList(List<DatabaseLogHistory> dbLogHistoryList) {
        this.dbLogHistoryList = dbLogHistoryList;
    }

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 33;
    }
}
