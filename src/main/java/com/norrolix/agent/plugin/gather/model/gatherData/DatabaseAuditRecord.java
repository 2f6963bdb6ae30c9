/*
 * Carries audit records read from the database as gather data; compress returns null instead of
 * merging two samples.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.audit.AuditRecord;

/**
 * @desc 数据库审计数据
 *
 * 
 */
public class DatabaseAuditRecord extends DatabaseGatherData{

	private static final long serialVersionUID = -468019565775737946L;
	/**
	 * 从数据库获取到的审计记录集合
	 */
	public AuditRecord[] records;

	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		return null;
	}
}
