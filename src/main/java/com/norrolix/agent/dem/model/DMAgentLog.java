/*
 * Serializable holder for a dmAgent log directory: its files, the host it belongs to, a raw total
 * size and a separately formatted size string, plus constants for the log-clearing modes.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * dmAgent日志目录信息
 *
 */
public class DMAgentLog implements Serializable{
	/*日志删除方式*/
	public static final int CLEAR_ALL = 1;
	public static final int SAVE_1_DAY = 2;
	public static final int SAVE_3_DAY = 3;
	
	private static final long serialVersionUID = 1L;
	
	/*日志文件列表*/
	private List<DMAgentLogFile> logFileList = new ArrayList<DMAgentLogFile>();
	
	private String host; /*适用于dmAgent集群*/
	/*总大小*/
	private long size;
	/*格式化大小*/
	private String sizeStr;
	public String getSizeStr() {
		return sizeStr;
	}
	/**
	 * sizeStr is set on its own; nothing in this class keeps it in step with size.
	 */
	public void setSizeStr(String sizeStr) {
		this.sizeStr = sizeStr;
	}
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public List<DMAgentLogFile> getLogFileList() {
		return logFileList;
	}
	public void setLogFileList(List<DMAgentLogFile> logFileList) {
		this.logFileList = logFileList;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
}
