/*
 * Holds a process group's per-process samples and merges a later group sample into it, so each
 * process keeps one merged ProcessStat. statistics is created empty, and compress leaves it
 * untouched.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.List;

@Table(name = "dem_tsd.process_group_stat", aggregate = true, resType = TableMetaData.ResType.GROUP)
public class ProcessGroupStat extends ProcessGatherData {
    private static final long serialVersionUID = -6686195819255250465L;

    @Column
    public List<ProcessStat> processStatList;

    // 统计结果放置到组级对象中
    public ProcessGroupStatistics statistics = new ProcessGroupStatistics();

    /**
     * 按resId合并进程数据，未匹配到的进程追加到列表中
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData nextD) {
        if (nextD == null) {
            return this;
        }
        ProcessGroupStat nextData = (ProcessGroupStat) nextD;
        // A null list adopts the other sample's list object, so both then share it. Otherwise the
        // list must accept add.
        if (this.processStatList == null) {
            this.processStatList = nextData.processStatList;
        } else if (nextData.processStatList != null) {
            // Each incoming process is matched by resId against the current list. The first match
            // is merged through ProcessStat.compress; with no match, the process is appended. For
            // example, resIds 1,2 merged with 2,3 give 1,2,3, with process 2 merged.
            for (ProcessStat nextPStat : nextData.processStatList) {
                boolean find = false;
                for (ProcessStat pStat : this.processStatList) {
                    if (pStat.resId == nextPStat.resId) {
                        pStat.compress(nextPStat);
                        find = true;
                        break;
                    }
                }
                if (!find) {
					this.processStatList.add(nextPStat);
				}
            }
        }

        this.incrementPoint();
        return this;
    }
}
