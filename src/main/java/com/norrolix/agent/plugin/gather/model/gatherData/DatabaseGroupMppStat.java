/*
 * Adds nothing to DatabaseGroupStat except a distinct type and serialVersionUID.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * MPP集群视图。
 * 
 * 
 */
public class DatabaseGroupMppStat extends DatabaseGroupStat {

	private static final long serialVersionUID = -3528166528705480245L;
}
