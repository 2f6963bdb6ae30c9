package com.norrolix.agent.plugin.batch.ssh;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.batch.model.ExecuteMessage;
import com.norrolix.agent.plugin.service.model.LogInfo;
import com.norrolix.agent.plugin.service.model.ShellLog;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.task.TaskExecutor;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 按id/dependency_id顺序经SSH执行ssh_item_configs中各项的命令, 输出到控制台或以消息900/901回显到ssh_url
 */
public class SshPlugin extends AbstractPlugin {

	private AgentConfig.SshItemConfig[] configs;

	public SshPlugin() {
		super(AbstractPlugin.Type.SSH);
	}

	@Override
	protected void doStart() throws Exception {
		if (!StringUtil.isEmpty((String) Agent.config.ssh_id.value)) {
			String value = (String) Agent.config.ssh_url.value;
			if (StringUtil.isEmpty(value)) {
				echo(new TaskProgress(LogLevel.ERROR, "The ssh_url in agent.ini can't be empty!"));
				exit(null);
				return;
			}
			if (!(value.startsWith("rpc://") || value.startsWith("rmi://") || value.startsWith("http://"))) {
				echo(new TaskProgress(LogLevel.ERROR, "The ssh_url format of agent.ini is incorrect!"));
				exit(null);
				return;
			}
		}
		configs = (AgentConfig.SshItemConfig[]) Agent.config.ssh_item_configs.value;
		if (configs == null || configs.length == 0) {
			echo(new TaskProgress(LogLevel.WARN, "no ssh detected"));
			exit(null);
			return;
		}
		for (AgentConfig.SshItemConfig ssh : configs) {
			if (StringUtil.isEmpty((String) ssh.ip.value)) {
				echo(new TaskProgress(LogLevel.ERROR, "The ip of ssh " + ssh.id.value + " can't be empty!"));
				exit(null);
				return;
			}
			if (StringUtil.isEmpty((String) ssh.commands_file.value) && (ssh.commands.value == null || ((List<String>) ssh.commands.value).size() == 0)) {
				echo(new TaskProgress(LogLevel.WARN, "The commands_file and commands of ssh " + ssh.id.value + " can't be empty at the same time!"));
				exit(null);
				return;
			}
			if (!StringUtil.isEmpty((String) ssh.commands_file.value) && !new File((String) ssh.commands_file.value).exists()) {
				echo(new TaskProgress(LogLevel.WARN, "The commands_file of ssh " + ssh.id.value + " does not exist!"));
				exit(null);
				return;
			}
		}
		resetId(configs);
		SshTask[] tasks = new SshTask[configs.length];
		for (int i = 0; i < tasks.length; i++) {
			tasks[i] = new SshTask(this, configs[i]);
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

	private void start(SshTask[] tasks) {
		if (StringUtil.isNotEmpty((String) Agent.config.ssh_url.value)) {
			ExecuteMessage executeMessage = new ExecuteMessage();
			executeMessage.setId(Long.valueOf((String) Agent.config.ssh_id.value));
			executeMessage.setStart(true);
			http((String) Agent.config.ssh_url.value, new ReqMsg(Msg.TYPE_SSH_EXECUTE_STATUS, executeMessage), RespMsg.class);
		}
	}

	private void exit(SshTask[] tasks) {
		if (StringUtil.isNotEmpty((String) Agent.config.ssh_url.value)) {
			ExecuteMessage executeMessage = new ExecuteMessage();
			executeMessage.setId(Long.valueOf((String) Agent.config.ssh_id.value));
			executeMessage.setFinished(true);
			if (tasks != null) {
				Map<RunStatus, Integer> statusMap = taskStatus(tasks);
				executeMessage.setSuccessful(statusMap.get(RunStatus.FAIL) + statusMap.get(RunStatus.CANCEL) + statusMap.get(RunStatus.TIMEOUT) == 0);
			} else {
				executeMessage.setSuccessful(false);
			}
			http((String) Agent.config.ssh_url.value, new ReqMsg(Msg.TYPE_SSH_EXECUTE_STATUS, executeMessage), RespMsg.class);
		}
	}

	public void echo(TaskProgress progress) {
		echo(null, progress);
	}

	public void echo(SshTask task, TaskProgress progress) {
		StringBuilder sb = new StringBuilder(512);
		sb.append(DateUtil.getDateTime() + " - ");
		sb.append(progress.level);
		if (task != null) {
			sb.append(" - [" + task.ssh.id.value + "] - ");
			sb.append(task.ssh.user.value + "@" + task.ssh.ip.value + ":" + task.ssh.port.value);
		}
		sb.append(SystemUtil.LINE_SEPARATOR);
		sb.append(progress.info);
		sb.append(SystemUtil.LINE_SEPARATOR);
		if (StringUtil.isNotEmpty((String) Agent.config.ssh_id.value)) {
			ShellLog sshLog = new ShellLog();
			sshLog.setId((String) Agent.config.ssh_id.value);
			sshLog.setPrefix(task != null ? task.ssh.id.value + "" : "-1");
			LogInfo logInfo = new LogInfo();
			logInfo.setLogLevel(progress.level);
			logInfo.setContent(sb.toString());
			sshLog.getSendList().add(logInfo);
			http((String) Agent.config.ssh_url.value, new ReqMsg(Msg.TYPE_SSH_LOG, sshLog), RespMsg.class);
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
