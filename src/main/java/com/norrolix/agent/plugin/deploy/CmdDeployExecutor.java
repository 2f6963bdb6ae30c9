package com.norrolix.agent.plugin.deploy;

import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.task.ITask;
import com.norrolix.common.task.ITaskListener;
import com.norrolix.common.task.TaskEvent;
import com.norrolix.common.task.TaskExecutor;
import com.norrolix.common.task.TaskStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 在控制台执行部署任务并输出进度。任务失败或被取消后，若开启了失败自动回滚，则回滚已经开始执行的任务。
 */
public class CmdDeployExecutor extends TaskExecutor {
    protected final Log log = LogFactory.getLog(getClass());

    public CmdDeployExecutor(int concurrency) {
        super(concurrency);
        addTaskListener(new CmdTaskListener());
    }

    @Override
    protected void beforeTasksStarted(List<ITask> taskList) {
        super.beforeTasksStarted(taskList);
        DeployPlugin.echo((rollback ? "开始回滚" : "开始执行") + ", 共" + taskList.size() + "个任务...");
    }

    @Override
    protected void afterTasksFinished(boolean successful) {
        super.afterTasksFinished(successful);
        String summary = String.format("完成%d个, 失败%d个, 取消%d个, 耗时%s", finishedCount, failedCount, canceledCount,
                DeployUtil.getTimeStr(getTotalTime()));
        if (successful) {
            DeployPlugin.echo((rollback ? "回滚成功: " : "执行成功: ") + summary);
        } else {
            DeployPlugin.echoError((rollback ? "回滚失败: " : "执行失败: ") + summary);
            if (!rollback && DeployPlugin.autoRollbackOnFail) {
                rollbackStartedTasks();
            }
        }
    }

    /**
     * 已经开始执行的任务按依赖的反序回滚，未开始的任务跳过
     */
    protected void rollbackStartedTasks() {
        List<ITask> tasks = new ArrayList<ITask>(taskList);
        for (ITask task : tasks) {
            BaseDeployTask deployTask = (BaseDeployTask) task;
            deployTask.setNeedRun(deployTask.isNeedRun() && deployTask.getStartTime() > 0);
            deployTask.setRollback(true);
            deployTask.setTaskStatus(TaskStatus.WAITING);
        }
        rollbackExecute(tasks);
    }

    protected static String getDisplayName(ITask task) {
        return task instanceof BaseDeployTask ? ((BaseDeployTask) task).getFullTaskName() : task.getTaskName();
    }

    /**
     * 跳过执行的任务(如提示任务)不输出
     */
    protected static boolean isShown(ITask task) {
        return !(task instanceof BaseDeployTask) || ((BaseDeployTask) task).isNeedRun();
    }

    /**
     * The innermost cause carries the message of the step that broke.
     */
    protected static String getErrorMessage(Throwable e) {
        if (e == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(e.getMessage()));
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            sb.append(": ").append(cause.getMessage());
        }
        return sb.toString();
    }

    class CmdTaskListener implements ITaskListener {
        @Override
        public void taskUpdated(TaskEvent event) {
            if (isShown(event.getTask()) && event.getMessage() != null) {
                DeployPlugin.echo("    " + event.getMessage());
            }
        }

        @Override
        public void taskStarted(TaskEvent event) {
            if (isShown(event.getTask())) {
                DeployPlugin.echo((rollback ? "回滚: " : "开始: ") + getDisplayName(event.getTask()));
            }
        }

        @Override
        public void taskEnded(TaskEvent event) {
            if (isShown(event.getTask())) {
                DeployPlugin.echo("完成: " + getDisplayName(event.getTask()));
            }
        }

        @Override
        public void taskFailed(TaskEvent event) {
            DeployPlugin.echoError("失败: " + getDisplayName(event.getTask()) + ", " + getErrorMessage(event.getException()));
        }

        @Override
        public void taskCanceled(TaskEvent event) {
            if (isShown(event.getTask())) {
                DeployPlugin.echo("取消: " + getDisplayName(event.getTask()));
            }
        }
    }
}
