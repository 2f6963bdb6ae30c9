package com.norrolix.agent.plugin.indexoptimize.model;

/**
 * An object that another one (a view) depends on: its type (UTAB, TABLE, VIEW, CLASS, TYPE ...)
 * and the schema it lies in.
 */
public class DependObject extends DatabaseObject {
	private static final long serialVersionUID = 6035137262894108519L;

	private String type;

	private String schName;

	private String schId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSchName() {
		return schName;
	}

	public void setSchName(String schName) {
		this.schName = schName;
	}

	public String getSchId() {
		return schId;
	}

	public void setSchId(String schId) {
		this.schId = schId;
	}

	/**
	 * schema.name, the form the executor keys the objects it has visited by.
	 */
	@Override
	public String getFullName() {
		return schName + "." + getName();
	}
}
