/*
 * Holds one sample of the waiting-transaction count together with its detail list, mapped to
 * dem_tsd.database_trx_wait. compress keeps the sample whose num matches the MAX that calc
 * returns, so the detail list stays with that count.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.List;

@Table(name = "dem_tsd.database_trx_wait", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseTrxWaitStat extends DatabaseGatherData{
    private static final long serialVersionUID = -8119953838470933382L;

    public static final String FIELD_TOTAL_COUNT = "totalCount";

    @Column(name = "INFO")
    /* 等待事务信息 */
    public List<DatabaseTrxWait> trxWaitList;

    @AlertData
    @Column
    /* 等待事务总数 */
    public long num;

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if(data == null) return this;

        DatabaseTrxWaitStat dbTrxWaitStat = (DatabaseTrxWaitStat) data;

        // Example: num is 3 here and 5 in data; if calc yields 5, the other sample and its
        // trxWaitList are returned, while a tie keeps this.
        long new_num = calc(TimeSeriesData.Aggregation.MAX, this.num, dbTrxWaitStat.num, FIELD_TOTAL_COUNT, dbTrxWaitStat);

        this.incrementPoint();

        if(new_num == this.num) return this;
        return dbTrxWaitStat;
    }

}
