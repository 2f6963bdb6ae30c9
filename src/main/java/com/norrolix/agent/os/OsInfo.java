/*
 * Contract for reading process details by pid, for every process, or for the process behind a
 * named service.
 */
package com.norrolix.agent.os;

import java.util.List;

public interface OsInfo {

	public OsProcessInfo getProcessInfo(int pid) throws Exception;

	/**
	 * @param showFields 是否获取细节信息
	 */
	public List<OsProcessInfo> getAllProcessInfos(boolean showFields) throws Exception;

	public long getPidByService(String serviceName) throws Exception;


}
