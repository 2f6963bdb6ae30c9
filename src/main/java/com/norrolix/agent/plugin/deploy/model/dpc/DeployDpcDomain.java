/*
 * Models a domain under a center, with a name, mode, priority and description, a list of database
 * name strings, and the DPC endpoints it contains. setEps sets each endpoint's domain link to this
 * domain, while setDbNames stores its list without touching the entries. A pending DomainOperation
 * and an optional source domain drive isOperated and toString, which compare name, desc, mode and
 * priority but never dbNames or eps.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeployDpcDomain implements Serializable,IDeployDomainOperation<DeployDpcDomain> {

	private static final long serialVersionUID = 2891799023815900951L;
	private DeployDpcCenter center;
	private int id;
	private String name;
	/**
	 * Plain ints set from XML. The class puts no range on them and uses them only for change
	 * detection and display.
	 */
	private int mode;
	private int priority;
	private String desc;
	private List<String> dbNames = new ArrayList<String>();
	private List<DeployDpcEp> eps = new ArrayList<DeployDpcEp>();
	private DomainOperation operation = DomainOperation.NULL;
    private DeployDpcDomain sourceDomain;
    
	public DeployDpcDomain() {
		// Random and possibly negative, with no check against the ids of sibling domains.
		this.id = new Random().nextInt();
	}

	public DeployDpcCenter getCenter() {
		return center;
	}

	public void setCenter(DeployDpcCenter center) {
		this.center = center;
	}

	public List<String> getDbNames() {
		return dbNames;
	}

	public void setDbNames(List<String> dbNames) {
		this.dbNames = dbNames;
	}

	public List<DeployDpcEp> getEps() {
		return eps;
	}

	public void setEps(List<DeployDpcEp> eps) {
		this.eps = eps;
		
		// A null or empty list is stored without iterating. Each endpoint's domain is overwritten,
		// so an endpoint placed in two domains ends up pointing at whichever called setEps last.
		if(CMiscUtil.isNotEmpty(eps)){
			for(DeployDpcEp ep:eps){
				ep.setDomain(this);
			}
		}
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	@XmlSet("name")
	public void setName(String name) {
		this.name = name;
	}

	public int getMode() {
		return mode;
	}
	@XmlSet("mode")
	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getPriority() {
		return priority;
	}
	@XmlSet("priority")
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getDesc() {
		return desc;
	}
	@XmlSet("desc")
	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public DomainOperation getOperation() {
		return operation;
	}

	@Override
	public void setOperation(DomainOperation operation) {
		this.operation = operation;
	}
	
	@Override
	public boolean isOperated() {
		if(!isOperation(DomainOperation.NULL)){
			return true;
		}
		// dbNames and eps are not compared, so editing only them leaves isOperated false while the
		// operation is NULL.
		if(this.sourceDomain!=null
				&&(!CStringUtil.equals(this.getName(), this.sourceDomain.getName())
						||!CStringUtil.equals(this.getDesc(), this.sourceDomain.getDesc())
						||this.getMode()!=this.sourceDomain.getMode()
						||this.getPriority()!=this.sourceDomain.getPriority())){
			return true;
		}
		return false;
	}
	
	@Override
	public DeployDpcDomain getSource() {
		return this.sourceDomain;
	}
	
	@Override
	public void setSource(DeployDpcDomain sourceObj) {
		this.sourceDomain = sourceObj;
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if(!isOperation(DomainOperation.NULL)){
			sb.append(getOperationText()).append(";");
		}
		if(this.sourceDomain!=null){
			if(!CStringUtil.equals(this.name, this.sourceDomain.getName())){
				sb.append("名称:").append(this.sourceDomain.getName()).append(" -> ").append(this.name).append(';');
			}
			// Numbers are shown source first: mode 1 changed to 2 adds 模式:1 -> 2;.
			if(this.mode!=this.sourceDomain.getMode()){
				sb.append("模式:").append(this.sourceDomain.getMode()).append(" -> ").append(this.mode).append(';');
			}
			if(this.priority!=this.sourceDomain.getPriority()){
				sb.append("优先级:").append(this.sourceDomain.getPriority()).append(" -> ").append(this.priority).append(';');
			}
			if(!CStringUtil.equals(this.desc, this.sourceDomain.getDesc())){
				sb.append("描述:").append(this.sourceDomain.getDesc()).append(" -> ").append(this.desc).append(';');
			}
		} else {
			// Mode and priority are always written when there is no source, so sb is never empty
			// here. The bare name is returned only when a source exists, nothing differs and
			// isOperation(NULL) holds.
			sb.append("MODE=").append(this.mode).append(";");
			sb.append("PRIORITY=").append(this.priority).append(";");
			if(CStringUtil.isNotEmpty(this.desc)){
				sb.append("描述:").append(this.desc).append(';');
			}
		}
		
		if(sb.length()>0){
			return CStringUtil.format("%s(%s)", this.name,sb.toString());
		}
		else{
			return this.name;
		}
	}

}
