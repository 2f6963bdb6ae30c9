/*
 * Gathers the database's jobs into the shared report content, where GradeTask counts disabled jobs
 * under 3021 and failed enabled jobs under 3022. The task is skipped for shadow or bp instances. A
 * failure records the unsupport flag, the error and the message on jobMeta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseJobGather;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;

public class JobTask extends BaseGroupTask {
    public JobTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_JOB.getTaskName());
    }

    @Override
    protected boolean skip() {
        return isShadow() || isBp();
    }

    @Override
    protected void innerRun() throws Exception {
        // The section is enabled before gathering, so a failed gather still shows up as an enabled
        // section with its error.
        content.jobMeta.enable = true;
        InspectDatabase db = getMetaData().getDb();
        DatabaseJobGather dbJobGather = new DatabaseJobGather();
        content.jobList = dbJobGather.getDatabaseJobs(db);
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.jobMeta.unsupport = unsupport;
        content.jobMeta.error = true;
        content.jobMeta.errorMsg = e.getMessage();
    }
}
