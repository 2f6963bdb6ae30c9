/*
 * Gathers database and host resource usage into the shared report content. Database statistics are
 * fetched first, and any exception from them leaves innerRun, to be recorded by onFail in
 * resUsedMeta. Host statistics come over RPC from the agent service. Their failures are caught
 * locally, so dbStat stays stored, and only mfFail plus a WARNING entry mark the gap.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseStatGather;
import com.norrolix.agent.plugin.gather.MainframeStatGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeStat;
import com.norrolix.agent.plugin.inspect.InspectPlugin;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.agent.plugin.service.ISystemService;
import com.norrolix.common.util.rpc.Rpc;

/**
 * 物理资源使用情况
 */
public class ResourceUsedTask extends BaseGroupTask {

    public ResourceUsedTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_RESOURCE_USED.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        content.resUsedMeta.enable = true;
        InspectDatabase db = getMetaData().getDb();
        // 1.get database stat
        DatabaseStat dbStat = new DatabaseStatGather().getDatabaseStat(db);
        content.dbStat = dbStat;

        // 2.get mainframe stat
        try {
            // The RPC proxy is created on each run from db.getAgentServiceUrl(). Both the proxy
            // lookup and the stat call sit inside the try block.
            ISystemService systemService = (ISystemService) Rpc.getService(db.getAgentServiceUrl(), ISystemService.class);
            MainframeStat mfStat = new MainframeStatGather().getMainframeStat(systemService);
            content.mfStat = mfStat;
        } catch (Throwable e) {
            InspectPlugin.log.debug("Errors in PerformanceTask:", e);
            content.mfFail=true;
            setData("WARNING", "Failed to get system info from " + db.getAgentServiceUrl() + ".");
        }
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.resUsedMeta.unsupport = unsupport;
        content.resUsedMeta.error = true;
        content.resUsedMeta.errorMsg = e.getMessage();
    }

}
