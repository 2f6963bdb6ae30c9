/*
 * Holds one snapshot of database and host performance counters plus a list of archive statistics.
 * It is sent as a DB sample with data type 21. Each field is a plain value set by the collector
 * and read back unchanged. No getter computes or checks anything, so units and ranges are whatever
 * the collector supplies. The database id is kept in the inherited resId field, shared with
 * setResID.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.DatabaseArchStat;

import java.util.List;

// 数据库性能采集
public class DatabaseStat extends BaseGatherData {

    // 事务量
    private long tps;

    // 请求量
    private long qps;

    /**
     * Stored as a long and returned as set. This class applies no unit conversion, so the
     * collector fixes its scale.
     */
    private long ips;

    private long dps;

    private long ups;

    // 数据定义语言
    private long ddlps;

    /**
     * These four longs are set independently; nothing in this class relates them to each other or
     * sums them.
     */
    private long nioIps;

    private long nioOps;

    private long fioIps;

    private long fioOps;

    // 内存使用率
    private long memUse;

    // 虚拟内存使用率
    private long swapUse;

    // 虚拟内存容量
    private long swapTotal;

    // CPU使用率
    private long cpuUseRate;

    // 线程数
    private long threadCount;

    // 活动会话数
    private long activeSessionCount;

    // 会话数
    private long sessionCount;

    // 内存容量
    private long memTotal;

    // 等待任务数
    private int waiting;

    // 可运行任务数
    private long ready;

    // 总共执行任务的等待时间
    private long totalWaitTime;

    // 平均执行任务的等待时间
    private int avgWaitTime;

    // 数据库归档信息
    private List<DatabaseArchStat> archStatList;

    /**
     * Writes the inherited resId, so setDbId and setResID overwrite each other, and getDbId
     * returns the same value as getResID.
     */
    public void setDbId(String dbId) {
        resId = dbId;
    }

    public String getDbId() {
        return resId;
    }

    public long getTps() {
        return tps;
    }

    public void setTps(long tps) {
        this.tps = tps;
    }

    public long getQps() {
        return qps;
    }

    public void setQps(long qps) {
        this.qps = qps;
    }

    public long getIps() {
        return ips;
    }

    public void setIps(long ips) {
        this.ips = ips;
    }

    public long getDps() {
        return dps;
    }

    public void setDps(long dps) {
        this.dps = dps;
    }

    public long getUps() {
        return ups;
    }

    public void setUps(long ups) {
        this.ups = ups;
    }

    public long getDdlps() {
        return ddlps;
    }

    public void setDdlps(long ddlps) {
        this.ddlps = ddlps;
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

    public long getFioOps() {
        return fioOps;
    }

    public void setFioOps(long fioOps) {
        this.fioOps = fioOps;
    }

    public long getMemUse() {
        return memUse;
    }

    public void setMemUse(long memUse) {
        this.memUse = memUse;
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

    public long getCpuUseRate() {
        return cpuUseRate;
    }

    public void setCpuUseRate(long cpuUseRate) {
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

    public void setMemTotal(long memTotal) {
        this.memTotal = memTotal;
    }

    public long getMemTotal() {
        return memTotal;
    }

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 21;
    }

    public void setActiveSessionCount(long activeSessionCount) {
        this.activeSessionCount = activeSessionCount;
    }

    public long getActiveSessionCount() {
        return activeSessionCount;
    }

    public int getWaiting() {
        return waiting;
    }

    /**
     * Takes an int, unlike the long ready count, so a count above Integer.MAX_VALUE cannot be
     * stored without the caller narrowing it first.
     */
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
     * Takes an int while totalWaitTime is a long. A caller holding a long value must cast it, and
     * anything beyond the int range wraps. This class does not check how the two wait times
     * relate.
     */
    public void setAvgWaitTime(int avgWaitTime) {
        this.avgWaitTime = avgWaitTime;
    }

    public int getAvgWaitTime() {
        return avgWaitTime;
    }

    /**
     * Keeps the caller's list reference. The field stays null if this is never called, so readers
     * need a null check.
     */
    public void setArchStatList(List<DatabaseArchStat> archStatList) {
        this.archStatList = archStatList;
    }

    public List<DatabaseArchStat> getArchStatList() {
        return archStatList;
    }
}
