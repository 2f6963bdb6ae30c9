/*
 * Runs inspection tasks and reports their progress to an inspect server by HTTP at the configured
 * URL. Before tasks start, it sends a starting execution summary, then posts every task as a
 * showable record in batches of ten (type 701) and stores each record on its task under
 * "SHOWABLE_TASK". The inner listener answers every task event by posting that task's record (type
 * 700) and a fresh execution summary (type 702). The final summary adds per-database extra data
 * and a trimmed report. If the starting summary is refused or fails, the whole run is cancelled.
 */
package com.norrolix.agent.plugin.inspect;

import com.norrolix.agent.plugin.inspect.model.InspectConfig;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectReport;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.agent.plugin.inspect.model.InspectTaskExecutorResult;
import com.norrolix.agent.plugin.inspect.tasks.InspectTask;
import com.norrolix.agent.plugin.inspect.tasks.ReportFileTask;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.task.ITask;
import com.norrolix.common.task.ITaskListener;
import com.norrolix.common.task.TaskEvent;
import com.norrolix.common.task.TaskExecutor;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.HttpUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 执行dbtool巡检程序
 */
public class DbtoolInspectExecutor extends TaskExecutor {
    private final Log log = LogFactory.getLog(DbtoolInspectExecutor.class);
    private String httpUrl;
    private long inspectId;
    private long executeId;

    /**
     * Set when a ReportFileTask ends and sent in every later execution summary; null until then.
     */
    private String reportFilePrefix;

    /**
     * Shared with the plugin: its creation timestamp becomes the run's start time and its contents
     * fill the final summary.
     */
    private InspectReport report;

    /**
     * The listener is registered here so every task event produces server messages.
     */
    public DbtoolInspectExecutor(InspectConfig config, InspectReport report) {
        this.httpUrl = config.getHttpUrl();
        this.inspectId = config.getInspectId();
        this.executeId = config.getExecuteId();
        this.report = report;
        addTaskListener(new DbtoolTaskListener());
    }

    /**
     * A null task stands for a user cancellation; otherwise the message names the failed task by
     * its Chinese display name.
     */
    protected String getCancelMsg(ITask task) {
        if (task == null) {
            return "用户取消";
        } else {
            return new StringBuilder("由于")
                    .append(InspectShowableTask.getTaskNameInChinese(task.getTaskName()))
                    .append("执行失败, 所以该任务被自动取消.").toString();
        }
    }

    @Override
    protected void beforeTasksStarted(List<ITask> taskList) {
        // The start time is taken from the report's creation time before the base class runs, so
        // reported times line up with the report.
        startTime = report.getCreateTs();
        super.beforeTasksStarted(taskList);
        // isStart is true only here, so only this message can cancel the run when the server
        // refuses it.
        sendExecuteMessage(false, false, true);
        // send all tasks to inspect server
        List<InspectShowableTask> iTaskList = new ArrayList<>(10);
        for (int i=0; i<taskList.size(); i++) {
            ITask task = taskList.get(i);
            // Every task must be an InspectTask for this cast; the task ID is its list index, so
            // the third task gets "2".
            InspectShowableTask iTask = InspectConverter.toInspectShowableTask((InspectTask) task, inspectId, executeId, String.valueOf(i));
            iTaskList.add(iTask);
            // sendTaskMessage reads this record back for each event, so every task needs it before
            // any event fires.
            task.setData("SHOWABLE_TASK", iTask);
            // Batches of ten: with 23 tasks, batches go out after the 10th and 20th, and the last
            // 3 are sent after the loop.
            if (iTaskList.size()%10 == 0) {
                sendAddTaskMessage(iTaskList);
                sendExecuteMessage(false, false, false);
                iTaskList.clear();
            }
        }
        if (iTaskList.size() > 0) {
            sendAddTaskMessage(iTaskList);
            sendExecuteMessage(false, false, false);
        }
    }

    @Override
    protected void afterTasksFinished(boolean successful) {
        super.afterTasksFinished(successful);

        if (!successful) {
            log.info("Errors in generating inspect report!");
        } else {
            log.info("tasks all finished!");
        }

        // isFinished is true only here, which makes sendExecuteMessage add the extra data and
        // trimmed report.
        sendExecuteMessage(true, successful, false);
    }

    /**
     * Every event sends the task's own record first, then an updated execution summary carrying
     * the current counters.
     */
    class DbtoolTaskListener implements ITaskListener {
        @Override
        public void taskUpdated(TaskEvent event) {
            log.info(new StringBuilder("Task (").append(event.getTask().getTaskName()).append(") updated.").toString());
            sendTaskMessage(event);
            sendExecuteMessage(false, false, false);
        }

        @Override
        public void taskStarted(TaskEvent event) {
            log.info(new StringBuilder("Task (").append(event.getTask().getTaskName()).append(") started.").toString());
            sendTaskMessage(event);
            sendExecuteMessage(false, false, false);
        }

        @Override
        public void taskFailed(TaskEvent event) {
            log.info(new StringBuilder("Task (").append(event.getTask().getTaskName()).append(") failed!").toString());
            log.error("Error: ", event.getException());
            sendTaskMessage(event);
            sendExecuteMessage(false, false, false);
        }

        @Override
        public void taskEnded(TaskEvent event) {
            ITask task = event.getTask();
            log.info(new StringBuilder("Task (").append(task.getTaskName()).append(") ended.").toString());
            // A warning stored on the task becomes the event message, so sendTaskMessage forwards
            // it as the executor message.
            if (task.getData("WARNING") != null) {
                log.info(new StringBuilder("Warning: ").append((Object) task.getData("WARNING")).toString());
                event.setMessage((String) task.getData("WARNING"));
            }
            // Captures the report file prefix so the next execution summary, and the final one,
            // carry it.
            if (task instanceof ReportFileTask) {
                reportFilePrefix = (String) task.getData("INSPECT_FILE_PREFIX");
            }
            sendTaskMessage(event);
            sendExecuteMessage(false, false, false);
        }

