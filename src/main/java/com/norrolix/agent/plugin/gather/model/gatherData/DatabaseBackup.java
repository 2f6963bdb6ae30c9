/*
 * Describes one scheduled backup task on a database: full and incremental backup options, their
 * start times, intervals and count limits, the storage target, and running totals. doFullBackup
 * and doIncrBackup decide whether a backup of that kind is due, using the current time and the
 * last run time supplied by the caller. Neither method updates the counts or last run times, which
 * change only through their setters or reset. reset overwrites every field with another task's
 * values, and getKey joins the task id with its database id.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.backup.online.Backupset;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 备份任务信息聚合
 *
 * 
 */
public class DatabaseBackup implements Serializable{
	private static final long serialVersionUID = 2315163307874604305L;
	/**未开始*/
	public static final int STATUS_NOT_START=0; 
	/**备份中*/
	public static final int STATUS_RUNNING=0X00000010; 
	/**
	 * Finished states. 0x21 and 0x22 both carry the 0x20 bit, which keeps them apart from
	 * STATUS_RUNNING's 0x10 bit.
	 */
	public static final int STATUS_END_SUCC=0X00000021; 
	public static final int STATUS_END_FAIL=0X00000022; 
	
	
/**无限制 */
public static final int SCHEDULE_NO_LIMIT=-1;
	
	/* 动态信息 */
	protected long id;
	/**
	 * toString prints the title after a fixed prefix.
	 */
	protected String title;
	/**
	 * Must be set before getKey, which dereferences it.
	 */
	protected GatherDatabase db;

	/* 控制信息，重置清空 */
	protected boolean forbidden;

	/** 单次备份的时间间隔 ，必须大于0，单位：秒*/
	protected long timeout;

	/*******************************  完全备份对象 ****************************************/
	/** 完全备份次数限制，比如：-1-无限制，1-仅仅一次 */
	protected int fullCountLimit = SCHEDULE_NO_LIMIT;
	/** 完全备份信息 */
	protected Backupset fullBackupOption;
	/** 开始完全备份的时间，相对当前时间的 表达式，例如：立即执行 ：now,3:00:00 */
	protected String fullStartTime;
	/** 频度：执行的时间间隔，单位是秒 */
	protected long fullIntv;
	
	/*******************************  增量备份对象 ****************************************/
	/** 增量备份次数限制，比如：-1-无限制，1-仅仅一次 */
	protected int incrCountLimit = SCHEDULE_NO_LIMIT;
	/** 增量备份信息 */
	protected Backupset incrBackupOption; 
	/** 开始增量备份的时间，相对当前时间的 表达式，例如：立即执行 ：now,3:00:00 */
	protected String incrStartTime;
	/** 频度：执行的时间间隔，单位是秒 */
	protected long incrIntv;
	
	/** 本地/共享存储 */
	public static final int STORAGE_LOCAL = 0;
	/** 远程存储 */
	public static final int STORAGE_REMOTE = 1;
	
	/** 存储方式 ：
	 * STORAGE_LOCAL 本地/共享存储，STORAGE_REMOTE 远程存储，
	 * */	
	protected int storageType = STORAGE_LOCAL;
	
	/** 远程存储主机：如果是远程存储（STORAGE_REMOTE）,需要填写 */
	protected String storageHost;

	/** 远程存储目录：存储方式填写时，可填写 */
	protected String storagePath;
	
	
	/* 统计信息，定时更新 */
	/** 完全备份累计次数 */
	protected long fullCount;
	/** 最近完全备份启动的时间 */
	protected String  fullLastFreqTime;
	
	/** 增量备份累计次数 */
	protected long incrCount;
	/** 最近增量备份自动的时间 */
	protected String  incrLastFreqTime;
	
	/**
	 * Example: id 7 with a database whose getId gives 3 yields 7_3.
	 */
	public String getKey(){
		return new StringBuilder().append(id).append("_").append(db.getId()).toString();
	}
	
	@Override
	public String toString(){
		return new StringBuilder().append("备份任务:").append(title).toString();
	}
	
	public boolean isForbidden() {
		return forbidden;
	}

	/**
	 * Despite the parameter name, true marks the task forbidden, and both doFullBackup and
	 * doIncrBackup then return false.
	 */
	public void setForbidden(boolean enabled) {
		this.forbidden = enabled;
	}

	public Backupset getFullBackupOption() {
		return fullBackupOption;
	}

	public void setFullBackupOption(Backupset fullBackupOption) {
		this.fullBackupOption = fullBackupOption;
	}

	public String getFullStartTime() {
		return fullStartTime;
	}

	public void setFullStartTime(String fullStartTime) {
		this.fullStartTime = fullStartTime;
	}

	public long getFullIntv() {
		return fullIntv;
	}

	public void setFullIntv(long fullIntv) {
		this.fullIntv = fullIntv;
	}

	public Backupset getIncrBackupOption() {
		return incrBackupOption;
	}

	public void setIncrBackupOption(Backupset incrBackupOption) {
		this.incrBackupOption = incrBackupOption;
	}

	public String getIncrStartTime() {
		return incrStartTime;
	}

	public void setIncrStartTime(String incrStartTime) {
		this.incrStartTime = incrStartTime;
	}

	public long getIncrIntv() {
		return incrIntv;
	}

