/*
 * Models an MCOPY endpoint that adds an xmal host and port to the instance port it inherits from
 * the raft endpoint. The xmal address is reported as the destination address. Both ports appear in
 * getPorts, which DeployMcopyMetaData reads so that it does not hand out a port that is already
 * taken.
 */
package com.norrolix.agent.plugin.deploy.model.mcopy;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.ini.INI;

import java.util.HashMap;
import java.util.Map;

public class DeployMcopyEp extends DeployRaftEp {

    private static final long serialVersionUID = -508350774416599956L;

    private String xmalIp;

    private int xmalPort;

    public DeployMcopyEp() {
        this.epType = BaseDeployEp.EpType.MCOPY;
    }

    @Override
    public DeployMcopyMetaData getMetaData() {
        // The cast holds only when metaData is a DeployMcopyMetaData, as createNewEp sets it; any
        // other type throws ClassCastException.
        return (DeployMcopyMetaData) metaData;
    }

    public String getXmalIp() {
        return xmalIp;
    }

    @XmlSet("xmalHost")
    public void setXmalIp(String xmalIp) {
        this.xmalIp = xmalIp;
    }

    public int getXmalPort() {
        return xmalPort;
    }

    @XmlSet("xmalPort")
    public void setXmalPort(int xmalPortNum) {
        this.xmalPort = xmalPortNum;
    }

    @Override
    public String getDestIp() {
        return this.xmalIp;
    }

    @Override
    public int getDestPort() {
        return this.xmalPort;
    }

    @Override
    public Map<String, Integer> getPorts() {
        Map<String, Integer> portMap = new HashMap<>();
        // Each key joins the instance name and the parameter name, e.g. instance EP01 gives
        // EP01-PORT_NUM and EP01-XMAL_PORT; every call builds a new map.
        portMap.put(this.getInstName() + "-" + INI.IniParam.PORT_NUM.name(), this.getInstPort());
        portMap.put(this.getInstName() + "-" + INI.IniParam.XMAL_PORT.name(), this.getXmalPort());
        return portMap;
    }

    @Override
    public DeployMcopyEp getOperateSourceEp() {
        return (DeployMcopyEp) operateSourceEp;
    }

}
