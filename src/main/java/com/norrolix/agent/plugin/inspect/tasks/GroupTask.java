/*
 * A placeholder task used only to group other tasks. It is marked not to run, reports itself as
 * async, does nothing in doRun, and prints as its name followed by its class name.
 */
package com.norrolix.agent.plugin.inspect.tasks;

public class GroupTask extends InspectTask {

    /**
     * 仅用于分组
     *
     * @param taskName 任务名称
     */
    public GroupTask(String taskName) {
        setTaskName(taskName);
        setNeedRun(false);
    }

    public boolean isAsync() {
        return true;
    }

    protected void doRun() throws Throwable {

    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(getTaskName())).append(" ").append(this.getClass().getSimpleName()).toString();
    }
}
