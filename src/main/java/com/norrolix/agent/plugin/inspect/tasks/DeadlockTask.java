/*
 * Fills the deadlock section of the report content with the deadlocks gathered since deadlockDays
 * days before the inspection time, newest first. Failures caught by BaseGroupTask.doRun reach
 * onFail and are recorded in deadlockMeta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseDeadlockGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseDeadlock;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseDeadlockStat;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.util.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeadlockTask extends BaseGroupTask {
    public DeadlockTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_DEADLOCK.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        content.deadlockMeta.enable = true;

        InspectDatabase db = getMetaData().getDb();

        DatabaseDeadlockGather databaseDeadlockGather = new DatabaseDeadlockGather();
        // The start is the inspection time minus deadlockDays days, in epoch milliseconds; with
        // deadlockDays 3 only deadlocks from the last three days are requested.
        long startTs = DateUtil.offsetDay(getMetaData().getNow(), -db.getDeadlockDays()).getTime();
        DatabaseDeadlockStat deadlockStat = databaseDeadlockGather.getDatabaseDeadlockStat(db, startTs);
        List<DatabaseDeadlock> deadlockList = deadlockStat.dbDeadlockList;
        if (deadlockList != null) {
            deadlockList.sort(new Comparator<DatabaseDeadlock>() {
                @Override
                public int compare(DatabaseDeadlock o1, DatabaseDeadlock o2) {
                    // Comparing o2 before o1 gives newest-first order by happenTime: times 100,
                    // 300 and 200 sort as 300, 200, 100.
                    return Long.compare(o2.happenTime, o1.happenTime);
                }
            });
        }
        // A null list becomes an empty one, so content.deadlockList is never null after a
        // successful run.
        content.deadlockList = deadlockList != null ? deadlockList : Collections.emptyList();
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.deadlockMeta.unsupport = unsupport;
        content.deadlockMeta.error = true;
        content.deadlockMeta.errorMsg = e.getMessage();
    }
}
