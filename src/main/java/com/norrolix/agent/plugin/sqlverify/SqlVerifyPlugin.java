/*
 * Runs one SQL verification job as an agent plugin. init either prints rule listings or a rule
 * context template, or loads an ini file. doStart reads the job settings, collects SQL from a file
 * or from a database history view, loads optional rule contexts from JSON and passes each
 * statement to a SqlVerifyExecutor. Findings come back through echo(IRule, RuleContext), which
 * groups suggestions and recommendations by SQL text and counts them by level. Every message is
 * queued for a LogWriteThread and also goes to an HTTP endpoint when one is configured, otherwise
 * to the console; startEcho starts that thread and exitEcho stops and joins it.
 */
package com.norrolix.agent.plugin.sqlverify;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.isql.Formatter;
import com.norrolix.agent.plugin.service.model.LogInfo;
import com.norrolix.agent.plugin.sqlverify.model.SqlVerifyLog;
import com.norrolix.agent.plugin.sqlverify.model.SqlVerifyRecommend;
import com.norrolix.agent.plugin.sqlverify.model.SqlVerifyRule;
import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.sql.util.SQLUtil;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.Encoding;
import com.norrolix.common.util.EncodingDetector;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.sdk.sqlverify.IRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SqlVerifyPlugin extends AbstractPlugin {

	/**
	 * Written by doSqlVerify into the same run directory as the log file.
	 */
	private static final String SUGGESSION_FILE_NAME = "suggession.txt";
	private static final String LOG_FILE_NAME = "log.txt";

	/**
	 * An empty value switches the plugin to console mode through isAgent; a non-empty value makes
	 * every echo and status call post to this URL.
	 */
	private String httpUrl;
	/**
	 * A positive value names the run directory; otherwise the directory is named after beginTime.
	 */
	private long sqlVerifyId;
	private long sqlVerifyExecuteId;

	private String suggesstionFilePath;

	// 待发送的日志信息
	private final LinkedBlockingQueue<String> logQueue = new LinkedBlockingQueue<String>();
	/**
	 * Created in doStart and started in startEcho; exitEcho sets its stop flag and joins it. The
	 * null checks cover calls made before doStart creates it.
	 */
	private LogWriteThread sendThread;

	/**
	 * Keyed by the exact SQL text, so repeated identical statements share one list of suggestions.
	 * HashMap iteration means the suggestion file does not follow verification order.
	 */
	private final Map<String, List<String>> suggestionMap = new HashMap<String, List<String>>();
	/**
	 * Filled in parallel with suggestionMap and returned by doSqlVerify, holding structured
	 * findings instead of formatted text.
	 */
	private final Map<String, List<SqlVerifyRecommend>> recommendMap = new HashMap<String, List<SqlVerifyRecommend>>();

	/**
	 * Set in doStart to true exactly when httpUrl is empty, so echo prints to the console only
	 * when nothing is posted over HTTP.
	 */
	private boolean isAgent;

	private int sqlCount; // 总sql数

	/**
	 * Incremented here only for blank statements, which are skipped without verification.
	 */
	public int succCount; // 成功分析的sql数
	public int failCount; // 失败的sql数

	/**
	 * Only levels 1, 6 and 9 are counted, in echo(IRule, RuleContext); findings with any other
	 * level appear in no counter.
	 */
	private int noticeCount;
	private int warnCount;
	private int errorCount;

	/**
	 * Also names the run directory when sqlVerifyId is not positive.
	 */
	public long beginTime;
	public long endTime;

	public SqlVerifyPlugin() {
		super(Type.SQLVERIFY);
	}

	@Override
	public boolean init(String[] args) {

		if (args.length < 2) {
			printUsage();
			return false;
		}

		String arg = args[1];

		if (StringUtil.equals("-rule", arg)) {
			printRule();
			return false;
		} else if (StringUtil.equals("-rule_context", arg)) {
			printRuleContext();
			return false;
		}

		// Matching uses the suffix only, so both "/opt/x/agent.ini" and "myagent.ini" are
		// accepted.
		if (arg.endsWith("agent.ini")) {
			return loadIni(arg);
		} else {
			printUsage();
		}

		return false;
	}

	@Override
	protected void doStart() throws Exception {

		httpUrl = Agent.config.sql_verify_url.value;
		sqlVerifyId = Agent.config.sql_verify_id.value;
		sqlVerifyExecuteId = Agent.config.sql_verify_execute_id.value;

		isAgent = StringUtil.isEmpty(httpUrl);

		String logFilePath;
		beginTime = System.currentTimeMillis();

		// With id 42 the log goes to REPO_PATH_SQLVERIFY/42/log.txt; with no id it goes to a
		// directory named after the start time in milliseconds. doSqlVerify picks the suggestion
		// directory with the same rule.
		if (sqlVerifyId > 0) {
			logFilePath = Agent.REPO_PATH_SQLVERIFY + SystemUtil.FILE_SEPARATOR + sqlVerifyId;
		} else {
			logFilePath = Agent.REPO_PATH_SQLVERIFY + SystemUtil.FILE_SEPARATOR + beginTime;
		}

		File logFile = new File(logFilePath, LOG_FILE_NAME);
		if (!logFile.getParentFile().exists()) {
			logFile.getParentFile().mkdirs();
		}

		// Must exist before startEcho so the thread is started and the first messages are written.
		sendThread = new LogWriteThread(logQueue, logFile);

		// 开始回显。
		startEcho();

		echo("Start parsing parameters...", LogLevel.INFO);

		String sqlFilePath = Agent.config.sql_verify_sql_file_path.value;

		File sqlFile = null;
		// The SQL file is optional when a JDBC URL is configured instead.
		if (StringUtil.isNotEmpty(sqlFilePath)) {
			sqlFile = new File(sqlFilePath);

			if (!sqlFile.exists() || !sqlFile.isFile()) {
				echo("The SQL file does not exist or is not a file, please check the parameter sql_verify_sql_file_path!",
						LogLevel.ERROR);
				exitEcho(-1);
				return;
			}
		}

		Connection connection = null;
		String jdbcUrl = Agent.config.sql_verify_jdbc_url.value;
		// A connection is opened whenever a URL is set, even when SQL comes from the file; in that
		// case it is only handed to the executor.
		if (StringUtil.isNotEmpty(jdbcUrl)) {
			try {
				connection = DriverManager.getConnection(jdbcUrl);
			} catch (Exception e) {
				echo("Failed to get JDBC connection, please check the parameter sql_verify_jdbc_url!", LogLevel.ERROR);
				exitEcho(-1);
				return;
			}
		}

		List<String> sqlList = null;

		// The file wins over the database when both are configured.
		if (StringUtil.isNotEmpty(sqlFilePath)) {
			EncodingDetector detector = new EncodingDetector();
			// The detector's result is an index into Encoding.javaname, which yields the Java
			// charset name used to read the file.
			String encoding = Encoding.javaname[detector.detectEncoding(sqlFile, 10000)];

			String sqlText = FileUtil.readText(sqlFile, encoding);
			sqlList = SQLUtil.splitSqls(sqlText, null);

			if (sqlList == null || sqlList.size() == 0) {
				echo("Failed to parse sql file, please check the content of the sql file!", LogLevel.ERROR);
				exitEcho(-1);
				MiscUtil.close(connection);
				return;
			}
		} else if (StringUtil.isNotEmpty(jdbcUrl)) {
			// getSqlList returns an empty or partial list on a query error, so verification still
			// runs, possibly over zero statements.
			sqlList = getSqlList(connection);

		} else {
			echo(
					"Unable to get the SQL to be verified, parameters sql_verify_sql_file_path and sql_verify_jdbc_url must be configured with one of them!",
					LogLevel.ERROR);
			exitEcho(-1);
			return;
		}

		List<RuleContext> ruleContextList = null;
		String configPath = Agent.config.sql_verify_config_path.value;
		// Without a config path, ruleContextList stays null and doSqlVerify builds an empty
		// context map.
		if (StringUtil.isNotEmpty(configPath)) {
			File configFile = new File(configPath);

			if (!configFile.exists() || !configFile.isFile()) {
				echo("The SQL verify rule context file does not exist or is not a file, please check the parameter sql_verify_config_path!",
						LogLevel.ERROR);
				exitEcho(-1);
				MiscUtil.close(connection);
				return;
			}

			EncodingDetector detector = new EncodingDetector();
			String encoding = Encoding.javaname[detector.detectEncoding(configFile, 10000)];

			String config = FileUtil.readText(configFile, encoding);

			try {
				// The expected content is a JSON array of RuleContext objects, the same shape
				// printRuleContext writes as a template.
				ruleContextList = JsonUtil.arrayFromJson(config, RuleContext.class);
			} catch (Exception e) {
				echo("The SQL verify rule context file parsing error, please the content of this file!", LogLevel.ERROR);
				exitEcho(-1);
				MiscUtil.close(connection);
				return;
			}
		}

		StringBuilder parameter = new StringBuilder();
		parameter.append("sql_file_path = ").append(sqlFilePath).append(SystemUtil.LINE_SEPARATOR);
		parameter.append("jdbc_url = ").append(jdbcUrl).append(SystemUtil.LINE_SEPARATOR);
		parameter.append("config_path = ").append(configPath);

		echo(parameter.toString(), LogLevel.INFO);

		try {
			// The finally block closes the connection even when verification throws.
			doSqlVerify(sqlList, connection, ruleContextList);
		} finally {
			MiscUtil.close(connection);
		}
	}

	/**
	 * Public and returns recommendMap, but it also ends the run: it calls exitEcho, which stops
	 * the writer thread. It depends on doStart having set httpUrl, isAgent, beginTime and
	 * sendThread.
	 */
	public Map<String, List<SqlVerifyRecommend>> doSqlVerify(List<String> sqlList, Connection connection,
			List<RuleContext> ruleContextList) throws Exception {

		SqlVerifyExecutor sqlVerifyExecutor = new SqlVerifyExecutor(this);

		sqlVerifyExecutor.setConnection(connection);

		// LinkedHashMap keeps the file's order; a duplicate id replaces the earlier context's
		// value but keeps its first position.
		Map<String, RuleContext> ruleContextMap = new LinkedHashMap<String, RuleContext>();
		// 未配置规则上下文文件时列表为空
		if (ruleContextList != null) {
			for (RuleContext ruleContext : ruleContextList) {
				ruleContextMap.put(ruleContext.getId(), ruleContext);
			}
		}
		sqlVerifyExecutor.setRuleContextMap(ruleContextMap);

		echo("Start verifying SQL and get optimization suggestions...", LogLevel.INFO);

		// Blank entries are included in the total, so the summary's SQL count matches the input
		// list size.
		sqlCount = sqlList.size();
		for (String sql : sqlList) {
			if (StringUtil.isEmpty(sql)) {
				succCount++;
				continue;
			}

			echo("Verifying SQL\uff1a" + sql, LogLevel.INFO);

			sqlVerifyExecutor.setSql(sql);
			sqlVerifyExecutor.check();
		}

		// After doStart, isAgent is true exactly when httpUrl is empty, so this holds in both
		// modes; it is false only if neither field was set.
		if (StringUtil.isNotEmpty(httpUrl) || isAgent) {
			// 输出优化建议文件
			echo("Start generating suggestion file...", LogLevel.INFO);
			StringBuilder suggesstion = new StringBuilder();

			// Each block is "SQL：<text>", a blank line, then each suggestion followed by a blank
			// line.
			for (Map.Entry<String, List<String>> entry : suggestionMap.entrySet()) {
				suggesstion.append("SQL\uff1a" + entry.getKey()).append(SystemUtil.LINE_SEPARATOR);
				suggesstion.append(SystemUtil.LINE_SEPARATOR);

				for (String sug : entry.getValue()) {
					suggesstion.append(sug).append(SystemUtil.LINE_SEPARATOR);
					suggesstion.append(SystemUtil.LINE_SEPARATOR);
				}
			}

			if (sqlVerifyId > 0) {
				suggesstionFilePath = Agent.REPO_PATH_SQLVERIFY + SystemUtil.FILE_SEPARATOR + sqlVerifyId;
			} else {
				suggesstionFilePath = Agent.REPO_PATH_SQLVERIFY + SystemUtil.FILE_SEPARATOR + beginTime;
			}

			File file = new File(suggesstionFilePath, SUGGESSION_FILE_NAME);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// Written in the platform encoding, while the rule context template uses UTF-8.
			FileUtil.writeText(file, suggesstion.toString(), SystemUtil.CURRENT_OS_ENCODING);

			echo("The directory of suggestion file is " + file.getAbsolutePath(), LogLevel.INFO);
		}

		endTime = System.currentTimeMillis();

		// The elapsed time is non-negative here, so exitEcho prints the full summary and marks the
		// run finished and successful.
		exitEcho(endTime - beginTime);

		return recommendMap;
	}

	/**
	 * The thread is started before the first echo so the opening message is queued for a running
	 * writer. The status sent here shows zero counts because SQL has not been collected yet.
	 */
	private void startEcho() {

		if (sendThread != null) {
			sendThread.start();
		}

		echo("SQL verify is starting...", LogLevel.INFO, false, false);

		echoStatus(false);
	}

	/**
	 * A negative elapsed time marks an aborted run, as with the -1 passed from doStart. That path
	 * sends only "execute over." with successful false. Example summary: sqlCount 10 with 2
	 * notices, 1 warning and 0 errors gives "SQL总数: 10, 建议总数: 3(轻微: 2, 一般: 1, 致命: 0)". The join
	 * waits for the writer thread, and any failure while joining is ignored.
	 */
	private void exitEcho(long elapsedTime) {

		if (elapsedTime >= 0) {
			String summary = String.format("SQL总数: %d, 建议总数: %d(轻微: %d, 一般: %d, 致命: %d)", sqlCount,
					noticeCount + warnCount + errorCount, noticeCount, warnCount, errorCount);
			summary = String.format("执行结束, 耗时: %dms, %s.", elapsedTime, summary);
			echo(summary, LogLevel.INFO, true, true);
		} else {
			echo("execute over.", LogLevel.INFO, true, false);
		}

		echoStatus(true);

		if (sendThread != null) {
			sendThread.setStopFlag(true);

			try {
				sendThread.join();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Sent only in HTTP mode. Remaining is sqlCount - succCount - failCount, so 10 total, 6 done
	 * and 1 failed reports 3 remaining. The finished argument only chooses the longer text with
	 * end time and duration; the record itself always has finished and successful set to false.
	 */
	public void echoStatus(boolean finished) {
		if (StringUtil.isEmpty(httpUrl)) {
			return;
		}
		String statusInfo = null;
		if (finished) {
			statusInfo = String.format(
					"进度:待审核SQL总数: %d,已完成: %d,出错: %d,剩余: %d,开始时间: %s,结束时间: %s, 耗时: %s.", this.sqlCount,
					this.succCount, this.failCount, sqlCount - succCount - failCount,
					DateUtil.getDate(beginTime, "yyyy-MM-dd HH:mm:ss"), DateUtil.getDate(endTime, "yyyy-MM-dd HH:mm:ss"),
					CDateUtil.getTimeStr(endTime - beginTime));
		} else {
			statusInfo = String.format("进度:待审核SQL总数: %d,已完成: %d,出错: %d,剩余: %d,开始时间: %s.", this.sqlCount,
					this.succCount, this.failCount, sqlCount - succCount - failCount,
					DateUtil.getDate(beginTime, "yyyy-MM-dd HH:mm:ss"));
		}

		SqlVerifyLog sqlVerifyLog = new SqlVerifyLog();
		sqlVerifyLog.setId(IdGenerator.generate());
		sqlVerifyLog.setSqlVerifyId(sqlVerifyId);
		sqlVerifyLog.setSqlVerifyExecuteId(sqlVerifyExecuteId);
		sqlVerifyLog.setFinished(false);
		sqlVerifyLog.setSuccessful(false);
		sqlVerifyLog.setStatusInfo(statusInfo);

		ReqMsg reqMsg = new ReqMsg(Msg.TYPE_SQLVERIFY_LOG, sqlVerifyLog);

		http(httpUrl, reqMsg, RespMsg.class);
	}

	public void echo(String info, LogLevel level) {
		echo(info, level, false, false);
	}

	/**
	 * Each entry is "<timestamp> - <LEVEL>", a newline, then the text. It is always queued for the
	 * log file and then either posted or printed, with WARN in yellow, ERROR in red and other
	 * levels plain.
	 */
	public void echo(String info, LogLevel level, boolean finished, boolean successful) {

		StringBuilder sb = new StringBuilder(512);
		sb.append(DateUtil.getDateTime() + " - ");
		sb.append(level);
		sb.append(SystemUtil.LINE_SEPARATOR);
		sb.append(info).append(SystemUtil.LINE_SEPARATOR);

		logQueue.add(sb.toString());

		if (StringUtil.isNotEmpty(httpUrl)) {

			SqlVerifyLog sqlVerifyLog = new SqlVerifyLog();
			sqlVerifyLog.setId(IdGenerator.generate());
			sqlVerifyLog.setSqlVerifyId(sqlVerifyId);
			sqlVerifyLog.setSqlVerifyExecuteId(sqlVerifyExecuteId);
			sqlVerifyLog.setFinished(finished);
			sqlVerifyLog.setSuccessful(successful);

			LogInfo logInfo = new LogInfo();
			logInfo.setLogLevel(level);
			logInfo.setContent(sb.toString());
			sqlVerifyLog.setLogInfo(logInfo);

			ReqMsg reqMsg = new ReqMsg(Msg.TYPE_SQLVERIFY_LOG, sqlVerifyLog);

			http(httpUrl, reqMsg, RespMsg.class);
		} else if (isAgent) {
			if (level == LogLevel.WARN) {
				ConsoleUtil.printlnYellow(sb.toString());
			} else if (level == LogLevel.ERROR) {
				ConsoleUtil.printlnRed(sb.toString());
			} else {
				ConsoleUtil.println(sb.toString());
			}
		}
	}

	/**
	 * Records one rule finding three ways: as formatted text under its SQL in suggestionMap, as a
	 * SqlVerifyRecommend in recommendMap, and as a log entry that is queued and then posted or
	 * printed. It also updates the level counters used by the exit summary.
	 */
	public void echo(IRule rule, RuleContext ruleContext) {

		LogLevel level = LogLevel.INFO;
		StringBuilder logContent = new StringBuilder(512);
		logContent.append(DateUtil.getDateTime() + " - ");
		logContent.append(level);
		logContent.append(SystemUtil.LINE_SEPARATOR);

		StringBuilder suggesstion = new StringBuilder(512);
		suggesstion.append("Rule: ").append(rule.getName()).append(SystemUtil.LINE_SEPARATOR);
		// getDisplayLevel leaves levels other than 1, 6 and 9 blank.
		suggesstion.append("Level: ").append(getDisplayLevel(ruleContext.getLevel())).append(SystemUtil.LINE_SEPARATOR);
		// The parameter section is omitted entirely when the context has no parameter list.
		if (ruleContext.getParameterList() != null) {
			suggesstion.append("Parameters:").append(SystemUtil.LINE_SEPARATOR);
			for (RuleParameter rp : ruleContext.getParameterList()) {
				suggesstion.append("    ").append(rp.getKey()).append(": ").append(rp.getValue())
						.append(SystemUtil.LINE_SEPARATOR);
			}
		}
		suggesstion.append("Suggestion: ").append(ruleContext.getSuggestion()).append(SystemUtil.LINE_SEPARATOR);

		logContent.append(suggesstion.toString());

		// Findings for identical SQL text are appended to the same list, one entry per rule that
		// fired.
		if (!suggestionMap.containsKey(ruleContext.getSql())) {
			suggestionMap.put(ruleContext.getSql(), new ArrayList<String>());
		}
		suggestionMap.get(ruleContext.getSql()).add(suggesstion.toString());

		SqlVerifyRecommend recommend = new SqlVerifyRecommend();
		recommend.setSql(ruleContext.getSql());
		recommend.setRuleName(rule.getName());
		recommend.setRuleLevel(ruleContext.getLevel());
		recommend.setRuleRecommend(ruleContext.getSuggestion());

		if (!recommendMap.containsKey(ruleContext.getSql())) {
			recommendMap.put(ruleContext.getSql(), new ArrayList<SqlVerifyRecommend>());
		}
		recommendMap.get(ruleContext.getSql()).add(recommend);

		if (ruleContext.getLevel() == 9) {
			errorCount++;
		} else if (ruleContext.getLevel() == 6) {
			warnCount++;
		} else if (ruleContext.getLevel() == 1) {
			noticeCount++;
		}

		// The log entry carries the timestamp header, while suggestionMap holds only the
		// suggestion block, so the suggestion file has no timestamps.
		logQueue.add(logContent.toString());

		if (StringUtil.isNotEmpty(httpUrl)) {

			SqlVerifyLog sqlVerifyLog = new SqlVerifyLog();
			sqlVerifyLog.setId(IdGenerator.generate());
			sqlVerifyLog.setSqlVerifyId(sqlVerifyId);
			sqlVerifyLog.setSqlVerifyExecuteId(sqlVerifyExecuteId);
			sqlVerifyLog.setFinished(false);
			sqlVerifyLog.setSuccessful(false);

			LogInfo logInfo = new LogInfo();
			logInfo.setLogLevel(level);
			logInfo.setContent(logContent.toString());
			sqlVerifyLog.setLogInfo(logInfo);
			// Attaching the recommendation lets the receiving side store the finding as structured
			// data, not just text.
			sqlVerifyLog.setRecommend(recommend);

			ReqMsg reqMsg = new ReqMsg(Msg.TYPE_SQLVERIFY_LOG, sqlVerifyLog);

			http(httpUrl, reqMsg, RespMsg.class);
		} else if (isAgent) {
			ConsoleUtil.println(logContent.toString());
		}
	}

	private void printUsage() {
		StringBuilder usage = new StringBuilder();

		usage.append("Usage: start " + type.toString().toLowerCase() + " [option]");
		usage.append("\n");

		// %-15s left-aligns option names in a 15-character column.
		String fstr = "\n  |-%-15s - %s";

		usage.append(String.format("\n%s", "Basic options:"));
		usage.append(String.format(fstr, "\"agent.ini\"", "the configuration file to run sql verify"));
		usage.append(String.format(fstr, "\"-rule\"", "display supported rules"));
		usage.append(String.format(fstr, "\"-rule_context\"", "generate template file of rule context"));

		System.out.println(usage);
	}

	private void printRule() {
		List<Map> objList = new ArrayList<Map>();

		// The titles also serve as map keys, so Formatter can find each column's value in the row
		// maps.
		String[] titles = new String[] { "NAME(ID)", "LABEL", "DESC" };
		String[] fields = titles;

		// Constructed just before BaseRule.ruleMap is read; printRuleContext keeps the same order.
		new SqlVerifyRule();

		for (Map.Entry<String, IRule> entry : BaseRule.ruleMap.entrySet()) {
			IRule rule = entry.getValue();

			Map<String, String> obj = new HashMap<String, String>();

			obj.put(fields[0], rule.getName() + "(" + rule.getId() + ")");
			obj.put(fields[1], rule.getLabel());
			obj.put(fields[2], rule.getDesc());

			objList.add(obj);
		}

		// A failure in custom rules is logged, and the built-in rows collected so far are still
		// printed.
		try {
			List<IRule> uruleList = getCustomRuleList();
			for (IRule rule : uruleList) {
				Map<String, String> obj = new HashMap<String, String>();

				obj.put(fields[0], rule.getName() + "(" + rule.getId() + ")");
				obj.put(fields[1], rule.getLabel());
				obj.put(fields[2], rule.getDesc());

				objList.add(obj);
			}
		} catch (Exception e) {
			log.info("There are errors in the user-defined rules!", e);
		}

		System.out.println(Formatter.format(objList, titles, fields, 112, false, false, null));
	}

	/**
	 * Builds one context per built-in and custom rule, each with level 6 (displayed as 一般), status
	 * 1 and the rule's default parameters. The list is written as JSON to
	 * rule_context_template.txt under REPO_PATH_SQLVERIFY. Any exception stops generation and is
	 * only logged.
	 */
	private void printRuleContext() {
		List<RuleContext> ruleContextList = new ArrayList<RuleContext>();

		try {
			new SqlVerifyRule();
			for (Map.Entry<String, IRule> entry : BaseRule.ruleMap.entrySet()) {
				IRule rule = entry.getValue();
				RuleContext ruleContext = new RuleContext();
				ruleContext.setId(rule.getId());
				ruleContext.setLevel(6);
				ruleContext.setStatus(1);
				ruleContext.setParameterList(rule.getParameterList());

				ruleContextList.add(ruleContext);
			}

			List<IRule> uruleList = getCustomRuleList();
			for (IRule rule : uruleList) {
				RuleContext ruleContext = new RuleContext();
				ruleContext.setId(rule.getId());
				ruleContext.setLevel(6);
				ruleContext.setStatus(1);
				ruleContext.setParameterList(rule.getParameterList());

				ruleContextList.add(ruleContext);
			}

			String json = JsonUtil.formatJson(JsonUtil.toJson(ruleContextList));

			File file = new File(Agent.REPO_PATH_SQLVERIFY + SystemUtil.FILE_SEPARATOR, "rule_context_template.txt");
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			FileUtil.writeText(file, JsonUtil.formatJson(json), "UTF-8");

			System.out.println("The template file of the rule context is generated on " + file.getAbsolutePath() + ".");
		} catch (Exception e) {
			log.info("There are errors parsing the rule contexts!", e);
		}
	}

	/**
	 * Uses the same codes the counters use: 1 is 轻微 (notice), 6 is 一般 (warning), 9 is 致命 (error);
	 * any other value is an empty string.
	 */
	private String getDisplayLevel(int ruleLevel) {

		String level = "";
		switch (ruleLevel) {
		case 6:
			level = "一般";
			break;
		case 9:
			level = "致命";
			break;
		case 1:
			level = "轻微";
			break;
		default:
			level = "";
			break;
		}

		return level;
	}

	/**
	 * Scans AGENT_HOME/lib/ext and passes every non-directory entry to getRuleFromFile. A missing
	 * directory yields an empty list; a file that cannot be opened as a jar makes JarFile throw,
	 * which aborts the whole list for the caller.
	 */
	private List<IRule> getCustomRuleList() throws Exception {
		File agentExtFile = new File(
				Agent.AGENT_HOME + SystemUtil.FILE_SEPARATOR + "lib" + SystemUtil.FILE_SEPARATOR + "ext");

		if (agentExtFile.exists() && agentExtFile.isDirectory()) {
			List<String> filePathList = new ArrayList<String>();

			for (File file : agentExtFile.listFiles()) {
				if (file.isDirectory()) {
					continue;
				}

				filePathList.add(file.getAbsolutePath());
			}

			return getRuleFromFile(filePathList);
		}

		return new ArrayList<IRule>();

	}

	/**
	 * Each file gets its own URLClassLoader whose parent is this plugin's loader. Every .class
	 * entry is turned into a class name, for example "com/x/MyRule.class" becomes "com.x.MyRule",
	 * and loaded. Entries that fail to load are skipped, but classes implementing IRule are
	 * created with newInstance, and a failure there propagates to the caller.
	 */
	private List<IRule> getRuleFromFile(List<String> filePathList) throws Exception {
		List<IRule> ruleList = new ArrayList<IRule>();

		for (String filePath : filePathList) {
			File file = new File(filePath);
			URLClassLoader classLoader = new URLClassLoader(new URL[] { file.toURI().toURL() },
					SqlVerifyPlugin.class.getClassLoader());

			JarFile jarFile = new JarFile(filePath);

			try {

				Enumeration<JarEntry> en = jarFile.entries();

				while (en.hasMoreElements()) {

					JarEntry jarEntry = en.nextElement();

					String className = jarEntry.getName();

					if (className.endsWith(".class")) {
						int len = className.length();
						className = className.substring(0, len - ".class".length());
						className = className.replace('/', '.').replace('\\', '.');

						Class<?> clazz;

						try {
							clazz = classLoader.loadClass(className);
						} catch (Throwable e) {
							continue;
						}

						if (IRule.class.isAssignableFrom(clazz)) {
							ruleList.add((IRule) clazz.newInstance());
						}

					}

				}
			} finally {
				jarFile.close();
				classLoader.close();
			}

		}

		return ruleList;
	}

	/**
	 * Reads distinct statement texts from v$sql_history and left-joins v$session_history on the
	 * highest session id and sequence found for each text; only the text column is kept. On
	 * SQLException it echoes an error and returns the rows read so far, possibly none.
	 */
	private List<String> getSqlList(Connection connection) {

		List<String> sqlList = new ArrayList<String>();

		StringBuilder sql = new StringBuilder(64);
		sql.append("select a.top_sql_text, b.user_name");
		sql.append(" from (");
		sql.append(" select top_sql_text, max(sess_id) sess_id, max(sess_seq) sess_seq");
		sql.append(" from v$sql_history");
		sql.append(" group by top_sql_text");
		sql.append(" ) a");
		sql.append(" left join v$session_history b");
		sql.append(" on a.sess_id = b.sess_id and a.sess_seq = b.sess_seq;");

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// The comment and hint are prepended to the query text itself, so they reach the
			// server with the statement.
			pstmt = connection.prepareStatement(new StringBuilder("/***DMAgent***//*+ enable_monitor(0) */")
					.append(sql).toString());
			rs = pstmt.executeQuery();

			while (rs.next()) {
				sqlList.add(rs.getString(1));
			}

			return sqlList;

		} catch (SQLException e) {
			echo("Failed to get sqls from the server!", LogLevel.ERROR);
			return sqlList;
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(pstmt);
		}
	}

}
