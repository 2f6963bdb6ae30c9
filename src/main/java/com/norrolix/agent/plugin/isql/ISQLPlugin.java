package com.norrolix.agent.plugin.isql;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.console.ConsoleUtil;

import org.jline.reader.EndOfFileException;
import org.jline.reader.LineReader;
import org.jline.reader.LineReaderBuilder;
import org.jline.reader.UserInterruptException;
import org.jline.reader.impl.DefaultHighlighter;
import org.jline.terminal.Terminal;
import org.jline.terminal.TerminalBuilder;
import org.jline.utils.AttributedString;
import org.jline.utils.AttributedStringBuilder;
import org.jline.utils.AttributedStyle;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 交互式SQL命令行: 先输入连接串、用户、密码, 再执行以";"或"/"结尾的SQL, 以及desc、explain、`文件; exit或quit退出
 */
public class ISQLPlugin extends AbstractPlugin {

	private static final Pattern KEYWORD = Pattern.compile("(?i)\\b(select|insert|update|delete|merge|create|alter|drop|truncate|grant|revoke"
			+ "|from|where|and|or|not|in|like|is|null|join|on|group|by|order|having|into|values|set|table|view|index|union|as|desc|explain)\\b");

	public DB db = new DB(this);
	public Reader reader;

	public ISQLPlugin() {
		super(AbstractPlugin.Type.ISQL);
	}

	@Override
	protected void doStart() throws Exception {
		// Without a console (input piped or redirected) the lines are read from System.in as they come.
		Terminal terminal = System.console() != null ? TerminalBuilder.terminal()
				: TerminalBuilder.builder().system(false).type(Terminal.TYPE_DUMB).streams(System.in, System.out).build();
		LineReaderBuilder builder = LineReaderBuilder.builder().terminal(terminal);
		if (Agent.config.isql_highlight_sql.value) {
			builder.highlighter(new DefaultHighlighter() {
				@Override
				public AttributedString highlight(LineReader reader, String buffer) {
					AttributedStringBuilder sb = new AttributedStringBuilder();
					Matcher m = KEYWORD.matcher(buffer);
					int last = 0;
					while (m.find()) {
						sb.append(buffer.substring(last, m.start()));
						sb.styled(AttributedStyle.BOLD.foreground(AttributedStyle.BLUE), m.group());
						last = m.end();
					}
					return sb.append(buffer.substring(last)).toAttributedString();
				}
			});
		}
		reader = new Reader(builder.build());

		Executor executor = new Executor(this);
		try {
			if (!login()) return;
			String sql;
			while ((sql = readSql()) != null) {
				executor.execute(sql, true);
			}
		} finally {
			executor.close();
			db.close();
			terminal.close();
		}
	}

	private boolean login() {
		while (true) {
			String url = reader.readLine("url(jdbc:dm://LOCALHOST:5236): ");
			if (url == null) return false;
			String user = reader.readLine("user: ");
			if (user == null) return false;
			String password = reader.readLine("password: ", '*');
			if (password == null) return false;
			db.url = StringUtil.trimToEmpty(url);
			db.user = StringUtil.trimToEmpty(user);
			db.password = password;
			if (db.connect()) {
				prompt("< CONNECTED: " + db.url + " >", null);
				return true;
			}
		}
	}

	/**
	 * Reads one statement: desc, a ` file line, exit and quit stand on one line; anything else runs
	 * up to a line ending with ";" or a line holding only "/". Null at the end of the input or on exit.
	 */
	private String readSql() {
		StringBuilder sql = new StringBuilder();
		int lineNo = 1;
		while (true) {
			String line = reader.readLine(sql.length() == 0 ? "SQL> " : String.format("%-5d", ++lineNo));
			if (line == null) {
				// Ctrl+C drops the statement being typed; at the end of the input there is nothing more.
				if (sql.length() == 0) return null;
				sql.setLength(0);
				lineNo = 1;
				continue;
			}
			String trimmed = StringUtil.trimToEmpty(line);
			if (sql.length() == 0) {
				if (trimmed.length() == 0) continue;
				String first = trimmed.split("\\s+")[0];
				if (first.equalsIgnoreCase("exit") || first.equalsIgnoreCase("quit") || first.equalsIgnoreCase("exit;") || first.equalsIgnoreCase("quit;")) return null;
				if (first.equalsIgnoreCase("desc") || trimmed.startsWith(FILE_PREFIX)) return trimmed;
			}
			if (trimmed.equals("/")) {
				if (sql.length() == 0) continue;
				return StringUtil.trimToEmpty(sql.toString());
			}
			sql.append(line).append('\n');
			if (trimmed.endsWith(";")) return StringUtil.trimToEmpty(sql.toString());
		}
	}

	public void prompt(Throwable t) {
		String message = t.getMessage() == null ? t.toString() : t.getMessage();
		if (t instanceof SQLException && !(t instanceof SQLWarning)) {
			message = "[" + ((SQLException) t).getErrorCode() + "] " + message;
		}
		prompt(message, t instanceof SQLWarning ? LogLevel.WARN : LogLevel.ERROR);
	}

	public void prompt(String info, LogLevel level) {
		if (info == null) return;
		if (level == LogLevel.ERROR) {
			ConsoleUtil.printlnRed(info);
		} else if (level == LogLevel.WARN) {
			ConsoleUtil.printlnYellow(info);
		} else {
			ConsoleUtil.println(info);
		}
	}

	/**
	 * A lost connection: the connection is closed, or the state is of the connection class 08.
	 */
	public boolean isConnectException(SQLException e) {
		return db.isClosed() || (e.getSQLState() != null && e.getSQLState().startsWith("08"));
	}

	/**
	 * The statement holds parameter markers that have no values (state 07001).
	 */
	public boolean isNeedParametersException(SQLException e) {
		return "07001".equals(e.getSQLState());
	}

	/**
	 * The line reader: null on Ctrl+C and at the end of the input.
	 */
	public static class Reader {
		private LineReader reader;

		public Reader(LineReader reader) {
			this.reader = reader;
		}

		public String readLine(String prompt) {
			return readLine(prompt, null);
		}

		public String readLine(String prompt, Character mask) {
			try {
				return reader.readLine(prompt, mask);
			} catch (UserInterruptException | EndOfFileException e) {
				return null;
			}
		}
	}
}
