package com.norrolix.common.osservice.dm;

/**
 * 有类型（DB、WATCHER、MONITOR、CSS、ASM、CSSM、AP等）的数据库进程对象
 */
public interface Typeable {

	String getType();

	void setType(String type);

	default boolean isType(String type) {
		return getType() != null && getType().equalsIgnoreCase(type);
	}

	default boolean isNotType(String type) {
		return !isType(type);
	}

	default boolean isDb() {
		return isDb(getType());
	}

	/**
	 * 数据库实例类型：单机DB，或DPC中的SP、MP、BP、BS节点
	 */
	static boolean isDb(String type) {
		for (String db : new String[] { "DB", "SP", "MP", "BP", "BS" }) {
			if (db.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}
}
