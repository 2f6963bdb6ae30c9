/*
 * Gathers invalid indexes into the shared report content, where GradeTask grades their count under
 * id 3017. The task is skipped for shadow or bp instances. A failure records the unsupport flag,
 * the error and the message on indexMeta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseIndexGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseIndexStat;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;

public class IndexTask extends BaseGroupTask {

    public IndexTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_INVALID_INDEX.getTaskName());
    }

    @Override
    protected boolean skip() {
        return isShadow() || isBp();
    }

    @Override
    protected void innerRun() throws Exception {
        // The section is marked enabled before the gather runs, so a gather that fails still
        // leaves it enabled, with onFail adding the error.
        content.indexMeta.enable = true;
        InspectDatabase db = getMetaData().getDb();
        DatabaseIndexGather dbIndexGather = new DatabaseIndexGather();
        DatabaseIndexStat stat = dbIndexGather.getDatabaseIndexStat(db);
        content.invalidIndexList = stat.invalidIndexList;
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.indexMeta.unsupport = unsupport;
        content.indexMeta.error = true;
        content.indexMeta.errorMsg = e.getMessage();
    }
}
