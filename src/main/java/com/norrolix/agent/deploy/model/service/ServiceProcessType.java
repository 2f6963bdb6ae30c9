/*
 * Integer codes for the kinds of process handled, with 0 for an ordinary process. The values are
 * spaced apart and follow no order among the kinds, so only equality tests on them carry meaning.
 */
package com.norrolix.agent.deploy.model.service;

import com.norrolix.agent.deploy.model.BaseModel;

public class ServiceProcessType extends BaseModel {
    /**
     * 普通进程
     */
    public static final int COMMON = 0;
    /**
     * dmserver进程
     */
    public static final int DM_SERVER = 50;
    /**
     * dmwatcher进程
     */
    public static final int DM_WATCHER = 80;
    /**
     * dmasmsvr进程
     */
    public static final int DM_ASMSVR = 40;
    /**
     * dmcss进程
     */
    public static final int DM_CSS = 60;
    /**
     * dmcssm进程
     */
    public static final int DM_CSSM = 30;
    /**
     * dmmonitor进程
     */
    public static final int DM_MONITOR = 100;
}
