package com.norrolix.agent.plugin.smoke;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmokePluginTest {

	@TempDir
	Path home;

	private AgentRun smoke(boolean terminateOnError, String... cases) throws Exception {
		String database = "    <database>\n        <id>%s</id>\n        <url>jdbc:dm://localhost:5236</url>\n"
				+ "        <user>SYSDBA</user>\n        <password>%s</password>\n    </database>\n";
		Files.writeString(home.resolve("smoke.xml"), "<smoke>\n" + String.format(database, "DB1", "SYSDBA")
				+ String.format(database, "BAD", "wrong") + "</smoke>\n");
		Path dir = Files.createDirectory(home.resolve("cases"));
		for (int i = 0; i < cases.length; i++) {
			Files.writeString(dir.resolve(i + ".sql"), cases[i]);
		}
		Path ini = Files.writeString(home.resolve("agent.ini"), "[smoke]\nsmoke_test_case_path = " + dir + "\nsmoke_config_path = "
				+ home.resolve("smoke.xml") + "\nsmoke_terminate_on_error = " + terminateOnError + "\n");
		return AgentRun.run(home.toFile(), null, 60, new String[] { "-Ddm.stub.memory=true" }, "smoke", ini.toString());
	}

	@Test
	void eachMismatchIsReportedWithItsMessage() throws Exception {
		AgentRun r = smoke(false,
				"create table emp(id int, name varchar(20));\ninsert into emp values (1, 'alice');\n"
						+ "select id, name from emp;\n| ID | NAME |\n| 1 | alice |\nselec 1;\n@fail\n",
				"select 1 as id, 'bob' as name from dual;\n| ID | NAME |\n| 1 | carl |\n",
				"select 1 as id from dual;\n| NO |\n| 1 |\n");
		assertTrue(r.out.contains("-40208 --Row 1 is not compared! expect: 1 | carl **** return: 1 | bob"), r.out);
		assertTrue(r.out.contains("-40207 --Column name is not expected! expect: NO **** return: ID"), r.out);
		assertTrue(r.out.contains("total: 3, succ: 1, fail: 2, cancel: 0"), r.out);
	}

	@Test
	void aConnectFailureStopsTheRunWhenTerminateOnError() throws Exception {
		AgentRun r = smoke(true, "@db BAD\nselect 1 from dual;\n", "select 1 from dual;\n");
		assertTrue(r.out.contains("-40201 --Connect DB [BAD] failed!"), r.out);
		assertTrue(r.out.contains("total: 2, succ: 0, fail: 1, cancel: 1"), r.out);
	}
}
