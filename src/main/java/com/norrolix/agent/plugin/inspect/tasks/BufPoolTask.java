/*
 * Fills the buffer pool section of the report content with at most ten pools gathered from the
 * database, ranked by discard count and then by page count, both highest first. Errors go through
 * BaseGroupTask.doRun to onFail, which marks bufPoolMeta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseBufferPoolGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBufferPool;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.util.MiscUtil;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class BufPoolTask extends BaseGroupTask {

    public BufPoolTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_BUF_POOL.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        content.bufPoolMeta.enable = true;

        InspectDatabase db = getMetaData().getDb();

        DatabaseBufferPoolGather gather = new DatabaseBufferPoolGather();
        List<DatabaseBufferPool> bufPools = gather.getDatabaseBufferPools(db);
        // A null or empty result leaves content.bufPools unassigned.
        if (MiscUtil.isNotEmpty(bufPools)) {
            content.bufPools = bufPools
                    .stream()
                    .sorted(new Comparator<DatabaseBufferPool>() {
                        @Override
                        public int compare(DatabaseBufferPool o1, DatabaseBufferPool o2) {
                            // Arguments are swapped to get highest-first order; pools A (5
                            // discards, 100 pages), B (5, 200) and C (9, 50) sort as C, B, A.
                            int ret = Long.compare(o2.discardCount, o1.discardCount);
                            return ret != 0 ? ret : Integer.compare(o2.pageCount, o1.pageCount);
                        }
                    })
                    .limit(10)
                    .collect(Collectors.toList());
        }
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.bufPoolMeta.unsupport = unsupport;
        content.bufPoolMeta.error = true;
        content.bufPoolMeta.errorMsg = e.getMessage();
    }
}
