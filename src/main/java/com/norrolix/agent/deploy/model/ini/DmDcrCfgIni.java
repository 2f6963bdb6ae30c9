/*
 * Mutable bean grouping a path, two int settings and a list of group entries of type
 * DmDcrCfgIniGrp. Accessors read and replace fields directly and check nothing.
 */
package com.norrolix.agent.deploy.model.ini;

import com.norrolix.agent.deploy.model.BaseModel;

import java.util.List;

public class DmDcrCfgIni extends BaseModel {

    private String dcrVtdPath;
    private int dcrNgRP;

    private int dcrOguid;

    /**
     * Null until setGroups is called, and the setter stores the caller's list itself.
     */
    private List<DmDcrCfgIniGrp> groups;


    public String getDcrVtdPath() {
        return dcrVtdPath;
    }

    public void setDcrVtdPath(String dcrVtdPath) {
        this.dcrVtdPath = dcrVtdPath;
    }

    public int getDcrNgRP() {
        return dcrNgRP;
    }

    public void setDcrNgRP(int dcrNgRP) {
        this.dcrNgRP = dcrNgRP;
    }

    public int getDcrOguid() {
        return dcrOguid;
    }

    public void setDcrOguid(int dcrOguid) {
        this.dcrOguid = dcrOguid;
    }

    public List<DmDcrCfgIniGrp> getGroups() {
        return groups;
    }

    public void setGroups(List<DmDcrCfgIniGrp> groups) {
        this.groups = groups;
    }
}
