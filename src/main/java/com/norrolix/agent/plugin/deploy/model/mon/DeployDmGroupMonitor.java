/*
 * Models a group-monitor deployment endpoint of type GRPMON. It supplies a DmGrpMonIni as its ini,
 * reports its one instance port, and builds the dmgrpmon launch command from the bin path and the
 * ini path. Its service name comes from a fixed prefix, the metadata's server infix and the
 * instance name. The multi flag and monNode are set by the metadata's ini configuration, and
 * COMPARATOR_GRPMON fixes the order in which that configuration visits endpoints.
 */
package com.norrolix.agent.plugin.deploy.model.mon;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIniMonNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class DeployDmGroupMonitor extends BaseDeployEp {
	private static final long serialVersionUID = 5813335535954696085L;

	private boolean multi;
	
	private DmGrpMonIniMonNode monNode;
	
	
	public DeployDmGroupMonitor() {
		this.epType = EpType.GRPMON;
	}
	
	@Override
	protected DmGrpMonIni createIni() {
		return new DmGrpMonIni();
	}
	
	@Override
	public DmGrpMonIni getIni() {
		return (DmGrpMonIni)this.ini;
	}

	@Override
	public Map<String, Integer> getPorts() {
		Map<String, Integer> portMap = new HashMap<>();
		// The key joins the instance name with "-GMON_INST_PORT", so ports of several endpoints on
		// one host can share one map without clashing.
		portMap.put(getInstName() + "-" + INI.IniParam.GMON_INST_PORT.name(), getInstPort());
		return portMap;
	}

	@Override
	public String getIniPath() {
		return getPath() + this.getDeployMainframe().getFileSeparator() + getIni().getIniName();
	}
	
	@Override
	public ProcessParams getProcessParams() {
		ProcessParams processParams = new ProcessParams();
		processParams.setExeFilePath(this.getBinPath(), "dmgrpmon");
		
		processParams.getParamList().add(new ProcessParam("path", getIniPath(), true));
		processParams.getParamList().add(new ProcessParam("-noconsole", "", 2));
		
		return processParams;
	}

	public boolean isMulti() {
		return multi;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
	}

	public DmGrpMonIniMonNode getMonNode() {
		return monNode;
	}

	public void setMonNode(DmGrpMonIniMonNode monNode) {
		this.monNode = monNode;
	}

	@Override
	protected String getServicePrefix(EpType epType) {
		return "DmGroupMonitorService";
	}

	@Override
	protected String getServiceInfix(EpType epType) {
		return this.metaData.getDmserverServiceInfixName();
	}

	@Override
	protected String getServicePostfix(EpType epType) {
		return getInstName();
	}
	
	/**
	 * Compares reversed instance names, so trailing characters decide first: "GMON10" reverses to
	 * "01NOMG", which sorts before "2NOMG", so GMON10 comes before GMON2.
	 */
	public static final Comparator<DeployDmGroupMonitor> COMPARATOR_GRPMON = new Comparator<DeployDmGroupMonitor>() {
		@Override
		public int compare(DeployDmGroupMonitor ep1, DeployDmGroupMonitor ep2) {
			String epNameReverse1 = CStringUtil.reverse(ep1.getInstName());
			String epNameReverse2 = CStringUtil.reverse(ep2.getInstName());
			return epNameReverse1.compareTo(epNameReverse2);
		}
	};
}
