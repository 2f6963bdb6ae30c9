package com.norrolix.common.osservice.os.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 解析后的进程命令行：可执行文件所在目录、文件名与参数（name=value的参数以小写name为键，无值的参数值为空串）
 */
public class ProcessCmdLine implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cmdLine;
	private String binDirPath;
	private String exeName;
	private Map<String, String> paramMap = new LinkedHashMap<String, String>();

	public String getCmdLine() {
		return cmdLine;
	}

	public void setCmdLine(String cmdLine) {
		this.cmdLine = cmdLine;
	}

	public String getBinDirPath() {
		return binDirPath;
	}

	public void setBinDirPath(String binDirPath) {
		this.binDirPath = binDirPath;
	}

	public String getExeName() {
		return exeName;
	}

	public void setExeName(String exeName) {
		this.exeName = exeName;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}
}
