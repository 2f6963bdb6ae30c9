package com.norrolix.agent.plugin.batch.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;
import com.norrolix.agent.plugin.service.ServicePlugin;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandPluginTest {

	@TempDir
	Path home;

	@Test
	void commandsRunOnTheAgentServiceAfterTheirDependencyAndATimeoutIsCounted() throws Exception {
		if (System.getProperty("agent.home") == null) {
			System.setProperty("agent.home", home.resolve("remote").toString());
		}
		// the agent at agent_service_url: this JVM exports the service of an aggregate agent
		int port = ServicePlugin.startService();
		String item = "    {\n        id = %d\n        dependency_id = [%s]\n        agent_service_url = rpc://127.0.0.1:" + port
				+ "\n        user = " + System.getProperty("user.name") + "\n        password = any\n        timeout = %d\n"
				+ "        working_directory = " + home + "\n        commands =\n        {\n%s        }\n    }\n";
		String ini = "[command]\ncommand_item_configs =\n{\n"
				+ String.format(item, 2, "1", 0, "            echo second in `pwd`\n")
				+ String.format(item, 1, "", 0, "            echo first $((40 + 2))\n")
				+ String.format(item, 3, "", 1, "            sleep 10\n")
				+ "}\n";
		Path path = Files.writeString(home.resolve("agent.ini"), ini);
		AgentRun r = AgentRun.run(home.toFile(), null, "command", path.toString());

		int first = r.out.indexOf("[1] first 42");
		assertTrue(first >= 0 && r.out.indexOf("[2] second in " + home) > first, r.out);
		assertTrue(r.out.contains("total: 3, succ: 2, fail: 0, cancel: 0, timeout: 1"), r.out);

		Files.writeString(path, "[command]\ncommand_item_configs =\n{\n" + String.format(item, 1, "", 0, "") + "}\n");
		r = AgentRun.run(home.toFile(), null, "command", path.toString());
		assertTrue(r.out.contains("The commands_file and commands can't be empty at the same time!"), r.out);
	}
}
