/*
 * Abstract base for gathered samples. It adds to the time-series fields a resource type code,
 * which each subclass reports through getResType.
 */
package com.norrolix.agent.plugin.gather.model;

import java.io.Serializable;

public abstract class BaseGatherData extends TimeSeriesData implements Serializable {
    private static final long serialVersionUID = 6588647826527515776L;
    //资源类型常量
    public static final String RES_TYPE_MF = "MF";//主机
    public static final String RES_TYPE_DB = "DB";//数据库
    public static final String RES_TYPE_PROCESS = "Process";//进程

    //资源类型
    public abstract String getResType();
}
