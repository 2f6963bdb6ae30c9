/*
 * Fetches the mainframe gather configuration from the server and stores it in static fields shared
 * by every subclass. shouldRun then schedules against the synced mainframe, or against a
 * placeholder carrying this agent's id until a sync has succeeded.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherMainframe;
import com.norrolix.agent.plugin.gather.model.GatherMainframeGroup;
import com.norrolix.agent.plugin.gather.model.MainframeGatherConfig;
import com.norrolix.agent.shared.FreqItem;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.StringUtil;

import java.util.List;

public abstract class BaseMainframeGather<T> extends AbstractGather<T> {
    /**
     * Volatile so a sync on one thread is seen by gather threads; the two fields are replaced one
     * after the other, not as a unit.
     */
    protected static volatile GatherMainframe mf;
    protected static volatile List<GatherMainframeGroup> groupList = null;

    public static void syncMainframeGatherConfig() throws Exception {
        ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_MF_CONFIG);
        RespMsg respMsg = REQ_RESP(reqMsg);
        String respMsgInfo = respMsg != null ? respMsg.payload : null;
        // A missing response or empty payload leaves the previously synced values in place.
        if (StringUtil.isEmpty(respMsgInfo)) {
            return;
        }
        MainframeGatherConfig config = JsonUtil.fromJson(respMsgInfo, MainframeGatherConfig.class);
        BaseMainframeGather.mf = config.mf;
        BaseMainframeGather.groupList = config.groupList;
    }

    protected boolean shouldRun(FreqItem freqItem) {
        // fall back to a placeholder mainframe for this agent until a config has been synced
        GatherMainframe mf = BaseMainframeGather.mf;
        // The static field is read once into the local, so the null check and the call below see
        // the same object even if a sync replaces it in between.
        if (mf == null) {
            mf = new GatherMainframe();
            mf.id = Agent.id;
        }
        return super.shouldRun(mf, freqItem);
    }
}
