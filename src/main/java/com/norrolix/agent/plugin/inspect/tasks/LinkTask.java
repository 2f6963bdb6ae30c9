/*
 * Gathers the database links into the shared report content. The link section's meta is also one
 * of the sections checked under grade id 1001. The task is skipped for shadow or bp instances. A
 * failure records the unsupport flag, the error and the message on linkMeta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseLinkGather;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;

/**
 * 数据库DBLINK检查
 */
public class LinkTask extends BaseGroupTask {
    public LinkTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_LINK.getTaskName());
    }

    @Override
    protected boolean skip() {
        return isShadow() || isBp();
    }

    @Override
    protected void innerRun() throws Exception {
        // The section is enabled before gathering, so onFail's error is reported against an
        // enabled section.
        content.linkMeta.enable = true;
        InspectDatabase db = getMetaData().getDb();
        DatabaseLinkGather dbLinkGather = new DatabaseLinkGather();
        content.linkList = dbLinkGather.getDatabaseLinks(db);
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.linkMeta.unsupport = unsupport;
        content.linkMeta.error = true;
        content.linkMeta.errorMsg = e.getMessage();
    }
}
