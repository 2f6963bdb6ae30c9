/*
 * Models the monitor ini: log path settings, vote priority and group id, a list of database nodes
 * and, for multi-monitor setups, a list of monitor nodes. init maps parsed keys to fields and
 * defers all others to BaseDmMonIni. getKeyParamList writes the global section, adding the
 * multi-monitor keys only when isMulti is true. getNodeParamList appends every database node and,
 * in multi mode, every monitor node. The log path is derived from the deployed monitor's ini path
 * unless the default flag has been turned off.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.ini.INI.IniParam;
import com.norrolix.agent.plugin.deploy.model.ini.INI.IniType;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 监视器 dmmonitor.ini 配置信息
 */
public class DmMonitorIni extends BaseDmMonIni {

	private static final long serialVersionUID = 8398316995922302717L;
	
	private String monLogPath = "";
	/**
	 * While this stays true, the emitted log path ignores monLogPath, even a value read by init.
	 */
	private boolean defaultMonLogPath = true;
	private int monVotePriority = 1;
	
	private int monMid;
	
	// 监视器实例配置
	private List<DmMonitorIniDBNode> dbNodeList = new ArrayList<DmMonitorIniDBNode>();
	
	/**
	 * Unlike dbNodeList this has no initial list and stays null until setMonNodeList is called.
	 */
	private List<DmMonitorIniMonNode> monNodeList;
	
	// 配置文件路径
	private String monitorIniPath;
	
	public DmMonitorIni() {
		super(IniType.DMMONITOR);
	}
	
	@Override
	protected void init(String key, String value) {
		if (IniParam.isParam(key, IniParam.MON_LOG_PATH)) {
			this.setMonLogPath(value);
		} else if (IniParam.isParam(key, IniParam.MON_VOTE_PRIORITY)) {
			// Priority and group id are parsed with Integer.valueOf, so non-numeric text throws
			// NumberFormatException.
			this.setMonVotePriority(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MON_MID)) {
			this.setMonMid(Integer.valueOf(value));
		} else {
			super.init(key, value);
		}
	}

	@Override
	protected List<String[]> getKeyParamList(BaseDeployEp ep) {
		List<String[]> iniValues = new ArrayList<String[]>();
		iniValues.add(IniParam.getKVC(IniParam.MON_DW_CONFIRM, this.getMonDwConfirm()));
		// In the default case, ep must be a DeployDmMonitor, since it is cast to one and its ini
		// path and host are read. A null ep, or one of another type, fails here.
		iniValues.add(IniParam.getKVC(IniParam.MON_LOG_PATH, isDefaultMonLogPath() ? getDefaultMonLogPath((DeployDmMonitor)ep) : getMonLogPath()));
		iniValues.add(IniParam.getKVC(IniParam.MON_LOG_INTERVAL, this.getMonLogInterval()));
		iniValues.add(IniParam.getKVC(IniParam.MON_LOG_FILE_SIZE, getMonLogFileSize()));
		iniValues.add(IniParam.getKVC(IniParam.MON_LOG_SPACE_LIMIT, getMonLogSpaceLimit()));		
		// 追加多监视器配置信息
		if (isMulti()) {
			// These eight keys appear only for a multi-monitor setup; a single monitor writes just
			// the five keys above.
			iniValues.add(IniParam.getKVC(IniParam.MON_INST_NUM, getMonInstNum()));
			iniValues.add(IniParam.getKVC(IniParam.MON_HB_INTERVAL, getMonHbInterval()));
			iniValues.add(IniParam.getKVC(IniParam.MON_BRO_INTERVAL, getMonBroInteval()));
			iniValues.add(IniParam.getKVC(IniParam.MON_VOTE_INTERVAL, getMonVoteInterval()));
			iniValues.add(IniParam.getKVC(IniParam.MON_VOTE_PRIORITY, getMonVotePriority()));
			
			iniValues.add(IniParam.getKVC(IniParam.MON_ID, getMonId()));
			iniValues.add(IniParam.getKVC(IniParam.MON_MID, getMonMid()));
			
			iniValues.add(IniParam.getKVC(IniParam.MON_NAME, getMonName()));
		}
		return iniValues;
	}
	
