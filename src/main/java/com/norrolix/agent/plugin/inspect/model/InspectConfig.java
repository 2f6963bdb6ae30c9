package com.norrolix.agent.plugin.inspect.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Serializable holder for one inspection run's settings: a server HTTP URL, inspect and execute
 * ids, a last timestamp, per-instance extras keyed by instance name, the database list and an
 * output directory. It only stores and returns values through plain getters and setters.
 */
public class InspectConfig implements Serializable {

	private static final long serialVersionUID = 9088440176308750382L;
    private String httpUrl; // 服务端提供的http url，用于调用服务端提供的api
    private long inspectId;
    private String inspectName;
    private long executeId;
    private long lastTs;
    /**
     * Stays null until setExtraMap is called; lookups key on instance name.
     */
    private HashMap<String /* instName */, InspectDatabase.Extra> extraMap;
    private List<InspectDatabase> dbList;
    /**
     * Starts as an empty string rather than null, so callers get "" when no directory is set.
     */
    private String outputDir = "";

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public long getInspectId() {
        return inspectId;
    }

    public void setInspectId(long inspectId) {
        this.inspectId = inspectId;
    }

    public String getInspectName() {
        return inspectName;
    }

    public void setInspectName(String inspectName) {
        this.inspectName = inspectName;
    }

    public long getExecuteId() {
        return executeId;
    }

    public void setExecuteId(long executeId) {
        this.executeId = executeId;
    }

    public long getLastTs() {
        return lastTs;
    }

    public void setLastTs(long lastTs) {
        this.lastTs = lastTs;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made by a caller show up in
     * this config.
     */
    public HashMap<String, InspectDatabase.Extra> getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(HashMap<String, InspectDatabase.Extra> extraMap) {
        this.extraMap = extraMap;
    }

    /**
     * Returns the stored list itself, or null if setDbList was never called.
     */
    public List<InspectDatabase> getDbList() {
        return dbList;
    }

    public void setDbList(List<InspectDatabase> dbList) {
        this.dbList = dbList;
    }

    public String getOutputDir() {
        return outputDir;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }
}
