package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.deploy.model.BaseModel;

import java.util.Objects;

/**
 * BP组：由名称区分，同名的组视为同一个组
 */
public class DeployBpGroup extends BaseModel {

	private static final long serialVersionUID = 3105872305436511372L;

	private String name;

	private String desc = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DeployBpGroup && Objects.equals(name, ((DeployBpGroup) obj).name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}
}
