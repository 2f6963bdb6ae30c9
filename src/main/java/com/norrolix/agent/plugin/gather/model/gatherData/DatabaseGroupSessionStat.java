/*
 * Aggregates session samples for a group. Merging keeps the highest total and active session
 * counts seen, and carries the active-session list from the sample whose time is recorded for the
 * active count.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.ArrayList;
import java.util.List;

@Table(name = "dem_tsd.database_group_session_stat", aggregate = true, resType = TableMetaData.ResType.GROUP)
public class DatabaseGroupSessionStat extends TimeSeriesData {

    private static final long serialVersionUID = -1446815875363099505L;

    public final static String HELP_CONTENT_SESSION = "显示集群会话数和活动会话数的历史数据，数据由查询v$sessions计算获取";

    public static final String FIELD_TOTAL_COUNT = "totalCount";

    public static final String FIELD_ACTIVE_COUNT = "activeCount";

    @Column
    public long totalCount;

    @Column
    public long activeCount;

    /**
     * Starts empty rather than null. compress may replace it with the incoming point's list
     * reference.
     */
    @Column
    public List<DatabaseGroupSession> activeList = new ArrayList<>();

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(long activeCount) {
        this.activeCount = activeCount;
    }

    public List<DatabaseGroupSession> getActiveList() {
        return activeList;
    }

    public void setActiveList(List<DatabaseGroupSession> activeList) {
        this.activeList = activeList;
    }

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) {
            return this;
        }
        DatabaseGroupSessionStat newData = (DatabaseGroupSessionStat) data;
        // Results are assigned back, so this object accumulates the maxima across merged points.
        // An input of another type fails at the cast above with ClassCastException.
        this.totalCount = calc(Aggregation.MAX, this.totalCount, newData.totalCount, FIELD_TOTAL_COUNT, newData);
        this.activeCount = calc(Aggregation.MAX, this.activeCount, newData.activeCount, FIELD_ACTIVE_COUNT, newData);

        // The list is swapped only when the time recorded for activeCount equals the incoming ts.
        // For example, with counts 5 then 8, the list from the sample holding 8 is taken if that
        // sample's time was recorded.
        if (getCompressRealTime(FIELD_ACTIVE_COUNT).longValue() == newData.ts) {
            this.activeList = newData.activeList;
        }

        incrementPoint();
        return this;
    }
}
