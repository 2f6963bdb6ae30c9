/*
 * Backs up a DSC database through the RMAN-based backup task it extends, changing only the name
 * that the parent obtains from getBakDbName.
 */
package com.norrolix.agent.plugin.deploy.task.dw;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.task.DeployBackupDbByRmanTask;

public class DeployBackupRacByRmanTask extends DeployBackupDbByRmanTask{

    private String racName;

    public DeployBackupRacByRmanTask(DeployEp deployEp, String backupDbIniPath, String dcrIniPath, String destBakFileZipPath, DeployMetaData metaData, String racName, boolean needGetBakInfo) {
        super(deployEp, backupDbIniPath, dcrIniPath, destBakFileZipPath, metaData, needGetBakInfo);
        this.racName = racName;
    }

    @Override
    protected String getBakDbName() {
        // For example, a racName of rac1 yields 数据共享(rac1).
        return "数据共享("+racName+")";
    }
}
