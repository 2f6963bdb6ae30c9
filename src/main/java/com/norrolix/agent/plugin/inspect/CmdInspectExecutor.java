package com.norrolix.agent.plugin.inspect;

import com.norrolix.common.task.ITask;
import com.norrolix.common.task.ITaskListener;
import com.norrolix.common.task.TaskEvent;
import com.norrolix.common.task.TaskExecutor;
import com.norrolix.common.util.console.ConsoleUtil;

import java.util.List;

/**
 * 在控制台执行巡检程序并输出进度
 */
public class CmdInspectExecutor extends TaskExecutor {

    public CmdInspectExecutor() {
        addTaskListener(new CmdTaskListener());
    }

    @Override
    protected void beforeTasksStarted(List<ITask> taskList) {
        super.beforeTasksStarted(taskList);
        System.out.println("Inspect started, " + taskList.size() + " tasks.");
    }

    @Override
    protected void afterTasksFinished(boolean successful) {
        super.afterTasksFinished(successful);
        String summary = new StringBuilder(" finished: ").append(finishedCount).append(", failed: ").append(failedCount)
                .append(", canceled: ").append(canceledCount).append(", time: ")
                .append(InspectConverter.getTimeStr(getTotalTime())).toString();
        if (successful) {
            System.out.println("Inspect finished." + summary);
        } else {
            ConsoleUtil.printlnRed("Errors in generating inspect report!" + summary);
        }
    }

    class CmdTaskListener implements ITaskListener {
        @Override
        public void taskUpdated(TaskEvent event) {
            if (event.getMessage() != null) {
                System.out.println("    " + event.getMessage());
            }
        }

        @Override
        public void taskStarted(TaskEvent event) {
            System.out.println("Task (" + event.getTask() + ") started.");
        }

        @Override
        public void taskFailed(TaskEvent event) {
            ConsoleUtil.printlnRed("Task (" + event.getTask() + ") failed: " + event.getException());
        }

        @Override
        public void taskEnded(TaskEvent event) {
            ITask task = event.getTask();
            StringBuilder sb = new StringBuilder("Task (").append(task).append(") ended in ")
                    .append(InspectConverter.getTimeStr(task.getEndTime() - task.getStartTime())).append(".");
            // A warning left by the task tells why its section is empty.
            if (task.getData("WARNING") != null) {
                sb.append(" Warning: ").append((Object) task.getData("WARNING"));
            }
            System.out.println(sb);
        }

        @Override
        public void taskCanceled(TaskEvent event) {
            System.out.println("Task (" + event.getTask() + ") canceled: " + event.getMessage());
        }
    }
}
