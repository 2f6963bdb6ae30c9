package com.norrolix.common.sql.yacc;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 把SQL脚本拆成单条语句。
 * <ul>
 * <li>语句以引号、注释之外的分号结束，返回的语句不含结尾分号；</li>
 * <li>'...'（''为转义）、"..."、-- 行注释、/* *&#47; 块注释中的分号不结束语句；</li>
 * <li>只含“/”的行结束当前语句；以 BEGIN、DECLARE 或 CREATE [OR REPLACE] PROCEDURE/FUNCTION/TRIGGER/PACKAGE/TYPE/CLASS
 * 开头的语句块中的分号不结束语句，块只由“/”行或脚本末尾结束，并保留块内的分号；</li>
 * <li>语句从其第一个不是注释的字符开始（前面的注释不属于语句）；只有空白和注释的片段不算语句。</li>
 * </ul>
 */
public class SQLLexer {

	/** 接收拆出的语句 */
	public interface SQLLexerListener {
		void sqlStatementFound(String sql, SqlPosition position);

		void parseError(Exception e);

		void parseEnd();
	}

	private static final Pattern BLOCK_START = Pattern.compile(
			"(?is)(BEGIN|DECLARE|CREATE\\s+(OR\\s+REPLACE\\s+)?(PROCEDURE|FUNCTION|TRIGGER|PACKAGE|TYPE|CLASS))\\b.*");

	private final SQLLexerListener listener;
	private final List<String> sqls = new ArrayList<String>();
	private final List<SqlPosition> positions = new ArrayList<SqlPosition>();
	/** 上一条语句开始处的偏移、行和列，用于逐步计算位置 */
	private int posOffset = 0, posLine = 1, posColumn = 1;

	/** 拆出的语句存入getSqls() */
	public SQLLexer() {
		this(null);
	}

	/** 拆出的语句交给listener，不存入getSqls() */
	public SQLLexer(SQLLexerListener listener) {
		this.listener = listener;
	}

	public List<String> getSqls() {
		return sqls;
	}

	/** getSqls()中各语句的位置 */
	public List<SqlPosition> getPositions() {
		return positions;
	}

	public int getSqlCount() {
		return sqls.size();
	}

	/**
	 * 读取并拆分整个脚本；读取失败时先通知listener的parseError再抛出
	 */
	public void parse(Reader reader) throws IOException {
		StringBuilder text = new StringBuilder();
		char[] buf = new char[8192];
		int n;
		try {
			while ((n = reader.read(buf)) != -1) {
				text.append(buf, 0, n);
			}
		} catch (IOException e) {
			if (listener != null) {
				listener.parseError(e);
			}
			throw e;
		}
		split(text.toString());
		if (listener != null) {
			listener.parseEnd();
		}
	}

	private void split(String s) {
		int len = s.length();
		int start = 0; // 当前语句第一个非注释字符处
		boolean code = false; // 当前语句中已有注释以外的内容
		boolean block = false; // 当前语句是语句块
		int lineStart = 0;
		int i = 0;
		while (i < len) {
			char c = s.charAt(i);
			if (c == '\n') {
				lineStart = i + 1;
				i++;
			} else if (c == '-' && i + 1 < len && s.charAt(i + 1) == '-') {
				while (i < len && s.charAt(i) != '\n') {
					i++;
				}
			} else if (c == '/' && i + 1 < len && s.charAt(i + 1) == '*') {
				int end = s.indexOf("*/", i + 2);
				end = end < 0 ? len : end + 2;
				for (; i < end; i++) {
					if (s.charAt(i) == '\n') {
						lineStart = i + 1;
					}
				}
			} else if (c == '\'' || c == '"') {
				if (!code) {
					block = false;
					start = i;
				}
				code = true;
				i++;
				while (i < len) {
					char q = s.charAt(i++);
					if (q == '\n') {
						lineStart = i;
					}
					if (q == c) {
						if (i < len && s.charAt(i) == c) {
							i++;
						} else {
							break;
						}
					}
				}
			} else if (c == '/' && i == firstNonBlank(s, lineStart) && isSlashLine(s, i)) {
				emit(s, start, lineStart, code);
				while (i < len && s.charAt(i) != '\n') {
					i++;
				}
				start = i;
				code = false;
				block = false;
			} else if (c == ';' && !block) {
				emit(s, start, i, code);
				i++;
				start = i;
				code = false;
			} else {
				if (!code && !Character.isWhitespace(c)) {
					code = true;
					start = i;
					block = BLOCK_START.matcher(s.substring(i, Math.min(len, i + 200))).matches();
				}
				i++;
			}
		}
		emit(s, start, len, code);
	}

	private static int firstNonBlank(String s, int from) {
		while (from < s.length() && (s.charAt(from) == ' ' || s.charAt(from) == '\t')) {
			from++;
		}
		return from;
	}

	/** “/”之后到行末只有空白 */
	private static boolean isSlashLine(String s, int i) {
		for (int j = i + 1; j < s.length() && s.charAt(j) != '\n'; j++) {
			if (!Character.isWhitespace(s.charAt(j))) {
				return false;
			}
		}
		return true;
	}

	private void emit(String s, int start, int end, boolean code) {
		if (!code) {
			return;
		}
		String sql = s.substring(start, end);
		int from = start;
		while (Character.isWhitespace(s.charAt(from))) {
			from++;
		}
		sql = sql.trim();
		for (; posOffset < from; posOffset++) {
			if (s.charAt(posOffset) == '\n') {
				posLine++;
				posColumn = 1;
			} else {
				posColumn++;
			}
		}
		SqlPosition position = new SqlPosition(posLine, posColumn, from, from + sql.length());
		if (listener != null) {
			listener.sqlStatementFound(sql, position);
		} else {
			sqls.add(sql);
			positions.add(position);
		}
	}
}
