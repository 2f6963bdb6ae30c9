/*
 * Serializable descriptor of one database data file: the owning dbId, tablespace and file ids,
 * path and name, status flags, timestamps kept as strings, page and request counters, size
 * figures, growth settings, a mirror path and a used percentage. Every member is a plain field
 * with a getter and setter. No value is computed or checked here, so derived figures such as
 * usedPercent hold whatever the caller sets.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

/**
 * 数据库数据文件
 * 
 */
public class DatabaseDf implements Serializable{

	private String dbId;
	
	/**
	 * Primitive int, so an unset id reads as 0.
	 */
	private int groupId; /*表空间ID*/
	
	private int id;/*数据文件ID*/
	
	/**
	 * path and name are set separately; setName does not derive the name from path, and the two
	 * are not checked for agreement.
	 */
	private String path; /*数据文件路径*/
	
	private String name; /*数据文件名称*/
	
	
	/**
	 * The timestamp fields in this class are strings stored as set, with no parsing or format
	 * check.
	 */
	private String createTime; /*创建表空间的时间*/
	
	/**
	 * status and rwStatus are raw int codes; no constants for their values are defined here.
	 */
	private int status; /*状态*/
	
	private int rwStatus; /*可读可写状态*/
	
	private String lastCkptTime;  /*最近一个检查点时间*/
	
	private String modifyTime; /*最后一次修改的时间*/
	
	private long modifyTrx; /*最后一次修改的事务*/
	
	/**
	 * The size fields are longs while maxSize, autoExtend and nextSize below are ints, so those
	 * three have a smaller range.
	 */
	private long totalSize; /*数据文件总大小*/

	private long freeSize; /*数据文件空闲大小*/
	
	/**
	 * Stored as a long page number.
	 */
	private long freePageNo; /*空闲链首页号*/
	
	/**
	 * pagesRead and pagesWrite are long counters, while readRequest and writeRequest are ints, so
	 * the request counts have a smaller range.
	 */
	private long pagesRead; /*为读而访问过的缓冲管理页数*/
	
	private long pagesWrite; /*已经被修改的页数*/
	
	/**
	 * No unit is given for the page size.
	 */
	private int pageSize; /*数据页大小*/
	
	private int readRequest; /*读请求数*/
	
	private int writeRequest; /*写请求数*/

	/**
	 * No unit is given for maxSize, autoExtend or nextSize; they are stored as received.
	 */
	private int maxSize;/*表示允许设置的最大尺寸*/
	
	private int autoExtend; /*自动扩充大小*/
	
	private int nextSize;/*文件下次自增长大小*/
	
	private String mirrorPath; /*镜像文件路径*/
	
	/**
	 * A plain double with no range check, kept apart from totalSize and freeSize and not
	 * recalculated when they change.
	 */
	private double usedPercent; /**占用率*/

	public String getDbId() {
		return dbId;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRwStatus() {
		return rwStatus;
	}

	public void setRwStatus(int rwStatus) {
		this.rwStatus = rwStatus;
	}

	public String getLastCkptTime() {
		return lastCkptTime;
	}

	public void setLastCkptTime(String lastCkptTime) {
		this.lastCkptTime = lastCkptTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public long getModifyTrx() {
		return modifyTrx;
	}

	public void setModifyTrx(long modifyTrx) {
		this.modifyTrx = modifyTrx;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getFreeSize() {
		return freeSize;
	}

	public void setFreeSize(long freeSize) {
		this.freeSize = freeSize;
	}

	public long getFreePageNo() {
		return freePageNo;
	}

	public void setFreePageNo(long freePageNo) {
		this.freePageNo = freePageNo;
	}

	public long getPagesRead() {
		return pagesRead;
	}

	public void setPagesRead(long pagesRead) {
		this.pagesRead = pagesRead;
	}

	public long getPagesWrite() {
		return pagesWrite;
	}

	public void setPagesWrite(long pagesWrite) {
		this.pagesWrite = pagesWrite;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getReadRequest() {
		return readRequest;
	}

	public void setReadRequest(int readRequest) {
		this.readRequest = readRequest;
	}

	public int getWriteRequest() {
		return writeRequest;
	}

	public void setWriteRequest(int writeRequest) {
		this.writeRequest = writeRequest;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getAutoExtend() {
		return autoExtend;
	}

	public void setAutoExtend(int autoExtend) {
		this.autoExtend = autoExtend;
	}

	public int getNextSize() {
		return nextSize;
	}

	public void setNextSize(int nextSize) {
		this.nextSize = nextSize;
	}

	public String getMirrorPath() {
		return mirrorPath;
	}

	public void setMirrorPath(String mirrorPath) {
		this.mirrorPath = mirrorPath;
	}

	public void setUsedPercent(double usedPercent) {
		this.usedPercent = usedPercent;
	}

	public double getUsedPercent() {
		return usedPercent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	
}
