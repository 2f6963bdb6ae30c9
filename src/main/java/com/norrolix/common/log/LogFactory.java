package com.norrolix.common.log;

/**
 * 日志工厂：每个Log交给commons-logging的同名日志输出。
 */
public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        return new CommonsLog(org.apache.commons.logging.LogFactory.getLog(clazz));
    }

    private static class CommonsLog implements Log {
        private final org.apache.commons.logging.Log log;

        CommonsLog(org.apache.commons.logging.Log log) {
            this.log = log;
        }

        public boolean isDebugEnabled() { return log.isDebugEnabled(); }

        public boolean isTraceEnabled() { return log.isTraceEnabled(); }

        public void trace(Object message) { log.trace(message); }

        public void trace(Object message, Throwable t) { log.trace(message, t); }

        public void debug(Object message) { log.debug(message); }

        public void debug(Object message, Throwable t) { log.debug(message, t); }

        public void info(Object message) { log.info(message); }

        public void info(Object message, Throwable t) { log.info(message, t); }

        public void warn(Object message) { log.warn(message); }

        public void warn(Object message, Throwable t) { log.warn(message, t); }

        public void error(Object message) { log.error(message); }

        public void error(Object message, Throwable t) { log.error(message, t); }
    }
}
