package com.norrolix.agent.plugin.sqlverify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.agent.plugin.sqlverify.model.SqlVerifyRecommend;
import com.norrolix.sdk.sqlverify.IRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules as the verifier runs them (SqlVerifyPlugin.doSqlVerify), grouped by family; the rules
 * that read the dictionary run against the database stand-in.
 */
class RuleFamiliesTest {

	private static Connection db;

	@BeforeAll
	static void database() throws Exception {
		System.setProperty("dm.stub.memory", "true");
		db = DriverManager.getConnection("jdbc:dm://localhost:15291?user=SYSDBA&password=SYSDBA");
		try (Statement st = db.createStatement()) {
			st.execute("create table emp (id int primary key, name varchar(20) not null, dept int)");
			st.execute("create table dept (id int primary key, dname varchar(20))");
			st.execute("create index idx_emp_dept on emp(dept)");
		}
	}

	@AfterAll
	static void close() throws Exception {
		db.close();
		System.clearProperty("dm.stub.memory");
	}

	/** The suggestion of the rule (class name below rule.) for the SQL, "" for none. */
	private static String check(String rule, String sql) throws Exception {
		return check(null, rule, null, sql);
	}

	private static String check(Connection conn, String rule, String param, String sql) throws Exception {
		RuleContext ctx = context(rule, param);
		List<SqlVerifyRecommend> found = new SqlVerifyPlugin().doSqlVerify(Arrays.asList(sql), conn, Arrays.asList(ctx)).get(sql);
		return found == null ? "" : found.get(0).getRuleRecommend();
	}

	private static RuleContext context(String rule, String param) throws Exception {
		IRule r = (IRule) Class.forName("com.norrolix.agent.plugin.sqlverify.rule." + rule).getDeclaredConstructor().newInstance();
		RuleContext ctx = new RuleContext();
		ctx.setId(r.getId());
		ctx.setLevel(6);
		ctx.setStatus(1);
		ctx.setParameterList(r.getParameterList());
		if (param != null) {
			ctx.getParameterList().get(0).setValue(param);
		}
		return ctx;
	}

	@Test
	void selectRules() throws Exception {
		assertEquals("SELECT语句不建议使用select *.", check("dml.select.SelectAllRule", "select * from emp"));
		assertEquals("", check("dml.select.SelectAllRule", "select id from emp"));
		assertTrue(check("dml.select.SelectCountRule", "select count(id) from emp").contains("count(*)"));
		assertEquals("", check("dml.select.SelectCountRule", "select count(*) from emp"));
		assertTrue(check("dml.select.SelectGroupConstantRule", "select id from emp group by 1").contains("常量[1]"));
		assertTrue(check("dml.select.SelectOrderConstantRule", "select id from emp order by 1").contains("常量[1]"));
		assertTrue(check("dml.select.SelectOrderExpFuncRule", "select id from emp order by id + 1").contains("[id + 1]"));
		assertTrue(check("dml.select.SelectGroupExpFuncRule", "select id from emp group by upper(name)").contains("upper(name)"));
		assertTrue(check("dml.select.SelectOrderDireRule", "select id from emp order by id desc, name asc").contains("不同的方向"));
		assertEquals("", check("dml.select.SelectOrderDireRule", "select id from emp order by id desc, name desc"));
		assertTrue(check(null, "dml.select.SelectMutilTableCountRule", "1", "select a.id from emp a, dept b").contains("[2]超过限制数量[1]"));
		assertTrue(check("dml.select.SelectUnionRule", "select id from emp union select id from dept").contains("union"));
		assertTrue(check("dml.select.SelectHavingRule", "select dept from emp group by dept having count(*) > 1").contains("having"));
		assertTrue(check("dml.select.SelectWhereAssign", "select id from emp").contains("where"));
		String twoTables = "select a.id, b.dname from emp a, dept b where a.dept = b.id ";
		assertTrue(check(db, "dml.select.SelectGroupMutilTableRule", null, twoTables + "group by a.id, b.dname").contains("多表"));
		assertTrue(check(db, "dml.select.SelectOrderMutilTableRule", null, twoTables + "order by a.id, b.dname").contains("多表"));
		assertEquals("", check(db, "dml.select.SelectOrderMutilTableRule", null, twoTables + "order by a.id"));
		// one table, named once and once not, is no multi-table grouping or ordering; a join still is
		assertEquals("", check(db, "dml.select.SelectGroupMutilTableRule", null, "select id from emp group by id, emp.name"));
		assertEquals("", check(db, "dml.select.SelectOrderMutilTableRule", null, "select id from emp order by id, emp.name"));
		assertTrue(check(db, "dml.select.SelectGroupMutilTableRule", null,
				"select a.id from emp a join dept b on a.dept = b.id group by a.id, dname").contains("多表"));
	}

