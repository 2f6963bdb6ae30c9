package com.norrolix.agent.plugin.replace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;
import com.norrolix.agent.plugin.service.ServicePlugin;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReplacePluginTest {

	@TempDir
	Path home;

	/** a target folder holding an old conf/app.ini */
	private Path target(String name) throws Exception {
		Path dir = Files.createDirectories(home.resolve(name + "/conf"));
		Files.writeString(dir.resolve("app.ini"), "old");
		return dir.getParent();
	}

	@Test
	void aLocalTarGzReplacesTheFilesAndKeepsABackup() throws Exception {
		Path target = target("local");
		Path tgz = home.resolve("patch.tar.gz");
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(Files.newOutputStream(tgz)))) {
			for (String name : new String[] { "conf/app.ini", "bin/new.sh" }) {
				TarArchiveEntry entry = new TarArchiveEntry(name);
				entry.setSize(3);
				tar.putArchiveEntry(entry);
				tar.write("new".getBytes(StandardCharsets.UTF_8));
				tar.closeArchiveEntry();
			}
		}
		String input = home.resolve("missing.zip") + "\n" + tgz + "\n" + target + "\ny\ny\n";
		AgentRun r = AgentRun.run(home.toFile(), input, "replace");

		assertTrue(r.out.contains("not exist! input again.") && r.out.contains("expected amount of modified/added files: 1/1"), r.out);
		assertEquals("new", Files.readString(target.resolve("conf/app.ini")), r.out);
		assertEquals("new", Files.readString(target.resolve("bin/new.sh")), r.out);
		assertTrue(r.out.contains("total: 1, succ: 1"), r.out);
		assertTrue(Files.list(target).anyMatch(p -> p.getFileName().toString().matches("replace_.*\\.zip")), r.out);
	}

	@Test
	void zipsAreUploadedToTheAgentServiceAndReplacedThereWithTheirScripts() throws Exception {
		if (System.getProperty("agent.home") == null) {
			System.setProperty("agent.home", home.resolve("remote").toString());
		}
		int port = ServicePlugin.startService();
		Path zip = home.resolve("patch.zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("conf/app.ini"));
			out.write("new".getBytes(StandardCharsets.UTF_8));
		}
		Path script = Files.writeString(home.resolve("post.sh"), "echo post-script ran as `whoami`\n");
		Path first = target("first"), second = target("second"), third = target("third");
		String item = "    {\n        id = %d\n        dependency_id = [%s]\n        agent_service_url = rpc://127.0.0.1:" + port
				+ "\n        source_file = %s\n        dest_directory = %s\n        user = " + System.getProperty("user.name")
				+ "\n        password = any\n        post_script_path = " + script + "\n%s    }\n";
		String ini = "[replace]\nreplace_item_configs =\n{\n"
				+ String.format(item, 2, "1", zip, second, "")
				+ String.format(item, 1, "", zip, first, "")
				+ String.format(item, 3, "", home.resolve("missing.zip"), first, "")
				+ String.format(item, 4, "", zip, third, "        owner = nosuchuser\n        group = nosuchgroup\n")
				+ "}\n";
		Path path = Files.writeString(home.resolve("agent.ini"), ini);
		AgentRun r = AgentRun.run(home.toFile(), null, "replace", path.toString());

		assertEquals("new", Files.readString(first.resolve("conf/app.ini")), r.out);
		assertEquals("new", Files.readString(second.resolve("conf/app.ini")), r.out);
		assertEquals("old", Files.readString(third.resolve("conf/app.ini")), r.out);
		assertTrue(r.out.contains("(2/7) failed to check owner and group!"), r.out);
		assertTrue(r.out.contains("(6/7) post-script ran as " + System.getProperty("user.name")), r.out);
		assertTrue(r.out.contains("missing.zip"), r.out);
		assertTrue(r.out.contains("total: 4, succ: 2, fail: 2"), r.out);
	}

	@Test
	void aNewFileInAnExistingFolderGetsTheGivenOwnerAndGroup() throws Exception {
		if (System.getProperty("agent.home") == null) {
			System.setProperty("agent.home", home.resolve("remote").toString());
		}
		int port = ServicePlugin.startService();
		Path zip = home.resolve("added.zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("conf/added.ini"));
			out.write("added".getBytes(StandardCharsets.UTF_8));
		}
		Path target = target("owned");
		String user = System.getProperty("user.name");
		String group = Files.readAttributes(target, PosixFileAttributes.class).group().getName();
		String ini = "[replace]\nreplace_item_configs =\n{\n    {\n        id = 1\n        dependency_id = []\n        agent_service_url = rpc://127.0.0.1:"
				+ port + "\n        source_file = " + zip + "\n        dest_directory = " + target + "\n        user = " + user
				+ "\n        password = any\n        owner = " + user + "\n        group = " + group
				+ "\n        retain_exist_file_props = false\n    }\n}\n";
		Path path = Files.writeString(home.resolve("agent.ini"), ini);
		AgentRun r = AgentRun.run(home.toFile(), null, "replace", path.toString());

		assertEquals("added", Files.readString(target.resolve("conf/added.ini")), r.out);
		assertTrue(r.out.contains("total: 1, succ: 1"), r.out);
	}
}
