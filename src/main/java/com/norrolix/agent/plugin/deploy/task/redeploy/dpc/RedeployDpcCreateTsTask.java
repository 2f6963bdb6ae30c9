/*
 * Reuses DeployDpcCreateTsTask's tablespace creation unchanged, overriding only getSpUrls so that
 * the SP connection URLs come from the metadata's getSpUrlList.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.task.dpc.DeployDpcCreateTsTask;

import java.util.List;

public class RedeployDpcCreateTsTask extends DeployDpcCreateTsTask {

	public RedeployDpcCreateTsTask(DeployDpcMetaData metaData) {
		super(metaData);
	}
	
	@Override
	protected List<DeployDbUrl> getSpUrls() {
		return metaData.getSpUrlList();
	}
}
