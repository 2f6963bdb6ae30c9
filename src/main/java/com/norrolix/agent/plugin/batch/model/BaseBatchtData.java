package com.norrolix.agent.plugin.batch.model;

import java.io.Serializable;

/**
 * 批量任务数据的公共部分：回显地址、批次执行id和远端的工作目录。
 */
public class BaseBatchtData implements Serializable {

    private static final long serialVersionUID = -2043157768127418905L;

    /**
     * 发起方echo服务地址，rpc://host:port
     */
    public String echoUrl;

    /**
     * 批次执行id
     */
    public String batchExecuteId;

    /**
     * 远端存放导出文件的目录
     */
    public String sourceFileDirectory;
}
