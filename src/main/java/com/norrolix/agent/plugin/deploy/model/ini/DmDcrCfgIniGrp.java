/*
 * Models one DCR group: its type, name, endpoint count, disk-check count and its endpoints. A
 * group built from a type takes that type's default name, while one built from parsed text has its
 * fields filled key by key through init. Its endpoints point back to it for type checks and
 * section headers, and DmDcrCfgIni holds the groups.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DmDcrCfgIniGrp extends BaseIniNode {

	private static final long serialVersionUID = -6169702175172881418L;
	
	/**
	 * Each constant carries the default group name used by the two-argument constructor; DB, for
	 * example, maps to "GRP_DSC".
	 */
	public static enum DcrGrpType {
		CSS("GRP_CSS"),
		ASM("GRP_ASM"),
		DB("GRP_DSC");
		
		private String defaultDcrGrpName;
		
		private DcrGrpType(String defaultDcrGrpName) {
			this.defaultDcrGrpName = defaultDcrGrpName;
		}
		
		private String getDefaultDcrGrpName() {
			return defaultDcrGrpName;
		}
		
	};
	
	private DcrGrpType dcrGrpType;
	private String dcrGrpName;
	/**
	 * Set as given; nothing here ties it to eps.size().
	 */
	private int dcrGrpNEp;
	/**
	 * Stays 60 unless a DCR_GRP_DSKCHK_CNT key is parsed or the setter is called.
	 */
	private int dcrGrpDskchkCnt = 60;
	
	private List<DmDcrCfgIniEp> eps = new ArrayList<DmDcrCfgIniEp>();
	
	@JsonUtil.IgnoreField
	private DmDcrCfgIni dmDcrCfgIni;
	
	protected DmDcrCfgIniGrp() {
	}
	
	public DmDcrCfgIniGrp(DmDcrCfgIni dmDcrCfgIni) {
		this.dmDcrCfgIni = dmDcrCfgIni;
	}
	
	public DmDcrCfgIniGrp(DmDcrCfgIni dmDcrCfgIni, DcrGrpType type) {
		this.setDmDcrCfgIni(dmDcrCfgIni);
		this.setDcrGrpType(type);
		this.setDcrGrpName(type.getDefaultDcrGrpName());
	}
	
	@Override
	protected void init(String key, String value) {
		if (INI.IniParam.isParam(key, INI.IniParam.DCR_GRP_TYPE)) {
			// valueOf needs the exact constant name, such as "ASM", and throws
			// IllegalArgumentException otherwise. getDcrGrpTypeStr writes that same name, so a
			// written group parses back to its type.
			this.setDcrGrpType(DcrGrpType.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_GRP_NAME)) {
			this.setDcrGrpName(value);
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_GRP_N_EP)) {
			this.setDcrGrpNEp(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.DCR_GRP_DSKCHK_CNT)) {
			this.setDcrGrpDskchkCnt(Integer.valueOf(value));
		} else {
			super.init(key, value);
		}
	}
	
	@Override
	protected List<String[]> getKeyParamList() {
		List<String[]> paramList = new ArrayList<String[]>();
		paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_GRP_TYPE, this.getDcrGrpTypeStr()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_GRP_NAME, this.getDcrGrpName()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_GRP_N_EP, this.getDcrGrpNEp()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.DCR_GRP_DSKCHK_CNT, this.getDcrGrpDskchkCnt()));
		return paramList;
	}

	public DcrGrpType getDcrGrpType() {
		return dcrGrpType;
	}

	public void setDcrGrpType(DcrGrpType dcrGrpType) {
		this.dcrGrpType = dcrGrpType;
	}

	public String getDcrGrpTypeStr() {
		// Throws NullPointerException while the type is unset, as after the one-argument
		// constructor until init or setDcrGrpType supplies it.
		return dcrGrpType.toString();
	}
	
	public boolean isDcrGrpType(DcrGrpType dcrGrpType) {
		// Enum constants are singletons, so == compares types exactly; passing null matches only
		// while the type is unset.
		if (this.dcrGrpType == dcrGrpType) {
			return true;
		}
		return false;
	}
	
	public String getDcrGrpName() {
		return dcrGrpName;
	}

	public void setDcrGrpName(String dcrGrpName) {
		this.dcrGrpName = dcrGrpName;
	}

	public int getDcrGrpNEp() {
		return dcrGrpNEp;
	}

	public void setDcrGrpNEp(int dcrGrpNEp) {
		this.dcrGrpNEp = dcrGrpNEp;
	}

	public int getDcrGrpDskchkCnt() {
		return dcrGrpDskchkCnt;
	}

	public void setDcrGrpDskchkCnt(int dcrGrpDskchkCnt) {
		this.dcrGrpDskchkCnt = dcrGrpDskchkCnt;
	}

	public List<DmDcrCfgIniEp> getEps() {
		return eps;
	}

	public void setEps(List<DmDcrCfgIniEp> eps) {
		this.eps = eps;
	}

	public DmDcrCfgIni getDmDcrCfgIni() {
		return dmDcrCfgIni;
	}

	public void setDmDcrCfgIni(DmDcrCfgIni dmDcrCfgIni) {
		this.dmDcrCfgIni = dmDcrCfgIni;
	}

	// Every group is written under the same section name
	@Override
	public String getNodeName() {
		// Endpoints head their sections with dcrGrpName instead, so a CSS group writes "[GRP]" for
		// itself and "[GRP_CSS]" for each endpoint.
		return "GRP";
	}
	
	@Override
	public String toString() {
		// An unset name prints as "null"; endpoints print by name, giving for example
		// "GRP_CSS[css0, css1]".
		return new StringBuilder(String.valueOf(dcrGrpName)).append(Arrays.toString(eps.toArray())).toString();
	}
	
}
