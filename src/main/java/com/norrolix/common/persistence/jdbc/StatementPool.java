/*
 * Caches plain JDBC Statement objects per Connection so they can be reused instead of created
 * again, in one shared default pool and in optional per-thread pools held in a ThreadLocal.
 * borrowStatement looks in the calling thread's pool and then in the default pool, and returns
 * null when nothing matches. returnStatement puts a statement into the thread's pool if one
 * exists, and otherwise into the default pool. The static enable switch gates borrowing, returning
 * and removal. releaseThreadStatementPool moves a thread's cached statements into the default
 * pool, and releaseAll closes everything held.
 */
package com.norrolix.common.persistence.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>
 * 本类实现了Statement类型的池化功能。
 * <p>
 * <p>
 * 举例:<br>
 * 
 * <pre>
 * Statement stat = null;
 * Connection conn = null;
 * 
 * // 创建业务所属的Statement 池，一般来讲，我们用多少个Connection对象，池的大小就设置为物理连接池大小即可。
 * StatementPool.createThreadStatementPool(10);
 * 
 * // 执行其他业务逻辑操作
 * conn = DriverManager.getConnection(url, username, password);
 * // borrowStatement()是从池中取资源
 * stat = StatementPool.borrowStatement(conn);
 * if (stat == null) {
 *     stat = conn.createStatement();
 * }
 * 
 * try {
 *     // 执行其他业务逻辑操作
 * } finally {
 *     if (stat != null) {
 *         // returnStatement() 是将资源释放到池中
 *         StatementPool.returnStatement(conn, stat);
 *         stat = null;
 *     }
 *     if (conn != null) {
 *         conn.close();
 *     }
 * }
 * 
 * // 业务逻辑操作完成，释放池资源
 * StatementPool.releaseThreadStatementPool();
 * </pre>
 * <p>
 * 建议每个需要使用Statement池的线程都这样处理，一般是任务执行线程没一个任务都严格按照 创建-->借用-->归还-->释放的步骤执行即可。
 * </p>
 * 
 * 
 */
public class StatementPool {
    /**
     * Shared by every thread that has no pool of its own; its queues hold at most 5 statements per
     * connection.
     */
    private static StatementPool DEFAULT_POOL = new StatementPool(5);

    /**
     * Every thread pool created and not yet released, so releaseAll can reach pools owned by other
     * threads.
     */
    private static List<StatementPool> threadPools = new ArrayList<StatementPool>();

    /**
     * Capacity of each per-connection queue, not of the pool as a whole.
     */
    private int poolSize;

    /**
     * 缓存Connection和它所对应的statement对象。
     */
    private Hashtable<Connection, LinkedBlockingQueue<Statement>> connectionStatementsMap;

    /**
     * statment 池开关
     */
    public static boolean enable = false;

    private StatementPool(int poolSize) {
        this.poolSize = poolSize;
        connectionStatementsMap = new Hashtable<Connection, LinkedBlockingQueue<Statement>>();
    }

