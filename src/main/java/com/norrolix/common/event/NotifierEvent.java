package com.norrolix.common.event;

/**
 * 执行线程发给监听器的事件：执行结果的来源对象与失败时的异常（成功时为null）
 */
public class NotifierEvent {
    private final Object source;
    private final Throwable throwable;

    public NotifierEvent() {
        this(null, null);
    }

    public NotifierEvent(Object source, Throwable throwable) {
        this.source = source;
        this.throwable = throwable;
    }

    public Object getSource() {
        return source;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
