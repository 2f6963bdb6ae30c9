package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherMainframe;
import com.norrolix.agent.plugin.gather.model.GatherMainframeGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeGroupInfo;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeInfo;
import com.norrolix.agent.plugin.service.ISystemService;
import com.norrolix.agent.plugin.service.impl.SystemService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.rpc.Rpc;

import java.util.ArrayList;
import java.util.List;

/**
 * 主机集群组信息采集：组内每台主机的基本信息，远程主机通过其agent服务读取
 */
public class MainframeGroupInfoGather extends BaseMainframeGather<List<MainframeGroupInfo>> {

    @Override
    protected List<MainframeGroupInfo> doGatherData() throws Exception {
        List<GatherMainframeGroup> groups = BaseMainframeGather.groupList;
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        List<MainframeGroupInfo> groupInfoList = new ArrayList<>();
        MainframeInfoGather infoGather = new MainframeInfoGather();
        for (GatherMainframeGroup group : groups) {
            if (!shouldRun(group, Agent.config.gather_mf_group_info_freq)) {
                continue;
            }
            List<MainframeInfo> mfInfoList = new ArrayList<>();
            for (GatherMainframe groupMf : group.mfList) {
                try {
                    MainframeInfo mfInfo = infoGather.getMainframeInfo(getSystemService(groupMf));
                    mfInfo.setMfId(groupMf.id);
                    mfInfoList.add(mfInfo);
                } catch (Throwable e) {
                    printGatherDataException(e, groupMf);
                }
            }
            MainframeGroupInfo groupInfo = new MainframeGroupInfo();
            groupInfo.setResID(group.id);
            groupInfo.setTs(System.currentTimeMillis());
            groupInfo.mfInfoListString = JsonUtil.toJson(mfInfoList);
            groupInfoList.add(groupInfo);
        }
        return groupInfoList.isEmpty() ? null : groupInfoList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_MF_GROUP_INFO, data);
    }

    /**
     * 本机直接读取，其它主机通过其agent服务(outerIp:agentServicePort)读取
     */
    static ISystemService getSystemService(GatherMainframe groupMf) throws Exception {
        GatherMainframe mf = BaseMainframeGather.mf;
        if (groupMf.id == (mf != null ? mf.id : Agent.id)) {
            return new SystemService();
        }
        return Rpc.getService(groupMf.getOuterIp(), groupMf.getAgentServicePort(), 5000, 5000, ISystemService.class);
    }
}
