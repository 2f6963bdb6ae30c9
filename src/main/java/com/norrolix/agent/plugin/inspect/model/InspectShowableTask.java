/*
 * Keeps a fixed catalogue of inspection tasks as static constants, each pairing a task name with a
 * Chinese display name and the SQL statements it lists, and the private constructor appends each
 * constant to ALL_DEFAULT_TASKS while the class initializes. The static lookups scan that list by
 * exact name to find a display name or to decide whether a name belongs to a default task. The
 * public three-argument constructor builds a task for one database and, when its name matches a
 * constant, takes that constant's SQL list instead of the one passed in. The database, display
 * name, default flag and SQL list are all transient, so a deserialized copy loses them.
 */
package com.norrolix.agent.plugin.inspect.model;

import com.norrolix.common.task.BaseShowableTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class InspectShowableTask extends BaseShowableTask {

    private static final long serialVersionUID = 4160974109023569690L;
    /**
     * Filled by the private constructor as each constant below is created. It must stay declared
     * above the constants, because static fields initialize in textual order and a null list would
     * throw during class initialization. Its order is the declaration order of the constants.
     */
    public static final List<InspectShowableTask> ALL_DEFAULT_TASKS = new ArrayList<>();

    /**
     * A null sqlRowList means the task lists no SQL.
     */
    public static final InspectShowableTask TASK_MF_SUMMARY = new InspectShowableTask("MainframeSummaryTask", "主机基本信息", null);
    public static final InspectShowableTask TASK_DB_SUMMARY = new InspectShowableTask("DatabaseSummaryTask", "数据库基本信息", null);
    /**
     * Arrays.asList gives fixed-size lists, so add or remove on them throws
     * UnsupportedOperationException, while set writes through to the shared list.
     */
    public static final InspectShowableTask TASK_RESOURCE_USED = new InspectShowableTask("ResourceUsedTask", "服务器资源使用情况",
            Arrays.asList("SELECT * FROM V$PROCESS;", "SELECT * FROM V$SYSSTAT;", "SELECT * FROM V$THREADS;",
                    "SELECT * FROM V$SESSIONS;", "SELECT * FROM V$TASK_QUEUE;"));
    public static final InspectShowableTask TASK_MEM_POOL = new InspectShowableTask("MemoryPoolTask", "内存池",
            Arrays.asList("SELECT * FROM V$MEM_POOL;"));
    public static final InspectShowableTask TASK_BUF_POOL = new InspectShowableTask("BufferPoolTask", "缓存池",
            Arrays.asList("SELECT * FROM V$BUFFERPOOL;"));
    public static final InspectShowableTask TASK_DICT_CACHE = new InspectShowableTask("DictionaryCacheTask", "字典缓存",
            Arrays.asList("SELECT * FROM V$DB_CACHE"));
    public static final InspectShowableTask TASK_SEG_LARGE_OBJ = new InspectShowableTask("LargeObjectBySegmentTask", "段中大对象",
            Arrays.asList("SELECT * FROM V$SEGMENT_INFOS;", "SELECT * FROM SYSOBJECTS;", "SELECT * FROM SYSINDEXES;",
                    "SELECT * FROM V$TABLESPACE;"));
    /**
     * Entries such as TABLE_USED_SPACE(?,?) hold ? placeholders and are stored as plain text;
     * nothing in this class runs them or binds their values.
     */
    public static final InspectShowableTask TASK_SEG_FRAG_OBJ = new InspectShowableTask("FragmentObjectBySegmentTask", "段中碎片对象",
            Arrays.asList("SELECT * FROM V$SEGMENT_INFOS;", "SELECT * FROM SYSOBJECTS;", "SELECT * FROM SYSINDEXES;",
                    "TABLE_USED_SPACE(?,?);", "INDEX_USED_SPACE(?,?);"));
    public static final InspectShowableTask TASK_TS_SUMMARY = new InspectShowableTask("TablespaceSummaryTask", "表空间",
            Arrays.asList("SELECT * FROM V$TABLESPACE;", "SELECT * FROM V$DATAFILE;"));
    public static final InspectShowableTask TASK_REDO_LOG = new InspectShowableTask("RedoLogTask", "redo日志",
            Arrays.asList("SELECT * FROM V$RLOG;", "SELECT * FROM V$RLOGFILE;"));
    public static final InspectShowableTask TASK_ARCH = new InspectShowableTask("ArchiveTask", "归档",
            Arrays.asList("SELECT * FROM V$ARCH_STATUS;", "SELECT * FROM V$ARCH_FILE;"));
    public static final InspectShowableTask TASK_BACKUP = new InspectShowableTask("BackupTask", "备份集",
            Arrays.asList("SELECT * FROM V$DM_INI;", "SF_BAKSET_BACKUP_DIR_ADD('DISK', ?);",
                    "SELECT * FROM V$BACKUPSET;","SELECT * FROM V$BACKUPSET_BKP;", "SELECT SF_BAKSET_CHECK(?, ?);"));
    public static final InspectShowableTask TASK_SESS_SUMMARY = new InspectShowableTask("SessionSummaryTask", "会话概况",
            Arrays.asList("SELECT * FROM SYSOBJECTS;", "SELECT * FROM SYSUSERS;", "SELECT * FROM V$SESSIONS;",
                    "SELECT * FROM V$SESSION_STAT;", "SELECT * FROM V$TRXWAIT;", "SELECT * FROM V$DSC_TRXWAIT;"));
    public static final InspectShowableTask TASK_DEADLOCK = new InspectShowableTask("DeadlockTask", "死锁",
            Arrays.asList("SELECT * FROM V$DEADLOCK_HISTORY;", "SELECT * FROM V$SESSION_HISTORY;"));
    public static final InspectShowableTask TASK_USER = new InspectShowableTask("UserTask", "用户",
            Arrays.asList("SELECT * FROM SYSOBJECTS;", "SELECT * FROM SYSUSERS;", "SELECT * FROM V$SESSIONS;",
                    "SELECT * FROM SYSPWDCHGS;"));
    public static final InspectShowableTask TASK_INVALID_INDEX = new InspectShowableTask("InvalidIndexTask", "失效索引",
            Arrays.asList("SELECT * FROM SYSOBJECTS;", "SELECT * FROM SYSINDEXES;", "SELECT * FROM V$TABLESPACE;"));
    public static final InspectShowableTask TASK_JOB = new InspectShowableTask("JobTask", "作业",
            Arrays.asList("SELECT * FROM SYSJOB.SYSJOBS;", "SELECT * FROM SYSJOB.SYSJOBHISTORIES2;"));
    public static final InspectShowableTask TASK_LINK = new InspectShowableTask("LinkTask", "外部链接",
            Arrays.asList("SELECT * FROM SYSOBJECTS;"));
    public static final InspectShowableTask TASK_RUN_LOG = new InspectShowableTask("RunLogTask", "运行日志",
            Arrays.asList("SELECT * FROM V$INSTANCE_LOG_HISTORY;"));
    public static final InspectShowableTask TASK_DM_INI = new InspectShowableTask("DmIniTask", "dmini配置",
            Arrays.asList("SELECT * FROM V$DM_INI;"));
    /**
     * These are the last two of the 22 constants to register, so they sit at the end of
     * ALL_DEFAULT_TASKS.
     */
    public static final InspectShowableTask TASK_GRADE = new InspectShowableTask("GradeTask", "健康度", null);
    public static final InspectShowableTask TASK_REPORT_FILE = new InspectShowableTask("ReportFileTask", "生成巡检报告", null);

    /**
     * Linear lookup by task name. Non-default names are returned unchanged.
     */
    public static String getTaskNameInChinese(String taskName) {
        // Names are compared with equals, so matching is case-sensitive: "MemoryPoolTask" yields
        // "内存池", while "memorypooltask" or a null name matches nothing and is returned as given.
        Optional<InspectShowableTask> defaultTask = ALL_DEFAULT_TASKS.stream().filter(t -> t.getTaskName().equals(taskName)).findAny();
        return defaultTask.isPresent() ? defaultTask.get().taskNameInChinese : taskName;
    }

    public static boolean isDefaultTask(String taskName) {
        // True only when a registered constant has exactly this name; a mismatch scans the whole
        // list.
        return ALL_DEFAULT_TASKS.stream().anyMatch(t -> t.getTaskName().equals(taskName));
    }

    /**
     * Transient, so after deserialization db, the Chinese name and the SQL list are null and
     * defaultTask is false.
     */
    private transient InspectDatabase db;
    private transient String taskNameInChinese;
    /**
     * True for the constants and for instances built by the three-argument constructor with a
     * constant's name.
     */
    private transient boolean defaultTask;
    /**
     * Can be shared with a constant, so changing elements through getSqlRowList also changes what
     * every task of that name sees.
     */
    private transient List<String> sqlRowList;

    /**
     * Not registered in ALL_DEFAULT_TASKS, and defaultTask stays false.
     */
    public InspectShowableTask() {

    }

    /**
     * Only the constants use this constructor, and each one registers itself.
     */
    private InspectShowableTask(String taskName, String taskNameInChinese, List<String> sqlRowList) {
        setTaskName(taskName);
        this.taskNameInChinese = taskNameInChinese;
        this.defaultTask = true;
        this.sqlRowList = sqlRowList;
        // Runs after the fields are set, and depends on ALL_DEFAULT_TASKS being initialized before
        // any constant.
        ALL_DEFAULT_TASKS.add(this);
    }

    /**
     * For a default task name the given sqlRowList is discarded and the constant's list is shared,
     * not copied. taskNameInChinese stays null here, so use the static
     * getTaskNameInChinese(String). The get() cannot be empty because isDefaultTask matched the
     * same name.
     */
    public InspectShowableTask(InspectDatabase db, String taskName, List<String> sqlRowList) {
        this.db = db;
        setTaskName(taskName);

        // Kept only for a non-default name and overwritten just below otherwise: passing list x
        // with "RedoLogTask" ends with the two RLOG queries, and with "MainframeSummaryTask" ends
        // with null.
        this.sqlRowList = sqlRowList;
        this.defaultTask = isDefaultTask(taskName);
        if (this.defaultTask) {
            // The list is scanned a second time here; the constants' names are all distinct, so
            // findFirst returns the only match.
            this.sqlRowList = ALL_DEFAULT_TASKS.stream().filter(t -> t.getTaskName().equals(taskName))
                    .findFirst().get().sqlRowList;
        }
    }

    public InspectDatabase getDb() {
        return db;
    }

    public void setDb(InspectDatabase db) {
        // For an instance from the no-argument constructor or from deserialization, this is the
        // only way in this class to attach a database.
        this.db = db;
    }

    public String getTaskNameInChinese() {
        // Returns null for every instance except the constants themselves.
        return taskNameInChinese;
    }

    public List<String> getSqlRowList() {
        // May be null for the four constants that list no SQL, for tasks built under their names,
        // and after deserialization.
        return sqlRowList;
    }

    public void setSqlRowList(List<String> sqlRowList) {
        this.sqlRowList = sqlRowList;
    }

    public boolean isDefaultTask() {
        // Records how the instance was built rather than doing a fresh lookup, so the no-argument
        // constructor or deserialization leaves it false even when the name belongs to a default
        // task.
        return defaultTask;
    }
}
