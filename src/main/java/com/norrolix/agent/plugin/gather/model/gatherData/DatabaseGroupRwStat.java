/*
 * Adds nothing to DatabaseGroupStat except a distinct type and serialVersionUID.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * 读写分离集群视图统计项。
 * 
 * 
 */
public class DatabaseGroupRwStat extends DatabaseGroupStat {

	private static final long serialVersionUID = 3170147878164221773L;
}
