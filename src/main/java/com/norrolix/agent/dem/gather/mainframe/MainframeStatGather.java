/*
 * Takes one snapshot of host metrics through Sigar: CPU percentages, memory and swap, disk
 * capacity and disk I/O rates, and network rates for interfaces whose address matches getIpList().
 * doGatherData creates a MainframeStat stamped with Config.AGENT_ID and the current time, then
 * fills it through the four collectors in order. Each collector opens its own Sigar instance and
 * closes it in a finally block, so no Sigar handle outlives a call. The disk and network
 * collectors each take two samples at least one second apart, so one gather blocks for at least
 * two seconds. The gather interval comes from dynamic config, and beforeSendData marks the
 * outgoing request with type 12.
 */
package com.norrolix.agent.dem.gather.mainframe;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.gatherData.MainframeIp;
import com.norrolix.agent.dem.model.gatherData.MainframeStat;
import com.norrolix.common.util.StringUtil;

import org.hyperic.sigar.CpuPerc;
import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.NetInterfaceConfig;
import org.hyperic.sigar.NetInterfaceStat;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.hyperic.sigar.Swap;

/**
 * 主机统计指标采集
 *
 */
public class MainframeStatGather extends BaseMainframeGather {

	@Override
	protected GatherFreq getGatherFreq() {
		return Config.dynamicConifg.getMfStatGatherFreq();
	}

	@Override
	protected Object doGatherData() throws Exception{
		MainframeStat mfStat = new MainframeStat();		
		mfStat.setResID(Config.AGENT_ID);	
		mfStat.setTs(System.currentTimeMillis());
		// The order matters only for timing: getDiskData and getNetIOData each sleep in one-second
		// steps, so they run last, after the instant CPU, memory and swap readings.
		getCpuData(mfStat);
		getMemSwapData(mfStat);
		getDiskData(mfStat);
		getNetIOData(mfStat);
		return mfStat;
	}
	
	/**
	 * Memory used is taken from getActualUsed, not getUsed; swap fields are copied as Sigar
	 * reports them, with page-in and page-out left as raw counters.
	 */
	public void getMemSwapData(MainframeStat mfStat) throws SigarException{
		Sigar sigar = null;
		try {
			sigar = new Sigar();
			Mem mem = sigar.getMem();
			mfStat.setMemTotal(mem.getTotal());
			mfStat.setMemUsed(mem.getActualUsed());		
			Swap swap = sigar.getSwap();
			mfStat.setSwapPageIn(swap.getPageIn());
			mfStat.setSwapPageOut(swap.getPageOut());
			mfStat.setSwapTotal(swap.getTotal());
			mfStat.setSwapUsed(swap.getUsed());
		} finally {
			if (sigar != null) {
				sigar.close();
			}
		}
	}

	/**
	 * Averages the per-CPU fractions as percentages: each fraction is multiplied by 100, summed,
	 * then divided by the CPU count. For example, two cores with sys 0.10 and 0.30 give (10 + 30)
	 * / 2 = 20. A NaN reading adds nothing to its sum but still counts in the divisor.
	 */
	public void getCpuData(MainframeStat mfStat) throws SigarException {
		Sigar sigar = null;
		try {
			sigar = new Sigar();
			CpuPerc[] cpuPercs = sigar.getCpuPercList();
			// A null or empty CPU list leaves all four CPU fields at their defaults.
			if (cpuPercs != null && cpuPercs.length != 0) {
				double sys = 0d;
				double user = 0d;
				double wait = 0d;
				double used = 0d;

				for (CpuPerc cpuPerc : cpuPercs) {
					if (!Double.isNaN(cpuPerc.getSys())) {
						sys += cpuPerc.getSys() * 100d;
					}

					if (!Double.isNaN(cpuPerc.getUser())) {
						user += cpuPerc.getUser() * 100d;
					}

					if (!Double.isNaN(cpuPerc.getWait())) {
						wait += cpuPerc.getWait() * 100d;
					}

					if (!Double.isNaN(cpuPerc.getCombined())) {
						used += cpuPerc.getCombined() * 100d;
					}
				}

				mfStat.setCpuSysPercent(sys / cpuPercs.length);
				mfStat.setCpuUserPercent(user / cpuPercs.length);
				mfStat.setCpuWaitPercent(wait / cpuPercs.length);
				mfStat.setCpuUsedPercent(used / cpuPercs.length);
				
			}
		} finally {
			if (sigar != null) {
				sigar.close();
			}
		}
	}
	
