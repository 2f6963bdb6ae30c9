package com.norrolix.common.util.system;

import java.io.Serializable;

import lombok.Data;

/**
 * 主机CPU使用情况，百分比为所有逻辑CPU的平均值
 */
@Data
public class CpuData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int cpuCount;
	private double userPercent;
	private double sysPercent;
	private double waitPercent;
	private double idlePercent;
	private double usedPercent;
}
