package com.norrolix.common.util.system;

import java.io.Serializable;

import lombok.Data;

/**
 * 一次取得的多类主机数据，types中未请求的类型为null
 */
@Data
public class SystemDatas implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int TYPE_MACHINE = 1;
	public static final int TYPE_CPU = 2;
	public static final int TYPE_MEM = 3;
	public static final int TYPE_NET = 4;
	public static final int TYPE_DISK = 5;
	public static final int[] TYPE_ALL = { TYPE_MACHINE, TYPE_CPU, TYPE_MEM, TYPE_NET, TYPE_DISK };

	private MachineData machineData;
	private CpuData cpuData;
	private MemData memData;
	private NetData netData;
	private DiskData diskData;
}
