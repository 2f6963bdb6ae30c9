package com.norrolix.common.task;

/**
 * 任务状态：等待、运行中、完成、失败、取消
 */
public enum TaskStatus {
    WAITING, RUNNING, FINISHED, FAILED, CANCELED
}
