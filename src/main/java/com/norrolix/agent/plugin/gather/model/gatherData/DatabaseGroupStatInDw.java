/*
 * Holds DW cluster metrics with a per-standby list and merges a later sample into this one.
 * compress matches incoming standby entries to existing ones by getResID, merges each match in
 * place and appends the rest. On every exit after the null check, the finally block runs the
 * superclass merge.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.List;

/**
 * DW集群性能指标
 */
public class DatabaseGroupStatInDw extends DatabaseGroupStatFeature {
    private static final long serialVersionUID = -5790639720608661463L;

    public List<DatabaseGroupStatStandby> standbyInfoList;

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) return this;
        try {
            DatabaseGroupStatInDw nextData = (DatabaseGroupStatInDw) data;
            // A sample without a standby list changes nothing here, but the superclass merge still
            // runs through finally.
            if (nextData.standbyInfoList == null) return this;
            if (this.standbyInfoList == null) {
                // The first list seen is adopted by reference rather than copied, so later appends
                // go into that same list.
                this.standbyInfoList = nextData.standbyInfoList;
                return this;
            }
            for (DatabaseGroupStatStandby nextStandby : nextData.standbyInfoList) {
                boolean find = false;
                // For example, existing ids 5 and 7 with incoming 7 and 9 leave 5, a merged 7, and
                // an appended 9.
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
