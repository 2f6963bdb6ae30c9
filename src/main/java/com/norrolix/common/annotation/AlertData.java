package com.norrolix.common.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记采集数据中用于告警判断的字段；PATICAL表示只有部分数据参与。
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AlertData {

    AlertDataStr value() default AlertDataStr.ALL;

    enum AlertDataStr {
        ALL, PATICAL
    }
}
