/*
 * Carries start/stop options for service nodes. The four flags and the type are set through
 * setters annotated with @XmlSet and a matching name, and the node list is set through a plain
 * setter. The deploy id is passed to the base class by the second constructor.
 */
package com.norrolix.agent.plugin.deploy.model.ss;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployMetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>启停服务节点参数控制对象</p>
 */

public class StartStopMetaData extends BaseDeployMetaData {

    private static final long serialVersionUID = 7711781649753230520L;

    private boolean start;
    private boolean service;
    private boolean noLog;
    /**
     * Unlike the other flags, which default to false, this one is true unless set otherwise.
     */
    private boolean primaryPrior = true;

    /**
     * Starts empty rather than null; setStartStopEps replaces the whole list with whatever it is
     * given.
     */
    private List<StartStopEp> startStopEps = new ArrayList<>();
    
    private String type;

    public StartStopMetaData() {
        super();
    }

    public StartStopMetaData(long deployId) {
        super(deployId);
    }

    public List<StartStopEp> getStartStopEps() {
        return startStopEps;
    }

    public void setStartStopEps(List<StartStopEp> startStopEps) {
        this.startStopEps = startStopEps;
    }

    public boolean isStart() {
        return start;
    }

    @XmlSet("start")
    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isService() {
        return service;
    }

    @XmlSet("service")
    public void setService(boolean service) {
        this.service = service;
    }

    public boolean isNoLog() {
        return noLog;
    }

    @XmlSet("noLog")
    public void setNoLog(boolean noLog) {
        this.noLog = noLog;
    }

    public boolean isPrimaryPrior() {
        return primaryPrior;
    }

    @XmlSet("primaryPrior")
    public void setPrimaryPrior(boolean primaryPrior) {
        this.primaryPrior = primaryPrior;
    }

    public String getType() {
        return type;
    }

    @XmlSet("type")
    public void setType(String type) {
        this.type = type;
    }
}
