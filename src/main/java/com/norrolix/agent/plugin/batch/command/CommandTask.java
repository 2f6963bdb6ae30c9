/*
 * Runs one configured command item on a remote agent over RPC. doRun loads the command list and
 * requires user and password unless the remote system is Windows. It builds ShellData with a run
 * id, credentials, working directory, timeout and a log URL from checkConnectivity, then maps the
 * remote exit code to a run status. exception, cancel and progress route their messages through
 * CommandPlugin.echo, tagged with this task.
 */
package com.norrolix.agent.plugin.batch.command;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.service.IAgentService;
import com.norrolix.agent.plugin.service.ISystemService;
import com.norrolix.agent.plugin.service.model.ShellData;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.rpc.Rpc;
import com.norrolix.common.util.task.Task;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.util.List;

public class CommandTask extends Task {
	
	public CommandPlugin plugin;
	public AgentConfig.CommandItemConfig command;
	
	public CommandTask(CommandPlugin commandPlugin, AgentConfig.CommandItemConfig command) {
		super(new Task[0]);
		plugin = commandPlugin;
		this.command = command;
	}
	
	public Task exception(Exception e) {
		super.exception(e);
		progress(new TaskProgress(LogLevel.ERROR, e.getMessage()));
		return this;
	}
	
	public Task progress(TaskProgress progress) {
		plugin.echo(this, progress);
		return this;
	}
	
	public Task cancel() {
		super.cancel();
		progress(new TaskProgress(LogLevel.ERROR, "the command has been canceled."));
		return this;
	}
	
	public void beforeRun() throws Exception {
		super.beforeRun();
	}
	
	public void doRun() throws Exception {
		String agentServiceUrl = command.agent_service_url.value;
		List<String> commands = null;
		// A non-empty commands_file takes precedence over the inline commands list; the plugin has
		// already checked that the file exists.
		if (StringUtil.isNotEmpty(command.commands_file.value)) {
			commands = FileUtil.readLines(new File(command.commands_file.value));
		} else {
			commands = command.commands.value;
		}
		try {
			IAgentService agentService = Rpc.getService(agentServiceUrl, IAgentService.class);
			ISystemService systemService = Rpc.getService(agentServiceUrl, ISystemService.class);
			// The remote side decides whether credentials are needed: user and password are
			// required only when it is not Windows, and a missing one sets FAIL and returns
			// without throwing.
			if (!systemService.isWindows()) {
				if (StringUtil.isEmpty(command.user.value)) {
					System.out.println("enter...user");
					progress(new TaskProgress(LogLevel.ERROR, "The user of commond " + command.id.value + " can't be empty!"));
					status = RunStatus.FAIL;
					return;
				}
				if (StringUtil.isEmpty(command.password.value)) {
					System.out.println("enter...password");
					progress(new TaskProgress(LogLevel.ERROR, "The password of commond " + command.id.value + " can't be empty!"));
					status = RunStatus.FAIL;
					return;
				}
			}
			ShellData shellData = new ShellData();
			// Without a configured command_id each run gets a freshly generated id; otherwise
			// every task uses command_id.
			if (StringUtil.isEmpty(Agent.config.command_id.value)) {
				shellData.setId(IdGenerator.generateStrId());
			} else {
				shellData.setId(Agent.config.command_id.value);
			}
			shellData.setUser(command.user.value);
			shellData.setPassword(command.password.value);
			shellData.setWorkingDirectory(command.working_directory.value);
			shellData.setTimeout((int) command.timeout.value);
			shellData.setCommands(commands);
			String logUrl = agentService.checkConnectivity(SystemUtil.getLocalIp(), plugin.servicePort, Agent.id);
			shellData.setType("rpc://");
			shellData.setLogUrl("rpc://" + logUrl);
			shellData.setPrefix(command.id.value + "");
			if (StringUtil.isNotEmpty(Agent.config.command_url.value)) {
				shellData.setLogHandleUrl(Agent.config.command_url.value);
			}
			int exitCode = agentService.executeShell(shellData);
			// Exit code 0 is success, -3 is reported as a timeout, and any other code is a
			// failure; for example, 2 gives FAIL.
			if (exitCode == 0) {
				this.status = RunStatus.SUCC;
			} else {
				if (exitCode == -3) {
					this.status = RunStatus.TIMEOUT;
				} else {
					this.status = RunStatus.FAIL;
				}
			}
		} catch (Exception e) {
			// Exceptions, including RPC failures, are rethrown unchanged to the caller of doRun.
			throw e;
		}
	}
	
	public void afterRun() throws Exception {
	}
	
}
