/*
 * Records the outcome of one script execution on a monitored host: the execution id, result code,
 * success flag, message, exception text, and whether execution was forbidden. It always reports
 * resource type "MF" and data type 15.
 */
package com.norrolix.agent.dem.model.gatherData;

@SuppressWarnings("serial")
public class MainframeExecStat extends BaseGatherData {

	private long execId;
	private int result;
	private String msg;
	private boolean success;
	private String exception;
	private boolean forbidden;

	public long getExecId() {
		return execId;
	}
	public void setExecId(long execId) {
		this.execId = execId;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	/**
	 * Builds a compact log form from only the inherited ts, execId, success and result; msg,
	 * exception, name, execPath and forbidden are left out. For example, execId 7 with success
	 * true and result 0 ends with "execId: 7, success: true, result: 0}".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		sb.append("ts: ").append(ts).append(", ");
		sb.append("execId: ").append(execId).append(", ");
		sb.append("success: ").append(success).append(", ");
		sb.append("result: ").append(result).append("}");
		return sb.toString();
	}
	
	@Override
	public String getResType() {
		//当前的脚本执行只对应监控主机
		return "MF";
	}

	@Override
	public int getDataType() {
		return 15;
	}
	
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	private String execPath;

	public void setExecPath(String execPath) {
		this.execPath = execPath;
	}

	public String getExecPath() {
		return execPath;
	}
	
	public void setException(String exception) {
		this.exception = exception;
	}

	public String getException() {
		return exception;
	}

	public void setForbidden(boolean forbidden) {
		this.forbidden = forbidden;
	}

	public boolean isForbidden() {
		return forbidden;
	}

}
