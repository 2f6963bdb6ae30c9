/*
 * Summarises the sessions of one sample as total and active counts plus the active sessions
 * themselves, mapped to the dem_tsd.database_session table. compress keeps the MAX of each count
 * and the active list that goes with the active count.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.List;

/**
 * 显示数据库会话数和活动会话数的历史数据，数据由查询v$sessions计算获取
 */
@Table(name = "dem_tsd.database_session", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseSessionStat extends DatabaseGatherData {
    private static final long serialVersionUID = -5071448033561810347L;
    public static final String FIELD_TOTAL_COUNT = "totalCount";
    public static final String FIELD_ACTIVE_COUNT = "activeCount";
    /**
     * 会话总数
     */
    @Column
    public long totalCount;
    /**
     * 处于活动状态的会话数量
     */
    @Column
    public long activeCount;
    /**
     * 活动状态的会话列表数据
     */
    @Column
    public List<DatabaseSession> activeList;

    /**
     * Returns the stored list itself, so changes a caller makes show up in this record.
     */
    public List<DatabaseSession> getActiveList() {
        return this.activeList;
    }

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) {
            return this;
        }
        DatabaseSessionStat nextData = (DatabaseSessionStat) data;
        this.totalCount = calc(Aggregation.MAX, this.totalCount, nextData.totalCount, FIELD_TOTAL_COUNT, nextData);
        this.activeCount = calc(Aggregation.MAX, this.activeCount, nextData.activeCount, FIELD_ACTIVE_COUNT, nextData);
        // The list is replaced only when getCompressRealTime for the active count equals the newer
        // sample's ts, so it stays tied to one sample; otherwise this record keeps its own list.
        if (getCompressRealTime(FIELD_ACTIVE_COUNT) == nextData.ts) {
            this.activeList = nextData.activeList;
        }
        incrementPoint();
        return this;
    }
}
