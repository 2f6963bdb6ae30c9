/*
 * Holds the settings of one endpoint instance to be undeployed: instance name, agent outer IP and
 * port, bin, ini and log paths, and service name. Each setter carries an @XmlSet tag and each
 * getter returns its field unchanged, so the class is a plain mutable holder with no checks.
 */
package com.norrolix.agent.plugin.deploy.model.undeploy;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseModel;

public class UndeployEp extends BaseModel {

	private static final long serialVersionUID = 4234879529556145852L;

	private String instName;
	private String agentOuterIP;
	/**
	 * A primitive int, so it reads 0 until setAgentPort is called, while the String fields stay
	 * null.
	 */
	private int agentPort;
	private String binPath;
	private String iniPath;
	private String logPath;
	private String serviceName;

	public UndeployEp() {

	}

	public String getInstName() {
		return instName;
	}

	/**
	 * The tag is "name" rather than "instName", unlike the other setters, whose tags match their
	 * field names.
	 */
	@XmlSet("name")
	public void setInstName(String instName) {
		this.instName = instName;
	}

	public String getAgentOuterIP() {
		return agentOuterIP;
	}

	@XmlSet("agentOuterIP")
	public void setAgentOuterIP(String agentOuterIP) {
		this.agentOuterIP = agentOuterIP;
	}

	public int getAgentPort() {
		return agentPort;
	}

	@XmlSet("agentPort")
	public void setAgentPort(int agentPort) {
		this.agentPort = agentPort;
	}

	public String getBinPath() {
		return binPath;
	}

	@XmlSet("binPath")
	public void setBinPath(String binPath) {
		this.binPath = binPath;
	}

	public String getIniPath() {
		return iniPath;
	}

	@XmlSet("iniPath")
	public void setIniPath(String iniPath) {
		this.iniPath = iniPath;
	}

	public String getLogPath() {
		return logPath;
	}

	@XmlSet("logPath")
	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	public String getServiceName() {
		return serviceName;
	}

	@XmlSet("serviceName")
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}
