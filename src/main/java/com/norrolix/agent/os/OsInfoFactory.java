/*
 * Chooses the process reader: type 1 builds the Sigar one, and any other value or no argument
 * builds the OSHI one.
 */
package com.norrolix.agent.os;

public final class OsInfoFactory {
	public static final int TYPE_SIGAR = 1;
	public static final int TYPE_OSHI = 2;

	public static final OsInfo getOsInfo(int type) {
		if(type == TYPE_SIGAR){
			return new OsInfoBySigar();
		}else{
			return new OsInfoByOshi();
		}
	}

	public static final OsInfo getOsInfo() {
		return getOsInfo(TYPE_OSHI);
	}
}
