/*
 * Records one run of a user script on a host: script id, numeric result, message, success flag and
 * elapsed time, with name and script content alongside. The @Column fields map to the annotated
 * table, with scriptId as an aggregate key, and result and escapes are flagged as alert data.
 * compress keeps whichever of two points holds the result that calc returns for MAX.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

@Table(name="DEM_TSD.UD_SCRIPT_STAT", aggregate=true, resType=TableMetaData.ResType.MF)
public class MainframeScriptStat extends MainframeGatherData{
	
	private static final long	serialVersionUID		= 7877117648445672652L;
	
	public static final String	HELP_CONTENT_RESULT		= "显示主机执行自定义脚本结果的历史数据，数据由agent获取";
	
	/**
	 * Equals the name of the result field and is passed to calc as the field name.
	 */
	public static final String	FIELD_RESULT = "result";
	
	@Column(aggregateKey = 2, name = "UD_SCRIPT_ID")
	private long				scriptId;										// 脚本ID
	
	@AlertData
	@Column
	private int					result;											// 运行结果
	
	@Column
	private String				msg;
	@Column
	private boolean				success;
	
	@AlertData
	@Column
	private long				escapes;										// 总耗时
	
	private String name;
	private String scriptContent;
	
	public MainframeScriptStat() {
		
	}
	
	public long getScriptId() {
		return scriptId;
	}
	
	public void setScriptId(long execId) {
		this.scriptId = execId;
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

	public long getEscapes() {
		return escapes;
	}
	
	public void setEscapes(long escapes) {
		this.escapes = escapes;
	}
	
	@Override
	public String toString() {
		
		// Leaves out msg, escapes, name and script content, e.g. "{ts: 5, scriptId: 9, success:
		// true, result: 0}".
		return new StringBuilder("{ts: ").append(ts).append(", scriptId: ").
		append(scriptId).
		append(", success: ").append(this.success).
		append(", result: ").
		append(result).append("}").toString();
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	public void setScriptContent(String scriptContent) {
		this.scriptContent = scriptContent;
	}
	
	public String getScriptContent() {
		return scriptContent;
	}
	
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
    	// A null input keeps this point and does not count a point.
    	if(data == null) 
    		return this;
		
		MainframeScriptStat nextData = (MainframeScriptStat)data;
		long max = calc(TimeSeriesData.Aggregation.MAX, getResult(), nextData.getResult(), FIELD_RESULT, nextData);
		incrementPoint();
		// Ties keep this point; e.g. a result of 1 here and 3 there, with calc returning 3, gives
		// nextData. The point count is raised on this object either way, including when nextData
		// is returned.
		return max == getResult()?this:nextData;
	}
}
