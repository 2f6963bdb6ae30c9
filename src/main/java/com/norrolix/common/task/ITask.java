package com.norrolix.common.task;

import java.util.List;

/**
 * 由 TaskExecutor 执行的任务。
 */
public interface ITask {

    String getTaskName();

    void setTaskName(String taskName);

    TaskStatus getTaskStatus();

    void setTaskStatus(TaskStatus taskStatus);

    long getStartTime();

    long getEndTime();

    <T> T getData(String key);

    void setData(String key, Object value);

    void addDependentTask(ITask task);

    /**
     * 本任务开始前必须完成的任务
     */
    List<ITask> getDependentTasks();

    /**
     * 异步任务在执行器的线程池中与其他异步任务并行执行，同步任务在执行器线程中逐个执行。
     */
    boolean isAsync();

    /**
     * 最终任务在本次执行的所有非最终任务结束后才开始
     */
    default boolean isFinal() {
        return false;
    }

    void run(TaskExecutor executor) throws Throwable;

    /**
     * 任务成功结束后、通知监听器前调用
     */
    void taskEnded();
}