        @Override
        public void taskCanceled(TaskEvent event) {
            log.info(new StringBuilder("Task (").append(event.getTask().getTaskName()).append(") canceled!").toString());
            sendTaskMessage(event);
            sendExecuteMessage(false, false, false);
        }
    }

    /**
     * Returns true only for a non-null response whose succ flag is set; exceptions from HttpUtil
     * propagate to the caller.
     */
    protected boolean sendData(Object data, int type) throws Exception {
        ReqMsg reqMsg = new ReqMsg(type, data);
        RespMsg respMsg = HttpUtil.request(this.httpUrl, reqMsg, RespMsg.class);
        if (respMsg != null && respMsg.succ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The server's answer is ignored and errors are only logged, so a failed batch does not stop
     * the run.
     */
    protected void sendAddTaskMessage(List<InspectShowableTask> iTasks) {
        try {
            log.info("send add tasks... ");
            sendData(iTasks, 701);
            log.info("send add tasks finished");
            log.info(new StringBuilder("add tasks ").append(iTasks.size()).toString());
        } catch (Exception e) {
            log.error("send add tasks error:", e);
        }
    }

    protected void sendTaskMessage(TaskEvent event) {
        ITask task = event.getTask();
        InspectShowableTask iTask = (InspectShowableTask) task.getData("SHOWABLE_TASK");
        iTask.setTaskStatus(task.getTaskStatus());
        iTask.setExecutorMsg(event.getMessage());
        iTask.setStatusMsg(null);
        // Duration is end time minus start time, formatted by getTimeStr.
        iTask.setTimeStr(InspectConverter.getTimeStr(task.getEndTime() - task.getStartTime()));
        Throwable e = event.getException();
        // The deepest cause is attached as the exception, but the message comes from the top-level
        // exception; a 250-character message is cut to its first 197 characters plus "...", 200 in
        // all.
        if (e != null) {
            while (e.getCause() != null) {
                e = e.getCause();
            }

            String msg = event.getException().getMessage();
            if (msg != null && msg.length() > 200) {
                msg = msg.substring(0, 197) + "...";
            }
            iTask.setExecutorMsg(msg);
            iTask.setException(e);
        }
        try {
            log.info("send task update... ");
            sendData(iTask, 700);
            log.info("send task update finished");
        } catch (Exception e1) {
            log.error("send task update error:", e1);
        }
    }

    /**
     * Counters come from the TaskExecutor fields at the time of the call, so each message is a
     * snapshot of progress.
     */
    protected void sendExecuteMessage(boolean isFinished, boolean successful, boolean isStart) {
        InspectTaskExecutorResult er = new InspectTaskExecutorResult();
        try {
            er.setId(String.valueOf(inspectId));
            er.setExecuteId(String.valueOf(executeId));
            er.setTaskCount(taskCount);
            er.setCanceledCount(canceledCount);
            er.setFailedCount(failedCount);
            er.setFinishedCount(finishedCount);
            er.setFinished(isFinished);
            er.setSuccessful(successful);
            er.setStart(isStart);
            er.setStartTime(DateUtil.getDateTime(new Date(getStartTime())));
            er.setEndTime(DateUtil.getDateTime(new Date(getEndTime())));
            er.setTotalTime(getTotalTime());
            er.setReportFilePrefix(reportFilePrefix);
            // 如果任务执行完成，补上extra数据和最新的巡检报告，对象要精简
            if (isFinished) {
                HashMap<String, InspectDatabase.Extra> extraMap =
                        new HashMap<>(report.getReportContents().size());
                report.getReportContents().forEach(content -> {
                    InspectDatabase.Extra extra = new InspectDatabase.Extra();
                    extra.tsSizeMap = new HashMap<>(content.tableSpaceList.size());
                    extra.userTablesMap = new HashMap<>();
                    content.tableSpaceList.forEach(i -> extra.tsSizeMap.put(i.getName(), i.totalSize));
                    content.userList.forEach(i -> extra.userTablesMap.put(i.getUserName(), i.getTableNum()));
                    extraMap.put(content.dbName, extra);
                });
                er.setExtraMap(extraMap);

                // The trimmed report keeps only IDs, name, creation time and each content's
                // database name.
                InspectReport liteReport = new InspectReport();
                liteReport.setInspectID(report.getInspectID());
                liteReport.setId(report.getId());
                liteReport.setCreateTs(report.getCreateTs());
                liteReport.setInspectName(report.getInspectName());
                liteReport.setReportContent(report.getReportContents().stream().map(i -> {
                    InspectReport.InspectReportContent content = new InspectReport.InspectReportContent();
                    content.dbName = i.dbName;
                    return content;
                }).collect(Collectors.toList()));
                er.setReport(liteReport);
            }
        } catch (Throwable e) {
            log.error("Exception in sendExecuteMessage: ", e);
        }
        try {
            log.info("send execute message... ");
            // Only the starting message cancels, with no task, both when the server refuses it and
            // when sending throws.
            if (!sendData(er, 702) && isStart) {
                cancel(null, "user canceled.");
            }
            log.info("send execute message finished");
        } catch (Exception e) {
            log.error("send execute message error:", e);
            if (isStart) {
                cancel(null, "user canceled.");
            }
        }
    }
}
