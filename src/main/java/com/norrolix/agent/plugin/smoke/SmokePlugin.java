package com.norrolix.agent.plugin.smoke;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentException;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 冒烟测试：在 smoke_config_path 所列的数据库上，用 smoke_terminals 个线程执行 smoke_test_case_path 下的测试用例，
 * 与用例中的预期结果比较；smoke_online_log 时每个用例的结果记入ID为ONLINE的数据库的 SMOKE_LOG 表
 */
public class SmokePlugin extends AbstractPlugin {

	public static final String ONLINE = "ONLINE";

	private static final String LOG_TABLE = "SMOKE_LOG";
	private static final String CREATE_LOG_TABLE = "CREATE TABLE " + LOG_TABLE + " (CASE_NAME VARCHAR(512), STATUS VARCHAR(16), "
			+ "ERR_CODE INT, MESSAGE VARCHAR(4000), START_TIME TIMESTAMP, END_TIME TIMESTAMP)";
	private static final String INSERT_LOG = "INSERT INTO " + LOG_TABLE
			+ " (CASE_NAME, STATUS, ERR_CODE, MESSAGE, START_TIME, END_TIME) VALUES (?, ?, ?, ?, ?, ?)";

	public SmokeConfig smokeConfig;

	private Connection onlineConnection;

	private volatile boolean terminated;

	public SmokePlugin() {
		super(AbstractPlugin.Type.SMOKE);
	}

	@Override
	protected void doStart() throws Exception {
		String casePath = Agent.config.smoke_test_case_path.value;
		if (StringUtil.isEmpty(casePath) || !new File(casePath).exists()) {
			echo(null, new TaskProgress(LogLevel.ERROR, "The smoke_test_case_path(" + casePath + ") does not exist!"));
			return;
		}
		String configPath = Agent.config.smoke_config_path.value;
		if (StringUtil.isEmpty(configPath) || !new File(configPath).isFile()) {
			echo(null, new TaskProgress(LogLevel.ERROR, "The smoke_config_path(" + configPath + ") does not exist!"));
			return;
		}
		smokeConfig = new SmokeConfig(configPath);
		if (smokeConfig.databases.isEmpty()) {
			echo(null, new TaskProgress(LogLevel.ERROR, "no database in " + configPath));
			return;
		}
		List<SmokeCase> caseList = new ArrayList<SmokeCase>();
		listCases(new File(casePath), caseList);
		SmokeCase[] cases = caseList.toArray(new SmokeCase[0]);
		if (cases.length == 0) {
			echo(null, new TaskProgress(LogLevel.WARN, "no test case detected"));
			return;
		}
		if (Agent.config.smoke_online_log.value && !openOnlineLog()) {
			return;
		}
		long start = System.currentTimeMillis();
		try {
			Queue<SmokeCase> queue = new ConcurrentLinkedQueue<SmokeCase>(caseList);
			Thread[] terminals = new Thread[Math.min(Agent.config.smoke_terminals.value, cases.length)];
			for (int i = 0; i < terminals.length; i++) {
				terminals[i] = new Thread(() -> {
					SmokeCase smokeCase;
					while (!terminated && (smokeCase = queue.poll()) != null) {
						smokeCase.run();
						if (smokeCase.status != RunStatus.SUCC && Agent.config.smoke_terminate_on_error.value) {
							terminated = true;
						}
					}
				}, "smoke-terminal-" + (i + 1));
				terminals[i].start();
			}
			for (Thread terminal : terminals) {
				terminal.join();
			}
			for (SmokeCase smokeCase : queue) {
				smokeCase.cancel();
			}
		} finally {
			MiscUtil.close(onlineConnection);
		}
		TaskProgress summary = taskSummary(cases, false);
		summary.info = String.format("smoke over, escapes: %dms, %s.", System.currentTimeMillis() - start, summary.info);
		echo(null, summary);
	}

	/**
	 * A file is one test case; a directory gives every file below it, in the order of their names.
	 */
	private void listCases(File file, List<SmokeCase> cases) {
		if (file.isFile()) {
			cases.add(new SmokeCase(this, file));
			return;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File child : files) {
			listCases(child, cases);
		}
	}

	private boolean openOnlineLog() {
		try {
			onlineConnection = SmokeCase.connect(this, ONLINE);
			try (ResultSet rs = onlineConnection.getMetaData().getTables(null, null, LOG_TABLE, null)) {
				if (!rs.next()) {
					try (Statement stmt = onlineConnection.createStatement()) {
						stmt.execute(CREATE_LOG_TABLE);
					}
				}
			}
			return true;
		} catch (Exception e) {
			MiscUtil.close(onlineConnection);
			onlineConnection = null;
			echo(null, new TaskProgress(LogLevel.ERROR, "open online log fail: " + e));
			return false;
		}
	}

	/**
	 * Keeps a case's result in the ONLINE database; errCode is 0 when the case passed.
	 */
	synchronized void onlineLog(SmokeCase smokeCase, int errCode, String message, long start) {
		if (onlineConnection == null) {
			return;
		}
		try (PreparedStatement ps = onlineConnection.prepareStatement(INSERT_LOG)) {
			ps.setString(1, smokeCase.name);
			ps.setString(2, smokeCase.status.toString());
			ps.setInt(3, errCode);
			ps.setString(4, message == null || message.length() <= 4000 ? message : message.substring(0, 4000));
			ps.setTimestamp(5, new Timestamp(start));
			ps.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
			ps.executeUpdate();
		} catch (Exception e) {
			echo(smokeCase, new TaskProgress(LogLevel.WARN, "online log fail: " + e));
		}
	}

	public void echo(SmokeCase smokeCase, TaskProgress progress) {
		StringBuilder sb = new StringBuilder(512);
		sb.append(DateUtil.getDateTime() + " - ");
		sb.append(progress.level);
		if (smokeCase != null) {
			sb.append(" - [" + smokeCase.name + "]");
		}
		sb.append(SystemUtil.LINE_SEPARATOR);
		sb.append(progress.info);
		sb.append(SystemUtil.LINE_SEPARATOR);
		if (progress.level == LogLevel.WARN) {
			ConsoleUtil.printlnYellow(sb.toString());
		} else if (progress.level == LogLevel.ERROR) {
			ConsoleUtil.printlnRed(sb.toString());
		} else {
			ConsoleUtil.println(sb.toString());
		}
	}

	/**
	 * The message of an AgentException with its code, e.g. "-40209 --Row count is not expected! ...".
	 */
	static String message(Exception e) {
		if (e instanceof AgentException) {
			return ((AgentException) e).errCode + " " + e;
		}
		return e.toString();
	}
}
