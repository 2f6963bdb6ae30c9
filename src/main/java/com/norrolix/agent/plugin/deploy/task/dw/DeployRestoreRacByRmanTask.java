/*
 * Restores a DSC cluster from an RMAN backup through a single node: either the first added node of
 * a virtual endpoint or a node given directly. restoreDb passes the parent's restore the node's
 * host, paths and DCR ini path, with shadow set to false. The node's own path serves as the
 * temporary backup directory.
 */
package com.norrolix.agent.plugin.deploy.task.dw;

import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.task.DeployRestoreDbByRmanTask;

public class DeployRestoreRacByRmanTask extends DeployRestoreDbByRmanTask{

    public DeployRestoreRacByRmanTask(DeployDscVirtualEp destEp, String srcBakFileZipPath) {
        // Empty node lists throw here. Both constructors hand the parent a DeployDscEp, which the
        // casts below rely on.
        super((DeployDmServer) destEp.getAddDmServerList().get(0), srcBakFileZipPath);
    }

    public DeployRestoreRacByRmanTask(DeployDscEp destEp, String srcBakFileZipPath) {
        // A cluster restore carried out through the given node, as in a rebuild.
        super(destEp, srcBakFileZipPath);
    }

    @Override
    protected String getRestoreDbName() {
        // The name shown is the virtual cluster's instance name, not the node's.
        return "数据共享("+((DeployDscEp)deployEp).getVirtualEp().getInstName()+")";
    }

    @Override
    protected void restoreDb() throws Throwable {
        String ip = mainframe.getOuterIp();
        int rmiport = mainframe.getRmiPort();
        String binPath = deployEp.getBinPath();
        String dmIniPath = deployEp.getIniPath();
        // destTempBakFilePath is a field inherited from the parent, located under the directory
        // that getTempBakPath returns.
        String bakFilePath = destTempBakFilePath;
        String dmdcrIniPath = ((DeployDscEp)deployEp).getDmDcrIniPath();
        boolean shadow = false;
        super.restoreDb(ip, rmiport, binPath, dmIniPath, bakFilePath, dmdcrIniPath, shadow);
    }

    @Override
    protected String getTempBakPath() {
        return ((DeployDscEp)deployEp).getPath();
    }
}
