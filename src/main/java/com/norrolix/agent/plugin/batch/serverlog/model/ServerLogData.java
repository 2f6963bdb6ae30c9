package com.norrolix.agent.plugin.batch.serverlog.model;

import com.norrolix.agent.plugin.batch.model.BaseBatchtData;

/**
 * 导出服务器日志的任务数据。
 */
public class ServerLogData extends BaseBatchtData {

    private static final long serialVersionUID = 8127019443906113925L;

    /**
     * 任务id
     */
    public String id;

    /**
     * 0 服务器日志（dm_*），1 SQL日志（dmsql_*）
     */
    public int type;

    /**
     * 日志目录，SQL日志可为以;分隔的多个目录
     */
    public String path;

    /**
     * 实例名
     */
    public String instanceName;

    /**
     * 开始时间，yyyy-MM-dd HH:mm:ss
     */
    public String beginTime;

    /**
     * 结束时间，yyyy-MM-dd HH:mm:ss
     */
    public String endTime;

    /**
     * 发起方接收日志文件的目录
     */
    public String uploadFilePath;
}
