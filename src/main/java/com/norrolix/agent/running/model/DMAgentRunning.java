/*
 * Holds the runtime identity of one agent: monitoring-instance id, running id and remote host.
 * runningId starts as an empty string, while mfId and remoteHost stay null until their setters are
 * called.
 */
package com.norrolix.agent.running.model;

import java.io.Serializable;

public class DMAgentRunning implements Serializable {
	/**
	 * 监控实例ID
	 */
	private String mfId;
	/**
	 * agent运行ID
	 */
	private String runningId = "";
	/**
	 * 远程ip
	 */
	private String remoteHost;

	public String getMfId() {
		return mfId;
	}

	public void setMfId(String mfId) {
		this.mfId = mfId;
	}

	public String getRunningId() {
		return runningId;
	}

	public void setRunningId(String runningId) {
		this.runningId = runningId;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

}
