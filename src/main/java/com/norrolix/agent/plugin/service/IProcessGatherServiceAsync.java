package com.norrolix.agent.plugin.service;

import com.norrolix.agent.plugin.gather.model.GatherProcess;
import com.norrolix.agent.plugin.gather.model.gatherData.ProcessStat;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.rpc.arpc.AsyncCallback;
import com.norrolix.common.util.system.ProcessData;

import java.util.List;

/**
 * Callback twin of IProcessGatherService. Arguments are the same, the return type moves into
 * AsyncCallback, and no exception is declared.
 */
public interface IProcessGatherServiceAsync {

	/**
	 * 请求 demc 监听的进程的相关指标数据。
	 * @param reqMsg
	 * @param callback
	 */
	void requestDemStat(ReqMsg reqMsg, AsyncCallback<RespMsg> callback);
	
	/**
	 * 根据进程名称列表，获取该机器上相应的进程的 pid 列表。
	 * @param processNames
	 * @param callback
	 */
	void getProcessIdList(List<String> processNames, AsyncCallback<List<Integer>> callback);
	
	/**
	 * 根据 GatherProcess 类型实例，获取对应的操作系统进程的 ProcessData 数据。
	 * @param gatherProcess
	 * @param callback
	 */
	void getProcessDataByGatherProcess(GatherProcess gatherProcess, AsyncCallback<ProcessData> callback);
	
	/**
	 * 根据 GatherProcess 类型实例，获取对应的操作系统进程的 ProcessStat 数据。
	 * @param gatherProcess
	 * @param callback
	 */
	void getProcessStatByGatherProcess(GatherProcess gatherProcess, AsyncCallback<ProcessStat> callback);
}
