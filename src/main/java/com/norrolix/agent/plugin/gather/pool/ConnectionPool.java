/*
 * Keeps JDBC connections in one queue per key, where the key is the URL followed by the
 * properties' string form. createConnection opens a driver connection and wraps it in a proxy. The
 * proxy's close() resets the connection and hands it to returnConnection instead of closing it, so
 * borrowConnection can later give the same proxy out again. It returns null when nothing is
 * queued. The key, a close marker and the last return time travel with each connection as client
 * info. Each return first sweeps every queue for expired connections, and all methods count calls
 * and successes in a shared Statistic under the pool's lock.
 */
package com.norrolix.agent.plugin.gather.pool;

import com.norrolix.agent.Agent;
import com.norrolix.common.aop.ProxyFactory;
import com.norrolix.common.aop.ProxyHandler;
import com.norrolix.common.aop.ProxyInterceptor;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.ReflectUtil;
import com.norrolix.common.util.StringUtil;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 数据库连接池
 */
public class ConnectionPool {

    // 日志
    private final Log LOG = LogFactory.getLog(getClass());

    // 连接池
    private final Map<String, Queue<Connection>> POOL = new HashMap<>();

    // 连接池统计
    private final Statistic STAT = new Statistic();

    // 存放在连接中的标识信息
    private static final String CONNECTION_KEY = "POOLED_CONNECTION_KEY";
    /**
     * Client-info names: the close marker is set to "true" just before the pool closes a
     * connection, so the proxy's close() closes it for real instead of pooling it again; the touch
     * time holds the clock in milliseconds at the last accepted return.
     */
    private static final String CONNECTION_CLOSE_SYMBOL = "POOLED_CONNECTION_CLOSE_SYMBOL";
    private static final String CONNECTION_TOUCH_TIME = "POOLED_CONNECTION_TOUCH_TIME";

