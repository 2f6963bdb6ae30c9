package com.norrolix.agent.plugin.service;

import com.norrolix.agent.plugin.gather.model.GatherProcess;
import com.norrolix.agent.plugin.gather.model.gatherData.ProcessStat;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.system.ProcessData;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote interface. The stat request and pid lookup declare RemoteException, while the two
 * GatherProcess lookups declare Exception. IProcessGatherServiceAsync mirrors every method with a
 * callback.
 */
public interface IProcessGatherService extends Remote {
	/**
	 * 请求 demc 监听的进程的相关指标数据。
	 * @param reqMsg
	 * @return
	 * @throws RemoteException
	 */
	public RespMsg requestDemStat(ReqMsg reqMsg) throws RemoteException;
	
	/**
	 * 根据进程名称列表，获取该机器上相应的进程的 pid 列表。
	 * @param processNames
	 * @return
	 * @throws RemoteException
	 */
	public List<Integer> getProcessIdList(List<String> processNames) throws RemoteException;
	
	/**
	 * 根据 GatherProcess 类型实例，获取对应的操作系统进程的 ProcessData 数据。
	 * @param gatherProcess
	 * @return
	 * @throws Exception
	 */
	public ProcessData getProcessDataByGatherProcess(GatherProcess gatherProcess) throws Exception;
	
	/**
	 * 根据 GatherProcess 类型实例，获取对应的操作系统进程的 ProcessStat 数据。
	 * @param gatherProcess
	 * @return
	 * @throws Exception
	 */
	public ProcessStat getProcessStatByGatherProcess(GatherProcess gatherProcess) throws Exception;
}
