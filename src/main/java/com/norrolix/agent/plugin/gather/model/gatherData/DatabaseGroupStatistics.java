/*
 * Records cluster-wide statistics for six metrics: CPU use, memory use, network receive, network
 * send, disk read and disk write. Each metric has a max, an avg and a cum field, with plain
 * getters and setters. statistic walks a list of per-database DatabaseStat samples and feeds each
 * metric into the inherited avg, max and sum helpers, then calls incrementPoint once per sample.
 * The fields keep their values between calls, so results build up across calls until a caller
 * resets them through the setters. The help constants give display text for each metric.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.List;

/**
 * 
 * 功能：记录数据库集群的CPU、内存、网络及磁盘统计数据
 *
 */
public class DatabaseGroupStatistics extends DatabaseGatherData
{
	/** 各统计项的帮助内容 */
	public static final String HELP_CONTENT_STATISTICS_CPU = "显示集群所有数据库CPU使用率的历史统计数据，数据由查询v$sysstat计算获取";
	/**
	 * The help texts come in one group per metric, and each group has a plain, a MAX, an AVG and a
	 * CUM variant that line up with the field triples below; every text says its data is computed
	 * from querying v$sysstat.
	 */
	public static final String HELP_CONTENT_STATISTICS_CPU_MAX = "显示集群所有数据库CPU使用率最大值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_CPU_AVG = "显示集群所有数据库CPU使用率平均值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_CPU_CUM = "显示集群所有数据库CPU使用率累计值的历史统计数据，数据由查询v$sysstat计算获取";
	
	public static final String HELP_CONTENT_STATISTICS_MEM = "显示集群所有数据库内存使用率的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_MEM_MAX = "显示集群所有数据库内存使用率最大值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_MEM_AVG = "显示集群所有数据库内存使用率平均值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_MEM_CUM = "显示集群所有数据库内存使用率累计值的历史统计数据，数据由查询v$sysstat计算获取";
	
	public static final String HELP_CONTENT_STATISTICS_NR = "显示集群所有数据库网络接收速率的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_NR_MAX = "显示集群所有数据库网络接收速率最大值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_NR_AVG = "显示集群所有数据库网络接收速率平均值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_NR_CUM = "显示集群所有数据库网络接收速率累计值的历史统计数据，数据由查询v$sysstat计算获取";
	
	public static final String HELP_CONTENT_STATISTICS_NS = "显示集群所有数据库网络发送速率的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_NS_MAX = "显示集群所有数据库网络发送速率最大值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_NS_AVG = "显示集群所有数据库网络发送速率平均值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_NS_CUM = "显示集群所有数据库网络发送速率累计值的历史统计数据，数据由查询v$sysstat计算获取";
	
	public static final String HELP_CONTENT_STATISTICS_FR = "显示集群所有数据库磁盘读速率的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_FR_MAX = "显示集群所有数据库磁盘读速率最大值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_FR_AVG = "显示集群所有数据库磁盘读速率平均值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_FR_CUM = "显示集群所有数据库磁盘读速率累计值的历史统计数据，数据由查询v$sysstat计算获取";
	
	public static final String HELP_CONTENT_STATISTICS_FW = "显示集群所有数据库磁盘写速率的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_FW_MAX = "显示集群所有数据库磁盘写速率最大值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_FW_AVG = "显示集群所有数据库磁盘写速率平均值的历史统计数据，数据由查询v$sysstat计算获取";
	public static final String HELP_CONTENT_STATISTICS_FW_CUM = "显示集群所有数据库磁盘写速率累计值的历史统计数据，数据由查询v$sysstat计算获取";
	
	private static final long serialVersionUID = 5886615321384360684L;
	
	/**
	 * Every field starts at Java's default 0, and statistic passes that 0 as the first running
	 * value to its helper. CPU and memory are doubles, while the network and disk figures are
	 * longs.
	 */
	public double cpuUseRateMax;
	public double cpuUseRateAvg;
	public double cpuUseRateCum;
	
	public double memUseRateMax;
	public double memUseRateAvg;
	public double memUseRateCum;
	
	/**
	 * The nioR fields are fed from getNioIps and the nioS fields from getNioOps, so R pairs with
	 * Ips and S pairs with Ops.
	 */
	public long nioRMax;
	public long nioRAvg;
	public long nioRCum;
	
	public long nioSMax;
	public long nioSAvg;
	public long nioSCum;
	
	/**
	 * The fioR fields are fed from getFioIps and the fioW fields from getFioOps, following the
	 * same R/Ips and W/Ops pairing as the network fields.
	 */
	public long fioRMax;
	public long fioRAvg;
	public long fioRCum;
	
	public long fioWMax;
	public long fioWAvg;
	public long fioWCum;

	/**
	 * The accessors only read or write their field. The setters are the only way to seed or reset
	 * the running values that statistic continues from.
	 */
	public double getCpuUseRateMax() {
		return cpuUseRateMax;
	}

	public void setCpuUseRateMax(double cpuUseRateMax) {
		this.cpuUseRateMax = cpuUseRateMax;
	}

	public double getCpuUseRateAvg() {
		return cpuUseRateAvg;
	}

