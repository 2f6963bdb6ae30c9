/*
 * Records one execution of a backup task: the options and backup set used, start and run times,
 * status flags, a growing text log and the monitor of a running backup. isRunning and isEnd test
 * the status int as bit flags, while isSucc and isFail test it as exact values. getStatusInfo
 * turns these tests into display text. Setting the start time also sets the inherited time stamp,
 * and getEndTime derives the finish time from the start time plus usedMs.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.agent.plugin.gather.model.backup.offline.BackupSet;
import com.norrolix.agent.plugin.gather.model.backup.online.BackupMonitor;
import com.norrolix.agent.plugin.gather.model.backup.online.Backupset;
import com.norrolix.common.annotation.AlertData;
import com.norrolix.common.cutil.CDateUtil;

/**
 * 备份任务统计
 * 
 * 
 */
public class DatabaseBackupStat extends DatabaseGatherData {
 
	private static final long serialVersionUID = 8908430702249411715L;

	/* 动态信息 */
	private long id;
	
	private long backupId;
	/** 任务名称 */	
	private String name;
	
	/** 创建时间 */
	private String gmtCreate;
	/** 更新时间 */
	private String gmtModify;
		
	
	private GatherDatabase db;
	private int execType;

	/** 本次执行的备份参数 */
	@AlertData
	private Backupset backupOption;
	/** 本次备份的备份集信息 */
	private BackupSet backupInfo;

	/** 开始的时间，格式：yyyy-MM-dd HH:mm:ss */
	@AlertData
	private String startTime;
	/** 启动时间，格式：yyyy-MM-dd HH:mm:ss */
	private String freqTime;
	
	/**用时 */
	@AlertData
	private long usedMs; 

	/** 备份中 */
	public final static int STATUS_RUN = 0x00000010;
	/** 备份结束 */
	public final static int STATUS_END = 0x00000080;
	/** 备份成功 */
	public final static int STATUS_END_SUCC = 0x00000081;
	/** 备份失败 */
	public final static int STATUS_END_FAIL = 0x00000082;
	
	/** 备份中展示信息 */
	public final static String STR_STATUS_RUN = "进行中...";
	/** 备份成功展示信息 */
	public final static String STR_STATUS_END_SUCC = "成功";
	/** 备份失败展示信息 */
	public final static String STR_STATUS_END_FAIL = "失败";
	
	/** 备份状态 */
	@AlertData
	private int status;
	
	/**
	 * 日志
	 */
	private String trace="";
	
	/** 备份监视对象 */
	@AlertData
	private BackupMonitor backupMonitor;
	
	/**完全备份次数 */
	private long fullCount;
	/**增量备份次数 */
	private long incrCount;
	
	/** 远程存储主机：如果是远程存储,需要填写 */
	private String storageHost;

	/** 远程存储目录：存储方式填写时，可填写 */
	private String storagePath;
	
	private String displayName;
	
	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getGmtModify() {
		return gmtModify;
	}

	public void setGmtModify(String gmtModify) {
		this.gmtModify = gmtModify;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUsedMs() {
		return usedMs;
	}

	public void setUsedMs(long usedMs) {
		this.usedMs = usedMs;
	}

	public Backupset getBackupOption() {
		return backupOption;
	}

	public void setBackupOption(Backupset backupOption) {
		this.backupOption = backupOption;
	}

	public GatherDatabase getDB() {
		return db;
	}

	public void setDb(GatherDatabase db) {
		this.db = db;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Order matters: the running bit is tested first, then exact failure, then exact success. Any
	 * other status, such as 0 or a bare STATUS_END, gives "--". Example: 0x81 has no 0x10 bit, so
	 * it falls through to isSucc and shows STR_STATUS_END_SUCC.
	 */
	public String getStatusInfo() {
		if (isRunning()) {
			String info = STR_STATUS_RUN;
			// While running, the monitor's own text replaces the fixed running label when a
			// monitor is set.
			if (backupMonitor != null) {
				info = backupMonitor.toString();
			}
			return info;
		} else if (isFail()) {
			return STR_STATUS_END_FAIL;
		} else if (isSucc()) {
			return STR_STATUS_END_SUCC;
		}
		return "--";
	}

	public boolean isSucc() {
		// This is an exact match, so a status that also had other bits set would not count as
		// success.
		if (status == STATUS_END_SUCC) {
			return true;
		}
		return false;
	}

	public boolean isFail() {
		if (status == STATUS_END_FAIL) {
			return true;
		}
		return false;
	}
	
	public boolean isEnd() {
		// True for STATUS_END, STATUS_END_SUCC and STATUS_END_FAIL, which all include the 0x80
		// bit.
		if ((status & STATUS_END) != 0) {
			return true;
		}
		return false;
	}

	public boolean isRunning() {
		// This is a bit test, so any status with 0x10 set counts as running. STATUS_END_SUCC 0x81
		// and STATUS_END_FAIL 0x82 do not have that bit.
		if ((status & STATUS_RUN) != 0) {
			return true;
		}
		return false;
	}

	public String getTrace() {
		// trace starts as an empty string. After setTrace(null) it stays null until addTraceln
		// resets it.
		return trace.toString();
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}
	

	public void addTraceln(String statusInfo) {
		// A null line is dropped, and a null log is restarted as empty before appending.
		if (statusInfo == null) {
			return;
		}
		if(this.trace == null){
			this.trace = "";
		}
		// Each call adds the line followed by a newline, so two calls with a and b give a,
		// newline, b, newline.
		this.trace=new StringBuilder().append(this.trace).append(statusInfo).append("\n").toString();
	}


	public String getStorageHost() {
		return storageHost;
	}

	public void setStorageHost(String storageHost) {
		this.storageHost = storageHost;
	}

	public String getStoragePath() {
		return storagePath;
	}

	public void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
	}

	public BackupSet getBackupInfo() {
		return backupInfo;
	}

	public void setBackupInfo(BackupSet backupInfo) {
		this.backupInfo = backupInfo;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
		// A null start time leaves the inherited time stamp unchanged; otherwise ts becomes the
		// parsed time in milliseconds.
		if (startTime !=null){
			super.setTs(CDateUtil.parseDatetimeString(startTime).getTime());
		}
	}

	public int getExecType() {
		return execType;
	}

	public void setExecType(int execType) {
		this.execType = execType;
	}

	public BackupMonitor getBackupMonitor() {
		return backupMonitor;
	}

	public void setBackupMonitor(BackupMonitor backupMonitor) {
		this.backupMonitor = backupMonitor;
	}


	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getFullCount() {
		return fullCount;
	}

	public void setFullCount(long fullCount) {
		this.fullCount = fullCount;
	}

	public long getIncrCount() {
		return incrCount;
	}

	public void setIncrCount(long incrCount) {
		this.incrCount = incrCount;
	}

	public String getFreqTime() {
		return freqTime;
	}

	public void setFreqTime(String freqTime) {
		this.freqTime = freqTime;
	}

	public String getEndTime() {
		// Parses startTime with CDateUtil.parse, adds usedMs and formats the result with the same
		// format code. Example: usedMs 90000 yields a time 90 seconds after the start.
		long t = CDateUtil.parse(startTime,2).getTime() + usedMs;
		return    CDateUtil.getDateString(t, 2);
	}

	public long getBackupId() {
		return backupId;
	}

	public void setBackupId(long backupId) {
		this.backupId = backupId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Backup statistics are not merged; compress returns null.
	 */
	@Override
	public TimeSeriesData compress(TimeSeriesData e) {
		//暂不处理
		return null;
	}

}