    /**
     * 从连接池中获取连接
     *
     * @param url   连接地址
     * @param props 连接参数
     * @return 返回一个连接
     */
    public synchronized Connection borrowConnection(String url, Properties props) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(STAT);
        }

        // Every attempt is counted, but borrow_succs only when a queued connection is handed out,
        // so the gap is the misses, including keys never seen.
        STAT.borrows++;
        // Built the same way createConnection stored it, so the same URL with the same properties
        // text finds the same queue; null props give the bare URL.
        String key = generateConnectionKey(url, props);
        Queue<Connection> conns = POOL.get(key);
        if (conns == null) {
            return null;
        }
        // Takes the oldest queued proxy; its later close() puts it back through returnConnection.
        Connection conn = conns.poll();
        if (conn != null) {
            STAT.borrow_succs++;
        }
        return conn;
    }

    /**
     * 归还连接到连接池中
     *
     * @param connection 归还的连接
     * @return true-同意归还；false-拒绝归还，其这实现上连接已经关闭
     */
    public synchronized boolean returnConnection(Connection connection) {
        STAT.returns++;

        // 连接池清理
        POOL.forEach((poolKey, connections) -> {
            // Loops over a snapshot array so removing expired entries does not disturb the loop
            // over the live queue.
            Connection[] connArray = connections.toArray(new Connection[0]);   // 需主动指定[0]的类型，否则返回的类时Object[]，而非Connection[]
            for (Connection conn : connArray) {
                String touchTime = getConnectionInfo(conn, CONNECTION_TOUCH_TIME);
                // A missing or unreadable touch time reads as 0, so such a connection looks older
                // than any life time and is cleared.
                long touch = StringUtil.isEmpty(touchTime) ? 0 : Long.valueOf(touchTime);
                // Pool size 0 or less drops everything; otherwise idle time is compared with the
                // life time in seconds, e.g. life time 60 and a return 61000 ms ago gives 61000 >
                // 60000, so it is closed.
                if (Agent.config.gather_connection_pool_size.value <= 0
                    || System.currentTimeMillis() - touch > Agent.config.gather_connection_life_time.value * 1000) {
                    STAT.clears++;
                    // closeConnection sets the close marker first, so the proxy's close() really
                    // closes and does not reenter this method.
                    closeConnection(conn);
                    connections.remove(conn);
                }
            }
        });

        // 不进行连接池管理
        if (Agent.config.gather_connection_pool_size.value <= 0) {
            // false tells the proxy's close() to go on to the driver's real close().
            return false;
        }

        // 同意归还，往连接池中加入连接
        String key = getConnectionInfo(connection, CONNECTION_KEY);
        Queue<Connection> conns = POOL.get(key);
        if (conns == null) {
            conns = new ConcurrentLinkedQueue<>();
            POOL.put(key, conns);
        }
        // The proxy's equals() is identity, so only the same proxy matches; a second close() of a
        // queued connection is accepted without adding it twice.
        if (conns.contains(connection)) {
            return true;
        }
        // Evicts and closes the oldest entries until there is room, e.g. size 3 with 3 queued
        // closes one, leaving 3 after the offer.
        while (conns.size() >= Agent.config.gather_connection_pool_size.value) {
            closeConnection(conns.poll());
        }
        boolean ret = conns.offer(connection);
        if (ret) {
            STAT.return_succs++;
        }
        return ret;
    }

    /**
     * 获取连接池统计信息
     *
     * @return 连接池统计
     */
    public synchronized String statistic() {
        return STAT.toString();
    }

    /**
     * 创建连接
     *
     * @param url   连接地址
     * @param props 连接参数
     * @return 返回一个连接
     * @throws SQLException 创建连接失败时抛出
     */
    public Connection createConnection(String url, Properties props) throws SQLException {
        // Counted before opening, so a failed open leaves connects above connect_succs and the
        // SQLException goes to the caller.
        synchronized (this) { STAT.connects++; }
        // The handler's target is the real driver connection; every call except equals() and an
        // accepted close() is passed on to it.
        Connection conn = ProxyFactory.getProxy(Connection.class, new ProxyHandler(DriverManager.getConnection(url, props), new ProxyInterceptor[0]) {
            @Override
            public Object doInvoke(Object proxy, Object target, Method method, Object[] args) throws IllegalArgumentException, Exception {
                if (isEquals(method)) {
                    // Only the same proxy object is equal, which the queue's contains() and
                    // remove() in returnConnection rely on.
                    if (proxy == args[0]) {
                        return true;
                    }
                    return false;
                }

                // Only an open, unmarked connection is reset and offered back; if the pool refuses
                // it, the call falls through to the real close().
                if (isCloseMethod(method) && canReturn((Connection) proxy)) {
                    resetConnection((Connection) target);
                    if (ConnectionPool.this.returnConnection((Connection) proxy)) {
                        // The touch time is set after returnConnection, so its sweep does not
                        // judge this return; it starts the life time checked by later returns.
                        setConnectionInfo((Connection) proxy, CONNECTION_TOUCH_TIME, String.valueOf(System.currentTimeMillis()));
                        // Returning null keeps the driver connection open in the queue.
                        return null;
                    }
                }
                return method.invoke(target, args);
            }

            // 判断方法是否是equals()
            private boolean isEquals(Method method) {
                if ((method != null) && StringUtil.equals(method.getName(), "equals") && method.getParameterCount() == 1) {
                    return true;
                }
                return false;
            }

            // 判断方法是否是close()
            private boolean isCloseMethod(Method method) {
                if ((method != null) && StringUtil.equals(method.getName(), "close") && method.getParameterCount() == 0) {
                    return true;
                }
                return false;
            }

            // 判断当前连接是否支持归还连接池(已经关闭或已由连接池关闭的连接不能再归还)
            private boolean canReturn(Connection conn) throws SQLException {
                if (conn.isClosed() || StringUtil.equals(getConnectionInfo(conn, CONNECTION_CLOSE_SYMBOL), "true")) {
                    return false;
                }
                return true;
            }

            // 复位连接：放回连接池之前，对可能存在的异常进行复位
            private void resetConnection(Connection conn) {
                //Reset the connection
                MiscUtil.execute(() -> conn.commit());    //提交事务

                //Close all statements
                MiscUtil.execute(() -> {
                    // Each reset step runs in its own MiscUtil.execute, so one failing step does
                    // not skip the rest. Open statements are found by reading the driver
                    // connection's field activeStmtList by reflection; if that read yields null,
                    // they are left open.
                    List<?> activeStmtList = (List<?>) ReflectUtil.getFieldValue(conn, "activeStmtList");
                    if (activeStmtList == null) {
                        LOG.error("get connection 'activeStmtList' field error, statement can't close automatically");
                        return;
                    }
                    // Closes from a copy of the list, then clears the live list.
                    Object[] stmts = activeStmtList.toArray();
                    for (Object stmt : stmts) {
                        Statement s = (Statement) stmt;
                        s.close();
                    }
                    activeStmtList.clear();
                });

                //Clear warnings
                MiscUtil.execute(() -> conn.clearWarnings());
            }
        });

        // Stores the pool key on the new connection so returnConnection can later find its queue.
        setConnectionInfo(conn, CONNECTION_KEY, generateConnectionKey(url, props));
        synchronized (this) { STAT.connect_succs++; }
        return conn;
    }

    /**
     * 测试已有的连接是否可用
     *
     * @param conn 需要测试的连接
     * @return 测试结果
     */
    public boolean testConnection(Connection conn) {
        synchronized (this) { STAT.tests++; }
        // MiscUtil.execute hands back what was thrown, or null on success, so any failure, a
        // timeout included, makes the test false.
        Throwable throwable = MiscUtil.execute(() -> {
            try (Statement stmt = conn.createStatement()) {
                int orgVal = conn.getNetworkTimeout();
                try {
                    // Runnable::run applies the change on the calling thread; the 5-second limit
                    // bounds the probe query, and finally restores the previous value even if it
                    // fails.
                    conn.setNetworkTimeout(Runnable::run, 5 * 1000);
                    stmt.execute("select 1 from dual;");
                } finally {
                    conn.setNetworkTimeout(Runnable::run, orgVal);
                }
            }
        });
        boolean ret = (throwable == null);
        if (ret) {
            synchronized (this) { STAT.test_succs++; }
        }
        return ret;
    }

    /**
     * 关闭连接
     *
     * @param conn 需要关闭的连接
     */
    public void closeConnection(Connection conn) {
        synchronized (this) { STAT.closes++; }
        // The marker goes in before close so canReturn sees it and the proxy closes for real
        // instead of pooling.
        MiscUtil.execute(() -> setConnectionInfo(conn, CONNECTION_CLOSE_SYMBOL, "true"));
        MiscUtil.close(conn);
    }

    // 通过连接的地址和参数创建连接池对应的key
    private String generateConnectionKey(String url, Properties props) {
        // E.g. a URL with properties {user=a} gives the URL text followed by {user=a};
        // Statistic.toString cuts at that brace when printing.
        return url + ((props != null) ? props.toString() : "");
    }

    // 获取连接中的标识信息
    private String getConnectionInfo(Connection conn, String name) {
        String info = null;
        try {
            // Any SQLException leaves null, which callers treat like an unset value.
            info = conn.getClientInfo(name);
        } catch (SQLException e) {
        }
        return info;
    }

    // 设置连接中的标识信息
    private void setConnectionInfo(Connection conn, String name, String value) {
        MiscUtil.execute(() -> conn.setClientInfo(name, value));
    }

    // 连接池统计信息
    class Statistic {

        /**
         * Every increment shown happens under the pool's lock; volatile lets reads outside it see
         * current values.
         */
        public volatile long borrows;
        public volatile long borrow_succs;
        public volatile long returns;
        public volatile long return_succs;
        public volatile long connects;
        public volatile long connect_succs;
        public volatile long tests;
        public volatile long test_succs;
        public volatile long closes;
        public volatile long clears;

        @Override
        public String toString() {
            StringBuilder stat = new StringBuilder();

            stat.append(StringUtil.LINE_SEPARATOR);
            stat.append("ConnectionPoolStatistic => ");
            stat.append(String.format("borrows: %s/%s", borrow_succs, borrows));
            stat.append(String.format(", returns: %s/%s", return_succs, returns));
            stat.append(String.format(", connects: %s/%s", connect_succs, connects));
            stat.append(String.format(", tests: %s/%s", test_succs, tests));
            stat.append(String.format(", closes: %s", closes));
            stat.append(String.format(", clears: %s", clears));
            POOL.forEach((key, conns) -> {
                stat.append(StringUtil.LINE_SEPARATOR);
                // In the printed key, everything from the first '?' or the '{' that starts the
                // properties is cut off and replaced with "...".
                int idx = key.indexOf('?');
                int brace = key.indexOf('{');
                if (brace > 0 && (idx <= 0 || brace < idx)) {
                    idx = brace;
                }
                String shownKey = (idx > 0) ? key.substring(0, idx) + "..." : key;
                stat.append(String.format("%s: %s", shownKey, conns.size()));
            });
            stat.append(StringUtil.LINE_SEPARATOR);
            return stat.toString();
        }
    }
}