	public void setIncrIntv(long incrIntv) {
		this.incrIntv = incrIntv;
	}

	
	/**
	 * 是否进行完全备份
	 * @param currentTime 当前时间
	 * @param lastFreqTime 最后一次完全备份执行的时间， null 表示没有备份过
	 * @return true 执行完全备份，false：不执行完全备份
	 */
	public boolean doFullBackup(Date currentTime,Date lastFreqTime){
		// The backup is not due when there is no full backup option, the task is forbidden, the
		// count limit is reached, or currentTime is not after fullStartTime. SCHEDULE_NO_LIMIT
		// skips the count test; a limit of 1 with fullCount 1 stops it. fullStartTime is parsed by
		// CDateUtil and compared with DateUtil.isAfter.
		if (fullBackupOption == null 
				|| forbidden 
				|| (fullCountLimit != SCHEDULE_NO_LIMIT && fullCount >= fullCountLimit)
				|| !DateUtil.isAfter(currentTime,CDateUtil.parseDatetimeString(fullStartTime))
				){
			return false;
		}
		
		// A null last time makes the first run due at once. Otherwise elapsed milliseconds are
		// compared with fullIntv seconds times 1000. Example: fullIntv 3600 with 3,599,000 ms
		// elapsed gives false, and with 3,600,000 ms gives true. fullIntv 0 makes any non-negative
		// gap due.
		if (lastFreqTime == null
				|| (lastFreqTime !=null 
				&& (currentTime.getTime() - lastFreqTime.getTime()) >= (fullIntv * 1000))){
			return true;
		}
		return false;
	}
	
	/**
	 * 是否进行增量量备份
	 * @param currentTime 当前时间
	 * @param lastFreqTime 最后一次增量备份执行的时间， null 表示没有备份过
	 * @return true 执行增量备份，false：不执行增量备份
	 */
	public boolean doIncrBackup(Date currentTime,Date lastFreqTime){
		// Same gate as doFullBackup, but applied to the incremental option, incrCountLimit,
		// incrCount and incrStartTime.
		if (incrBackupOption == null 
				|| forbidden 
				|| (incrCountLimit != SCHEDULE_NO_LIMIT && incrCount >= incrCountLimit)
				|| !DateUtil.isAfter(currentTime,CDateUtil.parseDatetimeString(incrStartTime))
				){
			return false;
		}
		
		// Elapsed time is checked against incrIntv seconds, so incrIntv 600 needs at least 600,000
		// ms since lastFreqTime.
		if (lastFreqTime == null
				|| (lastFreqTime !=null 
				&& (currentTime.getTime() - lastFreqTime.getTime()) >= (incrIntv * 1000))){
			return true;
		}
		return false;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public int getFullCountLimit() {
		return fullCountLimit;
	}

	public void setFullCountLimit(int fullCountLimit) {
		this.fullCountLimit = fullCountLimit;
	}

	public int getIncrCountLimit() {
		return incrCountLimit;
	}

	public void setIncrCountLimit(int incrCountLimit) {
		this.incrCountLimit = incrCountLimit;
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

	public String getFullLastFreqTime() {
		return fullLastFreqTime;
	}

	public void setFullLastFreqTime(String fullLastFreqTime) {
		this.fullLastFreqTime = fullLastFreqTime;
	}

	public String getIncrLastFreqTime() {
		return incrLastFreqTime;
	}

	public void setIncrLastFreqTime(String incrLastFreqTime) {
		this.incrLastFreqTime = incrLastFreqTime;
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

	public int getStorageType() {
		return storageType;
	}

	public void setStorageType(int storageType) {
		this.storageType = storageType;
	}

	public long getId() {
		return id;
	}

	public void setId(long backupID) {
		this.id = backupID;
	}

	/**
	 * Copies every field, including fullCount, incrCount and the last run times, so the totals
	 * here are replaced as well. The Backupset and GatherDatabase references are assigned rather
	 * than copied, so both tasks share those objects. obj must be a DatabaseBackup, or the cast
	 * throws ClassCastException.
	 */
	public void reset(Object obj) {
		this.id = ((DatabaseBackup)obj).getId();
		this.title = ((DatabaseBackup)obj).getTitle();
		this.db = ((DatabaseBackup)obj).getDb();
		this.forbidden = ((DatabaseBackup)obj).isForbidden();
		this.timeout = ((DatabaseBackup)obj).getTimeout();
		this.fullBackupOption = ((DatabaseBackup)obj).getFullBackupOption();
		this.fullCountLimit = ((DatabaseBackup)obj).getFullCountLimit();
		this.fullIntv = ((DatabaseBackup)obj).getFullIntv();
		this.fullStartTime = ((DatabaseBackup)obj).getFullStartTime();
		
		this.incrBackupOption = ((DatabaseBackup)obj).getIncrBackupOption();
		this.incrCountLimit = ((DatabaseBackup)obj).getIncrCountLimit();
		this.incrIntv = ((DatabaseBackup)obj).getIncrIntv();
		this.incrStartTime = ((DatabaseBackup)obj).getIncrStartTime();
		
		this.storageHost = ((DatabaseBackup)obj).getStorageHost();
		this.storagePath = ((DatabaseBackup)obj).getStoragePath();
		this.storageType = ((DatabaseBackup)obj).getStorageType();
		
		this.fullCount = ((DatabaseBackup)obj).getFullCount();
		this.fullLastFreqTime = ((DatabaseBackup)obj).getFullLastFreqTime();
		this.incrCount = ((DatabaseBackup)obj).getIncrCount();
		this.incrLastFreqTime = ((DatabaseBackup)obj).getIncrLastFreqTime();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String name) {
		this.title = name;
	}

	public GatherDatabase getDb() {
		return db;
	}

	public void setDb(GatherDatabase db) {
		this.db = db;
	}
	



	
}
