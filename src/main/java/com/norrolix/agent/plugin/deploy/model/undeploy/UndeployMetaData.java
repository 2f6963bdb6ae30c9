/*
 * Carries the options of one undeploy run tied to a deploy id: whether data and log files are
 * kept, and the list of UndeployEp endpoints to remove.
 */
package com.norrolix.agent.plugin.deploy.model.undeploy;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployMetaData;

import java.util.ArrayList;
import java.util.List;

public class UndeployMetaData extends BaseDeployMetaData {

	private static final long serialVersionUID = 3310961982491985877L;

	/**
	 * Both flags start true, so files are kept unless a setter turns them off.
	 */
	private boolean preserveDataFile = true;
	private boolean preserveLogFile = true;

	private List<UndeployEp> undeployEps = new ArrayList<UndeployEp>();

	public UndeployMetaData() {

	}

	public UndeployMetaData(long deployId) {
		super(deployId);
	}

	public boolean isPreserveDataFile() {
		return preserveDataFile;
	}

	@XmlSet("preserveDataFile")
	public void setPreserveDataFile(boolean preserveDataFile) {
		this.preserveDataFile = preserveDataFile;
	}

	public boolean isPreserveLogFile() {
		return preserveLogFile;
	}

	@XmlSet("preserveLogFile")
	public void setPreserveLogFile(boolean preserveLogFile) {
		this.preserveLogFile = preserveLogFile;
	}

	/**
	 * Returns the list itself, so adding to it changes this object.
	 */
	public List<UndeployEp> getUndeployEps() {
		return undeployEps;
	}

	public void setUndeployEps(List<UndeployEp> undeployEps) {
		this.undeployEps = undeployEps;
	}


}