	public void setCpuUseRateAvg(double cpuUseRateAvg) {
		this.cpuUseRateAvg = cpuUseRateAvg;
	}

	public double getCpuUseRateCum() {
		return cpuUseRateCum;
	}

	public void setCpuUseRateCum(double cpuUseRateCum) {
		this.cpuUseRateCum = cpuUseRateCum;
	}

	public double getMemUseRateMax() {
		return memUseRateMax;
	}

	public void setMemUseRateMax(double memUseRateMax) {
		this.memUseRateMax = memUseRateMax;
	}

	public double getMemUseRateAvg() {
		return memUseRateAvg;
	}

	public void setMemUseRateAvg(double memUseRateAvg) {
		this.memUseRateAvg = memUseRateAvg;
	}

	public double getMemUseRateCum() {
		return memUseRateCum;
	}

	public void setMemUseRateCum(double memUseRateCum) {
		this.memUseRateCum = memUseRateCum;
	}

	public long getNioRMax() {
		return nioRMax;
	}

	public void setNioRMax(long nioRMax) {
		this.nioRMax = nioRMax;
	}

	public long getNioRAvg() {
		return nioRAvg;
	}

	public void setNioRAvg(long nioRAvg) {
		this.nioRAvg = nioRAvg;
	}

	public long getNioRCum() {
		return nioRCum;
	}

	public void setNioRCum(long nioRCum) {
		this.nioRCum = nioRCum;
	}

	public long getNioSMax() {
		return nioSMax;
	}

	public void setNioSMax(long nioSMax) {
		this.nioSMax = nioSMax;
	}

	public long getNioSAvg() {
		return nioSAvg;
	}

	public void setNioSAvg(long nioSAvg) {
		this.nioSAvg = nioSAvg;
	}

	public long getNioSCum() {
		return nioSCum;
	}

	public void setNioSCum(long nioSCum) {
		this.nioSCum = nioSCum;
	}

	public long getFioRMax() {
		return fioRMax;
	}

	public void setFioRMax(long fioRMax) {
		this.fioRMax = fioRMax;
	}

	public long getFioRAvg() {
		return fioRAvg;
	}

	public void setFioRAvg(long fioRAvg) {
		this.fioRAvg = fioRAvg;
	}

	public long getFioRCum() {
		return fioRCum;
	}

	public void setFioRCum(long fioRCum) {
		this.fioRCum = fioRCum;
	}

	public long getFioWMax() {
		return fioWMax;
	}

	public void setFioWMax(long fioWMax) {
		this.fioWMax = fioWMax;
	}

	public long getFioWAvg() {
		return fioWAvg;
	}

	public void setFioWAvg(long fioWAvg) {
		this.fioWAvg = fioWAvg;
	}

	public long getFioWCum() {
		return fioWCum;
	}

	public void setFioWCum(long fioWCum) {
		this.fioWCum = fioWCum;
	}
	
	/**
	 * The loop takes samples in list order and leaves every field unchanged when the list is
	 * empty; a null list throws NullPointerException from the for-each. Calling it twice with the
	 * same list folds each sample in twice.
	 */
	public void statistic(List<DatabaseStat> dbStats)
	{
		for(DatabaseStat dbStat : dbStats)
		{
			// avg gets the running value and the new sample before incrementPoint runs for this
			// sample, so any point count the helper reads does not yet include the current sample.
			cpuUseRateAvg = avg(cpuUseRateAvg, dbStat.getCpuUseRate());
			cpuUseRateMax = max(cpuUseRateMax, dbStat.getCpuUseRate());
			// Each helper call reads and writes only its own field, so the avg, max and cum lines
			// of one metric can be reordered without changing results, as long as all of them stay
			// before incrementPoint.
			cpuUseRateCum = sum(cpuUseRateCum, dbStat.getCpuUseRate());
			
			memUseRateAvg = avg(memUseRateAvg, dbStat.getMemUseRate());
			memUseRateMax = max(memUseRateMax, dbStat.getMemUseRate());
			memUseRateCum = sum(memUseRateCum, dbStat.getMemUseRate());
			
			nioRAvg = avg(nioRAvg, dbStat.getNioIps());
			nioRMax = max(nioRMax, dbStat.getNioIps());
			nioRCum = sum(nioRCum, dbStat.getNioIps());
			
			nioSAvg = avg(nioSAvg, dbStat.getNioOps());
			nioSMax = max(nioSMax, dbStat.getNioOps());
			nioSCum = sum(nioSCum, dbStat.getNioOps());

			fioRAvg = avg(fioRAvg, dbStat.getFioIps());
			fioRMax = max(fioRMax, dbStat.getFioIps());
			fioRCum = sum(fioRCum, dbStat.getFioIps());
			
			fioWAvg = avg(fioWAvg, dbStat.getFioOps());
			fioWMax = max(fioWMax, dbStat.getFioOps());
			fioWCum = sum(fioWCum, dbStat.getFioOps());
			
			// 数据量增加
			incrementPoint();
		}
	}

	@Override
	public TimeSeriesData compress(TimeSeriesData data)
	{
		return null;
	}
}
