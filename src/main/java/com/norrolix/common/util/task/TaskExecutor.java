package com.norrolix.common.util.task;

import com.norrolix.common.util.RunStatus;

import java.util.Arrays;

/**
 * 按依赖关系执行任务：每个任务在它依赖的任务都成功后在自己的线程中运行，依赖失败、取消或超时的任务被取消。
 * start 在所有任务结束后返回。
 */
public class TaskExecutor {

    private final Task[] tasks;

    public TaskExecutor(Task[] tasks) {
        this.tasks = tasks;
    }

    public void start() {
        synchronized (this) {
            while (true) {
                boolean running = false;
                for (Task task : tasks) {
                    if (task.status == RunStatus.RUN) {
                        running = true;
                    } else if (task.status == RunStatus.WAIT) {
                        RunStatus dependency = dependencyStatus(task);
                        if (dependency == RunStatus.SUCC) {
                            task.status = RunStatus.RUN;
                            running = true;
                            Thread thread = new Thread(() -> {
                                try {
                                    task.run();
                                } finally {
                                    if (task.status == RunStatus.RUN) {
                                        task.status = RunStatus.FAIL;
                                    }
                                    synchronized (TaskExecutor.this) {
                                        TaskExecutor.this.notifyAll();
                                    }
                                }
                            });
                            thread.setDaemon(true);
                            thread.start();
                        } else if (dependency != RunStatus.WAIT) {
                            task.cancel();
                        }
                    }
                }
                if (!running) {
                    break;
                }
                try {
                    wait(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        // tasks left waiting depend on each other in a cycle
        Arrays.stream(tasks).filter(task -> task.status == RunStatus.WAIT).forEach(Task::cancel);
    }

    /**
     * SUCC when every dependency succeeded, WAIT while one is still waiting or running, otherwise
     * the status of the first dependency that ended without success.
     */
    private static RunStatus dependencyStatus(Task task) {
        RunStatus result = RunStatus.SUCC;
        if (task.tasks == null) {
            return result;
        }
        for (Task dependency : task.tasks) {
            if (dependency == null || dependency == task) {
                continue;
            }
            RunStatus status = dependency.status;
            if (status == RunStatus.WAIT || status == RunStatus.RUN) {
                result = RunStatus.WAIT;
            } else if (status != RunStatus.SUCC) {
                return status;
            }
        }
        return result;
    }
}
