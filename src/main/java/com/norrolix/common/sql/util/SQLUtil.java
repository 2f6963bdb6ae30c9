package com.norrolix.common.sql.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Pattern;

import com.norrolix.common.sql.yacc.SQLLexer;
import com.norrolix.common.sql.yacc.SqlPosition;

/**
 * SQL文本处理：拆分脚本、名称中引号的转义、异常链中的SQLException
 */
public class SQLUtil {

	private static final Pattern CREATE_TYPE = Pattern.compile(
			"(?is)\\s*(--[^\\n]*\\n\\s*|/\\*.*?\\*/\\s*)*CREATE\\s+(OR\\s+REPLACE\\s+)?TYPE\\b.*");

	/**
	 * 把脚本拆成单条语句（规则见SQLLexer）
	 *
	 * @param positions 不为null时依次加入各语句的位置
	 */
	public static List<String> splitSqls(String sqlText, List<SqlPosition> positions) {
		SQLLexer lexer = new SQLLexer();
		try {
			lexer.parse(new StringReader(sqlText == null ? "" : sqlText));
		} catch (IOException e) {
			// StringReader不会抛出
		}
		if (positions != null) {
			positions.addAll(lexer.getPositions());
		}
		return lexer.getSqls();
	}

	/**
	 * 读取脚本并把拆出的每条语句交给listener
	 *
	 * @param positions 不为null时依次加入各语句的位置
	 */
	public static void splitSqls(Reader reader, List<SqlPosition> positions, SQLLexer.SQLLexerListener listener)
			throws IOException {
		new SQLLexer(new SQLLexer.SQLLexerListener() {
			@Override
			public void sqlStatementFound(String sql, SqlPosition position) {
				if (positions != null) {
					positions.add(position);
				}
				listener.sqlStatementFound(sql, position);
			}

			@Override
			public void parseError(Exception e) {
				listener.parseError(e);
			}

			@Override
			public void parseEnd() {
				listener.parseEnd();
			}
		}).parse(reader);
	}

	/**
	 * 拆分用户定义的SQL文本，没有语句时返回空列表
	 */
	public static List<String> parseSqls2(String sqlText) {
		return splitSqls(sqlText, null);
	}

	/**
	 * 名称放入单引号之间前，把其中的单引号写成两个；null得到空串
	 */
	public static String processSingleQuoteOfName(String name) {
		return name == null ? "" : name.replace("'", "''");
	}

	/**
	 * 名称放入双引号之间前，把其中的双引号写成两个；null得到空串
	 */
	public static String processDoubleQuoteOfName(String name) {
		return name == null ? "" : name.replace("\"", "\"\"");
	}

	/**
	 * @return 异常本身或其cause链中第一个SQLException，没有时为null
	 */
	public static SQLException getSqlException(Throwable t) {
		for (Throwable e = t; e != null; e = e.getCause() == e ? null : e.getCause()) {
			if (e instanceof SQLException) {
				return (SQLException) e;
			}
		}
		return null;
	}

	/**
	 * 字典中类型为CLASS的对象，其定义语句（跳过开头的注释）是 CREATE [OR REPLACE] TYPE 时为类型
	 */
	public static boolean classIsType(String ddl) {
		return ddl != null && CREATE_TYPE.matcher(ddl).matches();
	}
}
