/*
 * Abstract base for process-level gather records that reports the resource type "Process" for
 * every subclass not overriding getResType.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.BaseGatherData;

/**
 * 进程信息数据基类
 */
public abstract class ProcessGatherData extends BaseGatherData {
    private static final long serialVersionUID = -4862909667056680269L;

    @Override
    public String getResType() {
        return "Process";
    }
}
