package com.norrolix.agent.plugin.service.model;

import com.norrolix.common.util.system.CpuData;
import com.norrolix.common.util.system.DiskData;
import com.norrolix.common.util.system.MachineData;
import com.norrolix.common.util.system.MemData;
import com.norrolix.common.util.system.NetData;

import java.io.Serializable;

/**
 * 数据大盘的主机信息。
 */
public class DashboardDataMainframe implements Serializable {

    private static final long serialVersionUID = 3907409712361512187L;

    public MachineData machineData;

    public CpuData cpuData;

    public MemData memData;

    public NetData netData;

    public DiskData diskData;
}
