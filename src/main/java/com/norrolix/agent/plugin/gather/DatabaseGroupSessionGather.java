/*
 * Produces one session stat per due database group, whatever the group's type, by calling
 * getGroupSessionStat from the base class. beforeSendData wraps the list into a group session
 * message after the base class has run.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabaseGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupSessionStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;

import java.util.ArrayList;
import java.util.List;

public class DatabaseGroupSessionGather extends BaseDatabaseGroupSessionGather<List<DatabaseGroupSessionStat>> {

    @Override
    protected List<DatabaseGroupSessionStat> doGatherData() throws Exception {
        // A null or empty group list yields null, meaning nothing to send.
        if (groupList == null || groupList.size() == 0)
            return null;

        List<DatabaseGroupSessionStat> statList = new ArrayList<>();
        for (GatherDatabaseGroup group : groupList) {
            if (!shouldRun(group, Agent.config.gather_db_group_session_freq))
                continue;

            // No try/catch here, so an exception from one group ends the whole run.
            statList.add(getGroupSessionStat(group));
        }
        // Returned as-is, so a run where no group was due yields an empty list rather than null.
        return statList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_GROUP_SESSION, data);
    }
}
