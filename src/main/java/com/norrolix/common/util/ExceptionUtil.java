package com.norrolix.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具。
 */
public class ExceptionUtil {

    /**
     * 异常的完整堆栈文本。
     */
    public static String stackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
