package com.norrolix.common.util;

/**
 * 任务运行状态：等待、运行中、成功、失败、超时、取消
 */
public enum RunStatus {
	WAIT, RUN, SUCC, FAIL, TIMEOUT, CANCEL
}
