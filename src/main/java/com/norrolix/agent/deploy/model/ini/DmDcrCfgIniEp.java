/*
 * Mutable bean for one endpoint inside a group. It holds name, sequence number, host, port,
 * shared-memory key and size, a load path, a virtual IP and a check port, plus a second set of id,
 * name and host fields. A back-reference links it to its owning DmDcrCfgIniGrp. Numeric fields
 * default to 0 and strings to null.
 */
package com.norrolix.agent.deploy.model.ini;

import com.norrolix.agent.deploy.model.BaseModel;

public class DmDcrCfgIniEp extends BaseModel {
    private String dcrEpName;
    private int dcrEpSeqno;
    private String dcrEpHost;
    private int dcrEpPort;
    private int dcrEpShmKey;
    private int dcrEpShmSize;
    private String dcrEpAsmLoadPath;
    /**
     * These three fields are independent of dcrEpName and dcrEpHost; no accessor copies or syncs
     * values between the two sets.
     */
    private String epId;
    private String epName;
    private String epHost;
    private String dcrVip;
    /**
     * Stays 0 until set, as do the other int fields, so a 0 cannot be told apart from a value that
     * was never configured.
     */
    private int dcrCheckPort;

    /**
     * Back-reference to the owning group; it is set only through setGroup and is never filled in
     * from the group's eps list.
     */
    private DmDcrCfgIniGrp group;



    public String getDcrEpName() {
        return dcrEpName;
    }

    public void setDcrEpName(String dcrEpName) {
        this.dcrEpName = dcrEpName;
    }

    public int getDcrEpSeqno() {
        return dcrEpSeqno;
    }

    public void setDcrEpSeqno(int dcrEpSeqno) {
        this.dcrEpSeqno = dcrEpSeqno;
    }

    public String getDcrEpHost() {
        return dcrEpHost;
    }

    public void setDcrEpHost(String dcrEpHost) {
        this.dcrEpHost = dcrEpHost;
    }

    public int getDcrEpPort() {
        return dcrEpPort;
    }

    public void setDcrEpPort(int dcrEpPort) {
        this.dcrEpPort = dcrEpPort;
    }

    public int getDcrEpShmKey() {
        return dcrEpShmKey;
    }

    public void setDcrEpShmKey(int dcrEpShmKey) {
        this.dcrEpShmKey = dcrEpShmKey;
    }

    public int getDcrEpShmSize() {
        return dcrEpShmSize;
    }

    public void setDcrEpShmSize(int dcrEpShmSize) {
        this.dcrEpShmSize = dcrEpShmSize;
    }

    public String getDcrEpAsmLoadPath() {
        return dcrEpAsmLoadPath;
    }

    public void setDcrEpAsmLoadPath(String dcrEpAsmLoadPath) {
        this.dcrEpAsmLoadPath = dcrEpAsmLoadPath;
    }

    public String getEpId() {
        return epId;
    }

    public void setEpId(String epId) {
        this.epId = epId;
    }

    public String getEpName() {
        return epName;
    }

    public void setEpName(String epName) {
        this.epName = epName;
    }

    public String getEpHost() {
        return epHost;
    }

    public void setEpHost(String epHost) {
        this.epHost = epHost;
    }

    public DmDcrCfgIniGrp getGroup() {
        return group;
    }


    /**
     * Returns the owning group's name, not this endpoint's dcrEpName. It throws
     * NullPointerException if setGroup has not been called, because group is dereferenced without
     * a check.
     */
    public String getNodeName(){
        return this.group.getDcrGrpName();
    }
    public void setGroup(DmDcrCfgIniGrp group) {
        this.group = group;
    }

    public String getDcrVip() {
        return dcrVip;
    }

    public void setDcrVip(String dcrVip) {
        this.dcrVip = dcrVip;
    }

    public int getDcrCheckPort() {
        return dcrCheckPort;
    }

    public void setDcrCheckPort(int dcrCheckPort) {
        this.dcrCheckPort = dcrCheckPort;
    }
}
