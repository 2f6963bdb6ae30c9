package com.norrolix.agent.plugin.tpcc;

import static com.norrolix.agent.plugin.tpcc.TpccLoader.nuRand;
import static com.norrolix.agent.plugin.tpcc.TpccLoader.rand;

import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.task.TaskProgress;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个 TPC-C 终端：在自己的连接上按权重随机执行五种事务（TPC-C 规范第2章），直到运行时间结束或执行完
 * 每终端的事务数；限速时每 interval 毫秒开始一个事务。
 */
public class TpccTerminal implements Runnable {

	private static final int NEW_ORDER = 0, PAYMENT = 1, ORDER_STATUS = 2, DELIVERY = 3, STOCK_LEVEL = 4;

	final String name;
	private final TpccPlugin plugin;
	private final Connection connection;
	private final int warehouses;
	/** The fixed home warehouse, or 0 for a random one per transaction. */
	private final int home;
	private final int[] weights;
	private final int trxs;
	private final long interval;
	private final Map<String, PreparedStatement> statements = new HashMap<String, PreparedStatement>();

	public TpccTerminal(TpccPlugin plugin, String name, Connection connection, int warehouses, int home, int[] weights, int trxs, long interval)
			throws SQLException {
		this.plugin = plugin;
		this.name = name;
		this.connection = connection;
		this.warehouses = warehouses;
		this.home = home;
		this.weights = weights;
		this.trxs = trxs;
		this.interval = interval;
		connection.setAutoCommit(false);
	}

	@Override
	public void run() {
		long next = System.currentTimeMillis();
		try {
			for (int n = 0; trxs > 0 ? n < trxs : System.currentTimeMillis() < plugin.deadline; n++) {
				if (interval > 0) {
					MiscUtil.sleep(Math.max(0, next - System.currentTimeMillis()));
					next += interval;
				}
				int type = choose();
				int w = home > 0 ? home : rand(1, warehouses);
				long start = System.currentTimeMillis();
				try {
					if (!execute(type, w)) {
						plugin.rollbacks.incrementAndGet();
					}
					plugin.done.incrementAndGet(type);
					plugin.escapes.addAndGet(type, System.currentTimeMillis() - start);
				} catch (SQLException e) {
					plugin.errors.incrementAndGet(type);
					MiscUtil.execute(() -> connection.rollback());
					plugin.echo(new TaskProgress(LogLevel.WARN, name + " " + TpccPlugin.TRANSACTIONS[type] + " fail: " + e.getMessage()));
				}
			}
		} finally {
			close();
		}
	}

	void close() {
		for (PreparedStatement ps : statements.values()) {
			MiscUtil.close(ps);
		}
		MiscUtil.close(connection);
	}

	private int choose() {
		int r = rand(1, Arrays.stream(weights).sum());
		for (int i = 0; i < weights.length; i++) {
			r -= weights[i];
			if (r <= 0) {
				return i;
			}
		}
		return NEW_ORDER;
	}

	/**
	 * Returns false when a New-Order was rolled back as clause 2.4.1.4 asks for 1% of them.
	 */
	private boolean execute(int type, int w) throws SQLException {
		int d = rand(1, TpccLoader.DISTRICTS);
		switch (type) {
			case NEW_ORDER: return newOrder(w, d);
			case PAYMENT: payment(w, d); break;
			case ORDER_STATUS: orderStatus(w, d); break;
			case DELIVERY: delivery(w); break;
			default: stockLevel(w, d); break;
		}
		connection.commit();
		return true;
	}

