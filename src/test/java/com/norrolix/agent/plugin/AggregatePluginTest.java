package com.norrolix.agent.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AggregatePluginTest {

	@TempDir
	Path home;

	private static int freePort() throws Exception {
		try (ServerSocket probe = new ServerSocket(0)) {
			return probe.getLocalPort();
		}
	}

	@Test
	void consoleAnswersItsCommandsAndExits() throws Exception {
		int apPort = freePort();
		String ini = "center_url = http://127.0.0.1:" + freePort() + "/dem\nap_port = " + apPort + "\nservice_port = " + freePort()
			+ "\ngather_enable = false\nupgrade_enable = false\n";
		Files.write(home.resolve("agent.ini"), ini.getBytes(StandardCharsets.UTF_8));

		AgentRun r = AgentRun.run(home.toFile(), "id\nconfig\nap_class_loader_pool_stat\ngather_connection_pool_stat\nhelp\nexit\n", 60,
			new String[0], home.resolve("agent.ini").toString());

		assertEquals(0, r.exit, r.out);
		assertTrue(r.out.contains("System is ready."), r.out);
		assertTrue(r.out.matches("(?s).*\\nid: -?\\d+\\R.*"), r.out);
		assertTrue(r.out.contains("ap_port = " + apPort), r.out);
		assertTrue(r.out.contains("ClassLoaderPoolStatistic => borrows: 0/0"), r.out);
		assertTrue(r.out.contains("ConnectionPoolStatistic => borrows: 0/0"), r.out);
		assertTrue(r.out.contains("Invalid command, support commands: [id | config"), r.out);
	}
}
