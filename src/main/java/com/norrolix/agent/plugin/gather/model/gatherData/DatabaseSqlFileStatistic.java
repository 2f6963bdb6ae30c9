/*
 * Binds the inherited SQL statistic fields to the dem_tsd.database_sql_file_statistic table,
 * flagged aggregate with a DB resource type, and adds no fields of its own.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

@Table(name = "dem_tsd.database_sql_file_statistic", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseSqlFileStatistic extends DatabaseSqlStatistic{

    private static final long serialVersionUID = 8870410276944370506L;

}
