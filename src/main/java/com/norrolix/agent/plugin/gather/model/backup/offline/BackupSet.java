package com.norrolix.agent.plugin.gather.model.backup.offline;

import java.io.Serializable;

/**
 * 一个备份集：备份集目录及其文件的大小与时间
 */
public class BackupSet implements Serializable {

	private static final long serialVersionUID = 2286012393427722541L;

	/** 备份集名（目录名） */
	private String name;
	/** 备份集目录 */
	private String path;
	/** 文件数 */
	private int fileCount;
	/** 总大小 */
	private long size;
	/** 最后修改时间 */
	private long time;

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
