/*
 * A host resource to be gathered. It holds external and internal IPs, a full IP list, the agent's
 * version, port and home, and a liveness flag. The constructor fixes the resource type to MF.
 */
package com.norrolix.agent.plugin.gather.model;

import com.norrolix.agent.plugin.gather.model.gatherData.MainframeIp;

import java.util.List;

public class GatherMainframe extends GatherResource {
    private static final long serialVersionUID = 7651241172148173913L;

    private String outerIp;

    private String innerIp;

    //ip列表
    private List<MainframeIp> ipList;

    private String agentVersion;

    /**
     * A primitive int that defaults to 0 until it is set.
     */
    private int agentServicePort;

    private String agentHome;

    /*****
     * 是否正常
     */
    private boolean isAlive;

    /**
     * Every new instance starts with type MF, so callers need not set the type.
     */
    public GatherMainframe() {
        setType(BaseGatherData.RES_TYPE_MF);
    }

    public String getOuterIp() {
        return outerIp;
    }

    public void setOuterIp(String outerIp) {
        this.outerIp = outerIp;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    public List<MainframeIp> getIpList() {
        return ipList;
    }

    public void setIpList(List<MainframeIp> ipList) {
        this.ipList = ipList;
    }

    public String getAgentVersion() {
        return agentVersion;
    }

    public void setAgentVersion(String agentVersion) {
        this.agentVersion = agentVersion;
    }

    public int getAgentServicePort() {
        return agentServicePort;
    }

    public void setAgentServicePort(int agentServicePort) {
        this.agentServicePort = agentServicePort;
    }

    public String getAgentHome() {
        return agentHome;
    }

    public void setAgentHome(String agentHome) {
        this.agentHome = agentHome;
    }

    /**
     * Defaults to false; it changes only through setAlive.
     */
    public boolean isAlive() {
        return isAlive;
    }

    public void setAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }
}
