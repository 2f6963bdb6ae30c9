/*
 * MPP cluster metric sample that adds nothing to its superclass.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * MPP集群性能指标
 */
public class DatabaseGroupStatInMpp extends DatabaseGroupStatFeature {
    private static final long serialVersionUID = -3528166528705480245L;

}
