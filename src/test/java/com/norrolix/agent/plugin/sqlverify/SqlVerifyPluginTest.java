package com.norrolix.agent.plugin.sqlverify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.AgentRun;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqlVerifyPluginTest {

	private static final String RULE = "com.norrolix.agent.plugin.sqlverify.rule.";

	@TempDir
	Path home;

	private AgentRun verify(Path rules, long id) throws Exception {
		Path sql = Files.writeString(home.resolve("check.sql"), String.join("\n",
				"select * from emp;",
				"select id from emp where 1 = 1;",
				"update emp set name = 'x';",
				"delete from emp;",
				"create table t1 (id int, name varchar(20));",
				"create index idx_e on emp(a, b, c, d, e, f);",
				"select id from emp where name like '%a';",
				"selec id frm emp;",
				"select id, name from emp where id = 1;",
				"update emp set name = 'y' where id = 2;", ""));
		Path ini = Files.writeString(home.resolve("agent.ini"), "[sql_verify]\nsql_verify_id = " + id + "\nsql_verify_sql_file_path = "
				+ sql + "\nsql_verify_config_path = " + rules + "\n");
		return AgentRun.run(home.toFile(), null, "sqlverify", ini.toString());
	}

	@Test
	void ruleFileGivesTheSuggestionsOfItsRules() throws Exception {
		String rules = Arrays.stream(new String[] { "dml.select.SelectAllRule", "dml.where.WhereAlwaysTrueRule",
				"dml.update.UpdateWhereAssignRule", "dml.delete.DeleteWhereAssignRule", "ddl.table.TableKeyParimaryRule",
				"ddl.index.IndexColumnNumberRule", "dml.where.WhereLikePreWildcard", "dml.select.SelectHavingRule",
				"dml.select.SelectUnionRule", "ddl.table.TablePartitionRule" })
				.map(r -> "{\"id\":\"" + RULE + r + "\",\"level\":9,\"status\":1,\"parameterList\":"
						+ (r.endsWith("IndexColumnNumberRule") ? "[{\"key\":\"index_max_column_number\",\"value\":\"4\"}]" : "null") + "}")
				.collect(Collectors.joining(",\n", "[", "]"));
		AgentRun r = verify(Files.writeString(home.resolve("rules.json"), rules), 7);

		String text = Files.readString(home.resolve("repository/sqlverify/7/suggession.txt"), StandardCharsets.UTF_8);
		assertEquals(7, text.split("Rule: ").length - 1, text);
		assertFalse(text.contains("where id = 1") || text.contains("where id = 2"), text);
		assertTrue(r.out.contains("错误SQL"), r.out);
		assertTrue(r.out.contains("SQL总数: 10, 建议总数: 7(轻微: 0, 一般: 0, 致命: 7)"), r.out);
		assertTrue(Files.readString(home.resolve("repository/sqlverify/7/log.txt")).contains("Rule: "));
	}

	@Test
	void ruleListAndTemplateThatWorksAsRuleFileWithCustomRules() throws Exception {
		// a user's rule jar in lib/ext
		String entry = LongSqlRule.class.getName().replace('.', '/') + ".class";
		Files.createDirectories(home.resolve("lib/ext"));
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(home.resolve("lib/ext/rules.jar")));
				InputStream in = LongSqlRule.class.getClassLoader().getResourceAsStream(entry)) {
			jar.putNextEntry(new JarEntry(entry));
			in.transferTo(jar);
		}
		AgentRun list = AgentRun.run(home.toFile(), null, "sqlverify", "-rule");
		assertTrue(list.out.contains("NAME(ID)"), list.out);
		assertTrue(list.out.contains(RULE + "dml.where.WhereOrRule"), list.out);
		assertTrue(list.out.contains("custom long sql"), list.out);

		AgentRun made = AgentRun.run(home.toFile(), null, "sqlverify", "-rule_context");
		Path template = home.resolve("repository/sqlverify/rule_context_template.txt");
		assertTrue(made.out.contains("rule_context_template.txt"), made.out);
		assertTrue(Files.readString(template).contains("\"table_index_max_number\""));

		// without an id the log and the suggestions go to one folder named after the start time
		AgentRun r = verify(template, 0);
		Path dir = Files.list(home.resolve("repository/sqlverify")).filter(Files::isDirectory).findFirst().get();
		String text = Files.readString(dir.resolve("suggession.txt"), StandardCharsets.UTF_8);
		assertTrue(Files.exists(dir.resolve("log.txt")) && !dir.endsWith("0"), r.out);
		assertTrue(text.contains("SELECT语句不建议使用select *"), r.out);
		assertTrue(text.contains("    index_max_column_number: 5"), text);
		assertTrue(text.contains("SQL longer than 40"), text);
		assertTrue(r.out.contains("一般: "), r.out);
	}
}
