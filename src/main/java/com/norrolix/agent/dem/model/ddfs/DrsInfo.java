/*
 * A serializable record of one DRS instance: its name, address and port, its group, a mode code,
 * the DDFS and DRS ids, the machine id and a timestamp. It has only plain getters and setters.
 */
package com.norrolix.agent.dem.model.ddfs;

import java.io.Serializable;

/**
 * DRS info
 */
public class DrsInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String instName;
	private String ipAddress;
	private int port;
	private String grpId;
	private String grpName;
	
	
	/**
	 * Meant to hold one of the MODE_ constants below. The setter accepts any int, so values
	 * outside 0 to 3 can be stored. The default of 0 is the same as MODE_NORMAL, so a mode that
	 * was never set reads as normal.
	 */
	private int mode$;
	public static final int MODE_NORMAL = 0 ;
	public static final int MODE_PRIMARY = 1 ;
	public static final int MODE_STANDBY = 2 ;
	public static final int MODE_DRAS = 3 ;
	
	
	private String ddfsId;
	private String drsId; //drs id 
	
	/**
	 * This field is protected, so subclasses and same-package code can set it without going
	 * through setTs.
	 */
	protected long ts;
	private String mfId;
	
	public String getInstName() {
		return instName;
	}
	public void setInstName(String instName) {
		this.instName = instName;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	
	
	public String getGrpId() {
		return grpId;
	}
	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}

	public String getGrpName() {
		return grpName;
	}
	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}
	
	public int getMode$() {
		return mode$;
	}
	public void setMode$(int mode$) {
		this.mode$ = mode$;
	}
	public String getDdfsId() {
		return ddfsId;
	}
	public void setDdfsId(String ddfsId) {
		this.ddfsId = ddfsId;
	}
	public String getDrsId() {
		return drsId;
	}
	public void setDrsId(String drsId) {
		this.drsId = drsId;
	}
	public long getTs() {
		return ts;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
	public String getMfId() {
		return mfId;
	}
	public void setMfId(String mfId) {
		this.mfId = mfId;
	}
	
	
}
