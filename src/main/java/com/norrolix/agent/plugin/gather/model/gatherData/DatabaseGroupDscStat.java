/*
 * Adds nothing to DatabaseGroupStat except a distinct type and serialVersionUID.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * 共享集群集群视图统计项。
 * 
 * 
 */
public class DatabaseGroupDscStat extends DatabaseGroupStat {

	private static final long serialVersionUID = -8939387544635229197L;

}
