/*
 * Base for runnable tasks that report how they finished to registered listeners. run calls the
 * subclass hook execute, then sends a success event to each listener or, if anything threw, a
 * failure event that carries the Throwable. The done flag and the stored Throwable are shared
 * state, and reset clears them before the object is run again.
 */
package com.norrolix.common.event;

import java.util.ArrayList;

/**
 * AbstractNotifiable抽象实现Notifiable接口 <br>
 * 并为执行线程的实现提供一些公共属性
 * 
 */
public abstract class AbstractNotifiable implements Notifiable {
    /**
     * 执行线程的异常
     */
    protected Throwable throwable = null;

    protected boolean isDone = false;

    protected ArrayList<NotifierListener> listeners = new ArrayList<NotifierListener>();

    /**
     * 注册事件监听器
     * 
     * @param listener
     *            事件监听器
     */
    public void addNotifierListener(NotifierListener listener) {
        listeners.add(listener);
    }

    /**
     * 删除事件监听器
     * 
     * @param listener
     *            事件监听器
     */
    public void removeNotifierListener(NotifierListener listener) {
        listeners.remove(listener);
    }

    /**
     * 多次使用一个线程，需要初始化
     */
    public void reset() {
        isDone = false;
        throwable = null;
    }

    /**
     * 是否完成
     * 
     * @return ture 完成，否则false
     */
    public boolean isDone() {
        return isDone;
    }

    /**
     * 获取执行线程的异常
     * 
     * @return 执行线程的异常
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * 子类可以重载此方法完成特定行为
     * 
     * @throws Throwable
     *             异常
     */
    protected void execute() throws Throwable {

    }

    /**
     * 执行线程
     */
    public void run() {

        // Clearing first means a Throwable from an earlier run cannot trigger failure events for
        // this run.
        throwable = null;
        try {
            execute();

            // 通知所有的监听器，其执行成功。
            for (NotifierListener notifierListener : listeners)
                notifierListener.notifiySuccess(new NotifierEvent());
        } catch (Throwable t) {
            // An exception thrown by a listener's notifiySuccess also lands here, so every
            // listener then gets a failure event, even ones that already got success.
            throwable = t;
        } finally {
            if (throwable != null)
                for (NotifierListener notifierListener : listeners)
                    notifierListener.notifiyFail(new NotifierEvent(null,
                                    throwable));
            // Set only after the listeners have been called, so a caller polling isDone sees true
            // once notification is over.
            isDone = true;
        }
    }

    /**
     * 通知所有的监听器，其执行失败。
     * 
     * @param throwable
     *            异常
     */
    public void fail(Throwable throwable) {
        this.throwable = throwable;
        for (NotifierListener notifierListener : listeners)
            notifierListener.notifiyFail(new NotifierEvent(null, throwable));
        isDone = true;
    }

    /**
     * 发出事件取消事件
     */
    public void cancel() {
        // Only flags completion: no listener is notified and a running execute is not stopped.
        isDone = true;
    }

}
