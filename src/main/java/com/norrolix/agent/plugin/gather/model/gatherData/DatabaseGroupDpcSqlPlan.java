/*
 * Plain record of a cluster SQL plan with id, sqlId, sqlText and count, adding no behavior to
 * DatabaseGatherData.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * 集群SQL执行计划信息。
 * 
 * 
 */
public class DatabaseGroupDpcSqlPlan extends DatabaseGatherData {

    private static final long serialVersionUID = 4338838580121138488L;

    public int id;
    public int sqlId;
    public String sqlText;
    public long count;

}
