package com.norrolix.common.task;

import java.io.Serializable;
import java.util.Date;

/**
 * 任务执行器的执行结果：任务计数、起止时间和状态。
 */
public class TaskExecutorResult implements Serializable {

    private static final long serialVersionUID = 2213542460651547823L;

    private String id;
    private String executeId;
    private int taskCount;
    private int failedCount;
    private int canceledCount;
    private int finishedCount;
    private String startTime;
    private String endTime;
    private long totalTime;
    private BaseShowableTask[] newTasks;
    private boolean start;
    private boolean successful;
    private boolean finished;
    private Date gmtCreate;
    private Date gmtModify;

    /**
     * Copies every field of result into this one.
     */
    public void refreshResult(TaskExecutorResult result) {
        this.id = result.id;
        this.executeId = result.executeId;
        this.taskCount = result.taskCount;
        this.failedCount = result.failedCount;
        this.canceledCount = result.canceledCount;
        this.finishedCount = result.finishedCount;
        this.startTime = result.startTime;
        this.endTime = result.endTime;
        this.totalTime = result.totalTime;
        this.newTasks = result.newTasks;
        this.start = result.start;
        this.successful = result.successful;
        this.finished = result.finished;
        this.gmtCreate = result.gmtCreate;
        this.gmtModify = result.gmtModify;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExecuteId() {
        return executeId;
    }

    public void setExecuteId(String executeId) {
        this.executeId = executeId;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public int getCanceledCount() {
        return canceledCount;
    }

    public void setCanceledCount(int canceledCount) {
        this.canceledCount = canceledCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public BaseShowableTask[] getNewTasks() {
        return newTasks;
    }

    public void setNewTasks(BaseShowableTask[] newTasks) {
        this.newTasks = newTasks;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModify() {
        return gmtModify;
    }

    public void setGmtModify(Date gmtModify) {
        this.gmtModify = gmtModify;
    }
}
