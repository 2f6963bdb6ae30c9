/*
 * Wraps a list of database events as a DB sample with data type 30. The list stays null until
 * setEventList stores the caller's list reference.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.DatabaseEvent;

import java.util.List;

// 数据库事件统计
public class DatabaseEventStat extends BaseGatherData {

    private List<DatabaseEvent> eventList;

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 30;
    }

    public void setEventList(List<DatabaseEvent> eventList) {
        this.eventList = eventList;
    }

    public List<DatabaseEvent> getEventList() {
        return eventList;
    }


}
