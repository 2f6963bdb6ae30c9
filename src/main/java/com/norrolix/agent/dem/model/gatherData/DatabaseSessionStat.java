/*
 * Wraps the list of collected database sessions as a DB sample with data type 29. The list stays
 * null until setSessList stores the caller's list reference.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.DatabaseSession;

import java.util.List;

// 数据库会话信息采集
public class DatabaseSessionStat extends BaseGatherData {

    private List<DatabaseSession> sessList;

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 29;
    }

    public void setSessList(List<DatabaseSession> sessList) {
        this.sessList = sessList;
    }

    public List<DatabaseSession> getSessList() {
        return sessList;
    }


}
