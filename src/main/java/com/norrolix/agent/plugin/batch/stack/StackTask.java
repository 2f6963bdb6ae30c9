package com.norrolix.agent.plugin.batch.stack;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.batch.BatchPlugin;
import com.norrolix.agent.plugin.batch.stack.model.StackData;
import com.norrolix.agent.plugin.service.IAgentService;
import com.norrolix.agent.plugin.service.IBatchService;
import com.norrolix.common.util.CryptFieldModel;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.rpc.Rpc;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;

/**
 * 请求远端Agent导出一项配置的进程堆栈，远端经IBatchService.write回写的输出存入本地的堆栈文件：
 * REPO_PATH_BATCH/stack/批次执行id/stack_任务id_pid.txt
 */
public class StackTask extends BatchPlugin.BatchTask<AgentConfig.StackItemConfig> {

	/**
	 * 本地堆栈文件
	 */
	public File file;

	public StackTask(StackPlugin stackPlugin, AgentConfig.StackItemConfig config) {
		super(stackPlugin, config);
	}

	public void doRun() throws Exception {
		String agentServiceUrl = config.agent_service_url.value;
		StackData data = new StackData();
		data.id = String.valueOf(config.id.value);
		data.batchExecuteId = plugin.batchExecuteId;
		int[] dependencyIds = (int[]) config.dependency_id.value;
		data.dependencyIds = new String[dependencyIds == null ? 0 : dependencyIds.length];
		for (int i = 0; i < data.dependencyIds.length; i++) {
			data.dependencyIds[i] = String.valueOf(dependencyIds[i]);
		}
		data.agentServiceUrl = agentServiceUrl;
		data.user = new CryptFieldModel(config.user.value);
		data.password = new CryptFieldModel(config.password.value);
		data.resource = config.resource.value;
		data.pid = config.pid.value;
		data.command = config.command.value.replace("$pid$", data.pid);

		File dir = new File(Agent.REPO_PATH_BATCH + SystemUtil.FILE_SEPARATOR + "stack" + SystemUtil.FILE_SEPARATOR + data.batchExecuteId);
		dir.mkdirs();
		file = new File(dir, "stack_" + data.id + "_" + data.pid + ".txt");
		FileUtil.writeText(file, "");

		IAgentService agentService = Rpc.getService(agentServiceUrl, IAgentService.class);
		IBatchService batchService = Rpc.getService(agentServiceUrl, IBatchService.class);
		data.echoUrl = IAgentService.TYPE_RPC + agentService.checkConnectivity(SystemUtil.getLocalIp(), plugin.servicePort, Agent.id);
		batchService.exportStack(data);
		progress(new TaskProgress("the stack of process " + data.pid + " is written to " + file.getAbsolutePath()));
	}

	/**
	 * 远端回写的堆栈命令输出，追加到本地堆栈文件
	 */
	public synchronized void write(String info) {
		try {
			FileUtil.writeTextAppend(file, info + SystemUtil.LINE_SEPARATOR);
		} catch (Exception e) {
			throw new RuntimeException("failed to write the stack file " + file.getAbsolutePath(), e);
		}
	}
}
