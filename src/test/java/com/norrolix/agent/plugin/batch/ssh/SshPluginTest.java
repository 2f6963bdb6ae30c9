package com.norrolix.agent.plugin.batch.ssh;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SshPluginTest {

	@TempDir
	Path home;

	@Test
	void commandsRunOverSshAfterTheirDependencyAndAWrongPasswordFails() throws Exception {
		// an SSH server on loopback that runs each exec request with sh -c, as a login shell would
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setPort(0);
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(home.resolve("host.key")));
		sshd.setPasswordAuthenticator((user, password, session) -> "agent".equals(user) && "secret".equals(password));
		sshd.setCommandFactory((channel, command) -> new ProcessShellFactory(command, "sh", "-c", command).createShell(channel));
		sshd.start();
		try {
			String item = "    {\n        id = %d\n        dependency_id = [%s]\n        ip = 127.0.0.1\n        port = " + sshd.getPort()
					+ "\n        user = agent\n        password = %s\n        commands =\n        {\n%s        }\n    }\n";
			String ini = "[ssh]\nssh_item_configs =\n{\n"
					+ String.format(item, 2, "1", "secret", "            echo second\n")
					+ String.format(item, 1, "", "secret", "            cd /\n            echo first $((40 + 2)) in `pwd`\n")
					+ String.format(item, 3, "", "wrong", "            echo never\n")
					+ "}\n";
			Path path = Files.writeString(home.resolve("agent.ini"), ini);
			AgentRun r = AgentRun.run(home.toFile(), null, "ssh", path.toString());

			assertTrue(r.out.contains("first 42 in /"), r.out);
			assertTrue(r.out.contains("Auth fail") && !r.out.contains("\nnever"), r.out);
			assertTrue(r.out.contains("total: 3, succ: 2, fail: 1"), r.out);
		} finally {
			sshd.stop();
		}
	}
}
