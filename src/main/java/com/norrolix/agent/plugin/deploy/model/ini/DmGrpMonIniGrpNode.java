/*
 * Represents one group node section of a group monitor file and is bound to the
 * DeployDmGroupMonitor that owns it. The public constructor sets the node name and the default log
 * path and, when the monitor's ini is multi, builds a DeployMonInitOnlineLogParam from the
 * monitor's bin path, startup command and instance name. init parses the section's keys, and
 * getKeyParamList writes them back, adding the raft port and priority only for a multi monitor.
 * setMonLogPath keeps the online log parameter's raft file path equal to the log path, and both
 * name methods identify the node by monitor instance name and node name.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.DeployApplicable;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGroupMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonInitOnlineLogParam;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;

public class DmGrpMonIniGrpNode extends BaseIniNode implements DeployApplicable {

	private static final long serialVersionUID = 832484477728484557L;
	
	public static final String GRP_NODE_NAME_PREFIX = "GRP";
	
	public static final int MAX_NODE_NUM = 99;

	/**
	 * The protected no-argument constructor leaves this null. getKeyParamList,
	 * getDefaultMonLogPath and both name methods dereference it.
	 */
	private DeployDmGroupMonitor groupMonitor;
	
	private String monLogPath;
	
	private boolean defaultMonLogPath = true;
	
	private int monMid;
	
	private int monInstOguid;
	
	/**
	 * Each MON_DW_IP line read by init is appended, so repeated keys build up in file order and
	 * are written back as one entry each, in the same order.
	 */
	private List<String> monDwIps = new ArrayList<String>();
	
	private String monRaftPort;
	
	private String monRaftPriority;

	private DeployMonInitOnlineLogParam initOnlineLogParam;

	protected DmGrpMonIniGrpNode() {
	}

	public DmGrpMonIniGrpNode(DeployDmGroupMonitor groupMonitor, String nodeName) {
		this.groupMonitor = groupMonitor;
		setNodeName(nodeName);
		DmGrpMonIni ini = groupMonitor.getIni();
		// At this point initOnlineLogParam is still null, so the setter's sync is skipped and the
		// raft path is copied in explicitly below.
		setMonLogPath(getDefaultMonLogPath());
		
		// Multi mode is decided here from the ini, while getKeyParamList asks
		// groupMonitor.isMulti(). The online log parameter is created only here, so it stays null
		// for a single monitor.
		if (ini.isMulti()) {
			initOnlineLogParam = new DeployMonInitOnlineLogParam();
			initOnlineLogParam.setBinPath(groupMonitor.getBinPath());
			initOnlineLogParam.setKeyPath(ini.getGmonStartupCmd(groupMonitor));
			initOnlineLogParam.setRaftFilePath(getMonLogPath());
			initOnlineLogParam.setMonName(groupMonitor.getInstName());
		}
	}

	@Override
	protected void init(String k, String v) {
		if (INI.IniParam.isParam(k, INI.IniParam.MON_LOG_PATH)) {
			// Goes through the setter so that the raft file path follows; defaultMonLogPath is not
			// cleared.
			setMonLogPath(v);
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.MON_MID)) {
			setMonMid(Integer.valueOf(v));
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.MON_INST_OGUID)) {
			setMonInstOguid(Integer.valueOf(v));
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.MON_DW_IP)) {
			getMonDwIps().add(v);
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.MON_RAFT_PORT)) {
			setMonRaftPort(v);
		}
		else if (INI.IniParam.isParam(k, INI.IniParam.MON_RAFT_PRIORITY)) {
			setMonRaftPriority(v);
		}else{
			super.init(k, v);
		}
	}

	@Override
	protected List<String[]> getKeyParamList() {
		List<String[]> list = new ArrayList<String[]>();
		// While the default flag is true, the derived path is written and the stored monLogPath is
		// ignored.
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_LOG_PATH, isDefaultMonLogPath() ?
				getDefaultMonLogPath() : getMonLogPath()));
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_MID, getMonMid()));
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_INST_OGUID, getMonInstOguid()));
		for (String monDwIp : getMonDwIps()) {
			list.add(INI.IniParam.getKVC(INI.IniParam.MON_DW_IP, monDwIp));
		}
		// The raft entries are added only for a multi monitor, and are added even when their
		// values were never set.
		if (groupMonitor.isMulti()) {
			list.add(INI.IniParam.getKVC(INI.IniParam.MON_RAFT_PORT, getMonRaftPort()));
			list.add(INI.IniParam.getKVC(INI.IniParam.MON_RAFT_PRIORITY, getMonRaftPriority()));
		}
		
		return list;
	}

	public DeployDmGroupMonitor getGroupMonitor() {
		return groupMonitor;
	}

	public String getMonLogPath() {
		return monLogPath;
	}

	public void setMonLogPath(String monLogPath) {
		this.monLogPath = monLogPath;
		// Without this check, a log path changed after construction would leave the raft file path
		// pointing at the old location.
		if (initOnlineLogParam != null) {
			initOnlineLogParam.setRaftFilePath(monLogPath);
		}
	}

	public boolean isDefaultMonLogPath() {
		return defaultMonLogPath;
	}

	@XmlSet(value = "defaultMonLogPath")
	public void setDefaultMonLogPath(boolean defaultMonLogPath) {
		this.defaultMonLogPath = defaultMonLogPath;
	}

	public String getDefaultMonLogPath() {
		// For example, if the ancestor path is /opt/gm, the separator is / and the node name is
		// GRP1, the result is /opt/gm/GRP1_log.
		return CStringUtil.getAncestorPath(groupMonitor.getIniPath(), 1,
				groupMonitor.getDeployMainframe().isWin())
				+ groupMonitor.getDeployMainframe().getFileSeparator()+ getNodeName() + "_log";
	}
	
	public int getMonMid() {
		return monMid;
	}

	public void setMonMid(int monMid) {
		this.monMid = monMid;
	}

	public int getMonInstOguid() {
		return monInstOguid;
	}

	public void setMonInstOguid(int monInstOguid) {
		this.monInstOguid = monInstOguid;
	}

	public List<String> getMonDwIps() {
		return monDwIps;
	}

	public void setMonDwIps(List<String> monDwIps) {
		this.monDwIps = monDwIps;
	}

	public String getMonRaftPort() {
		return monRaftPort;
	}

	public void setMonRaftPort(String monRaftPort) {
		this.monRaftPort = monRaftPort;
	}

	public String getMonRaftPriority() {
		return monRaftPriority;
	}

	public void setMonRaftPriority(String monRaftPriority) {
		this.monRaftPriority = monRaftPriority;
	}

	public DeployMonInitOnlineLogParam getInitOnlineLogParam() {
		return initOnlineLogParam;
	}

	public void setInitOnlineLogParam(DeployMonInitOnlineLogParam initOnlineLogParam) {
		this.initOnlineLogParam = initOnlineLogParam;
	}

	@Override
	public String getApplyName() {
		// For example, instance gm1 and node GRP1 give gm1-GRP1; getFilterName builds the same
		// string.
		return getGroupMonitor().getInstName() + "-" + getNodeName();
	}

	@Override
	public String getFilterName() {
		return getGroupMonitor().getInstName() + "-" + getNodeName();
	}
}
