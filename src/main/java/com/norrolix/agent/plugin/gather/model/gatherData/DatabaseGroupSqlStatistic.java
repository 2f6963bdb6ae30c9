/*
 * Extends the per-database SQL statistic with group maxima for logical reads, physical reads and
 * update count, plus session info text, and adds no merge logic.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

@Table(name = "dem_tsd.database_group_sql_statistic", aggregate = true, resType = TableMetaData.ResType.GROUP)
public class DatabaseGroupSqlStatistic extends DatabaseSqlStatistic {

    private static final long serialVersionUID = -6590902237711919017L;
    public long maxLogicRead;
    public long maxPhyRead;

    public long maxUpdateCount;

    public String sessInfo;
}
