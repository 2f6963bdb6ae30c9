/*
 * DSC cluster metric sample that adds nothing to its superclass.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * DSC集群性能指标
 */
public class DatabaseGroupStatInDsc extends DatabaseGroupStatFeature {
    private static final long serialVersionUID = -8939387544635229197L;

}
