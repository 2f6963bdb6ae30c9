/*
 * Size figures for one named database memory pool: original, total and target sizes, plus an
 * extend count.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

public class DatabaseMemoryPool implements Serializable {
	private static final long serialVersionUID = 7534659130749121630L;
	
	public String name;
	public long orgSize;
	public long totalSize;
	public long targetSize;
	public int extendCount;
}
