package com.norrolix.common.task;

import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按依赖关系执行任务列表。任务在它依赖的任务都完成后开始，异步任务在最多 concurrency 个线程中并行，
 * 同步任务在执行器线程中逐个执行。一个任务失败后，其余未结束的任务被取消；回滚执行时依赖关系反向。
 */
public class TaskExecutor {

    private static final Log log = LogFactory.getLog(TaskExecutor.class);

    protected int concurrency;

    protected long startTime;

    protected long endTime;

    protected int taskCount;

    protected int finishedCount;

    protected int failedCount;

    protected int canceledCount;

    protected List<ITask> taskList = new ArrayList<ITask>();

    protected boolean rollback;

    private int active;

    private final List<ITaskListener> listeners = new CopyOnWriteArrayList<ITaskListener>();

    public TaskExecutor() {
        this(4);
    }

    public TaskExecutor(int concurrency) {
        this.concurrency = Math.max(1, concurrency);
    }

    public void addTaskListener(ITaskListener listener) {
        listeners.add(listener);
    }

    /**
     * Runs the tasks in a thread of their own and returns at once.
     */
    public void execute(List<ITask> tasks) {
        execute(tasks, true);
    }

    /**
     * @param async true: run in a thread of the executor and return at once; false: return when
     *              every task has ended
     */
    public void execute(List<ITask> tasks, boolean async) {
        start(tasks, false, async);
    }

    /**
     * Runs the tasks with their dependencies reversed: a task starts once every task that depends
     * on it has ended.
     */
    public void rollbackExecute(List<ITask> tasks) {
        start(tasks, true, true);
    }

    private void start(List<ITask> tasks, boolean rollback, boolean async) {
        synchronized (this) {
            this.taskList = new ArrayList<ITask>(tasks);
            this.rollback = rollback;
            this.taskCount = tasks.size();
            this.finishedCount = 0;
            this.failedCount = 0;
            this.canceledCount = 0;
            this.startTime = System.currentTimeMillis();
            this.endTime = 0;
        }
        if (async) {
            new Thread(this::runTasks, getClass().getSimpleName()).start();
        } else {
            runTasks();
        }
    }

    private void runTasks() {
        beforeTasksStarted(taskList);
        ExecutorService pool = Executors.newFixedThreadPool(concurrency, r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        });
        try {
            while (true) {
                ITask next = null;
                synchronized (this) {
                    boolean started = false;
                    for (ITask task : taskList) {
                        if (task.getTaskStatus() != TaskStatus.WAITING || !isReady(task)) {
                            continue;
                        }
                        task.setTaskStatus(TaskStatus.RUNNING);
                        active++;
                        started = true;
                        if (!task.isAsync()) {
                            next = task;
                            break;
                        }
                        pool.execute(() -> runTask(task));
                    }
                    if (!started && active == 0) {
                        break;
                    }
                    if (next == null) {
                        try {
                            wait(1000);
                        } catch (InterruptedException e) {
                            cancel(null, "interrupted");
                        }
                    }
                }
                if (next != null) {
                    runTask(next);
                }
            }
        } finally {
            pool.shutdown();
        }
        // what still waits can never start: it depends on a task that did not finish
        cancel(null, null);
        endTime = System.currentTimeMillis();
        afterTasksFinished(failedCount == 0 && canceledCount == 0);
    }

    /**
     * A task is ready when the tasks it waits for, among those executed here, have finished; a final
     * task also waits until every non-final task has ended.
     */
    protected boolean isReady(ITask task) {
        for (ITask other : taskList) {
            if (task.isFinal() && !other.isFinal() && (other.getTaskStatus() == TaskStatus.WAITING || other.getTaskStatus() == TaskStatus.RUNNING)) {
                return false;
            }
            boolean waitsFor = rollback ? other.getDependentTasks().contains(task) : task.getDependentTasks().contains(other);
            if (waitsFor && other != task && other.getTaskStatus() != TaskStatus.FINISHED) {
                return false;
            }
        }
        return true;
    }

    private void runTask(ITask task) {
        try {
            fire(task, null, null, TaskStatus.RUNNING);
            Throwable failure = null;
            try {
                task.run(this);
            } catch (Throwable e) {
                failure = e;
            }
            TaskStatus status;
            synchronized (this) {
                status = task.getTaskStatus();
                if (status != TaskStatus.CANCELED) {
                    status = failure == null ? TaskStatus.FINISHED : TaskStatus.FAILED;
                    task.setTaskStatus(status);
                    if (failure == null) {
                        finishedCount++;
                    } else {
                        failedCount++;
                    }
                }
            }
            if (status == TaskStatus.FINISHED) {
                task.taskEnded();
                fire(task, null, null, TaskStatus.FINISHED);
            } else if (status == TaskStatus.FAILED) {
                log.error("task (" + task.getTaskName() + ") failed", failure);
                fire(task, null, failure, TaskStatus.FAILED);
                cancel(task, "task (" + task.getTaskName() + ") failed");
            }
        } finally {
            synchronized (this) {
                active--;
                notifyAll();
            }
        }
    }

    /**
     * Cancels every task that has not ended. A running task is marked canceled and is expected to
     * look at its status; its result no longer counts.
     *
     * @param task    the failed task that causes the cancel, null when the cancel comes from outside
     * @param message why, for the log
     */
    public void cancel(ITask task, String message) {
        List<ITask> canceled = new ArrayList<ITask>();
        synchronized (this) {
            for (ITask t : taskList) {
                if (t.getTaskStatus() == TaskStatus.WAITING || t.getTaskStatus() == TaskStatus.RUNNING) {
                    t.setTaskStatus(TaskStatus.CANCELED);
                    canceledCount++;
                    canceled.add(t);
                }
            }
            notifyAll();
        }
        if (message != null) {
            log.info(message);
        }
        for (ITask t : canceled) {
            fire(t, getCancelMsg(task), null, TaskStatus.CANCELED);
        }
    }

    void taskUpdated(ITask task, String message) {
        fire(task, message, null, null);
    }

    private void fire(ITask task, String message, Throwable exception, TaskStatus status) {
        for (ITaskListener listener : listeners) {
            TaskEvent event = new TaskEvent(task, message, exception);
            try {
                if (status == null) {
                    listener.taskUpdated(event);
                } else if (status == TaskStatus.RUNNING) {
                    listener.taskStarted(event);
                } else if (status == TaskStatus.FINISHED) {
                    listener.taskEnded(event);
                } else if (status == TaskStatus.FAILED) {
                    listener.taskFailed(event);
                } else {
                    listener.taskCanceled(event);
                }
            } catch (Throwable t) {
                log.warn("task listener fail", t);
            }
        }
    }

    protected String getCancelMsg(ITask task) {
        return task == null ? "canceled" : "canceled since task (" + task.getTaskName() + ") failed";
    }

    protected void beforeTasksStarted(List<ITask> taskList) {
    }

    protected void afterTasksFinished(boolean successful) {
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The end of the run, or now while it goes on.
     */
    public long getEndTime() {
        return endTime > 0 ? endTime : System.currentTimeMillis();
    }

    public long getTotalTime() {
        return getEndTime() - startTime;
    }
}
