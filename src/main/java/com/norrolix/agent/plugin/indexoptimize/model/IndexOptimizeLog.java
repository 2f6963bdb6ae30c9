package com.norrolix.agent.plugin.indexoptimize.model;

import com.norrolix.agent.plugin.service.model.LogInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 索引优化日志, posted to the center as message 1300.
 */
public class IndexOptimizeLog implements Serializable {
	private static final long serialVersionUID = -3790468521617356925L;
	// 日志编号
	private long id;
	// 索引优化编号
	private long indexOptimizeId;
	// 索引优化执行编号
	private long indexOptimizeExecuteId;
	// 执行信息
	private String statusInfo;
	// 系统日志信息
	private LogInfo logInfo;
	// 索引建议
	private List<IndexRecommend> recommendList;
	// 是否完成
	private boolean finished = false;
	// 是否成功
	private boolean successful = false;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getIndexOptimizeId() {
		return indexOptimizeId;
	}

	public void setIndexOptimizeId(long indexOptimizeId) {
		this.indexOptimizeId = indexOptimizeId;
	}

	public long getIndexOptimizeExecuteId() {
		return indexOptimizeExecuteId;
	}

	public void setIndexOptimizeExecuteId(long indexOptimizeExecuteId) {
		this.indexOptimizeExecuteId = indexOptimizeExecuteId;
	}

	public String getStatusInfo() {
		return statusInfo;
	}

	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}

	public LogInfo getLogInfo() {
		return logInfo;
	}

	public void setLogInfo(LogInfo logInfo) {
		this.logInfo = logInfo;
	}

	public List<IndexRecommend> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<IndexRecommend> recommendList) {
		this.recommendList = recommendList;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
}
