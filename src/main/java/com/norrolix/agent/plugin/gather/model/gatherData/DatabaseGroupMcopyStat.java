/*
 * A distinct type that inherits DatabaseGroupExtendStat's standby-list merging unchanged.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * 多副本集群视图。
 * 
 * 
 */
public class DatabaseGroupMcopyStat extends DatabaseGroupExtendStat {

	private static final long serialVersionUID = -7724625188221463224L;
}
