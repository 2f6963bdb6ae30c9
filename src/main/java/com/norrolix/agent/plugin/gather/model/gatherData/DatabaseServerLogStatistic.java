/*
 * Holds per-level counts of database run-log entries for one interval, mapped to the
 * dem_tsd.database_server_log_statistic table, with the entries themselves in dbServerLogList.
 * compress merges a later interval into this one by adding each level's count through calc with
 * SUM. A run of samples therefore collapses into one record whose counts cover all of them.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.io.Serializable;
import java.util.List;

/**
 * 运行日志的历史统计信息
 */
@Table(name = "dem_tsd.database_server_log_statistic", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseServerLogStatistic extends DatabaseGatherData implements Serializable {
    private static final long serialVersionUID = 8002981348253122855L;
    public static final String HELP_CONTENT_DB="显示运行日志的历史数据，数据由查询v$instance_log_history计算获取";
    public static final String HELP_CONTENT_OTHER_PROCESS="显示运行日志的历史数据，数据从日志文件中获取";
    /**
     * Keys passed to calc so each level count is aggregated under its own name.
     */
    public static final String FIELD_INFO_COUNT = "infoCount";
	public static final String FIELD_WARN_COUNT = "warnCount";
	public static final String FIELD_ERROR_COUNT = "errorCount";
	public static final String FIELD_FATAL_COUNT = "fatalCount";
    /**
     * 日志等级为信息的个数
     */
    @Column
    public int logLevelInfoCount;
    /**
     * 日志等级为告警的个数
     */
    @Column
    public int logLevelWarnCount;
    /**
     * 日志等级为错误的个数
     */
    @Column
    public int logLevelErrorCount;
    /**
     * 日志等级为致命的个数
     */
    @Column
    public int logLevelFatalCount;

    private List<DatabaseServerLog> dbServerLogList;

    public List<DatabaseServerLog> getDbServerLogList() {
        return this.dbServerLogList;
    }

    public void setDbServerLogList(List<DatabaseServerLog> dbLogHistoryList) {
        this.dbServerLogList = dbLogHistoryList;
    }

    /**
     * A null sample returns this without incrementPoint. For example, warn counts of 3 and 2
     * combine under SUM to 5, and the same holds for each other level.
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) {
            return this;
        }
        DatabaseServerLogStatistic nextData = (DatabaseServerLogStatistic) data;
        this.logLevelInfoCount = calc(Aggregation.SUM, this.logLevelInfoCount, nextData.logLevelInfoCount, FIELD_INFO_COUNT, nextData);
        this.logLevelWarnCount = calc(Aggregation.SUM, this.logLevelWarnCount, nextData.logLevelWarnCount, FIELD_WARN_COUNT, nextData);
        this.logLevelErrorCount = calc(Aggregation.SUM, this.logLevelErrorCount, nextData.logLevelErrorCount, FIELD_ERROR_COUNT, nextData);
        this.logLevelFatalCount = calc(Aggregation.SUM, this.logLevelFatalCount, nextData.logLevelFatalCount, FIELD_FATAL_COUNT, nextData);
        incrementPoint();
        return this;
    }
}
