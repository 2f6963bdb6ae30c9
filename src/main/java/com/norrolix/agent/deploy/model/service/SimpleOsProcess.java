/*
 * Pairs an operating-system process id, kept as text, with the parsed command line of that
 * process; IDMAgentService.getProcesses returns lists of these.
 */
package com.norrolix.agent.deploy.model.service;

import com.norrolix.agent.deploy.model.BaseModel;

public class SimpleOsProcess extends BaseModel{

    private String pid;

    private ProcessCmdInfo processInfo;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public ProcessCmdInfo getProcessInfo() {
        return processInfo;
    }

    public void setProcessInfo(ProcessCmdInfo processInfo) {
        this.processInfo = processInfo;
    }
}
