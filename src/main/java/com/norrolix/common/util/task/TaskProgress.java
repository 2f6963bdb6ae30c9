package com.norrolix.common.util.task;

import com.norrolix.common.util.LogLevel;

import java.io.Serializable;

/**
 * 任务进度信息：级别和内容。
 */
public class TaskProgress implements Serializable {

    private static final long serialVersionUID = -3360224806870437370L;

    public LogLevel level;
    public String info;

    public TaskProgress(String info) {
        this(LogLevel.INFO, info);
    }

    public TaskProgress(LogLevel level, String info) {
        this.level = level;
        this.info = info;
    }

    public String toString() {
        return level + " - " + info;
    }
}
