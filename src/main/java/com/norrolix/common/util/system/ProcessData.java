package com.norrolix.common.util.system;

import java.io.Serializable;

import lombok.Data;

/**
 * 操作系统进程信息；state为STATE_NOT_FOUND表示进程不存在
 */
@Data
public class ProcessData implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int STATE_OTHER = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_SLEEPING = 2;
	public static final int STATE_WAITING = 3;
	public static final int STATE_ZOMBIE = 4;
	public static final int STATE_STOPPED = 5;
	public static final int STATE_NOT_FOUND = 8;

	private int pid;
	private int ppid;
	private String name;
	private String path;
	private String cmdLine;
	private String user;
	private int state;
	private long startTime;
	private double cpuPercent;
	private double memPercent;
	private long rss;
	private long vsz;
	private long swap;
	private double swapPercent;
	private double readByteSpeed;
	private double writeByteSpeed;
	private long openFiles;
	private int threadCount;
}
