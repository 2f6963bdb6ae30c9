package com.norrolix.agent.plugin.batch.serverlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;
import com.norrolix.agent.plugin.service.ServicePlugin;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerLogPluginTest {

	@TempDir
	Path home;

	@Test
	void theLinesBetweenBeginAndEndComeBackAsAFile() throws Exception {
		if (System.getProperty("agent.home") == null) {
			System.setProperty("agent.home", home.resolve("remote").toString());
		}
		int port = ServicePlugin.startService();
		Path logs = Files.createDirectories(home.resolve("server/log"));
		Files.writeString(logs.resolve("dm_TEST_202601.log"), "2026-01-01 10:00:00.000 [INFO] database P0000001 startup\n"
				+ "2026-01-01 11:00:00.000 [INFO] checkpoint begin\n" + "2026-01-01 12:00:00.000 [INFO] shutdown\n");
		Files.writeString(logs.resolve("dm_OTHER_202601.log"), "2026-01-01 11:00:00.000 [INFO] other instance\n");
		String item = "    {\n        id = %d\n        dependency_id = [%s]\n        agent_service_url = rpc://127.0.0.1:" + port
				+ "\n        instance_name = TEST\n        server_log_path = " + logs + "\n        begin_time = %s\n        end_time = %s\n    }\n";
		String ini = "[log]\nlog_item_configs =\n{\n"
				+ String.format(item, 2, "1", "2099-01-01 00:00:00", "2099-01-02 00:00:00")
				+ String.format(item, 1, "", "2026-01-01 10:30:00", "2026-01-01 11:30:00")
				+ String.format(item, 3, "", "", "")
				+ "}\n";
		Path path = Files.writeString(home.resolve("agent.ini"), ini);
		AgentRun r = AgentRun.run(home.toFile(), null, "serverlog", path.toString());

		Path dir = Files.list(home.resolve("repository/batch/serverlog")).findFirst().get();
		assertEquals("2026-01-01 11:00:00.000 [INFO] checkpoint begin\n", Files.readString(dir.resolve("1/dm_TEST_202601_part.log")), r.out);
		assertTrue(r.out.contains("no log between 2099-01-01 00:00:00 and 2099-01-02 00:00:00 is exported"), r.out);
		assertTrue(r.out.contains("Invalid time"), r.out);
		assertTrue(r.out.contains("total: 3, succ: 2, fail: 1"), r.out);
	}
}
