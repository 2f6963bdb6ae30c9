/*
 * Base for deploy model objects: serializable, with a ghost flag exposed through Ghost.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.deploy.Ghost;

import java.io.Serializable;

public class BaseModel implements Ghost, Serializable{

	private static final long serialVersionUID = 6930883619242037609L;

	/**
	 * transient, so a deserialized copy starts with ghost false.
	 */
	private transient boolean ghost;
	
	@Override
	public boolean isGhost() {
		return ghost;
	}

	@Override
	public void setGhost(boolean ghost) {
		this.ghost = ghost;
	}
}
