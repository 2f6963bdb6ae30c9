/*
 * Models a center between a district and its domains, holding a name, a description and a commit
 * flag, plus a pending DomainOperation and an optional source copy to diff against. setDomains
 * keeps each domain's center link in step with the list. isOperated reports whether the operation
 * or any compared field differs from the source, and toString renders those differences as one
 * summary string.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeployDpcCenter implements Serializable,IDeployDomainOperation<DeployDpcCenter> {

	private static final long serialVersionUID = -6530280534268077299L;
	private DeployDpcDistrict district;
	private int id;
	private String name;
	private String desc;
	private int commitFlag;
	private List<DeployDpcDomain> domains = new ArrayList<DeployDpcDomain>();
	private DomainOperation operation = DomainOperation.NULL;
	/**
	 * The snapshot to compare against. When it is null there is nothing to diff, so only the
	 * operation decides isOperated.
	 */
	private DeployDpcCenter sourceCenter;
	
	public DeployDpcCenter() {
		// The id is a random int, possibly negative, with no uniqueness check, until setId
		// overwrites it.
		this.id = new Random().nextInt();
	}

	public DeployDpcDistrict getDistrict() {
		return district;
	}

	public void setDistrict(DeployDpcDistrict district) {
		this.district = district;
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

	public String getDesc() {
		return desc;
	}
	@XmlSet("desc")
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getCommitFlag() {
		return commitFlag;
	}
	@XmlSet("commitFlag")
	public void setCommitFlag(int commitFlag) {
		this.commitFlag = commitFlag;
	}

	public List<DeployDpcDomain> getDomains() {
		return domains;
	}

	public void setDomains(List<DeployDpcDomain> domains) {
		this.domains = domains;

		// Only the back-link to this center is set. Domains left out of the new list keep their
		// old center link, and a null list is stored as it is.
		if (CMiscUtil.isNotEmpty(domains)) {
			for (DeployDpcDomain domain : domains) {
				domain.setCenter(this);
			}
		}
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
		// Name, desc and commit flag are the only fields compared, so changes to the domain list
		// alone do not make the center operated.
		if(this.sourceCenter!=null
				&&(!CStringUtil.equals(this.getName(), this.sourceCenter.getName())
						||!CStringUtil.equals(this.getDesc(), this.sourceCenter.getDesc())
						||this.getCommitFlag()!=this.sourceCenter.getCommitFlag())){
			return true;
		}
		return false;
	}

	@Override
	public DeployDpcCenter getSource() {
		return this.sourceCenter;
	}

	@Override
	public void setSource(DeployDpcCenter sourceObj) {
		this.sourceCenter = sourceObj;
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if(!isOperation(DomainOperation.NULL)){
			sb.append(getOperationText()).append(";");
		}
		if(this.sourceCenter!=null){
			if(!CStringUtil.equals(this.name, this.sourceCenter.getName())){
				sb.append("名称:").append(this.sourceCenter.getName()).append(" -> ").append(this.name).append(';');
			}
			if(this.commitFlag!=this.sourceCenter.getCommitFlag()){
				sb.append("日志提交规则:").append(this.sourceCenter.getCommitFlag()).append(" -> ").append(this.commitFlag).append(';');
			}
			if(!CStringUtil.equals(this.desc, this.sourceCenter.getDesc())){
				sb.append("描述:").append(this.sourceCenter.getDesc()).append(" -> ").append(this.desc).append(';');
			}
		} else {
			// With no source the commit flag is always written, so sb is never empty here and the
			// result is always name(...), for example c1(COMMIT_FLAG=0;).
			sb.append("COMMIT_FLAG=").append(this.commitFlag).append(";");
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
