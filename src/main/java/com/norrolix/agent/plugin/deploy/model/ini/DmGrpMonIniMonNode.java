/*
 * Holds one monitor instance section of a multi-monitor group monitor file: its instance id, host,
 * port and vote priority. init parses these from key/value pairs and hands unmatched keys to
 * BaseIniNode, and getKeyParamList writes all four back in a fixed order. Both the apply name and
 * the filter name are just the node name.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.DeployApplicable;

import java.util.ArrayList;
import java.util.List;

public class DmGrpMonIniMonNode extends BaseIniNode implements DeployApplicable {

	private static final long serialVersionUID = -1204606544368621364L;
	
	private int monInstId;
	
	private String monHost;
	
	private int gmonInstPort;
	
	/**
	 * Defaults to 1, so a section without MON_VOTE_PRIORITY is written back with priority 1.
	 */
	private int monVotePriority = 1;

	public int getMonInstId() {
		return monInstId;
	}

	public void setMonInstId(int monInstId) {
		this.monInstId = monInstId;
	}

	public String getMonHost() {
		return monHost;
	}

	public void setMonHost(String monHost) {
		this.monHost = monHost;
	}

	public int getGmonInstPort() {
		return gmonInstPort;
	}

	public void setGmonInstPort(int gmonInstPort) {
		this.gmonInstPort = gmonInstPort;
	}

	public int getMonVotePriority() {
		return monVotePriority;
	}

	public void setMonVotePriority(int monVotePriority) {
		this.monVotePriority = monVotePriority;
	}
	
	@Override
	protected void init(String k, String v) {
		// The numeric keys go through Integer.valueOf, so a non-numeric value throws
		// NumberFormatException and nothing is stored.
		if (INI.IniParam.isParam(k, INI.IniParam.MON_INST_ID)) {
			setMonInstId(Integer.valueOf(v));
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.MON_HOST)) {
			setMonHost(v);
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.GMON_INST_PORT)) {
			setGmonInstPort(Integer.valueOf(v));
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.MON_VOTE_PRIORITY)) {
			setMonVotePriority(Integer.valueOf(v));
		}else{
			super.init(k, v);
		}
	}


	@Override
	protected List<String[]> getKeyParamList() {
		// All four entries are always added, including a host that was never set.
		List<String[]> list = new ArrayList<String[]>();
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_INST_ID, getMonInstId()));
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_HOST, getMonHost()));
		list.add(INI.IniParam.getKVC(INI.IniParam.GMON_INST_PORT, getGmonInstPort()));
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_VOTE_PRIORITY, getMonVotePriority()));
		return list;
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
