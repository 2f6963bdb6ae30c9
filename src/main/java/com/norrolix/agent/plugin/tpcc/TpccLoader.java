package com.norrolix.agent.plugin.tpcc;

import com.norrolix.agent.Agent;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.task.TaskProgress;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 装载 TPC-C 数据：tpcc_load_workers 个线程按 TPC-C 规范（4.3.3.1）生成 tpcc_warehouses 个仓库的数据；
 * 设置了 tpcc_file_location 时改为读取该目录下的 &lt;表名&gt;.csv（逗号分隔，可用双引号括起，
 * 等于 tpcc_csv_null_value 的值为NULL，列序同建表脚本）。
 */
public class TpccLoader {

	static final int ITEMS = 100000;
	static final int DISTRICTS = 10;
	static final int CUSTOMERS = 3000;
	static final int ORDERS = 3000;
	/** Orders from this id on are undelivered and have a NEW_ORDER row. */
	static final int NEW_ORDER_FROM = 2101;
	/** The run-time constant C of NURand for C_LAST differs from the load-time one as clause 2.1.6.1 asks. */
	static final int C_LAST_LOAD = 157;
	static final int C_LAST_RUN = 223;
	static final int C_ID = 259;
	static final int C_OL_I_ID = 7911;

	private static final String[] SYLLABLES = { "BAR", "OUGHT", "ABLE", "PRI", "PRES", "ESE", "ANTI", "CALLY", "ATION", "EING" };
	private static final int BATCH = 1000;

	private final TpccPlugin plugin;
	private volatile Exception failure;

	public TpccLoader(TpccPlugin plugin) {
		this.plugin = plugin;
	}

	public void load() throws Exception {
		String location = Agent.config.tpcc_file_location.value;
		Queue<Object> units = new ConcurrentLinkedQueue<Object>();
		if (StringUtil.isNotEmpty(location)) {
			for (String table : TpccPlugin.TABLES) {
				File file = csvFile(new File(location), table);
				if (file != null) {
					units.add(file);
				}
			}
			if (units.isEmpty()) {
				throw new IllegalArgumentException("no <table>.csv in tpcc_file_location " + location);
			}
		} else {
			units.add("ITEM");
			for (int w = 1; w <= Agent.config.tpcc_warehouses.value; w++) {
				units.add(w);
			}
		}
		List<Thread> workers = new ArrayList<Thread>();
		for (int i = 0; i < Math.min(Agent.config.tpcc_load_workers.value, units.size()); i++) {
			Connection connection = plugin.connect();
			connection.setAutoCommit(false);
			Thread worker = new Thread(() -> {
				try {
					Object unit;
					while (failure == null && (unit = units.poll()) != null) {
						long rows = unit instanceof File ? loadCsv(connection, (File) unit)
								: unit instanceof Integer ? loadWarehouse(connection, (Integer) unit) : loadItem(connection);
						String name = unit instanceof File ? ((File) unit).getName() : unit instanceof Integer ? "warehouse " + unit : "item";
						plugin.echo(new TaskProgress(String.format("%s loaded, %d rows.", name, rows)));
					}
				} catch (Exception e) {
					failure = e;
				} finally {
					MiscUtil.close(connection);
				}
			}, "tpcc-load-" + (i + 1));
			worker.start();
			workers.add(worker);
		}
		for (Thread worker : workers) {
			worker.join();
		}
		if (failure != null) {
			throw failure;
		}
	}

	private static File csvFile(File dir, String table) {
		File[] files = dir.listFiles((d, name) -> name.equalsIgnoreCase(table + ".csv"));
		return files == null || files.length == 0 ? null : files[0];
	}

