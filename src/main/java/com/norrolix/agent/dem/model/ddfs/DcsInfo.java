/*
 * A serializable record of one DCS node: its port, three int size settings, the ids linking it to
 * a DDFS, a DDFS database and a machine, and a timestamp. It has only plain getters and setters,
 * and none of the values are checked.
 */
package com.norrolix.agent.dem.model.ddfs;

import java.io.Serializable;

/**
 * DCS info
 */
public class DcsInfo implements Serializable{
	
	/**
	 * A fixed version id means Java serialization does not work one out from the class layout.
	 * Adding a field does not break old streams; the new field just takes its default value.
	 */
	private static final long serialVersionUID = 1L;

	private int port;
	private int microSize;
	private int greatSize;
	private int pageSize;
	
	private String ddfsId;
	
	/**
	 * This field is protected, not private, so subclasses and classes in the same package can
	 * reach it directly, without the setter.
	 */
	protected long ts;
	private String ddfsDbId;
	private String ipAddress; //MF ip address
	private String mfId;
	
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	
	public int getMicroSize() {
		return microSize;
	}
	public void setMicroSize(int microSize) {
		this.microSize = microSize;
	}
	
	public int getGreatSize() {
		return greatSize;
	}
	public void setGreatSize(int greatSize) {
		this.greatSize = greatSize;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public String getDdfsId() {
		return ddfsId;
	}
	public void setDdfsId(String ddfsId) {
		this.ddfsId = ddfsId;
	}
	public long getTs() {
		return ts;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
	public String getDdfsDbId() {
		return ddfsDbId;
	}
	public void setDdfsDbId(String ddfsDbId) {
		this.ddfsDbId = ddfsDbId;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getMfId() {
		return mfId;
	}
	public void setMfId(String mfId) {
		this.mfId = mfId;
	}
	
}
