/*
 * Represents one process's runtime sample, mapped through @Column fields: whether it is alive, its
 * pid, start user and time, CPU and memory percentages, disk and network IO rates, resident and
 * virtual sizes, open files, threads, and rps, rt and sessionPoolSize. compress merges a later
 * sample of the same process into this one metric by metric, through the inherited calc with
 * Aggregation.MAX, and counts one point. Identity fields keep this sample's values.
 * ProcessGroupStat relies on it when two group samples share a process resId.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;
import com.norrolix.common.cutil.CStringUtil;

/**
 * 进程运行信息数据
 */

@Table(name = "dem_tsd.process_stat", aggregate = true, resType = TableMetaData.ResType.PROCESS)
public class ProcessStat extends ProcessGatherData {

    /**
     * Help texts for the single-process history views.
     */
    public static final String HELP_CONTENT_CPU = "显示进程CPU使用率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_MEM = "显示进程内存使用率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_OCCUPY = "显示进程实存和虚存使用大小的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_F = "显示进程磁盘读写速率的历史数据，数据由agent获取";

    private static final long serialVersionUID = -5698803214673116306L;

    // Field Tag Name
    // CPU百分比
    public static final String FIELD_CPU_PERCENT = "FIELD_CPU_PERCENT";
    // 内存百分比
    public static final String FIELD_MEM_PERCENT = "FIELD_MEM_PERCENT";
    // 磁盘输入速率
    public static final String FIELD_FIO_IPS = "FIELD_FIO_IPS";
    // 磁盘输出速率
    public static final String FIELD_FIO_OPS = "FIELD_FIO_OPS";
    // 网络输入速率
    public static final String FIELD_NIO_IPS = "FIELD_NIO_IPS";
    // 网络输出速率
    public static final String FIELD_NIO_OPS = "FIELD_NIO_OPS";
    // 占用物理内存大小
    public static final String FIELD_RSS = "FIELD_RSS";
    // 占用虚拟内存大小
    public static final String FIELD_VSZ = "FIELD_VSZ";
    // 打开文件数
    public static final String FIELD_OPEN_FILES = "FIELD_OPEN_FILES";
    // 线程数
    public static final String FIELD_THREADS = "FIELD_THREADS";
    // RPS
    public static final String FIELD_RPS = "FIELD_RPS";
    // RT
    public static final String FIELD_RT = "FIELD_RT";
    // 连接池大小
    public static final String FIELD_SESSION_POOL_SIZE = "FIELD_SESSION_POOL_SIZE";

    /**
     * compress does not touch alive, pid, startUser or startTime, so a merged record keeps this
     * sample's identity and liveness.
     */
    @AlertData
    @Column
    public boolean alive;

    /**
     * 进程ID
     */
    @Column
    public int pid;

    @Column
    public String startUser;

    /**
     * 启动时间
     */
    @Column
    public long startTime;

    /**
     * CPU使用率
     */
    @AlertData
    @Column
    public double cpuPercent;

    /**
     * 内存使用率
     */
    @AlertData
    @Column
    public double memPercent;

    /**
     * 磁盘IO输入流速
     */
    @AlertData
    @Column
    public double fioIps;

    /**
     * 磁盘IO输出流速
     */
    @AlertData
    @Column
    public double fioOps;

    @Column
    public double nioIps;

    @Column
    public double nioOps;


    /**
     * 实际占用物理内存
     */
    @Column
    public long rss;

    /**
     * 进程虚存大小
     */
    @Column
    public long vsz;

    @Column
    public long openFiles;

    @Column
    public int threads;

    // RPS
    @Column
    public long rps;

    // RT
    @Column
    public long rt;

    // 连接池大小
    @Column
    public int sessionPoolSize;


    /**
     * Lists pid, start time and the numeric metrics through CStringUtil.format with an Object
     * array. alive, startUser, rps, rt and sessionPoolSize are not printed.
     */
    @Override
    public String toString() {
        return CStringUtil.format(
                "pid: %s, startTime: %s, cpuPercent: %s, memPercent: %s, vsz: %s, rss: %s, fioIps: %s, fioOps: %s, nioIps: %s, nioOps: %s, openFiles: %s, threads: %s",
                new Object[]{pid, startTime, cpuPercent, memPercent, vsz, rss, fioIps, fioOps, nioIps, nioOps,
                        openFiles, threads});
    }

    /**
     * A null argument returns this unchanged and counts no point. Any other argument must be a
     * ProcessStat, because of the unchecked cast. ProcessGroupStat calls this for each process
     * whose resId matches.
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData nextD) {
        if (nextD == null) {
            return this;
        }
        ProcessStat nextData = (ProcessStat) nextD;
        // Each metric goes to calc with Aggregation.MAX, its FIELD_* tag and the incoming sample,
        // and the result replaces this field.
        this.cpuPercent = calc(Aggregation.MAX, this.cpuPercent, nextData.cpuPercent, FIELD_CPU_PERCENT, nextData);
        this.memPercent = calc(Aggregation.MAX, this.memPercent, nextData.memPercent, FIELD_MEM_PERCENT, nextData);
        this.fioIps = calc(Aggregation.MAX, this.fioIps, nextData.fioIps, FIELD_FIO_IPS, nextData);
        this.fioOps = calc(Aggregation.MAX, this.fioOps, nextData.fioOps, FIELD_FIO_OPS, nextData);
        this.nioIps = calc(Aggregation.MAX, this.nioIps, nextData.nioIps, FIELD_NIO_IPS, nextData);
        this.nioOps = calc(Aggregation.MAX, this.nioOps, nextData.nioOps, FIELD_NIO_OPS, nextData);

        // The long and int fields use the same call. Each result is assigned back without a cast,
        // so the int fields threads and sessionPoolSize need a calc that returns int.
        this.rss = calc(Aggregation.MAX, this.rss, nextData.rss, FIELD_RSS, nextData);
        this.vsz = calc(Aggregation.MAX, this.vsz, nextData.vsz, FIELD_VSZ, nextData);
        this.openFiles = calc(Aggregation.MAX, this.openFiles, nextData.openFiles, FIELD_OPEN_FILES, nextData);
        this.threads = calc(Aggregation.MAX, this.threads, nextData.threads, FIELD_THREADS, nextData);
        this.rps = calc(Aggregation.MAX, this.rps, nextData.rps, FIELD_RPS, nextData);
        this.rt = calc(Aggregation.MAX, this.rt, nextData.rt, FIELD_RT, nextData);
        this.sessionPoolSize = calc(Aggregation.MAX, this.sessionPoolSize, nextData.sessionPoolSize,
                FIELD_SESSION_POOL_SIZE, nextData);
        // One point is counted per non-null merge, after every metric is combined.
        this.incrementPoint();
        return this;
    }
}
