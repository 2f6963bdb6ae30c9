package com.norrolix.common.annotation.orm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 字段对应的列。name为空时列名同字段名；aggregateKey非0时为汇总键的序号。
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    String name() default "";

    int aggregateKey() default 0;
}
