/*
 * Runs the configured batch commands against remote agent services. doStart validates command_url
 * and every command item, starts a progress echo service and builds one CommandTask per item. It
 * then checks the tasks for cyclic dependencies, runs them through a TaskExecutor and echoes a
 * summary. When command_id and command_url are set, start and exit report run status to
 * command_url, and echo posts each progress line there as a log entry; otherwise output goes to
 * the console.
 */
package com.norrolix.agent.plugin.batch.command;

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
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.task.TaskExecutor;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandPlugin extends AbstractPlugin {
	
	public static Log log = LogFactory.getLog(CommandPlugin.class);
	
	/**
	 * Tasks keyed by their command id, filled after resetId has run.
	 */
	private Map<Integer, CommandTask> taskMap = new HashMap<Integer, CommandTask>();
	
	private AgentConfig.CommandItemConfig[] configs;
	
	/**
	 * Port of the echo service; each CommandTask sends it to the remote agent so output can come
	 * back here.
	 */
	public int servicePort;
	
	public CommandPlugin() {
		super(AbstractPlugin.Type.COMMAND);
	}
	
	@Override
	protected void doStart() throws Exception {
		// command_url must be present and use an rpc, rmi or http scheme only when a command_id is
		// configured.
		if (!StringUtil.isEmpty(Agent.config.command_id.value)) {
			String value = Agent.config.command_url.value;
			if (StringUtil.isEmpty(value)) {
				echo(new TaskProgress(LogLevel.ERROR, "The command_url in agent.ini can't be empty!"));
				exit(null);
				return;
			}
			if (!(value.startsWith("rpc://") || value.startsWith("rmi://") || value.startsWith("http://"))) {
				echo(new TaskProgress(LogLevel.ERROR, "The command_url format of agent.ini is incorrect!"));
				exit(null);
				return;
			}
		}
		configs = (AgentConfig.CommandItemConfig[]) Agent.config.command_item_configs.value;
		if (configs == null || configs.length == 0) {
			echo(new TaskProgress(LogLevel.WARN, "no command detected"));
			exit(null);
			return;
		}
		// Each item needs an agent_service_url with an rpc, rmi or http scheme, plus either an
		// existing commands_file or a non-empty commands list. The first failing item echoes an
		// error and calls exit(null), which reports the run as finished and unsuccessful.
		for (AgentConfig.CommandItemConfig command : configs) {
			String value = command.agent_service_url.value;
			if (StringUtil.isEmpty(value)) {
				echo(new TaskProgress(LogLevel.ERROR, "The agent_service_url of commond " + command.id.value + " can't be empty!"));
				exit(null);
				return;
			}
			if (!(value.startsWith("rpc://") || value.startsWith("rmi://") || value.startsWith("http://"))) {
				echo(new TaskProgress(LogLevel.ERROR, "The agent_service_url format of commond " + command.id.value + " is incorrect!"));
				exit(null);
				return;
			}
			if (StringUtil.isEmpty(command.commands_file.value) && (command.commands.value == null || command.commands.value.size() == 0)) {
				echo(new TaskProgress(LogLevel.WARN, "The commands_file and commands can't be empty at the same time!"));
				exit(null);
				return;
			}
			if (!StringUtil.isEmpty(command.commands_file.value) && !new File(command.commands_file.value).exists()) {
				echo(new TaskProgress(LogLevel.WARN, "The commands_file does not exist!"));
				exit(null);
				return;
			}
		}
		// The echo service is started before any task runs, so remote agents can report progress
		// to it.
		servicePort = ServicePlugin.startService();
		echo("start progress echo service on " + servicePort);
		resetId(configs);
		CommandTask[] tasks = new CommandTask[configs.length];
		for (int i = 0; i < tasks.length; i++) {
			tasks[i] = new CommandTask(this, configs[i]);
			taskMap.put((int) configs[i].id.value, tasks[i]);
		}
		if (!resetAndCheckDependency(tasks, configs)) {
			echo(new TaskProgress(LogLevel.ERROR, "detect cycle dependency"));
			exit(null);
			return;
		}
		long start = System.currentTimeMillis();
		try {
			// An exception from the start report or the executor is echoed, and the summary and
			// exit report still follow.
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
	
	private void start(CommandTask[] tasks) {
		if (StringUtil.isNotEmpty(Agent.config.command_url.value) && StringUtil.isNotEmpty(Agent.config.command_id.value)) {
			ExecuteMessage commandExecuteMessage = new ExecuteMessage();
			// Long.valueOf needs command_id to be a decimal number, or it throws
			// NumberFormatException.
			commandExecuteMessage.setId(Long.valueOf(Agent.config.command_id.value));
			commandExecuteMessage.setStart(true);
			ReqMsg reqMsg = new ReqMsg(Msg.TYPE_COMMAND_EXECUTE_STATUS, commandExecuteMessage);
			http(Agent.config.command_url.value, reqMsg, RespMsg.class);
		}
	}
	
	private void exit(CommandTask[] tasks) {
		if (StringUtil.isNotEmpty(Agent.config.command_url.value) && StringUtil.isNotEmpty(Agent.config.command_id.value)) {
			ExecuteMessage commandExecuteMessage = new ExecuteMessage();
			commandExecuteMessage.setId(Long.valueOf(Agent.config.command_id.value));
			if (tasks != null) {
				// The run counts as successful only when no task failed, was canceled or timed
				// out; for example, 3 SUCC and 1 TIMEOUT gives a sum of 1 and reports failure.
				Map<RunStatus, Integer> statusMap = taskStatus(tasks);
				int fail = statusMap.get(RunStatus.FAIL);
				int cancel = statusMap.get(RunStatus.CANCEL);
				int timeout = statusMap.get(RunStatus.TIMEOUT);
				commandExecuteMessage.setFinished(true);
				commandExecuteMessage.setSuccessful((fail + cancel + timeout) == 0);
			} else {
				commandExecuteMessage.setFinished(true);
				commandExecuteMessage.setSuccessful(false);
			}
			ReqMsg reqMsg = new ReqMsg(Msg.TYPE_COMMAND_EXECUTE_STATUS, commandExecuteMessage);
			http(Agent.config.command_url.value, reqMsg, RespMsg.class);
		}
	}
	
	public void echo(String info) {
		echo(new TaskProgress(info));
	}
	
	public void echo(TaskProgress progress) {
		echo(null, progress);
	}
	
	/**
	 * Builds a timestamped block: the level, then the task's command id and service URL when a
	 * task is given, then the message on its own line.
	 */
	public void echo(CommandTask task, TaskProgress progress) {
		StringBuilder sb = new StringBuilder(512);
		sb.append(DateUtil.getDateTime() + " - ");
		sb.append(progress.level);
		if (task != null) {
			sb.append(" - [" + task.command.id.value + "] - ");
			sb.append(task.command.agent_service_url.value);
		}
		sb.append(SystemUtil.LINE_SEPARATOR);
		sb.append(progress.info);
		sb.append(SystemUtil.LINE_SEPARATOR);
		// With a command_id, each message is posted to command_url under that id, prefixed with
		// the task's command id or -1 for plugin-level messages. Without one, it is printed to the
		// console: yellow for WARN, red for ERROR, plain otherwise.
		if (StringUtil.isNotEmpty(Agent.config.command_id.value)) {
			ShellLog shellLog = new ShellLog();
			shellLog.setId(Agent.config.command_id.value);
			shellLog.setPrefix(task != null ? task.command.id.value + "" : "-1");
			LogInfo logInfo = new LogInfo();
			logInfo.setLogLevel(progress.level);
			logInfo.setContent(sb.toString());
			shellLog.getSendList().add(logInfo);
			ReqMsg reqMsg = new ReqMsg(Msg.TYPE_COMMAND_LOG, shellLog);
			http(Agent.config.command_url.value, reqMsg, RespMsg.class);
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
