/*
 * Holds aggregate figures for one statement identified by sqlmd5: counts, max, min, average and
 * total used time, the largest start time, and peak memory, CPU and read values. Fields marked
 * @Column are the ones flagged for the ORM mapping that the two annotated subclasses bind to their
 * tables. id, sqlVerifyInfo, sqlText, sqlType and errorInfo carry no such mark. compress returns
 * null.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.agent.plugin.sqlverify.model.SqlVerifyRecommend;
import com.norrolix.common.annotation.orm.Column;

import java.util.List;

public class DatabaseSqlStatistic extends TimeSeriesData{


	private static final long serialVersionUID = 3512129948611040398L;
	
	public long id;
	@Column
	public String sqlmd5;
	
	@Column
	public long maxUsedTime;
	@Column
	public long minUsedTime;
	@Column
    public long avgUsedTime;
	@Column
	public long totalUsedTime;
	@Column
	public long executeCount;		
	@Column
	public long errorCount;
	@Column
	public long maxStartTime;
	@Column
	public double maxMemUsed;
	@Column
	public double maxExecCpu;
	@Column
	public double maxLogicRead;
	@Column
	public double maxPhyRead;
	@Column(name = "SQLVERIFY_RESULT")
	public int sqlVerifyResult;
	/**
	 * Here sqlVerifyInfo is the recommendation list, whereas in DatabaseSql it is a String and the
	 * list lives in recommendList.
	 */
	public List<SqlVerifyRecommend> sqlVerifyInfo;
	//sqltext
	public String sqlText;
	public int sqlType;
	public String errorInfo;
	@Column
	public String errorCode;
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		return null;
	}

}
