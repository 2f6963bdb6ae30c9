package com.norrolix.agent.plugin.batch.serverlog;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.batch.BatchPlugin;
import com.norrolix.agent.plugin.batch.serverlog.model.ServerLogData;
import com.norrolix.agent.plugin.service.IAgentService;
import com.norrolix.agent.plugin.service.IBatchService;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.rpc.Rpc;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;

/**
 * 请求远端Agent导出一项配置的日志，远端把时间段内的日志文件上传到本地目录：
 * REPO_PATH_BATCH/serverlog/批次执行id/任务id
 */
public class ServerLogTask extends BatchPlugin.BatchTask<AgentConfig.LogItemConfig> {

	public ServerLogTask(ServerLogPlugin serverLogPlugin, AgentConfig.LogItemConfig config) {
		super(serverLogPlugin, config);
	}

	public void doRun() throws Exception {
		String agentServiceUrl = config.agent_service_url.value;
		ServerLogData data = new ServerLogData();
		data.id = String.valueOf(config.id.value);
		data.batchExecuteId = plugin.batchExecuteId;
		data.type = Agent.config.log_type.value;
		data.path = config.server_log_path.value;
		data.instanceName = config.instance_name.value;
		data.beginTime = config.begin_time.value;
		data.endTime = config.end_time.value;
		File dir = new File(Agent.REPO_PATH_BATCH + SystemUtil.FILE_SEPARATOR + "serverlog" + SystemUtil.FILE_SEPARATOR + data.batchExecuteId, data.id);
		data.uploadFilePath = dir.getAbsolutePath();

		IAgentService agentService = Rpc.getService(agentServiceUrl, IAgentService.class);
		IBatchService batchService = Rpc.getService(agentServiceUrl, IBatchService.class);
		data.echoUrl = IAgentService.TYPE_RPC + agentService.checkConnectivity(SystemUtil.getLocalIp(), plugin.servicePort, Agent.id);
		batchService.exportLog(data);

		String[] names = dir.list();
		if (names == null || names.length == 0) {
			progress(new TaskProgress(LogLevel.WARN, "no log between " + data.beginTime + " and " + data.endTime + " is exported"));
			return;
		}
		StringBuilder sb = new StringBuilder("the log is exported to " + dir.getAbsolutePath() + ":");
		for (String name : names) {
			sb.append(SystemUtil.LINE_SEPARATOR).append(name);
		}
		progress(new TaskProgress(sb.toString()));
	}

	/**
	 * 远端回写的输出，作为进度回显
	 */
	public void write(String info) {
		progress(new TaskProgress(info));
	}
}
