package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherMainframe;
import com.norrolix.agent.plugin.gather.model.GatherProcess;
import com.norrolix.agent.plugin.gather.model.GatherProcessGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.ProcessGroupStat;
import com.norrolix.agent.plugin.gather.model.gatherData.ProcessStat;
import com.norrolix.agent.plugin.service.IProcessGatherService;
import com.norrolix.agent.plugin.service.impl.ProcessGatherService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.rpc.Rpc;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程状态采集：本主机的进程直接读取，其它主机的进程通过其agent服务读取；进程组状态由组内进程状态汇总后另行发送
 */
public class ProcessStatGather extends BaseProcessGather<List<ProcessStat>> {

    private IProcessGatherService processGatherService = new ProcessGatherService();

    @Override
    protected List<ProcessStat> doGatherData() throws Exception {
        List<ProcessGroupStat> groupStatList = getProcessGroupStatList();
        if (!groupStatList.isEmpty()) {
            REQ_RESP(new ReqMsg(Msg.TYPE_GATHER_PROCESS_GROUP_STAT, groupStatList));
        }
        List<GatherProcess> processes = BaseProcessGather.processList;
        if (processes == null || processes.isEmpty()) {
            return null;
        }
        List<ProcessStat> statList = new ArrayList<>();
        for (GatherProcess process : processes) {
            if (!shouldRun(process, Agent.config.gather_process_stat_freq)) {
                continue;
            }
            try {
                statList.add(getProcessStat(process));
            } catch (Throwable e) {
                printGatherDataException(e, process);
            }
        }
        return statList.isEmpty() ? null : statList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_PROCESS_STAT, data);
    }

    private ProcessStat getProcessStat(GatherProcess process) throws Exception {
        GatherMainframe mf = BaseMainframeGather.mf;
        if (process.mfId == GatherProcess.NON_EXISTENT_MF_ID || process.mfId == (mf != null ? mf.id : Agent.id)) {
            return processGatherService.getProcessStatByGatherProcess(process);
        }
        IProcessGatherService remoteService = Rpc.getService(process.getOuterIp(), process.getAgentServicePort(), 5000, 5000, IProcessGatherService.class);
        return remoteService.getProcessStatByGatherProcess(process);
    }

    private List<ProcessGroupStat> getProcessGroupStatList() {
        List<ProcessGroupStat> groupStatList = new ArrayList<>();
        List<GatherProcessGroup> groups = BaseProcessGather.groupList;
        if (groups == null) {
            return groupStatList;
        }
        for (GatherProcessGroup group : groups) {
            if (!shouldRun(group, Agent.config.gather_process_group_stat_freq)) {
                continue;
            }
            ProcessGroupStat groupStat = new ProcessGroupStat();
            groupStat.setResID(group.id);
            groupStat.setTs(System.currentTimeMillis());
            groupStat.processStatList = new ArrayList<>();
            for (GatherProcess process : group.processList) {
                try {
                    groupStat.processStatList.add(getProcessStat(process));
                } catch (Throwable e) {
                    printGatherDataException(e, process);
                }
            }
            groupStat.statistics.generateStatisticsFromStatList(groupStat.processStatList);
            groupStatList.add(groupStat);
        }
        return groupStatList;
    }
}
