/*
 * Builds the initialization command for a DPC node. It keeps the parent's arguments and appends
 * the node's AP_PORT_NUM and DPC_MODE values, plus a tenancy flag for tenant deployments.
 */
package com.norrolix.agent.plugin.deploy.task.dpc;

import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.task.DeployRemoteInitDbTask;
import com.norrolix.common.util.MiscUtil;

import java.util.List;

/**
 *DPC节点初始化
 *
 */
public class DeployDpcEpInitTask extends DeployRemoteInitDbTask {

	public DeployDpcEpInitTask(DeployDpcEp dmEp) {
		super(dmEp);
		
	}

	@Override
	protected List<String> buildCommandList(String dminitPath, String dataPath) {
		List<String> commandList = super.buildCommandList(dminitPath, dataPath);
		commandList.add(new StringBuilder("AP_PORT_NUM=").append(((DeployDpcEp)deployEp).getApPortNum()).toString());
		commandList.add(new StringBuilder("DPC_MODE=").append(((DeployDpcEp)deployEp).getDpcMode()).toString());
		DeployDpcMetaData dpcMetaData = ((DeployDpcMetaData)deployEp.getMetaData());
		// DPC_TENANCY=TRUE is added only when the metadata lists at least one tenant; otherwise
		// the argument is left out entirely.
		if (MiscUtil.isNotEmpty(dpcMetaData.getTenants())) {
			commandList.add("DPC_TENANCY=TRUE");
		}
		return commandList;
	}

}
