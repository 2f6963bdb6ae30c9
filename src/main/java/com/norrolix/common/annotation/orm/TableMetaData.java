package com.norrolix.common.annotation.orm;

/**
 * 表的元数据。
 */
public class TableMetaData {

    /**
     * 数据所属资源的类型：数据库、组、主机、进程。
     */
    public enum ResType {
        DB, GROUP, MF, PROCESS
    }
}
