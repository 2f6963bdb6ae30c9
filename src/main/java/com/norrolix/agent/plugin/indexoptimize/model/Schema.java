package com.norrolix.agent.plugin.indexoptimize.model;

public class Schema extends DatabaseObject {
	private static final long serialVersionUID = -4203858671253347719L;
}
