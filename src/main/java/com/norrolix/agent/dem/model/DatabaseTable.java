/*
 * Identifies one table by database id, schema and table name, and presents it to audit code
 * through IModelNeedsAudit as a typed, named object.
 */
package com.norrolix.agent.dem.model;

import com.norrolix.agent.share.IModelNeedsAudit;

import java.io.Serializable;

public class DatabaseTable implements Serializable, IModelNeedsAudit {
	private long tabId;
	private String dbId;
	private String schName;
	private String tabName;
	private String dbName;
	
	public long getTabId() {
		return this.tabId;
	}
	public String getSchName() {
		return this.schName;
	}
	public String getTabName() {
		return this.tabName;
	}
	
	public void setTabId(long tabId) {
		this.tabId = tabId;
	}
	public void setSchName(String schName) {
		this.schName = schName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	
	/**
	 * Wraps schema and table in double quotes and joins them with a dot. For example, schema S and
	 * table T give "S"."T", and a null part appears as the text null.
	 */
	public String getFullName() {
		return new StringBuilder("\"").append(schName).append("\".\"").append(tabName).append("\"").toString();
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	public String getDbId() {
		return this.dbId;
	}
	/**
	 * The audit type label is the fixed word for table, the same for every instance.
	 */
	@Override
	public String getModelTypeName() {
		return "表";
	}
	/**
	 * The audit object name is the quoted full name, so it changes whenever schName or tabName
	 * changes.
	 */
	@Override
	public String getModelObjName() {
		return this.getFullName();
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	public String getDbName() {
		return dbName;
	}
	
}
