/*
 * Models a DM monitor endpoint of type MONITOR. It supplies a DmMonitorIni, builds the dmmonitor
 * launch command with the ini path, and names its service from a fixed prefix, the metadata's
 * monitor infix and the instance name. Flags set whether the monitor is started, how the ini path
 * is passed and whether it runs in multi mode. Multi mode forces confirm on and makes the instance
 * port visible through getPorts.
 */
package com.norrolix.agent.plugin.deploy.model.mon;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ini.BaseDmMonIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMonitorIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMonitorIniMonNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class DeployDmMonitor extends BaseDeployEp {
	private static final long serialVersionUID = -2529142966047521930L;

	
	private boolean multi;
	/**
	 * Defaults to true, so a monitor is started unless setNeedStart turns it off.
	 */
	private boolean needStart = true;
	private boolean isDm7;	// dm7下ini路径的传参方式不同
	
	private DeployMonRaft deployMonRaft;
	private DmMonitorIniMonNode monNode;
	private DeployMonInitOnlineLogParam initOnlineLogParam;
	
	
	public DeployDmMonitor() {
		this.epType = EpType.MONITOR;
	}
	
	@Override
	protected DmMonitorIni createIni() {
		return new DmMonitorIni();
	}
	
	@Override
	public DmMonitorIni getIni() {
		return (DmMonitorIni)this.ini;
	}

	@Override
	@XmlSet("name")
	public void setInstName(String instName) {
		this.instName = instName;
	}
	
	@Override
	public String getIniPath() {
		return getPath() + this.getDeployMainframe().getFileSeparator() + ini.getIniName();
	}
	
	@Override
	public ProcessParams getProcessParams() {
		ProcessParams processParams = new ProcessParams();
		processParams.setExeFilePath(this.getBinPath(), "dmmonitor");
		// isDm7 chooses the ProcessParam value 5 instead of 1 for the ini path argument.
		processParams.getParamList().add(new ProcessParam("path", getIniPath(), this.isDm7 ? 5 : 1, true));
		return processParams;
	}
	
	public boolean isNeedStart() {
		return needStart;
	}

	@XmlSet("needStart")
	public void setNeedStart(boolean needStart) {
		this.needStart = needStart;
	}
	
	public boolean isDm7() {
		return isDm7;
	}

	public void setDm7(boolean isDm7) {
		this.isDm7 = isDm7;
	}

	public boolean isMonDwConfirm() {
		// True only when the ini's confirm value equals YES's value; any other value gives false.
		if(getIni().getMonDwConfirm() == BaseDmMonIni.MonDwConfirm.YES.getValue()) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isMulti() {
		return multi;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
		// Turning multi on sets confirm to YES; turning it off leaves the confirm setting
		// unchanged.
		if(multi) {
			getIni().setMonDwConfirm(BaseDmMonIni.MonDwConfirm.YES);
		} 
	}

	public DeployMonRaft getDeployMonRaft() {
		return deployMonRaft;
	}

	public void setDeployMonRaft(DeployMonRaft deployMonRaft) {
		this.deployMonRaft = deployMonRaft;
	}

	public DmMonitorIniMonNode getMonNode() {
		return monNode;
	}

	public void setMonNode(DmMonitorIniMonNode monNode) {
		this.monNode = monNode;
	}

	public DeployMonInitOnlineLogParam getInitOnlineLogParam() {
		return initOnlineLogParam;
	}

	public void setInitOnlineLogParam(DeployMonInitOnlineLogParam initOnlineLogParam) {
		this.initOnlineLogParam = initOnlineLogParam;
	}

	@Override
	public Map<String, Integer> getPorts() {
		// Only multi-mode monitors report a port, keyed by the instance name plus "-MON_PORT";
		// otherwise the map is empty and immutable, so callers cannot add to it.
		if(isMulti()) {
			Map<String, Integer> portMap = new HashMap<>();
			portMap.put(getInstName() + "-" + INI.IniParam.MON_PORT.name(), getInstPort());
			return portMap;
		}
		return Collections.emptyMap();
	}
	
	@Override
	protected String getServicePrefix(EpType epType) {
		return "DmMonitorService";
	}

	@Override
	protected String getServiceInfix(EpType epType) {
		return this.metaData.getDmmonitorServiceInfixName();
	}

	@Override
	protected String getServicePostfix(EpType epType) {
		return getInstName();
	}

	@Override
	public DeployDmMonitor getOperateSourceEp() {
		return (DeployDmMonitor) this.operateSourceEp;
	}
	
	
	public static final Comparator<DeployDmMonitor> COMPARATOR_DMMONITOR = new Comparator<DeployDmMonitor>() {
		@Override
		public int compare(DeployDmMonitor ep1, DeployDmMonitor ep2) {
			// Compares reversed instance names, like the group monitor comparator, so the last
			// characters are compared first.
			return CStringUtil.reverse(ep1.getInstName()).compareTo(CStringUtil.reverse(ep2.getInstName()));
		}
	};
}
