/*
 * Models one endpoint of a DCR group: it parses its own keys, emits the keys its group's type
 * calls for, and reports its group's name as its node name. It keeps a reference to the owning
 * DmDcrCfgIniGrp, which lists it in eps in turn. Every type check and the node name are read
 * through that reference.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DmDcrCfgIniEp extends BaseIniNode {

	private static final long serialVersionUID = 9039660941490078085L;
	private String dcrEpName;
	private int dcrEpSeqno;
	private String dcrEpHost;
	private int dcrEpPort;
	private int dcrEpShmKey;
	private int dcrEpShmSize;
	private String dcrEpAsmLoadPath;
	
	/**
	 * epId, epName and epHost are separate from the dcr fields; init parses none of them and
	 * getKeyParamList writes none of them. setEpId and setEpName carry XmlSet with the names "id"
	 * and "name".
	 */
	private long epId;
	private String epName;
	private String epHost;
	
	/**
	 * Marked with JsonUtil.IgnoreField; the group also holds this endpoint in eps, so the two
	 * objects refer to each other.
	 */
	@JsonUtil.IgnoreField
	private DmDcrCfgIniGrp group;
	
	/**
	 * Leaves group null; setGroup must run before getKeyParamList or getNodeName, since both
	 * dereference it.
	 */
	protected DmDcrCfgIniEp() {
	}
	
	public DmDcrCfgIniEp(DmDcrCfgIniGrp group) {
		this.group = group;
	}
	
	@Override
	protected void init(String key, String value) {
		if (INI.IniParam.isParam(key, INI.IniParam.DCR_EP_NAME)) {
			this.setDcrEpName(value);
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_EP_SEQNO)) {
			this.setDcrEpSeqno(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_EP_SHM_KEY)) {
			this.setDcrEpShmKey(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_EP_SHM_SIZE)) {
			this.setDcrEpShmSize(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_EP_HOST)) {
			this.setDcrEpHost(value);
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_EP_PORT)) {
			this.setDcrEpPort(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_EP_ASM_LOAD_PATH)) {
			this.setDcrEpAsmLoadPath(value);
		} else {
			super.init(key, value);
		}
	}
	
	@Override
	protected List<String[]> getKeyParamList() {
		List<String[]> paramList = new ArrayList<String[]>();
		if (group.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.CSS)) {
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_NAME, this.getDcrEpName()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_HOST, this.getDcrEpHost()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_PORT, this.getDcrEpPort()));
		} else if (group.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.ASM)) {
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_NAME, this.getDcrEpName()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_SHM_KEY, this.getDcrEpShmKey()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_SHM_SIZE, this.getDcrEpShmSize()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_HOST, this.getDcrEpHost()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_PORT, this.getDcrEpPort()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_ASM_LOAD_PATH, this.getDcrEpAsmLoadPath()));
		} else if (group.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.DB)) {
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_NAME, this.getDcrEpName()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_SEQNO, this.getDcrEpSeqno()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_PORT, this.getDcrEpPort()));
		}
		return paramList;
	}
	
	public String getDcrEpName() {
		return dcrEpName;
	}

	/**
	 * The name is also passed to setNodeName, but getNodeName below returns the group name, so
	 * this endpoint's section header does not come from this value.
	 */
	public void setDcrEpName(String dcrEpName) {
		this.dcrEpName = dcrEpName;
		this.setNodeName(dcrEpName);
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

	public long getEpId() {
		return epId;
	}
	
	@XmlSet("id")
	public void setEpId(long epId) {
		this.epId = epId;
	}
	
	public String getEpName() {
		return epName;
	}

	@XmlSet("name")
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

	public void setGroup(DmDcrCfgIniGrp group) {
		this.group = group;
	}

	@Override
	public String getNodeName() {
		// Endpoint sections are headed by the group name; a CSS group with its default name gives
		// "[GRP_CSS]".
		return group.getDcrGrpName();
	}
	
	@Override
	public String toString() {
		// DmDcrCfgIniGrp.toString prints endpoints through this; an unset name returns null, which
		// Arrays.toString prints as "null".
		return dcrEpName;
	}
	
}
