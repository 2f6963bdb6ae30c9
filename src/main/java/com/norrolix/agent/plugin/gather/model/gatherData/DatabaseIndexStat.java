/*
 * Carries the invalid indexes found on one instance, with totalCount holding their number and
 * invalidIndexList holding the DatabaseIndex entries; nothing here keeps the two in step.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.List;

/**
 * 主要上报内容为无效索引数量
 *
 */
public class DatabaseIndexStat extends DatabaseGatherData {

    private static final long serialVersionUID = -2117363103536241177L;

    // 实例上无效索引个数
    public long totalCount;

    // 实例上无效索引列表
    public List<DatabaseIndex> invalidIndexList;

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        return null;
    }

}