	/**
	 * Capacity is summed only over file systems whose type code is 2, and the same filter is used
	 * in getReadAndWriteBytesSum so that capacity and I/O cover the same set.
	 */
	public void getDiskData(MainframeStat mfStat) throws Exception {
		Sigar sigar = null;
		try {
			sigar = new Sigar();
			FileSystem[] fss = sigar.getFileSystemList();
			if (fss != null && fss.length != 0) {
				long totalSum = 0L;
				long usedSum = 0L;
				for (FileSystem fs : fss) {
					if (fs.getType() == 2) {
						FileSystemUsage fileUsage = sigar.getMountedFileSystemUsage(fs.getDirName());
						totalSum = totalSum + fileUsage.getTotal();
						usedSum = usedSum + fileUsage.getUsed();
					}
				}
				mfStat.setDiskTotal(totalSum);
				mfStat.setDiskUsed(usedSum);
				
				// The first sample is the baseline; its element 0 is a millisecond timestamp used
				// to turn byte deltas into per-second rates.
				long[] startReadAndWriteBytesSum = getReadAndWriteBytesSum(sigar,fss);
				long start = startReadAndWriteBytesSum[0];
				long startReadBytesSum = startReadAndWriteBytesSum[1];
				long startWriteBytesSum = startReadAndWriteBytesSum[2];
				
				long end = 0L;
				long endReadBytesSum = 0L;
				long endWriteBytesSum = 0L;
				double iSpeed = -1d;
				double oSpeed = -1d;
				// Rates start at -1 so the loop runs at least once. A negative rate means a
				// counter went backwards, so the loop sleeps and retries with the latest sample as
				// the new baseline. For example, reads going from 1,000,000 to 3,000,000 bytes
				// over 1000 ms give 2,000,000 bytes per second.
				while(iSpeed < 0d || oSpeed < 0d ){
					// On interrupt, the flag is restored and the exception is rethrown, so the
					// gather aborts instead of reporting a partial rate.
					try { Thread.sleep(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); throw e; }
					
					long[] endReadAndWriteBytesSum = getReadAndWriteBytesSum(sigar,fss);
					end = endReadAndWriteBytesSum[0];
					endReadBytesSum = endReadAndWriteBytesSum[1];
					endWriteBytesSum = endReadAndWriteBytesSum[2];
					
					iSpeed = (endReadBytesSum-startReadBytesSum)/ ((end-start)/1000.0);
					oSpeed = (endWriteBytesSum-startWriteBytesSum)/ ((end-start)/1000.0);

					// Moving the baseline forward makes each retry measure only the latest
					// one-second window.
					start = end;
					startReadBytesSum = endReadBytesSum;
					startWriteBytesSum = endWriteBytesSum;
				}
				mfStat.setDiskISpeed(iSpeed);
				mfStat.setDiskOSpeed(oSpeed);
			}
		} finally {
			if (sigar != null) {
				sigar.close();
			}
		}
	}
	/**
	 * Returns {time in ms, read bytes, write bytes}, summed over file systems of type code 2. The
	 * time is read before the counters.
	 */
	private long[] getReadAndWriteBytesSum(Sigar sigar,FileSystem[] fss) throws Exception{
		long time = System.currentTimeMillis();
		long readBytesSum = 0L;
		long writeBytesSum = 0L;
		for (FileSystem fs : fss) {
			if (fs.getType() == 2) {
				FileSystemUsage fileUsage = sigar.getMountedFileSystemUsage(fs.getDirName());
				readBytesSum += fileUsage.getDiskReadBytes();
				writeBytesSum += fileUsage.getDiskWriteBytes();
			}
		}
		return new long[]{time,readBytesSum,writeBytesSum};
	}

