/*
 * A BP-type DPC endpoint: the constructor sets both the endpoint type and the DPC mode to BP.
 * getDpcModeStr reports BS when the metadata's isBpAsBs flag is set, and getDisplayName builds a
 * label from the instance name, raft name, type and address.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;

public class DeployBP extends DeployDpcEp {
	
	private static final long serialVersionUID = -1034889657806065494L;
	private DeployDpcDomain deployBpDomain;
	
	public DeployBP(){
		this.epType = BaseDeployEp.EpType.BP;
		this.dpcMode = DpcMode.BP;
	}
	@Override
	public String getDpcModeStr(){
		// Expects metaData to be a DeployDpcMetaData. Because DeployDpcEp.getProcessParams calls
		// this method, the dpc_mode launch parameter follows this flag rather than the dpcMode
		// field.
		return ((DeployDpcMetaData)this.metaData).isBpAsBs()?DpcMode.BS.name():DpcMode.BP.name();
	}
	@Override
	public boolean supportShadow(){
		return true;
	}
	
	public DeployDpcDomain getDeployBpDomain() {
		return deployBpDomain;
	}
	public void setDeployBpDomain(DeployDpcDomain deployBpDomain) {
		this.deployBpDomain = deployBpDomain;
	}
	@Override
	public String getDisplayName(boolean withHostEpName,boolean withType,boolean withIpPort,boolean withInstName){
		String name="";
		if(withInstName){
			name=this.getInstName();
			if(name==null){
				name="";
			}
		}
		if(withHostEpName&&this.getDeployRaft()!=null&&this.getDeployRaft().getName()!=null&&this.getDeployRaft().getName().length()>0){
			name+="("+this.getDeployRaft().getName()+")";
		}
		if(withType&&this.getEpTypeStr()!=null&&this.getEpTypeStr().length()>0){
			name="["+this.getEpTypeStr()+"]"+name;
		}
		if(withIpPort){
			name+="("+this.getDeployMainframe().getOuterIp()+":"+this.getInstPort()+")";
		}
		return name;
	}
}
