/*
 * Records one run of a user-defined SQL against a database as an aggregated row in
 * dem_tsd.ud_sql_stat. It holds the result rows, success flag, escapes, message and the udSqlId
 * aggregate key. Fields without @Column carry display data, and getDisplaySql shortens the SQL
 * text. compress merges consecutive runs, keeping a failure that is followed by a success.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.agent.shared.SQLRow;
import com.norrolix.common.annotation.AlertData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.List;

/**
 * 查询数据库自定义SQL结果
 *
 */
@Table(name = "dem_tsd.ud_sql_stat",aggregate = true,resType = TableMetaData.ResType.DB)
public class DatabaseUdSqlStat extends DatabaseGatherData {
    private static final long serialVersionUID = 3013803177018756766L;

    public static final String HELP_CONTENT_RESULT = "显示数据库自定义SQL执行结果的历史数据，数据由执行对应的自定义SQL计算获取";

    /*query results and column names */
    @AlertData
    @Column
    public List<SQLRow> result;

    /*success status*/
    @Column
    public boolean success;

    /*other*/
    @AlertData
    @Column
    public long escapes;

    @Column
    public String msg;

    /*foreign info*/
    @Column(aggregateKey = 2)
    public long udSqlId;

    public String udSqlName;

    public String sql;

    public String resName;

    public int legend;



    /**
     * Text over 200 characters is cut to its first 200 plus "...", so 250 characters give 203; a
     * null sql gives an empty string.
     */
    public String getDisplaySql(){
        if(this.sql!=null){
            if(this.sql.length() > 200){
                return new StringBuilder(this.sql.substring(0, 200)).append("...").toString();
            }else{
                return this.sql;
            }
        }
        return "";
    }

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null){
            return this;
        }
        // The point is counted only when a following sample exists, before choosing which run to
        // keep.
        incrementPoint();
        DatabaseUdSqlStat nextData = (DatabaseUdSqlStat)data;
        // Only a failure followed by a success keeps this run; every other pairing keeps the newer
        // one.
        if(!this.success && nextData.success){
            return this;
        }
        return nextData;
    }

}
