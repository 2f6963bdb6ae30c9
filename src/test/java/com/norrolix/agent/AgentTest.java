package com.norrolix.agent;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AgentTest {

	@TempDir
	Path home;

	@Test
	void noArgumentsPrintsTheUsage() throws Exception {
		AgentRun r = AgentRun.run(home.toFile(), null);
		assertTrue(r.out.contains("Usage:"), r.out);
		assertTrue(r.out.contains("install_service_key"), r.out);
	}
}
