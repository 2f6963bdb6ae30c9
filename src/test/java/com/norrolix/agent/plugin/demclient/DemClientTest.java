package com.norrolix.agent.plugin.demclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import center.CenterServer;
import com.norrolix.agent.AgentRun;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DemClientTest {

	@TempDir
	Path tmp;

	private AgentRun demclient(String... args) throws Exception {
		String[] all = new String[args.length + 2];
		all[0] = "demclient";
		System.arraycopy(args, 0, all, 1, args.length);
		all[all.length - 1] = tmp.resolve("agent.ini").toString();
		return AgentRun.run(tmp.toFile(), null, 60, new String[0], all);
	}

	/** show lists the center's databases; import of an XML adds one; a missing file is reported. */
	@Test
	void showAndImportDatabases() throws Exception {
		Files.copy(CenterServer.class.getResourceAsStream("/center/center.json"), tmp.resolve("center.json"));
		CenterServer center = new CenterServer(tmp.resolve("center.json").toFile(), tmp.resolve("center").toFile());
		center.start(0, 0);
		try {
			Path xml = tmp.resolve("database.xml");
			Files.write(tmp.resolve("agent.ini"), ("center_url = rpc://127.0.0.1:" + center.getRpcPort() + "\n"
				+ "dem_client_config_file_path = " + xml + "\n").getBytes(StandardCharsets.UTF_8));

			AgentRun show = demclient("show", "database");
			assertTrue(show.out.contains("db1") && show.out.contains("db2"), show.out);

			AgentRun missing = demclient("import", "database");
			assertTrue(missing.out.contains("does not exist"), missing.out);

			Files.write(xml, ("<root><databases><database name=\"db3\"><type>DB</type><mainframe>1</mainframe>"
				+ "<outerIp>127.0.0.1</outerIp><innerIp>127.0.0.1</innerIp><port>5238</port><userName>SYSDBA</userName>"
				+ "<password>SYSDBA</password><autoRestart>false</autoRestart></database></databases></root>")
				.getBytes(StandardCharsets.UTF_8));
			AgentRun imported = demclient("import", "database");
			assertTrue(imported.out.contains("execute success"), imported.out);
			assertTrue(demclient("show", "database").out.contains("db3"));

			// the mainframe element may be left out
			Files.write(xml, ("<root><databases><database name=\"db4\"><type>DB</type>"
				+ "<outerIp>127.0.0.1</outerIp><innerIp>127.0.0.1</innerIp><port>5239</port><autoRestart>false</autoRestart></database></databases></root>")
				.getBytes(StandardCharsets.UTF_8));
			AgentRun noMainframe = demclient("import", "database");
			assertTrue(noMainframe.out.contains("execute success"), noMainframe.out);
			assertTrue(demclient("show", "database").out.contains("db4"));
		} finally {
			center.stop();
		}
	}
}
