/*
 * Builds the tablespace section of the inspection report for one database. innerRun gathers the
 * tablespaces, orders them from largest to smallest total size and writes the file-count and size
 * totals into the shared report content. It then compares each size with the earlier sizes held in
 * the database's extra data to fill per-tablespace and overall growth; onFail records a failure in
 * the same section's metadata instead.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseTsGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTs;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.util.MiscUtil;

import java.util.Comparator;
import java.util.List;

public class TablespaceTask extends BaseGroupTask {

    public TablespaceTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_TS_SUMMARY.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        // Set before any gathering, so the section is already enabled if a later step throws.
        this.content.tableSpaceMeta.enable = true;

        InspectDatabase db = this.getMetaData().getDb();
        List<DatabaseTs> dbTsList = new DatabaseTsGather().getDatabaseTsList(db);
        // Descending by total size. Ties return 0, and List.sort is stable, so equal sizes keep
        // their gathered order.
        dbTsList.sort(new Comparator<DatabaseTs>() {
            @Override
            public int compare(DatabaseTs o1, DatabaseTs o2) {
                if (o1.getTotalSize() < o2.getTotalSize()) {
                    return 1;
                }
                if (o1.getTotalSize() > o2.getTotalSize()) {
                    return -1;
                }
                return 0;
            }
        });

        int dataFileTotalNum = 0;
        long tableSpaceTotalSize = 0;
        for (DatabaseTs dbts : dbTsList) {
            dataFileTotalNum += dbts.getFileNum();
            tableSpaceTotalSize += dbts.getTotalSize();
        }

        this.content.tableSpaceList = dbTsList;
        this.content.dataFileTotalNum = dataFileTotalNum;
        this.content.tableSpaceTotalSize = tableSpaceTotalSize;

        InspectDatabase.Extra extra = db.getExtra();

        long tableSpacePrevTotalSize = 0;
        // The previous total sums every entry of tsSizeMap, including names absent from the
        // current list.
        if (extra != null && MiscUtil.isNotEmpty(extra.tsSizeMap)) {
            tableSpacePrevTotalSize = extra.tsSizeMap.values().stream().reduce((l1, l2) -> l1 + l2).get();
        }
        // A tablespace missing from the map counts as previous size 0, so its whole size is
        // growth. Example: current A=300 and B=100 with map {A=250} give A +50, B +100 and overall
        // 400 - 250 = 150.
        this.content.tableSpaceList.forEach(ts -> {
            long prevSize = 0L;
            if (extra != null && extra.tsSizeMap != null) {
                prevSize = extra.tsSizeMap.getOrDefault(ts.getName(), 0L);
            }
            ts.setTotalSizeIncre(ts.getTotalSize() - prevSize);
        });
        this.content.tableSpaceTotalSizeIncre = this.content.tableSpaceTotalSize - tableSpacePrevTotalSize;
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        this.content.tableSpaceMeta.unsupport = unsupport;
        this.content.tableSpaceMeta.error = true;
        this.content.tableSpaceMeta.errorMsg = e.getMessage();
    }

}
