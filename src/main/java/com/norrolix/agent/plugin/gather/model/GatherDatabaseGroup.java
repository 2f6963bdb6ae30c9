/*
 * A database cluster resource: a psWatch flag, cluster details in GroupInfo, and its member
 * database instances.
 */
package com.norrolix.agent.plugin.gather.model;

import com.norrolix.agent.plugin.gather.model.gatherData.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库集群
 */
public class GatherDatabaseGroup extends GatherResource {
    private static final long serialVersionUID = -1905422951770530864L;
    /**
     * 集群监视器
     * 被psWatch监视的集群则返回true
     */
    private boolean psWatch;

    /**
     * 集群信息
     */
    private GroupInfo groupInfo;

    /**
     * Starts as an empty list, so getDbs returns a list unless setDbs was given null. The getter
     * returns this same list, so adding to it changes the group.
     */
    private List<GatherDatabase> dbs = new ArrayList<GatherDatabase>();

    public boolean isPsWatch() {
        return psWatch;
    }

    public void setPsWatch(boolean psWatch) {
        this.psWatch = psWatch;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public List<GatherDatabase> getDbs() {
        return dbs;
    }

    public void setDbs(List<GatherDatabase> dbs) {
        this.dbs = dbs;
    }
}
