package com.norrolix.agent.plugin.batch.ssh;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.batch.BatchPlugin;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.common.util.task.TaskProgress;

/**
 * 按id/dependency_id顺序经SSH执行ssh_item_configs中各项的命令, 输出到控制台或以消息900/901回显到ssh_url
 */
public class SshPlugin extends BatchPlugin<AgentConfig.SshItemConfig, SshTask> {

	public SshPlugin() {
		super(AbstractPlugin.Type.SSH, "ssh", Agent.config.ssh_id, Agent.config.ssh_url, Agent.config.ssh_item_configs,
				Msg.TYPE_SSH_EXECUTE_STATUS, Msg.TYPE_SSH_LOG, null);
	}

	@Override
	protected TaskProgress check(AgentConfig.SshItemConfig ssh) {
		return checkLocal(ssh, ssh.ip, ssh.commands_file, ssh.commands);
	}

	@Override
	protected SshTask newTask(AgentConfig.SshItemConfig ssh) {
		return new SshTask(this, ssh);
	}

	@Override
	protected String target(AgentConfig.SshItemConfig ssh) {
		return ssh.user.value + "@" + ssh.ip.value + ":" + ssh.port.value;
	}
}
