/*
 * Holds the starting ports for the ASM MAL, ASM DCR and CSS DCR endpoints, a CSSM name prefix, and
 * the DSC instance name prefix set at construction. The XmlSet setters let configuration override
 * the three ports.
 */
package com.norrolix.agent.plugin.deploy.model.dsc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.DeployEpInitParam;

public class DeployDscEpInitParam extends DeployEpInitParam {

	private static final long serialVersionUID = 1L;

	/**
	 * The defaults are spaced 100 apart: 7636, 7736 and 7836.
	 */
	private int asmMalInitPort = 7636;

	private int asmDcrEpInitPort = 7736;

	private int cssDcrEpInitPort = 7836;

	private String cssmNamePrefix = "CSSM";

	public DeployDscEpInitParam() {
		this.instNamePrefix = "DSC";
	}

	public int getAsmMalInitPort() {
		return asmMalInitPort;
	}

	@XmlSet("initAsmMalPort")
	public void setAsmMalInitPort(int asmMalInitPort) {
		this.asmMalInitPort = asmMalInitPort;
	}

	public int getCssDcrEpInitPort() {
		return cssDcrEpInitPort;
	}

	@XmlSet("initCssDcrEpPort")
	public void setCssDcrEpInitPort(int cssDcrEpInitPort) {
		this.cssDcrEpInitPort = cssDcrEpInitPort;
	}

	public int getAsmDcrEpInitPort() {
		return asmDcrEpInitPort;
	}

	@XmlSet("initAsmDcrEpPort")
	public void setAsmDcrEpInitPort(int asmDcrEpInitPort) {
		this.asmDcrEpInitPort = asmDcrEpInitPort;
	}

	public String getCssmNamePrefix() {
		return cssmNamePrefix;
	}

	public void setCssmNamePrefix(String cssmNamePrefix) {
		this.cssmNamePrefix = cssmNamePrefix;
	}

}
