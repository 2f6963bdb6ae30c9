/*
 * Plain bean for one archive destination entry, holding a node name, archive type, destination and
 * timer name. Unlike DmArchIni it sets no defaults, so every field, archType included, stays null
 * until its setter runs; the class performs no checks on the values it stores.
 */
package com.norrolix.agent.deploy.model.ini;

import com.norrolix.agent.deploy.model.BaseModel;

public class DmArchIniNode extends BaseModel {
    private String nodeName;
    private String archType;
    private String archDest;
    private String archTimerName;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getArchType() {
        return archType;
    }

    public void setArchType(String archType) {
        this.archType = archType;
    }

    public String getArchDest() {
        return archDest;
    }

    public void setArchDest(String archDest) {
        this.archDest = archDest;
    }

    public String getArchTimerName() {
        return archTimerName;
    }

    public void setArchTimerName(String archTimerName) {
        this.archTimerName = archTimerName;
    }
}