	@Test
	void whereRules() throws Exception {
		assertTrue(check("dml.where.WhereAlwaysTrueRule", "select id from emp where 1 = 1").contains("恒真条件[1 = 1]"));
		assertEquals("", check("dml.where.WhereAlwaysTrueRule", "update emp set dept = 1 where id = 1"));
		assertTrue(check(null, "dml.where.WhereInNumberRule", "2", "select id from emp where id in (1, 2, 3)").contains("[3]超过限制数量[2]"));
		assertEquals("", check(null, "dml.where.WhereInNumberRule", "3", "select id from emp where id in (1, 2, 3)"));
		assertTrue(check(null, "dml.where.WhereNotInNumberRule", "2", "select id from emp where id not in (1, 2, 3)").contains("[3]"));
		assertTrue(check("dml.where.WhereLikePreWildcard", "select id from emp where name like '%a'").contains("前通配符"));
		assertEquals("", check("dml.where.WhereLikePreWildcard", "select id from emp where name like 'a%'"));
		assertTrue(check("dml.where.WhereLikeNoWildcardRule", "select id from emp where name like 'a'").contains("没用通配符"));
		assertEquals("", check("dml.where.WhereLikeNoWildcardRule", "select id from emp where name like ?"));
		assertEquals("", check("dml.where.WhereLikeNoWildcardRule", "select id from emp where name like dname"));
		assertTrue(check("dml.where.WhereNullRule", "select id from emp where name = null").contains("IS [NOT] NULL"));
		assertEquals("", check("dml.where.WhereNullRule", "select id from emp where name is null"));
		assertTrue(check("dml.where.WhereNotRule", "select id from emp where name not like 'a%'").contains("反向查找"));
		assertTrue(check("dml.where.WhereOrRule", "update emp set dept = 1 where id = 1 or id = 2").contains("or"));
	}

	@Test
	void dmlRules() throws Exception {
		assertTrue(check("dml.update.UpdateWhereAssignRule", "update emp set dept = 1").contains("where"));
		assertEquals("", check("dml.update.UpdateWhereAssignRule", "update emp set dept = 1 where id = 1"));
		assertTrue(check("dml.delete.DeleteWhereAssignRule", "delete from emp").contains("where"));
		assertTrue(check("dml.update.UpdateWhereSubQueryRule", "update emp set dept = 1 where id in (select id from dept)").contains("子查询"));
		assertTrue(check("dml.delete.DeleteWhereSubQueryRule", "delete from emp where id in (select id from dept)").contains("子查询"));
		assertTrue(check("dml.delete.DeleteOrderByRule", "delete from (select * from emp order by id) where dept = 1").contains("ORDER BY"));
		assertTrue(check("dml.update.UpdateOrderByRule", "update emp a set a.dept = 1 from (select * from dept order by id) b where a.dept = b.id").contains("ORDER BY"));
		assertTrue(check(db, "dml.update.UpdateColumnExistRule", null, "update emp set nme = 'x' where id = 1").contains("[NME]不存在"));
		assertEquals("", check(db, "dml.update.UpdateColumnExistRule", null, "update emp set name = 'x' where id = 1"));
		String twoTables = "update emp, dept set dept.dname = emp.name where emp.dept = dept.id";
		assertTrue(check(null, "dml.update.UpdateMutilTableCountRule", "1", twoTables).contains("[2]超过限制数量[1]"));
		assertEquals("", check(db, "dml.update.UpdateColumnExistRule", null, twoTables));

		assertTrue(check(db, "dml.insert.InsertColumnNotNullRule", null, "insert into emp (id, dept) values (1, 2)").contains("[NAME]不能为空"));
		assertEquals("", check(db, "dml.insert.InsertColumnNotNullRule", null, "insert into emp (id, name) values (1, 'a')"));
		// without a column list the values go with the columns in table order
		assertTrue(check(db, "dml.insert.InsertColumnNotNullRule", null, "insert into emp values (1, null, 2)").contains("[NAME]不能为空"));
		assertEquals("", check(db, "dml.insert.InsertColumnNotNullRule", null, "insert into emp values (1, 'a', null)"));
		assertTrue(check(db, "dml.insert.InsertColumnExistRule", null, "insert into emp (id, nme) values (1, 'a')").contains("[NME]不存在"));
		assertTrue(check(db, "dml.insert.InsertColumnValueRule", null, "insert into emp (id, name) values (1, 'a', 3)").contains("不匹配"));
		assertTrue(check(db, "dml.insert.InsertColumnNameDuplicateRule", null, "insert into emp (id, id) values (1, 2)").contains("[ID]"));
		assertTrue(check(db, "dml.insert.InsertColumnAssignRule", null, "insert into emp values (1, 'a', 2)").contains("字段列表"));
		// without a connection no insert rule runs
		assertEquals("", check("dml.insert.InsertColumnAssignRule", "insert into emp values (1, 'a', 2)"));
	}

