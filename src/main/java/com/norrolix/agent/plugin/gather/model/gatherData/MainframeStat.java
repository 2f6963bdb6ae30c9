/*
 * Models one host sample of CPU, memory, swap, disk and network figures as a time-series record,
 * stored through its @Column fields in an aggregating table. Samples are filled through the
 * setters. compress then folds a later sample into this one: it combines each CPU, memory and swap
 * figure, and the total speeds inside netData and diskData, through the inherited calc with
 * Aggregation.MAX, writes each result back, and counts one point. Memory and swap percentages are
 * read through getters that also derive them from used and total sizes, so merging works on those
 * derived values.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;
import com.norrolix.common.util.system.DiskData;
import com.norrolix.common.util.system.NetData;

@Table(name = "dem_tsd.mainframe_stat", aggregate = true, resType = TableMetaData.ResType.MF)
public class MainframeStat extends MainframeGatherData {

    private static final long serialVersionUID = 997762156294166221L;

    /**
     * Help texts for the host history views, one per metric or metric pair; the IO-await text
     * states Linux-only support.
     */
    public static final String HELP_CONTENT_CPU = "显示主机CPU使用率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_MEM_SWAP = "显示主机内存使用率和交换区使用率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_MEM = "显示主机内存使用率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_SWAP = "显示主机交换区使用率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_N = "显示主机网络接收发送速率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_F = "显示主机磁盘读写速率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_NR = "显示主机网络接收速率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_NS = "显示主机网络发送速率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_FR = "显示主机磁盘读速率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_FW = "显示主机磁盘写速率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_F_USAGE = "显示主机磁盘使用率的历史数据，数据由agent获取";

    public static final String HELP_CONTENT_IO_AWAIT = "显示主机IO等待的历史数据，数据由agent获取，目前仅支持Linux平台";

    // Field Tag Name
    // CPU使用率(用户空间)
    public static final String FIELD_CPU_USER = "cpuUserPercent";
    // CPU使用率(内核空间)
    public static final String FIELD_CPU_SYS = "cpuSysPercent";
    // CPU使用率(IO等待空间)
    public static final String FIELD_CPU_WAIT = "cpuWaitPercent";
    // CPU使用率
    public static final String FIELD_CPU_USED = "cpuUsedPercent";
    // 内存使用率
    public static final String FIELD_MEM_USED = "memUsedPercent";
    // 交换分区使用率
    public static final String FIELD_SWAP_USED = "swapUsedPercent";
    // 文件读取
    public static final String FIELD_FILE_READ = "fileRead";
    // 文件写入
    public static final String FIELD_FILE_WRITE = "fileWrite";
    // 网络入口速率
    public static final String FIELD_NET_IN = "nISpeed";
    // 网络出口速率
    public static final String FIELD_NET_OUT = "nOSpeed";

    /**
     * CPU使用率(user用户空间)
     */
    @Column(name = "CPU_USER_P")
    private double cpuUserPercent;

    /**
     * CPU使用率(sys内核空间)
     */
    @Column(name = "CPU_SYS_P")
    private double cpuSysPercent;

    /**
     * CPU使用率(IO等待)
     */
    @Column(name = "CPU_WAIT_P")
    private double cpuWaitPercent;

    /**
     * CPU使用率
     */
    @AlertData
    @Column(name = "CPU_USED_P")
    private double cpuUsedPercent;

    /**
     * 内存总大小
     */
    @AlertData
    @Column
    private long memTotal;

    /**
     * 内存使用量
     */
    @AlertData
    @Column
    private long memUsed;

    /**
     * 内存使用率 百分比
     */
    @AlertData
    private double memUsedPercent;

    /**
     * 交换区总大小
     */
    @AlertData
    @Column
    private long swapTotal;

    /**
     * 交换区使用量
     */
    @AlertData
    @Column
    private long swapUsed;

    /**
     * 交换区使用率 百分比
     */
    @AlertData
    private double swapUsedPercent;

    /**
     * swap空间迁入的速率
     */
    @Column(name = "SWAP_PAGE_IN")
    private long swapPageInSpeed;

    /**
     * swap空间迁出的速率
     */
    @Column(name = "SWAP_PAGE_OUT")
    private long swapPageOutSpeed;

    /**
     * 磁盘Io速率
     */
    @Column
    private DiskData diskData = new DiskData();

    /**
     * 网络流量
     */
    @Column
    private NetData netData = new NetData();

    /**
     * The mainframe id has no field of its own and lives in the inherited resId, so setMfID and
     * getMfID read and write the same value as any code using resId.
     */
    public void setMfID(long mfID) {
        this.resId = mfID;
    }

    public long getMfID() {
        return this.resId;
    }

    public double getCpuUserPercent() {
        return cpuUserPercent;
    }

    public void setCpuUserPercent(double cpuUserPercent) {
        this.cpuUserPercent = cpuUserPercent;
    }

    public double getCpuSysPercent() {
        return cpuSysPercent;
    }

    public void setCpuSysPercent(double cpuSysPercent) {
        this.cpuSysPercent = cpuSysPercent;
    }

    public double getCpuWaitPercent() {
        return cpuWaitPercent;
    }

    public void setCpuWaitPercent(double cpuWaitPercent) {
        this.cpuWaitPercent = cpuWaitPercent;
    }

    public void setCpuUsedPercent(double cpuUsedPercent) {
        this.cpuUsedPercent = cpuUsedPercent;
    }

    public double getCpuUsedPercent() {
        return cpuUsedPercent;
    }

    public long getMemTotal() {
        return memTotal;
    }

    public void setMemTotal(long memTotal) {
        this.memTotal = memTotal;
    }

    public long getMemUsed() {
        return memUsed;
    }

    public void setMemUsed(long memUsed) {
        this.memUsed = memUsed;
    }

    /**
     * When memTotal is above zero, the ratio is derived, and the larger of it and the stored
     * memUsedPercent is returned, so a merged peak is kept. For example, memUsed 4096 of memTotal
     * 16384 gives 25.0. Only the stored value is returned when memTotal is zero or negative, which
     * also avoids dividing by zero.
     */
    public double getMemUsedPercent() {
        return (memTotal <= 0) ? memUsedPercent : Math.max(memUsedPercent, memUsed * 100.0 / memTotal);
    }

    public void setMemUsedPercent(double memUsedPercent) {
        this.memUsedPercent = memUsedPercent;
    }

    public long getSwapTotal() {
        return swapTotal;
    }

    public void setSwapTotal(long swapTotal) {
        this.swapTotal = swapTotal;
    }

    public long getSwapUsed() {
        return swapUsed;
    }

    public void setSwapUsed(long swapUsed) {
        this.swapUsed = swapUsed;
    }

    public long getSwapPageInSpeed() {
        return swapPageInSpeed;
    }

    public void setSwapPageInSpeed(long swapPageInSpeed) {
        this.swapPageInSpeed = swapPageInSpeed;
    }

    public long getSwapPageOutSpeed() {
        return swapPageOutSpeed;
    }

    public void setSwapPageOutSpeed(long swapPageOutSpeed) {
        this.swapPageOutSpeed = swapPageOutSpeed;
    }

    /**
     * This follows the same rule as memory. For example, swapUsed 512 of swapTotal 2048 gives
     * 25.0. Only the stored swapUsedPercent is returned when swapTotal is zero or negative.
     */
    public double getSwapUsedPercent() {
        return (swapTotal <= 0) ? swapUsedPercent : Math.max(swapUsedPercent, swapUsed * 100.0 / swapTotal);
    }

    public void setSwapUsedPercent(double swapUsedPercent) {
        this.swapUsedPercent = swapUsedPercent;
    }

    public DiskData getDiskData() {
        return diskData;
    }

    public void setDiskData(DiskData diskData) {
        this.diskData = diskData;
    }

    /**
     * Delegates to diskData, which starts as a new DiskData but can be replaced through
     * setDiskData or taken from another sample in compress, so it must be non-null here; the same
     * holds for getTotalWriteSpeed.
     */
    public double getDiskTotalReadSpeed() {
        return diskData.getTotalReadSpeed();
    }

    public double getTotalWriteSpeed() {
        return diskData.getTotalWriteSpeed();
    }

    public NetData getNetData() {
        return netData;
    }

    public void setNetData(NetData netData) {
        this.netData = netData;
    }

    /**
     * Like the disk getters, these read through netData and need it non-null.
     */
    public double getNetTotalIspeed() {
        return netData.getTotalIspeed();
    }

    public double getNetTotalOspeed() {
        return netData.getTotalOspeed();
    }

    /**
     * A null argument returns this unchanged and counts no point. Any other argument must be a
     * MainframeStat, since it is cast without a check. This object is changed in place and
     * returned.
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData nextD) {
        if (nextD == null) {
            return this;
        }
        MainframeStat nextData = (MainframeStat) nextD;
        // Each call passes the metric's FIELD_* tag and the incoming sample to calc, then stores
        // the result through the setter, so this record becomes the merged one.
        this.setCpuSysPercent(
                calc(Aggregation.MAX, this.getCpuSysPercent(), nextData.getCpuSysPercent(), FIELD_CPU_SYS, nextData));
        this.setCpuUsedPercent(
                calc(Aggregation.MAX, this.getCpuUsedPercent(), nextData.getCpuUsedPercent(), FIELD_CPU_USED,
                        nextData));
        this.setCpuUserPercent(
                calc(Aggregation.MAX, this.getCpuUserPercent(), nextData.getCpuUserPercent(), FIELD_CPU_USER,
                        nextData));
        this.setCpuWaitPercent(
                calc(Aggregation.MAX, this.getCpuWaitPercent(), nextData.getCpuWaitPercent(), FIELD_CPU_WAIT,
                        nextData));
        // memTotal is not merged; getMemUsedPercent keeps the larger of the value set here and
        // this sample's memUsed over memTotal.
        this.setMemUsedPercent(
                calc(Aggregation.MAX, this.getMemUsedPercent(), nextData.getMemUsedPercent(), FIELD_MEM_USED,
                        nextData));
        // As with memory, both sides are read through getSwapUsedPercent, so each already holds
        // the larger of its stored value and its own ratio. swapUsed and swapTotal are not merged,
        // so later reads still compare against this sample's ratio; for example, 512 of 2048 keeps
        // 25.0 as a floor.
        this.setSwapUsedPercent(
                calc(Aggregation.MAX, this.getSwapUsedPercent(), nextData.getSwapUsedPercent(), FIELD_SWAP_USED,
                        nextData));
        // When this sample has no NetData, it takes the other sample's object itself, so both
        // records then share it and later merges into this one change the other's too. If both are
        // null, it stays null.
        if (this.netData == null) {
            this.netData = nextData.netData;
        } else if (nextData.netData != null) {
            // Only the total in and out speeds are merged; anything else held in this.netData
            // stays as this sample recorded it.
            this.netData.setTotalIspeed(
                    calc(Aggregation.MAX, this.netData.getTotalIspeed(), nextData.netData.getTotalIspeed(),
                            FIELD_NET_IN, nextData));
            this.netData.setTotalOspeed(
                    calc(Aggregation.MAX, this.netData.getTotalOspeed(), nextData.netData.getTotalOspeed(),
                            FIELD_NET_OUT, nextData));
        }
        // Disk follows the network rule: adopt the other's DiskData when this one is null,
        // otherwise merge only the total read and write speeds.
        if (this.diskData == null) {
            this.diskData = nextData.diskData;
        } else if (nextData.diskData != null) {
            this.diskData.setTotalReadSpeed(
                    calc(Aggregation.MAX, this.diskData.getTotalReadSpeed(), nextData.diskData.getTotalReadSpeed(),
                            FIELD_FILE_READ, nextData));
            this.diskData.setTotalWriteSpeed(
                    calc(Aggregation.MAX, this.diskData.getTotalWriteSpeed(), nextData.diskData.getTotalWriteSpeed(),
                            FIELD_FILE_WRITE, nextData));
        }

        // One point is counted per non-null merge, after all fields are combined.
        this.incrementPoint();
        return this;
    }
}
