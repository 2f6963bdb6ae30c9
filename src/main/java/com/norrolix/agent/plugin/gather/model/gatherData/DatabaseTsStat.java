/*
 * Wraps the list of tablespace samples returned by one database status query. Its compress always
 * returns null, so this wrapper yields no merged sample.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.List;

/**
 * 查询数据库表空间状态
 *
 */

public class DatabaseTsStat extends DatabaseGatherData {
    private static final long serialVersionUID = -2638723654264263645L;

    /**
     * 表空间状态
     */
    private List<DatabaseTs> tsList;

    public List<DatabaseTs> getTsList() {
        return tsList;
    }

    public void setTsList(List<DatabaseTs> tsList) {
        this.tsList = tsList;
    }

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        return null;
    }
}
