/*
 * Serializable record of one dmAgent upgrade task: a status code drawn from the STATUS_ constants,
 * message, message index, stack trace, target version, mfId, download progress and task id.
 * getStatusName turns the status code into a Chinese label, and isOneUpdateFinish tests a code for
 * a final outcome.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;

/**
 * dmAgent升级信息
 * 
 */
public class DMAgentUpdate implements Serializable{
	
	/*任务状态*/
	public static final int STATUS_WAIT = 0; /*升级等待*/
	public static final int STATUS_UPDATE_RUN = 2; /*下载中*/
	public static final int STATUS_UPDATE_FAIL = 3; /*升级失败*/
	public static final int STATUS_UPDATE_SUC = 4; /*升级成功*/
	public static final int STATUS_UPDATE_SUC_PART = 5; /*成功部分*/
	public static final int STATUS_UPDATE_RUN_PART = 6; /*升级部分*/
	/**
	 * getStatusName has no case for this value, so it is labelled as an unknown status.
	 */
	public static final int STATUS_FINISH_UPDATE_ALL = 12; /*所有dmAgent升级结束*/
	/**
	 * An int defaults to 0, so a new instance starts in STATUS_WAIT.
	 */
	private int status;  /*任务状态*/
	private int msgIndex;
	private String msg;  /*状态消息*/
	private String stackTrace; /*状态堆栈*/
	private String version;/*最新版本*/
	private String mfId;
	private double progress; /*下载进度*/
	
	
	/**
	 * 单个dmagent中的所有DMAgentUpdate处理结束-成功或失败
	 * @param status
	 * @return
	 */
	public static boolean isOneUpdateFinish(int status){
		// Only the literal codes 3 (fail) and 4 (success) count as finished; the partial codes 5
		// and 6, and 12, return false.
		return status == 3 || status == 4?true:false;
	}
	
	private String taskId;
	
	public DMAgentUpdate() {}
	
	public DMAgentUpdate(String taskId) {this.taskId = taskId;}
	
	/**
	 * Codes 2, 5 and 6 share the in-progress label. Code 12 and any code not listed fall through
	 * to the unknown label.
	 */
	public String getStatusName(){
		String value = null;
		switch(this.status){
		case STATUS_WAIT:
			value = "等待";
			break;
		case STATUS_UPDATE_SUC:
			value = "升级成功";
			break;
		case STATUS_UPDATE_FAIL:
			value = "升级失败";
			break;
		case STATUS_UPDATE_RUN:
		case STATUS_UPDATE_SUC_PART:
		case STATUS_UPDATE_RUN_PART:
			value = "升级中";
			break;
		default:
			value = "未知状态";
			break;
		}
		return value;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersion() {
		return version;
	}
	public void setMfId(String mfId) {
		this.mfId = mfId;
	}
	public String getMfId() {
		return mfId;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	public String getStackTrace() {
		return stackTrace;
	}
	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}
	/**
	 * Adds to the stored progress with no clamping or range check; for example, 40 plus 15 gives
	 * 55.
	 */
	public void addProgress(double addProgress){
		this.progress += addProgress;
	}
	public void setProgress(double progress) {
		this.progress = progress;
	}
	public double getProgress() {
		return progress;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public int getMsgIndex() {
		return msgIndex;
	}
	public void setMsgIndex(int msgIndex) {
		this.msgIndex = msgIndex;
	}
}
