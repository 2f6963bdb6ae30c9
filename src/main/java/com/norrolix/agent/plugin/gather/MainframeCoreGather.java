package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherMainframe;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeCore;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeCoreHistory;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeCoreStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主机core文件采集：向中心获取core监控配置，检查每个core目录中新生成的core文件
 */
public class MainframeCoreGather extends BaseMainframeGather<List<MainframeCoreStat>> {

    /**
     * 每个core配置上次检查的时间
     */
    private final Map<Long, Long> lastCheckTsMap = new HashMap<>();

    @Override
    protected List<MainframeCoreStat> doGatherData() throws Exception {
        if (!shouldRun(Agent.config.gather_mf_core_freq)) {
            return null;
        }
        RespMsg respMsg = REQ_RESP(new ReqMsg(Msg.TYPE_GATHER_MF_CORE_INFO));
        String respMsgInfo = respMsg != null ? respMsg.payload : null;
        if (StringUtil.isEmpty(respMsgInfo)) {
            return null;
        }
        GatherMainframe mf = BaseMainframeGather.mf;
        long ts = System.currentTimeMillis();
        List<MainframeCoreStat> coreStatList = new ArrayList<>();
        for (MainframeCore mfCore : JsonUtil.arrayFromJson(respMsgInfo, MainframeCore.class)) {
            if (mfCore.isForbidden() || !mfCore.isValid() || StringUtil.isEmpty(mfCore.getCorePath())) {
                continue;
            }
            // 首次检查从配置时间开始
            long lastCheckTs = lastCheckTsMap.getOrDefault(mfCore.getId(), mfCore.getTs());
            MainframeCoreStat coreStat = new MainframeCoreStat();
            coreStat.setResID(mf != null ? mf.id : Agent.id);
            coreStat.setTs(ts);
            coreStat.setMainframeCore(mfCore);
            coreStat.setMfCoreHistoryList(getNewCoreFiles(mfCore, lastCheckTs, ts));
            lastCheckTsMap.put(mfCore.getId(), ts);
            coreStatList.add(coreStat);
        }
        return coreStatList.isEmpty() ? null : coreStatList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_MF_CORE, data);
    }

    /**
     * core目录下在(fromTs, toTs]内生成的core文件：文件名含core或进程名
     */
    private List<MainframeCoreHistory> getNewCoreFiles(MainframeCore mfCore, long fromTs, long toTs) {
        List<MainframeCoreHistory> historyList = new ArrayList<>();
        File[] files = new File(mfCore.getCorePath()).listFiles();
        if (files == null) {
            return historyList;
        }
        for (File file : files) {
            String name = file.getName();
            boolean isCore = name.contains("core") || (StringUtil.isNotEmpty(mfCore.getProcessName()) && name.contains(mfCore.getProcessName()));
            if (file.isFile() && isCore && file.lastModified() > fromTs && file.lastModified() <= toTs) {
                historyList.add(new MainframeCoreHistory(file.getAbsolutePath(), file.length(), file.lastModified()));
            }
        }
        return historyList;
    }
}
