/*
 * Describes one database link: its name, type, owner, whether it is public, the login user and the
 * target host.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

public class DatabaseLink implements Serializable {
	private static final long serialVersionUID = 2711326298622605325L;
	public String name;
	public String type;
	public String owner;
	public boolean pub;
	public String loginUser;
	public String host;
}
