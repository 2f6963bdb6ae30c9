package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

/**
 * 数据库联机日志文件
 */
public class DatabaseRlogFile implements Serializable {

	private static final long serialVersionUID = -2260539932212694906L;

	/** 文件名 */
	private String fileName;
	/** 文件路径 */
	private String filePath;
	/** 文件大小 */
	private long fileSize;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
