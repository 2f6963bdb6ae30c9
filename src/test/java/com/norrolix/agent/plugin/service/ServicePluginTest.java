package com.norrolix.agent.plugin.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.service.impl.AgentService;
import com.norrolix.agent.plugin.service.model.ShellData;
import com.norrolix.common.util.rpc.Rpc;

import java.io.File;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServicePluginTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void agentHome() {
		if (System.getProperty("agent.home") == null) {
			System.setProperty("agent.home", home.toString());
		}
	}

	@AfterEach
	void clearKey() {
		Rpc.setServiceKey(null);
	}

	@Test
	void exportedServicesAnswerThroughTheProxy() throws Exception {
		int port = ServicePlugin.startService();
		IAgentService agent = Rpc.getService("rpc://127.0.0.1:" + port, IAgentService.class);

		assertEquals("hi", agent.echo("hi"));
		// the far agent calls back into this service to prove the address reaches this agent
		assertEquals("127.0.0.1:" + port, agent.checkConnectivity(Collections.singletonList("127.0.0.1"), port, Agent.id));
		assertEquals(File.separator, Rpc.getService("127.0.0.1", port, ISystemService.class).getFileSeparator());
	}

	@Test
	void aWrongServiceKeyIsRefused() throws Exception {
		Rpc.setServiceKey("right-key");
		int port = ServicePlugin.startService();

		IAgentService wrong = Rpc.getService("127.0.0.1", port, "wrong-key", 5000, 5000, IAgentService.class);
		assertThrows(SecurityException.class, () -> wrong.echo("x"));
		assertEquals("x", Rpc.getService("127.0.0.1", port, IAgentService.class).echo("x"));
	}

	@Test
	void aShellPastItsTimeoutIsKilledAndReportsTimeout() throws Exception {
		ShellData shell = new ShellData();
		shell.setId("timeout-test");
		shell.setCommands(Collections.singletonList("sleep 30"));
		shell.setTimeout(1);
		long start = System.currentTimeMillis();
		assertEquals(AgentService.EXECUTE_TIMEOUT, new AgentService().executeShell(shell));
		assertTrue(System.currentTimeMillis() - start < 20000);
	}
}
