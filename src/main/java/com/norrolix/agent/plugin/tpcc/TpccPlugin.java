package com.norrolix.agent.plugin.tpcc;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.common.sql.util.SQLUtil;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.task.TaskProgress;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * TPC-C 测试：tpcc 依次执行 tpcc_step 中的步骤（create_table、load_data、create_index、run_tpcc），
 * tpcc_table、tpcc_load、tpcc_index、tpcc_run 各执行其中一步。建表、建索引的脚本按 tpcc_db 取
 * resources/tpcc/&lt;tpcc_db&gt;/&lt;步骤&gt;.sql，该文件不存在时取程序自带的同名资源。
 */
public class TpccPlugin extends AbstractPlugin {

	public static final String CREATE_TABLE = "create_table";
	public static final String LOAD_DATA = "load_data";
	public static final String CREATE_INDEX = "create_index";
	public static final String RUN_TPCC = "run_tpcc";

	public static final String[] TABLES = { "WAREHOUSE", "DISTRICT", "CUSTOMER", "HISTORY", "NEW_ORDER", "ORDERS", "ORDER_LINE", "ITEM", "STOCK" };

	public static final String[] TRANSACTIONS = { "new_order", "payment", "order_status", "delivery", "stock_level" };

	/** Per transaction kind, in the order of TRANSACTIONS. */
	final AtomicLongArray done = new AtomicLongArray(TRANSACTIONS.length);
	final AtomicLongArray errors = new AtomicLongArray(TRANSACTIONS.length);
	final AtomicLongArray escapes = new AtomicLongArray(TRANSACTIONS.length);
	final AtomicLong rollbacks = new AtomicLong();

	/** End of a timed run; terminals stop starting transactions after it. */
	volatile long deadline;

	public TpccPlugin(Type type) {
		super(type);
	}

	@Override
	protected void doStart() throws Exception {
		String[] steps;
		switch (type) {
			case TPCC_TABLE: steps = new String[] { CREATE_TABLE }; break;
			case TPCC_LOAD: steps = new String[] { LOAD_DATA }; break;
			case TPCC_INDEX: steps = new String[] { CREATE_INDEX }; break;
			case TPCC_RUN: steps = new String[] { RUN_TPCC }; break;
			default: steps = Agent.config.tpcc_step.value; break;
		}
		try {
			Class.forName(Agent.config.tpcc_driver.value);
			for (String step : steps) {
				long start = System.currentTimeMillis();
				echo(new TaskProgress("tpcc step " + step + " start"));
				switch (step.trim().toLowerCase()) {
					case CREATE_TABLE: createTable(); break;
					case LOAD_DATA: new TpccLoader(this).load(); break;
					case CREATE_INDEX: runScript(CREATE_INDEX); break;
					case RUN_TPCC: runTpcc(); break;
					default: throw new IllegalArgumentException("unknown tpcc step: " + step);
				}
				echo(new TaskProgress(String.format("tpcc step %s over, escapes: %dms.", step, System.currentTimeMillis() - start)));
			}
		} catch (Exception e) {
			echo(new TaskProgress(LogLevel.ERROR, "tpcc fail: " + (e instanceof ClassNotFoundException ? "jdbc driver not found: " : "") + e.getMessage()));
		}
	}

