/*
 * Models a district that owns centers, following the same pattern as the center and domain
 * classes. It has a random initial id, sets each center's district link in setCenters, and carries
 * a pending DomainOperation and an optional source copy. isOperated and toString compare only name
 * and description against that source.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeployDpcDistrict implements Serializable,IDeployDomainOperation<DeployDpcDistrict> {

	private static final long serialVersionUID = 1112126993522237831L;
	private int id;
	private String name;
	private String desc;
	private List<DeployDpcCenter> centers = new ArrayList<DeployDpcCenter>();
	private DomainOperation operation = DomainOperation.NULL;
	private DeployDpcDistrict sourceDistrict;
	
	public DeployDpcDistrict() {
		// Random and possibly negative until setId overwrites it.
		this.id = new Random().nextInt();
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
	
	public List<DeployDpcCenter> getCenters() {
		return centers;
	}

	public void setCenters(List<DeployDpcCenter> centers) {
		this.centers = centers;

		if (CMiscUtil.isNotEmpty(centers)) {
			for (DeployDpcCenter center : centers) {
				center.setDistrict(this);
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
		// Only name and desc are compared, so editing the center list does not make a district
		// operated.
		if(this.sourceDistrict!=null
				&&(!CStringUtil.equals(this.getName(), this.sourceDistrict.getName())
						||!CStringUtil.equals(this.getDesc(), this.sourceDistrict.getDesc()))){
			return true;
		}
		return false;
	}

	@Override
	public DeployDpcDistrict getSource() {
		return this.sourceDistrict;
	}

	@Override
	public void setSource(DeployDpcDistrict sourceObj) {
		this.sourceDistrict = sourceObj;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if(!isOperation(DomainOperation.NULL)){
			sb.append(getOperationText()).append(";");
		}
		if(this.sourceDistrict!=null){
			// Changes are written source first: source name d0 and name d1 add 名称:d0 -> d1;,
			// giving d1(名称:d0 -> d1;).
			if(!CStringUtil.equals(this.name, this.sourceDistrict.getName())){
				sb.append("名称:").append(this.sourceDistrict.getName()).append(" -> ").append(this.name).append(';');
			}
			if(!CStringUtil.equals(this.desc, this.sourceDistrict.getDesc())){
				sb.append("描述:").append(this.sourceDistrict.getDesc()).append(" -> ").append(this.desc).append(';');
			}
		} else if(CStringUtil.isNotEmpty(this.desc)){
			sb.append("描述:").append(this.desc).append(';');
		}
		
		if(sb.length()>0){
			return CStringUtil.format("%s(%s)", this.name,sb.toString());
		}
		else{
			return this.name;
		}
	}

}
