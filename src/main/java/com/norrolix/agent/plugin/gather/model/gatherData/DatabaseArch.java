package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.annotation.AlertData;

import java.io.Serializable;

/**
 * @desc   数据库归档模型
 *
 * 
 */
public class DatabaseArch implements  Serializable{

	private static final long serialVersionUID = 4996453786065386993L;

	/** 本地归档 */
	public static final String TYPE_LOCAL="LOCAL";
	/** 实时归档 */
	public static final String TYPE_REALTIME="REALTIME";
	/** 远程同步 */
	public static final String TYPE_SYNC="SYNC";
	/** 远程异步 */
	public static final String TYPE_ASYNC="ASYNC";
	/** 即时归档  */
	public static final String TYPE_MARCH="MARCH";
	/** 定时归档  */
	public static final String TYPE_TIMELY="TIMELY";
	/** 远程归档  */
	public static final String TYPE_REMOTE="REMOTE";
	/** 远程订阅  */
	public static final String TYPE_SUBSCRIBE="SUBSCRIBE";
	/** 有效状态 */
	public static final String STATUS_VALID="VALID";
	/** 无效状态 */
	public static final String STATUS_INVALID="INVALID";

	/**
	 * Returned by getId for every type string without a numeric id below. The ids start at 2, so 0
	 * and 1 never occur.
	 */
	public static final int TYPE_UNDEF_ID=-1;
	/** 本地归档 */
	public static final int TYPE_LOCAL_ID=2;
	/** 实时归档 */
	public static final int TYPE_REALTIME_ID=3;
	/** 远程异步 */
	public static final int TYPE_ASYNC_ID=4;
	/** 即时归档 */
	public static final int TYPE_MARCH_ID=5;

	/** 归档的名称 */
	@AlertData
	private String name;
	/** 类型： LOCAL|REALTIME|TIMELY|REMOTE|SYNC|ASYNC  */
	private String type;
	/** 状态 */
	@AlertData
	private String status;
	/** 远程类型对应目标信息；其他类型忽略 */
	private String dest;
	/** 单个归档文件大小：MB */
	private int fileSize;
	/** 归档空间限制，单位是MB */
	private int spaceLimit;
	/** 定时任务名称 */
	private String timerName;


	/**
	 * Maps only LOCAL, REALTIME, ASYNC and MARCH. SYNC, TIMELY, REMOTE, SUBSCRIBE, unknown strings
	 * and null all give TYPE_UNDEF_ID. Matching is exact and case-sensitive, and null does not
	 * throw because equals is called on the constant.
	 */
	public static int getId(String typeString){
		if (DatabaseArch.TYPE_LOCAL.equals(typeString) ){
			return DatabaseArch.TYPE_LOCAL_ID;
		}
		if ( DatabaseArch.TYPE_REALTIME.equals(typeString)) {
			return DatabaseArch.TYPE_REALTIME_ID;
		}
		if ( DatabaseArch.TYPE_ASYNC.equals(typeString)) {
			return DatabaseArch.TYPE_ASYNC_ID;
		}
		if ( DatabaseArch.TYPE_MARCH.equals(typeString)) {
			return DatabaseArch.TYPE_MARCH_ID;
		}
		return DatabaseArch.TYPE_UNDEF_ID;
	}


	/**
	 * 构造函数
	 */
	public DatabaseArch(){

	}

	/**
	 * 设置归档名称
	 *
	 * @param name 归档名称
	 */
	public void setName(String name){
		this.name = name;
	}

	/**
	 * 获取归档名称
	 *
	 * @return 归档名称
	 */
	public String getName(){
		return this.name;
	}

	/**
	 * 设置归档类型
	 *
	 * @param type 归档类型
	 */
	public void setType(String type){
		this.type = type;
	}

	/**
	 * 获取归档类型
	 *
	 * @return 归档类型
	 */
	public String getType(){
		return this.type;
	}

	/**
	 * 设置归档状态
	 *
	 * @param status 归档状态
	 */
	public void setStatus(String status){
		this.status = status;
	}

	/**
	 * 获取归档状态
	 *
	 * @return 归档状态
	 */
	public String getStatus(){
		return this.status;
	}

	/**
	 * 设置归档目标
	 *
	 * @param dest 归档目标
	 */
	public void setDest(String dest){
		this.dest = dest;
	}

	/**
	 * 获取归档目标
	 *
	 * @return 归档目标
	 */
	public String getDest(){
		return this.dest;
	}


	/**
	 * 获取文件大小
	 * @return 文件大小
	 */
	public int getFileSize(){
		// Megabytes, like spaceLimit. Stays 0 until set, since no default is assigned.
		return this.fileSize;
	}

	/**
	 * 设置文件大小
	 *
	 * @param fileSize 文件大小
	 */
	public void setFileSize(int fileSize){
		this.fileSize = fileSize;
	}

	/**
	 * 设置空间限制
	 *
	 * @param spaceLimit 空间限制
	 */
	public void setSpaceLimit(int spaceLimit){
		this.spaceLimit = spaceLimit;
	}

	/**
	 * 获取空间限制,单位是MB
	 *
	 * @return 空间限制
	 */
	public int getSpaceLimit(){
		return this.spaceLimit;
	}


	public String getTimerName() {
		return timerName;
	}

	public void setTimerName(String timerName) {
		this.timerName = timerName;
	}
}
