/*
 * Holds the starting ports for new MCOPY endpoints: the constructor changes the database start
 * port to 9236, and the xmal start port defaults to 10006 unless the initXmalPort tag sets it.
 */
package com.norrolix.agent.plugin.deploy.model.mcopy;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.DeployEpInitParam;

public class DeployMcopyEpInitParam extends DeployEpInitParam {

    private static final long serialVersionUID = 5315656580245691173L;

    private int xmalInitPort = 10006;

    public DeployMcopyEpInitParam() {
        this.setDbInitPort(9236);
    }

    public int getXmalInitPort() {
        return xmalInitPort;
    }

    @XmlSet("initXmalPort")
    public void setXmalInitPort(int xmalInitPort) {
        this.xmalInitPort = xmalInitPort;
    }

}
