package com.norrolix.agent.plugin.batch.stack;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.batch.BatchPlugin;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.common.util.task.TaskProgress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按id/dependency_id顺序请求stack_item_configs中各项的远端Agent执行堆栈命令（默认 pstack $pid$），
 * 输出经本地echo服务写入本地堆栈文件；进度输出到控制台或以消息1000/1001回显到stack_url
 */
public class StackPlugin extends BatchPlugin<AgentConfig.StackItemConfig, StackTask> {

	public static final int STEP_COUNT = 3;

	/**
	 * 运行中的任务：任务id -> 任务，远端经IBatchService.echo/write找到它
	 */
	public static final Map<String, StackTask> TASK_MAP = new ConcurrentHashMap<String, StackTask>();

	public StackPlugin() {
		super(AbstractPlugin.Type.STACK, "stack", Agent.config.stack_id, Agent.config.stack_url, Agent.config.stack_item_configs,
				Msg.TYPE_STACK_EXECUTE_STATUS, Msg.TYPE_STACK_TASK_EXECUTE_STATUS, TASK_MAP);
	}

	public static TaskProgress getTaskProgressWithStep(int curStep, String info) {
		return getTaskProgressWithStep(curStep, STEP_COUNT, info);
	}

	public static String getStepPrefix(int curStep) {
		return getStepPrefix(curStep, STEP_COUNT);
	}

	@Override
	protected TaskProgress check(AgentConfig.StackItemConfig stack) {
		return checkRemote(stack, stack.agent_service_url, stack.command);
	}

	@Override
	protected StackTask newTask(AgentConfig.StackItemConfig stack) {
		return new StackTask(this, stack);
	}

	@Override
	protected String target(AgentConfig.StackItemConfig stack) {
		return stack.agent_service_url.value;
	}
}
