package com.norrolix.agent.plugin.service;

import com.norrolix.agent.plugin.replace.model.ReplaceData;
import com.norrolix.common.util.task.TaskProgress;

import java.rmi.Remote;

/**
 * 替换服务接口。
 */
public interface IReplaceService extends Remote {

	/**
	 * 替换进度回显，由执行替换的一方调用发起方的echo服务。
	 * @param taskId 替换配置项id
	 * @param progress 进度
	 */
	public void echo(int taskId, TaskProgress progress);

	/**
	 * 替换数据的上传目录。
	 * @param replaceDataId 替换数据id
	 * @return
	 */
	public String getUploadDirectory(long replaceDataId);

	/**
	 * 执行替换。
	 * @param data 替换信息
	 */
	public void replace(ReplaceData data);
}
