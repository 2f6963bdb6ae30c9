package com.norrolix.common.annotation.orm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 采集数据对应的中心库表。aggregate为true时按时间汇总，resType为数据所属资源的类型。
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    String name();

    boolean aggregate() default false;

    TableMetaData.ResType resType() default TableMetaData.ResType.DB;
}
