package com.norrolix.agent.plugin.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import center.CenterServer;
import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentRun;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpgradePluginTest {

	@TempDir
	Path tmp;

	/** A newer version at the center: the agent downloads its package and runs its upgrade script instead of starting. */
	@Test
	void aNewerVersionIsDownloadedAndItsScriptRun() throws Exception {
		File pkg = tmp.resolve("package").toFile();
		pkg.mkdirs();
		File script = new File(pkg, "upgrade.sh");
		Files.write(script.toPath(), "#!/bin/sh\necho \"$2\" > \"$1/upgraded.txt\"\n".getBytes(StandardCharsets.UTF_8));
		script.setExecutable(true);
		File config = tmp.resolve("center.json").toFile();
		Files.write(config.toPath(), ("{\"upgrade\": \"9.9.9.9\", \"upgradeDir\": \"" + pkg.getPath().replace('\\', '/') + "\"}")
			.getBytes(StandardCharsets.UTF_8));
		File home = tmp.resolve("home").toFile();
		home.mkdirs();
		File marker = new File(home, "upgraded.txt");

		CenterServer center = new CenterServer(config, tmp.resolve("center").toFile());
		center.start(0, 0);
		AgentRun r;
		try {
			String ini = "center_url = http://127.0.0.1:" + center.getHttpPort() + "/dem\n"
				+ "ap_enable = false\nservice_enable = false\ngather_enable = false\nupgrade_enable = true\n";
			Files.write(new File(home, "agent.ini").toPath(), ini.getBytes(StandardCharsets.UTF_8));
			r = AgentRun.run(home, null, 60, new String[0], "agent.ini");
			for (int i = 0; i < 100 && !marker.exists(); i++) {
				Thread.sleep(100);
			}
		} finally {
			center.stop();
		}
		assertEquals(0, r.exit, r.out);
		assertTrue(r.out.contains("Upgrade agent from " + Agent.VERSION + "." + Agent.SRC_NUM + " to 9.9.9.9"), r.out);
		assertTrue(!r.out.contains("System is ready."), r.out);
		assertTrue(marker.exists(), r.out);
		assertEquals(new File(home, "agent.ini").getCanonicalPath(), new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8).trim());
	}
}
