package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.BaseGatherData;
import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

public abstract class DatabaseGatherData extends BaseGatherData {
    private static final long serialVersionUID = -8868151915346310172L;

    /**
     * Matches TableMetaData.ResType.DB, the type on database-level tables such as database_event.
     */
    @Override
    public String getResType() {
        return "DB";
    }

    /**
     * Data that declares no compress of its own is not merged: the result is null.
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        return null;
    }
}
