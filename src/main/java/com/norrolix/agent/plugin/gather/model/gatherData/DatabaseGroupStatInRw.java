/*
 * RW cluster metric sample that adds nothing to its superclass.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * RW集群性能指标
 */
public class DatabaseGroupStatInRw extends DatabaseGroupStatFeature {
    private static final long serialVersionUID = 3170147878164221773L;

}
