/*
 * Holds one MAL instance section: its name, MAL and instance host/port pairs, optional DW ports,
 * link magic and temp path. It also keeps a back-reference to the owning DmMalIni and an optional
 * endpoint name. init maps parsed keys to fields and passes unknown keys to the base node.
 * getKeyParamList writes the section back out. It omits DW ports that are not positive and never
 * writes the temp path, which DmMalIni emits itself. The remaining helpers format display names as
 * host:port strings.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.ini.INI.IniParam;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;

public class DmMalIniNode extends BaseIniNode {

	private static final long serialVersionUID = 4576799628110184492L;

	private String malInstName;
	private String malHost;
	private int malPort;
	private String malInstHost;
	private int malInstPort;
	/**
	 * The two DW ports stay 0 unless set, and 0 keeps them out of the emitted section.
	 */
	private int malDwPort;
	private int malInstDwPort;
	private int malLinkMagic;
	private String malTempPath;		
	
	// 实例名称
	private String epName;
	
	// Ini
	private DmMalIni dmMalIni;
	
	@Override
	protected void init(String key, String value) {
		if (IniParam.isParam(key, IniParam.MAL_INST_NAME)) {
			this.setMalInstName(value);
		} else if (IniParam.isParam(key, IniParam.MAL_HOST)) {
			this.setMalHost(value);
		} else if (IniParam.isParam(key, IniParam.MAL_PORT)) {
			// Numeric keys are parsed with Integer.valueOf, so a malformed value throws
			// NumberFormatException.
			this.setMalPort(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_INST_HOST)) {
			this.setMalInstHost(value);
		} else if (IniParam.isParam(key, IniParam.MAL_INST_PORT)) {
			this.setMalInstPort(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_DW_PORT)) {
			this.setMalDwPort(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_INST_DW_PORT)) {
			this.setMalInstDwPort(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_LINK_MAGIC)) {
			this.setMalLinkMagic(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_TEMP_PATH)) {
			// The temp path is kept on the node; the owning DmMalIni deliberately ignores this key
			// in its own init.
			this.setMalTempPath(value);
		} else {
			super.init(key, value);
		}
	}
	
	@Override
	protected List<String[]> getKeyParamList() {
		List<String[]> paramList = new ArrayList<String[]>();
		paramList.add(IniParam.getKVC(IniParam.MAL_INST_NAME, getMalInstName()));
		paramList.add(IniParam.getKVC(IniParam.MAL_HOST, getMalHost()));
		paramList.add(IniParam.getKVC(IniParam.MAL_PORT, getMalPort()));
		paramList.add(IniParam.getKVC(IniParam.MAL_INST_HOST, getMalInstHost()));
		paramList.add(IniParam.getKVC(IniParam.MAL_INST_PORT, getMalInstPort()));
		
		// Only positive DW ports are written, so 0 (the default) or a negative value drops the key
		// entirely.
		if (getMalDwPort() > 0) {
			paramList.add(IniParam.getKVC(IniParam.MAL_DW_PORT, getMalDwPort()));
		}

		if (getMalInstDwPort() > 0) {
			paramList.add(IniParam.getKVC(IniParam.MAL_INST_DW_PORT, getMalInstDwPort()));
		}

		// MAL_TEMP_PATH is left out here; DmMalIni.getKeyParamList adds it in the global section.
		paramList.add(IniParam.getKVC(IniParam.MAL_LINK_MAGIC, getMalLinkMagic()));
		return paramList;
	}

	public String getMalInstName() {
		return malInstName;
	}

	public void setMalInstName(String malInstName) {
		this.malInstName = malInstName;
	}

	public String getMalHost() {
		return malHost;
	}

	public void setMalHost(String malHost) {
		this.malHost = malHost;
	}

	public int getMalPort() {
		return malPort;
	}

	public void setMalPort(int malPort) {
		this.malPort = malPort;
	}

	public String getMalInstHost() {
		return malInstHost;
	}

	public void setMalInstHost(String malInstHost) {
		this.malInstHost = malInstHost;
	}

	public int getMalInstPort() {
		return malInstPort;
	}

	public void setMalInstPort(int malInstPort) {
		this.malInstPort = malInstPort;
	}

	public int getMalDwPort() {
		return malDwPort;
	}

	public void setMalDwPort(int malDwPort) {
		this.malDwPort = malDwPort;
	}

	public int getMalLinkMagic() {
		return malLinkMagic;
	}

	public void setMalLinkMagic(int malLinkMagic) {
		this.malLinkMagic = malLinkMagic;
	}

	public String getMalTempPath() {
		return malTempPath;
	}

	@XmlSet("path")
	public void setMalTempPath(String malTempPath) {
		this.malTempPath = malTempPath;
	}

	/**
	 * 
	 * 
	 * @return dmMalIni
	 */
	public DmMalIni getDmMalIni() {
		return dmMalIni;
	}

	/**
	 * 
	 * 
	 * @param dmMalIni dmMalIni
	 */
	public void setDmMalIni(DmMalIni dmMalIni) {
		this.dmMalIni = dmMalIni;
	}

	/**
	 * 
	 * 
	 * @return malInstDwPort
	 */
	public int getMalInstDwPort() {
		return malInstDwPort;
	}

	/**
	 * 
	 * 
	 * @param malInstDwPort malInstDwPort
	 */
	public void setMalInstDwPort(int malInstDwPort) {
		this.malInstDwPort = malInstDwPort;
	}
	
	public String getEpName() {
		// Falls back to malInstName when epName is null or empty, so a node with only an instance
		// name still has a usable name.
		return CStringUtil.isNotEmpty(epName) ? epName : malInstName;
	}

	/**
	 * 
	 * 
	 * @param epName epName
	 */
	public void setEpName(String epName) {
		this.epName = epName;
	}
	
	/**
	 * IP+PORT
	 * 
	 * @return
	 */
	public String getInstNameWithIp() {
		// String.valueOf turns a null host into the text "null" rather than failing. Host node1
		// with port 5236 gives "node1:5236".
		return new StringBuilder(String.valueOf(malInstHost)).append(":").append(malInstPort).toString();
	}
	
	/**
	 * 返回 DW IP+PORT
	 * 
	 * @return String  
	 */
	public String getWatcherNameWithIp() {
		// Pairs the MAL host, not the instance host, with the DW port. An unset DW port therefore
		// shows as 0, for example "node1:0".
		return new StringBuilder(String.valueOf(malHost)).append(":").append(malDwPort).toString();
	}
}
