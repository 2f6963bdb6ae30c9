/*
 * Base for DPC endpoints, built on the raft endpoint model. It adds a DPC mode, an AP port, an
 * inner IP and a priority, and feeds them into process launch, port listing and connection
 * targets. getProcessParams adds the mode string from the overridable getDpcModeStr, and
 * getDestIp/getDestPort point at the inner IP and AP port rather than the instance port. Like
 * domains, each endpoint carries a pending DomainOperation, a source copy for change detection,
 * and a link to its owning domain that DeployDpcDomain.setEps sets.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;

import java.util.HashMap;
import java.util.Map;

public class DeployDpcEp extends DeployRaftEp implements IDeployDomainOperation<DeployDpcEp>{
	
	/**
	 * getDpcMode returns these numeric codes. NULL(0) is the default until a subclass constructor
	 * picks a mode.
	 */
	public enum DpcMode{
		NULL(0),
		MP(1),
		BP(2),
		SP(3),
		BS(4);
		private int value;
		DpcMode(int value){
			this.value=value;
		}
		public int getValue(){
			return value;
		}
	}
	
	private static final long serialVersionUID = 3661186694551017961L;
	protected DpcMode dpcMode=DpcMode.NULL;
	private int apPortNum;
	private String innerIp;
	private int weightInRaft;
	private DomainOperation operation = DomainOperation.NULL;
	private int priority;
    private DeployDpcEp sourceEp;
    private DeployDpcDomain domain;
    
	public DeployDpcEp(){
		// Every DPC endpoint starts with database name NORROLIX, and subclasses inherit this.
		this.getDeployDbInitParam().setDbName("NORROLIX");
	}
	@Override
	public DeployDpcMetaData getMetaData(){
		// Assumes metaData holds a DeployDpcMetaData; any other type makes the cast throw
		// ClassCastException.
		return (DeployDpcMetaData)this.metaData;
	}
	public int getDpcMode(){
		return dpcMode.getValue();
	}
	public String getDpcModeStr(){
		return dpcMode.name();
	}
	public boolean supportShadow(){
		return false;
	}
	public int getApPortNum() {
		return apPortNum;
	}
	@XmlSet("apPort")
	public void setApPortNum(int apPortNum) {
		this.apPortNum = apPortNum;
	}
	@Override
	public String getInnerIp() {
		return innerIp;
	}
	/**
	 * The XML key xmalHost fills innerIp, which getDestIp also returns as the destination IP.
	 */
	@XmlSet("xmalHost")
	public void setInnerIp(String innerIp) {
		this.innerIp = innerIp;
	}
	public int getWeightInRaft() {
		return weightInRaft;
	}
	public void setWeightInRaft(int weightInRaft) {
		this.weightInRaft = weightInRaft;
	}
    @Override
    public DomainOperation getOperation() {
        return this.operation;
    }
    @Override
    public void setOperation(DomainOperation operation) {
        this.operation = operation;
    }
    public int getPriority() {
        return this.priority;
    }
	@XmlSet("priority")
    public void setPriority(int priority) {
        this.priority = priority;
    }
    @Override
    public DeployDpcEp getSource() {
        return this.sourceEp;
    }
    @Override
    public void setSource(DeployDpcEp sourceObj) {
        this.sourceEp = sourceObj;
    }
    @Override
    public boolean isOperated() {
        if (!isOperation(DomainOperation.NULL)) {
            return true;
        }
        // Priority is the only field compared, so other differences from sourceEp do not count as
        // operated.
        if ((this.sourceEp == null) || (getPriority() == this.sourceEp.getPriority())) {
            return false;
        }
        return true;
    }
    public DeployDpcDomain getDomain() {
        return this.domain;
    }
    public void setDomain(DeployDpcDomain domain) {
        this.domain = domain;
    }
    @Override
    public ProcessParams getProcessParams(){
    	ProcessParams processParams = super.getProcessParams();
    	// Uses getDpcModeStr, so a BP whose metadata has isBpAsBs set launches with dpc_mode BS.
    	processParams.getParamList().add(new ProcessParam("dpc_mode", this.getDpcModeStr(), 1));
		// re-append -noconsole so it ends up last in the parameter list
		processParams.removeProcessParam("-noconsole");
		processParams.getParamList().add(new ProcessParam("-noconsole","", 2)); 
		return processParams;
    }
    @Override
	public Map<String,Integer> getPorts(){
		Map<String,Integer> portMap = new HashMap<String,Integer>();
		// A new map is built on each call, keyed by instance name plus parameter name. Instance
		// mp1 yields mp1-PORT_NUM and mp1-AP_PORT_NUM, and subclasses add entries to it.
		portMap.put(getInstName()+"-"+INI.IniParam.PORT_NUM.name(), getInstPort());
		portMap.put(getInstName()+"-"+INI.IniParam.AP_PORT_NUM.name(), getApPortNum());
		return portMap;
	}
	
	@Override
	public String getDestIp(){
		return this.innerIp;
	}
	@Override
	public int getDestPort(){
		return this.apPortNum;
	}
	
	public String getMpIniPath(){
		// Joins the data file path and the MP ini file name with the mainframe's separator, so
		// deployMainframe must be set before this is called.
		return this.getDataFilePath()+this.deployMainframe.getFileSeparator()+INI.IniType.MP.getIniName();
	}
	@Override
	public DeployDpcEp getOperateSourceEp(){
		return (DeployDpcEp)this.operateSourceEp;
	}
}
