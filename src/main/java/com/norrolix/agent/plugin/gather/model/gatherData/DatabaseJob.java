/*
 * Describes one database job: its name, enabled flag, owner, creation and modification times, and
 * its most recent run.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

public class DatabaseJob implements Serializable {
	private static final long serialVersionUID = -3519468239866067502L;

	public String name;
	public boolean enable;
	public String userName;
	public long createTime;
	public long modifyTime;

	public DatabaseJobHistory lastHistory;
}
