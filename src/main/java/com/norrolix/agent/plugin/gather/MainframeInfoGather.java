package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherMainframe;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeInfo;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeIp;
import com.norrolix.agent.plugin.service.ISystemService;
import com.norrolix.agent.plugin.service.impl.SystemService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.system.MachineData;

import java.util.ArrayList;
import java.util.List;

/**
 * 主机基本信息采集：操作系统、CPU、内存、运行时长与ip列表
 */
public class MainframeInfoGather extends BaseMainframeGather<MainframeInfo> {

    private ISystemService systemService = new SystemService();

    @Override
    protected MainframeInfo doGatherData() throws Exception {
        if (!shouldRun(Agent.config.gather_mf_info_freq)) {
            return null;
        }
        MainframeInfo mfInfo = getMainframeInfo(systemService);
        GatherMainframe mf = BaseMainframeGather.mf;
        mfInfo.setMfId(mf != null ? mf.id : Agent.id);
        mfInfo.setTs(System.currentTimeMillis());
        mfInfo.setAgentVersion(Agent.VERSION);
        mfInfo.setAgentHome(Agent.AGENT_HOME);
        mfInfo.setAgentServicePort(Agent.config.service_port.value);
        if (mf != null) {
            mfInfo.setOuterIp(mf.getOuterIp());
            mfInfo.setInnerIp(mf.getInnerIp());
        }
        return mfInfo;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_MF_INFO, data);
    }

    /**
     * 通过systemService读取主机信息，本机或远程主机均可
     */
    public MainframeInfo getMainframeInfo(ISystemService systemService) throws Exception {
        MainframeInfo mfInfo = new MainframeInfo();
        MachineData machineData = systemService.getMachineData();
        mfInfo.setHostName(machineData.getHostName());
        mfInfo.setOsName(machineData.getOsName());
        mfInfo.setOsVersion(machineData.getOsVersion());
        mfInfo.setOsArch(machineData.getOsArch());
        mfInfo.setOsVendor(machineData.getOsVendor());
        mfInfo.setOsDataModel(machineData.getOsDataModel());
        mfInfo.setCpuCount(machineData.getCpuCount());
        mfInfo.setCpuDesc(machineData.getCpuModel());
        mfInfo.setUptime(machineData.getUptime());
        mfInfo.setMemSize(machineData.getMemSize());

        List<MainframeIp> ipList = new ArrayList<>();
        for (String ip : machineData.getIpList()) {
            ipList.add(new MainframeIp(ip));
        }
        mfInfo.setIpList(ipList);
        return mfInfo;
    }
}
