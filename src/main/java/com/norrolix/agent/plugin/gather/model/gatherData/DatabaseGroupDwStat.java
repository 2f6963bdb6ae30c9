/*
 * A distinct type that inherits DatabaseGroupExtendStat's standby-list merging unchanged.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * 数据守护集群视图。
 * 
 * 
 */
public class DatabaseGroupDwStat extends DatabaseGroupExtendStat {

	private static final long serialVersionUID = -5790639720608661463L;
}
