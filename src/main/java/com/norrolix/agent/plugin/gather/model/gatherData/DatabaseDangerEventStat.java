/*
 * Table-mapped count of important events per sample, with the count in eventCount and the events
 * themselves in eventList. compress merges another instance into this one and returns this, so
 * merges can be chained.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.List;

/**
*<b>描述:</b>
* <br>显示数据库重要事件统计数据
*/
@Table(name="dem_tsd.database_danger_event",aggregate=true,resType=TableMetaData.ResType.DB)
public class DatabaseDangerEventStat extends DatabaseGatherData{
	private static final long serialVersionUID = 6114028758613388386L;
	public static final String FIELD_TOTAL_COUNT = "totalCount";
	/**
	 * 个数
	 */
	@Column(name="NUM")
	private long eventCount;
	
	@Column(name="INFO")
	public List<DatabaseDangerEvent> eventList;
	public long getEventCount() {
		return eventCount;
	}
	public void setEventCount(long value) {
		eventCount = value;
	}

	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		// Null input returns this without counting a point. An argument that is not a
		// DatabaseDangerEventStat fails the cast.
		if(data==null) return this;
		DatabaseDangerEventStat nextData = (DatabaseDangerEventStat)data;
		long newCount=calc(Aggregation.SUM,getEventCount(), nextData.getEventCount(), FIELD_TOTAL_COUNT,nextData);
		setEventCount(newCount);
		// A null own list takes over the other sample's list object, which later addAll calls then
		// modify as well.
		if(this.eventList==null) this.eventList=nextData.eventList;
		else{
			if(nextData.eventList!=null)
				this.eventList.addAll(nextData.eventList);
		}
		incrementPoint();
		return this;
	}
}
