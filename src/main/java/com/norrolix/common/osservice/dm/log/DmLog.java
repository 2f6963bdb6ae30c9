package com.norrolix.common.osservice.dm.log;

import java.io.Serializable;

/**
 * 数据库日志中的一条记录：时间、级别（0信息，1警告，2错误）与原文（续行并入同一条）
 */
public class DmLog implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String LOG_LEVEL_INFO_TEXT = "INFO";
	public static final String LOG_LEVEL_WARNING_TEXT = "WARNING";
	public static final String LOG_LEVEL_ERROR_TEXT = "ERROR";

	public static final byte LOG_LEVEL_INFO = 0;
	public static final byte LOG_LEVEL_WARNING = 1;
	public static final byte LOG_LEVEL_ERROR = 2;

	private long ts;
	private byte logLevel;
	private String rawContent;

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public byte getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(byte logLevel) {
		this.logLevel = logLevel;
	}

	public String getRawContent() {
		return rawContent;
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}
}
