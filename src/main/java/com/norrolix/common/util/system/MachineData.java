package com.norrolix.common.util.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 主机基本信息
 */
@Data
public class MachineData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String hostName;
	private String osName;
	private String osVersion;
	private String osArch;
	private String osVendor;
	/** 位数，如 64-bit */
	private String osDataModel;
	private String osSummary;
	private String cpuModel;
	private int cpuCount;
	private long memSize;
	/** 开机时长（秒） */
	private long uptime;
	private List<String> ipList = new ArrayList<String>();
}
