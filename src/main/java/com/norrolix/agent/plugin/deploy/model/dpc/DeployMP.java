/*
 * An MP-type DPC endpoint that reports shadow support and adds an mpPort, which getPorts lists
 * under instName-MP_PORT next to the parent's two port entries.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ini.INI;

import java.util.Map;

public class DeployMP extends DeployDpcEp{
	
	private static final long serialVersionUID = -9110104500092729850L;
	private int mpPort;
	
	public DeployMP(){
		this.epType = BaseDeployEp.EpType.MP;
		// Replaces the NULL mode that DeployDpcEp's field initializer sets.
		this.dpcMode = DpcMode.MP;
	}
	@Override
	public boolean supportShadow(){
		return true;
	}
	public int getMpPort() {
		return mpPort;
	}
	@XmlSet("mpPort")
	public void setMpPort(int mpPort) {
		this.mpPort = mpPort;
	}
	@Override
	public Map<String,Integer> getPorts(){
		Map<String,Integer> portMap = super.getPorts();
		portMap.put(getInstName()+"-"+INI.IniParam.MP_PORT.name(), getMpPort());
		return portMap;
	}
}
