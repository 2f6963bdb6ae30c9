/*
 * Holds the settings of a DMDCR configuration file. init receives one key and value at a time,
 * tests the key against each known parameter in turn, converts numeric values and stores them, and
 * passes any unmatched key to the parent class. getKeyParamList turns the stored fields back into
 * an ordered list of key/value entries built by INI.IniParam.getKVC, so values read in and values
 * written out go through the same fields. Reading either startup command through init also clears
 * its default flag, which records that the command came from the file.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;

import java.util.ArrayList;
import java.util.List;

public class DmDcrIni extends BaseIni {

	private static final long serialVersionUID = 7194038109522013283L;
	
	private String dmDcrPath;
	
	/**
	 * Starts at -1 and is written out as it stands. init has no branch for DMDCR_SEQNO or
	 * DMDCR_MAL_PATH, so those keys reach super.init, and this field and dmDcrMalPath change only
	 * through their setters.
	 */
	private int dmDcrSeqno = -1;
	
	private String dmDcrMalPath;
	
	/**
	 * Both restart intervals default to 0 and are always written, so a missing key is emitted as
	 * 0.
	 */
	private int dmDcrAsmRestartInterval = 0;
	
	private String dmDcrAsmStartupCmd;

	private int dmDcrDbRestartInterval = 0;
	
	private String dmDcrDbStartupCmd;
	
	/**
	 * Both default flags stay true until init reads the matching startup command key; in this
	 * class only their getters read them.
	 */
	private boolean defaultDmDcrAsmStartCmd = true;
	
	private boolean defaultDmDcrDbStartCmd = true;
	
	/**
	 * Defaults to 0, which is below the write threshold in getKeyParamList, so an unset value
	 * produces no entry.
	 */
	private long dmdcrAutoOpenCheck;
	
	/**
	 * Defaults to 1, so the entry is written unless a negative value has been set.
	 */
	private int dmdcrMessageCheck = 1;
	
	public DmDcrIni() {
		super(INI.IniType.DMDCR);
	}

	@Override
	protected void init(String k, String v) {
		// The first matching branch wins. Integer.valueOf and Long.valueOf throw
		// NumberFormatException on a non-numeric value, and that exception leaves init with
		// nothing stored.
		if (INI.IniParam.isParam(k, INI.IniParam.DMDCR_PATH)) {
			setDmDcrPath(v);
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.DMDCR_ASM_RESTART_INTERVAL)) {
			setDmDcrAsmRestartInterval(Integer.valueOf(v));
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.DMDCR_ASM_STARTUP_CMD)) {
			// The flag is cleared in the same step as the command is stored, so any command read
			// from the file is marked as non-default.
			setDefaultDmDcrAsmStartCmd(false);
			setDmDcrAsmStartupCmd(v);
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.DMDCR_DB_RESTART_INTERVAL)) {
			setDmDcrDbRestartInterval(Integer.valueOf(v));
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.DMDCR_DB_STARTUP_CMD)) {
			setDefaultDmDcrDbStartCmd(false);
			setDmDcrDbStartupCmd(v);
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.DMDCR_AUTO_OPEN_CHECK)) {
			setDmdcrAutoOpenCheck(Long.valueOf(v));
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.DMDCR_MESSAGE_CHECK)) {
			setDmdcrMessageCheck(Integer.valueOf(v));
		}
		else {
			super.init(k, v);
		}
	}

	@Override
	protected List<String[]> getKeyParamList(BaseDeployEp node) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(INI.IniParam.getKVC(INI.IniParam.DMDCR_PATH, getDmDcrPath()));
		list.add(INI.IniParam.getKVC(INI.IniParam.DMDCR_SEQNO, getDmDcrSeqno()));
		list.add(INI.IniParam.getKVC(INI.IniParam.DMDCR_MAL_PATH, getDmDcrMalPath()));
		list.add(INI.IniParam.getKVC(INI.IniParam.DMDCR_ASM_RESTART_INTERVAL, getDmDcrAsmRestartInterval()));
		list.add(INI.IniParam.getKVC(INI.IniParam.DMDCR_ASM_STARTUP_CMD, getDmDcrAsmStartupCmd()));
		list.add(INI.IniParam.getKVC(INI.IniParam.DMDCR_DB_RESTART_INTERVAL, getDmDcrDbRestartInterval()));
		list.add(INI.IniParam.getKVC(INI.IniParam.DMDCR_DB_STARTUP_CMD, getDmDcrDbStartupCmd()));
		// only written when set to at least 30
		if (getDmdcrAutoOpenCheck() >= 30) {
			list.add(INI.IniParam.getKVC(INI.IniParam.DMDCR_AUTO_OPEN_CHECK, getDmdcrAutoOpenCheck()));
		}
		// For example, the default 1 or a value of 0 is written, while -1 drops the entry
		// entirely.
		if (getDmdcrMessageCheck() >= 0) {
			list.add(INI.IniParam.getKVC(INI.IniParam.DMDCR_MESSAGE_CHECK, getDmdcrMessageCheck()));
		}
		return list;
	}

	@Override
	protected List<String[]> getNodeParamList(BaseDeployEp node) {
		// Returns null rather than an empty list.
		return null;
	}

	public String getDmDcrPath() {
		return dmDcrPath;
	}

	public void setDmDcrPath(String dmDcrPath) {
		this.dmDcrPath = dmDcrPath;
	}

	public int getDmDcrSeqno() {
		return dmDcrSeqno;
	}

	public void setDmDcrSeqno(int dmDcrSeqno) {
		this.dmDcrSeqno = dmDcrSeqno;
	}

	public String getDmDcrMalPath() {
		return dmDcrMalPath;
	}

	public void setDmDcrMalPath(String dmDcrMalPath) {
		this.dmDcrMalPath = dmDcrMalPath;
	}

	public int getDmDcrAsmRestartInterval() {
		return dmDcrAsmRestartInterval;
	}

	public void setDmDcrAsmRestartInterval(int dmDcrAsmRestartInterval) {
		this.dmDcrAsmRestartInterval = dmDcrAsmRestartInterval;
	}

	public String getDmDcrAsmStartupCmd() {
		return dmDcrAsmStartupCmd;
	}

	public void setDmDcrAsmStartupCmd(String dmDcrAsmStartupCmd) {
		this.dmDcrAsmStartupCmd = dmDcrAsmStartupCmd;
	}

	public int getDmDcrDbRestartInterval() {
		return dmDcrDbRestartInterval;
	}

	public void setDmDcrDbRestartInterval(int dmDcrDbRestartInterval) {
		this.dmDcrDbRestartInterval = dmDcrDbRestartInterval;
	}

	public String getDmDcrDbStartupCmd() {
		return dmDcrDbStartupCmd;
	}

	public void setDmDcrDbStartupCmd(String dmDcrDbStartupCmd) {
		this.dmDcrDbStartupCmd = dmDcrDbStartupCmd;
	}

	public boolean isDefaultDmDcrAsmStartCmd() {
		return defaultDmDcrAsmStartCmd;
	}

	public void setDefaultDmDcrAsmStartCmd(boolean defaultDmDcrAsmStartCmd) {
		this.defaultDmDcrAsmStartCmd = defaultDmDcrAsmStartCmd;
	}

	public boolean isDefaultDmDcrDbStartCmd() {
		return defaultDmDcrDbStartCmd;
	}

	public void setDefaultDmDcrDbStartCmd(boolean defaultDmDcrDbStartCmd) {
		this.defaultDmDcrDbStartCmd = defaultDmDcrDbStartCmd;
	}
	
	public long getDmdcrAutoOpenCheck() {
		return dmdcrAutoOpenCheck;
	}

	public void setDmdcrAutoOpenCheck(long dmdcrAutoOpenCheck) {
		this.dmdcrAutoOpenCheck = dmdcrAutoOpenCheck;
	}

	public int getDmdcrMessageCheck() {
		return dmdcrMessageCheck;
	}

	public void setDmdcrMessageCheck(int dmdcrMessageCheck) {
		this.dmdcrMessageCheck = dmdcrMessageCheck;
	}

}
