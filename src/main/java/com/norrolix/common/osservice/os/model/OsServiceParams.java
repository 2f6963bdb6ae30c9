package com.norrolix.common.osservice.os.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个操作系统服务：名称、描述、服务脚本、所依赖的服务与是否在运行
 */
public class OsServiceParams implements Serializable {
	private static final long serialVersionUID = 1L;

	private String serviceName;
	private String description;
	private String scriptPath;
	private List<String> dependServices = new ArrayList<String>();
	private boolean running;
	/** 中心下发的配置，随服务参数一起保存 */
	private Map<String, String> props = new HashMap<String, String>();

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public void setScriptPath(String scriptPath) {
		this.scriptPath = scriptPath;
	}

	public List<String> getDependServices() {
		return dependServices;
	}

	public void setDependServices(List<String> dependServices) {
		this.dependServices = dependServices;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public Map<String, String> getProps() {
		return props;
	}
}
