package com.norrolix.agent.plugin.deploy;

import com.norrolix.agent.plugin.deploy.model.BaseDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployExecutorResult;
import com.norrolix.agent.plugin.deploy.model.DeployShowableTask;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.agent.plugin.deploy.task.modify.IIniModifyTask;
import com.norrolix.agent.plugin.deploy.task.ss.IStartStopTask;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.task.ITask;
import com.norrolix.common.task.ITaskListener;
import com.norrolix.common.task.TaskEvent;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.HttpUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 由管理端(-dem)启动的部署执行器：在控制台输出进度的同时，把任务列表、任务状态和执行结果发往管理端(httpUrl)。
 */
public class DbtoolDeployExecutor extends CmdDeployExecutor {
    private static final String SHOWABLE_TASK = "SHOWABLE_TASK";

    private String httpUrl;
    private long deployId;
    private long executeId;
    /** 是否为回滚部署(-r) */
    private boolean rollbackDeploy;

    /**
     * 只用于把部署前的错误报告给管理端
     */
    public DbtoolDeployExecutor(String httpUrl, long deployId, long executeId) {
        super(1);
        this.httpUrl = httpUrl;
        this.deployId = deployId;
        this.executeId = executeId;
        addTaskListener(new DbtoolTaskListener());
    }

    public DbtoolDeployExecutor(int concurrency, BaseDeployMetaData metaData, boolean rollback) {
        super(concurrency);
        this.httpUrl = metaData.getHttpUrl();
        this.deployId = metaData.getDeployId();
        this.executeId = metaData.getExecuteId();
        this.rollbackDeploy = rollback;
        addTaskListener(new DbtoolTaskListener());
    }

    /**
     * 重试：只执行序号(从0起，即任务在列表中的位置)在retryArray中的任务和每次重试都要执行的任务，其余任务休眠
     */
    public void retryRun(List<ITask> tasks, int[] retryArray) {
        for (int i = 0; i < tasks.size(); i++) {
            BaseDeployTask task = (BaseDeployTask) tasks.get(i);
            if (!task.isNeedRun()) {
                continue;
            }
            boolean run = task.isRunOnRetry();
            for (int index : retryArray) {
                run |= index == i;
            }
            task.setNeedRun(run);
            task.setDormant(!run);
        }
        execute(tasks);
    }

    @Override
    protected String getCancelMsg(ITask task) {
        if (task == null) {
            return "用户取消";
        }
        return new StringBuilder("由于").append(task.getTaskName()).append("执行失败, 所以该任务被自动取消.").toString();
    }

    @Override
    protected void beforeTasksStarted(List<ITask> taskList) {
        super.beforeTasksStarted(taskList);
        sendExecuteMessage(false, false, true);
        List<DeployShowableTask> showableTasks = new ArrayList<>(taskList.size());
        for (int i = 0; i < taskList.size(); i++) {
            ITask task = taskList.get(i);
            // The id is the task's position, which is also the index a retry names.
            DeployShowableTask showableTask = DeployUtil.toDeployShowableTask((BaseDeployTask) task, deployId, executeId,
                    String.valueOf(i), getExtra(task));
            task.setData(SHOWABLE_TASK, showableTask);
            showableTasks.add(showableTask);
        }
        sendData(showableTasks, Msg.TYPE_DEPLOY_ADD_TASKS);
    }

    @Override
    protected void afterTasksFinished(boolean successful) {
        sendExecuteMessage(true, successful, false);
        super.afterTasksFinished(successful);
    }

    private DeployShowableTask.Extra getExtra(ITask task) {
        DeployShowableTask.Extra extra = null;
        if (task instanceof IStartStopTask) {
            extra = new DeployShowableTask.Extra();
            extra.dbId = ((IStartStopTask) task).getEp().getDbId();
            extra.instName = ((IStartStopTask) task).getEp().getInstName();
        } else if (task instanceof IIniModifyTask) {
            IIniModifyTask modifyTask = (IIniModifyTask) task;
            extra = new DeployShowableTask.Extra();
            extra.dbId = modifyTask.getIni().getEp().getDbId();
            extra.instName = modifyTask.getIni().getEp().getInstName();
            extra.iniType = modifyTask.getIni().getType();
            extra.online = modifyTask.isOnline();
        }
        return extra;
    }

    /**
     * Delivery errors are logged and never stop the tasks.
     */
    protected boolean sendData(Object data, int type) {
        try {
            RespMsg respMsg = HttpUtil.request(httpUrl, new ReqMsg(type, data), RespMsg.class);
            return respMsg != null && respMsg.succ;
        } catch (Exception e) {
            log.error("send message(" + type + ") error:", e);
            return false;
        }
    }

    protected void sendTaskMessage(TaskEvent event) {
        ITask task = event.getTask();
        DeployShowableTask showableTask = task.getData(SHOWABLE_TASK);
        if (showableTask == null) {
            return;
        }
        showableTask.setTaskStatus(task.getTaskStatus());
        showableTask.setNeedRun(((BaseDeployTask) task).isNeedRun());
        showableTask.setExecutorMsg(event.getMessage());
        showableTask.setTimeStr(DeployUtil.getTimeStr(Math.max(0, task.getEndTime() - task.getStartTime())));
        Throwable e = event.getException();
        if (e != null) {
            String msg = getErrorMessage(e);
            // Long messages are cut to 200 characters.
            if (msg.length() > 200) {
                msg = msg.substring(0, 197) + "...";
            }
            showableTask.setExecutorMsg(msg);
            showableTask.setException(e);
        }
        sendData(showableTask, Msg.TYPE_DEPLOY_TASK_UPDATE);
    }

    protected void sendExecuteMessage(boolean isFinished, boolean successful, boolean isStart) {
        DeployExecutorResult result = new DeployExecutorResult();
        result.setDeployId(deployId);
        result.setExecuteId(executeId);
        result.setTaskCount(taskCount);
        result.setFinishedCount(finishedCount);
        result.setFailedCount(failedCount);
        result.setCanceledCount(canceledCount);
        result.setStart(isStart);
        result.setFinished(isFinished);
        result.setSuccessful(successful);
        result.setRollback(rollbackDeploy || rollback);
        result.setStartTime(DateUtil.getDateTime(new Date(getStartTime())));
        result.setEndTime(DateUtil.getDateTime(new Date(getEndTime())));
        result.setTotalTime(getTotalTime());
        // Only a failed start message cancels the run.
        if (!sendData(result, Msg.TYPE_DEPLOY_EXECUTE_UPDATE) && isStart) {
            cancel(null, "send start message to " + httpUrl + " failed");
        }
    }

    class DbtoolTaskListener implements ITaskListener {
        @Override
        public void taskUpdated(TaskEvent event) {
            sendTaskMessage(event);
        }

        @Override
        public void taskStarted(TaskEvent event) {
            sendTaskMessage(event);
            sendExecuteMessage(false, false, false);
        }

        @Override
        public void taskFailed(TaskEvent event) {
            sendTaskMessage(event);
            sendExecuteMessage(false, false, false);
        }

        @Override
        public void taskEnded(TaskEvent event) {
            sendTaskMessage(event);
            sendExecuteMessage(false, false, false);
        }

        @Override
        public void taskCanceled(TaskEvent event) {
            sendTaskMessage(event);
            sendExecuteMessage(false, false, false);
        }
    }
}
