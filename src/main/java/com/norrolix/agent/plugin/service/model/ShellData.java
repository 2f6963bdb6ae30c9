package com.norrolix.agent.plugin.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * 要执行的shell命令及其日志的回传方式。
 */
public class ShellData implements Serializable {

    private static final long serialVersionUID = 970537443700939227L;

    /** 执行id，同一时间唯一 */
    private String id;

    /** 执行命令的操作系统用户 */
    private String user;

    /** 该用户的密码 */
    private String password;

    /** 工作目录 */
    private String workingDirectory;

    /** 超时时间，秒；不大于0时不限 */
    private int timeout;

    /** 依次执行的命令 */
    private List<String> commands;

    /** 日志回传协议，如 rpc:// */
    private String type;

    /** 日志回传地址 */
    private String logUrl;

    /** 日志在接收方的HTTP转发地址 */
    private String logHandleUrl;

    /** 日志前缀 */
    private String prefix;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWorkingDirectory() {
        return workingDirectory;
    }

    public void setWorkingDirectory(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getLogHandleUrl() {
        return logHandleUrl;
    }

    public void setLogHandleUrl(String logHandleUrl) {
        this.logHandleUrl = logHandleUrl;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
