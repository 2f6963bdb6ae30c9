package com.norrolix.agent.plugin.batch.ssh;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.batch.BatchPlugin;
import com.norrolix.common.util.AsyncInputStreamHandle;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.util.List;

/**
 * 以一个SSH会话执行一项配置的命令：各命令按行连成一个脚本在远端shell中执行，输出与退出码回显。
 */
public class SshTask extends BatchPlugin.BatchTask<AgentConfig.SshItemConfig> {

	public SshTask(SshPlugin sshPlugin, AgentConfig.SshItemConfig ssh) {
		super(sshPlugin, ssh);
	}

	public void doRun() throws Exception {
		List<String> commands;
		if (StringUtil.isNotEmpty(config.commands_file.value)) {
			commands = FileUtil.readLines(new File(config.commands_file.value));
		} else {
			commands = config.commands.value;
		}
		String script = StringUtil.join(commands, "\n");

		Session session = new JSch().getSession(config.user.value, config.ip.value, config.port.value);
		session.setPassword(config.password.value);
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect(config.timeout.value * 1000);
		try {
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(script);
			channel.setInputStream(null);
			final StringBuffer output = new StringBuffer();
			AsyncInputStreamHandle out = new AsyncInputStreamHandle() {
				public void handle(String line) {
					output.append(line).append(SystemUtil.LINE_SEPARATOR);
				}
			};
			AsyncInputStreamHandle err = new AsyncInputStreamHandle() {
				public void handle(String line) {
					output.append(line).append(SystemUtil.LINE_SEPARATOR);
				}
			};
			out.start(channel.getInputStream(), SystemUtil.CURRENT_OS_ENCODING);
			err.start(channel.getErrStream(), SystemUtil.CURRENT_OS_ENCODING);
			channel.connect();
			try {
				out.join();
				err.join();
				while (!channel.isClosed()) {
					Thread.sleep(50);
				}
			} finally {
				channel.disconnect();
			}
			int exitStatus = channel.getExitStatus();
			output.append("exit status: " + exitStatus);
			progress(new TaskProgress(exitStatus == 0 ? LogLevel.INFO : LogLevel.ERROR, script + SystemUtil.LINE_SEPARATOR + output));
			status = exitStatus == 0 ? RunStatus.SUCC : RunStatus.FAIL;
		} finally {
			session.disconnect();
		}
	}
}
