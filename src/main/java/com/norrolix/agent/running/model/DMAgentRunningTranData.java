/*
 * Carries a running id and a remote IP in a serializable bean. Both fields start null and have
 * only plain getters and setters.
 */
package com.norrolix.agent.running.model;

import java.io.Serializable;

public class DMAgentRunningTranData  implements Serializable{
	private String runningId;
	private String remoteIp;

	public String getRunningId() {
		return runningId;
	}

	public void setRunningId(String runningId) {
		this.runningId = runningId;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}

}
