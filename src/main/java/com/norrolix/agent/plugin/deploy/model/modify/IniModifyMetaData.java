/*
 * Deployment metadata for an INI modification job: the endpoints taking part and the INI files to
 * change, keyed by string. Both collections are created once and their setters copy into them, so
 * references already taken from the getters stay valid; passing null empties a collection.
 */
package com.norrolix.agent.plugin.deploy.model.modify;

import com.norrolix.agent.plugin.deploy.model.BaseDeployMetaData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IniModifyMetaData extends BaseDeployMetaData {

    private static final long serialVersionUID = -2763411282791920631L;

    private List<IniModifyEp> iniModifyEpList = new ArrayList<>();

    /**
     * LinkedHashMap keeps the INI files in the order they were put in.
     */
    private Map<String, IniModifyEpIni> modifyIniMap = new LinkedHashMap<>();

    public IniModifyMetaData() {
        super();
    }

    public IniModifyMetaData(long deployId) {
        super(deployId);
    }

    public List<IniModifyEp> getIniModifyEpList() {
        return iniModifyEpList;
    }

    public void setIniModifyEpList(List<IniModifyEp> iniModifyEpList) {
        this.iniModifyEpList.clear();
        if (iniModifyEpList != null) {
            this.iniModifyEpList.addAll(iniModifyEpList);
        }
    }

    public Map<String, IniModifyEpIni> getModifyIniMap() {
        return modifyIniMap;
    }

    public void setModifyIniMap(Map<String, IniModifyEpIni> modifyIniMap) {
        this.modifyIniMap.clear();
        if (modifyIniMap != null) {
            this.modifyIniMap.putAll(modifyIniMap);
        }
    }

}
