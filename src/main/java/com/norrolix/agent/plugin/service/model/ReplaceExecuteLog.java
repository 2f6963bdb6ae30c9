package com.norrolix.agent.plugin.service.model;

import com.norrolix.common.util.LogLevel;

import java.io.Serializable;

/**
 * 替换执行日志。
 */
public class ReplaceExecuteLog implements Serializable {

    private static final long serialVersionUID = 939720367762528523L;

    /** 执行id */
    private long executeId;

    /** 替换配置项id，与任务无关时为-1 */
    private int taskId;

    /** 日志级别 */
    private LogLevel level;

    /** 日志内容 */
    private String content;

    public long getExecuteId() {
        return executeId;
    }

    public void setExecuteId(long executeId) {
        this.executeId = executeId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public LogLevel getLevel() {
        return level;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