	@Override
	protected List<String[]> getNodeParamList(BaseDeployEp ep) {
		List<String[]> iniValues = new ArrayList<String[]>();
		
		// Database node sections always come before monitor node sections in the output.
		for (DmMonitorIniDBNode node : getDBNodeList()) {
			iniValues.addAll(node.getKeyValues());
		}
		// 追加多监视器节点信息
		if (isMulti()) {
			// Precondition: in multi mode monNodeList must already be set, or this loop throws
			// NullPointerException.
			for (DmMonitorIniMonNode node : getMonNodeList()) {
				iniValues.addAll(node.getKeyValues());
			}
		}
		
		return iniValues;
	}

	// Get & Set
	
	/**
	 * 
	 * 
	 * @return monLogPath
	 */
	public String getMonLogPath() {
		return monLogPath;
	}

	/**
	 * 
	 * 
	 * @param logPath logPath
	 */
	public void setMonLogPath(String logPath) {
		this.monLogPath = logPath;
	}

	/**
	 * @return defaultMonLogPath
	 */
	public boolean isDefaultMonLogPath() {
		return defaultMonLogPath;
	}

	/**
	 * 
	 * 
	 * @param defaultMonLogPath defaultMonLogPath
	 */
	@XmlSet(value = "defaultMonLogPath")
	public void setDefaultMonLogPath(boolean defaultMonLogPath) {
		this.defaultMonLogPath = defaultMonLogPath;
	}
	
	public String getDefaultMonLogPath(DeployDmMonitor monitor) {
		
		// Passes the monitor's ini file path, an ancestor level of 1 and the host's Windows flag
		// to getAncestorPath, so the result follows where the ini was deployed.
		return CStringUtil.getAncestorPath(monitor.getIniPath(), 1, monitor.getDeployMainframe().isWin());
	}

	/**
	 * 监视器选优优先级
	 * 
	 * @return monVotePriority
	 */
	public int getMonVotePriority() {
		return monVotePriority;
	}
	
	/**
	 * 监视器选优优先级
	 * 
	 * @param monVotePriority monVotePriority
	 */
	public void setMonVotePriority(int monVotePriority) {
		this.monVotePriority = monVotePriority;
	}
	
	/**
	 * 
	 * 
	 * @return monMid
	 */
	public int getMonMid() {
		return monMid;
	}

	/**
	 * 当前监视器组唯一标识 ID，该参数只作用于多监视器
	 * 
	 * @param monMid monMid
	 */
	public void setMonMid(int monMid) {
		this.monMid = monMid;
	}	
	
	/**
	 * 
	 * 
	 * @return dbNodeList
	 */
	public List<DmMonitorIniDBNode> getDBNodeList() {
		return dbNodeList;
	}

	/**
	 * 
	 * 
	 * @param dbNodeList dbNodeList
	 */
	public void setDbNodeList(List<DmMonitorIniDBNode> dbNodeList) {
		this.dbNodeList = dbNodeList;
	}

	/**
	 * 
	 * 
	 * @return monitorIniPath
	 */
	public String getMonitorIniPath() {
		return monitorIniPath;
	}

	/**
	 * 保存文件路径
	 * 
	 * @param monitorIniPath monitorIniPath
	 */
	public void setMonitorIniPath(String monitorIniPath) {
		this.monitorIniPath = monitorIniPath;
	}

	/**
	 * 
	 * 
	 * @return monNodeList
	 */
	public List<DmMonitorIniMonNode> getMonNodeList() {
		return monNodeList;
	}

	/**
	 * 
	 * 
	 * @param monNodeList monNodeList
	 */
	public void setMonNodeList(List<DmMonitorIniMonNode> monNodeList) {
		this.monNodeList = monNodeList;
	}	
}
