/*
 * Represents one shared disk with a generated id, a path, a size defaulting to 2048, and a link to
 * its owning DiskGroup. DiskGroup's add, remove and clear methods set or clear that link.
 */
package com.norrolix.agent.plugin.deploy.model.dsc;

import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.common.cutil.CIDGenerator;

public class ShareDisk extends BaseModel {

	private static final long serialVersionUID = 6351317836068426265L;

	private String id;

	private String diskPath;

	private int size = 2048;

	private DiskGroup diskGroup;

	public ShareDisk() {
		id = CIDGenerator.generateId();
	}

	public String getId() {
		return id;
	}

	public String getDiskPath() {
		return diskPath;
	}

	public void setDiskPath(String diskPath) {
		this.diskPath = diskPath;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public DiskGroup getDiskGroup() {
		return diskGroup;
	}

	public void setDiskGroup(DiskGroup diskGroup) {
		this.diskGroup = diskGroup;
	}

}
