package plsql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import dm.nexp.nbexp_t;
import plsql.model.OMGObject;

class ParseUtilTest {

	private static void assertKind(String sql, int type, String... tables) {
		SQLInfo info = ParseUtil.parseSql(sql);
		assertFalse(info.isError(), sql);
		assertEquals(type, info.getSqlType(), sql);
		assertEquals(new HashSet<>(Arrays.asList(tables)), info.getTvSet(), sql);
	}

	@Test
	void statementKindsAndTheirTables() {
		assertKind("select a.x, b.y from s.t1 a left join t2 b on a.id = b.id, t3 where a.x in (1, 2)", SQLInfo.SQL_TYPE_SELECT, "S.T1", "T2", "T3");
		assertKind("select a from t1 union all select b from t2 order by 1", SQLInfo.SQL_TYPE_SELECT, "T1", "T2");
		assertKind("insert into t(a, b) values (1, 'x');", SQLInfo.SQL_TYPE_INSERT, "T");
		assertKind("update t set a = 1 where b = 2", SQLInfo.SQL_TYPE_UPDATE, "T");
		assertKind("delete from t where id in (select id from u)", SQLInfo.SQL_TYPE_DELETE, "T", "U");
		assertKind("create table s.t (id int primary key, n varchar(20) not null) partition by range(id) (partition p1 values less than (10))",
				SQLInfo.SQL_TYPE_CREATE, "S.T");
		assertKind("create unique index i1 on t (a, b desc)", SQLInfo.SQL_TYPE_CREATE, "T");
		assertKind("alter table t drop primary key", SQLInfo.SQL_TYPE_ALTER, "T");
		assertKind("drop index s.i1", SQLInfo.SQL_TYPE_DROP);
		assertKind("drop table t cascade", SQLInfo.SQL_TYPE_DROP, "T");
	}

	@Test
	void whereConditionsAreSplitAndEvaluated() {
		SQLInfo info = ParseUtil.parseSql("select * from test where 1=1;");
		assertEquals(1, info.getWhereExps().size());
		assertEquals(1, ParseUtil.checkExpResult(info.getWhereExps().get(0)));

		List<nbexp_t> exps = ParseUtil.parseSql("select a from t where a = 1 and 2 > 3 and 'x' = 'x' and b <= 1.5").getWhereExps();
		assertEquals(Arrays.asList("a = 1", "2 > 3", "'x' = 'x'", "b <= 1.5"), Arrays.asList(exps.stream().map(Object::toString).toArray()));
		assertEquals(-1, ParseUtil.checkExpResult(exps.get(0)));
		assertEquals(0, ParseUtil.checkExpResult(exps.get(1)));
		assertEquals(1, ParseUtil.checkExpResult(exps.get(2)));
		assertEquals(-1, ParseUtil.checkExpResult(exps.get(3)));
	}

	@Test
	void selectColumnsSubqueriesAndParameters() {
		SQLInfo info = ParseUtil.parseSql("select id, (select 1 from dual) from sysobjects where id = 1 and name = ?;");
		assertEquals(Arrays.asList("id", "(select 1 from dual)"), Arrays.asList(info.getSelectColumns().stream().map(Object::toString).toArray()));
		assertTrue(info.hasSubQuery());
		assertTrue(info.isFromSingleNormalTV());
		assertEquals(1, info.findParamExpOnWhere("NAME", 61));

		info = ParseUtil.parseSql("select * from (select a from t) x where a > 0");
		assertTrue(info.hasSubQuery());
		assertFalse(info.isFromSingleNormalTV());
		assertFalse(ParseUtil.parseSql("select a, b from t where a = (b)").hasSubQuery());
	}

	@Test
	void createdObjectsAreNamed() {
		List<OMGObject> objs = ParseUtil.getCreateObject("create table s.t (id int, n varchar(20))");
		assertEquals("S", objs.get(0).getSchema());
		assertEquals("T", objs.get(0).getName());
		assertEquals("I1", ParseUtil.getCreateObject("create index i1 on t (a)").get(0).getName());
	}

	@Test
	void syntaxErrorIsAnError() {
		SQLInfo info = ParseUtil.parseSql("select * from t where");
		assertTrue(info.isError());
		assertNotNull(info.getThrowable());
		assertEquals(1, info.getErrorPosition().line);
		assertNull(info.getNparRoot());
		assertEquals(2, ParseUtil.parseSql("select a from t\nwhere a = = 1").getErrorPosition().line);
	}
}
