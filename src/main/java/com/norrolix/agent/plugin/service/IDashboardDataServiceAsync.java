/*
 * Callback form of IDashboardDataService: host information is delivered to the callback, not
 * returned.
 */
package com.norrolix.agent.plugin.service;

import com.norrolix.agent.plugin.service.model.DashboardDataMainframe;
import com.norrolix.common.util.rpc.arpc.AsyncCallback;

public interface IDashboardDataServiceAsync {
	
	public void getMainframe(AsyncCallback<DashboardDataMainframe> callback);
}
