package com.norrolix.agent.plugin.gather.model;

import java.io.Serializable;

/**
 * A resource that the center hands to the agent for gathering: a mainframe, a database, a process
 * or a group of them. id is the resource id, gid the id of its group (0 when it has none). config
 * holds the per-resource gather items, one config line each, that shouldRun lays over the agent's
 * frequencies.
 */
public class GatherResource implements Serializable {
    private static final long serialVersionUID = -2719407345815052416L;

    public long id;

    public long gid;

    private String name;

    private String type;

    private String config;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Types compare without regard to case.
     */
    public boolean isType(String type) {
        return this.type != null && this.type.equalsIgnoreCase(type);
    }

    public boolean isNotType(String type) {
        return !isType(type);
    }

    /**
     * A database instance: a single database or a DPC node, as opposed to the cluster tools
     * (CSS, ASM, WATCHER, MONITOR...) that are gathered as databases too.
     */
    public boolean isDb() {
        return isType(BaseGatherData.RES_TYPE_DB) || isDpc();
    }

    /**
     * A node of a DPC cluster: SP, MP, BP or BS.
     */
    public boolean isDpc() {
        return isType("SP") || isType("MP") || isType("BP") || isType("BS");
    }

    /**
     * The database id is the resource id.
     */
    public long getDbId() {
        return id;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String toString() {
        return name + "(" + id + ")";
    }
}
