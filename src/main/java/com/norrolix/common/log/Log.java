package com.norrolix.common.log;

/**
 * 日志接口，由LogFactory取得。
 */
public interface Log {

    boolean isDebugEnabled();

    boolean isTraceEnabled();

    void trace(Object message);

    void trace(Object message, Throwable t);

    void debug(Object message);

    void debug(Object message, Throwable t);

    void info(Object message);

    void info(Object message, Throwable t);

    void warn(Object message);

    void warn(Object message, Throwable t);

    void error(Object message);

    void error(Object message, Throwable t);
}
