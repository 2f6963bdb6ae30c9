/*
 * Holds a group-wide database sample: a deployment-specific feature stat and a list of
 * per-database stats keyed by resource id. compress folds a later sample into this one, merging
 * the feature stat, merging list entries that share an id and appending new ones. The six typed
 * getters expose featureStat as a deployment subtype and return null for any other type.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.ArrayList;
import java.util.List;

@Table(name = "dem_tsd.database_group_stat", aggregate = true, resType = TableMetaData.ResType.GROUP)
public class DatabaseGroupStat extends DatabaseGatherData {
    private static final long serialVersionUID = -3702219686663013628L;

    public static final String HELP_CONTENT_CPU = "显示集群所有数据库CPU使用率的历史数据，数据由查询v$sysstat计算获取";

    public static final String HELP_CONTENT_MEM = "显示集群所有数据库内存使用率的历史数据，数据由查询v$sysstat计算获取";

    public static final String HELP_CONTENT_NR = "显示集群所有数据库网络接收速率的历史数据，数据由查询v$sysstat计算获取";

    public static final String HELP_CONTENT_NS = "显示集群所有数据库网络发送速率的历史数据，数据由查询v$sysstat计算获取";

    public static final String HELP_CONTENT_FR = "显示集群所有数据库磁盘读速率的历史数据，数据由查询v$sysstat计算获取";

    public static final String HELP_CONTENT_FW = "显示集群所有数据库磁盘写速率的历史数据，数据由查询v$sysstat计算获取";

    /**
     * type, featureStatString, dbStatString and statistics are not touched by compress; they keep
     * this object's values.
     */
    public String type;

    public String featureStatString;
    public String dbStatString;

    // 数据库状态信息，依赖于不同的部署模式
    @Column(name = "INFO")
    public DatabaseGroupStatFeature featureStat;

    // 所有数据库数据统计，按ResID区分
    @Column(name = "DB_STAT_INFO")
    public List<DatabaseStat> dbStatList = new ArrayList<>();

    public DatabaseGroupStatistics statistics = new DatabaseGroupStatistics();

    /**
     * Returns null both when featureStat is unset and when it holds another subtype, so a null
     * result alone does not tell the two apart.
     */
    public DatabaseGroupStatInDpc getDatabaseGroupStatInDpc() {
        if (this.featureStat instanceof DatabaseGroupStatInDpc) {
            return (DatabaseGroupStatInDpc) this.featureStat;
        } else {
            return null;
        }
    }

    public DatabaseGroupStatInDsc getDatabaseGroupStatInDsc() {
        if (this.featureStat instanceof DatabaseGroupStatInDsc) {
            return (DatabaseGroupStatInDsc) this.featureStat;
        } else {
            return null;
        }
    }

    public DatabaseGroupStatInDw getDatabaseGroupStatInDw() {
        if (this.featureStat instanceof DatabaseGroupStatInDw) {
            return (DatabaseGroupStatInDw) this.featureStat;
        } else {
            return null;
        }
    }

    public DatabaseGroupStatInRw getDatabaseGroupStatInRw() {
        if (this.featureStat instanceof DatabaseGroupStatInRw) {
            return (DatabaseGroupStatInRw) this.featureStat;
        } else {
            return null;
        }
    }

    public DatabaseGroupStatInMpp getDatabaseGroupStatInMpp() {
        if (this.featureStat instanceof DatabaseGroupStatInMpp) {
            return (DatabaseGroupStatInMpp) this.featureStat;
        } else {
            return null;
        }
    }

    public DatabaseGroupStatInMcopy getDatabaseGroupStatInMcopy() {
        if (this.featureStat instanceof DatabaseGroupStatInMcopy) {
            return (DatabaseGroupStatInMcopy) this.featureStat;
        } else {
            return null;
        }
    }

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) {
            return this;
        }
        try {
            DatabaseGroupStat newData = (DatabaseGroupStat) data;

            // When this side has no feature stat, the incoming one is adopted by reference. When
            // only the incoming one is missing, the existing one is kept unchanged.
            if (this.featureStat == null) {
                this.featureStat = newData.featureStat;
            } else if (newData.featureStat != null) {
                // The return value is ignored, so the merge relies on the feature stat updating
                // itself in place.
                this.featureStat.compress(newData.featureStat);
            }
            // A null list is replaced by the incoming list object itself, so later merges into
            // this group also change that list.
            if (this.dbStatList == null) {
                this.dbStatList = newData.dbStatList;
            } else {
                if (newData.dbStatList != null) {
                    for (DatabaseStat newDbStat : newData.dbStatList) {
                        boolean found = false;
                        for (DatabaseStat databaseStat : this.dbStatList) {
                            // Example: existing ids 1 and 2 with incoming ids 2 and 3. Entry 2 is
                            // compressed into the existing entry and entry 3 is appended, giving
                            // 1, 2, 3. Each incoming entry scans the whole list.
                            if (databaseStat.getResID() == newDbStat.getResID()) {
                                found = true;
                                databaseStat.compress(newDbStat);
                                break;
                            }
                        }
                        if (!found) {
                            this.dbStatList.add(newDbStat);
                        }
                    }
                }
            }
            return this;
        } finally {
            // Runs in finally, so the point count grows even if the cast or a nested merge throws.
            incrementPoint();
        }
    }
}
