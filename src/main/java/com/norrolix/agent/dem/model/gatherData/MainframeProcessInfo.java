/*
 * Describes one process on a monitored host, or a list of them, reported under resource type "MF"
 * and data type 121. It also keeps the process name, command line, owning host id, and alive and
 * forbidden flags. It formats a millisecond duration and the process state code for display.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.os.OsProcessInfo;

import java.util.List;

/**
 * 某个主机进程信息
 */
@SuppressWarnings("serial")
public class MainframeProcessInfo extends BaseGatherData {
	private static final long serialVersionUID = 1L;

	@Override
	public String getResType() {
		return "MF";
	}

	@Override
	public int getDataType() {
		return 121;
	}

	private long processId;
	/**
	 * 进程信息
	 */
	private OsProcessInfo processInfo;
	/**
	 * 进程信息列表
	 */
	private List<OsProcessInfo> processInfoList;

	/**
	 * 进程状态 false表示进程消失
	 */
	private boolean alive;

	public long getProcessId() {
		return processId;
	}

	public void setProcessId(long processId) {
		this.processId = processId;
	}

	public OsProcessInfo getProcessInfo() {
		return processInfo;
	}

	public void setProcessInfo(OsProcessInfo processInfo) {
		this.processInfo = processInfo;
	}

	/**
	 * true表示禁用
	 */
	private boolean forbidden;

	public boolean isForbidden() {
		return forbidden;
	}

	public void setForbidden(boolean forbidden) {
		this.forbidden = forbidden;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String cmdLine;

	public String getCmdLine() {
		return cmdLine;
	}

	public void setCmdLine(String cmdLine) {
		this.cmdLine = cmdLine;
	}

	/**
	 * Returns only the largest whole unit, dropping the remainder. For example, 90000 ms gives 0
	 * days, then 0 hours, then 1 minute, so "1分钟". 999 ms gives "999毫秒", and a negative value
	 * fails every > 0 test and is printed in milliseconds. The parameter, not the inherited ts
	 * field, is what gets formatted.
	 */
	public String formatTimeStr(long ts) {
		long timeUsed = ts;
		long value = timeUsed / (1000 * 3600 * 24);
		if (value > 0) {
			return value + "天";
		}
		value = timeUsed / (1000 * 3600);
		if (value > 0) {
			return value + "小时";
		}
		value = timeUsed / (1000 * 60);
		if (value > 0) {
			return value + "分钟";
		}
		value = timeUsed / 1000;
		if (value > 0) {
			return value + "秒";
		}
		return timeUsed + "毫秒";

	}
	/**
	 * processInfo must be set first, since its state is read directly. Codes 1 to 7 map to state
	 * names, and any other code maps to an empty string.
	 */
	public String getStateStr() {
		int state = processInfo.getState();
		switch (state) {
		case 1:
			return "NEW";
		case 2:
			return "RUNNING";
		case 3:
			return "SLEEPING";
		case 4:
			return "WAITING";
		case 5:
			return "ZOMBIE";
		case 6:
			return "STOPPED";
		case 7:
			return "UNKNOWN";
		default:
			return "";
		}
	}
	private String mfId;

	public String getMfId() {
		return mfId;
	}

	public void setMfId(String mfId) {
		this.mfId = mfId;
	}

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public List<OsProcessInfo> getProcessInfoList() {
		return processInfoList;
	}

	public void setProcessInfoList(List<OsProcessInfo> processInfoList) {
		this.processInfoList = processInfoList;
	}
}
