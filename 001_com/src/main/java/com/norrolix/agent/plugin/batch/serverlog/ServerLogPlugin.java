package com.norrolix.agent.plugin.batch.serverlog;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.batch.model.ExecuteMessage;
import com.norrolix.agent.plugin.service.ServicePlugin;
import com.norrolix.agent.plugin.service.model.LogInfo;
import com.norrolix.agent.plugin.service.model.ShellLog;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.task.TaskExecutor;
import com.norrolix.common.util.task.TaskProgress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按id/dependency_id顺序请求log_item_configs中各项的远端Agent执行堆栈命令（默认 pstack $pid$），
 * 输出经本地echo服务写入本地堆栈文件；进度输出到控制台或以消息1000/1001回显到log_url
 */
public class ServerLogPlugin extends AbstractPlugin {

	public static final int STEP_COUNT = 1;

	/**
	 * 运行中的任务：任务id -> 任务，远端经IBatchService.echo/write找到它
	 */
	public static final Map<String, ServerLogTask> TASK_MAP = new ConcurrentHashMap<String, ServerLogTask>();

	private AgentConfig.LogItemConfig[] configs;

	public int servicePort;

	/**
	 * 批次执行id：log_id，未配置时生成
	 */
	public String batchExecuteId;

	public ServerLogPlugin() {
		super(AbstractPlugin.Type.STACK);
	}

	@Override
	protected void doStart() throws Exception {
		if (!StringUtil.isEmpty((String) Agent.config.log_id.value)) {
			String value = (String) Agent.config.log_url.value;
			if (StringUtil.isEmpty(value)) {
				echo(new TaskProgress(LogLevel.ERROR, "The log_url in agent.ini can't be empty!"));
				exit(null);
				return;
			}
			if (!(value.startsWith("rpc://") || value.startsWith("rmi://") || value.startsWith("http://"))) {
				echo(new TaskProgress(LogLevel.ERROR, "The log_url format of agent.ini is incorrect!"));
				exit(null);
				return;
			}
		}
		configs = (AgentConfig.LogItemConfig[]) Agent.config.log_item_configs.value;
		if (configs == null || configs.length == 0) {
			echo(new TaskProgress(LogLevel.WARN, "no log detected"));
			exit(null);
			return;
		}
		for (AgentConfig.LogItemConfig item : configs) {
			String value = (String) item.agent_service_url.value;
			if (StringUtil.isEmpty(value)) {
				echo(new TaskProgress(LogLevel.ERROR, "The agent_service_url of log " + item.id.value + " can't be empty!"));
				exit(null);
				return;
			}
			if (!(value.startsWith("rpc://") || value.startsWith("rmi://") || value.startsWith("http://"))) {
				echo(new TaskProgress(LogLevel.ERROR, "The agent_service_url format of log " + item.id.value + " is incorrect!"));
				exit(null);
				return;
			}
			if (StringUtil.isEmpty((String) item.server_log_path.value)) {
				echo(new TaskProgress(LogLevel.WARN, "The server_log_path of log " + item.id.value + " can't be empty!"));
				exit(null);
				return;
			}
		}
		batchExecuteId = StringUtil.isEmpty((String) Agent.config.log_id.value) ? IdGenerator.generateStrId() : (String) Agent.config.log_id.value;
		servicePort = ServicePlugin.startService();
		echo(new TaskProgress("start progress echo service on " + servicePort));
		resetId(configs);
		ServerLogTask[] tasks = new ServerLogTask[configs.length];
		for (int i = 0; i < tasks.length; i++) {
			tasks[i] = new ServerLogTask(this, configs[i]);
			TASK_MAP.put(String.valueOf(configs[i].id.value), tasks[i]);
		}
		if (!resetAndCheckDependency(tasks, configs)) {
			echo(new TaskProgress(LogLevel.ERROR, "detect cycle dependency"));
			exit(null);
			return;
		}
		long start = System.currentTimeMillis();
		try {
			start(tasks);
			new TaskExecutor(tasks).start();
		} catch (Exception e) {
			echo(new TaskProgress(LogLevel.ERROR, e.getMessage()));
		}
		TaskProgress summary = taskSummary(tasks, false);
		summary.info = String.format("execute over, escapes: %dms, %s.", System.currentTimeMillis() - start, summary.info);
		echo(summary);
		exit(tasks);
	}

	public static TaskProgress getTaskProgressWithStep(int curStep, String info) {
		return new TaskProgress(getStepPrefix(curStep) + info);
	}

	public static String getStepPrefix(int curStep) {
		return "(" + curStep + "/" + STEP_COUNT + ") ";
	}

	private void start(ServerLogTask[] tasks) {
		if (StringUtil.isNotEmpty((String) Agent.config.log_url.value)) {
			ExecuteMessage executeMessage = new ExecuteMessage();
			executeMessage.setId(Long.valueOf((String) Agent.config.log_id.value));
			executeMessage.setStart(true);
			http((String) Agent.config.log_url.value, new ReqMsg(Msg.TYPE_SERVERLOG_EXECUTE_STATUS, executeMessage), RespMsg.class);
		}
	}

	private void exit(ServerLogTask[] tasks) {
		if (StringUtil.isNotEmpty((String) Agent.config.log_url.value)) {
			ExecuteMessage executeMessage = new ExecuteMessage();
			executeMessage.setId(Long.valueOf((String) Agent.config.log_id.value));
			executeMessage.setFinished(true);
			if (tasks != null) {
				Map<RunStatus, Integer> statusMap = taskStatus(tasks);
				executeMessage.setSuccessful(statusMap.get(RunStatus.FAIL) + statusMap.get(RunStatus.CANCEL) + statusMap.get(RunStatus.TIMEOUT) == 0);
			} else {
				executeMessage.setSuccessful(false);
			}
			http((String) Agent.config.log_url.value, new ReqMsg(Msg.TYPE_SERVERLOG_EXECUTE_STATUS, executeMessage), RespMsg.class);
		}
	}

	public void echo(TaskProgress progress) {
		echo(null, progress);
	}

	public void echo(ServerLogTask task, TaskProgress progress) {
		StringBuilder sb = new StringBuilder(512);
		sb.append(DateUtil.getDateTime() + " - ");
		sb.append(progress.level);
		if (task != null) {
			sb.append(" - [" + task.config.id.value + "] - ");
			sb.append((String) task.config.agent_service_url.value);
		}
		sb.append(SystemUtil.LINE_SEPARATOR);
		sb.append(progress.info);
		sb.append(SystemUtil.LINE_SEPARATOR);
		if (StringUtil.isNotEmpty((String) Agent.config.log_id.value)) {
			ShellLog serverLog = new ShellLog();
			serverLog.setId((String) Agent.config.log_id.value);
			serverLog.setPrefix(task != null ? task.config.id.value + "" : "-1");
			LogInfo logInfo = new LogInfo();
			logInfo.setLogLevel(progress.level);
			logInfo.setContent(sb.toString());
			serverLog.getSendList().add(logInfo);
			http((String) Agent.config.log_url.value, new ReqMsg(Msg.TYPE_SERVERLOG_TASK_EXECUTE_STATUS, serverLog), RespMsg.class);
		} else {
			if (progress.level == LogLevel.WARN) {
				ConsoleUtil.printlnYellow(sb.toString());
			} else if (progress.level == LogLevel.ERROR) {
				ConsoleUtil.printlnRed(sb.toString());
			} else {
				ConsoleUtil.println(sb.toString());
			}
		}
	}
}
