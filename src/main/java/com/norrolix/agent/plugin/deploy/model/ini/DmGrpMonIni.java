/*
 * Holds a group monitor configuration: its own monitor-level settings, a list of group node
 * sections and, in multi-monitor mode, a list of monitor node sections. init stores the port, log
 * path and restart interval, ignores the startup command key, and hands every other key to
 * BaseDmMonIni. getKeyParamList builds the top-level entries, deriving the default log path and
 * the startup command from the DeployDmGroupMonitor passed in, and uses isMulti() to choose
 * between a single port entry and the multi-monitor parameters. getNodeParamList joins the entries
 * of every group node and then, when multi, of every monitor node.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGroupMonitor;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;

public class DmGrpMonIni extends BaseDmMonIni {

	private static final long serialVersionUID = -7030500758128113050L;
	
	private int gmonPort;
	
	private String gmonLogPath;
	
	/**
	 * While true, the written log path is derived from the monitor's ini path and gmonLogPath is
	 * ignored. Reading GMON_LOG_PATH through init does not clear this flag, so a value read from
	 * the file is written back only after setDefaultGmonLogPath(false).
	 */
	private boolean defaultGmonLogPath = true;
	
	/**
	 * Defaults to 10 and is always written.
	 */
	private int gmonRestartInterval = 10;
	
	/**
	 * Has no initial value, so it stays null until setMonNodeList is called; getNodeParamList
	 * iterates it whenever isMulti() is true, so in multi mode it must be set first.
	 */
	private List<DmGrpMonIniMonNode> monNodeList;

	/**
	 * Starts empty and is always iterated, so with no group nodes only the top-level entries are
	 * produced.
	 */
	private List<DmGrpMonIniGrpNode> grpNodeList = new ArrayList<DmGrpMonIniGrpNode>();
	
	public DmGrpMonIni() {
		super(INI.IniType.DMGRPMON);
	}

	@Override
	protected void init(String k, String v) {
		if (INI.IniParam.isParam(k, INI.IniParam.GMON_PORT)) {
			setGmonPort(Integer.valueOf(v));
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.GMON_LOG_PATH)) {
			setGmonLogPath(v);
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.GMON_RESTART_INTERVAL)) {
			setGmonRestartInterval(Integer.valueOf(v));
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.GMON_STARTUP_CMD)) {
			// ignored: the startup command is derived from the monitor's bin path
		}
		else {
			super.init(k, v);
		}
	}

	@Override
	protected List<String[]> getKeyParamList(BaseDeployEp node) {
		List<String[]> list = new ArrayList<String[]>();
		// The node argument is cast to DeployDmGroupMonitor, so any other BaseDeployEp makes this
		// method throw ClassCastException.
		list.add(INI.IniParam.getKVC(INI.IniParam.GMON_LOG_PATH, isDefaultGmonLogPath() ?
				getDefaultGmonLogPath((DeployDmGroupMonitor) node) : getGmonLogPath()));
		list.add(INI.IniParam.getKVC(INI.IniParam.GMON_STARTUP_CMD, getGmonStartupCmd((DeployDmGroupMonitor) node)));
		list.add(INI.IniParam.getKVC(INI.IniParam.GMON_RESTART_INTERVAL, getGmonRestartInterval()));
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_DW_CONFIRM, getMonDwConfirm()));
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_LOG_INTERVAL, getMonLogInterval()));
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_LOG_FILE_SIZE, getMonLogFileSize()));
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_LOG_SPACE_LIMIT, getMonLogSpaceLimit()));
		// In single mode only the port is added; in multi mode the port is left out and the
		// instance count, the three intervals, the id and the name are added in its place.
		if (!isMulti()) {
			list.add(INI.IniParam.getKVC(INI.IniParam.GMON_PORT, getGmonPort()));
		} else {
			list.add(INI.IniParam.getKVC(INI.IniParam.MON_INST_NUM, getMonInstNum()));
			list.add(INI.IniParam.getKVC(INI.IniParam.MON_HB_INTERVAL, getMonHbInterval()));
			list.add(INI.IniParam.getKVC(INI.IniParam.MON_BRO_INTERVAL, getMonBroInteval()));
			list.add(INI.IniParam.getKVC(INI.IniParam.MON_VOTE_INTERVAL, getMonVoteInterval()));
			list.add(INI.IniParam.getKVC(INI.IniParam.MON_ID, getMonId()));
			list.add(INI.IniParam.getKVC(INI.IniParam.MON_NAME, getMonName()));
		}
		return list;
	}

	@Override
	protected List<String[]> getNodeParamList(BaseDeployEp node) {
		List<String[]> list = new ArrayList<String[]>();
		for (DmGrpMonIniGrpNode n : getGrpNodeList()) {
			list.addAll(n.getKeyValues());
		}
		if (isMulti()) {
			for (DmGrpMonIniMonNode n : getMonNodeList()) {
				list.addAll(n.getKeyValues());
			}
		}
		return list;
	}

	public int getGmonPort() {
		return gmonPort;
	}

	public void setGmonPort(int gmonPort) {
		this.gmonPort = gmonPort;
	}

	public String getGmonLogPath() {
		return gmonLogPath;
	}

	public void setGmonLogPath(String gmonLogPath) {
		this.gmonLogPath = gmonLogPath;
	}

	public boolean isDefaultGmonLogPath() {
		return defaultGmonLogPath;
	}

	@XmlSet(value = "defaultGmonLogPath")
	public void setDefaultGmonLogPath(boolean defaultGmonLogPath) {
		this.defaultGmonLogPath = defaultGmonLogPath;
	}

	public String getDefaultGmonLogPath(DeployDmGroupMonitor node) {
		// Applies CStringUtil.getAncestorPath at level 1 to the node's ini path, using Windows
		// path rules when the node's mainframe reports isWin().
		return CStringUtil.getAncestorPath(node.getIniPath(), 1,
				node.getDeployMainframe().isWin());
	}
	
	public String getGmonStartupCmd(DeployDmGroupMonitor node) {
		// For example, a bin path of /opt/dm/bin with separator / gives /opt/dm/bin/dmmonitor.
		return node.getBinPath() + node.getDeployMainframe().getFileSeparator() + "dmmonitor";
	}
	
	public int getGmonRestartInterval() {
		return gmonRestartInterval;
	}

	public void setGmonRestartInterval(int gmonRestartInterval) {
		this.gmonRestartInterval = gmonRestartInterval;
	}

	public List<DmGrpMonIniMonNode> getMonNodeList() {
		return monNodeList;
	}

	public void setMonNodeList(List<DmGrpMonIniMonNode> monNodeList) {
		this.monNodeList = monNodeList;
	}
	
	public List<DmGrpMonIniGrpNode> getGrpNodeList() {
		return grpNodeList;
	}

	public void setGrpNodeList(List<DmGrpMonIniGrpNode> grpNodeList) {
		this.grpNodeList = grpNodeList;
	}
}
