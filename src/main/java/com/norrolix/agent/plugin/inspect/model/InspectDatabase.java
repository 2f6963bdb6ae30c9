/*
 * Holds the settings and results of inspecting one database: the JDBC url, the lookback windows in
 * days, the command task map, the grade items and extra size figures, on top of the host, type,
 * mode and shadow state inherited from GatherDatabase. getDefaultTasks builds the inspection task
 * list, pruning it by type, mode, shared storage and shadow. getDefaultGradeItems builds the
 * grading rules. cloneShowableTasks replaces the working task list with copies bound to this
 * database. setBs and setType must be called before getDefaultTasks, because that method reads
 * both.
 */
package com.norrolix.agent.plugin.inspect.model;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.inspect.grade.GradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.common.TaskErrorGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.ArchGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.ArchSpaceLimitGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.BackupDayGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.BackupExemptGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.BackupValidateGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DbStatusGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DeadlockGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DisableJobGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DscAsmGroupGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DscStatusGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DwStatusGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.ErrorJobGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.IniBufferGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.IniSortBufSizeGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.IniTempLimitGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.IniWorkerThreadsGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.InvalidIndexGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.LicenseExpGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.PasswordExpGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.SessionBlockGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.SessionIntervalGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.SessionLimitGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.TablespaceTmpGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.TablespaceUsedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.UserLockedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.mf.CpuUsedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.mf.DiskUsedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.mf.MemUsedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.mf.SwapUsedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.mf.UptimeGradeItem;
import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

public class InspectDatabase extends GatherDatabase {
    private static final long serialVersionUID = 2166420363459785245L;
    /**
     * jdbc连接url
     */
    private String url;
    /**
     * 本机agent服务地址
     */
    private String agentServiceUrl;
    /**
     * 归档校验天数
     */
    private int archDays;
    /**
     * 备份校验天数
     */
    private int backupDays;
    /**
     * 备份校验可操作天数(绕过正常备份失败项的校验天数)
     */
    private int backupCheckDays;
    /**
     * 死锁检查天数
     */
    private int deadlockDays;
    /**
     * 实例日志检查天数
     */
    private int logDays;
    /**
     * 命令任务字典
     */
    private LinkedHashMap<String, List<String>> tasks;
    /**
     * 评级项集合
     */
    private List<GradeItem> gradeItems;
    /**
     * 额外信息
     */
    private Extra extra;
    /**
     * 巡检过程使用的任务列表
     */
    private List<InspectShowableTask> showableTasks = new ArrayList<>();
    /**
     * 共享存储
     */
    private boolean bs;

    /**
     * The type is preset to "DB". getDefaultTasks only drops tasks when the type is later set to
     * "BP" or "MP", so callers must change it after construction for that to happen.
     */
    public InspectDatabase() {
        this.setType("DB");
    }

    /**
     * Returns only the host, so two objects with the same host print the same, and it prints
     * "null" before any host is set.
     */
    @Override
    public String toString() {
        return this.getHost();
    }

    /**
     * Wraps the host in brackets, for example "localhost:5237" becomes "[localhost:5237]".
     */
    public String toGroupString() {
        return new StringBuilder("[").append(this.getHost()).append("]").toString();
    }

