/*
 * Holds one database performance sample, mapped by @Table to dem_tsd.database_stat. It covers
 * transaction and SQL rates, network and disk I/O rates, memory, swap and CPU usage, sessions,
 * task queue waits, hash join buffer use and per-group DRS status. Values arrive through the
 * setters. compress then folds a later sample of the same series into this one: for each merged
 * metric it asks calc for the MAX, passing the FIELD_ name and the other sample, and stores the
 * result back. Memory and swap rates are recomputed from used and total sizes in their getters
 * before merging, and the tps, qps and qpsInPlsql getters clamp negatives to zero, so merging
 * starts from those adjusted values.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.io.Serializable;
import java.util.List;

@Table(name = "dem_tsd.database_stat", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseStat extends DatabaseGatherData {

    /**
     * Help texts shown with the history views; each one names its metric and the system view,
     * v$sysstat or v$task_queue, that the values are computed from.
     */
    public static final String HELP_CONTENT_TPS = "显示数据库每秒事务数的历史数据，数据由查询v$sysstat计算获取";
    public static final String HELP_CONTENT_QPS = "显示数据库每秒SQL执行数以及PL/SQL中每秒SQL执行数的历史数据，数据由查询v$sysstat计算获取";
    public static final String HELP_CONTENT_TASK_WAIT = "显示数据库等待任务数的历史数据，数据由查询v$task_queue计算获取";
    public static final String HELP_CONTENT_TASK_WAIT_TIME = "显示数据库任务平均等待时间的历史数据，数据由查询v$task_queue计算获取";
    public static final String HELP_CONTENT_HJ_BUFFER = "显示数据库哈希连接内存使用率的历史数据，数据由查询v$sysstat计算获取";
    public static final String HELP_CONTENT_CPU = "显示数据库CPU使用率的历史数据，数据由查询v$sysstat计算获取";
    public static final String HELP_CONTENT_MEM = "显示数据库内存使用率的历史数据，数据由查询v$sysstat计算获取";

    /**
     * The N and F texts cover network and disk rates as pairs, while the NR, NS, FR and FW texts
     * each cover one direction.
     */
    public static final String HELP_CONTENT_N = "显示数据库网络接收发送速率的历史数据，数据由查询v$sysstat计算获取";
    public static final String HELP_CONTENT_F = "显示数据库磁盘读写速率的历史数据，数据由查询v$sysstat计算获取";
    public static final String HELP_CONTENT_NR = "显示数据库网络接收速率的历史数据，数据由查询v$sysstat计算获取";
    public static final String HELP_CONTENT_NS = "显示数据库网络发送速率的历史数据，数据由查询v$sysstat计算获取";
    public static final String HELP_CONTENT_FR = "显示数据库磁盘读速率的历史数据，数据由查询v$sysstat计算获取";
    public static final String HELP_CONTENT_FW = "显示数据库磁盘写速率的历史数据，数据由查询v$sysstat计算获取";

    /**
     * No-argument constructor: every metric starts at zero, and the DSS list and dbSymbol start at
     * null until set.
     */
    public DatabaseStat() {
    }

    private static final long serialVersionUID = 8432520741826998504L;

    /**
     * Names passed to calc in compress next to each merged value; most match the field they label,
     * while qps_in_plsql and hj_buffer use their own spellings.
     */
    public static final String FIELD_DB = "DB";
    public static final String FIELD_MEM_USED = "memUsedRate";
    public static final String FIELD_SWAP_USED = "swapUsedRate";
    public static final String FIELD_CPU_USED = "cpuUseRate";

    public static final String FIELD_NIO_IPS = "nioIps";
    public static final String FIELD_NIO_OPS = "nioOps";
    public static final String FIELD_FIO_IPS = "fioIps";
    public static final String FIELD_FIO_OPS = "fioOps";

    public static final String FIELD_TPS = "tps";
    public static final String FIELD_QPS = "qps";
    public static final String FIELD_QPS_IN_PLSQL = "qps_in_plsql";
    public static final String FIELD_IPS = "ips";
    public static final String FIELD_UPS = "ups";
    public static final String FIELD_DPS = "dps";
    public static final String FIELD_DDLPS = "ddlps";
    public static final String FIELD_WAIT_NUM = "waiting";
    public static final String FIELD_WAIT_TIME = "avgWaitTime";
    public static final String FIELD_HJ_BUFFER = "hj_buffer";

    private int pid;
    /* 每秒事务数 */
    @Column
    private long tps;
    /* 总事务数 */
    @Column
    private long trxTotal;
    /* 每秒SQL执行数 */
    @Column
    private long qps;

    /* PL/SQL中每秒SQL执行数 */
    @Column
    private long qpsInPlsql;

    /**
     * Network receive and send rates, merged as peaks in compress; the DRS counters dsRsIps and
     * dsRsOps are not merged.
     */
    @Column
    private long nioIps;
    @Column
    private long nioOps;
    /**
     * Disk read rate, merged in compress; fioITotal beside it is not merged, so a compressed
     * sample keeps this sample's fioITotal.
     */
    @Column
    @AlertData
    private long fioIps;
    @Column
    private long fioITotal;
    /**
     * Disk write rate, merged in compress; fioOTotal, like fioITotal, keeps this sample's value
     * after compression.
     */
    @Column
    @AlertData
    private long fioOps;
    @Column
    private long fioOTotal;
    /* 内存总大小 */
    @Column
    @AlertData
    private long memTotal;
    /* 已使用内存大小 */
    @Column
    @AlertData
    private long memUse;
    /* 内存使用率 */
    @AlertData
    private double memUsedRate;
    /* 已使用swap内存大小 */
    @Column
    private long swapUse;
    /* swap内存总大小 */
    @Column
    private long swapTotal;
    /* swap内存使用率 */
    private double swapUsedRate;
    /* CPU使用率 */
    @Column
    @AlertData
    private double cpuUseRate;
    /* 总的线程数 */
    @Column
    private long threadCount;
    /* 活跃会话数 */
    @Column
    @AlertData
    private long activeSessionCount;
    /* 会话总数 */
    @Column
    @AlertData
    private long sessionCount;
    /* 等待任务数 */
    @AlertData
    @Column
    private int waiting;
    /* 准备任务数 */
    @Column
    private long ready;
    /* 总等待时间 */
    @Column
    private long totalWaitTime;
    /* 平均等待时间 */
    @Column
    private int avgWaitTime;
    /* DRS发送数据包数 */
    @Column
    private long dsRsIps;
    /* DRS接收数据包数 */
    @Column
    private long dsRsOps;

    /**
     * Per-group DRS entries stored in the DSS_STAT_INFO column; compress does not merge the list,
     * so this sample's list, or null if it was never set, survives compression.
     */
    @Column(name = "DSS_STAT_INFO")
    private List<DSSStatInfo> dssStatInfoList;

    /* 哈希连接内存使用量 */
    private long hjBufferUsed;
    /* 哈希连接内存占用率（占总共设置内存的率） */
    @AlertData
    @Column
    private double hjBufferRate;


    private DatabaseSymbol dbSymbol;

    /**
     * The database id is kept in the inherited resId field, so setDbId and getDbId read and write
     * whatever the base class holds as the resource id.
     */
    public void setDbId(long dbId) {
        this.resId = dbId;
    }


    public long getDbId() {
        return this.resId;
    }

    /**
     * A negative stored value reads as 0, e.g. a tps of -4 returns 0; compress reads through this
     * getter, so calc receives 0 in place of a negative rate.
     */
    public long getTps() {
        return this.tps > 0 ? this.tps : 0;
    }

    public void setTps(long tps) {
        this.tps = tps;
    }

    public long getTrxTotal() {
        return trxTotal;
    }

    public void setTrxTotal(long trxTotal) {
        this.trxTotal = trxTotal;
    }

    /**
     * Same clamp as getTps: a stored qps of -1 returns 0, and compress merges the clamped value.
     */
    public long getQps() {
        return this.qps > 0 ? this.qps : 0;
    }

    public void setQps(long qps) {
        this.qps = qps;
    }

    /**
     * Same clamp for SQL run inside PL/SQL; negatives read as 0 both here and in compress.
     */
    public long getQpsInPlsql() {
        return this.qpsInPlsql > 0 ? this.qpsInPlsql : 0;
    }

    public void setQpsInPlsql(long qpsInPlsql) {
        this.qpsInPlsql = qpsInPlsql;
    }

    public long getNioIps() {
        return nioIps;
    }

    public void setNioIps(long nioIps) {
        this.nioIps = nioIps;
    }

    public long getNioOps() {
        return nioOps;
    }

    public void setNioOps(long nioOps) {
        this.nioOps = nioOps;
    }

    public long getFioIps() {
        return fioIps;
    }

    public void setFioIps(long fioIps) {
        this.fioIps = fioIps;
    }

    public long getFioITotal() {
        return fioITotal;
    }

    public void setFioITotal(long fioITotal) {
        this.fioITotal = fioITotal;
    }

    public long getFioOps() {
        return fioOps;
    }

    public void setFioOps(long fioOps) {
        this.fioOps = fioOps;
    }

    public long getFioOTotal() {
        return fioOTotal;
    }

    public void setFioOTotal(long fioOTotal) {
        this.fioOTotal = fioOTotal;
    }

    /**
     * When memTotal is set, the rate is recomputed as a percentage: memUse 1000 of memTotal 3000
     * gives 33.33. The 100d keeps the division in floating point; long arithmetic would give 33.
     * When memTotal is 0 the value from setMemUsedRate is returned; otherwise the larger of that
     * value and the recomputed percentage, so a merged peak is kept.
     */
    public double getMemUseRate() {
        // compress writes this result back through setMemUsedRate, so after a merge the stored
        // rate already holds the peak, and later merges compare against it.
        return memTotal == 0 ? memUsedRate : Math.max(memUsedRate, memUse * 100d / memTotal);
    }

    public void setMemUsedRate(double memUsedRate) {
        this.memUsedRate = memUsedRate;
    }

    public long getMemUse() {
        return memUse;
    }

    public void setMemUse(long memUse) {
        this.memUse = memUse;
    }

    /**
     * Same percentage as memory, but the fallback applies when swapTotal is 0 or negative. In
     * those cases the value from setSwapUsedRate is returned; otherwise the larger of that value
     * and the recomputed percentage, so a merged peak is kept.
     */
    public double getSwapUsedRate() {
        // Example: with swapTotal at -1, the stored swapUsedRate is returned as is rather than a
        // negative percentage.
        return swapTotal <= 0 ? swapUsedRate : Math.max(swapUsedRate, swapUse * 100d / swapTotal);
    }

    public void setSwapUsedRate(double swapUsedRate) {
        this.swapUsedRate = swapUsedRate;
    }

    public long getSwapUse() {
        return swapUse;
    }

    public void setSwapUse(long swapUse) {
        this.swapUse = swapUse;
    }

    public long getSwapTotal() {
        return swapTotal;
    }

    public void setSwapTotal(long swapTotal) {
        this.swapTotal = swapTotal;
    }

    /**
     * Stored and returned as given, with no recomputation from other fields, unlike the memory and
     * swap rates.
     */
    public double getCpuUseRate() {
        return cpuUseRate;
    }

    public void setCpuUseRate(double cpuUseRate) {
        this.cpuUseRate = cpuUseRate;
    }

    public long getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(long threadCount) {
        this.threadCount = threadCount;
    }

    public long getSessionCount() {
        return sessionCount;
    }

    public void setSessionCount(long sessionCount) {
        this.sessionCount = sessionCount;
    }

    /**
     * A memTotal of 0 makes getMemUseRate return the stored memUsedRate instead of dividing, which
     * avoids a division by zero.
     */
    public void setMemTotal(long memTotal) {
        this.memTotal = memTotal;
    }

    public long getMemTotal() {
        return memTotal;
    }

    public void setActiveSessionCount(long activeSessionCount) {
        this.activeSessionCount = activeSessionCount;
    }

    public long getActiveSessionCount() {
        return this.activeSessionCount;
    }

    /**
     * Count of queued tasks; compress keeps a peak of it through calc, while ready and
     * totalWaitTime are not merged.
     */
    public int getWaiting() {
        return waiting;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

    public long getReady() {
        return ready;
    }

    public void setReady(long ready) {
        this.ready = ready;
    }

    public void setTotalWaitTime(long totalWaitTime) {
        this.totalWaitTime = totalWaitTime;
    }

    public long getTotalWaitTime() {
        return totalWaitTime;
    }

    /**
     * The average wait is stored as given; compress merges it as a peak rather than recomputing it
     * from totalWaitTime and waiting.
     */
    public void setAvgWaitTime(int avgWaitTime) {
        this.avgWaitTime = avgWaitTime;
    }

    public int getAvgWaitTime() {
        return avgWaitTime;
    }

    public long getDsRsIps() {
        return dsRsIps;
    }

    public void setDsRsIps(long dsRsIps) {
        this.dsRsIps = dsRsIps;
    }

    public long getDsRsOps() {
        return dsRsOps;
    }

    public void setDsRsOps(long dsRsOps) {
        this.dsRsOps = dsRsOps;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it are visible through this object.
     */
    public List<DSSStatInfo> getDssStatInfoList() {
        return dssStatInfoList;
    }

    public void setDssStatInfoList(List<DSSStatInfo> dssStatInfoList) {
        this.dssStatInfoList = dssStatInfoList;
    }


    /**
     * One DRS group entry holding the group name, the receive and send routing values, and an
     * ssStatus code that matches a DRS_SS_ST_* constant when the status is known.
     */
    public static final class DSSStatInfo implements Serializable {
        private static final long serialVersionUID = 6663392219480419854L;
        /* 组名 */
        private String groupName;
        /* 该数据节点进行接收操作的路由依据 */
        private long ips;
        /* 该数据节点进行发送操作的路由依据 */
        private long ops;
        /* DRS状态，取值见DRS_SS_ST_*常量 */
        private int ssStatus;

        public DSSStatInfo() {
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public long getIps() {
            return ips;
        }

        public void setIps(long ips) {
            this.ips = ips;
        }

        public long getOps() {
            return ops;
        }

        public void setOps(long ops) {
            this.ops = ops;
        }

        public int getSsStatus() {
            return ssStatus;
        }

        public void setSsStatus(int ssStatus) {
            this.ssStatus = ssStatus;
        }

        /**
         * Status codes that setSsStatusStr turns into short display labels.
         */
        public final static int DRS_SS_ST_VALID = 100;//正常
        public final static int DRS_SS_ST_DISCONNECTED = 101;//断开连接
        public final static int DRS_SS_ST_INVALID = 102;//失效
        public final static int DRS_SS_ST_REPAIR = 103;//修复中
        public final static int DRS_SS_ST_TO_INVALID = 104;//要失效
        public final static int DRS_SS_ST_TRANSFER = 105;//迁移中
        public final static int DRS_SS_ST_DELETED = 106;//删除中
        public final static int DRS_SS_ST_MOUNT = 107;//装载MOUNT

        /**
         * Despite the set prefix, this changes no state: it maps ssStatus to a display label and
         * returns it, e.g. 101 gives the disconnected label, and any code outside 100 to 107 keeps
         * the default unknown label.
         */
        public String setSsStatusStr() {
            String hover = "未知";
            switch (getSsStatus()) {
                case DRS_SS_ST_VALID:
                    hover = "正常";
                    break;
                case DRS_SS_ST_DISCONNECTED:
                    hover = "断开";
                    break;
                case DRS_SS_ST_INVALID:
                    hover = "失效";
                    break;
                case DRS_SS_ST_REPAIR:
                    hover = "修复";
                    break;
                case DRS_SS_ST_TO_INVALID:
                    hover = "失效中";
                    break;
                case DRS_SS_ST_TRANSFER:
                    hover = "迁移中";
                    break;
                case DRS_SS_ST_DELETED:
                    hover = "删除中";
                    break;
                case DRS_SS_ST_MOUNT:
                    hover = "MOUNT";
                    break;
            }
            return hover;
        }
    }

    public DatabaseSymbol getDbSymbol() {
        return dbSymbol;
    }

    public void setDbSymbol(DatabaseSymbol dbSymbol) {
        this.dbSymbol = dbSymbol;
    }

    public long getHjBufferUsed() {
        return hjBufferUsed;
    }

    public void setHjBufferUsed(long hjBufferUsed) {
        this.hjBufferUsed = hjBufferUsed;
    }

    public double getHjBufferRate() {
        return hjBufferRate;
    }

    public void setHjBufferRate(double hjBufferRate) {
        this.hjBufferRate = hjBufferRate;
    }

    /**
     * Folds the other sample into this one and returns this, so the receiver builds up the series.
     * A null argument returns this unchanged, and an argument that is not a DatabaseStat throws
     * ClassCastException at the cast. Fields not handled below keep this sample's values.
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) {
            return this;
        }

        DatabaseStat nextStat = (DatabaseStat) data;

        // Each line hands calc the MAX aggregation, this sample's value, the other's value, the
        // field name and the other sample, then stores the result. The getters supply derived
        // values: with memUse 1000 of memTotal 3000 here, 33.33 enters calc even if memUsedRate
        // was never set.
        setMemUsedRate(calc(TimeSeriesData.Aggregation.MAX, getMemUseRate(), nextStat.getMemUseRate(), FIELD_MEM_USED, nextStat));
        setSwapUsedRate(calc(TimeSeriesData.Aggregation.MAX, getSwapUsedRate(), nextStat.getSwapUsedRate(), FIELD_SWAP_USED, nextStat));
        setCpuUseRate(calc(TimeSeriesData.Aggregation.MAX, getCpuUseRate(), nextStat.getCpuUseRate(), FIELD_CPU_USED, nextStat));
        setNioIps(calc(TimeSeriesData.Aggregation.MAX, getNioIps(), nextStat.getNioIps(), FIELD_NIO_IPS, nextStat));
        setNioOps(calc(TimeSeriesData.Aggregation.MAX, getNioOps(), nextStat.getNioOps(), FIELD_NIO_OPS, nextStat));
        setFioIps(calc(TimeSeriesData.Aggregation.MAX, getFioIps(), nextStat.getFioIps(), FIELD_FIO_IPS, nextStat));
        setFioOps(calc(TimeSeriesData.Aggregation.MAX, getFioOps(), nextStat.getFioOps(), FIELD_FIO_OPS, nextStat));
        setTps(calc(TimeSeriesData.Aggregation.MAX, getTps(), nextStat.getTps(), FIELD_TPS, nextStat));
        setQps(calc(TimeSeriesData.Aggregation.MAX, getQps(), nextStat.getQps(), FIELD_QPS, nextStat));
        setQpsInPlsql(calc(TimeSeriesData.Aggregation.MAX, getQpsInPlsql(), nextStat.getQpsInPlsql(), FIELD_QPS_IN_PLSQL, nextStat));
        setWaiting(calc(TimeSeriesData.Aggregation.MAX, getWaiting(), nextStat.getWaiting(), DatabaseStat.FIELD_WAIT_NUM, nextStat));
        setAvgWaitTime(calc(TimeSeriesData.Aggregation.MAX, getAvgWaitTime(), nextStat.getAvgWaitTime(), DatabaseStat.FIELD_WAIT_TIME, nextStat));
        setHjBufferRate(calc(TimeSeriesData.Aggregation.MAX, getHjBufferRate(), nextStat.getHjBufferRate(), FIELD_HJ_BUFFER, nextStat));
        // Called once per merged sample, after every metric has been stored.
        incrementPoint();
        return this;
    }


    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
