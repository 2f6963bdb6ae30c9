package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

/**
 * 一个新出现的core文件
 */
public class MainframeCoreHistory implements Serializable {

	private static final long serialVersionUID = -1409273367310446671L;

	/** core文件路径 */
	private String filePath;
	/** 文件大小 */
	private long fileSize;
	/** 文件生成时间 */
	private long ts;

	public MainframeCoreHistory(String filePath, long fileSize, long ts) {
		this.filePath = filePath;
		this.fileSize = fileSize;
		this.ts = ts;
	}

	public String getFilePath() {
		return filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public long getTs() {
		return ts;
	}
}
