/*
 * Serializable snapshot of one data file: identity, path, name and tablespace, status and
 * read-write state, sizes, page counters, request counts and extension settings. The values are
 * accessed through getters and setters, except tsName, which is public. Two helpers derive display
 * values. getStatusStr turns the status code into text. getUsedPercent reports used space as a
 * percentage, measured against the extension ceiling when autoExtend is nonzero and against the
 * allocated total otherwise.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.annotation.AlertData;

import java.io.Serializable;

public class DatabaseDf implements Serializable{
	private static final long serialVersionUID = 8146865163551436106L;

	/**
	 * dbId
	 */
	private long dbId;
	
	/**
	 * 表空间id
	 */
	private int tablespaceId;
	

	/**
	 * 数据文件id
	 */
	private int id;
	

	/**
	 * 数据文件路径
	 */
	private String path;

	/**
	 * 数据文件名称
	 */
	@AlertData
	private String name;	
	
	/**
	 * 数据文件状态，1：正常；0：异常
	 */
	@AlertData
	private int status;	
	
	/**
	 * 数据文件读写状态
	 */
	private int rwStatus;
	
	/**
	 * 修改数据文件的事务号
	 */
	private long modifyTrx;
	/**
	 * 总大小
	 */
	@AlertData
	private long totalSize;
	
	/**
	 * 剩余空闲空间
	 */
	private long freeSize;
	
	/**
	 * 空闲页面条目数
	 */
	private long freePageNo;
	
	/**
	 * 读页面次数
	 */
	private long pagesRead;
	
	/**
	 * 写页面次数
	 */
	private long pagesWrite;
	
	/**
	 * 文件页面大小
	 */
	private int pageSize;

	
	/**
	 * 读请求次数
	 */
	private int readRequest;
	
	/**
	 * 写请求次数
	 */
	private int writeRequest;
	
	/**
	 * 文件最大值
	 */
	private int maxSize;
	

	/**
	 * 自动扩展
	 */
	private int autoExtend;
	
	/**
	 * 下一次扩展时分配大小
	 */
	private int nextSize;
	
	
	/**
	 * 数据文件镜像路径
	 */
	private String mirrorPath;
	
	/**
	 * 表空间名称
	 */
	@AlertData
	public String tsName;
	
	public long getDbId() {
		return dbId;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}

	public int getTablespaceId() {
		return tablespaceId;
	}

	public void setTablespaceId(int groupId) {
		this.tablespaceId = groupId;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	
	
	/**
	 * 0:异常，正常：1
	 */
	private static final int STATUS_EXCEPTION = 0;
	private static final int STATUS_NORMAL = 1;
	/**
	 * Only 1 and 0 have text; any other code, such as 2, returns an empty string.
	 */
	public String getStatusStr(){
		if (status==STATUS_NORMAL) {
			return "正常";
		} else if (status == STATUS_EXCEPTION) {
			return "异常";
		}else{
			return "";
		}
	}

	public int getRwStatus() {
		return rwStatus;
	}

	public void setRwStatus(int rwStatus) {
		this.rwStatus = rwStatus;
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

	public void setName(String name) {
		this.name=name;
		
	}

	public String getName() {
		return name;
	}
	
	/**
	 * 返回表空间中数据文件已使用空间百分比值
	 */
	public double getUsedPercent(){
		
		// With autoExtend 0 the ceiling is the allocated size, so the calculation defers to
		// getUsedPercentAlloced; any nonzero value divides by maxSize instead.
		if(this.autoExtend==0){
			return getUsedPercentAlloced();
		}
		
		// The numerator is computed in long, and maxSize is widened to long before it is
		// multiplied by 1024, so the product cannot overflow int; the division itself is done in
		// double. Example: totalSize 800, freeSize 200 and maxSize 2 give 60000 / 2048.0 =
		// 29.296875. A maxSize of 0 yields Infinity or NaN rather than an exception.
		return (100*(totalSize-freeSize)/Double.valueOf(this.maxSize*1024L));
	}
	
	
	/**
	 * 返回表空间中已分配数据文件已使用空间百分比值（不考虑自增大）
	 */
	public double getUsedPercentAlloced(){
		// Divides the used space, totalSize minus freeSize, by totalSize: 800 and 200 give 75.0. A
		// totalSize of 0 produces NaN or infinity from double division rather than an exception.
		return (100*(totalSize-freeSize)/Double.valueOf(this.totalSize));
	}
}
