/*
 * Extends the Raft node settings with a monitor xmal port and reports the parent instance as
 * primaryInstName unless archType equals LOCAL, ignoring case.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.cutil.CStringUtil;

public class DatabaseInfoInMcopy extends DatabaseInfoInRaft{
    private static final long serialVersionUID = -1544483743346761975L;

    // 监控器xmal端口
    private int xmalPort;

    public int getXmalPort() {
        return xmalPort;
    }

    public void setXmalPort(int xmalPort) {
        this.xmalPort = xmalPort;
    }

    /**
     * Unlike DatabaseInfoInDw, this ignores node type and treats REMOTE like any other archType.
     */
    public String getParentDbInstName(){
        return !CStringUtil.equalsIgnoreCase(this.archType, "LOCAL")?this.primaryInstName:null;
    }
}