	/**
	 * Works like the disk rate loop, with one more check: a window is also rejected when the set
	 * of interfaces that were counted changes between samples.
	 */
	public void getNetIOData(MainframeStat mfStat)throws Exception {
		Sigar sigar = null;
		try {
			sigar = new Sigar();
			String[] netInterfaceArr = sigar.getNetInterfaceList();
			
			long[] startCountRxAndTxBytes = getCountRxAndTxBytes(sigar,netInterfaceArr);
			long start = startCountRxAndTxBytes[0];
			long startCountRxBytes = startCountRxAndTxBytes[1];
			long startCountTxBytes = startCountRxAndTxBytes[2];
			// Element 3 is a key built from the names of the interfaces that were actually
			// counted, used to tell whether two samples cover the same interfaces.
			long startCountedKey = startCountRxAndTxBytes[3];
			
			long end = 0L;
			long endCountRxBytes = 0L;
			long endCountTxBytes = 0L;
			double rSpeed = -1d;
			double tSpeed = -1d;
			while(rSpeed < 0d || tSpeed < 0d ){
				try { Thread.sleep(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); throw e; }
				
				long[] endCountRxAndTxBytes = getCountRxAndTxBytes(sigar,netInterfaceArr);
				end = endCountRxAndTxBytes[0];
				endCountRxBytes = endCountRxAndTxBytes[1];
				endCountTxBytes = endCountRxAndTxBytes[2];
				
				rSpeed = (endCountRxBytes-startCountRxBytes)/((end-start)/1000.0);
				tSpeed = (endCountTxBytes-startCountTxBytes)/((end-start)/1000.0);
				// A changed key forces both rates back to -1, so the loop takes another sample
				// even if the deltas were non-negative.
				if (endCountRxAndTxBytes[3] != startCountedKey) {
					rSpeed = -1d;
					tSpeed = -1d;
				}
				startCountedKey = endCountRxAndTxBytes[3];

				start = end;
				startCountRxBytes = endCountRxBytes;
				startCountTxBytes = endCountTxBytes;
			}
			mfStat.setNetRSpeed(rSpeed);
			mfStat.setNetTSpeed(tSpeed);
		} finally {
			if (sigar != null) {
				sigar.close();
			}
		}
	}
	
	/**
	 * Returns {time in ms, rx bytes, tx bytes, key}. Only interfaces whose trimmed address passes
	 * MainframeIp.contain against getIpList() are counted. The key is the sum of the hashCodes of
	 * the counted interface names.
	 */
	private  long[] getCountRxAndTxBytes(Sigar sigar,String[] netInterfaceArr) throws SigarException{
		long time = System.currentTimeMillis();
		long countRxBytes = 0L;
		long countTxBytes = 0L;
		long countedKey = 0L;
		
		for (String netInterfaceName : netInterfaceArr) {
			NetInterfaceConfig config = sigar.getNetInterfaceConfig(netInterfaceName);
			String address = StringUtil.trimToEmpty(config.getAddress());
			if (MainframeIp.contain(address, getIpList())) {
				NetInterfaceStat stat = null;
				try {
					// An interface whose stats cannot be read is skipped for this sample only. If
					// the set of counted interfaces changes between samples, the loop in
					// getNetIOData discards that window.
					stat = sigar.getNetInterfaceStat(netInterfaceName);
				} catch (Exception ex) {}
				if (stat != null) {
					countRxBytes += stat.getRxBytes();
					countTxBytes += stat.getTxBytes();
					countedKey += netInterfaceName.hashCode();
				}
			}
		}
		return new long[]{time,countRxBytes,countTxBytes,countedKey};
	}
	
	
	/**
	 * The parent method runs first, and the type is set afterwards, so 12 overrides any type the
	 * parent may assign.
	 */
	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		reqMsg.setType(12);
	}
}
