package com.norrolix.common.task;

import java.io.Serializable;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 用于展示的任务信息，发往中心或前台。
 */
public class BaseShowableTask implements Serializable {

    private static final long serialVersionUID = -1532893532937094458L;

    private String id;
    private String taskObjId;
    private String executeId;
    private String taskName;
    private int taskLevel;
    private boolean needRun;
    private TaskStatus taskStatus;
    private String executorMsg;
    private String statusMsg;
    private String timeStr;
    private String exception;

    public void setId(String id) {
        this.id = id;
    }

    public void setTaskObjId(String taskObjId) {
        this.taskObjId = taskObjId;
    }

    public void setExecuteId(String executeId) {
        this.executeId = executeId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskLevel(int taskLevel) {
        this.taskLevel = taskLevel;
    }

    public void setNeedRun(boolean needRun) {
        this.needRun = needRun;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setExecutorMsg(String executorMsg) {
        this.executorMsg = executorMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    /**
     * Keeps the stack trace as text, so the task stays plain data.
     */
    public void setException(Throwable exception) {
        if (exception == null) {
            this.exception = null;
            return;
        }
        StringWriter sw = new StringWriter();
        exception.printStackTrace(new PrintWriter(sw));
        this.exception = sw.toString();
    }
}
