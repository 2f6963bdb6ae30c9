/*
 * Holds one monitor node's host, port and instance id, filled from key/value pairs and written
 * back as rows built by INI.IniParam.getKVC. init recognises the three monitor keys and passes any
 * other key to the base node, while getKeyParamList emits the same three keys. Apply and filter
 * names both resolve to the node name.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.DeployApplicable;

import java.util.ArrayList;
import java.util.List;

public class DmMonitorIniMonNode extends BaseIniNode implements DeployApplicable {

	private static final long serialVersionUID = -4028604280141291686L;
	
	private String monHost;
    private int monPort;
    private int monInstId;
    @Override
    protected void init(String key, String value) {
        // Integer.valueOf throws NumberFormatException for a port or instance id that is not a
        // whole number. Keys not matched here fall through to the base node's own handling.
        if (INI.IniParam.isParam(key, INI.IniParam.MON_HOST))
            setMonHost(value);
        else if (INI.IniParam.isParam(key, INI.IniParam.MON_PORT))
            setMonPort(Integer.valueOf(value));
        else if (INI.IniParam.isParam(key, INI.IniParam.MON_INST_ID))
            setMonInstId(Integer.valueOf(value));
        else
            super.init(key, value);
    }
    @Override
    protected List<String[]> getKeyParamList() {
        // Rows come out in host, port, instance id order. A port or id that was never set still
        // holds 0 and is written as such.
        List<String[]> paramList = new ArrayList<>();
        paramList.add(INI.IniParam.getKVC(INI.IniParam.MON_HOST, getMonHost()));
        paramList.add(INI.IniParam.getKVC(INI.IniParam.MON_PORT, getMonPort()));
        paramList.add(INI.IniParam.getKVC(INI.IniParam.MON_INST_ID, getMonInstId()));
        return paramList;
    }
    
	public String getMonHost() {
		return monHost;
	}
	public void setMonHost(String monHost) {
		this.monHost = monHost;
	}
	public int getMonPort() {
		return monPort;
	}
	@XmlSet("port")
	public void setMonPort(int monPort) {
		this.monPort = monPort;
	}
	public int getMonInstId() {
		return monInstId;
	}
	public void setMonInstId(int monInstId) {
		this.monInstId = monInstId;
	}
    @Override
    public String getApplyName() {
        return getNodeName();
    }
    @Override
    public String getFilterName() {
        return getNodeName();
    }
	
}
