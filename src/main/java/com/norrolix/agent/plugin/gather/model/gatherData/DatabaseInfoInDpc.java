package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * DPC集群中一个实例的信息：raft组、所属域/中心/区域、端口与优先级。raft心跳、shadow与归档类型
 * 见DatabaseInfoInRaft。
 */
public class DatabaseInfoInDpc extends DatabaseInfoInRaft {
	private static final long serialVersionUID = -4109766716328473312L;

	/** raft组id */
	private int raftId;

	/** raft组名 */
	private String raftName;

	/** 系统模式 */
	private String sysMode;

	/** 对外ip */
	private String externalIp;

	/** 服务端口 */
	private int port;

	/** MP端口 */
	private int mpPort;

	/** AP端口 */
	private int apPort;

	/** 所属域id */
	private int domainId;

	/** 所属域名 */
	private String domainName;

	/** 所属中心id */
	private int centerId;

	/** 所属中心名 */
	private String centerName;

	/** 所属区域id */
	private int districtId;

	/** 所属区域名 */
	private String districtName;

	/** 优先级 */
	private int priority;

	/** 是否BS节点 */
	private boolean bs;

	/**
	 * 对外ip与端口，格式同GatherDatabase.getNameWithIp
	 */
	public String getNameWithIp() {
		return externalIp + ":" + port;
	}

	public void setRaftId(int raftId) {
		this.raftId = raftId;
	}

	public String getRaftName() {
		return raftName;
	}

	public void setRaftName(String raftName) {
		this.raftName = raftName;
	}

	public void setSysMode(String sysMode) {
		this.sysMode = sysMode;
	}

	public void setExternalIp(String externalIp) {
		this.externalIp = externalIp;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setMpPort(int mpPort) {
		this.mpPort = mpPort;
	}

	public void setApPort(int apPort) {
		this.apPort = apPort;
	}

	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setCenterId(int centerId) {
		this.centerId = centerId;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isBs() {
		return bs;
	}

	public void setBs(boolean bs) {
		this.bs = bs;
	}
}
