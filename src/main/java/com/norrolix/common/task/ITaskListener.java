package com.norrolix.common.task;

/**
 * 任务事件监听器，由 TaskExecutor 在任务所在线程中通知。
 */
public interface ITaskListener {

    void taskUpdated(TaskEvent event);

    void taskStarted(TaskEvent event);

    void taskFailed(TaskEvent event);

    void taskEnded(TaskEvent event);

    void taskCanceled(TaskEvent event);
}
