/*
 * One time-series sample of lock figures for a database: the lock list plus the TID and OBJECT
 * total and blocked counts, each mapped to a named column. compress does not add two samples
 * together. It keeps whichever sample calc selects by combined TID-plus-OBJECT total, and returns
 * that sample whole with its own list and counts.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.ArrayList;
import java.util.List;

@Table(name = "dem_tsd.database_lock", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseLockStat extends DatabaseGatherData {
	private static final long serialVersionUID = -3136869508573274116L;

	@Column(name = "INFO")
	private List<DatabaseLock> lockList = new ArrayList<>();

	@Column(name = "TID_TOTAL_COUNT")
	private long tidLockTotalCount;

	@Column(name = "OBJECT_TOTAL_COUNT")
	private long objectLockTotalCount;

	@Column(name = "TID_BLOCKED_COUNT")
	private long tidLockBlockedCount;

	@Column(name = "OBJECT_BLOCKED_COUNT")
	private long objectLockBlockedCount;

	/**
	 * The field key passed to calc for the combined lock total.
	 */
	public static final String FIELD_TOTAL_COUNT = "totalCount";

	public List<DatabaseLock> getLockList() {
		return lockList;
	}

	public void setLockList(List<DatabaseLock> lockList) {
		this.lockList = lockList;
	}

	public long getTidLockTotalCount() {
		return tidLockTotalCount;
	}

	public void setTidLockTotalCount(long tidLockTotalCount) {
		this.tidLockTotalCount = tidLockTotalCount;
	}

	public long getObjectLockTotalCount() {
		return objectLockTotalCount;
	}

	public void setObjectLockTotalCount(long objectLockTotalCount) {
		this.objectLockTotalCount = objectLockTotalCount;
	}

	public long getTidLockBlockedCount() {
		return tidLockBlockedCount;
	}

	public void setTidLockBlockedCount(long tidLockBlockedCount) {
		this.tidLockBlockedCount = tidLockBlockedCount;
	}

	public long getObjectLockBlockedCount() {
		return objectLockBlockedCount;
	}

	public void setObjectLockBlockedCount(long objectLockBlockedCount) {
		this.objectLockBlockedCount = objectLockBlockedCount;
	}

	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		// A null next sample leaves this one as the result.
		if (data == null) {
			return this;
		}
		DatabaseLockStat nextData = (DatabaseLockStat) data;
		// Example: this sample has 3 TID and 2 OBJECT locks, a total of 5, and the next has 4 and
		// 4, a total of 8. When calc yields 8, that does not equal 5, so nextData is returned.
		// When calc yields this sample's total, as on a tie of 5 and 5, this sample is kept.
		long max = calc(Aggregation.MAX, getTidLockTotalCount() + getObjectLockTotalCount(),
				nextData.getTidLockTotalCount() + nextData.getObjectLockTotalCount(), FIELD_TOTAL_COUNT, nextData);
		// Runs on this object before the choice is made, so it applies to this even when nextData
		// is the sample returned.
		incrementPoint();
		return max == getTidLockTotalCount() + getObjectLockTotalCount() ? this : nextData;
	}

}
