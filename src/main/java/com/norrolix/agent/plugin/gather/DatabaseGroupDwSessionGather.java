/*
 * Gathers session lists for groups of type DW and sends them as one flat list. doGatherData keeps
 * only DW groups. For each one, getGroupSessionList takes the members of type DB and asks the
 * inherited getDatabaseGroupSessionList for each member's sessions, passing the whole member list
 * and a timestamp shared by the group.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupDwSession;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.ReqMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DatabaseGroupDwSessionGather extends BaseDatabaseGroupSessionGather<List<DatabaseGroupDwSession>> {

    @Override
    public Freq getGatherFreq() {
        return (Freq) Agent.config.gather_db_group_dw_session_freq.value;
    }

    @Override
    protected List<DatabaseGroupDwSession> doGatherData() throws Exception {
        // No groups yields null. A DW group without DB members contributes an empty list, so it
        // adds nothing to the result instead of failing addAll.
        if (groupList == null || groupList.size() == 0) return null;
        List<DatabaseGroupDwSession> sessionList = new ArrayList<>();
        for (GatherGroup group : groupList) {
            if (!group.isType("DW")) {
                continue;
            }
            sessionList.addAll(getGroupSessionList(group.getDbs()));
        }
        return sessionList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(60, data);

    }

    private List<DatabaseGroupDwSession> getGroupSessionList(List<GatherDatabase> group) {
        List<GatherDatabase> dbList = new ArrayList<>();
        for (GatherDatabase db : group) {
            if (db.isType("DB")) {
                dbList.add(db);
            }
        }
        if (dbList.size() == 0) {
            return new ArrayList<>();
        }
        List<DatabaseGroupDwSession> sesssionList = new ArrayList<>();
        long ts = System.currentTimeMillis();
        for (GatherDatabase db : dbList) {
            // Elements of the inherited result are checked at run time: only
            // DatabaseGroupDwSession instances are kept and cast, and anything else is dropped.
            List<DatabaseGroupDwSession> dbSessionList = getDatabaseGroupSessionList(ts, dbList, "DW", db).stream().filter(obj -> obj instanceof DatabaseGroupDwSession).map(obj -> (DatabaseGroupDwSession) obj).collect(Collectors.toList());
            sesssionList.addAll(dbSessionList);
        }
        return sesssionList;
    }
}
