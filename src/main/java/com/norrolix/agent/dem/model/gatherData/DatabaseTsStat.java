/*
 * Wraps the list of collected tablespaces as a DB sample with data type 22. The list is null until
 * setTsList stores the caller's reference.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.DatabaseTs;

import java.util.List;

// 数据库表空间采集
public class DatabaseTsStat extends BaseGatherData {

    private List<DatabaseTs> tsList;

    public List<DatabaseTs> getTsList() {
        return tsList;
    }

    public void setTsList(List<DatabaseTs> tsList) {
        this.tsList = tsList;
    }

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 22;
    }
}
