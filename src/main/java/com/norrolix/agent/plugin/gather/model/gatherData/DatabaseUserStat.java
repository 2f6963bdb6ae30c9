/*
 * Wraps the database users returned by one query in the public dbUserList field; compress returns
 * null, so no merge happens.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.List;

/**
 * 查询数据库用户列表
 *
 */

public class DatabaseUserStat extends DatabaseGatherData {
    private static final long serialVersionUID = -144289959350532356L;

    public List<DatabaseUser> dbUserList;

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        return null;
    }
}