    @Override
    public String getUrlForConn() {
        return new StringBuilder(url)
                .append((url.contains("?") ? "&" : "?"))
                .append("columnNameCase=upper")
                .toString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHostFromUrl(String url) {
        // jdbc:dm://localhost:5237?ssl=true
        if (CStringUtil.isEmpty(url)) {
            return;
        }
        int start = url.indexOf("jdbc:dm://");
        int end = url.indexOf('?');
        if (start == 0) {
            setHost(end > 0 ? url.substring(10, end) : url.substring(10));
        }
    }

    public String getAgentServiceUrl() {
        return agentServiceUrl;
    }

    public void setAgentServiceUrl(String agentServiceUrl) {
        this.agentServiceUrl = agentServiceUrl;
    }

    public int getArchDays() {
        return archDays;
    }

    public void setArchDays(int archDays) {
        this.archDays = archDays;
    }

    public int getBackupDays() {
        return backupDays;
    }

    public void setBackupDays(int backupDays) {
        this.backupDays = backupDays;
    }

    public int getBackupCheckDays() {
        return backupCheckDays;
    }

    public void setBackupCheckDays(int backupCheckDays) {
        this.backupCheckDays = backupCheckDays;
    }

    public int getDeadlockDays() {
        return deadlockDays;
    }

    public void setDeadlockDays(int deadlockDays) {
        this.deadlockDays = deadlockDays;
    }

    public int getLogDays() {
        return logDays;
    }

    public void setLogDays(int logDays) {
        this.logDays = logDays;
    }

    /**
     * The LinkedHashMap keeps task entries in the order they were put in.
     */
    public LinkedHashMap<String, List<String>> getTasks() {
        return tasks;
    }

    public void setTasks(LinkedHashMap<String, List<String>> tasks) {
        this.tasks = tasks;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * 根据当前库的类型，返回默认的巡检task
     */
    public List<InspectShowableTask> getDefaultTasks() {
        // A "BP" database is treated as reduced unless shared storage is on and its mode is
        // "PRIMARY". For example, BP with bs=false is reduced, while BP with bs=true and mode
        // PRIMARY gets the same tasks as a plain DB.
        boolean isBp = "BP".equals(this.getType()) && (!bs || !"PRIMARY".equals(this.getMode()));
        boolean isMp = "MP".equals(this.getType());
        // 18 is the largest list this method can return. A plain non-shadow DB gets all 18 tasks.
        // An MP database gets 16, because it loses the fragmented-segment and user tasks. A shadow
        // or reduced BP database gets 12.
        List<InspectShowableTask> taskList = new ArrayList<>(18);
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_RESOURCE_USED.getTaskName(), null));
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_MEM_POOL.getTaskName(), null));
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_BUF_POOL.getTaskName(), null));
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_DICT_CACHE.getTaskName(), null));
        // The segment, user, index, job and link tasks are added only for non-shadow databases
        // that are not reduced BP. MP also skips fragmented segments and users.
        if (!this.shadow && !isBp) {
            taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_SEG_LARGE_OBJ.getTaskName(), null));
        }
        if (!this.shadow && !isBp && !isMp) {
            taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_SEG_FRAG_OBJ.getTaskName(), null));
        }
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_TS_SUMMARY.getTaskName(), null));
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_REDO_LOG.getTaskName(), null));
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_ARCH.getTaskName(), null));
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_BACKUP.getTaskName(), null));
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_SESS_SUMMARY.getTaskName(), null));
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_DEADLOCK.getTaskName(), null));
        if (!this.shadow && !isBp && !isMp) {
            taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_USER.getTaskName(), null));
        }
        if (!this.shadow && !isBp) {
            taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_INVALID_INDEX.getTaskName(), null));
            taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_JOB.getTaskName(), null));
            taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_LINK.getTaskName(), null));
        }
        // The run log and dm.ini tasks are added last and unconditionally, like the resource,
        // memory, tablespace, redo, archive, backup, session and deadlock tasks.
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_RUN_LOG.getTaskName(), null));
        taskList.add(new InspectShowableTask(this, InspectShowableTask.TASK_DM_INI.getTaskName(), null));
        return taskList;
    }

    /**
     * 返回默认的评级项
     */
    public List<GradeItem> getDefaultGradeItems(boolean distinct) {
        // With distinct=true only the DEFAULT_1 rule of each item class is added, giving 32 items.
        // With distinct=false, 16 more variants such as DEFAULT_2 and DEFAULT_3 are added, giving
        // 48 items. The capacity of 16 is only a starting size; the list grows as needed.
        List<GradeItem> itemList = new ArrayList<>(16);
        itemList.add(TaskErrorGradeItem.DEFAULT_1);
        itemList.add(CpuUsedGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(CpuUsedGradeItem.DEFAULT_2);
        }
        itemList.add(DiskUsedGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(DiskUsedGradeItem.DEFAULT_2);
        }
        itemList.add(MemUsedGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(MemUsedGradeItem.DEFAULT_2);
        }
        itemList.add(SwapUsedGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(SwapUsedGradeItem.DEFAULT_2);
        }
        itemList.add(UptimeGradeItem.DEFAULT_1);

        // Two classes are named UptimeGradeItem: the imported one is in the mf package, and this
        // one is in the db package, so it is written out in full. Both are added.
        itemList.add(com.norrolix.agent.plugin.inspect.grade.items.db.UptimeGradeItem.DEFAULT_1);
        itemList.add(ArchGradeItem.DEFAULT_1);
        itemList.add(ArchSpaceLimitGradeItem.DEFAULT_1);
        itemList.add(BackupExemptGradeItem.DEFAULT_1);
        itemList.add(BackupDayGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(BackupDayGradeItem.DEFAULT_2);
        }
        itemList.add(BackupValidateGradeItem.DEFAULT_1);
        itemList.add(DbStatusGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(DbStatusGradeItem.DEFAULT_2);
            itemList.add(DbStatusGradeItem.DEFAULT_3);
        }
        itemList.add(DeadlockGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(DeadlockGradeItem.DEFAULT_2);
        }
        itemList.add(InvalidIndexGradeItem.DEFAULT_1);
        itemList.add(IniBufferGradeItem.DEFAULT_1);
        itemList.add(IniSortBufSizeGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(IniSortBufSizeGradeItem.DEFAULT_2);
            itemList.add(IniSortBufSizeGradeItem.DEFAULT_3);
        }
        itemList.add(IniTempLimitGradeItem.DEFAULT_1);
        itemList.add(IniWorkerThreadsGradeItem.DEFAULT_1);
        itemList.add(LicenseExpGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(LicenseExpGradeItem.DEFAULT_2);
            itemList.add(LicenseExpGradeItem.DEFAULT_3);
        }
        itemList.add(PasswordExpGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(PasswordExpGradeItem.DEFAULT_2);
        }
        itemList.add(SessionLimitGradeItem.DEFAULT_1);
        itemList.add(SessionIntervalGradeItem.DEFAULT_1);
        itemList.add(SessionBlockGradeItem.DEFAULT_1);
        itemList.add(TablespaceTmpGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(TablespaceTmpGradeItem.DEFAULT_2);
        }
        itemList.add(TablespaceUsedGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(TablespaceUsedGradeItem.DEFAULT_2);
        }
        itemList.add(UserLockedGradeItem.DEFAULT_1);
        itemList.add(DisableJobGradeItem.DEFAULT_1);
        itemList.add(ErrorJobGradeItem.DEFAULT_1);
        itemList.add(DscStatusGradeItem.DEFAULT_1);
        itemList.add(DscAsmGroupGradeItem.DEFAULT_1);
        if (!distinct) {
            itemList.add(DscAsmGroupGradeItem.DEFAULT_2);
        }
        itemList.add(DwStatusGradeItem.DEFAULT_1);
        // 对每个默认评级项调用concretize生成实例
        return itemList.stream().map(i -> i.concretize()).collect(Collectors.toList());
    }

    /**
     * Returns the live list, so callers' changes affect this object. It starts empty and is
     * replaced whole by cloneShowableTasks.
     */
    public List<InspectShowableTask> getShowableTasks() {
        return showableTasks;
    }

    public List<GradeItem> getGradeItems() {
        return gradeItems;
    }

    public void setGradeItems(List<GradeItem> gradeItems) {
        this.gradeItems = gradeItems;
    }

    /**
     * This flag is read only by getDefaultTasks, where it decides whether a BP primary database
     * keeps the full task list.
     */
    public void setBs(boolean bs) {
        this.bs = bs;
    }

    /**
     * Discards the current list rather than appending to it. For each source task, only the task
     * name and a new row list are carried over, and the copy's database is set to this object. The
     * row list is a new ArrayList, but the row objects in it are the same ones the source task
     * holds. A null target, or a task with a null row list, throws NullPointerException.
     */
    public void cloneShowableTasks(List<InspectShowableTask> target) {
        // 新建list并重新指定db和sqlRowList，避免外部修改原list时影响当前taskList
        showableTasks = new ArrayList<>(target.size());
        for (InspectShowableTask targetTask : target) {
            InspectShowableTask copyTask = new InspectShowableTask();
            copyTask.setDb(this);
            copyTask.setTaskName(targetTask.getTaskName());
            copyTask.setSqlRowList(new ArrayList<>(targetTask.getSqlRowList()));
            showableTasks.add(copyTask);
        }
    }

    // =====================================================[ 扩展对象 ]===========================================================

    public static class Extra implements Serializable {
        private static final long serialVersionUID = 3379640464616732110L;
        // 表空间容量信息
        public HashMap<String, Long> tsSizeMap;
        // 用户表信息
        public HashMap<String, Integer> userTablesMap;
    }

}
