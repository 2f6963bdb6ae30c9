/*
 * Holds MCOPY cluster metrics with a per-standby list and folds a later sample into it. Incoming
 * standby entries are paired with existing ones by getResID; matches are merged in place and
 * unmatched ones are appended. The finally block runs the superclass merge on every exit after the
 * null check.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.List;

/**
 * MCOPY集群性能指标
 */
public class DatabaseGroupStatInMcopy extends DatabaseGroupStatFeature {
    private static final long serialVersionUID = -7724625188221463224L;

    public List<DatabaseGroupStatStandby> standbyInfoList;

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) return this;
        try {
            DatabaseGroupStatInMcopy nextData = (DatabaseGroupStatInMcopy) data;
            // Without a standby list in the incoming sample, only the superclass merge in finally
            // has any effect.
            if (nextData.standbyInfoList == null) return this;
            if (this.standbyInfoList == null) {
                // Adopts the incoming list object itself, not a copy.
                this.standbyInfoList = nextData.standbyInfoList;
                return this;
            }
            for (DatabaseGroupStatStandby nextStandby : nextData.standbyInfoList) {
                boolean find = false;
                // For example, existing ids 3 and 4 with incoming 4 and 8 yield 3, a merged 4, and
                // an appended 8.
                for (DatabaseGroupStatStandby standby : this.standbyInfoList) {
                    //条件筛选
                    if(standby.getResID() == nextStandby.getResID()) {
                        find = true;
                        standby.compress(nextStandby);
                        break;
                    }
                }
                if(!find) {
                    this.standbyInfoList.add(nextStandby);
                }
            }
            return this;
        } finally {
            super.compress(data);
        }
    }
}
