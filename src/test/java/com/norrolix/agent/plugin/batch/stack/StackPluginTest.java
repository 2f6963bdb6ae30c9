package com.norrolix.agent.plugin.batch.stack;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;
import com.norrolix.agent.plugin.service.ServicePlugin;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StackPluginTest {

	@TempDir
	Path home;

	@Test
	void theRemoteAgentWritesTheStackOfAProcessIntoALocalFile() throws Exception {
		if (System.getProperty("agent.home") == null) {
			System.setProperty("agent.home", home.resolve("remote").toString());
		}
		int port = ServicePlugin.startService();
		long pid = ProcessHandle.current().pid();
		String jstack = System.getProperty("java.home") + "/bin/jstack";
		String item = "    {\n        id = %d\n        dependency_id = [%s]\n        agent_service_url = rpc://127.0.0.1:" + port
				+ "\n        user = " + System.getProperty("user.name") + "\n        password = any\n        pid = %s\n"
				+ "        command = " + jstack + " $pid$\n    }\n";
		String ini = "[stack]\nstack_item_configs =\n{\n"
				+ String.format(item, 2, "1", "999999999")
				+ String.format(item, 1, "", pid)
				+ "}\n";
		Path path = Files.writeString(home.resolve("agent.ini"), ini);
		AgentRun r = AgentRun.run(home.toFile(), null, "stack", path.toString());

		// one folder for this run, named by its generated execute id
		Path dir = Files.list(home.resolve("repository/batch/stack")).findFirst().get();
		String stack = Files.readString(dir.resolve("stack_1_" + pid + ".txt"));
		assertTrue(stack.contains("Full thread dump") && stack.contains("\"main\""), stack);
		// jstack's own answer for a process that does not exist
		assertTrue(Files.readString(dir.resolve("stack_2_999999999.txt")).contains("999999999"), r.out);
		assertTrue(r.out.contains("total: 2, succ: 2"), r.out);
	}
}