	Connection connect() throws SQLException {
		String url = Agent.config.tpcc_url.value;
		try {
			return DriverManager.getConnection(url, Agent.config.tpcc_user.value, Agent.config.tpcc_password.value);
		} catch (SQLException e) {
			throw new SQLException("Connect DB [" + url + "] failed! " + e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Drops the TPC-C tables that exist, then runs the create_table script.
	 */
	private void createTable() throws Exception {
		try (Connection connection = connect(); Statement stmt = connection.createStatement()) {
			for (String table : TABLES) {
				boolean exists;
				try (ResultSet rs = connection.getMetaData().getTables(null, connection.getSchema(), table, null)) {
					exists = rs.next();
				}
				if (exists) {
					stmt.execute("DROP TABLE " + table);
				}
			}
		}
		runScript(CREATE_TABLE);
	}

	private void runScript(String step) throws Exception {
		String name = Agent.config.tpcc_db.value + "/" + step + ".sql";
		File file = new File(Agent.RES_PATH_TPCC, name);
		String script;
		if (file.isFile()) {
			script = FileUtil.readText(file, Agent.ENCODING);
		} else {
			try (InputStream in = TpccPlugin.class.getResourceAsStream("/tpcc/" + name)) {
				if (in == null) {
					throw new FileNotFoundException("no " + step + " script for tpcc_db " + Agent.config.tpcc_db.value + ": " + file);
				}
				script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		try (Connection connection = connect(); Statement stmt = connection.createStatement()) {
			for (String sql : SQLUtil.splitSqls(script, null)) {
				stmt.execute(sql);
			}
		}
	}

	private void runTpcc() throws Exception {
		int warehouses;
		try (Connection connection = connect(); Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM WAREHOUSE")) {
			rs.next();
			warehouses = rs.getInt(1);
		}
		if (warehouses == 0) {
			throw new IllegalStateException("no warehouse in the database, run the step " + LOAD_DATA + " first");
		}
		int[] weights = { Agent.config.tpcc_new_order_weight.value, Agent.config.tpcc_payment_weight.value,
				Agent.config.tpcc_order_status_weight.value, Agent.config.tpcc_delivery_weight.value,
				Agent.config.tpcc_stock_level_weight.value };
		if (Arrays.stream(weights).anyMatch(w -> w < 0) || Arrays.stream(weights).sum() <= 0) {
			throw new IllegalArgumentException("the transaction weights must not be negative and must not all be 0");
		}
		int count = Agent.config.tpcc_terminals.value;
		int trxs = Agent.config.tpcc_run_trxs_per_terminal.value;
		long mins = Agent.config.tpcc_run_mins.value;
		int limit = Agent.config.tpcc_limit_trxs_per_min.value;
		// a terminal starts one transaction every interval ms when the rate is limited
		long interval = limit > 0 ? 60000L * count / limit : 0;
		List<TpccTerminal> terminals = new ArrayList<TpccTerminal>(count);
		try {
			for (int i = 0; i < count; i++) {
				int home = Agent.config.tpcc_terminal_warehouse_fixed.value ? i % warehouses + 1 : 0;
				terminals.add(new TpccTerminal(this, "terminal-" + (i + 1), connect(), warehouses, home, weights, trxs, interval));
			}
		} catch (SQLException e) {
			terminals.forEach(TpccTerminal::close);
			throw e;
		}
		File resultDir = null;
		if (Agent.config.tpcc_result_directory.value) {
			resultDir = new File(Agent.REPO_PATH_TPCC, DateUtil.getDate("yyyyMMddHHmmss"));
			resultDir.mkdirs();
		}
		if (Agent.config.tpcc_gui_enable.value) {
			echo(new TaskProgress(LogLevel.WARN, "tpcc_gui_enable: no gui" + (GraphicsEnvironment.isHeadless() ? " (no display)" : "")
					+ ", the result is written to the console"));
		}
		String run = trxs > 0 ? trxs + " transactions per terminal" : mins + " min";
		echo(new TaskProgress(String.format("run tpcc: %d warehouses, %d terminals, warehouse fixed: %s, %s, limit: %d transactions per minute",
				warehouses, count, Agent.config.tpcc_terminal_warehouse_fixed.value, run, limit)));
		Process collector;
		try {
			collector = startOsCollector(resultDir);
		} catch (IOException e) {
			terminals.forEach(TpccTerminal::close);
			throw e;
		}
		long start = System.currentTimeMillis();
		deadline = start + mins * 60000L;
		try {
			List<Thread> threads = new ArrayList<Thread>();
			for (TpccTerminal terminal : terminals) {
				Thread thread = new Thread(terminal, terminal.name);
				thread.start();
				threads.add(thread);
			}
			for (Thread thread : threads) {
				thread.join();
			}
		} finally {
			if (collector != null) {
				collector.destroy();
			}
		}
		String summary = summary(System.currentTimeMillis() - start, warehouses, count, run);
		echo(new TaskProgress(summary));
		if (resultDir != null) {
			FileUtil.writeText(new File(resultDir, "result.txt"), summary, Agent.ENCODING);
			echo(new TaskProgress("result directory: " + resultDir.getCanonicalPath()));
		}
	}

	/**
	 * Runs tpcc_os_collector_script with the interval and the devices as arguments, on the host
	 * tpcc_os_collector_ssshaddr through ssh when that is set; its output goes to os_collector.txt
	 * in the result directory, or to the console.
	 */
	private Process startOsCollector(File resultDir) throws IOException {
		String script = Agent.config.tpcc_os_collector_script.value;
		if (StringUtil.isEmpty(script)) {
			return null;
		}
		List<String> command = new ArrayList<String>();
		String sshAddr = Agent.config.tpcc_os_collector_sshaddr.value;
		if (StringUtil.isNotEmpty(sshAddr)) {
			command.add("ssh");
			command.add(sshAddr);
		}
		command.add(script);
		command.add(String.valueOf(Agent.config.tpcc_os_collector_interval.value));
		String devices = Agent.config.tpcc_os_collector_devices.value;
		if (StringUtil.isNotEmpty(devices)) {
			command.addAll(Arrays.asList(devices.trim().split("[\\s,]+")));
		}
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		builder.redirectOutput(resultDir != null ? ProcessBuilder.Redirect.to(new File(resultDir, "os_collector.txt")) : ProcessBuilder.Redirect.INHERIT);
		return builder.start();
	}

	private String summary(long escapes, int warehouses, int terminals, String run) {
		String line = SystemUtil.LINE_SEPARATOR;
		StringBuilder sb = new StringBuilder(1024);
		sb.append("tpcc result").append(line);
		sb.append(String.format("url: %s, warehouses: %d, terminals: %d, run: %s, escapes: %dms", Agent.config.tpcc_url.value, warehouses, terminals, run, escapes)).append(line);
		sb.append(String.format("%-14s%12s%12s%12s", "transaction", "count", "error", "avg(ms)")).append(line);
		long total = 0;
		for (int i = 0; i < TRANSACTIONS.length; i++) {
			long count = done.get(i);
			total += count;
			sb.append(String.format("%-14s%12d%12d%12.2f", TRANSACTIONS[i], count, errors.get(i), count == 0 ? 0.0 : (double) this.escapes.get(i) / count)).append(line);
		}
		double minutes = Math.max(escapes, 1) / 60000.0;
		sb.append(String.format("new_order rollback: %d", rollbacks.get())).append(line);
		sb.append(String.format("tpmC: %.2f, tpmTOTAL: %.2f", done.get(0) / minutes, total / minutes));
		return sb.toString();
	}

	public void echo(TaskProgress progress) {
		String text = DateUtil.getDateTime() + " - " + progress.level + SystemUtil.LINE_SEPARATOR + progress.info + SystemUtil.LINE_SEPARATOR;
		if (progress.level == LogLevel.WARN) {
			ConsoleUtil.printlnYellow(text);
		} else if (progress.level == LogLevel.ERROR) {
			ConsoleUtil.printlnRed(text);
		} else {
			ConsoleUtil.println(text);
		}
	}
}
