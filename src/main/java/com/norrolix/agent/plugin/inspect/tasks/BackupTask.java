/*
 * Fills the backup section of the shared report content. It gathers backupsets newer than
 * backupDays days before the inspection time, also passing a check date backupCheckDays days back.
 * It then sorts them newest first and totals the files and sizes of those with range 1. Failures
 * caught by BaseGroupTask.doRun reach onFail, which records them in backupMeta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseBackupsetGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBackupset;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.util.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BackupTask extends BaseGroupTask {

    public BackupTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_BACKUP.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        content.backupMeta.enable = true;

        InspectDatabase db = getMetaData().getDb();
        // Both windows are counted back from the same inspection time: the first as epoch
        // milliseconds, the second kept as a Date, matching what the gather call takes.
        long latestTs = DateUtil.offsetDay(getMetaData().getNow(), -db.getBackupDays()).getTime();
        Date checkAfterThisDate = DateUtil.offsetDay(getMetaData().getNow(), -db.getBackupCheckDays());
        DatabaseBackupsetGather databaseBackupsetGather = new DatabaseBackupsetGather();
        List<DatabaseBackupset> backupsets = databaseBackupsetGather.getBackupsetStat(db, null, latestTs, checkAfterThisDate, false);
        // When there are no backupsets the method returns early, so backupFullFileNum and
        // backupFullTotalSize are not assigned here.
        if (backupsets == null || backupsets.size() == 0) {
            content.backupList = Collections.emptyList();
            return;
        }

        // Sorts by backupTime, newest first; the values are wrapped in Date only to compare them,
        // so o1 earlier than o2 yields 1 and the newest backupset comes first.
        backupsets.sort(new Comparator<DatabaseBackupset>() {
            @Override
            public int compare(DatabaseBackupset o1, DatabaseBackupset o2) {
                Date t1 = new Date(o1.getBackupTime());
                Date t2 = new Date(o2.getBackupTime());
                if (t1.before(t2)) {
                    return 1;
                } else if (t1.after(t2)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        content.backupList = backupsets;

        // Only backupsets with range 1 count: for two such sets with 3 and 2 entries in
        // getDbBackupsetBkps and sizes 10.5 and 4, the totals become 5 files and 14.5.
        int fullFileNum = 0;
        double fullTotalSize = 0;
        for (DatabaseBackupset backupset : content.backupList) {
            if (backupset.getRange() == 1) {
                fullFileNum += backupset.getDbBackupsetBkps().size();
                fullTotalSize += backupset.getSize();
            }
        }
        content.backupFullFileNum = fullFileNum;
        content.backupFullTotalSize = fullTotalSize;
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.backupMeta.unsupport = unsupport;
        content.backupMeta.error = true;
        content.backupMeta.errorMsg = e.getMessage();
    }
}
