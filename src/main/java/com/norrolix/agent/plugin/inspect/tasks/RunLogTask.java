/*
 * Gathers database server log statistics covering the last logDays days and stores the log list in
 * the shared report content. onFail records the unsupport flag and the message in logHistoryMeta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseServerLogGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseServerLogStatistic;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.util.DateUtil;

/**
 * 数据库运行日志
 */
public class RunLogTask extends BaseGroupTask {

    public RunLogTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_RUN_LOG.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        content.logHistoryMeta.enable = true;
        InspectDatabase db = getMetaData().getDb();
        // [logDays天前, 此刻)
        long startTs = DateUtil.offsetDay(getMetaData().getNow(), -db.getLogDays()).getTime();
        // The window starts logDays days before the metadata's getNow() time but ends at
        // System.currentTimeMillis(). With logDays 7, it spans seven days plus however long has
        // passed since getNow().
        DatabaseServerLogStatistic logHistoryStat = new DatabaseServerLogGather().getDatabaseServerLogStat(db, startTs, System.currentTimeMillis());
        // A null statistic leaves logHistoryList unchanged.
        if (logHistoryStat != null) {
            content.logHistoryList = logHistoryStat.getDbServerLogList();
        }
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.logHistoryMeta.unsupport = unsupport;
        content.logHistoryMeta.error = true;
        content.logHistoryMeta.errorMsg = e.getMessage();
    }
}
