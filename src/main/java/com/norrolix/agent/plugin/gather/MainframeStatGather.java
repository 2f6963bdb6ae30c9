package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherMainframe;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeStat;
import com.norrolix.agent.plugin.service.ISystemService;
import com.norrolix.agent.plugin.service.impl.SystemService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.system.CpuData;
import com.norrolix.common.util.system.MemData;

/**
 * 主机统计指标采集：CPU、内存、交换区、磁盘与网络
 */
public class MainframeStatGather extends BaseMainframeGather<MainframeStat> {

    private ISystemService systemService = new SystemService();

    @Override
    protected MainframeStat doGatherData() throws Exception {
        if (!shouldRun(Agent.config.gather_mf_stat_freq)) {
            return null;
        }
        MainframeStat mfStat = getMainframeStat(systemService);
        GatherMainframe mf = BaseMainframeGather.mf;
        mfStat.setMfID(mf != null ? mf.id : Agent.id);
        return mfStat;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_MF_STAT, data);
    }

    /**
     * 通过systemService读取主机统计指标，本机或远程主机均可；速率由systemService两次取样计算
     */
    public MainframeStat getMainframeStat(ISystemService systemService) throws Exception {
        MainframeStat mfStat = new MainframeStat();
        mfStat.setTs(System.currentTimeMillis());

        CpuData cpuData = systemService.getCpuData(true);
        mfStat.setCpuUserPercent(cpuData.getUserPercent());
        mfStat.setCpuSysPercent(cpuData.getSysPercent());
        mfStat.setCpuWaitPercent(cpuData.getWaitPercent());
        mfStat.setCpuUsedPercent(cpuData.getUsedPercent());

        MemData memData = systemService.getMemData(false);
        mfStat.setMemTotal(memData.getMemTotal());
        mfStat.setMemUsed(memData.getMemUsed());
        mfStat.setSwapTotal(memData.getSwapTotal());
        mfStat.setSwapUsed(memData.getSwapUsed());

        mfStat.setDiskData(systemService.getDiskData(true));
        mfStat.setNetData(systemService.getNetData(true));
        return mfStat;
    }

    /**
     * 仅读取磁盘（文件系统）信息
     */
    public MainframeStat getMainframeStatOfDisk(ISystemService systemService) throws Exception {
        MainframeStat mfStat = new MainframeStat();
        mfStat.setTs(System.currentTimeMillis());
        mfStat.setDiskData(systemService.getDiskData(false));
        return mfStat;
    }
}
