/*
 * Groups one collection round of online-log data: the usage history record and the list of log
 * file entries, held and exposed only through getters and setters.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.List;

//数据库联机日志信息
public class DatabaseRlogStat extends DatabaseGatherData{
	private static final long serialVersionUID = -6305713995016091105L;
	/**
	 * 数据库联机日志的使用率
	 */
    private DatabaseRlogHistory dbRlogHistory;
    /**
     * 数据库联机日志信息列表
     */
    private List<DatabaseRlogFile> dbRlogFileList;

	public DatabaseRlogHistory getDbRlogHistory() {
		return dbRlogHistory;
	}
	public void setDbRlogHistory(DatabaseRlogHistory dbRlogHistory) {
		this.dbRlogHistory = dbRlogHistory;
	}
	public List<DatabaseRlogFile> getDbRlogFileList() {
		return dbRlogFileList;
	}
	public void setDbRlogFileList(List<DatabaseRlogFile> dbRlogFileList) {
		this.dbRlogFileList = dbRlogFileList;
	}

	/**
	 * Returns null for every argument, so this record does not merge samples the way
	 * DatabaseRlogHistory does.
	 */
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		return null;
	}
}
