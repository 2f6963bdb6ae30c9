/*
 * Builds the ini configuration task for plain, group and CSS monitors by passing the superclass
 * the monitor endpoint, its ini and its ini path. The constructors that take rawContent pass the
 * ini's name and that template text in place of the ini object.
 */
package com.norrolix.agent.plugin.deploy.task.mon;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGroupMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.task.DeploySubIniConifgTask;

/**
 * 监视器配置文件任务
 */
public class DeployDmMonitorIniConfigTask extends DeploySubIniConifgTask {

    /**
     * @param groupMonitor  组监视器
     */
    public DeployDmMonitorIniConfigTask(DeployDmGroupMonitor groupMonitor) {
        super(groupMonitor, groupMonitor.getIni(), groupMonitor.getIniPath());
    }

    /**
     * @param monitor   监视器
     */
    public DeployDmMonitorIniConfigTask(DeployDmMonitor monitor) {
        super(monitor, monitor.getIni(), monitor.getIniPath());
    }

    /**
     * @param monitor       监视器
     * @param rawContent    模板内容
     */
    public DeployDmMonitorIniConfigTask(DeployDmMonitor monitor,String rawContent) {
        // Only the ini name is taken here; the content comes from rawContent rather than from the
        // ini object.
        super(monitor, monitor.getIni().getIniName(), monitor.getIniPath(), rawContent);
    }

    /**
     * @param cssm  Css监视器
     */
    public DeployDmMonitorIniConfigTask(DeployDmCssMonitor cssm) {
        super(cssm, cssm.getIni(), cssm.getIniPath());
    }

    /**
     * @param cssm          Css监视器
     * @param rawContent    模板内容
     */
    public DeployDmMonitorIniConfigTask(DeployDmCssMonitor cssm, String rawContent) {
        super(cssm, cssm.getIni().getIniName(), cssm.getIniPath(), rawContent);
    }
}
