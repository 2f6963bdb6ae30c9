package com.norrolix.common.osservice.os.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一个进程的启动命令：可执行文件所在目录、文件名（不含.exe）与参数
 */
public class ProcessParams implements Serializable {
	private static final long serialVersionUID = 1L;

	private String binPath;
	private String exeName;
	private List<ProcessParam> paramList = new ArrayList<ProcessParam>();

	public void setExeFilePath(String binPath, String exeName) {
		this.binPath = binPath;
		this.exeName = exeName;
	}

	public String getBinPath() {
		return binPath;
	}

	public String getExeName() {
		return exeName;
	}

	/**
	 * @return 可执行文件的路径，isWin时以\分隔并加.exe
	 */
	public String getExeFilePath(boolean isWin) {
		String sep = isWin ? "\\" : "/";
		String dir = binPath == null ? "" : binPath;
		if (!dir.isEmpty() && !dir.endsWith(sep)) {
			dir += sep;
		}
		return dir + exeName + (isWin ? ".exe" : "");
	}

	public List<ProcessParam> getParamList() {
		return paramList;
	}

	public void setParamList(List<ProcessParam> paramList) {
		this.paramList = paramList;
	}

	/**
	 * 删除所有名为name的参数
	 */
	public void removeProcessParam(String name) {
		for (Iterator<ProcessParam> it = paramList.iterator(); it.hasNext();) {
			if (name.equals(it.next().getName())) {
				it.remove();
			}
		}
	}

	/**
	 * @return 名为name的第一个参数的值，没有时为null
	 */
	public String getParamValue(String name) {
		for (ProcessParam param : paramList) {
			if (name.equals(param.getName())) {
				return param.getValue();
			}
		}
		return null;
	}

	/**
	 * @return 完整命令行：可执行文件路径（含空白时加引号）与各参数，以空格分隔
	 */
	public String getProcessCmdLineStr(boolean isWin) {
		String exe = getExeFilePath(isWin);
		StringBuilder sb = new StringBuilder(exe.matches(".*\\s.*") ? "\"" + exe + "\"" : exe);
		for (ProcessParam param : paramList) {
			String str = param.toCmdLineStr();
			if (!str.isEmpty()) {
				sb.append(' ').append(str);
			}
		}
		return sb.toString();
	}
}
