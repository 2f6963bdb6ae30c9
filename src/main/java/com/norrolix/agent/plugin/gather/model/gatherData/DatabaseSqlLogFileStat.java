/*
 * Carries a batch of DatabaseSql records in a list that starts empty, so the getter can be
 * iterated without a null check unless the setter is passed null. compress returns null.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseSqlLogFileStat extends DatabaseGatherData{

	private static final long serialVersionUID = 6763830405866529840L;
	
	private List<DatabaseSql> dbSqlLogList =  new ArrayList<>();

	public List<DatabaseSql> getDbSqlLogList() {
		return dbSqlLogList;
	}

	public void setDbSqlLogList(List<DatabaseSql> dbSqlLogList) {
		this.dbSqlLogList = dbSqlLogList;
	}

	@Override
	public TimeSeriesData compress(TimeSeriesData compareDate) {
		return null;
	}

}
