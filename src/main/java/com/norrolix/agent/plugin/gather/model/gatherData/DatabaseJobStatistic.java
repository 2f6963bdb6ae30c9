/*
 * Per-job statistics kept as a time-series row and merged across samples by compress. When two
 * samples are merged, the longest run time is taken through a MAX aggregation. The error and
 * execution counts go through a SUM aggregation, and the raw history lists are joined.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.List;

@Table(name = "dem_tsd.database_job_statistic", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseJobStatistic extends DatabaseGatherData {
	private static final long serialVersionUID = -8558841722852939862L;

	@Column
	public String name;
	@Column
	public long maxUsedTime;
	@Column
	public long errorCount;
	@Column
	public long executeCount;

	public List<DatabaseJobHistory> jobHistoryList;
	public static final String FIELD_MAX_USED_TIME = "FIELD_MAX_USED_TIME";

	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		// A null next sample leaves this one unchanged.
		if (data == null) {
			return this;
		}
		// Assumes the next sample is the same type. Any other type throws ClassCastException here.
		DatabaseJobStatistic nextData = (DatabaseJobStatistic) data;
		this.maxUsedTime = calc(Aggregation.MAX, this.maxUsedTime, nextData.maxUsedTime, FIELD_MAX_USED_TIME,
				nextData);
		this.errorCount = calc(Aggregation.SUM, this.errorCount, nextData.errorCount, "", nextData);
		this.executeCount = calc(Aggregation.SUM, this.executeCount, nextData.executeCount, "", nextData);
		// When this list is null, it takes the other sample's list object itself. Later addAll
		// calls on it then also change the list that the other sample holds.
		if (this.jobHistoryList == null) {
			this.jobHistoryList = nextData.jobHistoryList;
		} else {
			if (nextData.jobHistoryList != null) {
				this.jobHistoryList.addAll(nextData.jobHistoryList);
			}
		}

		incrementPoint();
		return this;
	}
}
