/*
 * Models one deployable instance endpoint of a cluster: its role (EpType), name, port, host,
 * working directory and ini object, from which it derives directory, binary, service and script
 * paths. Several setters carry @XmlSet keys such as "name", "port" and "workingDirectory". The
 * host (DeployMainframe) and the metadata must be attached before the path and service methods
 * run, because those methods read separators, host directories and the service flag from them.
 * Subclasses supply the ini object, ports, ini path and process parameters, plus the three
 * service-name parts that getEpService and getScriptPath join.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.ini.BaseIni;
import com.norrolix.common.cutil.CIDGenerator;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.osservice.os.model.ProcessParams;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseDeployEp extends BaseModel implements DeployApplicable {

	private static final long serialVersionUID = 165147012276784860L;

	/**
	 * Role of an endpoint; each constant carries a display description that the lookup methods
	 * match exactly.
	 */
	public static enum EpType {
		DB("单实例"),
		PRIMARY("主库"),
		STANDBY_MPP("MPP备库"),
		STANDBY_REALTIME("实时备库"),
		STANDBY_TIMELY("即时备库"),
		STANDBY_ASYNC("异步备库"),
		STANDBY_SYNC("同步备库"),
		STANDBY_SUBSCRIBE("订阅备库"),
		WATCHER("守护进程WATCHER"),
		MONITOR("监视器DMMONITOR"),
		SP("SP"),
		MP("MP"),
		BP("BP"),
		MCOPY("RAFT库"),
		DSC("DSC"),
		CSS("CSS"),
		ASM("ASM"),
		CSSM("监视器DMCSSM"),
		GRPMON("组监视器");
		private String desc;
		
		private EpType(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}

		/**
		 * Linear scan for the constant whose description equals desc exactly; no match, null
		 * included, gives null.
		 */
		public static EpType valueOfDesc(String desc) {
			for(EpType epType : values()) {
				if(epType.getDesc().equals(desc)) {
					return epType;
				}
			}
			return null;
		}
		
		/**
		 * Same exact match, but only over PRIMARY and the six STANDBY_* roles, so DB, monitors and
		 * the other roles yield null.
		 */
		public static EpType valueOfDescForPs(String desc) {
			EpType[] STANDBY = { PRIMARY, STANDBY_MPP, STANDBY_REALTIME, STANDBY_ASYNC,
					STANDBY_SYNC, STANDBY_TIMELY, STANDBY_SUBSCRIBE };
			for (EpType epType : STANDBY) {
				if (epType.getDesc().equals(desc)) {
					return epType;
				}
			}
			return null;
		}
		
		/**
		 * True for DB, PRIMARY, every STANDBY_* role, SP, MP, BP, MCOPY and DSC; false for
		 * WATCHER, MONITOR, CSS, ASM, CSSM, GRPMON and null.
		 */
		public static boolean isDb(EpType epType) {
			if(epType == EpType.DB || epType == EpType.PRIMARY || epType == EpType.STANDBY_MPP
					|| epType == EpType.STANDBY_REALTIME || epType == EpType.STANDBY_ASYNC
					|| epType == EpType.STANDBY_SYNC || epType == EpType.STANDBY_TIMELY
					|| epType == EpType.STANDBY_SUBSCRIBE
					|| epType == SP || epType == MP || epType == BP
					|| epType == MCOPY || epType == DSC) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Generated in the constructor; setId replaces it when an id is supplied.
	 */
	private long id;
	
	protected String instName;
	protected int instPort;
	protected EpType epType = null;
	protected BaseIni ini;
	protected DeployMainframe deployMainframe;
	protected AbstractDeployMetaData metaData;
	protected String workDirPath;
	protected String hostEpName;
	protected BaseDeployEp operateSourceEp;
	
	/**
	 * Separate from the abstract getIniPath: holds the value set under "iniPath", which
	 * getIniPath4Redeploy returns.
	 */
	private String iniPath;
	
	private String startCmd;
	private String serviceName;
	private boolean autoRestartInDem;
	private boolean aliveInDem;
	private boolean primaryInDem;
	
	/**
	 * createIni runs here, before subclass field initializers, so overrides must not rely on
	 * subclass state.
	 */
	protected BaseDeployEp() {
		id = CIDGenerator.getId();
		ini = createIni();
	}
	
	public long getId() {
		return id;
	}

	@XmlSet("id")
	public void setId(long id) {
		this.id = id;
	}
	
	public AbstractDeployMetaData getMetaData() {
	    return metaData;
	}   
	
	public void setMetaData(AbstractDeployMetaData metaData) {
	    this.metaData = metaData;
	}
	
	public String getInstName() {
		return instName;
	}

	@XmlSet("name")
	public void setInstName(String instName) {
		// Names are stored upper-case, e.g. "db1" becomes "DB1"; null stays null.
		this.instName = instName!=null?instName.toUpperCase():instName;
	}
	
	/**
	 * Yields name(outerIp:port); a null name appears as "null", and the host must be set because
	 * getOuterIp dereferences it.
	 */
	public String getFullName() {
		return new StringBuilder(String.valueOf(instName)).append("(").append(getOuterIp())
				.append(":").append(instPort).append(")").toString();
	}

	public String getDisplayName(boolean withHostEpName, boolean withType, boolean withIpPort, boolean withInstName) {
		String name = "";
		if(withInstName) {
			name = getInstName();
			if(name == null) {
				name = "";
			}
		}
		// getEpTypeStr dereferences epType, so withType needs a role set.
		if(withType && getEpTypeStr()!=null && getEpTypeStr().length()>0) {
			name = "["+getEpTypeStr()+"]" + name;
		}
		if(withIpPort && deployMainframe!=null) {
			// The port is dropped when zero or negative, e.g. withType and withIpPort with port 0
			// give "[desc]DB1(ip)".
			name = name + "(" + deployMainframe.getOuterIp() + (instPort>0?(":"+instPort):"") + ")";
		}
		return name;

	}
	
	@Override
	public String getApplyName() {
		return getInstName();
	}
	
	@Override
	public String getFilterName() {
		return getInstName();
	}

	public int getInstPort() {
		return instPort;
	}

	@XmlSet("port")
	public void setInstPort(int instPort) {
		this.instPort = instPort;
	}
	
	public abstract Map<String, Integer> getPorts();

	public DeployMainframe getDeployMainframe() {
		return deployMainframe;
	}

	public void setDeployMainframe(DeployMainframe deployMainframe) {
		this.deployMainframe = deployMainframe;
	}
	
	public String getOuterIp() {
		return deployMainframe.getOuterIp();
	}
	
	public String getInnerIp() {
		return deployMainframe.getInnerIp();
	}

	public EpType getEpType() {
		return epType;
	}
	
	/**
	 * epType starts null, so this needs setEpType to have been called.
	 */
	public String getEpTypeStr() {
		return epType.getDesc();
	}

	public void setEpType(EpType epType) {
		this.epType = epType;
	}
	
	/**
	 * Enum identity compare; passing null matches an endpoint whose role is unset.
	 */
	public boolean isEpType(EpType epType) {
		if(this.epType == epType) {
			return true;
		}
		return false;
	}
	
	public boolean isDb() {
		return EpType.isDb(epType);
	}
	
	public BaseIni getIni() {
		return ini;
	}
	
	protected abstract BaseIni createIni();
	
	public abstract String getIniPath();
	
	public String getIniPath4Redeploy() {
		return iniPath;
	}

	@XmlSet("iniPath")
	public void setIniPath4Redeploy(String iniPath) {
		this.iniPath = iniPath;
	}
	
	public String getWorkDirPath(boolean raw) {
		// raw returns the stored value, possibly null; otherwise a null or empty value falls back
		// to the host's working directory.
		return raw?workDirPath:(CStringUtil.isEmpty(workDirPath)?deployMainframe.getWorkDirPath():this.workDirPath);
	}

	@XmlSet("workingDirectory")
	public void setWorkDirPath(String workDirPath) {
		// The host must be attached before a non-null path is set, since its separator and OS flag
		// are read here.
		if(workDirPath != null) {
			// Both slash kinds become the host separator, so on Windows a/b\c/ ends as a\b\c once
			// the trailing separator is removed.
			workDirPath = workDirPath.replace("\\", deployMainframe.getFileSeparator());
			workDirPath = workDirPath.replace("/", deployMainframe.getFileSeparator());
			//去除目录结尾/
			workDirPath = CStringUtil.removeEndSeparatorOfPath(workDirPath, deployMainframe.isWin());
		}
		this.workDirPath = workDirPath;
	}
	
	/**
	 * Working directory + separator + host deploy name, using getWorkDirPath(false) so an empty
	 * own directory takes the host's.
	 */
	public String getDeployPath() {
		return new StringBuilder(String.valueOf(getWorkDirPath(false)))
				.append(deployMainframe.getFileSeparator())
				.append(deployMainframe.getDeployName())
				.toString();
	}
	
	public String getRollbackDeployPath() {
		return getDeployPath();
	}
	
	/**
	 * Instance directory under the deploy path, named by the upper-cased instance name.
	 */
	public String getPath() {
		return new StringBuilder(getDeployPath())
				.append(deployMainframe.getFileSeparator())
				.append(instName)
				.toString();
	}
	
	/**
	 * final, so every subclass resolves binaries the same way: <path>/bin when the metadata marks
	 * binaries independent, else the host's shared server path.
	 */
	public final String getBinPath() {
		return metaData.isIndependentBin()?new StringBuilder(getPath())
				.append(deployMainframe.getFileSeparator())
				.append("bin")
				.toString():deployMainframe.getServerPath();
	}
	
	public String getSSLPath() {
		return new StringBuilder(getPath())
			.append(deployMainframe.getFileSeparator())
			.append("ssl")
			.toString();
	}

	
	public boolean isDeployAsService() {
		return this.metaData.isDeployAsService();
	}

	/**
	 * 获取实例服务名称
	 * 格式为{前缀}_{中缀}_{后缀}，中缀为空时为{前缀}_{后缀}
	 */
	public String getEpService() {
		// Returns null unless the metadata marks the deployment as a service; the parts come from
		// the subclass hooks for this endpoint's role.
		if(metaData.isDeployAsService()) {
			String prefix = getServicePrefix(epType);
			String infix = getServiceInfix(epType);
			String postfix = getServicePostfix(epType);
			// A null or empty infix drops its part and one underscore, e.g. prefix P and postfix Q
			// give "P_Q".
			if(CStringUtil.isNotEmpty(infix)) {
				return new StringBuilder(String.valueOf(prefix)).append("_").append(infix).append("_").append(postfix).toString();
			} else {
				return new StringBuilder(String.valueOf(prefix)).append("_").append(postfix).toString();
			}
			
		}
		return null;
	}
	
	public String getScriptPath() {
		StringBuilder sb = new StringBuilder();
		boolean isWin = getDeployMainframe().isWin();
		// Bin path with one trailing separator so the file name can be appended directly.
		sb.append(CStringUtil.addEndSeparatorOfPath(getBinPath(),isWin));
		String serviceName = getServiceName();
		// An explicit service name is used as the file name as it stands, with no extension added.
		if(CStringUtil.isNotEmpty(serviceName)){
			sb.append(serviceName);
		} else {
			// Otherwise prefix and postfix are joined with no underscore and no infix, e.g. P and
			// Q on Linux give "<bin>/PQ.sh".
			sb.append(getServicePrefix(epType)+getServicePostfix(epType));
			sb.append(isWin ? ".bat" : ".sh");
		}
		
		return sb.toString();
	}

	protected abstract String getServicePrefix(EpType epType);

	protected abstract String getServiceInfix(EpType epType);

	protected abstract String getServicePostfix(EpType epType);

	public String getHostEpName() {
		return hostEpName;
	}

	@XmlSet("hostEpName")
	public void setHostEpName(String hostEpName) {
		this.hostEpName = hostEpName;
	}
	
	public BaseDeployEp getOperateSourceEp() {
		return operateSourceEp;
	}

	public void setOperateSourceEp(BaseDeployEp operateSourceEp) {
		this.operateSourceEp = operateSourceEp;
	}
	
	/**
	 * Immutable one-element list holding this endpoint.
	 */
	public List<BaseDeployEp> getResolvedEpList() {
		return Collections.singletonList(this);
	}
	
	public abstract ProcessParams getProcessParams();
	
	public String getStartCmd() {
		return startCmd;
	}

	@XmlSet("startCmd")
	public void setStartCmd(String startCmd) {
		this.startCmd = startCmd;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	@XmlSet("serviceName")
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public boolean isAutoRestartInDem() {
		return autoRestartInDem;
	}

	@XmlSet("autoRestart")
	public void setAutoRestartInDem(boolean autoRestartInDem) {
		this.autoRestartInDem = autoRestartInDem;
	}

	public boolean isAliveInDem() {
		return aliveInDem;
	}

	public void setAliveInDem(boolean aliveInDem) {
		this.aliveInDem = aliveInDem;
	}
	
	public boolean isPrimaryInDem() {
		return primaryInDem;
	}

	@XmlSet("primaryInDem")
	public void setPrimaryInDem(boolean primaryInDem) {
		this.primaryInDem = primaryInDem;
	}

}
