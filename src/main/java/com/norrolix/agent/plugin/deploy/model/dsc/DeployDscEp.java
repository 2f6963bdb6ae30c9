/*
 * Models one clustered deployment node that owns a CSS and an ASM sub-endpoint, and keeps both
 * tied to the same mainframe and metadata and pointing back to this node. Path methods build the
 * data directory, ini files, binaries and archive locations from the deploy path and the
 * mainframe's file separator. For binaries, they also use whether the shared metadata marks a
 * mirror setup. Group, host name and metadata lookups go through the virtual endpoint, which must
 * be set before those calls; getDeployGroup and isEpType check it for null. The sequence number
 * and port properties live in the DCR ini, CSS and ASM objects. Start commands, process
 * parameters, the port map and the resolved endpoint list hand this node and its parts to the rest
 * of the deploy flow.
 */
package com.norrolix.agent.plugin.deploy.model.dsc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployGroup;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmRacInitIni;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeployDscEp extends DeployEp {

	private static final long serialVersionUID = 4544115412755395592L;

	private DeployDscVirtualEp virtualEp;

	private DmDcrIni dmDcrIni = new DmDcrIni();

	private DmRacInitIni dmRacInitIni;

	private DeployCss css;

	private DeployAsm asm;

	/**
	 * The constructor creates css and asm so that the overridden setDeployMainframe and
	 * setMetaData, which dereference both, can run afterwards. They start with whatever mainframe
	 * and metadata the inherited fields hold at this point.
	 */
	public DeployDscEp() {
		epType = EpType.DSC;
		setCss(new DeployCss());
		setAsm(new DeployAsm());
		setDmMalIniNode(new DmMalIniNode());
	}

	public DeployDscMetaData getDscMetaData() {
		return virtualEp.getDscMetaData();
	}

	public DeployCss getCss() {
		return css;
	}

	/**
	 * Binds the given CSS to this node's current mainframe, metadata and to this node itself. A
	 * null argument throws before the field is replaced.
	 */
	public void setCss(DeployCss css) {
		css.setDeployMainframe(deployMainframe);
		css.setMetaData(metaData);
		css.setDbEp(this);
		this.css = css;
	}

	public DeployAsm getAsm() {
		return asm;
	}

	/**
	 * Same binding as setCss, applied to the ASM sub-endpoint.
	 */
	public void setAsm(DeployAsm asm) {
		asm.setDeployMainframe(deployMainframe);
		asm.setMetaData(metaData);
		asm.setDbEp(this);
		this.asm = asm;
	}

	@Override
	public void setDeployMainframe(DeployMainframe deployMainframe) {
		// The superclass field is updated first and then pushed into css and asm, so all three
		// build paths against one mainframe.
		super.setDeployMainframe(deployMainframe);
		css.setDeployMainframe(deployMainframe);
		asm.setDeployMainframe(deployMainframe);
	}

	@Override
	public void setMetaData(AbstractDeployMetaData metaData) {
		super.setMetaData(metaData);
		css.setMetaData(metaData);
		asm.setMetaData(metaData);
	}

	public int getAsmMalPort() {
		return asm.getAsmMalPort();
	}

	@XmlSet("asmMalPort")
	public void setAsmMalPort(int asmMalPort) {
		asm.setAsmMalPort(asmMalPort);
	}

	/**
	 * The CSS DCR endpoint port is the CSS instance port itself, so changing either changes both.
	 */
	public int getCssDcrEpPort() {
		return css.getInstPort();
	}

	@XmlSet("cssDcrEpPort")
	public void setCssDcrEpPort(int cssDcrEpPort) {
		css.setInstPort(cssDcrEpPort);
	}

	/**
	 * Likewise, the ASM DCR endpoint port is the ASM instance port.
	 */
	public int getAsmDcrEpPort() {
		return asm.getInstPort();
	}

	@XmlSet("asmDcrEpPort")
	public void setAsmDcrEpPort(int asmDcrEpPort) {
		asm.setInstPort(asmDcrEpPort);
	}

	public DmDcrIni getDmDcrIni() {
		return dmDcrIni;
	}

	public void setDmDcrIni(DmDcrIni dmDcrIni) {
		this.dmDcrIni = dmDcrIni;
	}

	@Override
	public String getPath() {
		// For example, deploy path /opt/dm with separator "/" and instance DSC01 gives
		// /opt/dm/data/DSC01.
		return getDeployPath() + getDeployMainframe().getFileSeparator() + "data"
				+ getDeployMainframe().getFileSeparator() + getInstName();
	}

	public String getDmCssMalIniPath() {
		return getPath() + getDeployMainframe().getFileSeparator() + "dmasvrmal.ini";
	}

	public String getDmDcrIniPath() {
		return getPath() + getDeployMainframe().getFileSeparator() + "dmdcr.ini";
	}

	public String getDmAsmsvrPath() {
		// With a Windows mainframe and mirror metadata this gives <bin>\dmasmsvrm.exe, and on
		// other systems without mirror it gives <bin>/dmasmsvr. The two tool paths below follow
		// the same pattern.
		return getBinPath() + getDeployMainframe().getFileSeparator() + (getDeployMainframe().isWin()
				? (virtualEp.getDscMetaData().isMirror() ? "dmasmsvrm.exe" : "dmasmsvr.exe")
				: (virtualEp.getDscMetaData().isMirror() ? "dmasmsvrm" : "dmasmsvr"));
	}

	public String getDmAsmcmdPath() {
		return getBinPath() + getDeployMainframe().getFileSeparator() + (getDeployMainframe().isWin()
				? (virtualEp.getDscMetaData().isMirror() ? "dmasmcmdm.exe" : "dmasmcmd.exe")
				: (virtualEp.getDscMetaData().isMirror() ? "dmasmcmdm" : "dmasmcmd"));
	}

	public String getDmAsmToolPath() {
		return getBinPath() + getDeployMainframe().getFileSeparator() + (getDeployMainframe().isWin()
				? (virtualEp.getDscMetaData().isMirror() ? "dmasmtoolm.exe" : "dmasmtool.exe")
				: (virtualEp.getDscMetaData().isMirror() ? "dmasmtoolm" : "dmasmtool"));
	}

	@Override
	public String getDataFilePath() {
		// Continuing the example above, this gives /opt/dm/data/DSC01/DSC01_conf.
		return getPath() + getDeployMainframe().getFileSeparator() + getEpConfPathName();
	}

	public String getEpConfPathName() {
		return getInstName() + "_conf";
	}

	@Override
	public String getDefaultArchDest() {
		// When the archive is a local share, the destination is under +DMDATA and named after this
		// instance instead of the superclass default.
		if (isArchLocalShare()) {
			return "+DMDATA/" + getInstName() + "/arch";
		} else {
			return super.getDefaultArchDest();
		}
	}

	/**
	 * In the shared case the path names the destination endpoint's arch directory, not this
	 * node's.
	 */
	public String getDefaultArchIncomingPath(String destEpName) {
		String sep = getDeployMainframe().getFileSeparator();
		if (isArchLocalShare()) {
			return "+DMDATA/" + destEpName + "/arch";
		} else {
			// dsc使用共享归档文件目录的形式，存储在当前部署路径下，以dest_ep_name命名
			return this.getDataFilePath() + sep + "arch_incoming" + sep + destEpName;
		}
	}
	
	/**
	 * The choice depends on the added endpoint's share flag, not this node's. In the shared case
	 * the added endpoint's own local arch destination is reused.
	 */
	public String getDefaultArchIncomingPath4Redeploy(DeployDscEp addEp) {
		String sep = getDeployMainframe().getFileSeparator();
		if (addEp.isArchLocalShare()) {
			return addEp.getLocalArchDest();
		} else {
			// dsc使用共享归档文件目录的形式，存储在当前部署路径下，以新增实例名命名
			return CStringUtil.getAncestorPath(this.getIniPath4Redeploy(), 1, getDeployMainframe().isWin()) + sep
					+ "arch_incoming" + sep + addEp.getInstName();
		}
	}

	/**
	 * The sequence number is stored in the DCR ini object, so setDmDcrIni replaces it along with
	 * the rest of that ini.
	 */
	public int getEpSeqNo() {
		return dmDcrIni.getDmDcrSeqno();
	}

	@XmlSet("epSeqNo")
	public void setEpSeqNo(int epSeqNo) {
		dmDcrIni.setDmDcrSeqno(epSeqNo);
	}

	public DmRacInitIni getDmInitIni() {
		return dmRacInitIni;
	}

	public void setDmInitIni(DmRacInitIni dmRacInitIni) {
		this.dmRacInitIni = dmRacInitIni;
	}

	public DeployDscVirtualEp getVirtualEp() {
		return virtualEp;
	}

	public void setVirtualEp(DeployDscVirtualEp virtualEp) {
		this.virtualEp = virtualEp;
	}

	/**
	 * A service deployment starts with "net start" on Windows, "systemctl start" on EL7, or
	 * "service <name> start" otherwise. A non-service deployment launches the server directly,
	 * e.g. "<server> path=<ini> dcr_ini=/opt/dm/data/DSC01/dmdcr.ini".
	 */
	public String getDefaultDmDcrDbStartCmd() {
		if (getDeployMainframe().isWin()) {
			if (metaData.isDeployAsService()) {
				return "net start " + this.getEpService();
			} else {
				return this.getDmServerPath() + " path=" + this.getIniPath() + " dcr_ini=" + getDmDcrIniPath();
			}
		} else {
			if (metaData.isDeployAsService()) {
				if (getDeployMainframe().isEl7()) {
					return "systemctl start " + this.getEpService();
				} else {
					return "service " + this.getEpService() + " start";
				}
			} else {
				return this.getDmServerPath() + " path=" + this.getIniPath() + " dcr_ini=" + getDmDcrIniPath();
			}
		}
	}

	/**
	 * Same choice as the database start command, but uses the ASM service name and the ASM server
	 * binary, which receives only dcr_ini.
	 */
	public String getDefaultDmDcrAsmStartCmd() {
		if (getDeployMainframe().isWin()) {
			if (metaData.isDeployAsService()) {
				return "net start " + this.asm.getEpService();
			} else {
				return this.getDmAsmsvrPath() + " dcr_ini=" + getDmDcrIniPath();
			}
		} else {
			if (metaData.isDeployAsService()) {
				if (getDeployMainframe().isEl7()) {
					return "systemctl start " + this.asm.getEpService();
				} else {
					return "service " + this.asm.getEpService() + " start";
				}
			} else {
				return this.getDmAsmsvrPath() + " dcr_ini=" + getDmDcrIniPath();
			}
		}
	}

	@Override
	public String getHostEpName() {
		return virtualEp.getHostEpName();
	}

	@Override
	@XmlSet("hostEpName")
	public void setHostEpName(String hostEpName) {
		virtualEp.setHostEpName(hostEpName);
	}

	@Override
	public DeployGroup getDeployGroup() {
		// Only this getter falls back to the superclass when no virtual endpoint exists;
		// setDeployGroup always writes through virtualEp.
		if (virtualEp != null) {
			return virtualEp.getDeployGroup();
		} else {
			return super.getDeployGroup();
		}
	}

	@Override
	public void setDeployGroup(DeployGroup deployGroup) {
		virtualEp.setDeployGroup(deployGroup);
	}

	@Override
	public String getArchPath() {
		return getPath() + getDeployMainframe().getFileSeparator() + "arch";
	}

	@Override
	public ProcessParams getProcessParams() {
		ProcessParams processParams = super.getProcessParams();
		if (CStringUtil.isNotEmpty(getDmDcrIniPath())) {
			processParams.getParamList().add(new ProcessParam("dcr_ini", getDmDcrIniPath(), 3, true));
		}
		// 以后台方式启动
		processParams.removeProcessParam("-noconsole");
		processParams.getParamList().add(new ProcessParam("-noconsole", "", 2));
		return processParams;
	}

	@Override
	public Map<String, Integer> getPorts() {
		// Keys are prefixed with the instance name, e.g. "DSC01-[ASM]MAL_PORT", so ports of
		// several nodes can share one map.
		Map<String, Integer> portMap = super.getPorts();
		portMap.put(getInstName() + "-" + "[ASM]MAL_PORT", getAsmMalPort());
		portMap.put(getInstName() + "-" + "[ASM]DCR_EP_PORT",
				getAsmDcrEpPort());
		portMap.put(getInstName() + "-" + "[CSS]DCR_EP_PORT",
				getCssDcrEpPort());

		return portMap;
	}

	@Override
	public String getDeployPath() {
		// For DW metadata the path is workdir/deployName/<virtual instance name>. The rollback
		// path below ignores this and always uses the superclass path.
		if (virtualEp.getDscMetaData().isDw()) {
			return getWorkDirPath(false) + deployMainframe.getFileSeparator() + deployMainframe.getDeployName()
					+ deployMainframe.getFileSeparator() + virtualEp.getInstName();
		}
		return super.getDeployPath();

	}

	@Override
	public String getRollbackDeployPath() {
		return super.getDeployPath();
	}

	private boolean isArchLocalShare() {
		// Only the value 1 counts as a local share; every other value means not shared.
		if (getDmArchIni().getArchLocalShare() == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isEpType(EpType epType) {
		// DSC always matches; any other type matches only the virtual endpoint's type.
		if (epType == EpType.DSC) {
			return true;
		}
		if (virtualEp == null) {
			return false;
		}
		if (virtualEp.getEpType() == epType) {
			return true;
		}
		return false;
	}

	@Override
	public DeployDscEp getOperateSourceEp() {
		// The cast throws ClassCastException if the stored source endpoint is not a DeployDscEp.
		return (DeployDscEp) operateSourceEp;
	}

	@Override
	public List<BaseDeployEp> getResolvedEpList() {
		// The order is this node, then CSS, ASM and the watcher.
		List<BaseDeployEp> list = new ArrayList<BaseDeployEp>();
		CMiscUtil.add(list, this);
		CMiscUtil.add(list, getCss());
		CMiscUtil.add(list, getAsm());
		CMiscUtil.add(list, getWatcher());
		return list;
	}
}