    private void doReturnStatement(Connection conn, Statement stmt) {
        try {

            // preparedStatement没有必要池化
            if (stmt instanceof PreparedStatement) {
                stmt.close();
                return;
            }
            // A statement whose connection is missing or closed cannot be reused, so it is closed
            // rather than cached.
            if (conn == null || conn.isClosed()) {
                stmt.close();
                return;
            }

            LinkedBlockingQueue<Statement> stmtList = connectionStatementsMap.get(conn);
            if (stmtList == null) {
                // Queue is created on the first return for this connection and bounded by
                // poolSize.
                stmtList = new LinkedBlockingQueue<Statement>(poolSize);
                connectionStatementsMap.put(conn, stmtList);
            }
            // A statement already queued is ignored, so returning it twice adds only one entry.
            // When the queue is full, offer fails and the statement is closed; for example, a
            // sixth statement returned to the default pool for one connection.
            if (!stmtList.contains(stmt)) {
                boolean success = stmtList.offer(stmt);
                if (!success) {
                    stmt.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private Statement doBorrowStatement(Connection conn, int resultSetType) {
        if (conn == null) {
            return null;
        }

        LinkedBlockingQueue<Statement> stmts = connectionStatementsMap.get(conn);
        if (stmts != null && stmts.size() > 0) {
            try {
                for (Statement stmt : stmts) {
                    // remove is true only if this call actually took the statement out of the
                    // queue, so a statement picked up concurrently from the shared default pool is
                    // skipped instead of handed out twice.
                    if (stmt.getResultSetType() == resultSetType && stmts.remove(stmt)) {
                        return stmt;
                    }
                }
            } catch (SQLException e) {
            }
        }
        // Null when there is no connection, no queue, no statement of the requested result set
        // type, or an SQLException while checking types; callers then create the statement
        // themselves.
        return null;
    }

    private void release() {
        for (LinkedBlockingQueue<Statement> stmts : connectionStatementsMap.values()) {
            for (Statement stmt : stmts) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }
        }
        // Each statement is closed and then the map is emptied, so the pool stays usable.
        connectionStatementsMap.clear();
    }

    private static StatementPool getInstance() {
        StatementPool pool = threadLocal.get();
        return ((pool != null) ? pool : DEFAULT_POOL);
    }

    /**
     * 借一个Statement对象。
     * 
     * @param conn
     *            Connection对象
     * @return 根据conn创建的Statement对象, 如果池中没有可用的，返回null。
     */
    public static Statement borrowStatement(Connection conn) {
        // Uses TYPE_FORWARD_ONLY, the result set type of a statement made by createStatement()
        // with no arguments.
        return borrowStatement(conn, ResultSet.TYPE_FORWARD_ONLY);
    }

    /**
     * 借一个Statement对象。
     * 
     * @param conn
     *            Connection对象
     * @param resultSetType
     *            Statement类型
     * @return 根据conn创建的Statement对象, 如果池中没有可用的，返回null。
     */
    public static Statement borrowStatement(Connection conn, int resultSetType) {
        // While disabled nothing is handed out, so callers always fall back to creating
        // statements.
        if(!enable){
            return null;
        }
        Statement statement;
        // 1.先从当前线程的池中找statement对象,
        StatementPool pool = threadLocal.get();
        if (pool != null) {
            // 从池中借一个statement.
            statement = pool.doBorrowStatement(conn, resultSetType);
            if (statement != null) {
                return statement;
            }
        }

        return DEFAULT_POOL.doBorrowStatement(conn, resultSetType);
    }

    /**
     * 将一个Statement对象归还给连接池。
     * 
     * @param conn
     *            Connection对象
     * @param stmt
     *            Statement对象
     */
    public synchronized static void returnStatement(Connection conn, Statement stmt) {
        if(!enable){
            try {
                // While disabled, returning a statement closes it, so the caller must not use it
                // afterwards.
                stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return;
        }
        // Goes to the calling thread's pool when it has one, so a statement borrowed from the
        // default pool can end up in the thread pool.
        getInstance().doReturnStatement(conn, stmt);
    }

    /**
     * 将某个Connection对象及所有它创建的Statement关闭。
     * 
     * @param conn
     *            Connection对象
     */
    public static void removeConnection(Connection conn) {
        if(!enable){
            return;
        }
        StatementPool pool = getInstance();
        // Only the calling thread's pool, or the default pool when it has none, drops this
        // connection; queues for the same connection in other pools stay.
        LinkedBlockingQueue<Statement> stmtQueue = pool.connectionStatementsMap.remove(conn);
        if (stmtQueue == null) {
            return;
        }
        for (Statement stmt : stmtQueue) {
            try {
                stmt.close();
            } catch (SQLException e) {
            }
        }
    }

    private static ThreadLocal<StatementPool> threadLocal = new ThreadLocal<StatementPool>();

    /**
     * 为当前线程创建Statement池, 已存在时返回已有的池。
     * 
     * @param poolSize
     *            池的大小
     * @return 当前线程的Statement池
     */
    public synchronized static StatementPool createThreadStatementPool(int poolSize) {
        StatementPool pool = threadLocal.get();
        // A second call on the same thread keeps the existing pool and ignores the new size.
        if (pool == null) {
            pool = new StatementPool(poolSize);
            threadLocal.set(pool);
            threadPools.add(pool);
        }
        return pool;
    }

    /**
     * 释放当前线程独有的Statement池, 其中的Statement对象归还到默认池。
     */
    public synchronized static void releaseThreadStatementPool() {
        StatementPool pool = threadLocal.get();
        if (pool != null) {
            for (Map.Entry<Connection, LinkedBlockingQueue<Statement>> entry : pool.connectionStatementsMap
                    .entrySet()) {
                for (Statement stmt : entry.getValue()) {
                    // Each cached statement goes through the normal return checks. It is closed if
                    // its connection is closed or if the default queue for that connection is
                    // full.
                    DEFAULT_POOL.doReturnStatement(entry.getKey(), stmt);
                }
            }

            pool.connectionStatementsMap.clear();

            threadPools.remove(pool);
        }
        // After this, calls on this thread use the default pool.
        threadLocal.set(null);
    }

    /**
     * 关闭缓存中的所有Statement对象
     */
    public static void releaseAll() {
        DEFAULT_POOL.release();
        for (StatementPool pool : threadPools) {
            pool.release();
        }
        // Pools are dropped from the list, but each thread that created one still holds it in its
        // ThreadLocal until it calls releaseThreadStatementPool.
        threadPools.clear();
    }
}
