package com.norrolix.common.task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务基类：名称、状态、起止时间、附加数据和依赖的任务。子类在 doRun 中完成工作，抛出异常即为失败。
 */
public abstract class Task implements ITask {

    protected String taskName;

    private volatile TaskStatus taskStatus = TaskStatus.WAITING;

    private volatile long startTime;

    private volatile long endTime;

    private Object data;

    private final Map<String, Object> dataMap = Collections.synchronizedMap(new HashMap<String, Object>());

    private final List<ITask> dependentTasks = new ArrayList<ITask>();

    private volatile TaskExecutor executor;

    protected abstract void doRun() throws Throwable;

    public void run(TaskExecutor executor) throws Throwable {
        this.executor = executor;
        this.startTime = System.currentTimeMillis();
        this.endTime = 0;
        try {
            doRun();
        } finally {
            this.endTime = System.currentTimeMillis();
        }
    }

    /**
     * 向执行器的监听器通知任务进度
     */
    public void taskUpdated(String message) {
        TaskExecutor executor = this.executor;
        if (executor != null) {
            executor.taskUpdated(this, message);
        }
    }

    public void taskEnded() {
    }

    public boolean isAsync() {
        return false;
    }

    public int getTaskType() {
        return 0;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(String key) {
        return (T) dataMap.get(key);
    }

    public void setData(String key, Object value) {
        dataMap.put(key, value);
    }

    public void addDependentTask(ITask task) {
        dependentTasks.add(task);
    }

    public void addDependentTasks(ITask... tasks) {
        dependentTasks.addAll(Arrays.asList(tasks));
    }

    public void addDependentTasks(Collection<? extends ITask> tasks) {
        dependentTasks.addAll(tasks);
    }

    public List<ITask> getDependentTasks() {
        return dependentTasks;
    }
}
