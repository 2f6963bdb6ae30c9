package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.DeployEpInitParam;

/**
 * DPC默认部署实例规则：MP、BP、SP各自的实例名前缀、RAFT组名前缀和初始端口
 */
public class DeployDpcEpInitParam extends DeployEpInitParam {

	private static final long serialVersionUID = -2254174339372316215L;

	private String mpInstNamePrefix = "MP";

	private String bpInstNamePrefix = "BP";

	private String spInstNamePrefix = "SP";

	private String bpRaftNamePrefix = "BP_RAFT";

	private String spRaftNamePrefix = "SP_RAFT";

	private int mpInitPort = 8236;

	private int mpInitApPort = 8336;

	private int mpInitMpPort = 8436;

	private int spInitPort = 8536;

	private int spInitApPort = 8636;

	private int bpInitPort = 8736;

	private int bpInitApPort = 8836;

	public String getMpInstNamePrefix() {
		return mpInstNamePrefix;
	}

	public String getBpInstNamePrefix() {
		return bpInstNamePrefix;
	}

	public String getSpInstNamePrefix() {
		return spInstNamePrefix;
	}

	public String getBpRaftNamePrefix() {
		return bpRaftNamePrefix;
	}

	public String getSpRaftNamePrefix() {
		return spRaftNamePrefix;
	}

	public int getMpInitPort() {
		return mpInitPort;
	}

	@XmlSet("initMpPort")
	public void setMpInitPort(int mpInitPort) {
		this.mpInitPort = mpInitPort;
	}

	public int getMpInitApPort() {
		return mpInitApPort;
	}

	@XmlSet("initMpApPort")
	public void setMpInitApPort(int mpInitApPort) {
		this.mpInitApPort = mpInitApPort;
	}

	public int getMpInitMpPort() {
		return mpInitMpPort;
	}

	@XmlSet("initMpMpPort")
	public void setMpInitMpPort(int mpInitMpPort) {
		this.mpInitMpPort = mpInitMpPort;
	}

	public int getSpInitPort() {
		return spInitPort;
	}

	@XmlSet("initSpPort")
	public void setSpInitPort(int spInitPort) {
		this.spInitPort = spInitPort;
	}

	public int getSpInitApPort() {
		return spInitApPort;
	}

	@XmlSet("initSpApPort")
	public void setSpInitApPort(int spInitApPort) {
		this.spInitApPort = spInitApPort;
	}

	public int getBpInitPort() {
		return bpInitPort;
	}

	@XmlSet("initBpPort")
	public void setBpInitPort(int bpInitPort) {
		this.bpInitPort = bpInitPort;
	}

	public int getBpInitApPort() {
		return bpInitApPort;
	}

	@XmlSet("initBpApPort")
	public void setBpInitApPort(int bpInitApPort) {
		this.bpInitApPort = bpInitApPort;
	}
}
