/*
 * Holds the static description of a monitored host: OS and CPU details, memory size, outer and
 * inner IPs, the list of host IP entries, and the agent config. Setting the OS name also derives
 * the os code, and the summary getters build display strings from the stored fields. The ipList
 * drives the IP helpers. The suggest getters pick an outer or inner address by each entry's type
 * (1 for outer, 0 for inner), and isNetChanged checks the stored outer and inner IPs against that
 * list once netCfg is set.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.util.AgentUtil;
import com.norrolix.agent.share.DMAgentStaticConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控主机信息
 */
@SuppressWarnings("serial")
public class MainframeInfo extends BaseGatherData {

	/**
	 * 主机名称
	 */
	private String hostName;

	/**
	 * 操作系统的名称 如: Windows XP, linux
	 */
	private String osName;

	/**
	 * 操作系统的版本 如: 5.1 2.6.18-238.12.1.el5
	 */
	private String osVersion;

	/**
	 * 操作系统生产商 如: Redhat, linux
	 */
	private String osVendor;

	/**
	 * 操作系统的架构 如: x86 sparc Power AMD64
	 */
	private String osArch;

	/**
	 * 操作系统的数据模式
	 */
	private String osDataModel;

	/**
	 * 内存大小
	 */
	private long memSize;

	/**
	 * CPU 个数
	 */
	private int cpuCount;

	/**
	 * CPU 描述
	 */
	private String cpuDesc;
	
	/**外网IP**/
	private String outerIp;
	
	/**内网IP**/
	private String innerIp;

	private List<MainframeIp> ipList;

	private DMAgentStaticConfig dmAgentConfig;
	
