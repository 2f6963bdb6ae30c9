/*
 * Folds per-host CPU, memory, swap, network, disk throughput and IO wait readings of a group into
 * one set of Cum fields. statistic combines a list of MainframeStat values into the fields through
 * the inherited sum, and compress then combines a later point field by field through the inherited
 * max. So statistic builds a point from one sample of hosts, and compress merges such points over
 * time.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.List;

public class MainframeGroupStatistics extends MainframeGatherData {
	
	private static final long serialVersionUID = 5811013636399631117L;
	public static final String	HELP_CONTENT_STATISTICS_CPU			= "显示集群所有主机CPU使用率的历史统计数据，数据由agent获取";
	public static final String	HELP_CONTENT_STATISTICS_MEM			= "显示集群所有主机内存使用率的历史统计数据，数据由agent获取";
	public static final String	HELP_CONTENT_STATISTICS_NIO			= "显示集群所有主机网络接收/发送速率的历史统计数据，数据由agent获取";
	public static final String	HELP_CONTENT_STATISTICS_FIO			= "显示集群所有主机磁盘读写速率的历史统计数据，数据由agent获取";
	public static final String	HELP_CONTENT_STATISTICS_IO_AWAIT	= "显示集群所有主机IO等待的历史统计数据，数据由agent获取,目前仅支持Linux平台";
	
	//历史最高
	public double cpuUserRateCum;
	public double cpuSysRateCum;
	public double cpuWaitRateCum;
	public double cpuUsedRateCum;
	
	public double memUsedRateCum;
	
	public double swapUsedRateCum;
	
	public double nioRCum;
	public double nioSCum;
	
	public double fioRCum;
	public double fioWCum;
	
	public double awaitCum;
	public double rAwaitCum;
	public double wAwaitCum;
	
	
	/**
	 * Requires a non-null list whose entries all return non-null getNetData() and getDiskData();
	 * otherwise a NullPointerException stops the loop part-way with some fields already updated.
	 * Fields are never reset here, so a second call on the same object folds its list into the
	 * values left by the first.
	 */
	public void statistic(List<MainframeStat> mfStatList){
		for(MainframeStat mfStat:mfStatList){
			cpuUserRateCum = sum(cpuUserRateCum, mfStat.getCpuUserPercent());
			cpuSysRateCum = sum(cpuSysRateCum, mfStat.getCpuSysPercent());
			cpuWaitRateCum = sum(cpuWaitRateCum, mfStat.getCpuWaitPercent());
			cpuUsedRateCum = sum(cpuUsedRateCum, mfStat.getCpuUsedPercent());
			
			memUsedRateCum = sum(memUsedRateCum, mfStat.getMemUsedPercent());
			
			swapUsedRateCum = sum(swapUsedRateCum, mfStat.getSwapUsedPercent());
			
			nioRCum = sum(nioRCum, mfStat.getNetData().getTotalIspeed());
			nioSCum = sum(nioSCum, mfStat.getNetData().getTotalOspeed());
			
			fioRCum = sum(fioRCum, mfStat.getDiskData().getTotalReadSpeed());
			fioWCum = sum(fioWCum, mfStat.getDiskData().getTotalWriteSpeed());
			
			awaitCum = sum(awaitCum, mfStat.getDiskData().getTotalAwait());
			rAwaitCum = sum(rAwaitCum, mfStat.getDiskData().getTotalRawait());
			wAwaitCum = sum(wAwaitCum, mfStat.getDiskData().getTotalWawait());
			// Counted once per host, so a list of three hosts raises the point count by three.
			incrementPoint();
		}
		
	}
	
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		
		// There is no null check: data must be a non-null MainframeGroupStatistics, otherwise the
		// cast or the first field read throws.
		MainframeGroupStatistics nextData = (MainframeGroupStatistics)data;
		cpuUserRateCum = max(cpuUserRateCum, nextData.cpuUserRateCum);
		cpuSysRateCum  = max(cpuSysRateCum, nextData.cpuSysRateCum);
		cpuWaitRateCum = max(cpuWaitRateCum, nextData.cpuWaitRateCum);
		cpuUsedRateCum = max(cpuUsedRateCum, nextData.cpuUsedRateCum);
		
		memUsedRateCum = max(memUsedRateCum, nextData.memUsedRateCum);
		
		swapUsedRateCum = max(swapUsedRateCum, nextData.swapUsedRateCum);
		
		nioRCum = max(nioRCum, nextData.nioRCum);
		nioSCum = max(nioSCum, nextData.nioSCum);
		
		fioRCum = max(fioRCum,nextData.fioRCum);
		fioWCum = max(fioWCum, nextData.fioWCum);
		
		awaitCum = max(awaitCum, nextData.awaitCum);
		rAwaitCum = max(rAwaitCum, nextData.rAwaitCum);
		wAwaitCum = max(wAwaitCum, nextData.wAwaitCum);
		
		// Counted once per merge, unlike statistic, which counts once per host.
		incrementPoint();
		return this;
	}
}