	@Test
	void ddlRules() throws Exception {
		assertTrue(check("ddl.table.TableKeyParimaryRule", "create table t1 (id int, name varchar(20))").contains("[T1]创建主键"));
		assertEquals("", check("ddl.table.TableKeyParimaryRule", "create table t1 (id int, primary key (id))"));
		assertEquals("", check("ddl.table.TableKeyParimaryRule", "create table t1 (id int primary key, name varchar(20))"));
		assertTrue(check("ddl.table.TableKeyForeignRule", "create table t2 (id int, foreign key (id) references t1(id))").contains("外键"));
		assertTrue(check("ddl.table.TableKeyForeignRule", "create table t2 (id int references t1(id))").contains("外键"));
		assertTrue(check(null, "ddl.table.TableNameKeywordRule", "LEVEL, T10", "create table T10 (id int)").contains("关键字[T10]"));
		assertTrue(check("ddl.table.TablePartitionRule", "create table t3 (id int) partition by range(id) (partition p1 values less than (10))").contains("分区"));
		assertTrue(check(null, "ddl.table.TableNameCaseRule", "1", "create table T4 (id int)").contains("表名小写"));
		assertTrue(check(null, "ddl.table.TableColumnNumberRule", "1", "create table t5 (id int, b int)").contains("T5"));
		// a table constraint is no column
		assertEquals("", check(null, "ddl.table.TableColumnNumberRule", "2", "create table t5 (id int, b int, primary key (id))"));
		assertTrue(check("ddl.column.ColumnTypeCharLengthRule", "create table t6 (c char(300), v varchar(300))").contains("列[C]是CHAR类型"));
		assertEquals("", check("ddl.column.ColumnTypeCharLengthRule", "create table t6 (c char(10), v varchar(300))"));
		assertTrue(check("ddl.column.ColumnTypeVarcharLengthRule", "create table t7 (c char(300), v varchar(300))").contains("列[V]是VARCHAR类型"));
		assertTrue(check("ddl.column.ColumnNullableRule", "create table t8 (id int not null, b int)").contains("[B]"));
		assertTrue(check("ddl.column.ColumnDropRule", "alter table emp drop column dept").contains("[DEPT]"));
		assertTrue(check("ddl.column.ColumnNameRenameRule", "alter table emp rename column dept to dept2").contains("[DEPT]"));
		assertTrue(check("ddl.column.ColumnTypeModifyRule", "alter table emp modify name varchar(100)").contains("[NAME]的数据类型"));
		assertEquals("", check("ddl.column.ColumnTypeModifyRule", "alter table emp add c1 int"));
		assertTrue(check("dml.update.UpdateKeyPrimaryRule", "alter table emp add primary key (id)").contains("主键"));
		assertTrue(check("dml.update.UpdateKeyUniqueRule", "alter table emp add unique (name)").contains("唯一键"));
	}

	@Test
	void indexRules() throws Exception {
		assertTrue(check("ddl.index.IndexColumnNumberRule", "create index idx_a on emp(a, b, c, d, e, f)").contains("不能超过[5]"));
		assertEquals("", check("ddl.index.IndexColumnNumberRule", "create index idx_a on emp(a, b, c, d, e)"));
		assertTrue(check("ddl.index.IndexNameFormatRule", "create index ix1 on emp(dept)").contains("idx_\\w+"));
		assertEquals("", check("ddl.index.IndexNameFormatRule", "create index \"idx_1\" on emp(dept)"));
		assertTrue(check("ddl.index.IndexUniqueFormatRule", "create unique index ix2 on emp(name)").contains("uk_\\w+"));
		assertTrue(check(null, "ddl.index.IndexPrimaryColumnNumberRule", "1", "create table t9 (a int, b int, primary key (a, b))").contains("[1]"));
		assertTrue(check("ddl.index.IndexDropRule", "drop index idx_emp_dept").contains("[IDX_EMP_DEPT]"));
		assertTrue(check("ddl.index.IndexPrimaryDropRule", "alter table emp drop primary key").contains("主键"));
		assertTrue(check(db, "ddl.table.TableIndexNumberRule", "1", "create index idx_b on emp(name)").contains("超过了最大限制[1]"));
		// dept has one index (its primary key), so a second one exceeds the limit 1 but not 2
		assertTrue(check(db, "ddl.table.TableIndexNumberRule", "1", "create index idx_b on dept(dname)").contains("索引数量[2]超过了最大限制[1]"));
		assertEquals("", check(db, "ddl.table.TableIndexNumberRule", "2", "create index idx_b on dept(dname)"));
	}

	@Test
	void verifierSkipsRulesThatAreOffRepeatedSqlAndSyntaxErrors() throws Exception {
		RuleContext off = context("dml.select.SelectAllRule", null);
		off.setStatus(0);
		SqlVerifyPlugin plugin = new SqlVerifyPlugin();
		String sql = "select * from emp";
		Map<String, List<SqlVerifyRecommend>> found = plugin.doSqlVerify(Arrays.asList(sql, "selec * frm emp"), null, Arrays.asList(off));
		assertTrue(found.isEmpty());
		assertEquals(1, plugin.failCount);

		plugin = new SqlVerifyPlugin();
		found = plugin.doSqlVerify(Arrays.asList(sql, sql), null, Arrays.asList(context("dml.select.SelectAllRule", null)));
		assertEquals(1, found.get(sql).size());
		assertEquals(2, plugin.succCount);
	}
}
