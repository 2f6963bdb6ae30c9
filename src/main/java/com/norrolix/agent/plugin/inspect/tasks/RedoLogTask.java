/*
 * Reads redo log statistics for the database and copies the free and total space, the LSNs and the
 * file list into the shared report content. onFail records the unsupport flag and the message in
 * rlogMeta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseRlogGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseRlogHistory;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseRlogStat;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;

/**
 * 重做日志
 */
public class RedoLogTask extends BaseGroupTask {

    public RedoLogTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_REDO_LOG.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        content.rlogMeta.enable = true;
        InspectDatabase db = getMetaData().getDb();
        DatabaseRlogStat dbRlogStat = new DatabaseRlogGather().getDatabaseRlogStat(db);
        // With no statistics, nothing is written except the enabled flag.
        if (dbRlogStat == null) {
            return;
        }
        DatabaseRlogHistory dbRlogHistory = dbRlogStat.getDbRlogHistory();
        if (dbRlogHistory != null) {
            content.rlogFreeSpace = dbRlogHistory.getFreeSpaceBytes();
            content.rlogTotalSpace = dbRlogHistory.getTotalSpaceBytes();
            // The cast to double stops the division from truncating to 0. The result is a
            // fraction, not a percentage: 256 MB free of 1024 MB gives 0.25.
            content.rlogFreePercent = ((double) dbRlogHistory.getFreeSpaceBytes() / dbRlogHistory.getTotalSpaceBytes());
            content.rlogFileLSN = dbRlogHistory.getFileLsn();
            content.rlogCurLSN= dbRlogHistory.getCurLsn();
        }
        // The file list is copied even when the history part is null.
        content.rlogFileList = dbRlogStat.getDbRlogFileList();
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.rlogMeta.unsupport = unsupport;
        content.rlogMeta.error = true;
        content.rlogMeta.errorMsg = e.getMessage();
    }
}
