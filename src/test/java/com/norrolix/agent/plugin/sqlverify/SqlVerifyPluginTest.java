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

	private AgentRun verify(Path rules) throws Exception {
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
		Path ini = Files.writeString(home.resolve("agent.ini"), "[sql_verify]\nsql_verify_id = 7\nsql_verify_sql_file_path = "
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
		AgentRun r = verify(Files.writeString(home.resolve("rules.json"), rules));

		String text = Files.readString(home.resolve("repository/sqlverify/7/suggession.txt"), StandardCharsets.UTF_8);
		for (String s : new String[] { "SELECT语句不建议使用select *", "恒真条件[1 = 1]", "update语句建议指定where条件",
				"delete语句建议指定where条件", "建议表[T1]创建主键", "包含列的个数不能超过[4]", "禁止like语句使用前通配符" }) {
			assertTrue(text.contains(s), s + "\n" + text);
		}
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

		AgentRun r = verify(template);
		String text = Files.readString(home.resolve("repository/sqlverify/7/suggession.txt"), StandardCharsets.UTF_8);
		assertTrue(text.contains("SELECT语句不建议使用select *"), r.out);
		assertTrue(text.contains("    index_max_column_number: 5"), text);
		assertTrue(text.contains("SQL longer than 40"), text);
		assertTrue(r.out.contains("一般: "), r.out);
	}
}
