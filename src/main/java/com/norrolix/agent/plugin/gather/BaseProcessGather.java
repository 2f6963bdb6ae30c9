/*
 * Fetches the process gather configuration from the server and publishes its process list and
 * group list in static volatile fields that every subclass reads. When the response is missing or
 * its payload is empty, the earlier lists stay.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.gather.model.GatherProcess;
import com.norrolix.agent.plugin.gather.model.GatherProcessGroup;
import com.norrolix.agent.plugin.gather.model.ProcessGatherConfig;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.StringUtil;

import java.util.List;

public abstract class BaseProcessGather<T> extends AbstractGather<T> {

    /**
     * Replaced as a whole on each successful sync; readers should copy the reference once before
     * iterating.
     */
    protected static volatile List<GatherProcess> processList = null;
    protected static volatile List<GatherProcessGroup> groupList = null;

    public static void syncProcessGatherConfig() throws Exception {
        ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_PROCESS_CONFIG);
        RespMsg respMsg = REQ_RESP(reqMsg);
        String respMsgInfo = respMsg != null ? respMsg.payload : null;
        if (StringUtil.isEmpty(respMsgInfo)) {
            return;
        }
        ProcessGatherConfig config = JsonUtil.fromJson(respMsgInfo, ProcessGatherConfig.class);
        BaseProcessGather.processList = config.processList;
        BaseProcessGather.groupList = config.groupList;
    }
}
