/*
 * Reads process details through Sigar, building each OsProcessInfo from several separate per-pid
 * queries; listing all processes repeats the single-pid read over Sigar's process list.
 */
package com.norrolix.agent.os;

import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.hyperic.sigar.ProcCpu;
import org.hyperic.sigar.ProcCredName;
import org.hyperic.sigar.ProcExe;
import org.hyperic.sigar.ProcMem;
import org.hyperic.sigar.ProcState;
import org.hyperic.sigar.ProcTime;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

public class OsInfoBySigar implements OsInfo {
	Sigar sigar = new Sigar();
	
	@Override
	public OsProcessInfo getProcessInfo(int pid) throws Exception {
		// CPU data is read first and decides whether any record is returned; each later query
		// fills its fields only when it returns non-null.
		ProcCpu procCpu = sigar.getProcCpu(pid);
		if(procCpu == null){
			return null;
		}
		
		OsProcessInfo process = new OsProcessInfo();
		process.setPid(pid);
		process.setCpuPercent(100d * procCpu.getPercent());
		
		ProcMem procMem = sigar.getProcMem(pid);
		if(procMem != null){
			// Resident memory as a percentage of total memory, e.g. 512 MB resident of 8192 MB
			// total gives 6.25.
			process.setMemPercent(100d * procMem.getResident() / sigar.getMem().getTotal());
			process.setVsz(procMem.getVsize());
			process.setRss(procMem.getRss());
		}
		
		ProcExe procExe = sigar.getProcExe(pid);
		if(procExe != null){
			process.setName(procExe.getName());
		}
		
		ProcTime procTime = sigar.getProcTime(pid);
		if(procTime != null){
			process.setStartTime(procTime.getStartTime());
			// Up time is taken from the wall clock at call time, so it grows between calls for the
			// same process.
			process.setUpTime(System.currentTimeMillis() - procTime.getStartTime());

			process.setKernelTime(procTime.getSys());
			process.setUserTime(procTime.getUser());
		}
		
		
		ProcCredName procCredName = sigar.getProcCredName(pid);
		if(procCredName != null){
			process.setUser(procCredName.getUser());
		}
		
		ProcState procState = sigar.getProcState(pid);
		if(procState != null){
			char state = procState.getState();
			// Sigar state letters map onto the same codes OsInfoByOshi's getState uses; 'D'
			// becomes 7, and any unlisted letter leaves the state unset.
			switch (state) {
			case 'D':
				process.setState(7);
				break;
			case 'R':
				process.setState(2);
				break;
			case 'S':
				process.setState(3);
				break;
			case 'T':
				process.setState(6);
				break;
			case 'Z':
				process.setState(5);
				break;
			default:
				break;
			}
		}
		
		String[] procArgs = sigar.getProcArgs(pid);
		if(procArgs != null){
			process.setCmdLine(StringUtil.join(procArgs, " "));
		}
		
		// -1 marks the I/O and open-file values this reader does not collect.
		process.setBytesRead(-1.0);
		process.setBytesWritten(-1.0);
		
		process.setOpenFiles(-1l);
		
		return process;
	}

	@Override
	public List<OsProcessInfo> getAllProcessInfos(boolean showFields) throws Exception {
		long[] procList = sigar.getProcList();
		if(procList != null){
			List<OsProcessInfo> processInfos = new ArrayList<OsProcessInfo>();
			for(long pid : procList){
				OsProcessInfo process;
				try {
					// The pid is narrowed to int to match getProcessInfo; only SigarException
					// skips a process, and any other exception ends the whole listing.
					process = getProcessInfo((int)pid);
				} catch (SigarException e) {
					// The process is unreadable for this user or has exited; skip it.
					continue;
				}
				processInfos.add(process);
			}
			return processInfos;
		}
		return null;
	}

	@Override
	public long getPidByService(String serviceName) throws Exception {
		return sigar.getServicePid(serviceName);
	}

}
