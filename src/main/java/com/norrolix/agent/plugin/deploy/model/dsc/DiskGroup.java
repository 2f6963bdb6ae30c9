/*
 * Describes one disk group: its type, redundancy, AU size, redo size and a generated id. It holds
 * share disks and child fail groups. The add and remove methods keep each child's back-link
 * (diskGroup or fatherGroup) in step with the lists. Redundancy is stored as an enum but read and
 * written as a string through parse and name().
 */
package com.norrolix.agent.plugin.deploy.model.dsc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.common.cutil.CIDGenerator;
import com.norrolix.common.cutil.CMiscUtil;

import java.util.ArrayList;
import java.util.List;

public class DiskGroup extends BaseModel {

	private static final long serialVersionUID = -7109593200289730466L;

	public static enum DiskGroupType {

		LOG("日志磁盘组"),

		DATA("数据磁盘组"),

		SYS("系统磁盘组"),

		FAIL("故障磁盘组"),

		CUSTOMIZED("自定义磁盘组"),;

		private String name;

		private DiskGroupType(String name) {
			this.name = name;
		}

		private String getName() {
			return name;
		}

	}

	public static enum Redundancy {

		/**
		 * The number passed to each constant is the mirror count returned by
		 * getMirrorNumByRedundancy: 1, 2 or 3.
		 */
		EXTERNAL(1),

		NORMAL(2),

		HIGH(3);

		private int mirrorNum;

		private Redundancy(int mirrorNum) {
			this.mirrorNum = mirrorNum;
		}

		private int getMirrorNum() {
			return mirrorNum;
		}

		/**
		 * Accepts the constant names plus the alias "EXTERN" for EXTERNAL, in any case. Anything
		 * else, including null, returns null.
		 */
		public static Redundancy parse(String redundancy) {
			try {
				return valueOf(redundancy.toUpperCase());
			} catch (Exception e) {
				if ("EXTERN".equalsIgnoreCase(redundancy)) {
					return EXTERNAL;
				} else {
					return null;
				}
			}
		}
	}

	private DiskGroup fatherGroup;

	private List<ShareDisk> disks = new ArrayList<>();

	private List<DiskGroup> failGroups = new ArrayList<>();

	private DiskGroupType type;

	private String groupName;

	private Redundancy redundancy = Redundancy.EXTERNAL;

	private int auSize = 4;

	private int redoSize = 32;

	/**
	 * Each instance gets a fresh id when it is created.
	 */
	private String id = CIDGenerator.generateId();

	private DeployDscMetaData dscMetaData;

	public DiskGroup() {

	}

	public DiskGroup(DeployDscMetaData dscMetaData) {
		this();
		this.dscMetaData = dscMetaData;
	}

	public DeployDscMetaData getDscMetaData() {
		return dscMetaData;
	}

	public void setDscMetaData(DeployDscMetaData dscMetaData) {
		this.dscMetaData = dscMetaData;
	}

	public String getTypeStr() {
		// Returns the label text passed to the enum constant, and throws if no type is set.
		return type.getName();
	}

	public DiskGroupType getType() {
		return type;
	}

	public void setType(DiskGroupType type) {
		this.type = type;
	}

	public boolean isType(DiskGroupType type) {
		if (this.type == type) {
			return true;
		}
		return false;
	}

	public boolean isAnyType(DiskGroupType... types) {
		return CMiscUtil.contains(types, type);
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void addShareDisk(ShareDisk disk) {
		// Adding does not detach the disk from a previous group, and adding the same disk twice
		// lists it twice.
		disks.add(disk);
		disk.setDiskGroup(this);
	}

	public void removeShareDisk(ShareDisk disk) {
		disk.setDiskGroup(null);
		disks.remove(disk);
	}

	public void clearShareDisk() {
		// Back-links are cleared before the list is emptied so that no disk keeps pointing at this
		// group.
		disks.forEach(disk -> disk.setDiskGroup(null));
		disks.clear();
	}

	public List<ShareDisk> getDisks() {
		return disks;
	}

	public void addFailGroup(DiskGroup failGroup) {
		failGroups.add(failGroup);
		failGroup.setFatherGroup(this);
	}

	public void removeFailGroup(DiskGroup failGroup) {
		failGroup.setFatherGroup(null);
		failGroups.remove(failGroup);
	}

	public List<DiskGroup> getFailGroups() {
		return failGroups;
	}

	public DiskGroup getFatherGroup() {
		return fatherGroup;
	}

	public void setFatherGroup(DiskGroup fatherGroup) {
		this.fatherGroup = fatherGroup;
	}

	public String getId() {
		return id;
	}

	/**
	 * The getter throws if setRedundancy stored null from an unrecognised string.
	 */
	public int getMirrorNumByRedundancy() {
		return redundancy.getMirrorNum();
	}

	public String getRedundancy() {
		return redundancy.name();
	}

	@XmlSet("redundancy")
	public void setRedundancy(String redundancy) {
		// An unrecognised value stores null, after which getRedundancy and
		// getMirrorNumByRedundancy throw.
		this.redundancy = Redundancy.parse(redundancy);
	}

	public int getAuSize() {
		return auSize;
	}

	@XmlSet("auSize")
	public void setAuSize(int auSize) {
		this.auSize = auSize;
	}

	public int getRedoSize() {
		return redoSize;
	}

	@XmlSet("redoSize")
	public void setRedoSize(int redoSize) {
		this.redoSize = redoSize;
	}

}
