package com.norrolix.agent.plugin.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;
import com.norrolix.common.util.StringUtil;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiscPluginTest {

	@TempDir
	Path home;

	private static String lastLine(AgentRun r) {
		String[] lines = r.out.trim().split("\\R");
		return lines[lines.length - 1].trim();
	}

	@Test
	void encryptThenDecrypt() throws Exception {
		String engine = StringUtil.class.getName();
		String cipher = lastLine(AgentRun.run(home.toFile(), null, "encrypt", "-e", engine, "s3cret"));
		assertNotEquals("s3cret", cipher);
		assertEquals("s3cret", lastLine(AgentRun.run(home.toFile(), null, "decrypt", "-e", engine, cipher)));
		assertTrue(AgentRun.run(home.toFile(), null, "decrypt").out.contains("Usage: start decrypt [-e engine]"));
	}

	@Test
	void installThenUninstallServiceKey() throws Exception {
		File key = home.resolve("service.key").toFile();
		AgentRun.run(home.toFile(), null, "install_service_key", "key-1");
		assertEquals("key-1", ServiceKeyUtil.decodeKey(key.getPath()).getPlainKey());

		AgentRun.run(home.toFile(), null, "uninstall_service_key");
		assertFalse(key.exists());
	}
}