	private boolean newOrder(int w, int d) throws SQLException {
		int c = nuRand(1023, 1, TpccLoader.CUSTOMERS, TpccLoader.C_ID);
		int count = rand(5, 15);
		int[][] lines = new int[count][];
		int allLocal = 1;
		for (int i = 0; i < count; i++) {
			int supply = warehouses > 1 && rand(1, 100) == 1 ? otherWarehouse(w) : w;
			allLocal &= supply == w ? 1 : 0;
			lines[i] = new int[] { nuRand(8191, 1, TpccLoader.ITEMS, TpccLoader.C_OL_I_ID), supply, rand(1, 10) };
		}
		if (rand(1, 100) == 1) {
			// an unused item id makes the transaction roll back
			lines[count - 1][0] = TpccLoader.ITEMS + 1;
		}
		// stock rows are locked in one order by every terminal
		Arrays.sort(lines, Comparator.<int[]>comparingInt(l -> l[1]).thenComparingInt(l -> l[0]));
		query("SELECT W_TAX FROM WAREHOUSE WHERE W_ID = ?", w);
		Object[] district = query("SELECT D_TAX, D_NEXT_O_ID FROM DISTRICT WHERE D_W_ID = ? AND D_ID = ? FOR UPDATE", w, d).get(0);
		int o = ((Number) district[1]).intValue();
		update("UPDATE DISTRICT SET D_NEXT_O_ID = D_NEXT_O_ID + 1 WHERE D_W_ID = ? AND D_ID = ?", w, d);
		query("SELECT C_DISCOUNT, C_LAST, C_CREDIT FROM CUSTOMER WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?", w, d, c);
		Timestamp now = new Timestamp(System.currentTimeMillis());
		update("INSERT INTO ORDERS (O_ID, O_D_ID, O_W_ID, O_C_ID, O_ENTRY_D, O_OL_CNT, O_ALL_LOCAL) VALUES (?, ?, ?, ?, ?, ?, ?)", o, d, w, c, now, count, allLocal);
		update("INSERT INTO NEW_ORDER (NO_O_ID, NO_D_ID, NO_W_ID) VALUES (?, ?, ?)", o, d, w);
		for (int i = 0; i < count; i++) {
			int item = lines[i][0], supply = lines[i][1], quantity = lines[i][2];
			List<Object[]> items = query("SELECT I_PRICE, I_NAME, I_DATA FROM ITEM WHERE I_ID = ?", item);
			if (items.isEmpty()) {
				connection.rollback();
				return false;
			}
			Object[] stock = query("SELECT S_QUANTITY, S_DIST_01, S_DIST_02, S_DIST_03, S_DIST_04, S_DIST_05, S_DIST_06, S_DIST_07, S_DIST_08, "
					+ "S_DIST_09, S_DIST_10 FROM STOCK WHERE S_W_ID = ? AND S_I_ID = ? FOR UPDATE", supply, item).get(0);
			int stockQuantity = ((Number) stock[0]).intValue();
			stockQuantity = stockQuantity >= quantity + 10 ? stockQuantity - quantity : stockQuantity - quantity + 91;
			update("UPDATE STOCK SET S_QUANTITY = ?, S_YTD = S_YTD + ?, S_ORDER_CNT = S_ORDER_CNT + 1, S_REMOTE_CNT = S_REMOTE_CNT + ? "
					+ "WHERE S_W_ID = ? AND S_I_ID = ?", stockQuantity, quantity, supply == w ? 0 : 1, supply, item);
			BigDecimal amount = ((BigDecimal) items.get(0)[0]).multiply(BigDecimal.valueOf(quantity));
			update("INSERT INTO ORDER_LINE (OL_O_ID, OL_D_ID, OL_W_ID, OL_NUMBER, OL_I_ID, OL_SUPPLY_W_ID, OL_QUANTITY, OL_AMOUNT, OL_DIST_INFO) "
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", o, d, w, i + 1, item, supply, quantity, amount, stock[d]);
		}
		connection.commit();
		return true;
	}

	private void payment(int w, int d) throws SQLException {
		int cw = w, cd = d;
		if (warehouses > 1 && rand(1, 100) > 85) {
			cw = otherWarehouse(w);
			cd = rand(1, TpccLoader.DISTRICTS);
		}
		BigDecimal amount = BigDecimal.valueOf(rand(100, 500000), 2);
		update("UPDATE WAREHOUSE SET W_YTD = W_YTD + ? WHERE W_ID = ?", amount, w);
		String warehouseName = (String) query("SELECT W_NAME, W_STREET_1, W_STREET_2, W_CITY, W_STATE, W_ZIP FROM WAREHOUSE WHERE W_ID = ?", w).get(0)[0];
		update("UPDATE DISTRICT SET D_YTD = D_YTD + ? WHERE D_W_ID = ? AND D_ID = ?", amount, w, d);
		String districtName = (String) query("SELECT D_NAME, D_STREET_1, D_STREET_2, D_CITY, D_STATE, D_ZIP FROM DISTRICT WHERE D_W_ID = ? AND D_ID = ?", w, d).get(0)[0];
		int c = customer(cw, cd);
		Object[] customer = query("SELECT C_CREDIT, C_DATA FROM CUSTOMER WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ? FOR UPDATE", cw, cd, c).get(0);
		String data = (String) customer[1];
		if ("BC".equals(customer[0])) {
			data = String.format("%d %d %d %d %d %s | %s", c, cd, cw, d, w, amount, data);
			data = data.length() > 500 ? data.substring(0, 500) : data;
		}
		update("UPDATE CUSTOMER SET C_BALANCE = C_BALANCE - ?, C_YTD_PAYMENT = C_YTD_PAYMENT + ?, C_PAYMENT_CNT = C_PAYMENT_CNT + 1, C_DATA = ? "
				+ "WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?", amount, amount, data, cw, cd, c);
		String historyData = warehouseName + "    " + districtName;
		update("INSERT INTO HISTORY (H_C_ID, H_C_D_ID, H_C_W_ID, H_D_ID, H_W_ID, H_DATE, H_AMOUNT, H_DATA) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				c, cd, cw, d, w, new Timestamp(System.currentTimeMillis()), amount, historyData.length() > 24 ? historyData.substring(0, 24) : historyData);
	}

	private void orderStatus(int w, int d) throws SQLException {
		int c = customer(w, d);
		query("SELECT C_BALANCE, C_FIRST, C_MIDDLE, C_LAST FROM CUSTOMER WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?", w, d, c);
		List<Object[]> orders = query("SELECT O_ID, O_ENTRY_D, O_CARRIER_ID FROM ORDERS WHERE O_W_ID = ? AND O_D_ID = ? AND O_C_ID = ? ORDER BY O_ID DESC", w, d, c);
		if (!orders.isEmpty()) {
			query("SELECT OL_I_ID, OL_SUPPLY_W_ID, OL_QUANTITY, OL_AMOUNT, OL_DELIVERY_D FROM ORDER_LINE WHERE OL_W_ID = ? AND OL_D_ID = ? AND OL_O_ID = ?",
					w, d, orders.get(0)[0]);
		}
	}

	private void delivery(int w) throws SQLException {
		int carrier = rand(1, 10);
		Timestamp now = new Timestamp(System.currentTimeMillis());
		for (int d = 1; d <= TpccLoader.DISTRICTS; d++) {
			Object o = query("SELECT MIN(NO_O_ID) FROM NEW_ORDER WHERE NO_W_ID = ? AND NO_D_ID = ?", w, d).get(0)[0];
			if (o == null || update("DELETE FROM NEW_ORDER WHERE NO_W_ID = ? AND NO_D_ID = ? AND NO_O_ID = ?", w, d, o) == 0) {
				continue;
			}
			Object c = query("SELECT O_C_ID FROM ORDERS WHERE O_W_ID = ? AND O_D_ID = ? AND O_ID = ?", w, d, o).get(0)[0];
			update("UPDATE ORDERS SET O_CARRIER_ID = ? WHERE O_W_ID = ? AND O_D_ID = ? AND O_ID = ?", carrier, w, d, o);
			update("UPDATE ORDER_LINE SET OL_DELIVERY_D = ? WHERE OL_W_ID = ? AND OL_D_ID = ? AND OL_O_ID = ?", now, w, d, o);
			Object amount = query("SELECT SUM(OL_AMOUNT) FROM ORDER_LINE WHERE OL_W_ID = ? AND OL_D_ID = ? AND OL_O_ID = ?", w, d, o).get(0)[0];
			update("UPDATE CUSTOMER SET C_BALANCE = C_BALANCE + ?, C_DELIVERY_CNT = C_DELIVERY_CNT + 1 WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?",
					amount == null ? BigDecimal.ZERO : amount, w, d, c);
		}
	}

	private void stockLevel(int w, int d) throws SQLException {
		int next = ((Number) query("SELECT D_NEXT_O_ID FROM DISTRICT WHERE D_W_ID = ? AND D_ID = ?", w, d).get(0)[0]).intValue();
		query("SELECT COUNT(DISTINCT S_I_ID) FROM ORDER_LINE, STOCK WHERE OL_W_ID = ? AND OL_D_ID = ? AND OL_O_ID < ? AND OL_O_ID >= ? "
				+ "AND S_W_ID = ? AND S_I_ID = OL_I_ID AND S_QUANTITY < ?", w, d, next, next - 20, w, rand(10, 20));
	}

	/**
	 * The customer of a Payment or Order-Status (clause 2.5.1.2): 60% by C_LAST, the middle one of those
	 * sorted by C_FIRST, else by C_ID.
	 */
	private int customer(int w, int d) throws SQLException {
		if (rand(1, 100) > 60) {
			return nuRand(1023, 1, TpccLoader.CUSTOMERS, TpccLoader.C_ID);
		}
		String last = TpccLoader.lastName(nuRand(255, 0, 999, TpccLoader.C_LAST_RUN));
		List<Object[]> customers = query("SELECT C_ID FROM CUSTOMER WHERE C_W_ID = ? AND C_D_ID = ? AND C_LAST = ? ORDER BY C_FIRST", w, d, last);
		if (customers.isEmpty()) {
			throw new SQLException("no customer with C_LAST " + last + " in warehouse " + w + " district " + d);
		}
		return ((Number) customers.get((customers.size() - 1) / 2)[0]).intValue();
	}

	private int otherWarehouse(int w) {
		int other = rand(1, warehouses - 1);
		return other >= w ? other + 1 : other;
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement ps = statements.get(sql);
		if (ps == null) {
			ps = connection.prepareStatement(sql);
			statements.put(sql, ps);
		}
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	private List<Object[]> query(String sql, Object... values) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (ResultSet rs = prepare(sql, values).executeQuery()) {
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
		}
		if (rows.isEmpty() && sql.contains("FOR UPDATE")) {
			throw new SQLException("no row: " + sql + " " + Arrays.toString(values));
		}
		return rows;
	}

	private int update(String sql, Object... values) throws SQLException {
		return prepare(sql, values).executeUpdate();
	}
}
