/*
 * Describes one host running the agent: agent settings, OS and CPU details, memory, uptime,
 * configured outer and inner IPs, detected addresses and users. Beyond plain accessors it derives
 * IP suggestions and display strings from ipList, whose entries are tagged by type (1 outer, 0
 * inner), and picks the os code from the OS name. setIpList stores the given list itself, so
 * setSuggestOuterIp changes the caller's MainframeIp objects. The host id lives in the inherited
 * resId; compress returns null.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.ArrayList;
import java.util.List;

public class MainframeInfo extends MainframeGatherData {
	
	private static final long	serialVersionUID	= -6871783786459960242L;
	
	private String				agentVersion;
	private int					agentServicePort;
	private String				agentHome;
	private String				hostName;
	private String				osName;
	private String				osVersion;
	private String				osVendor;
	private String				osArch;
	private String				osDataModel;
	
	private long				memSize;
	private int					cpuCount;
	private String				cpuDesc;
	private long				uptime;
	
	// ip设置信息
	private String				outerIp;				// 外网IP
	private String				innerIp;				// 内网ip
	private List<MainframeIp>	ipList;					// IP列表（显示和读取用）
	/**
	 * Until set true, isNetChanged reports no change whatever the addresses are.
	 */
	private boolean				netCfg				= false;
	
	// 用户信息
	private List<String>		userList;
	
	public static final int	OS_UNKNOW	= -1;
	public static final int	OS_WINDOWS	= 1;
	public static final int	OS_LINUX	= 2;
	public static final int	OS_SOLARIS	= 3;
	public static final int	OS_AIX		= 4;
	public static final int	OS_HP_UX	= 5;
	public static final int	OS_FREE_BSD	= 6;
	public static final int	OS_MAC		= 7;
	
	/**
	 * Defaults to OS_LINUX; setOsName overwrites it, so setOs must come after setOsName to keep
	 * another code.
	 */
	private int				os					= OS_LINUX;					// 主机类型
	
	private boolean			demclient;
	
	
	/**
	 * True only when the network was configured, ipList is non-empty, and MainframeIp.contain does
	 * not find either the outer or the inner IP in it.
	 */
	public boolean isNetChanged() {
		if(!netCfg){
			return false;//未配置过不弹出变化提示
		}
		if(ipList == null || ipList.size() == 0)
			return false;
		
		for(String ip : new String[] {outerIp, innerIp}){
			if(!MainframeIp.contain(ip, ipList)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Tags the first entry whose name equals the argument as outer; other entries keep their type,
	 * so several may end up with type 1. No match or an empty list changes nothing; an entry with
	 * a null name throws.
	 */
	public void setSuggestOuterIp(String suggestOuterIp){
		if(ipList == null || ipList.size() == 0)
			return;
		for(MainframeIp ip : ipList){
			if(ip.getName().equals(suggestOuterIp)){
				// 1 marks an outer address
				ip.setType(1);
				break;
			}
		}
		return;
	}
	
	
	/**
	 * Returns the first type-1 name in list order, else the first entry even if it is tagged
	 * inner; null only when there are no entries.
	 */
	public String getSuggestOuterIp(){
		if(ipList == null || ipList.size() == 0)
			return null;
		for(MainframeIp ip : ipList){
			if(ip.getType() == 1){
				return ip.getName();
			}
		}
		return ipList.get(0).getName();
	}
	
	/**
	 * If no entry is typed 0 or 1, both suggestion getters return the same first name.
	 */
	public String getSuggestInnerIp(){
		if(ipList == null || ipList.size() == 0)
			return null;
		
		for(MainframeIp ip : ipList){
			// 0 marks an inner address
			if(ip.getType() == 0){
				return ip.getName();
			}
		}
		return ipList.get(0).getName();
	}

	/**
	 * Always returns a new list, empty rather than null when there are no addresses.
	 */
	public List<String> getIpListName(){
		List<String> nameList = new ArrayList<String>();
		if(ipList == null || ipList.size() == 0)
			return nameList;
		
		for(MainframeIp ip : ipList){
			nameList.add(ip.getName());
		}
		return nameList;
	}
	
	
	public String getIpsForDisplay(){
		if(ipList == null || ipList.size() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		
		// Puts a slash between names and none at the end: names a, b, c give "a/b/c".
		for(int i = 0; i < ipList.size(); i++){
			MainframeIp ip = ipList.get(i);
			sb.append(ip.getName());
			if( i != ipList.size() - 1){
				sb.append("/");
			}
		}
		return sb.toString();
	}
	
	/**
	 * The host id is stored in the inherited resId.
	 */
	public void setMfId(long mfId){
		this.resId = mfId;
	}
	
	public long getMfId(){
		return resId;
	}
	
	public String getHostName() {
		return hostName;
	}
	
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	public String getOsName() {
		return osName;
	}
	
	public void setOsName(String osName) {
		this.osName = osName;
		// Case-sensitive prefix test: "Windows" maps to OS_WINDOWS, while null, "windows" or any
		// other name maps to OS_LINUX, so the other OS codes come only from setOs.
		if(osName != null && osName.startsWith("Win"))
			setOs(MainframeInfo.OS_WINDOWS);
		else 
			setOs(MainframeInfo.OS_LINUX);
	}
	
	public String getOsVersion() {
		return osVersion;
	}
	
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	
	public String getOsVendor() {
		return osVendor;
	}
	
	public void setOsVendor(String osVendor) {
		this.osVendor = osVendor;
	}
	
	public String getOsArch() {
		return osArch;
	}
	
	public void setOsArch(String osArch) {
		this.osArch = osArch;
	}
	
	public String getOsDataModel() {
		return osDataModel;
	}
	
	public void setOsDataModel(String osDataModel){
		this.osDataModel = osDataModel;
	}
	
	public int getCpuCount() {
		return cpuCount;
	}
	
	public void setCpuCount(int cpuCount) {
		this.cpuCount = cpuCount;
	}
	
	public String getCpuDesc() {
		return cpuDesc;
	}
	
	public void setCpuDesc(String cpuDesc) {
		this.cpuDesc = cpuDesc;
	}
	
	public long getUptime() {
		return uptime;
	}
	
	public void setUptime(long uptime) {
		this.uptime = uptime;
	}
	
	public String getOsSummary() {
		// A null field prints as "null"; e.g. vendor V, name N, version 7, model 64, arch A give
		// "V N 7 64 A".
		return new StringBuilder(String.valueOf(osVendor)).append(" ").
		append(osName).append(" ").
		append(osVersion).append(" ").
		append(osDataModel).append(" ").
		append(osArch).toString();
	}

	public String getCpuSummary() {
		// Description then count, e.g. "X x 4" for four CPUs described as X.
		return new StringBuilder(String.valueOf(cpuDesc)).append(" x ").append(cpuCount).toString();
	}
	public String getHostSummary()
	{
		// Shows the outer IP, not the inner one, in parentheses after the host name.
		return new StringBuilder(String.valueOf(getHostName())).append("(").append(getOuterIp()).append(")").toString();
	}

	public long getMemSize() {
		return memSize;
	}
	
	public void setMemSize(long memSize) {
		this.memSize = memSize;
	}
	
	public void setOuterIp(String outerIp){
		this.outerIp = outerIp;
	}
	
	public String getOuterIp(){
		return outerIp;
	}
	
	public void setInnerIp(String innerIp){
		this.innerIp = innerIp;
	}
	
	public String getInnerIp(){
		return innerIp;
	}

	public List<MainframeIp> getIpList() {
		return ipList;
	}

	public void setIpList(List<MainframeIp> ipList) {
		this.ipList = ipList;
	}

	public void setNetCfg(boolean netCfg){
		this.netCfg = netCfg;
	}
	
	public boolean isNetCfg(){
		return netCfg;
	}

	public List<String> getUserList() {
		return userList;
	}

	public void setUserList(List<String> userList) {
		this.userList = userList;
	}

	public void setOs(int os) {
		this.os = os;
	}

	public int getOs() {
		return os;
	}

	public String getAgentVersion() {
		return agentVersion;
	}

	public void setAgentVersion(String agentVersion) {
		this.agentVersion = agentVersion;
	}

	public int getAgentServicePort() {
		return agentServicePort;
	}

	public void setAgentServicePort(int agentServicePort) {
		this.agentServicePort = agentServicePort;
	}

	public String getAgentHome() {
		return agentHome;
	}
	
	public void setAgentHome(String agentHome){
		this.agentHome = agentHome;
	}
	
	public boolean isDemclient() {
		return demclient;
	}

	public void setDemclient(boolean demclient) {
		this.demclient = demclient;
	}

	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		return null;
	}
	
}