	private long loadCsv(Connection connection, File file) throws Exception {
		String table = FileUtil.getFileNameWithoutExtension(file.getName()).toUpperCase();
		String nullValue = Agent.config.tpcc_csv_null_value.value;
		int[] types;
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
			ResultSetMetaData md = rs.getMetaData();
			types = new int[md.getColumnCount()];
			for (int i = 0; i < types.length; i++) {
				types[i] = md.getColumnType(i + 1);
			}
		}
		int columns = types.length;
		StringBuilder sql = new StringBuilder("INSERT INTO " + table + " VALUES (?");
		for (int i = 1; i < columns; i++) {
			sql.append(", ?");
		}
		long rows = 0;
		try (PreparedStatement ps = connection.prepareStatement(sql.append(")").toString());
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isEmpty()) {
					continue;
				}
				List<String> values = splitCsv(line);
				if (values.size() != columns) {
					throw new SQLException(file.getName() + " line " + (rows + 1) + ": " + values.size() + " values, table " + table + " has " + columns + " columns");
				}
				for (int i = 0; i < columns; i++) {
					String value = values.get(i);
					if (value.equals(nullValue)) {
						ps.setNull(i + 1, types[i]);
					} else {
						ps.setString(i + 1, value);
					}
				}
				add(ps, ++rows);
			}
			flush(ps);
		}
		return rows;
	}

	/**
	 * Splits a CSV line at commas outside double quotes; "" inside quotes is one quote.
	 */
	static List<String> splitCsv(String line) {
		List<String> values = new ArrayList<String>();
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				value.append(c);
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				values.add(value.toString());
				value.setLength(0);
			} else {
				value.append(c);
			}
		}
		values.add(value.toString());
		return values;
	}

	private long loadItem(Connection connection) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement("INSERT INTO ITEM (I_ID, I_IM_ID, I_NAME, I_PRICE, I_DATA) VALUES (?, ?, ?, ?, ?)")) {
			for (int i = 1; i <= ITEMS; i++) {
				set(ps, i, rand(1, 10000), astring(14, 24), money(100, 10000), data());
				add(ps, i);
			}
			flush(ps);
		}
		return ITEMS;
	}

	private long loadWarehouse(Connection connection, int w) throws SQLException {
		long rows = 0;
		Timestamp now = new Timestamp(System.currentTimeMillis());
		try (PreparedStatement ps = connection.prepareStatement("INSERT INTO WAREHOUSE (W_ID, W_NAME, W_STREET_1, W_STREET_2, W_CITY, W_STATE, W_ZIP, W_TAX, W_YTD) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
			set(ps, w, astring(6, 10), astring(10, 20), astring(10, 20), astring(10, 20), letters(2), zip(), tax(), new BigDecimal("300000.00"));
			add(ps, ++rows);
			flush(ps);
		}
		try (PreparedStatement ps = connection.prepareStatement("INSERT INTO STOCK (S_I_ID, S_W_ID, S_QUANTITY, S_DIST_01, S_DIST_02, S_DIST_03, "
				+ "S_DIST_04, S_DIST_05, S_DIST_06, S_DIST_07, S_DIST_08, S_DIST_09, S_DIST_10, S_YTD, S_ORDER_CNT, S_REMOTE_CNT, S_DATA) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
			for (int i = 1; i <= ITEMS; i++) {
				set(ps, i, w, rand(10, 100), astring(24, 24), astring(24, 24), astring(24, 24), astring(24, 24), astring(24, 24),
						astring(24, 24), astring(24, 24), astring(24, 24), astring(24, 24), astring(24, 24), 0, 0, 0, data());
				add(ps, ++rows);
			}
			flush(ps);
		}
		try (PreparedStatement district = connection.prepareStatement("INSERT INTO DISTRICT (D_ID, D_W_ID, D_NAME, D_STREET_1, D_STREET_2, D_CITY, "
				+ "D_STATE, D_ZIP, D_TAX, D_YTD, D_NEXT_O_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				PreparedStatement customer = connection.prepareStatement("INSERT INTO CUSTOMER (C_ID, C_D_ID, C_W_ID, C_FIRST, C_MIDDLE, C_LAST, "
						+ "C_STREET_1, C_STREET_2, C_CITY, C_STATE, C_ZIP, C_PHONE, C_SINCE, C_CREDIT, C_CREDIT_LIM, C_DISCOUNT, C_BALANCE, "
						+ "C_YTD_PAYMENT, C_PAYMENT_CNT, C_DELIVERY_CNT, C_DATA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				PreparedStatement history = connection.prepareStatement("INSERT INTO HISTORY (H_C_ID, H_C_D_ID, H_C_W_ID, H_D_ID, H_W_ID, H_DATE, "
						+ "H_AMOUNT, H_DATA) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
				PreparedStatement order = connection.prepareStatement("INSERT INTO ORDERS (O_ID, O_D_ID, O_W_ID, O_C_ID, O_ENTRY_D, O_CARRIER_ID, "
						+ "O_OL_CNT, O_ALL_LOCAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
				PreparedStatement orderLine = connection.prepareStatement("INSERT INTO ORDER_LINE (OL_O_ID, OL_D_ID, OL_W_ID, OL_NUMBER, OL_I_ID, "
						+ "OL_SUPPLY_W_ID, OL_DELIVERY_D, OL_QUANTITY, OL_AMOUNT, OL_DIST_INFO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				PreparedStatement newOrder = connection.prepareStatement("INSERT INTO NEW_ORDER (NO_O_ID, NO_D_ID, NO_W_ID) VALUES (?, ?, ?)")) {
			for (int d = 1; d <= DISTRICTS; d++) {
				set(district, d, w, astring(6, 10), astring(10, 20), astring(10, 20), astring(10, 20), letters(2), zip(), tax(),
						new BigDecimal("30000.00"), ORDERS + 1);
				add(district, ++rows);
				for (int c = 1; c <= CUSTOMERS; c++) {
					set(customer, c, d, w, astring(8, 16), "OE", lastName(c <= 1000 ? c - 1 : nuRand(255, 0, 999, C_LAST_LOAD)),
							astring(10, 20), astring(10, 20), astring(10, 20), letters(2), zip(), nstring(16), now,
							rand(1, 10) == 1 ? "BC" : "GC", new BigDecimal("50000.00"), BigDecimal.valueOf(rand(0, 5000), 4),
							new BigDecimal("-10.00"), new BigDecimal("10.00"), 1, 0, astring(300, 500));
					add(customer, ++rows);
					set(history, c, d, w, d, w, now, new BigDecimal("10.00"), astring(12, 24));
					add(history, ++rows);
				}
				// O_C_ID is a random permutation of the customer ids
				int[] customers = new int[CUSTOMERS];
				for (int c = 0; c < CUSTOMERS; c++) {
					int j = ThreadLocalRandom.current().nextInt(c + 1);
					customers[c] = customers[j];
					customers[j] = c + 1;
				}
				for (int o = 1; o <= ORDERS; o++) {
					boolean delivered = o < NEW_ORDER_FROM;
					int lines = rand(5, 15);
					set(order, o, d, w, customers[o - 1], now, delivered ? rand(1, 10) : null, lines, 1);
					add(order, ++rows);
					for (int l = 1; l <= lines; l++) {
						set(orderLine, o, d, w, l, rand(1, ITEMS), w, delivered ? now : null, 5,
								delivered ? BigDecimal.ZERO.setScale(2) : money(1, 999999), astring(24, 24));
						add(orderLine, ++rows);
					}
					if (!delivered) {
						set(newOrder, o, d, w);
						add(newOrder, ++rows);
					}
				}
			}
			for (PreparedStatement ps : new PreparedStatement[] { district, customer, history, order, orderLine, newOrder }) {
				flush(ps);
			}
		}
		return rows;
	}

	private static void set(PreparedStatement ps, Object... values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
	}

	/**
	 * Adds the row to the batch; every BATCH rows the batches are written and committed.
	 */
	private static void add(PreparedStatement ps, long rows) throws SQLException {
		ps.addBatch();
		if (rows % BATCH == 0) {
			flush(ps);
		}
	}

	private static void flush(PreparedStatement ps) throws SQLException {
		ps.executeBatch();
		ps.getConnection().commit();
	}

	static int rand(int min, int max) {
		return ThreadLocalRandom.current().nextInt(min, max + 1);
	}

	/**
	 * NURand(A, x, y) of clause 2.1.6.
	 */
	static int nuRand(int a, int x, int y, int c) {
		return (((rand(0, a) | rand(x, y)) + c) % (y - x + 1)) + x;
	}

	/**
	 * C_LAST of clause 4.3.2.3: the syllables of the three digits of num (0..999).
	 */
	static String lastName(int num) {
		return SYLLABLES[num / 100] + SYLLABLES[num / 10 % 10] + SYLLABLES[num % 10];
	}

	static String astring(int min, int max) {
		char[] chars = new char[rand(min, max)];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) ('a' + rand(0, 25));
		}
		return new String(chars);
	}

	private static String nstring(int length) {
		char[] chars = new char[length];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) ('0' + rand(0, 9));
		}
		return new String(chars);
	}

	private static String letters(int length) {
		return astring(length, length).toUpperCase();
	}

	private static String zip() {
		return nstring(4) + "11111";
	}

	private static BigDecimal tax() {
		return BigDecimal.valueOf(rand(0, 2000), 4);
	}

	/**
	 * A random amount between min and max hundredths.
	 */
	private static BigDecimal money(int min, int max) {
		return BigDecimal.valueOf(rand(min, max), 2);
	}

	/**
	 * I_DATA and S_DATA: 26 to 50 characters, 10% of them holding "ORIGINAL" at a random place.
	 */
	private static String data() {
		String data = astring(26, 50);
		if (rand(1, 10) == 1) {
			int at = rand(0, data.length() - 8);
			data = data.substring(0, at) + "ORIGINAL" + data.substring(at + 8);
		}
		return data;
	}
}
