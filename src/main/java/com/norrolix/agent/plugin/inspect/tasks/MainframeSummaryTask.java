/*
 * Fills the host-summary fields of the report content with data fetched over RPC from the agent
 * service at the database's agent service URL. The work is done directly in doRun, and innerRun
 * and onFail are left empty. Any Throwable is caught here: it sets mfFail and stores a WARNING
 * entry naming the URL, and is not rethrown.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.MainframeInfoGather;
import com.norrolix.agent.plugin.gather.MainframeStatGather;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeInfo;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeIp;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeStat;
import com.norrolix.agent.plugin.inspect.InspectPlugin;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectReport;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.agent.plugin.service.ISystemService;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.rpc.Rpc;
import com.norrolix.common.util.system.DiskData;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 服务器配置概要
 */
public class MainframeSummaryTask extends BaseGroupTask {

    public MainframeSummaryTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_MF_SUMMARY.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
    }

    @Override
    protected void doRun() throws Throwable {
        InspectReport.InspectReportContent content= getMetaData().getContent();
        InspectDatabase db = getMetaData().getDb();
        try {
            ISystemService systemService = (ISystemService) Rpc.getService(db.getAgentServiceUrl(), ISystemService.class);
            MainframeInfo mfInfo = new MainframeInfoGather().getMainframeInfo(systemService);
            // get ip
            String[] ipArr= new String[mfInfo.getIpList().size()];
            // Each element is cast to MainframeIp, so the list must hold only that type. The names
            // are then joined with "/", so entries named a and b give "a/b".
            for(int i=0;i<mfInfo.getIpList().size();i++){
                ipArr[i]=((MainframeIp) mfInfo.getIpList().get(i)).getName();
            }
            content.mfIp = StringUtil.join(ipArr,"/");
            content.mfOs = mfInfo.getOsSummary();
            content.mfMem = mfInfo.getMemSize();
            content.mfCpu = mfInfo.getCpuCount();
            content.mfUptime = mfInfo.getUptime();
            // get disk
            MainframeStat mfDiskStat = new MainframeStatGather().getMainframeStatOfDisk(systemService);

            // Missing disk data ends the task without marking a failure. The IP, OS, memory, CPU
            // and uptime fields set above stay in the report, and mfDiskList is left untouched.
            if (mfDiskStat == null || mfDiskStat.getDiskData().getFileStores() == null) {
                return;
            }

            List<DiskData.FileStore> mfDiskList = mfDiskStat.getDiskData().getFileStores();

            // Drops stores whose total is zero or negative and sorts the rest by usedPercent,
            // highest first, so a 90% store comes before a 40% one.
            mfDiskList = mfDiskList.stream()
                    .filter(d -> d.getTotal() > 0)
                    .sorted((o1, o2) -> Double.compare(o2.getUsedPercent(), o1.getUsedPercent()))
                    .collect(Collectors.toList());
            content.mfDiskList = mfDiskList;
        } catch (Throwable e) {
            // Errors from the RPC lookup or either gather are logged only at debug level.
            InspectPlugin.log.debug("Errors in MainframeSummaryTask:", e);
            content.mfFail=true;
            setData("WARNING", "Failed to get system info from " + db.getAgentServiceUrl() + ".");
        }
    }
}
