/*
 * A serializable record of one DS instance: its name, its group, the DDFS it belongs to, a
 * timestamp, and its own DS and database ids. It has only plain getters and setters.
 */
package com.norrolix.agent.dem.model.ddfs;

import java.io.Serializable;

/**
 * DS info
 */
public class DsInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String instName;
	private String grpId;
	private String ddfsId;
	/**
	 * This field is protected, so code in subclasses or the same package can change it directly.
	 */
	protected long ts;
	
	private String dsId;
	private String dbId;
	
	public String getInstName() {
		return instName;
	}
	public void setInstName(String instName) {
		this.instName = instName;
	}
	public String getGrpId() {
		return grpId;
	}
	public void setGrpId(String grpId) {
		this.grpId = grpId;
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
	public String getDsId() {
		return dsId;
	}
	public void setDsId(String dsId) {
		this.dsId = dsId;
	}
	public String getDbId() {
		return dbId;
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	
	
}
