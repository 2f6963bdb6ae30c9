/*
 * Holds the per-database state shared by every inspection task and builds that database's task
 * list with its dependencies. The constructor creates one report content object, seeds it with the
 * database's day-window settings and registers it with the report. It also fixes the inspection
 * time from the report's creation timestamp, then calls genTaskList. genTaskList links the tasks
 * into a chain in which each depends on the one before, using createTask to turn each configured
 * name into a built-in task or a SQL-based custom task. Tasks reach the shared content, db and
 * dbInfo through this object.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfo;
import com.norrolix.agent.plugin.inspect.model.InspectConfig;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectReport;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.sql.util.SQLUtil;
import com.norrolix.common.task.ITask;
import com.norrolix.common.util.LineBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TaskMetaData {

    private InspectDatabase db;

    /**
     * Final order after genTaskList: the group task, mainframe summary, database summary, the
     * configured tasks, then the grade task.
     */
    private List<ITask> taskList = new ArrayList<>();

    /**
     * One content object per database, handed to every task built here through getContent.
     */
    private InspectReport.InspectReportContent content;

    /**
     * volatile, so a value stored by one thread through setDbInfo is visible to other threads
     * calling getDbInfo. It stays null until set.
     */
    private volatile DatabaseInfo dbInfo;

    /**
     * Taken from the report's creation time, so all tasks of one report share the same reference
     * instant; UserTask passes it to the user gather.
     */
    private Date now;

    public TaskMetaData(InspectReport inspectReport, InspectConfig inspectConfig, InspectDatabase db) throws Exception {
        this.db = db;
        this.content = new InspectReport.InspectReportContent();
        this.content.gradeCheckItems = db.getGradeItems();
        this.content.archDays = db.getArchDays();
        this.content.backupDays = db.getBackupDays();
        this.content.backupCheckDays = db.getBackupCheckDays();
        this.content.deadlockDays = db.getDeadlockDays();
        this.content.logDays = db.getLogDays();
        // The content is tied to the report before any task exists.
        inspectReport.addReportContent(this.content);

        this.now = new Date(inspectReport.getCreateTs());
        this.genTaskList();
    }

    private void genTaskList() {
        // Both summary tasks are always created and head the chain, whatever the configured map
        // holds. createTask returns null for their names, so they are never built twice.
        MainframeSummaryTask mainframeSummaryTask = new MainframeSummaryTask(this);
        this.taskList.add(mainframeSummaryTask);

        DatabaseSummaryTask databaseSummaryTask = new DatabaseSummaryTask(this);
        databaseSummaryTask.addDependentTask(mainframeSummaryTask);
        this.taskList.add(databaseSummaryTask);

        // An empty map is filled with the default built-in names, each with null SQL. This writes
        // into the database object's own map, so later reads of db.getTasks() see the defaults
        // too.
        if (this.db.getTasks().isEmpty()) {
            this.db.getTasks().put(InspectShowableTask.TASK_RESOURCE_USED.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_MEM_POOL.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_BUF_POOL.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_DICT_CACHE.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_SEG_LARGE_OBJ.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_SEG_FRAG_OBJ.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_TS_SUMMARY.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_REDO_LOG.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_ARCH.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_BACKUP.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_SESS_SUMMARY.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_DEADLOCK.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_USER.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_INVALID_INDEX.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_JOB.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_LINK.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_RUN_LOG.getTaskName(), null);
            this.db.getTasks().put(InspectShowableTask.TASK_DM_INI.getTaskName(), null);
        }

        // Each created task depends on the previously created one. lastTask only moves when
        // createTask returns a task, so skipped names leave the chain unbroken. The order is
        // whatever the map's entrySet yields. Example: a map holding the tablespace and user names
        // gives database summary → tablespace → user → grade.
        ITask lastTask = databaseSummaryTask;
        for (Map.Entry<String, List<String>> entry : this.db.getTasks().entrySet()) {
            final String taskName = entry.getKey();
            final List<String> sqlRowList = entry.getValue();

            ITask curTask = createTask(taskName, sqlRowList);
            if (curTask != null) {
                curTask.addDependentTask(lastTask);
                this.taskList.add(curTask);
                lastTask = curTask;
            }
        }

        // Depends on the last created task, or on the database summary when the map produced none.
        GradeTask gradeTask = new GradeTask(this);
        gradeTask.addDependentTask(lastTask);
        this.taskList.add(gradeTask);

        // The group task depends on the grade task yet is placed at index 0, so list order differs
        // from dependency order.
        GroupTask groupTask = new GroupTask(this.getDb().toGroupString());
        groupTask.addDependentTask(gradeTask);
        // GroupTask放在第1项
        this.taskList.add(0, groupTask);
    }

    /**
     * Returns null for the names genTaskList builds itself and for custom names without SQL rows.
     * For built-in names, sqlRowList is ignored.
     */
    private ITask createTask(String taskName, List<String> sqlRowList) {
        // 以下巡检项在genTaskList中单独创建，这里跳过
        if (taskName.equals(InspectShowableTask.TASK_MF_SUMMARY.getTaskName())
            || taskName.equals(InspectShowableTask.TASK_DB_SUMMARY.getTaskName())
            || taskName.equals(InspectShowableTask.TASK_GRADE.getTaskName())) {
            return null;
        }

        // 已知巡检项
        if (taskName.equals(InspectShowableTask.TASK_RESOURCE_USED.getTaskName())) {
            return new ResourceUsedTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_MEM_POOL.getTaskName())) {
            return new MemPoolTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_BUF_POOL.getTaskName())) {
            return new BufPoolTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_DICT_CACHE.getTaskName())) {
            return new DictCacheTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_SEG_LARGE_OBJ.getTaskName())) {
            return new SegmentLargeTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_SEG_FRAG_OBJ.getTaskName())) {
            return new SegmentFragTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_TS_SUMMARY.getTaskName())) {
            return new TablespaceTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_REDO_LOG.getTaskName())) {
            return new RedoLogTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_ARCH.getTaskName())) {
            return new ArchiveTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_BACKUP.getTaskName())) {
            return new BackupTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_SESS_SUMMARY.getTaskName())) {
            return new SessionTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_DEADLOCK.getTaskName())) {
            return new DeadlockTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_USER.getTaskName())) {
            return new UserTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_INVALID_INDEX.getTaskName())) {
            return new IndexTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_JOB.getTaskName())) {
            return new JobTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_LINK.getTaskName())) {
            return new LinkTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_RUN_LOG.getTaskName())) {
            return new RunLogTask(this);
        } else if (taskName.equals(InspectShowableTask.TASK_DM_INI.getTaskName())) {
            return new DmIniTask(this);
        }

        // 自定义的巡检项
        if (sqlRowList == null || sqlRowList.size() == 0) {
            return null;
        }
        LineBuilder lb = new LineBuilder(sqlRowList.size());
        for (String sqlRow : sqlRowList) {
            lb.appendLine(sqlRow);
        }
        return new CustomizedTask(this, taskName, SQLUtil.splitSqls(lb.toString(), null));
    }

    /**
     * Returns the live list, not a copy, so caller changes alter the task set.
     */
    public List<ITask> getTasks() {
        return this.taskList;
    }

    /**
     * Returns the first GroupTask in the list, which after genTaskList is element 0, or null if
     * none is present.
     */
    public ITask getGroupTask() {
        for (ITask task : this.taskList) {
            if (task instanceof GroupTask) {
                return task;
            }
        }
        return null;
    }

    public InspectReport.InspectReportContent getContent() {
        return this.content;
    }

    public InspectDatabase getDb() {
        return db;
    }

    public void setDbInfo(DatabaseInfo dbInfo) {
        this.dbInfo = dbInfo;
    }

    public DatabaseInfo getDbInfo() {
        return dbInfo;
    }

    public Date getNow() {
        return now;
    }
}
