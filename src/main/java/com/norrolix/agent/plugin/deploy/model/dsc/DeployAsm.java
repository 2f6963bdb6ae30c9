/*
 * Models an ASM endpoint that belongs to a DeployDscEp and takes most of its settings from it. The
 * dcr ini path, instance name, bin path and mirror flag all come through dbEp, so dbEp must be set
 * before most methods are called. The endpoint adds its own mal port and a DmAsvrMalIni object.
 * The service name is built from the prefix, infix and postfix hooks. The ports map holds the
 * instance port and the mal port, and the process parameters start the ASM server with the shared
 * dcr ini.
 */
package com.norrolix.agent.plugin.deploy.model.dsc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmAsvrMalIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;

import java.util.HashMap;
import java.util.Map;

public class DeployAsm extends BaseDeployEp{
	private static final long serialVersionUID = 6685599850709224595L;
	
	/**
	 * 所属dsc
	 */
	private DeployDscEp dbEp;
	/**
	 * 集群中的mal_port
	 */
	private int asmMalPort;
	/**
	 * dm_asvr_mal.ini属性对象
	 */
	private DmAsvrMalIni dmAsvrMalIni = new DmAsvrMalIni();
	
	public DeployAsm() {
		epType = BaseDeployEp.EpType.ASM;
	}
	
	protected DmDcrIni createIni() {
		return new DmDcrIni();
	}

	public String getIniPath() {
		return dbEp.getDmDcrIniPath();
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
	
	/**
	 * An operate source set on this endpoint wins. Otherwise the ASM of the owning dsc's operate
	 * source is used, and null comes back when the dsc has none.
	 */
	public DeployAsm getOperateSourceEp() {
		if (super.getOperateSourceEp() != null) {
			return (DeployAsm) operateSourceEp;
		} else {
			return dbEp.getOperateSourceEp() == null ? null : dbEp.getOperateSourceEp().getAsm();
		}
	}

	public int getAsmMalPort() {
		return asmMalPort;
	}

	@XmlSet("asmMalPort")
	public void setAsmMalPort(int asmMalPort) {
		this.asmMalPort = asmMalPort;
	}

	public DmAsvrMalIni getDmAsvrMalIni() {
		return dmAsvrMalIni;
	}

	public void setDmAsvrMalIni(DmAsvrMalIni dmAsvrMalIni) {
		this.dmAsvrMalIni = dmAsvrMalIni;
	}

	@Override
	protected String getServicePrefix(EpType epType) {
		// The mirror flag of the dsc metadata picks the prefix, and the same flag picks dmasmsvrm
		// over dmasmsvr in getProcessParams.
		return dbEp.getDscMetaData().isMirror() ? "DmASMSvrmService" : "DmASMSvrService";
	}

	@Override
	protected String getServiceInfix(EpType epType) {
		return metaData.getDmasmSvrServiceInfixName();
	}

	@Override
	protected String getServicePostfix(EpType epType) {
		return getDscInstName();
	}
	
	@Override
	public Map<String, Integer> getPorts() {
		Map<String, Integer> portMap = new HashMap<>();
		portMap.put(INI.IniParam.DCR_EP_PORT.name(), getInstPort());
		portMap.put(INI.IniParam.MAL_PORT.name(), getAsmMalPort());
		return portMap;
	}

	@Override
	public ProcessParams getProcessParams() {
		ProcessParams processParams = new ProcessParams();
		processParams.setExeFilePath(dbEp.getBinPath(), dbEp.getDscMetaData().isMirror() ? "dmasmsvrm" : "dmasmsvr");
		processParams.getParamList().add(new ProcessParam("dcr_ini", getIniPath(), true));
		processParams.getParamList().add(new ProcessParam("-noconsole", "", 2));
		return processParams;
	}
}
