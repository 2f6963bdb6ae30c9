/*
 * Reads and writes the DMCSSM INI settings. init maps each recognised key to a field, and
 * getKeyParamList writes them back as one flat list of entries. CSSM_CSS_IP may appear several
 * times: each value is collected into a list and later written as its own entry. The INI has no
 * node sections.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 部署dmcssm.ini类
 */
public class DmCssmIni extends BaseIni {
	private static final long serialVersionUID = -509675720119592468L;
	private String cssmOguid;
	/**
	 * Filled by every CSSM_CSS_IP key that init sees, through addIfAbsent, instead of being
	 * overwritten.
	 */
	private List<String> cssmCssIps = new ArrayList<>();
	/**
	 * The empty default means no CSSM_LOG_PATH entry is written until a path is set.
	 */
	private String cssmLogPath = "";
	private int cssmLogFileSize = 64;
	private int cssmLogSpaceLimit = 0;

	public DmCssmIni(){
		super(INI.IniType.DMCSSM);
	}

	@Override
	protected void init(String key, String value) {
		if(INI.IniParam.isParam(key, INI.IniParam.CSSM_OGUID)){
			this.setCssmOguid(value);
		}else if(INI.IniParam.isParam(key, INI.IniParam.CSSM_CSS_IP)){
			// Repeated IP keys add to the list rather than replacing one value, so several CSS
			// addresses can be kept.
			CMiscUtil.addIfAbsent(this.cssmCssIps, value);
		}else if(INI.IniParam.isParam(key, INI.IniParam.CSSM_LOG_PATH)){
			this.setCssmLogPath(value);
		}else if(INI.IniParam.isParam(key, INI.IniParam.CSSM_LOG_FILE_SIZE)){
			// Non-numeric sizes throw NumberFormatException from Integer.valueOf.
			this.setCssmLogFileSize(Integer.valueOf(value));
		}else if(INI.IniParam.isParam(key, INI.IniParam.CSSM_LOG_SPACE_LIMIT)){
			this.setCssmLogSpaceLimit(Integer.valueOf(value));
		} else{
			super.init(key, value);
		}
	}

	@Override
	protected List<String[]> getKeyParamList(BaseDeployEp ep) {
		List<String[]> paramList = new ArrayList<>();
		paramList.add(INI.IniParam.getKVC(INI.IniParam.CSSM_OGUID, getCssmOguid()));
		// The path is skipped when it is empty or equals the "<-DEFAULT->" marker, compared
		// without regard to case.
		if(CStringUtil.isNotEmpty(getCssmLogPath()) && !"<-DEFAULT->".equalsIgnoreCase(getCssmLogPath())){
			paramList.add(INI.IniParam.getKVC(INI.IniParam.CSSM_LOG_PATH, getCssmLogPath()));
		}
		paramList.add(INI.IniParam.getKVC(INI.IniParam.CSSM_LOG_FILE_SIZE, getCssmLogFileSize()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.CSSM_LOG_SPACE_LIMIT, getCssmLogSpaceLimit()));

		// One CSSM_CSS_IP entry is written per collected IP, after the log settings; an empty list
		// adds nothing.
		for(String cssIp : this.getCssmCssIps()){
			paramList.add(INI.IniParam.getKVC(INI.IniParam.CSSM_CSS_IP, cssIp));
		}
		return paramList;
	}

	@Override
	protected List<String[]> getNodeParamList(BaseDeployEp ep) {
		// Returns null rather than an empty list, so callers must handle a missing node part.
		return null;
	}

	public String getCssmOguid() {
		return cssmOguid;
	}

	public void setCssmOguid(String cssmOguid) {
		this.cssmOguid = cssmOguid;
	}

	public List<String> getCssmCssIps() {
		return cssmCssIps;
	}

	/**
	 * Replaces the list itself, so later init calls add their IPs to the list given here.
	 */
	public void setCssmCssIps(List<String> cssmCssIps) {
		this.cssmCssIps = cssmCssIps;
	}

	public String getCssmLogPath() {
		return cssmLogPath;
	}

	public void setCssmLogPath(String cssmLogPath) {
		this.cssmLogPath = cssmLogPath;
	}

	public int getCssmLogFileSize() {
		return cssmLogFileSize;
	}

	public void setCssmLogFileSize(int cssmLogFileSize) {
		this.cssmLogFileSize = cssmLogFileSize;
	}

	public int getCssmLogSpaceLimit() {
		return cssmLogSpaceLimit;
	}

	public void setCssmLogSpaceLimit(int cssmLogSpaceLimt) {
		this.cssmLogSpaceLimit = cssmLogSpaceLimt;
	}

}
