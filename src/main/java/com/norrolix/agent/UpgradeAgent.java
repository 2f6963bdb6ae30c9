/*
 * Upgrade tier for run mode 1 and above: start binds DMAgentUpgradeService objects into the shared
 * registry via bingRMI with isUpgrade true.
 */
package com.norrolix.agent;

import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;

import java.rmi.registry.Registry;

class UpgradeAgent {
    private Log log = LogFactory.getLog(DMAgentRunner.class);

    private Registry registry;

    public UpgradeAgent(Registry registry) {
        this.registry = registry;
    }

    public void start(String[] args) {
        DMAgentRunner.bingRMI(registry, log, true);
        log.info("DMAgent upgrade agent started!");
    }
}
