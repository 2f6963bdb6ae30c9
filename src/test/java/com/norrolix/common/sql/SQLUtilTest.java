package com.norrolix.common.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.norrolix.common.sql.util.SQLUtil;

class SQLUtilTest {

	@Test
	void semicolonsInQuotesAndCommentsDoNotSplit() {
		String script = "select 'a;b', \"c;d\" from t; -- note; here\n"
				+ "/* x; y */ insert into t values('it''s;');\n"
				+ "-- only a comment;\n";
		assertEquals(Arrays.asList("select 'a;b', \"c;d\" from t", "insert into t values('it''s;')"),
				SQLUtil.splitSqls(script, null));
	}

	@Test
	void slashLineEndsBlocksAndStatements() {
		String script = "create or replace procedure p as\nbegin\n  null;\nend;\n/\n"
				+ "select 1 from dual\n  /  \n"
				+ "begin\n  insert into t values(1);\nend;\n";
		assertEquals(Arrays.asList("create or replace procedure p as\nbegin\n  null;\nend;", "select 1 from dual",
				"begin\n  insert into t values(1);\nend;"), SQLUtil.splitSqls(script, null));
	}

	@Test
	void slashInsideExpressionsAndCommentsIsKept() {
		String script = "select 4 / 2 from dual;\nselect 1 from dual /* end\n/\n*/;";
		assertEquals(Arrays.asList("select 4 / 2 from dual", "select 1 from dual /* end\n/\n*/"),
				SQLUtil.splitSqls(script, null));
	}
}
