/*
 * A plain holder that pairs a list of DatabaseStat with a list of DatabaseGroupStatStandby and has
 * no behavior of its own.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStatStandby;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;

import java.util.List;

class DatabaseGroupNodeInfo {
    public List<DatabaseStat> dbStatList;
    public List<DatabaseGroupStatStandby> standbyInfoList;
}
