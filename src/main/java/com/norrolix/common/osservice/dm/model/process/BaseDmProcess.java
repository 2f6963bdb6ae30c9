package com.norrolix.common.osservice.dm.model.process;

import java.io.Serializable;

import com.norrolix.common.osservice.os.model.ProcessParams;

/**
 * 一个数据库进程：类型（DB、WATCHER等）与启动命令
 */
public class BaseDmProcess implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private ProcessParams processParams;

	public BaseDmProcess(String type, ProcessParams processParams) {
		this.type = type;
		this.processParams = processParams;
	}

	public String getType() {
		return type;
	}

	public ProcessParams getProcessParams() {
		return processParams;
	}

	public String getBinPath() {
		return processParams.getBinPath();
	}
}
