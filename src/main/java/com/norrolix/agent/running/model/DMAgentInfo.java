/*
 * Pairs an agent's static configuration with its runtime parameters in one serializable holder.
 * Both fields start null and are read and written only through the plain accessors below.
 */
package com.norrolix.agent.running.model;

import com.norrolix.agent.share.DMAgentStaticConfig;

import java.io.Serializable;

/**
 * agent实体.
 *
 */
public class DMAgentInfo implements Serializable{
	/**
	 * agent的静态配置信息
	 */
	private DMAgentStaticConfig dmAgentStaticConfig;
	/**
	 * agent的运行参数信息
	 */
	private DMAgentRunning dmAgentRunning;
	
	public DMAgentStaticConfig getDmAgentStaticConfig() {
		return dmAgentStaticConfig;
	}
	public void setDmAgentStaticConfig(DMAgentStaticConfig dmAgentStaticConfig) {
		this.dmAgentStaticConfig = dmAgentStaticConfig;
	}
	public DMAgentRunning getDmAgentRunning() {
		return dmAgentRunning;
	}
	public void setDmAgentRunning(DMAgentRunning dmAgentRunning) {
		this.dmAgentRunning = dmAgentRunning;
	}
}
