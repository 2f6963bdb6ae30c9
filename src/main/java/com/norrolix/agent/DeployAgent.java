/*
 * Deploy tier for run mode 2 and above: start binds DMAgentService objects into the shared
 * registry via bingRMI with isUpgrade false.
 */
package com.norrolix.agent;

import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;

import java.rmi.registry.Registry;

class DeployAgent {
    private Log log = LogFactory.getLog(DMAgentRunner.class);

    private Registry registry;

    public DeployAgent(Registry registry) {
        this.registry = registry;
    }

    public void start(String[] args) {
        DMAgentRunner.bingRMI(registry, log, false);
        log.info("DMAgent deploy agent started!");
    }
}
