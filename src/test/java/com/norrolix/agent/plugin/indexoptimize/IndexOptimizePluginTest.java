package com.norrolix.agent.plugin.indexoptimize;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IndexOptimizePluginTest {

	@TempDir
	Path home;

	@Test
	void advisesAnIndexForAFilteredColumnUntilItExists() throws Exception {
		Path dir = Files.createDirectories(home.resolve("db"));
		// this JVM opens the same database files as the agent's
		System.clearProperty("dm.stub.memory");
		System.setProperty("dm.stub.dir", dir.toString());
		String url = "jdbc:dm://localhost:15292?user=SYSDBA&password=SYSDBA";
		try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
			st.execute("create table emp (id int primary key, name varchar(20), dept int)");
		}
		Path sql = Files.writeString(home.resolve("q.sql"),
				"select id, name from emp where dept = 10;\nselect name from emp where id = 1;\nselec x;\n");
		Path ini = Files.writeString(home.resolve("agent.ini"), "[index_optimize]\nindex_optimize_sql_file_path = " + sql
				+ "\nindex_optimize_jdbc_url = " + url + "\nindex_optimize_update_table_statistic = true\n");
		String[] props = { "-Ddm.stub.dir=" + dir };

		AgentRun r = AgentRun.run(home.toFile(), null, 120, props, "indexoptimize", ini.toString());
		assertTrue(r.out.contains("suggested columns is (DEPT) for creating index in the tabel/view[EMP]"), r.out);
		assertTrue(r.out.contains("There are syntax errors in the SQL!"), r.out);
		assertTrue(r.out.contains("Updating table[SYSDBA.EMP]statistics..."), r.out);
		assertTrue(r.out.contains("total SQL: 3, total recommend: 1"), r.out);

		try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
			st.execute("create index idx_emp_dept on emp(dept)");
		}
		r = AgentRun.run(home.toFile(), null, 120, props, "indexoptimize", ini.toString());
		assertFalse(r.out.contains("suggested columns"), r.out);
		assertTrue(r.out.contains("total SQL: 3, total recommend: 0"), r.out);

		// tables of one name in two schemas get an advice each
		try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
			st.execute("create schema s1");
			st.execute("create table s1.emp (id int, dept int)");
			st.execute("create schema s2");
			st.execute("create table s2.emp (id int, dept int)");
		}
		Files.writeString(sql, "select a.id from s1.emp a, s2.emp b where a.dept = 10 and b.dept = 10;\n");
		r = AgentRun.run(home.toFile(), null, 120, props, "indexoptimize", ini.toString());
		assertTrue(r.out.contains("total SQL: 1, total recommend: 2"), r.out);

		// a SQL file alone, without a JDBC url, is checked too
		Files.writeString(sql, "selec x;\n");
		Files.writeString(ini, "[index_optimize]\nindex_optimize_sql_file_path = " + sql + "\nindex_optimize_jdbc_url =\n");
		r = AgentRun.run(home.toFile(), null, 120, props, "indexoptimize", ini.toString());
		assertTrue(r.out.contains("There are syntax errors in the SQL!"), r.out);
		assertTrue(r.out.contains("total SQL: 1, total recommend: 0"), r.out);
	}
}
