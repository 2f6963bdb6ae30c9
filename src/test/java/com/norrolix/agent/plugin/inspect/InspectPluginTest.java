package com.norrolix.agent.plugin.inspect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InspectPluginTest {

	@TempDir
	Path home;

	@Test
	void reportShowsEachDatabaseAndTheSectionsOfOneThatCannotBeReached() throws Exception {
		String data = home.resolve("data").toString();
		String old = System.setProperty("dm.stub.dir", data);
		Class.forName("dm.jdbc.driver.DmDriver");
		try (Connection conn = DriverManager.getConnection("jdbc:dm://localhost:5236", "SYSDBA", "SYSDBA");
				Statement stmt = conn.createStatement()) {
			stmt.execute("create table shop_orders(id int primary key, amount decimal(10,2))");
			stmt.execute("insert into shop_orders select x, x * 1.5 from system_range(1, 3000)");
			stmt.execute("create user locky password 'x'");
			stmt.execute("create schema locky authorization locky");
			stmt.execute("create table locky.notes(id int)");
			stmt.execute("alter user locky account lock");
		} finally {
			if (old == null) System.clearProperty("dm.stub.dir"); else System.setProperty("dm.stub.dir", old);
		}
		String grade = "[{\"id\":3006,\"group\":\"c2_dbSummary\",\"value1\":\"CLOSED\",\"op\":\"EQUAL\",\"desc\":\"database closed\",\"score\":40,\"suggest\":\"start it\"}]";
		Path ini = Files.writeString(home.resolve("agent.ini"), String.join("\n",
				"[inspect]", "inspect_output_directory = " + home.resolve("out"), "inspect_databases =", "{",
				"{", "url = jdbc:dm://localhost:5236", "agent_service_url = rpc://localhost:1", "tasks =", "{",
				"LargeObjectBySegmentTask", "TablespaceSummaryTask", "UserTask", "DmIniTask",
				"OrderTotal", "{", "select count(*) order_count, sum(amount) order_sum from shop_orders;", "}", "}",
				"grade_items = " + grade, "}",
				"{", "url = jdbc:dm:/localhost:5237", "agent_service_url = rpc://localhost:1", "grade_items = " + grade, "}",
				"}", ""));
		AgentRun r = AgentRun.run(home.toFile(), null, 120, new String[] { "-Ddm.stub.dir=" + data }, "inspect", ini.toString());

		File[] reports = home.resolve("out").toFile().listFiles((dir, name) -> name.endsWith("_total.html"));
		assertEquals(1, reports.length, r.out);
		String html = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
		String[] dbs = html.split("<h2 ");
		assertEquals(3, dbs.length, html);
		// the reachable database: its table in the segment section, the custom task's result, no deduction
		assertTrue(dbs[1].contains("<td>SHOP_ORDERS</td>"), dbs[1]);
		assertTrue(dbs[1].contains("<td>3000</td><td>6752250.0</td>"), dbs[1]);
		// the locked user with its one table
		assertTrue(dbs[1].matches("(?s).*<td>LOCKY</td><td class=\"err\">已锁定</td><td>[^<]+</td><td>0</td><td>1</td>.*"), dbs[1]);
		assertTrue(dbs[1].contains("<b>100</b>"), dbs[1]);
		assertTrue(dbs[1].contains("无法从主机的代理服务获取主机信息"), dbs[1]);
		// the other: every section says why it is empty, and the grade item takes its score
		assertTrue(dbs[2].contains("无法连接数据库，状态：CLOSED"), dbs[2]);
		assertTrue(dbs[2].contains("<p class=\"err\">未执行：数据库无法连接</p>"), dbs[2]);
		assertTrue(dbs[2].contains("<b>60</b>") && dbs[2].contains("database closed"), dbs[2]);
	}
}
