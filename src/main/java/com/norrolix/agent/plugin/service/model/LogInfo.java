package com.norrolix.agent.plugin.service.model;

import com.norrolix.common.util.LogLevel;

import java.io.Serializable;

/**
 * 一条日志：级别和内容。
 */
public class LogInfo implements Serializable {

    private static final long serialVersionUID = 125979696265168543L;

    /** 日志级别 */
    private LogLevel logLevel;

    /** 日志内容 */
    private String content;

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
