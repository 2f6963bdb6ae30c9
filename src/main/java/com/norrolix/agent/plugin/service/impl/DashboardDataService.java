/*
 * Builds a dashboard snapshot by fetching all system data categories in one call and copying the
 * machine, CPU, memory, network and disk parts into a DashboardDataMainframe.
 */
package com.norrolix.agent.plugin.service.impl;

import com.norrolix.agent.plugin.service.IDashboardDataService;
import com.norrolix.agent.plugin.service.model.DashboardDataMainframe;
import com.norrolix.common.util.system.SystemDatas;

public class DashboardDataService extends BaseService implements IDashboardDataService {

    @Override
    public DashboardDataMainframe getMainframe() throws Exception {
        // A fresh SystemService is made on each call, so no state is kept between snapshots.
        SystemService systemService = new SystemService();
        DashboardDataMainframe mainframe = new DashboardDataMainframe();
        SystemDatas systemDatas = systemService.getSystemDatas(SystemDatas.TYPE_ALL, true);
        mainframe.machineData = systemDatas.getMachineData();
        mainframe.cpuData = systemDatas.getCpuData();
        mainframe.memData = systemDatas.getMemData();
        mainframe.netData = systemDatas.getNetData();
        mainframe.diskData = systemDatas.getDiskData();
        return mainframe;
    }

}
