package com.norrolix.common.task;

/**
 * 任务事件：任务、消息（进度或取消原因）和失败时的异常。
 */
public class TaskEvent {

    private final ITask task;
    private String message;
    private final Throwable exception;

    public TaskEvent(ITask task, String message, Throwable exception) {
        this.task = task;
        this.message = message;
        this.exception = exception;
    }

    public ITask getTask() {
        return task;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getException() {
        return exception;
    }
}
