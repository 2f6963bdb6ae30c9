package com.norrolix.agent.plugin.service;

import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.batch.serverlog.model.ServerLogData;
import com.norrolix.agent.plugin.batch.stack.model.StackData;
import com.norrolix.common.util.task.TaskProgress;

import java.rmi.Remote;

/**
 * 批量任务服务接口：远端执行导出，进度与输出经echo服务回到发起方。
 */
public interface IBatchService extends Remote {

	/**
	 * 任务进度回显。
	 * @param type 插件类型，STACK 或 SERVERLOG
	 * @param taskId 任务id
	 * @param progress 进度
	 */
	public void echo(AbstractPlugin.Type type, String taskId, TaskProgress progress);

	/**
	 * 任务输出回写。
	 * @param type 插件类型，STACK 或 SERVERLOG
	 * @param taskId 任务id
	 * @param info 输出内容
	 */
	public void write(AbstractPlugin.Type type, String taskId, String info);

	/**
	 * 导出服务器日志。
	 * @param data
	 */
	public void exportLog(ServerLogData data);

	/**
	 * 导出进程堆栈。
	 * @param data
	 */
	public void exportStack(StackData data);
}
