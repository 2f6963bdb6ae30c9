/*
 * Merges two samples of a database event count by keeping whichever whole record has the larger
 * count, so the count and event list that come back belong to the same sample.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.List;

@Table(name = "dem_tsd.database_event", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseEventStat extends DatabaseGatherData {
    private static final long serialVersionUID = 6670166273637588174L;
    public final static String FIELD_TOTAL_COUNT = "totalCount";


    @Column(name = "NUM")
    public long eventCount;

    @Column(name = "INFO")
    public List<DatabaseEvent> eventList;

    public long getEventCount() {
        return eventCount;
    }


    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) {
            return this;
        }

        DatabaseEventStat newData = (DatabaseEventStat) data;

        long totalCount = calc(Aggregation.MAX, getEventCount(), newData.getEventCount(), FIELD_TOTAL_COUNT, newData);
        incrementPoint();

        // Example: an own count of 3 and an incoming count of 7 give 7, so newData is returned; on
        // a tie this object is kept. Either way the point counter was bumped on this object.
        return totalCount == getEventCount() ? this : newData;
    }
}
