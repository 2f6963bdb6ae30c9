package com.norrolix.agent.plugin.service;

import com.norrolix.agent.plugin.service.model.DashboardDataMainframe;

import java.rmi.Remote;

/**
 * 数据大盘接口。
 */
public interface IDashboardDataService extends Remote {
	
	/**
	 * 主机信息。
	 * @return
	 * @throws Exception
	 */
	public DashboardDataMainframe getMainframe() throws Exception;

	
}
