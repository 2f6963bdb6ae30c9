/*
 * Describes one target host for deployment: connection details, OS code and working directory,
 * mostly filled through XmlSet-annotated setters. The OS code drives isWin, which picks the path
 * and line separators used by the derived paths. The server, watcher and monitor paths build on
 * getDeployPath, which joins workDirPath and deployName. setWorkDirPath trims a trailing separator
 * based on the current OS, so os should be set before the working directory. The display name
 * falls back from outer IP to the joined IP list to the id.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeIp;
import com.norrolix.common.cutil.CIDGenerator;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.CryptFieldModel;

import java.util.List;

/**
 * 主要存储部署和监控需要的主机信息。<br>
 * 目前支持Window/Linux/Mac。<br>
 *
 */
public class DeployMainframe extends BaseModel implements DeployApplicable {
	private static final long serialVersionUID = 4625574021493339043L;

	private String hostName;
	private String outerIp;
	private String innerIp;
	/** ip地址列表 */
	private List<MainframeIp> ipList;
	
	private int rmiPort;
	/**
	 * The key is stored inside a CryptFieldModel and exposed only as a string through
	 * getServiceKey and setServiceKey.
	 */
	private CryptFieldModel serviceKey = new CryptFieldModel(null);
	
	private String user;
	/** 操作系统类型：1为Windows，7为Mac */
	private int os = 2;
	private String osName;
	private String osSummary;
	private String cpuSummary;

	/** 部署工作目录 */
	private String workDirPath;
	/** 是否需要打包部署 */
	private boolean needBin = true;
	/** 现有的服务器路径 */
	private String existBinPath;
	/** 不需要再拷贝bin */
	private boolean existBinPathNoCopy;

	private List<List<DeployEp>> watcherPsEps;

	private boolean el7 = false;

	/**
	 * Seeded from CIDGenerator at construction; setId can override it from XML.
	 */
	private long id = CIDGenerator.getId();

	/**
	 * 具体部署时的文件夹名称
	 */
	private String deployName;

	public boolean isWin() {
		if (os == 1)
			return true;
		return false;
	}

	public boolean isMac() {
		if(os == 7)
			return true;
		return false;
	}

	public String getFileSeparator() {
		if (isWin()) {
			return "\\";
		}
		return "/";
	}

	public String getLineSeparator() {
		return isWin() ? "\r\n" : "\n";		
	}

	/**
	 * 直接是已有的bin路径，或者在正常的部署路径中添加bin
	 * @return String
	 */
	public String getServerPath(){
		// existBinPath is used directly only when the no-copy flag is set and the path is
		// non-empty. Otherwise bin sits under the deploy path, e.g. work dir /opt/w and deploy
		// name d1 on a non-Windows host give /opt/w/d1/bin.
		if (existBinPathNoCopy &&  CStringUtil.isNotEmpty(existBinPath))
			return  existBinPath;
		return this.getDeployPath() + getFileSeparator() + "bin";
	}
	
	public String getDmWatcherDeployPath() {
		return getDeployPath() + getFileSeparator() + "dmwatcher";
	}
	
	public String getDmMonitorDeployPath() {
		return getDeployPath() + getFileSeparator() + "dmmonitor";
	}

	/**
	 * 依次取外网ip、ip列表、id作为名称。
	 */
	public String getName() {
		// An empty outer IP counts as absent, and an id of 0 or below is skipped, leaving an empty
		// string.
		if (CStringUtil.isNotEmpty(getOuterIp()))
			return getOuterIp();
		if (CStringUtil.isNotEmpty(getIpsForDisplay()))
			return getIpsForDisplay();
		if (getId() > 0)
			return String.valueOf(getId());
		return "";
	}
	
