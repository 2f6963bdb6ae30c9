package com.norrolix.agent.plugin.isql;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ISQLPluginTest {

	@TempDir
	Path home;

	@Test
	void shellRunsStatementsDescribesTablesAndGoesOnAfterErrors() throws Exception {
		Path ini = Files.writeString(home.resolve("agent.ini"), "[isql]\nisql_col_max_width = 8\n");
		String input = String.join("\n",
				"localhost:5236", "SYSDBA", "wrong",
				"localhost:5236", "SYSDBA", "SYSDBA",
				"create table emp(id int primary key,",
				"  name varchar(30));",
				"insert into emp values(1, 'Ann');",
				"insert into emp values(2, 'a rather long name');",
				"selec * from emp;",
				"select id, name from emp order by id;",
				"desc emp",
				"exit", "");
		AgentRun r = AgentRun.run(home.toFile(), input, 120, new String[] { "-Ddm.stub.memory=true" }, "isql", ini.toString());

		assertTrue(r.out.contains("Wrong user name or password"), r.out);
		assertTrue(r.out.contains("Syntax error"), r.out);
		// the name is wrapped at isql_col_max_width
		assertTrue(r.out.contains("| 1  | Ann      |"), r.out);
		assertTrue(r.out.contains("| 2  | a rather |"), r.out);
		assertTrue(r.out.contains("|    | me       |"), r.out);
		assertTrue(r.out.contains("fetch rows: 2"), r.out);
		// desc: schema, table, column and type of each column, the type wrapped at the width
		assertTrue(r.out.matches("(?s).*\\n\\| SYSDBA +\\| EMP +\\| NAME +\\| CHARACTE.*"), r.out);
	}
}
