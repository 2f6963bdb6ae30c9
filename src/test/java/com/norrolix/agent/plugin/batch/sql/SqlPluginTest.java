package com.norrolix.agent.plugin.batch.sql;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqlPluginTest {

	@TempDir
	Path home;

	@Test
	void itemsRunAfterTheirDependencyAndAFailureIsCounted() throws Exception {
		String item = "    {\n        id = %d\n        dependency_id = [%s]\n        url = jdbc:dm://localhost:5236\n"
				+ "        sqls =\n        {\n%s        }\n    }\n";
		String ini = "[sql]\nsql_item_configs =\n{\n"
				+ String.format(item, 2, "1", "            select name from dept\n")
				+ String.format(item, 1, "", "            create table dept(name varchar(10))\n            insert into dept values('sales')\n")
				+ String.format(item, 3, "", "            selec 1\n            select 1 from dual\n")
				+ "}\n";
		Path path = Files.writeString(home.resolve("agent.ini"), ini);
		AgentRun r = AgentRun.run(home.toFile(), null, 120, new String[] { "-Ddm.stub.memory=true" }, "sql", path.toString());

		assertTrue(r.out.contains("| sales |"), r.out);
		assertTrue(r.out.contains("Syntax error"), r.out);
		// continue_when_error is off: the statement after the failure does not run
		assertTrue(!r.out.contains("select 1 from dual"), r.out);
		assertTrue(r.out.contains("total: 3, succ: 2, fail: 1"), r.out);
	}
}
