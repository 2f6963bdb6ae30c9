package com.norrolix.common.util;

/**
 * 任务进度信息的级别
 */
public enum LogLevel {
	INFO, WARN, ERROR
}
