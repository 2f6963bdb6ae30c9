package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherMainframe;
import com.norrolix.agent.plugin.gather.model.GatherMainframeGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeGroupStat;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 主机集群组状态采集：组内每台主机的统计指标及其汇总
 */
public class MainframeGroupStatGather extends BaseMainframeGather<List<MainframeGroupStat>> {

    @Override
    protected List<MainframeGroupStat> doGatherData() throws Exception {
        List<GatherMainframeGroup> groups = BaseMainframeGather.groupList;
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        List<MainframeGroupStat> groupStatList = new ArrayList<>();
        MainframeStatGather statGather = new MainframeStatGather();
        for (GatherMainframeGroup group : groups) {
            if (!shouldRun(group, Agent.config.gather_mf_group_stat_freq)) {
                continue;
            }
            MainframeGroupStat groupStat = new MainframeGroupStat();
            groupStat.setResID(group.id);
            groupStat.setTs(System.currentTimeMillis());
            for (GatherMainframe groupMf : group.mfList) {
                try {
                    MainframeStat mfStat = statGather.getMainframeStat(MainframeGroupInfoGather.getSystemService(groupMf));
                    mfStat.setMfID(groupMf.id);
                    groupStat.statList.add(mfStat);
                } catch (Throwable e) {
                    printGatherDataException(e, groupMf);
                }
            }
            groupStat.statistics.setResID(group.id);
            groupStat.statistics.setTs(groupStat.getTs());
            groupStat.statistics.statistic(groupStat.statList);
            groupStatList.add(groupStat);
        }
        return groupStatList.isEmpty() ? null : groupStatList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_MF_GROUP_STAT, data);
    }
}
