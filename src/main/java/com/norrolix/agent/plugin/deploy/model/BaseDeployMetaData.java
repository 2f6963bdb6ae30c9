/*
 * Holds the identifiers shared by deployment tasks (deploy, execute, cluster and user ids, plus an
 * HTTP URL) and picks the concrete metadata subclass for a request. The string factory chooses by
 * operation name. For deploy or redeploy it hands the parsed ClusterType to the type factory,
 * which chooses by category and type value.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyMetaData;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyMetaData;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGrpMonMetaData;
import com.norrolix.agent.plugin.deploy.model.ss.StartStopMetaData;
import com.norrolix.agent.plugin.deploy.model.undeploy.UndeployMetaData;
import com.norrolix.common.cutil.CIDGenerator;

public class BaseDeployMetaData extends BaseModel {

	private static final long serialVersionUID = -4139457067119341317L;
	
	private String httpUrl;
	
	private long deployId, executeId, clusterId, deployUserId;

	public BaseDeployMetaData() {
	}
	public BaseDeployMetaData(long id){
		this.deployId = id;
	}
	
	public static AbstractDeployMetaData createDeployMetaData(ClusterType cType, boolean redeploy){
		long deployId = CIDGenerator.getId();
		int simpleType = cType.getType();
		// Without a category, the exact type value selects the subclass; TYPE_DB and any unlisted
		// value reach the plain DeployMetaData at the end.
		if(cType.getCategory()==null) {
			if(simpleType == ClusterType.TYPE_DPC){
				return new DeployDpcMetaData(deployId, cType, redeploy);
			} else if(simpleType == ClusterType.TYPE_MCOPY) {
				return new DeployMcopyMetaData(deployId, cType, redeploy);
			} else if(simpleType == ClusterType.TYPE_MPP) {
				return new DeployMetaData(deployId, cType, redeploy);
			} else if(simpleType == ClusterType.TYPE_DSC){
				return new DeployDscMetaData(deployId, cType, redeploy);
			} else if(simpleType == ClusterType.TYPE_GRPMON) {
				return new DeployDmGrpMonMetaData(deployId, cType, redeploy);
			}
		} else if(cType.getCategory().equals(DeployTypeCategory.DW_4_0)) {
			DeployMetaData metaData = new DeployMetaData(deployId, cType, redeploy);
			return metaData;
		}
		return new DeployMetaData(deployId, cType, redeploy);
	}
	
	/**
	 * 
	 * @param deployTypeString  [undeploy] [startstop] [inimodify] [redeploy]，其他值按部署处理
	 * @param clusterTypeString 集群类型，由ClusterType.parseFromString解析
	 */
	public static BaseDeployMetaData createDeployMetaData(String deployTypeString, String clusterTypeString){
		long deployId = CIDGenerator.getId();
		// Operation names match ignoring case, and these three return before the cluster type is
		// read, so clusterTypeString may then be anything.
		if("undeploy".equalsIgnoreCase(deployTypeString)){
			return new UndeployMetaData(deployId);
		}
		if("startstop".equalsIgnoreCase(deployTypeString)){
			return new StartStopMetaData(deployId);
		}
		if("inimodify".equalsIgnoreCase(deployTypeString)){
			return new IniModifyMetaData(deployId);
		}
		
		// Any other value, null included, is a deploy; only "redeploy" sets the flag.
		boolean redeploy = "redeploy".equalsIgnoreCase(deployTypeString);
		// Throws RuntimeException for an unsupported type string, e.g. "DW_MPP", because
		// parseFromString is case-sensitive.
		ClusterType cType = ClusterType.parseFromString(clusterTypeString);
		return BaseDeployMetaData.createDeployMetaData(cType, redeploy);
	}
	
	public long getDeployId(){
		return deployId;
	}
	public void setDeployId(long id){
		this.deployId = id;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}
	
	public long getExecuteId() {
		return executeId;
	}

	@XmlSet(value="executeId")
	public void setExecuteId(long executeId) {
		this.executeId = executeId;
	}
	
	public long getClusterId() {
		return clusterId;
	}

	@XmlSet(value="clusterId")
	public void setClusterId(long clusterId) {
		this.clusterId = clusterId;
	}
	
	public long getDeployUserId() {
		return deployUserId;
	}
	public void setDeployUserId(long deployUserId) {
		this.deployUserId = deployUserId;
	}

}