	/**
	 * 以"/"连接的ip列表，用于显示
	 */
	public String getIpsForDisplay() {
		if (ipList == null || ipList.size() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		// Example: IP names a, b and c give "a/b/c", with no separator after the last one.
		for (int i = 0; i < ipList.size(); i++) {
			sb.append(ipList.get(i).getName());
			if (i != ipList.size() - 1)
				sb.append("/");
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		// Either part prints as "null" if unset.
		return hostName + '(' + outerIp + ')';
	}

	@Override
	public String getApplyName() {
		return getName();
	}

	@Override
	public String getFilterName() {
		return getName();
	}

	/**
	 * @return the workingDirectory
	 */
	public String getWorkDirPath() {
		return workDirPath;
	}

	/**
	 * @param workDirPath the workingDirectory to set
	 */
	@XmlSet("workingDirectory")
	public void setWorkDirPath(String workDirPath) {
		// 根目录（Windows盘符如"C:\"，非Windows为"/"）保留末尾分隔符，其余去掉末尾分隔符
		if (workDirPath != null) {
			int pathLength = workDirPath.length();
			// Length alone marks a root: 3 characters on Windows, such as "C:\", or 1 elsewhere,
			// such as "/", is kept as is. Any other 3-character Windows path is therefore also
			// kept unchanged.
			if (isWin() && pathLength == 3 || !isWin() && pathLength == 1)
				;
			else {
				// Only one trailing separator is removed, and only the separator of the OS in
				// effect at this call counts, e.g. "/opt/w/" becomes "/opt/w" on a non-Windows
				// host.
				if (workDirPath.endsWith(getFileSeparator())) {
					workDirPath = workDirPath.substring(0,
							workDirPath.length() - (getFileSeparator()).length());
				}
			}
		}
		this.workDirPath = workDirPath;
	}

	public String getDeployPath() {
		// A null workDirPath or deployName appears literally as "null" in this and every path
		// built from it.
		return getWorkDirPath() + getFileSeparator() + deployName;
	}

	public void setDeployName(String deployName){
		this.deployName = deployName;
	}
	
	public String getDeployName(){
		return deployName;
	}

	public boolean needBin() {
		return needBin;
	}

	@XmlSet("needBin")
	public void setNeedBin(boolean needBin) {
		this.needBin = needBin;
	}

	public String getHostName() {
		return hostName;
	}

	@XmlSet("name")
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getOuterIp() {
		return outerIp;
	}

	@XmlSet("outerIP")
	public void setOuterIp(String outerIp) {
		this.outerIp = outerIp;
	}

	public String getInnerIp() {
		return innerIp;
	}

	@XmlSet("innerIP")
	public void setInnerIp(String innerIp) {
		this.innerIp = innerIp;
	}

	public List<MainframeIp> getIpList() {
		return ipList;
	}

	public void setIpList(List<MainframeIp> ipList) {
		this.ipList = ipList;
	}

	public int getRmiPort() {
		return rmiPort;
	}

	@XmlSet("port")
	public void setRmiPort(int rmiPort) {
		this.rmiPort = rmiPort;
	}

	public String getServiceKey() {
		return serviceKey.getFieldStr();
	}

	@XmlSet("key")
	public void setServiceKey(String serviceKey) {
		this.serviceKey.setFieldStr(serviceKey);
	}

	public String getUser() {
		return user;
	}

	@XmlSet("userName")
	public void setUser(String user) {
		this.user = user;
	}

	public int getOs() {
		return os;
	}

	@XmlSet("os")
	public void setOs(int os) {
		this.os = os;
	}

	public String getOsName() {
		return osName;
	}

	@XmlSet("osName")
	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getOsSummary() {
		return osSummary;
	}

	@XmlSet("osSummary")
	public void setOsSummary(String osSummary) {
		this.osSummary = osSummary;
	}

	public String getCpuSummary() {
		return cpuSummary;
	}

	@XmlSet("cpuSummary")
	public void setCpuSummary(String cpuSummary) {
		this.cpuSummary = cpuSummary;
	}

	public String getExistBinPath() {
		return existBinPath;
	}

	public void setExistBinPath(String existBinPath) {
		this.existBinPath = existBinPath;
	}

	public boolean isExistBinPathNoCopy() {
		return existBinPathNoCopy;
	}

	@XmlSet("existBinPathNoCopy")
	public void setExistBinPathNoCopy(boolean existBinPathNoCopy) {
		this.existBinPathNoCopy = existBinPathNoCopy;
	}

	public List<List<DeployEp>> getWatcherPsEps() {
		return watcherPsEps;
	}

	public void setWatcherPsEps(List<List<DeployEp>> watcherPsEps) {
		this.watcherPsEps = watcherPsEps;
	}

	public boolean isEl7() {
		return el7;
	}

	public void setEl7(boolean el7) {
		this.el7 = el7;
	}

	public long getId() {
		return id;
	}
	@XmlSet("id")
	public void setId(long id) {
		this.id = id;
	}
}
