package com.norrolix.agent.plugin.indexoptimize.model;

import java.io.Serializable;

/**
 * A named object of the database, e.g. a schema or a table, with its object id.
 */
public class DatabaseObject implements Serializable {
	private static final long serialVersionUID = 2874613029875410263L;

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return name;
	}
}
