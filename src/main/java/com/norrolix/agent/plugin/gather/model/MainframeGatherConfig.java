/*
 * Host gather configuration: the single host this agent covers plus its host groups.
 */
package com.norrolix.agent.plugin.gather.model;

import java.io.Serializable;
import java.util.List;

/**
 * 主机采集配置
 */
public class MainframeGatherConfig implements Serializable {

    public GatherMainframe mf;

    public List<GatherMainframeGroup> groupList;
}
