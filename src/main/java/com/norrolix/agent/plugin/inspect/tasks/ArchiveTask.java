/*
 * Fills the archive section of the shared report content. It copies the archive list already held
 * in the database info on the task metadata, then gathers archive file statistics for the last
 * archDays days and stores the files newest first. It runs through BaseGroupTask.doRun, so it
 * relies on dbInfo having been stored by DatabaseSummaryTask. A null dbInfo throws a
 * NullPointerException, which doRun catches and routes to onFail, and onFail marks the archive
 * section as errored.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseArchStatGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseArchFile;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseArchStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfo;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.util.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ArchiveTask extends BaseGroupTask {

    public ArchiveTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_ARCH.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        // Set before any gathering, so the section stays marked enabled even when a later step
        // fails and onFail fills in the error fields.
        content.archMeta.enable = true;

        DatabaseInfo dbInfo = getMetaData().getDbInfo();
        content.archList = dbInfo.getArchList() != null ? dbInfo.getArchList() : Collections.emptyList();

        InspectDatabase db = getMetaData().getDb();
        DatabaseArchStatGather databaseArchStatGather = new DatabaseArchStatGather();
        // The cut-off is the inspection time shifted back by archDays days and passed as epoch
        // milliseconds; for example, archDays 7 asks for files from the last seven days.
        DatabaseArchStat dbArchStat = databaseArchStatGather.getDatabaseArchStat(db, DateUtil.offsetDay(getMetaData().getNow(), -db.getArchDays()).getTime());
        if (dbArchStat != null && dbArchStat.getArchFileList() != null) {
            List<DatabaseArchFile> archFileList = dbArchStat.getArchFileList();
            // Orders by close time, newest first: when o1 closed earlier it returns 1, which
            // places o1 after o2, so the most recently closed file comes first.
            archFileList.sort(new Comparator<DatabaseArchFile>() {
                @Override
                public int compare(DatabaseArchFile o1, DatabaseArchFile o2) {
                    Date t1 = DateUtil.parse(o1.getCloseTime(), "yyyy-MM-dd HH:mm:ss");
                    Date t2 = DateUtil.parse(o2.getCloseTime(), "yyyy-MM-dd HH:mm:ss");
                    if (t1.before(t2)) {
                        return 1;
                    } else if (t1.after(t2)) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            content.archFileList = archFileList;
        } else {
            // A null stat or a null file list leaves an empty list here, never null.
            content.archFileList = Collections.emptyList();
        }
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.archMeta.unsupport = unsupport;
        content.archMeta.error = true;
        content.archMeta.errorMsg = e.getMessage();
    }
}
