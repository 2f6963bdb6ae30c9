/*
 * Abstract base for mainframe gather data that fixes getResType to the constant MF for every
 * subclass that does not override it.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.BaseGatherData;

public abstract class MainframeGatherData extends BaseGatherData {
    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = -3655135574034182539L;

    @Override
    public String getResType() {
        return "MF";
    }
}
