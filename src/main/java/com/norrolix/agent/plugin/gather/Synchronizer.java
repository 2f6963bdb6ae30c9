/*
 * Pulls configuration from the Controller on a fixed cycle. start hands one sync to
 * MiscUtil.execute and then starts the thread, whose loop sleeps 10 seconds before each later
 * sync. Each sync runs five steps in a fixed order: system config, mainframe, database and process
 * gather configs, then custom properties. syncSysConfig and syncDemProps each send a request
 * through AbstractGather.REQ_RESP and parse the JSON payload into a map. A null response or empty
 * payload leaves the current state as it is.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.rpc.Rpc;

import java.util.Map;

/**
 * 向Controller发起配置信息同步
 */
public class Synchronizer extends AgentThread {

    private static Log log = LogFactory.getLog(Synchronizer.class);

    /**
     * The extra sync here is needed because run sleeps before its first sync; without it the first
     * configuration would arrive only after 10 seconds.
     */
    public synchronized void start() {
        MiscUtil.execute(() -> sync());
        super.start();
    }

    /**
     * 每10秒同步一次配置
     */
    @Override
    public void run() {
        // The loop has no exit, so the thread keeps scheduling syncs for as long as it lives.
        while (true) {
            MiscUtil.sleep(10000L);
            MiscUtil.execute(() -> sync());
        }
    }

    /**
     * 向Controller同步配置信息
     */
    public static void sync() {
        // A failure in one step skips the steps after it for this round only. Catching Throwable
        // keeps errors out of the loop, and the next round starts from the first step again.
        try {
            log.info("synchronize configuration...");

            //同步系统配置
            syncSysConfig();

            //同步采集资源配置
            BaseMainframeGather.syncMainframeGatherConfig();
            BaseDatabaseGather.syncDatabaseGatherConfig();
            BaseProcessGather.syncProcessGatherConfig();

            //同步自定义属性
            syncDemProps();

            log.info("synchronize configuration over.");
        } catch (Throwable t) {
            log.warn("synchronize configuration fail!", t);
        }
    }

    /**
     * 向Controller同步系统配置
     *
     * @throws Exception
     */
    public static void syncSysConfig() throws Exception {
        ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_SYSTEM_CONFIG);
        RespMsg respMsg = AbstractGather.REQ_RESP(reqMsg);
        String respMsgInfo = (respMsg != null ? respMsg.payload : null);
        if (StringUtil.isNotEmpty(respMsgInfo)) {
            Map<String, String> configMap = JsonUtil.fromJson(respMsgInfo, Map.class);
            // reset must come before fillServiceKey, so that the service key passed to Rpc is read
            // from the freshly loaded config.
            Agent.config.reset(configMap);
            Rpc.fillServiceKey(Agent.config.service_key.value);
        }
    }

    public static void syncDemProps() throws Exception {
        ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DEM_PROPS);
        RespMsg respMsg = AbstractGather.REQ_RESP(reqMsg);
        String respMsgInfo = (respMsg != null ? respMsg.payload : null);

        if (StringUtil.isEmpty(respMsgInfo)) {
            return;
        }

        Map<String, String> configMap = JsonUtil.fromJson(respMsgInfo, Map.class);
        // putAll merges into the existing properties: keys missing from the response keep their
        // old values and are never removed here.
        Agent.DEM_PROPS.putAll(configMap);
    }
}
