/*
 * Wraps a list of DatabaseSql entries, initialised empty. The setter swaps in the caller's list
 * reference without copying it, so later changes to that list show through here. compress returns
 * null.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseSqlLogViewStat extends DatabaseGatherData{

	private static final long serialVersionUID = -7945764847338431767L;
	
	private List<DatabaseSql> dbSqlList =  new ArrayList<>();

	public List<DatabaseSql> getDbSqlList() {
		return dbSqlList;
	}

	public void setDbSqlList(List<DatabaseSql> dbSqlList) {
		this.dbSqlList = dbSqlList;
	}

	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		return null;
	}

	

}
