package com.norrolix.agent.plugin.batch.serverlog;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.batch.BatchPlugin;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.common.util.task.TaskProgress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按id/dependency_id顺序请求log_item_configs中各项的远端Agent导出时间段内的日志，
 * 日志文件上传到本地目录；进度输出到控制台或以消息1100/1101回显到log_url
 */
public class ServerLogPlugin extends BatchPlugin<AgentConfig.LogItemConfig, ServerLogTask> {

	public static final int STEP_COUNT = 1;

	/**
	 * 运行中的任务：任务id -> 任务，远端经IBatchService.echo/write找到它
	 */
	public static final Map<String, ServerLogTask> TASK_MAP = new ConcurrentHashMap<String, ServerLogTask>();

	public ServerLogPlugin() {
		super(AbstractPlugin.Type.SERVERLOG, "log", Agent.config.log_id, Agent.config.log_url, Agent.config.log_item_configs,
				Msg.TYPE_SERVERLOG_EXECUTE_STATUS, Msg.TYPE_SERVERLOG_TASK_EXECUTE_STATUS, TASK_MAP);
	}

	public static TaskProgress getTaskProgressWithStep(int curStep, String info) {
		return getTaskProgressWithStep(curStep, STEP_COUNT, info);
	}

	public static String getStepPrefix(int curStep) {
		return getStepPrefix(curStep, STEP_COUNT);
	}

	@Override
	protected TaskProgress check(AgentConfig.LogItemConfig item) {
		return checkRemote(item, item.agent_service_url, item.server_log_path);
	}

	@Override
	protected ServerLogTask newTask(AgentConfig.LogItemConfig item) {
		return new ServerLogTask(this, item);
	}

	@Override
	protected String target(AgentConfig.LogItemConfig item) {
		return item.agent_service_url.value;
	}
}
