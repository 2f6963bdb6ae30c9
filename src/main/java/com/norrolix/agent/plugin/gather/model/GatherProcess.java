/*
 * A monitored process resource: the owning host id, the command watched, and auto-restart
 * settings. The restart password is kept in a CryptFieldModel. The constructor fixes the resource
 * type to Process.
 */
package com.norrolix.agent.plugin.gather.model;

import com.norrolix.common.util.CryptFieldModel;

/**
 * 进程监控
 */
public class GatherProcess extends GatherResource {
    private static final long serialVersionUID = -8604161753232516113L;

    /**
     * mfId = -1代表进程id对应的非主机资源
     */
    public static final int NON_EXISTENT_MF_ID = -1;

    /**
     * NON_EXISTENT_MF_ID (-1) here marks a process not tied to a host resource.
     */
    public long mfId;//主机id
    public String command;//监控的命令语句
    public boolean restart;//自动重启标志
    public String restartCommand;//自动重启命令
    public String restartUser;
    public CryptFieldModel restartPassword = new CryptFieldModel();

    private String outerIp;

    private int agentServicePort;

    public GatherProcess() {
        setType(BaseGatherData.RES_TYPE_PROCESS);
    }

    /**
     * With name "db" and command "x", this yields "db - x"; a null command prints as "null".
     */
    public String toString() {
        return getName() + " - " + command;
    }

    public int getAgentServicePort() {
        return agentServicePort;
    }

    public void setAgentServicePort(int agentServicePort) {
        this.agentServicePort = agentServicePort;
    }

    public String getOuterIp() {
        return outerIp;
    }

    public void setOuterIp(String outerIp) {
        this.outerIp = outerIp;
    }

    //进程id即资源id
    public long getProcessId() {
        // Returns the inherited resource id, so the process id and the resource id are one and the
        // same value.
        return id;
    }
}
