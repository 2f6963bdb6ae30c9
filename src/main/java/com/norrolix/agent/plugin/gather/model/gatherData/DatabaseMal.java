/*
 * Holds the MAL network endpoints and status for a database instance: hosts, ports, a link magic
 * number and a numeric system status. getSysStatusStr turns that status code into one of three
 * labels.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

public class DatabaseMal implements Serializable {
	private static final long serialVersionUID = 611541373943673030L;

	/**
	 * These labels are only returned by getSysStatusStr. sysStatus itself stores the numeric code.
	 */
	public static final String SYS_STATUS_OPEN = "OPEN";
	public static final String SYS_STATUS_PRE_SHUTDOWN = "PRE_SHUTDOWN";
	public static final String SYS_STATUS_SHUTDOWN = "SHUTDOWN";

	private String malHost;
	private int malPort;
	private String malInstHost;
	private int malInstPort;
	private int malDwPort;
	private int malInstDwPort;
	private int malLinkMagic;
	/**
	 * Codes 0, 1 and 2 stand for OPEN, PRE_SHUTDOWN and SHUTDOWN, as mapped in getSysStatusStr.
	 */
	private int sysStatus;

	public String getMalHost() {
		return malHost;
	}

	public void setMalHost(String malHost) {
		this.malHost = malHost;
	}

	public int getMalPort() {
		return malPort;
	}

	public void setMalPort(int malPort) {
		this.malPort = malPort;
	}

	public String getMalInstHost() {
		return malInstHost;
	}

	public void setMalInstHost(String malInstHost) {
		this.malInstHost = malInstHost;
	}

	public int getMalInstPort() {
		return malInstPort;
	}

	public void setMalInstPort(int malInstPort) {
		this.malInstPort = malInstPort;
	}

	public int getMalDwPort() {
		return malDwPort;
	}

	public void setMalDwPort(int malDwPort) {
		this.malDwPort = malDwPort;
	}

	public int getMalInstDwPort() {
		return malInstDwPort;
	}

	public void setMalInstDwPort(int malInstDwPort) {
		this.malInstDwPort = malInstDwPort;
	}

	public int getMalLinkMagic() {
		return malLinkMagic;
	}

	public void setMalLinkMagic(int malLinkMagic) {
		this.malLinkMagic = malLinkMagic;
	}

	public int getSysStatus() {
		return sysStatus;
	}

	public void setSysStatus(int sysStatus) {
		this.sysStatus = sysStatus;
	}
	
	/**
	 * Any other code, such as 3 or -1, gives an empty string. A new object's default of 0 reads as
	 * OPEN until setSysStatus is called.
	 */
	public String getSysStatusStr(){
		switch (this.sysStatus) {
		case 0:
			return SYS_STATUS_OPEN;
		case 1:
			return SYS_STATUS_PRE_SHUTDOWN;
		case 2:
			return SYS_STATUS_SHUTDOWN;
		default:
			return "";
		}
	}
}
