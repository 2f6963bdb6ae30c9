/*
 * Holds one group-wide figure per metric for a process group. generateStatisticsFromStatList folds
 * each ProcessStat's CPU, memory, disk IO, rss and vsz into the running fields through the
 * inherited sum, counting one point per process. compress combines two such records field by field
 * through max.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.List;

public class ProcessGroupStatistics extends ProcessGatherData {
    private static final long serialVersionUID = -4468595014755525647L;

    public double cpuPercent;

    public double memPercent;

    public double fioIps;

    public double fioOps;

    public long rss;

    public long vsz;

    public ProcessGroupStatistics() {
    }

    /**
     * 不是对processStatList直接生成统计信息，而是对该字段下所有pStat特定统计信息进行聚合
     */
    public void generateStatisticsFromStatList(List<ProcessStat> processStatList) {
        // A null list changes nothing. Values are added onto what the fields already hold, so
        // calling this twice on one instance adds the list twice. For example, cpuPercent 10 and
        // 25 from two processes start from 0 and give sum(sum(0, 10), 25).
        if (processStatList == null) {
            return;
        }
        for (ProcessStat processStat : processStatList) {
            this.cpuPercent = sum(this.cpuPercent, processStat.cpuPercent);
            this.memPercent = sum(this.memPercent, processStat.memPercent);
            this.fioIps = sum(this.fioIps, processStat.fioIps);
            this.fioOps = sum(this.fioOps, processStat.fioOps);
            this.rss = sum(this.rss, processStat.rss);
            this.vsz = sum(this.vsz, processStat.vsz);
            // The point count grows once per process, so three processes add three points.
            this.incrementPoint();
        }
    }

    /**
     * There is no null guard here, so nextD must be a non-null ProcessGroupStatistics.
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData nextD) {
        ProcessGroupStatistics nextData = (ProcessGroupStatistics) nextD;
        this.cpuPercent = max(this.cpuPercent, nextData.cpuPercent);
        this.memPercent = max(this.memPercent, nextData.memPercent);
        this.fioIps = max(this.fioIps, nextData.fioIps);
        this.fioOps = max(this.fioOps, nextData.fioOps);
        this.rss = max(this.rss, nextData.rss);
        this.vsz = max(this.vsz, nextData.vsz);
        this.incrementPoint();
        return this;
    }

    /**
     * Help texts for the group statistic views, kept in a nested holder class.
     */
    public static class Tips {
        public static final String HELP_CONTENT_STATISTICS_CPU = "显示进程组所有进程CPU使用率的历史统计数据，数据由agent获取";

        public static final String HELP_CONTENT_STATISTICS_MEM = "显示进程组所有进程内存使用率的历史统计数据，数据由agent获取";

        public static final String HELP_CONTENT_STATISTICS_NIO = "显示进程组所有进程网络接收/发送速率的历史统计数据，数据由agent获取";

        public static final String HELP_CONTENT_STATISTICS_FIO = "显示进程组所有进程磁盘读写速率的历史统计数据，数据由agent获取";
    }
}
