/*
 * Carries the outcome of one executor run as a serializable bean. It records whether the run
 * started, any newly created tasks, the deploy and executor IDs, task counts per state, start and
 * end times, total time, and the success, finish and rollback flags. Values are only stored and
 * returned; nothing here computes them or checks them against each other.
 */
package com.norrolix.agent.plugin.deploy.model;

import java.io.Serializable;

/**
 * @ClassName: DeployExecutorResult
 * @Description: 执行器执行结果
 */
public class DeployExecutorResult implements Serializable {

    private static final long serialVersionUID = 6260137172838913033L;

    /**
     * 是否开始执行
     */
    private boolean start = false;

    /**
     * 新任务列表
     */
    private DeployShowableTask[] newTasks;

    /**
     * 部署ID
     */
    private long deployId;
    /**
     * 执行器ID
     */
    protected long executeId;
    /**
     * 总任务数
     */
    protected int taskCount;
    /**
     * 失败任务数
     */
    protected int failedCount;
    /**
     * 取消任务数
     */
    protected int canceledCount;
    /**
     * 完成任务数
     */
    protected int finishedCount;
    /**
     * 开始时间
     */
    protected String startTime;
    /**
     * 结束时间
     */
    protected String endTime;
    /**
     * 总执行时间
     */
    protected long totalTime;
    /**
     * 所有任务是否执行成功
     */
    protected boolean successful = false;
    /**
     * 是否执行结束
     */
    protected boolean finished = false;
    /**
     * 是否回滚
     */
    protected boolean rollback;

    /**
     * start, successful and finished default to false, so a freshly built result reads as not
     * started, not successful and not finished.
     */
    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    /**
     * newTasks has no initializer and stays null until it is set. The array is stored and returned
     * by reference, so a caller's edits to it show through this object.
     */
    public DeployShowableTask[] getNewTasks() {
        return newTasks;
    }

    public void setNewTasks(DeployShowableTask[] newTasks) {
        this.newTasks = newTasks;
    }

    public long getDeployId() {
        return deployId;
    }

    public void setDeployId(long deployId) {
        this.deployId = deployId;
    }

    public long getExecuteId() {
        return executeId;
    }

    public void setExecuteId(long executeId) {
        this.executeId = executeId;
    }

    /**
     * taskCount and the failed, canceled and finished counts are separate fields. Nothing here
     * requires their sum to match taskCount, so callers must keep them consistent.
     */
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

    /**
     * Start and end times are kept as strings exactly as given; no format is parsed or checked.
     */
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

    /**
     * rollback has no initializer and, as a Java boolean field, defaults to false.
     */
    public boolean isRollback() {
        return rollback;
    }

    public void setRollback(boolean rollback) {
        this.rollback = rollback;
    }

}
