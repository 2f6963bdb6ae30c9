/*
 * Holds a DMDCR_CFG ini's top-level values and its groups, and turns them into ordered lists of
 * parameter entries. init reads values one key at a time. getKeyParamList emits the top-level
 * values. getNodeParamList flattens each group and its endpoints into sections, with endpoints
 * sorted by sequence number and given the keys their group's type calls for.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.common.cutil.CMiscUtil;

import java.util.ArrayList;
import java.util.List;

public class DmDcrCfgIni extends BaseIni {
	
	private static final long serialVersionUID = -8779179891825296944L;
	private String dcrVtdPath;
	private String dcrPath;
	/**
	 * Stored as given; nothing here derives it from groups.size(), so the caller must keep the two
	 * in step.
	 */
	private int dcrNGrp;
	/**
	 * A new instance gets a random id from CMiscUtil with 1000 and Integer.MAX_VALUE as bounds; a
	 * parsed DCR_OGUID value replaces it.
	 */
	private int dcrOguid = CMiscUtil.generateRandomInteger(1000, Integer.MAX_VALUE);
	private List<DmDcrCfgIniGrp> groups = new ArrayList<DmDcrCfgIniGrp>();

	public DmDcrCfgIni() {
		super(INI.IniType.DMDCR_CFG);
	}
	
	@Override
	protected void init(String key, String value) {
		if (INI.IniParam.isParam(key, INI.IniParam.DCR_VTD_PATH)) {
			this.setDcrVtdPath(value);
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_N_GRP)) {
			this.setDcrNGrp(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_OGUID)) {
			this.setDcrOguid(Integer.valueOf(value));
		} else {
			super.init(key, value);
		}
	}

	@Override
	protected List<String[]> getKeyParamList(BaseDeployEp ep) {
		List<String[]> paramList = new ArrayList<String[]>();
		// Always three entries, in the fixed order group count, vtd path, oguid.
		paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_N_GRP, this.getDcrNGrp()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_VTD_PATH, this.getDcrVtdPath()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_OGUID, this.getDcrOguid()));
		return paramList;
	}
	
	@Override
	protected List<String[]> getNodeParamList(BaseDeployEp ep) {
		List<String[]> paramList = new ArrayList<String[]>();
		// Groups are written in list order, each opening a section headed by its node name in
		// brackets, "[GRP]", followed by its four group keys.
		for (DmDcrCfgIniGrp group : this.getGroups()) {
			paramList.add(new String[]{new StringBuilder("[").append(group.getNodeName()).append("]").toString()});
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_GRP_TYPE, group.getDcrGrpTypeStr()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_GRP_NAME, group.getDcrGrpName()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_GRP_N_EP, group.getDcrGrpNEp()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_GRP_DSKCHK_CNT, group.getDcrGrpDskchkCnt()));
			// Sorting happens on a stream, so the group's eps list keeps its own order. With
			// seqnos 2 and 1, the endpoint with 1 is written first; equal seqnos keep list order
			// because sorting an ordered stream is stable.
			group.getEps().stream().sorted((e1, e2) -> Integer.compare(e1.getDcrEpSeqno(), e2.getDcrEpSeqno())).forEach((dcrEp) -> {
				paramList.add(new String[]{new StringBuilder("[").append(dcrEp.getNodeName()).append("]").toString()});
				// These per-type key sets match DmDcrCfgIniEp.getKeyParamList, so a change for one
				// type belongs in both. A type matching none of the three writes only the header.
				if (group.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.CSS)) {
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_NAME, dcrEp.getDcrEpName()));
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_HOST, dcrEp.getDcrEpHost()));
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_PORT, dcrEp.getDcrEpPort()));
				} else if (group.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.ASM)) {
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_NAME, dcrEp.getDcrEpName()));
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_SHM_KEY, dcrEp.getDcrEpShmKey()));
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_SHM_SIZE, dcrEp.getDcrEpShmSize()));
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_HOST, dcrEp.getDcrEpHost()));
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_PORT, dcrEp.getDcrEpPort()));
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_ASM_LOAD_PATH, dcrEp.getDcrEpAsmLoadPath()));
				} else if (group.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.DB)) {
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_NAME, dcrEp.getDcrEpName()));
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_SEQNO, dcrEp.getDcrEpSeqno()));
					paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_EP_PORT, dcrEp.getDcrEpPort()));
				}
			});
		}
		return paramList;
	}
	
	public String getDcrVtdPath() {
		return dcrVtdPath;
	}

	public void setDcrVtdPath(String dcrVtdPath) {
		this.dcrVtdPath = dcrVtdPath;
	}

	public String getDcrPath() {
		return dcrPath;
	}

	public void setDcrPath(String dcrPath) {
		this.dcrPath = dcrPath;
	}

	public int getDcrNGrp() {
		return dcrNGrp;
	}

	public void setDcrNGrp(int dcrNGrp) {
		this.dcrNGrp = dcrNGrp;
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
