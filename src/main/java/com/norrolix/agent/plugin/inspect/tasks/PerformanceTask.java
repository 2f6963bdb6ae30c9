/*
 * Builds the statistics part of an inspection report: it marks statistics as enabled, stores
 * database statistics for the target database, then fetches host statistics from that database's
 * agent over RPC. If the host step fails, the stored database statistics stay, and the report gets
 * a host-failure flag plus a warning.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseStatGather;
import com.norrolix.agent.plugin.gather.MainframeStatGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeStat;
import com.norrolix.agent.plugin.inspect.InspectPlugin;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectReport;
import com.norrolix.agent.plugin.service.ISystemService;
import com.norrolix.common.util.rpc.Rpc;

public class PerformanceTask extends BaseGroupTask {
	public PerformanceTask(TaskMetaData metaData) {
		super(metaData, "PerformanceTask");
	}

	@Override
	public int getTaskType() {
		return 4;
	}

	@Override
	protected void doRun() throws Throwable {
		InspectReport.InspectReportContent content = getMetaData().getContent();
		content.setEnableStat(true);
		InspectDatabase db = getMetaData().getDb();
		// Runs outside the try, so a failure here propagates out of doRun instead of becoming a
		// warning.
		DatabaseStat dbStat = new DatabaseStatGather().getDatabaseStat(db);
		content.setDbStat(dbStat);
		try {
			// The proxy uses the agent URL stored on the database.
			final ISystemService systemService = (ISystemService) Rpc.getService(db.getAgentServiceUrl(), ISystemService.class);
			MainframeStat mfStat = new MainframeStatGather().getMainframeStat(systemService);
			content.setMfStat(mfStat);
		} catch (Throwable e) {
			// host statistics are optional; mark the failure and keep the report going
			InspectPlugin.log.debug("Errors in PerformanceTask:", e);
			content.setMfFail(true);
			// The warning names the unreachable agent URL.
			setData("WARNING", "Failed to get system info from " + db.getAgentServiceUrl() + ".");
		}

	}
}
