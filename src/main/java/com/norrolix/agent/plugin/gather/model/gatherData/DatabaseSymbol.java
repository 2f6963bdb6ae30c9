package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

/**
 * 数据库实例标识：集群数据中用来指明一条数据属于哪个实例
 */
public class DatabaseSymbol implements Serializable {

	private static final long serialVersionUID = 3178496227651806458L;

	/** 数据库资源id */
	private long id;
	/** 实例名 */
	private String instName;
	/** 实例类型 */
	private String type;
	/** 运行模式 */
	private String mode;
	/** 外网ip */
	private String outerIp;
	/** 端口 */
	private String port;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getOuterIp() {
		return outerIp;
	}

	public void setOuterIp(String outerIp) {
		this.outerIp = outerIp;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
}
