/*
 * Models a CSS monitor endpoint that sits in a DeployDscVirtualEp and may also belong to a
 * DeployCssmRaft, which sets the raft field as monitors join or leave its lists. It uses its own
 * DmCssmIni stored under its own path, opens no ports, and is started from dmcssm with that ini
 * path. When the dsc metadata has a parent, the deploy path moves under the work directory, while
 * the rollback path stays on the base path.
 */
package com.norrolix.agent.plugin.deploy.model.dsc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmCssmIni;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;

import java.util.Collections;
import java.util.Map;

public class DeployDmCssMonitor extends BaseDeployEp{
	private static final long serialVersionUID = -9021456880636153380L;
	
	/**
	 * 所属DeployDscVirtualEp
	 */
	private DeployDscVirtualEp dscVirtualEp;
	
	/**
	 * 所属DeployCssmRaft
	 */
	private DeployCssmRaft deployCssmRaft;
	/**
	 * 是否需要启动服务
	 */
	private boolean needStart = true;
	
	private boolean isDm7;
	
	public DeployDmCssMonitor() {
		epType = BaseDeployEp.EpType.CSSM;
	}
	
	protected DmCssmIni createIni() {
		return new DmCssmIni();
	}
	
	public DmCssmIni getIni() {
		return (DmCssmIni) ini;
	}
	
	@Override
	public String getIniPath() {
		// Joins the endpoint path and the ini file name with the mainframe's file separator.
		return getPath() + getDeployMainframe().getFileSeparator() + ini.getIniName();
	}
	
	@Override
	public Map<String, Integer> getPorts() {
		return Collections.emptyMap();
	}

	public DeployDscVirtualEp getDscVirtualEp() {
		return dscVirtualEp;
	}

	public void setDscVirtualEp(DeployDscVirtualEp dscVirtualEp) {
		this.dscVirtualEp = dscVirtualEp;
	}
	
	/**
	 * Moves this monitor from the add list of its current virtual ep to the add list of the given
	 * one. Either side is skipped when it is null, and the field itself is not assigned here.
	 */
	public void resetDscVirtualEp(DeployDscVirtualEp dscVirtualEp) {
		if (this.dscVirtualEp != null)
			this.dscVirtualEp.removeAddEp(this);
		if (dscVirtualEp != null)
			dscVirtualEp.addAddEp(this);
	}

	public DeployCssmRaft getDeployCssmRaft() {
		return deployCssmRaft;
	}

	public void setDeployCssmRaft(DeployCssmRaft deployCssmRaft) {
		this.deployCssmRaft = deployCssmRaft;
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

	@Override
	public String getDeployPath() {
		// For example, work dir /w, deploy name d and instance name i give /w/d/i on a mainframe
		// whose separator is /.
		if (dscVirtualEp.getDscMetaData().getParentMetaData() != null)
			return getWorkDirPath(false) + deployMainframe.getFileSeparator() + deployMainframe.getDeployName() + deployMainframe.getFileSeparator() + dscVirtualEp.getInstName();
		return super.getDeployPath();
	}
	
	@Override
	public String getRollbackDeployPath() {
		return super.getDeployPath();
	}

	@Override
	public ProcessParams getProcessParams() {
		ProcessParams processParams = new ProcessParams();
		processParams.setExeFilePath(getBinPath(), "dmcssm");
		// The fourth argument is 5 for a Dm7 monitor and 1 otherwise.
		processParams.getParamList().add(new ProcessParam("ini_path", getIniPath(), isDm7() ? 5 : 1, true));
		return processParams;  
	}

	@Override
	protected String getServicePrefix(EpType epType) {
		return "DmCSSMonitorService";
	}

	@Override
	protected String getServiceInfix(EpType epType) {
		return metaData.getDmcssMonitorServiceInfixName();
	}

	@Override
	protected String getServicePostfix(EpType epType) {
		return getInstName();
	}

	@Override
	public DeployDmCssMonitor getOperateSourceEp() {
		// Unlike DeployAsm and DeployCss, there is no fallback to an owner's source: only the
		// source set here is returned.
		return (DeployDmCssMonitor) operateSourceEp;
	}
}
