package com.norrolix.common.util.system;

import java.io.Serializable;

import lombok.Data;

/**
 * 主机内存与交换区使用情况（字节），换页速率为每秒页数
 */
@Data
public class MemData implements Serializable {
	private static final long serialVersionUID = 1L;

	private long memTotal;
	private long memUsed;
	private long memFree;
	private double memUsedPercent;
	private long swapTotal;
	private long swapUsed;
	private double swapUsedPercent;
	private long swapPageInSpeed;
	private long swapPageOutSpeed;
}
