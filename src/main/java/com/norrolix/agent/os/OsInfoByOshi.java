package com.norrolix.agent.os;

import com.norrolix.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.software.os.OSProcess;
import oshi.software.os.OSService;

public class OsInfoByOshi implements OsInfo {
	private SystemInfo si;

	public OsInfoByOshi() {
		si = new SystemInfo();
	}
	
	@Override
	public OsProcessInfo getProcessInfo(int pid) throws Exception {
		OSProcess p = si.getOperatingSystem().getProcess(pid);
		if (p != null) {
			OsProcessInfo process = createProcessInfo(p);
			process.setPid(pid);
			return process;
		}
		return null;
	}

	private int getState(OSProcess.State state) {
		switch (state) {
			case NEW:
				return 1;
			case RUNNING:
				return 2;
			case SLEEPING:
				return 3;
			case WAITING:
				return 4;
			case ZOMBIE:
				return 5;
			case STOPPED:
				return 6;
			case OTHER:
				return 7;
			default:
				return 7;
		}
	}

	private OsProcessInfo createProcessInfo(OSProcess p) {
		OsProcessInfo process = new OsProcessInfo();

		process.setName(p.getName());
		process.setPid(p.getProcessID());
		process.setCpuPercent(100d * (p.getKernelTime() + p.getUserTime()) / p.getUpTime());

		process.setMemPercent(100d * (p.getResidentSetSize()) / si.getHardware().getMemory().getTotal());
		process.setVsz(p.getVirtualSize());
		process.setRss(p.getResidentSetSize());
		process.setStartTime(p.getStartTime());
		process.setState(getState(p.getState()));

		process.setBytesRead(p.getBytesRead());
		process.setBytesWritten(p.getBytesWritten());
		process.setOpenFiles(p.getOpenFiles());
		if(SystemUtil.getOS() == 1){
			process.setCmdLine(p.getCommandLine());
		}else{
			process.setCmdLine(p.getCommandLine()== null ? "" : p.getCommandLine().replace('\u0000' , ' '));
		}

		process.setUpTime(p.getUpTime());
		process.setUser(p.getUser());
		process.setThreadCount(p.getThreadCount());
		process.setBitness(p.getBitness());

		process.setKernelTime(p.getKernelTime());
		process.setUserTime(p.getUserTime());

		process.setBytesRead(p.getBytesRead());
		process.setBytesWritten(p.getBytesWritten());
		
		return process;
	}

	@Override
	public List<OsProcessInfo> getAllProcessInfos(boolean showFields) throws Exception {
		long start = System.currentTimeMillis();
		OSProcess[] processes = si.getOperatingSystem().getProcesses(0, null, showFields);
		HardwareAbstractionLayer hal = si.getHardware();
		try {
			// 暂停l s
			Thread.sleep(1000);
		} catch (Exception e) {
		}
		long end = System.currentTimeMillis();
		OSProcess[] processes1 = si.getOperatingSystem().getProcesses(0, null, false);
		
		if(processes != null){
			List<OsProcessInfo> processInfos = new ArrayList<OsProcessInfo>();
			for(OSProcess p : processes){
				OsProcessInfo process = createProcessInfo(p);
				for(OSProcess other : processes1){
					if(p.getProcessID() == other.getProcessID()){
						process.setBytesRead( (other.getBytesRead() - p.getBytesRead())/((end - start) / 1000.0));
						process.setBytesWritten((other.getBytesWritten() - p.getBytesWritten())/((end - start) / 1000.0));

						process.setCpuPercent(100d * (other.getKernelTime() + other.getUserTime() - p.getKernelTime() - p.getUserTime())/(double)((other.getUpTime() - p.getUpTime()) * hal.getProcessor().getLogicalProcessorCount()));
						break;
					}
				}
				processInfos.add(process);
			}
			return processInfos;
		}
		return null;
	}

	@Override
	public long getPidByService(String serviceName) {
		OSService[] services = si.getOperatingSystem().getServices();
		if(services != null){
			for(OSService service : services){
				if(service.getName().equals(serviceName)){
					return service.getProcessID();
				}
			}
			return -1;
		}
		return -1;
	}

}
