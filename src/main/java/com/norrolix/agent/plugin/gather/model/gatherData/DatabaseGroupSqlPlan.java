/*
 * Carries one SQL plan entry: its id, SQL id, text and occurrence count as public fields. compress
 * returns null, so plan points are not merged.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

public class DatabaseGroupSqlPlan extends DatabaseGatherData {

    private static final long serialVersionUID = 4338838580121138488L;
    /**
     * SQL执行计划唯一标识
     */
    public int id;
    /**
     * SQL标识
     */
    public int sqlId;
    /**
     * SQL文本
     */
    public String sqlText;
    /**
     * 出现次数
     */
    public long count;

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        return null;
    }
}
