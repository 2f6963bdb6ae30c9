package com.norrolix.agent.plugin.batch.stack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;
import com.norrolix.agent.plugin.service.ServicePlugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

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
		Process sleep = new ProcessBuilder("sleep", "60").start();
		String jstack = System.getProperty("java.home") + "/bin/jstack $pid$";
		String item = "    {\n        id = %d\n        dependency_id = [%s]\n        agent_service_url = rpc://127.0.0.1:" + port
				+ "\n        user = " + System.getProperty("user.name") + "\n        password = any\n        pid = %s\n"
				+ "        command = %s\n    }\n";
		String ini = "[stack]\nstack_item_configs =\n{\n"
				+ String.format(item, 2, "1", "999999999", jstack)
				+ String.format(item, 1, "", pid, jstack)
				+ String.format(item, 3, "", sleep.pid(), "cat /proc/$pid$/smaps")
				+ "}\n";
		Path path = Files.writeString(home.resolve("agent.ini"), ini);
		AgentRun r = AgentRun.run(home.toFile(), null, "stack", path.toString());
		List<String> smaps = Files.readAllLines(Path.of("/proc/" + sleep.pid() + "/smaps"));
		sleep.destroy();

		// one folder for this run, named by its generated execute id
		Path dir = Files.list(home.resolve("repository/batch/stack")).findFirst().get();
		String stack = Files.readString(dir.resolve("stack_1_" + pid + ".txt"));
		assertTrue(stack.contains("Full thread dump") && stack.contains("\"main\""), stack);
		// jstack's own answer for a process that does not exist
		assertTrue(Files.readString(dir.resolve("stack_2_999999999.txt")).contains("999999999"), r.out);
		// a quick command: its lines are still queued when it ends, and all of them are written
		List<String> written = Files.readAllLines(dir.resolve("stack_3_" + sleep.pid() + ".txt"));
		assertEquals(smaps.size(), written.size());
		assertEquals(smaps.get(smaps.size() - 1), written.get(written.size() - 1));
		assertTrue(r.out.contains("total: 3, succ: 3"), r.out);
	}
}
