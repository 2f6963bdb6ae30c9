package com.norrolix.common.util.task;

import com.norrolix.common.util.RunStatus;

/**
 * 可依赖其他任务的任务。tasks 中的任务都成功后才会执行；doRun 正常返回且未自行设置状态时视为成功。
 */
public abstract class Task {

    /**
     * 依赖的任务
     */
    public Task[] tasks;

    public volatile RunStatus status = RunStatus.WAIT;

    public Task() {
        this(new Task[0]);
    }

    public Task(Task[] tasks) {
        this.tasks = tasks;
    }

    /**
     * Runs the task: beforeRun, doRun, afterRun. An exception goes to exception(e).
     */
    public void run() {
        status = RunStatus.RUN;
        try {
            beforeRun();
            doRun();
            afterRun();
            if (status == RunStatus.RUN) {
                status = RunStatus.SUCC;
            }
        } catch (Exception e) {
            exception(e);
        }
    }

    protected void beforeRun() throws Exception {
    }

    protected abstract void doRun() throws Exception;

    protected void afterRun() throws Exception {
    }

    public Task exception(Exception e) {
        status = RunStatus.FAIL;
        return this;
    }

    /**
     * 进度信息，默认丢弃，子类输出到各自的回显接口。
     */
    public Task progress(TaskProgress progress) {
        return this;
    }

    public Task cancel() {
        status = RunStatus.CANCEL;
        return this;
    }
}
