/*
 * Sums the database's cumulative transaction and statement counters into a statistics object. The
 * static block builds a quoted list of statistic names, the first overload puts that list into a
 * query against sys.v$sysstat limited by the site filter, and the second overload runs the query
 * and adds each row's value to one of three counters chosen by name. The counters are added to,
 * never reset, so a caller that passes the same object twice gets a running total.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseGroupStatFeature;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class BaseDatabaseGroupStatGather<T> extends BaseDatabaseGather<T> {

    /**
     * Comma-separated list of single-quoted names that is inserted as it stands into an IN (...)
     * clause; the last entry carries no trailing comma so the clause stays valid.
     */
    public static String STAT_NAMES = null;

    static {
        StringBuilder statNames = new StringBuilder();
        statNames.append("'transaction total count',"); // 运行以来的事务总数
        statNames.append("'select statements',"); // 运行以来的select语句执行总数，包括被阻塞等待的语句
        statNames.append("'insert statements',"); // 运行以来的insert语句执行总数，包括被阻塞等待的语句
        statNames.append("'delete statements',"); // 运行以来的delete语句执行总数，包括被阻塞等待的语句
        statNames.append("'update statements',"); // 运行以来的update语句执行总数，包括被阻塞等待的语句
        statNames.append("'ddl statements',"); // 运行以来的ddl语句执行总数，包括被阻塞等待的语句
        statNames.append("'select statements in pl/sql',"); // 运行以来的select语句执行总数，包括被阻塞等待的语句，pl/sql类型
        statNames.append("'insert statements in pl/sql',"); // 运行以来的insert语句执行总数，包括被阻塞等待的语句，pl/sql类型
        statNames.append("'delete statements in pl/sql',"); // 运行以来的delete语句执行总数，包括被阻塞等待的语句，pl/sql类型
        statNames.append("'update statements in pl/sql',"); // 运行以来的update语句执行总数，包括被阻塞等待的语句，pl/sql类型
        statNames.append("'DDL in pl/sql count',"); // 运行以来的ddl语句执行总数，包括被阻塞等待的语句，pl/sql类型
        statNames.append("'dynamic exec in pl/sql'"); // 运行以来执行的动态SQL语句总数，pl/sql类型
        STAT_NAMES = statNames.toString();
    }

    public <S extends DatabaseGroupStatFeature> S fillGroupStatStatInfo(Connection conn, S stat) throws SQLException {
        StringBuilder sql = new StringBuilder();
        sql.append("select stat.name, stat.stat_val");
        sql.append(" from sys.v$sysstat stat");
        sql.append(" where " + getMppSiteFilter());
        // Each name listed here needs a matching case label in the switch below, spelled exactly
        // the same; a row whose name has no label is read and ignored.
        sql.append(" and stat.name in (" + STAT_NAMES + ");");
        return fillGroupStatStatInfo(conn, sql.toString(), stat);
    }

    /**
     * Expects rows whose first column is the statistic name and whose second is a number readable
     * as long; any query returning that shape can be passed in.
     */
    public <S extends DatabaseGroupStatFeature> S fillGroupStatStatInfo(Connection conn, String sql, S stat) throws SQLException {
        ResultSet rs = executeQuery(conn, sql.toString());
        try {
        while (rs.next()) {
            switch (rs.getString(1)) {
                case "transaction total count":
                    // Values are added, so with stat.tps already at 100 a row of 500 leaves 600.
                    stat.tps += rs.getLong(2);
                    break;
                case "select statements":
                case "insert statements":
                case "delete statements":
                case "update statements":
                case "ddl statements":
                    // The five plain statement kinds fold into one figure: select 40, insert 5,
                    // delete 1, update 3 and ddl 1 add 50 to qps.
                    stat.qps += rs.getLong(2);
                    break;
                case "select statements in pl/sql":
                case "insert statements in pl/sql":
                case "delete statements in pl/sql":
                case "update statements in pl/sql":
                case "DDL in pl/sql count":
                case "dynamic exec in pl/sql":
                    stat.qpsInPlsql += rs.getLong(2);
            }
        }

        } finally {
            // Closing in finally releases the result set even if reading a row throws.
            MiscUtil.close(rs);
        }
        return stat;
    }
}
