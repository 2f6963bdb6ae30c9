/*
 * Converts inspection settings between the agent configuration and InspectConfig, builds the
 * showable record sent for each task, and formats durations. toInspectConfig reads the agent
 * fields and builds one InspectDatabase per configured database, with grade items parsed from
 * JSON. toAgentConfig goes the other way, replacing localhost in URLs with the client IP, tagging
 * the password with an engine name and clearing the values of default tasks.
 */
package com.norrolix.agent.plugin.inspect;

import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.inspect.grade.GradeItem;
import com.norrolix.agent.plugin.inspect.model.InspectConfig;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.agent.plugin.inspect.tasks.InspectTask;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

public class InspectConverter {

    /**
     * The engine name is StringUtil's class name; toAgentConfig writes it as each password's
     * engine.
     */
    public static final String DEFAULT_ENCRYPT_ENGINE = StringUtil.class.getName();

    public static InspectConfig toInspectConfig(AgentConfig agentConfig) {
        InspectConfig inspectConfig = new InspectConfig();
        inspectConfig.setHttpUrl(agentConfig.inspect_url.value);
        inspectConfig.setInspectId(agentConfig.inspect_id.value);
        inspectConfig.setInspectName(agentConfig.inspect_name.value);
        inspectConfig.setExecuteId(agentConfig.inspect_execute_id.value);
        inspectConfig.setLastTs(agentConfig.inspect_last_ts.value);
        inspectConfig.setExtraMap(JsonUtil.mapFromJson(agentConfig.inspect_extra.value, String.class, InspectDatabase.Extra.class));
        inspectConfig.setOutputDir(agentConfig.inspect_output_directory.value);

        // The value must be an Object[] of AgentConfig.InspectDatabase or the casts fail; an empty
        // array yields an empty list.
        Object[] dbs = (Object[]) agentConfig.inspect_databases.value;
        List<InspectDatabase> dbList = new ArrayList<>(dbs.length);
        for (Object obj : dbs) {
            AgentConfig.InspectDatabase db = (AgentConfig.InspectDatabase) obj;
            InspectDatabase idb = new InspectDatabase();
            idb.setUrl(db.url.value);
            // The host taken from the URL is later used by InspectPlugin as the key for extra
            // data.
            idb.setHostFromUrl(db.url.value);
            idb.setUserName(db.user.value);
            idb.setPassword(db.password.value);
            idb.setBackupSearchPath(db.backup_directory.value);
            idb.setAgentServiceUrl(db.agent_service_url.value);
            idb.setArchDays(db.archive_days.value);
            idb.setBackupDays(db.backup_days.value);
            idb.setBackupCheckDays(db.backup_check_days.value);
            idb.setDeadlockDays(db.dead_lock_days.value);
            idb.setLogDays(db.instance_log_days.value);
            // Raw LinkedHashMap keeps the configured task order.
            idb.setTasks((LinkedHashMap) db.tasks.value);
            // Each GradeItem parsed from JSON is replaced by its concretize() result.
            idb.setGradeItems((List) JsonUtil.arrayFromJson(db.grade_items.value, GradeItem.class)
                    .stream().map(i -> i.concretize()).collect(Collectors.toList()));
            dbList.add(idb);
        }
        inspectConfig.setDbList(dbList);

        return inspectConfig;
    }

    public static AgentConfig toAgentConfig(InspectConfig inspectConfig, String clientIp) {
        AgentConfig agentConfig = new AgentConfig();
        // Upgrades are disabled in every generated configuration.
        agentConfig.upgrade_enable.value = false;
        agentConfig.inspect_url.value = inspectConfig.getHttpUrl();
        agentConfig.inspect_id.value = inspectConfig.getInspectId();
        agentConfig.inspect_name.value = inspectConfig.getInspectName();
        agentConfig.inspect_execute_id.value = inspectConfig.getExecuteId();
        agentConfig.inspect_last_ts.value = inspectConfig.getLastTs();
        agentConfig.inspect_extra.value = JsonUtil.toJson(inspectConfig.getExtraMap());
        agentConfig.inspect_output_directory.value = inspectConfig.getOutputDir();

        List<AgentConfig.InspectDatabase> dbList = new ArrayList<>(inspectConfig.getDbList().size());
        for (InspectDatabase db : inspectConfig.getDbList()) {
            AgentConfig.InspectDatabase adb = new AgentConfig.InspectDatabase();
            // The pattern is case-insensitive and replaces every match, so "//LocalHost:1234"
            // becomes the client IP followed by ":1234".
            adb.url.value = db.getUrl().replaceAll("(?i)localhost", clientIp);
            adb.user.value = db.getUserName();
            adb.password.value = db.getPassword();
            adb.password.engine = DEFAULT_ENCRYPT_ENGINE;
            adb.backup_directory.value = db.getBackupSearchPath();
            adb.agent_service_url.value = db.getAgentServiceUrl().replaceAll("(?i)localhost", clientIp);
            adb.archive_days.value = db.getArchDays();
            adb.backup_days.value = db.getBackupDays();
            adb.backup_check_days.value = db.getBackupCheckDays();
            adb.dead_lock_days.value = db.getDeadlockDays();
            adb.instance_log_days.value = db.getLogDays();
            // The default tasks' values are set to null in InspectConfig's own map, which the
            // agent config then shares. Replacing the value of an existing key is not a structural
            // change, so this put inside forEach does not throw ConcurrentModificationException.
            db.getTasks().forEach((k, v) -> {
                if (InspectShowableTask.isDefaultTask(k)) {
                    db.getTasks().put(k, null);
                }
            });
            adb.tasks.value = db.getTasks();
            adb.grade_items.value = JsonUtil.toJson(db.getGradeItems());
            dbList.add(adb);
        }
        agentConfig.inspect_databases.value =
                dbList.toArray(new AgentConfig.InspectDatabase[dbList.size()]);

        return agentConfig;
    }

    /**
     * All IDs are turned into strings; taskObjId holds the inspect ID.
     */
    public static InspectShowableTask toInspectShowableTask(InspectTask task, long inspectId, long executeId, String taskId) {
        InspectShowableTask iTask = new InspectShowableTask();
        iTask.setId(taskId);
        iTask.setTaskObjId(String.valueOf(inspectId));
        iTask.setExecuteId(String.valueOf(executeId));
        iTask.setTaskName(task.getTaskName());
        iTask.setTaskLevel(task.getTaskLevel());
        iTask.setNeedRun(task.isNeedRun());
        return iTask;
    }

    /**
     * Splits milliseconds into units, skipping zero hours, minutes and seconds: 3723004 gives
     * "1时2分3秒4毫秒", 2000 gives "2秒0毫秒", and 0 gives "0毫秒". A negative input with a negative
     * millisecond remainder gives an empty string.
     */
    public static String getTimeStr(long timeUsed) {
        long hours = (timeUsed) / (1000*60*60);
        long minutes = (timeUsed % (1000*60*60))/(1000*60);
        long seconds = (timeUsed %(1000*60))/1000;
        long millisenconds = (timeUsed %1000);
        StringBuilder str = new StringBuilder();
        if (hours > 0) {
            str.append(hours).append("时");
        }
        if (minutes > 0) {
            str.append(minutes).append("分");
        }
        if (seconds > 0) {
            str.append(seconds).append("秒");
        }
        if (millisenconds >= 0) {
            str.append(millisenconds).append("毫秒");
        }
        return str.toString();
    }
}
