package com.norrolix.agent.plugin.gather.model.backup.online;

import java.io.Serializable;
import java.util.List;

/**
 * 联机备份选项：生成BACKUP语句所需的全部参数
 */
public class Backupset implements Serializable {

	private static final long serialVersionUID = -6360862128839711530L;

	/** 备份名 */
	private String name;
	/** 备份集路径 */
	private String path;
	/** 备份范围：1库，2表空间，3表，4归档 */
	private int range;
	/** 模式名（表备份） */
	private String schName;
	/** 表空间名或表名 */
	private String objName;
	/** 表备份时是否备份索引 */
	private boolean withIndex;
	/** 备份类型：0完全，1增量 */
	private int type;
	/** 库完全备份是否仅备份字典 */
	private boolean ddlClone;
	/** 增量备份是否累积 */
	private boolean cumulative;
	/** 增量基准：1备份名，2备份集，4备份目录 */
	private int incrBaseType;
	/** 基准备份名 */
	private String baseName;
	/** 基准备份集 */
	private String baseBackupSet;
	/** 基准备份目录 */
	private List<String> baseDirList;
	/** 归档备份方式：1全部，2按LSN，3按时间 */
	private int archBakType;
	/** 归档起点 */
	private String archFrom;
	/** 归档终点 */
	private String archUntil;
	/** 未备份归档策略：1一次，2次数，3时间 */
	private int notBackedUpType;
	/** 未备份次数 */
	private int notBackedUpNum;
	/** 未备份起始时间 */
	private String notBackedUpTime;
	/** 备份后是否删除归档 */
	private boolean archDelete;
	/** 设备类型：0默认，1磁盘，2磁带 */
	private int deviceType;
	/** 设备参数 */
	private String deviceParms;
	/** 备注 */
	private String description;
	/** 备份片大小上限 */
	private long maxSize;
	/** 加密类型：0不加密，1、2加密等级 */
	private int encryptType;
	/** 加密密码 */
	private String encryptPassword;
	/** 加密算法 */
	private String encryptCipher;
	/** 压缩级别 */
	private int compresseLevel;
	/** 库备份是否备份日志 */
	private boolean withLog;
	/** 跟踪文件 */
	private String traceFile;
	/** 跟踪级别 */
	private int traceLevel;
	/** 任务线程数 */
	private String taskThreadText;
	/** 是否并行 */
	private boolean parallel;
	/** 并行数 */
	private String parallelText;
	/** 并行读大小 */
	private String readSize;

	/**
	 * 备份范围的英文名，用于生成备份名
	 */
	public String getRangeEn() {
		switch (range) {
			case 1:
				return "DATABASE";
			case 2:
				return "TABLESPACE";
			case 3:
				return "TABLE";
			case 4:
				return "ARCHIVELOG";
			default:
				return "UNKNOWN";
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public String getSchName() {
		return schName;
	}

	public void setSchName(String schName) {
		this.schName = schName;
	}

	public String getObjName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public boolean isWithIndex() {
		return withIndex;
	}

	public void setWithIndex(boolean withIndex) {
		this.withIndex = withIndex;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isDdlClone() {
		return ddlClone;
	}

	public void setDdlClone(boolean ddlClone) {
		this.ddlClone = ddlClone;
	}

	public boolean isCumulative() {
		return cumulative;
	}

	public void setCumulative(boolean cumulative) {
		this.cumulative = cumulative;
	}

	public int getIncrBaseType() {
		return incrBaseType;
	}

	public void setIncrBaseType(int incrBaseType) {
		this.incrBaseType = incrBaseType;
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	public String getBaseBackupSet() {
		return baseBackupSet;
	}

	public void setBaseBackupSet(String baseBackupSet) {
		this.baseBackupSet = baseBackupSet;
	}

	public List<String> getBaseDirList() {
		return baseDirList;
	}

	public void setBaseDirList(List<String> baseDirList) {
		this.baseDirList = baseDirList;
	}

	public int getArchBakType() {
		return archBakType;
	}

	public void setArchBakType(int archBakType) {
		this.archBakType = archBakType;
	}

	public String getArchFrom() {
		return archFrom;
	}

	public void setArchFrom(String archFrom) {
		this.archFrom = archFrom;
	}

	public String getArchUntil() {
		return archUntil;
	}

	public void setArchUntil(String archUntil) {
		this.archUntil = archUntil;
	}

	public int getNotBackedUpType() {
		return notBackedUpType;
	}

	public void setNotBackedUpType(int notBackedUpType) {
		this.notBackedUpType = notBackedUpType;
	}

	public int getNotBackedUpNum() {
		return notBackedUpNum;
	}

	public void setNotBackedUpNum(int notBackedUpNum) {
		this.notBackedUpNum = notBackedUpNum;
	}

	public String getNotBackedUpTime() {
		return notBackedUpTime;
	}

	public void setNotBackedUpTime(String notBackedUpTime) {
		this.notBackedUpTime = notBackedUpTime;
	}

	public boolean isArchDelete() {
		return archDelete;
	}

	public void setArchDelete(boolean archDelete) {
		this.archDelete = archDelete;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceParms() {
		return deviceParms;
	}

	public void setDeviceParms(String deviceParms) {
		this.deviceParms = deviceParms;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	public int getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}

	public String getEncryptCipher() {
		return encryptCipher;
	}

	public void setEncryptCipher(String encryptCipher) {
		this.encryptCipher = encryptCipher;
	}

	public int getCompresseLevel() {
		return compresseLevel;
	}

	public void setCompresseLevel(int compresseLevel) {
		this.compresseLevel = compresseLevel;
	}

	public boolean isWithLog() {
		return withLog;
	}

	public void setWithLog(boolean withLog) {
		this.withLog = withLog;
	}

	public String getTraceFile() {
		return traceFile;
	}

	public void setTraceFile(String traceFile) {
		this.traceFile = traceFile;
	}

	public int getTraceLevel() {
		return traceLevel;
	}

	public void setTraceLevel(int traceLevel) {
		this.traceLevel = traceLevel;
	}

	public String getTaskThreadText() {
		return taskThreadText;
	}

	public void setTaskThreadText(String taskThreadText) {
		this.taskThreadText = taskThreadText;
	}

	public boolean isParallel() {
		return parallel;
	}

	public void setParallel(boolean parallel) {
		this.parallel = parallel;
	}

	public String getParallelText() {
		return parallelText;
	}

	public void setParallelText(String parallelText) {
		this.parallelText = parallelText;
	}

	public String getReadSize() {
		return readSize;
	}

	public void setReadSize(String readSize) {
		this.readSize = readSize;
	}
}
