/*
 * Copies the configuration map from the stored DatabaseInfo into the report and derives a second
 * map holding only the entries whose first two values differ. It reads the dbInfo that
 * DatabaseSummaryTask put on the metadata. Failures caught in BaseGroupTask.doRun are recorded by
 * onFail in dminiMeta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfo;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DmIniTask extends BaseGroupTask {

    public DmIniTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_DM_INI.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        content.dminiMeta.enable = true;

        DatabaseInfo dbInfo = getMetaData().getDbInfo();

        // An empty map returns before either content field is assigned.
        if (MiscUtil.isEmpty(dbInfo.getDmIniMap())) {
            return;
        }

        Map<String, List<String>> iniMap = dbInfo.getDmIniMap();

        Map<String, List<String>> dirtyIniMap = iniMap;
        // Only the first entry's list size is checked; with one value per key nothing is compared
        // and the full map serves as the dirty map too.
        if (iniMap.values().iterator().next().size() > 1) {
            dirtyIniMap = new LinkedHashMap<>(iniMap.size() / 10);
            for (Map.Entry<String, List<String>> entry : iniMap.entrySet()) {
                // For entries A [1, 1] and B [4, 8], only B is kept; the LinkedHashMap preserves
                // the source order.
                if (!StringUtil.equals(entry.getValue().get(0), entry.getValue().get(1))) {
                    dirtyIniMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        content.dminiMap = iniMap;
        content.dirtyDminiMap = dirtyIniMap;
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.dminiMeta.unsupport = unsupport;
        content.dminiMeta.error = true;
        content.dminiMeta.errorMsg = e.getMessage();
    }
}
