/*
 * Models a CSS endpoint tied to a DeployDscEp, from which it takes its dcr ini path and object,
 * instance name, bin path and operate-source fallback, so dbEp must be set first. Unlike DeployAsm
 * it has no mal port and no mirror variant: the service prefix and the executable are fixed. The
 * ports map carries only the instance port, under the DCR_EP_PORT key.
 */
package com.norrolix.agent.plugin.deploy.model.dsc;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;

import java.util.HashMap;
import java.util.Map;

public class DeployCss extends BaseDeployEp{
	private static final long serialVersionUID = 6685599850709224595L;
	
	/**
	 * 所属dsc
	 */
	private DeployDscEp dbEp;
	
	public DeployCss() {
		epType = BaseDeployEp.EpType.CSS;
	}
	
	protected DmDcrIni createIni() {
		return new DmDcrIni();
	}

	public String getIniPath() {
		return dbEp.getDmDcrIniPath();
	}
	
	public DmDcrIni getDmDcrIni() {
		return dbEp.getDmDcrIni();
	}
	
	public String getDscInstName() {
		return dbEp.getInstName();
	}

	public DeployDscEp getDbEp() {
		return dbEp;
	}

	public void setDbEp(DeployDscEp dbEp) {
		this.dbEp = dbEp;
	}

	public DeployCss getOperateSourceEp() {
		if (super.getOperateSourceEp() != null) {
			return (DeployCss) operateSourceEp;
		} else {
			// Falls back to the CSS of the owning dsc's operate source when none was set here, and
			// yields null if the dsc has none either.
			return dbEp.getOperateSourceEp() == null ? null : dbEp.getOperateSourceEp().getCss();
		}
	}

	@Override
	protected String getServicePrefix(EpType epType) {
		return "DmCSSService";
	}

	@Override
	protected String getServiceInfix(EpType epType) {
		return metaData.getDmcssServiceInfixName();
	}

	@Override
	protected String getServicePostfix(EpType epType) {
		// The postfix is the dsc's instance name, not this endpoint's own.
		return getDscInstName();
	}
	
	@Override
	public Map<String, Integer> getPorts() {
		Map<String, Integer> portMap = new HashMap<>();
		portMap.put(INI.IniParam.DCR_EP_PORT.name(), getInstPort());
		return portMap;
	}

	@Override
	public ProcessParams getProcessParams() {
		ProcessParams processParams = new ProcessParams();
		processParams.setExeFilePath(dbEp.getBinPath(), "dmcss");
		processParams.getParamList().add(new ProcessParam("dcr_ini", getIniPath(), true));
		processParams.getParamList().add(new ProcessParam("-noconsole", "", 2));
		return processParams;
	}
}
