/*
 * Describes an SP endpoint: a DPC endpoint whose constructor fixes its endpoint type and DPC mode
 * to SP, and which reports neither shadow support nor shadow state.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;

public class DeploySP extends DeployDpcEp {

    private static final long serialVersionUID = -6673974426021268884L;

    public DeploySP() {
        super();
        this.epType = BaseDeployEp.EpType.SP;
        this.dpcMode = DpcMode.SP;
    }

    @Override
    public boolean supportShadow() {
        return false;
    }

    @Override
    public boolean isShadow() {
        return false;
    }
}