	/**
	 * Defaults to false, which makes isNetChanged report no change regardless of the IPs.
	 */
	private boolean netCfg = false;
	
	
	/**
	 * Returns true only when three things hold: netCfg is set, ipList is non-empty, and outerIp or
	 * innerIp is not found in ipList by MainframeIp.contain. A null or empty list counts as
	 * unchanged.
	 */
	public boolean isNetChanged() {
		if (!this.netCfg) {
			return false;
		}
		if (ipList == null || ipList.size() == 0) {
			return false;
		}
		for (String tmp : new String[] {outerIp, innerIp}) {
			if (!MainframeIp.contain(tmp, ipList)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Marks only the first entry whose name equals the argument as outer (type 1), and leaves
	 * every other entry's type alone. So if an earlier entry is already type 1, getSuggestOuterIp
	 * still returns that earlier one. A null or empty list makes this a no-op.
	 */
	public void setSuggestOuterIp(String suggestOuterIp) {
		if (ipList == null || ipList.size() == 0) {
			return;
		}
		for (MainframeIp node : ipList) {
			if (node.getName().equals(suggestOuterIp)) {
				node.setType(1);
				break;
			}
		}
	}
	
	public String getSuggestOuterIp() {
		if (ipList == null || ipList.size() == 0) {
			return null;
		}
		//如果已存在外网，则取第一个作为外网
		for (MainframeIp node : ipList) {
			if (node.getType() == 1) {
				return node.getName();
			}
		}
		//如果不存在外网，则取第一个ip
		return ipList.get(0).getName();
	}
	
	/**
	 * Mirrors getSuggestOuterIp with type 0. With entries typed [1, 1] it falls back to the first
	 * entry, so both suggestions can name the same address.
	 */
	public String getSuggestInnerIp() {
		if (ipList == null || ipList.size() == 0) {
			return null;
		}
		//如果已存在内网，则取第一个作为内网
		for (MainframeIp node : ipList) {
			if (node.getType() == 0) {
				return node.getName();
			}
		}
		//如果不存在内网，则取第一个ip
		return ipList.get(0).getName();
	}

	/**
	 * Always returns a new list, which is empty rather than null when ipList is null or empty.
	 */
	public List<String> getIpListName() {
		List<String> nameList = new ArrayList<String>();
		if (ipList == null || ipList.size() == 0) {
			return nameList;
		}
		for (MainframeIp ip : ipList) {
			nameList.add(ip.getName());
		}
		return nameList;
	}
	
	/**
	 * Joins entry names with "/" and no trailing separator, so names A, B, C give "A/B/C". A null
	 * or empty list gives an empty string.
	 */
	public String getIpsForDisplay() {
		if (ipList == null || ipList.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<ipList.size(); i++) {
			sb.append(ipList.get(i).getName());
			if (i != ipList.size() - 1) {
				sb.append("/");
			}
		}
		return sb.toString();
	}

	/**
	 * The host id lives in the inherited resId field, so setMfId and getMfId read and write that
	 * same field.
	 */
	public void setMfId(String mfId) {
		this.resId = mfId;
	}

	public String getMfId() {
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

	/**
	 * Also sets os: a name starting with "Win" gives OS_WINDOWS, and any other name, including
	 * null, gives OS_LINUX.
	 */
	public void setOsName(String osName) {

		this.osName = osName;

		if (osName != null && osName.startsWith("Win")) {
			this.os = OS_WINDOWS;
		} else {
			this.os = OS_LINUX;
		}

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

	public void setOsDataModel(String osDataModel) {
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

    /**
     * Joins vendor, name, version, data model and architecture with single spaces. StringBuilder
     * writes any null field as the text "null".
     */
    public String getOsSummary() {
        return new StringBuilder()
                .append(osVendor)
                .append(" ")
                .append(osName)
                .append(" ")
                .append(osVersion)
                .append(" ")
                .append(osDataModel)
                .append(" ")
                .append(osArch)
                .toString();
    }
    
    /**
     * For example, cpuDesc "X" and cpuCount 4 give "X x 4".
     */
    public String getCpuSummary() {
    	return this.cpuDesc + " x " + this.cpuCount;
    }
    
    /**
     * Passes memSize as a byte count, with unit "B", to AgentUtil.formatSize for the readable
     * form.
     */
    public String getMemSummary() {
    	return AgentUtil.formatSize(this.memSize, "B");
    }
    
    /**
     * Formats as hostName(outerIp), so host H with outer IP A gives "H(A)".
     */
    public String getHostSummary() {
        return new StringBuilder()
                .append(this.getHostName()).append("(").append(this.getOuterIp())
                .append(")").toString();
    }

    public long getMemSize() {
    	return this.memSize;
    }
    
	public void setMemSize(long memSize) {
		this.memSize = memSize;
	}

	@Override
	public String getResType() {
		return "MF";
	}

	@Override
	public int getDataType() {
		return 10;
	}

	/**
	 * Defaults to true, so a freshly built record counts as alive until setAlive(false) is called.
	 */
	private boolean alive = true;

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public boolean isAlive() {
		return alive;
	}

	public void setOuterIp(String outerIp) {
		this.outerIp = outerIp;
	}

	public String getOuterIp() {
		return outerIp;
	}

	public void setInnerIp(String innerIp) {
		this.innerIp = innerIp;
	}

	public String getInnerIp() {
		return innerIp;
	}

	public void setIpList(List<MainframeIp> ipList) {
		this.ipList = ipList;
	}

	public List<MainframeIp> getIpList() {
		return ipList;
	}
	
	public void setNetCfg(boolean netCfg) {
		this.netCfg = netCfg;
	}

	public boolean isNetCfg() {
		return netCfg;
	}

	public static final int OS_UNKNOW = -1;
	public static final int OS_WINDOWS = 1;
	public static final int OS_LINUX = 2;
	public static final int OS_SOLARIS = 3;
	public static final int OS_AIX = 4;
	public static final int OS_HP_UX = 5;
	public static final int OS_FREE_BSD = 6;

	/**
	 * Only setOsName changes this; if no OS name is ever set it stays OS_LINUX.
	 */
	private int os = OS_LINUX;

	public void setDmAgentConfig(DMAgentStaticConfig dmAgentConfig) {
		this.dmAgentConfig = dmAgentConfig;
	}

	public DMAgentStaticConfig getDmAgentConfig() {
		return dmAgentConfig;
	}

	public int getOs() {
		return os;
	}

}
