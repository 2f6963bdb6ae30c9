/*
 * Process gather configuration. Both lists start as null, not empty, so readers must check for
 * null.
 */
package com.norrolix.agent.plugin.gather.model;

import java.io.Serializable;
import java.util.List;

/**
 * 进程采集配置
 */
public class ProcessGatherConfig implements Serializable {

    public List<GatherProcess> processList = null;

    public List<GatherProcessGroup> groupList = null;
}
