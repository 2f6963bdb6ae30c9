package com.norrolix.agent.plugin.service.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * shell执行日志：一批LogInfo，发回给发起执行的一方。
 */
public class ShellLog implements Serializable {

    private static final long serialVersionUID = 771602184452621834L;

    /** 对应ShellData的id */
    private String id;

    /** 日志前缀 */
    private String prefix;

    /** 日志的HTTP转发地址，为空时在接收方输出 */
    private String handleUrl;

    /** 待发送的日志 */
    private List<LogInfo> sendList = new ArrayList<LogInfo>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getHandleUrl() {
        return handleUrl;
    }

    public void setHandleUrl(String handleUrl) {
        this.handleUrl = handleUrl;
    }

    public List<LogInfo> getSendList() {
        return sendList;
    }

    public void setSendList(List<LogInfo> sendList) {
        this.sendList = sendList;
    }
}
