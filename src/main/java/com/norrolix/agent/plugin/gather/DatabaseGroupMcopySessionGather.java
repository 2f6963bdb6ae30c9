/*
 * Gathers session lists for groups of type MCOPY and sends them as one flat list. Unlike the DW
 * session gatherer, getGroupSessionList does not filter members by type. Every member of the group
 * is queried, and the full member list is passed to the inherited getDatabaseGroupSessionList with
 * one timestamp shared by the group.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupMcopySession;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DatabaseGroupMcopySessionGather extends BaseDatabaseGroupSessionGather<List<DatabaseGroupMcopySession>> {

    @Override
    public Freq getGatherFreq() {
        return (Freq) Agent.config.gather_db_group_mcopy_session_freq.value;
    }

    @Override
    protected List<DatabaseGroupMcopySession> doGatherData() throws Exception {
        // Null when there are no groups; groups of other types are skipped.
        if (groupList == null || groupList.size() == 0) return null;
        List<DatabaseGroupMcopySession> sessionList = new ArrayList<>();
        for (GatherGroup group : groupList) {
            if (!group.isType("MCOPY")) {
                continue;
            }
            sessionList.addAll(getGroupSessionList(group.getDbs()));
        }
        return sessionList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(62, data);

    }

    private List<DatabaseGroupMcopySession> getGroupSessionList(List<GatherDatabase> group) {
        List<DatabaseGroupMcopySession> sesssionList = new ArrayList<>();
        long ts = System.currentTimeMillis();
        for (GatherDatabase db : group) {
            // Only DatabaseGroupMcopySession instances are kept from each member's result. A group
            // with no members gives an empty list.
            List<DatabaseGroupMcopySession> dbSessionList = getDatabaseGroupSessionList(ts, group, "MCOPY", db).stream().filter(obj -> obj instanceof DatabaseGroupMcopySession).map(obj -> (DatabaseGroupMcopySession) obj).collect(Collectors.toList());
            sesssionList.addAll(dbSessionList);
        }
        return sesssionList;
    }
}
