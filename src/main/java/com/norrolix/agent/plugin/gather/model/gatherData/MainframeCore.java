package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape. Any change to fields
 * or methods makes older serialized instances fail to deserialize.
 */
public class MainframeCore implements Serializable {

    private long id;
    private long mfId;
    private String processPath;
    private String corePath;
    private String processName;
    private long ts;
    private String gmtCreate;
    private String gmtModify;
    private boolean forbidden;
    /**
     * Read only through isValid; the default 0 counts as valid.
     */
    private long valid;

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param mfId the mfId to set
     */
    public void setMfId(long mfId) {
        this.mfId = mfId;
    }

    /**
     * @return the mfId
     */
    public long getMfId() {
        return mfId;
    }
    /**
     * @param processPath the processPath to set
     */
    public void setProcessPath(String processPath) {
        this.processPath = processPath;
    }

    /**
     * @return the processPath
     */
    public String getProcessPath() {
        return processPath;
    }

    /**
     * @param corePath the corePath to set
     */
    public void setCorePath(String corePath) {
        this.corePath = corePath;
    }

    /**
     * @return the corePath
     */
    public String getCorePath() {
        return corePath;
    }

    /**
     * @param processName the processName to set
     */
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * @return the processName
     */
    public String getProcessName() {
        return processName;
    }

    /**
     * @param ts the ts to set
     */
    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * @return the ts
     */
    public long getTs() {
        return ts;
    }

    /**
     * @param gmtCreate the gmtCreate to set
     */
    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * @return the gmtCreate
     */
    public String getGmtCreate() {
        return gmtCreate;
    }

    /**
     * @param gmtModify the gmtModify to set
     */
    public void setGmtModify(String gmtModify) {
        this.gmtModify = gmtModify;
    }

    /**
     * @return the gmtModify
     */
    public String getGmtModify() {
        return gmtModify;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    /**
     * Inverted flag: any value at or below zero means valid, and any positive value means not
     * valid. Example: setValid(0) makes isValid true, and setValid(3) makes it false.
     */
    public boolean isValid() {
        if (this.valid <= 0L) {
            return true;
        }
        return false;
    }

    public void setValid(long valid) {
        this.valid = valid;
    }


    /**
     * Copies every field except valid, so this object keeps its own validity flag. Throws
     * NullPointerException if newMfCore is null.
     */
    public void reset(MainframeCore newMfCore) {
        this.id = newMfCore.getId();
        this.corePath = newMfCore.getCorePath();
        this.forbidden = newMfCore.isForbidden();
        this.gmtCreate = newMfCore.getGmtCreate();
        this.gmtModify = newMfCore.getGmtModify();
        this.mfId = newMfCore.getMfId();
        this.processName = newMfCore.getProcessName();
        this.processPath = newMfCore.getProcessPath();
        this.ts = newMfCore.getTs();
    }
}
