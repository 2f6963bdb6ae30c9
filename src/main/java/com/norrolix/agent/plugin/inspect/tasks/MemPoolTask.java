/*
 * Gathers the database's memory pools and keeps the ten most-extended ones in the shared report
 * content. memPoolMeta is enabled before gathering, and onFail fills the same meta with the
 * unsupport flag and the exception message.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseMemoryPoolGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseMemoryPool;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.util.MiscUtil;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 内存池状态
 */
public class MemPoolTask extends BaseGroupTask {

    public MemPoolTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_MEM_POOL.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        content.memPoolMeta.enable = true;
        InspectDatabase db = getMetaData().getDb();
        List<DatabaseMemoryPool> memPools = new DatabaseMemoryPoolGather().getDatabaseMemoryPools(db);

        // A null or empty result leaves memPools unchanged. Comparing o2 to o1 gives descending
        // order, and ties on extendCount fall back to totalSize. Pools (count 5, size 10), (5, 20)
        // and (3, 99) come out as (5, 20), (5, 10), (3, 99).
        if (MiscUtil.isNotEmpty(memPools)) {
            // 按扩展次数、总大小降序，取前10
            content.memPools = memPools.stream()
                    .sorted(new Comparator<DatabaseMemoryPool>() {
                        @Override
                        public int compare(DatabaseMemoryPool o1, DatabaseMemoryPool o2) {
                            int ret = Integer.compare(o2.extendCount, o1.extendCount);
                            return ret != 0 ? ret : Long.compare(o2.totalSize, o1.totalSize);
                        }
                    })
                    .limit(10)
                    .collect(Collectors.toList());
        }
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.memPoolMeta.unsupport = unsupport;
        content.memPoolMeta.error = true;
        content.memPoolMeta.errorMsg = e.getMessage();
    }
}
