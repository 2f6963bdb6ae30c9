/*
 * Stores the dictionary cache gathered from the inspected database in the report content. It marks
 * dictCacheMeta enabled first, so a failure that BaseGroupTask.doRun routes to onFail leaves the
 * section flagged as errored.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseDictCacheGather;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;

public class DictCacheTask extends BaseGroupTask {

    public DictCacheTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_DICT_CACHE.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        content.dictCacheMeta.enable = true;

        InspectDatabase db = getMetaData().getDb();
        content.dictCache = new DatabaseDictCacheGather().getDatabaseDictCache(db);
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.dictCacheMeta.unsupport = unsupport;
        content.dictCacheMeta.error = true;
        content.dictCacheMeta.errorMsg = e.getMessage();
    }
}
