/*
 * A serializable record of one DSS or DAS instance: its name, address and port, region size, the
 * fd id, name and type, the owning DDFS and machine ids, a timestamp, and total and unused sizes.
 * It has only plain getters and setters, so nothing checks that the values agree with each other.
 */
package com.norrolix.agent.dem.model.ddfs;

import java.io.Serializable;

/**
 * DSS / DAS info
 */
public class DssInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String instName;
	private String fdId;
	
	private String ddfsId;
	private String dssId;
	private String ipAddress; //MF ip address
	private int port;
	private int regionSize;
	
	/**
	 * These are the two fd type codes that fdType is meant to hold; the setter does not check that
	 * the value is one of them.
	 */
	public static final int FD_GREAT = 0;
	public static final int FD_MICRO = 1;
	
	/**
	 * Starts at -1, which is neither FD_GREAT nor FD_MICRO, so a record whose type was never set
	 * can be told apart from a record whose type was set.
	 */
	private int fdType = -1;
	private String fdName;
	
	protected long ts;
	/**
	 * Sizes are longs, so values past the int limit of about 2.1 billion still fit. Nothing checks
	 * that unuseSize is no larger than totalSize.
	 */
	private long totalSize;
	private long unuseSize;
	private String mfId; //mf id
	
	
	public String getInstName() {
		return instName;
	}
	
	public void setInstName(String instName) {
		this.instName = instName;
	}
	
	public String getFdId() {
		return fdId;
	}
	
	public void setFdId(String fdId) {
		this.fdId = fdId;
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
	
	public int getRegionSize() {
		return regionSize;
	}
	
	public void setRegionSize(int regionSize) {
		this.regionSize = regionSize;
	}
	
	public String getFdName() {
		return fdName;
	}
	
	public void setFdName(String fdName) {
		this.fdName = fdName;
	}
	
	public String getDdfsId() {
		return ddfsId;
	}
	
	public void setDdfsId(String ddfsId) {
		this.ddfsId = ddfsId;
	}
	
	public String getDssId() {
		return dssId;
	}
	
	public void setDssId(String dssId) {
		this.dssId = dssId;
	}
	
	public long getTs() {
		return ts;
	}
	
	public void setTs(long ts) {
		this.ts = ts;
	}
	
	public long getTotalSize() {
		return totalSize;
	}
	
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	
	public long getUnuseSize() {
		return unuseSize;
	}
	
	public void setUnuseSize(long unuseSize) {
		this.unuseSize = unuseSize;
	}

	public int getFdType() {
		return fdType;
	}

	public void setFdType(int fdType) {
		this.fdType = fdType;
	}

	public String getMfId() {
		return mfId;
	}

	public void setMfId(String mfId) {
		this.mfId = mfId;
	}

}
