/*
 * Runs one index-optimization pass. doStart reads the agent configuration, collects SQL statements
 * from a file or from the database's statement history, and passes them with the JDBC connection
 * to an IndexOptimizeExecutor through doIndexOptimize. The progress counters and begin/end times
 * are public fields, and the executor is built with this plugin instance. Every echo overload and
 * echoStatus posts an IndexOptimizeLog to the configured HTTP URL, or prints to the console when
 * no URL is set. startEcho opens the run, and exitEcho closes it with a summary followed by a
 * final status report.
 */
package com.norrolix.agent.plugin.indexoptimize;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.indexoptimize.model.IndexOptimizeLog;
import com.norrolix.agent.plugin.indexoptimize.model.IndexRecommend;
import com.norrolix.agent.plugin.service.model.LogInfo;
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
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

public class IndexOptimizePlugin extends AbstractPlugin {
    public static final String SUGGESSION_FILE_NAME = "suggession.txt";

    private String sqlFilePath;

    private String jdbcUrl;

    /**
     * Read only after the SQL source has been resolved, then handed to the executor unchanged.
     */
    private boolean updateDatabaseStatistic;
    
    private boolean updateTableStatistic;

    /**
     * A non-empty value sends all echo and status output over HTTP; an empty value means console
     * mode.
     */
    private String httpUrl;

    /**
     * Attached to every IndexOptimizeLog together with indexOptimizeExecuteId, so each message
     * carries both ids.
     */
    private long indexOptimizeId;

    private long indexOptimizeExecuteId;

    /**
     * Set in doStart to true exactly when httpUrl is empty; before doStart it is false, so echo
     * prints nothing.
     */
    private boolean isAgent;

    // SQL总数量
    public int sqlCount;

    // 检查成功的SQL数量
    public int succCount;

    // 检查失败的SQL数量
    public int failCount;

    // 推荐的数量
    public int recommendCount;

    // 开始时间
    public long beginTime;

    // 结束时间
    public long endTime;

    public IndexOptimizePlugin() {
        super(Type.INDEXOPTIMIZE);
    }

    @Override
    protected void doStart() throws Exception {
        // These values are read first because startEcho and every echo branch on httpUrl and fill
        // in the two ids.
        httpUrl = Agent.config.index_optimize_url.value;
        indexOptimizeId = Agent.config.index_optimize_id.value;
        indexOptimizeExecuteId = Agent.config.index_optimize_execute_id.value;
        isAgent = StringUtil.isEmpty(httpUrl);
        // Sends the opening message and a status report while all counters are still zero.
        startEcho();

        echo("Start parsing parameters...", LogLevel.INFO);

        // SQL文件路径
        sqlFilePath = Agent.config.index_optimize_sql_file_path.value;
        File sqlFile = null;
        // The SQL file is optional and is checked only when a path is configured; exitEcho(-1)
        // ends the run with the short "execute over." message and no summary.
        if (StringUtil.isNotEmpty(sqlFilePath)) {
            sqlFile = new File(sqlFilePath);
            if (!sqlFile.exists() || !sqlFile.isFile()) {
                echo("The SQL file does not exist or is not a file, please check the parameter index_optimize_sql_file_path!",
                        LogLevel.ERROR);
                exitEcho(-1L);
                return;
            }
        }

        Connection connection = null;
        // JDBC连接
        jdbcUrl = Agent.config.index_optimize_jdbc_url.value;
        // A connection is opened only when a URL is configured; if opening fails, the run ends
        // before any SQL is read.
        if (StringUtil.isNotEmpty(jdbcUrl)) {
            try {
                connection = DriverManager.getConnection(jdbcUrl);
            } catch (Exception e) {
                echo("Failed to get JDBC connection, please check the parameter index_optimize_jdbc_url!",
                        LogLevel.ERROR);
                exitEcho(-1L);
                return;
            }
        }

        // Each entry is a two-element pair: index 0 holds the statement text and index 1 holds the
        // user name, which may be null.
        List<String[]> sqlList = null;
        if (StringUtil.isNotEmpty(sqlFilePath)) {
            EncodingDetector detector = new EncodingDetector();
            // The detector's result is used as an index into Encoding.javaname to get the charset
            // passed to FileUtil.readText.
            String encoding = Encoding.javaname[detector.detectEncoding(sqlFile, 10000)];
            String sqlText = FileUtil.readText(sqlFile, encoding);
            List<String> sqls = SQLUtil.splitSqls(sqlText, null);
            if (sqls == null || sqls.size() == 0) {
                echo("Failed to parse sql file, please check the content of the sql file!", LogLevel.ERROR);
                // The connection is closed here because doIndexOptimize, which normally closes it,
                // will not run on this path.
                MiscUtil.close(connection);
                exitEcho(-1L);
                return;
            }
            sqlList = new ArrayList<>();
            for (String sql : sqls) {
                String[] sqlUsername = new String[2];
                sqlUsername[0] = sql;
                // Every statement from the file gets the same user name, taken from the
                // connection's client info, or null when no JDBC URL was given.
                sqlUsername[1] = connection == null ? null : connection.getClientInfo().getProperty("username");
                sqlList.add(sqlUsername);
            }
        } else if (StringUtil.isNotEmpty(jdbcUrl)) {
            sqlList = IndexOptimizeService.getSqlList(connection);
        } else {
            // No connection is open on this path because jdbcUrl is empty, so nothing needs
            // closing.
            echo("Unable to get the SQL to be verified, parameters index_optimize_sql_file_path"
                    + " and index_optimize_jdbc_url must be configured with one of them!",
                    LogLevel.ERROR);
            exitEcho(-1L);
            return;
        }

        updateDatabaseStatistic = Agent.config.index_optimize_update_database_statistic.value;
        updateTableStatistic = Agent.config.index_optimize_update_table_statistic.value;
        // 打印解析后的参数
        StringBuilder parameter = new StringBuilder();
        parameter.append("sql_file_path             = ").append(sqlFilePath).append(SystemUtil.LINE_SEPARATOR);
        parameter.append("jdbc_url                  = ").append(jdbcUrl).append(SystemUtil.LINE_SEPARATOR);
        parameter.append("update_database_statistic = ").append(updateDatabaseStatistic)
                .append(SystemUtil.LINE_SEPARATOR);
        parameter.append("update_table_statistic    = ").append(updateTableStatistic);
        echo(parameter.toString(), LogLevel.INFO);

        doIndexOptimize(sqlList, connection, updateDatabaseStatistic, updateTableStatistic);
    }

    /**
     * The connection may be null when only a file path was configured. It is closed on both
     * success and failure. On an exception, endTime and exitEcho are skipped and the exception
     * propagates to the caller.
     */
    public void doIndexOptimize(List<String[]> sqlList, Connection connection, boolean updateDatabaseStatistic,
                                boolean updateTableStatistic)
            throws Exception {
        IndexOptimizeExecutor executor = new IndexOptimizeExecutor(this);

        executor.setConnection(connection);

        // Set before check() so that status reports can compute remaining = sqlCount - succCount -
        // failCount.
        sqlCount = sqlList.size();

        executor.setSqlList(sqlList);

        // 设置是否更新数据库级统计信息
        executor.setUpdateDatabaseStatistic(updateDatabaseStatistic);

        // 设置是否更新表级统计信息
        executor.setUpdateTableStatistic(updateTableStatistic);

        // The elapsed milliseconds go to exitEcho. For example, begin 1000 and end 3500 give
        // "execute over, escapes: 2500ms, total SQL: ..., total recommend: ...".
        beginTime = System.currentTimeMillis();
        try {
            executor.check();
        } catch (Exception e) {
            MiscUtil.close(executor.getConnection());
            throw e;
        }
        endTime = System.currentTimeMillis();
        
        MiscUtil.close(executor.getConnection());

        exitEcho(endTime - beginTime);
    }

    /**
     * Marks the run as started at INFO level, then reports the initial progress.
     */
    private void startEcho() {
        echo("index optimization is starting...", LogLevel.INFO, false, false);
        echoStatus(false);
    }

    /**
     * A negative value marks an aborted run: the message is only "execute over." with successful
     * false. A non-negative value adds the summary and sets finished and successful to true. A
     * final status report is sent in both cases.
     */
    private void exitEcho(long escapes) {
        if (escapes >= 0) {
            String summary = String.format("total SQL: %d, total recommend: %d", sqlCount, recommendCount);
            summary = String.format("execute over, escapes: %dms, %s.", escapes, summary);
            echo(summary, LogLevel.INFO, true, true);
        } else {
            echo("execute over.", LogLevel.INFO, true, false);
        }
        echoStatus(true);
    }

    /**
     * 更新进度
     * 
     * @param finished 是否执行结束
     */
    public void echoStatus(boolean finished) {
        // Progress is only reported over HTTP; in console mode this method does nothing.
        if (StringUtil.isEmpty(httpUrl)) {
            return;
        }
        String statusInfo = null;
        if (finished) {
            // Remaining is derived rather than stored. For example, 10 SQL with 6 succeeded and 1
            // failed report 3 remaining.
            statusInfo =
                    String.format(
                            "进度:待审核SQL总数: %d,已完成: %d,出错: %d,剩余: %d,开始时间: %s,结束时间: %s, 耗时: %s.",
                            sqlCount, succCount, failCount, sqlCount - succCount - failCount,
                            DateUtil.getDate(beginTime, "yyyy-MM-dd HH:mm:ss"),
                            DateUtil.getDate(endTime, "yyyy-MM-dd HH:mm:ss"), CDateUtil.getTimeStr(endTime - beginTime));
        } else {
            statusInfo =
                    String.format("进度:待审核SQL总数: %d,已完成: %d,出错: %d,剩余: %d,开始时间: %s.", sqlCount, succCount,
                            failCount, sqlCount - succCount - failCount,
                            DateUtil.getDate(beginTime, "yyyy-MM-dd HH:mm:ss"));
        }
        // Unlike echo, the text goes into statusInfo and no LogInfo is attached.
        IndexOptimizeLog log = new IndexOptimizeLog();
        log.setId(IdGenerator.generate());
        log.setIndexOptimizeId(indexOptimizeId);
        log.setIndexOptimizeExecuteId(indexOptimizeExecuteId);
        log.setFinished(false);
        log.setSuccessful(false);
        log.setStatusInfo(statusInfo);
        ReqMsg reqMsg = new ReqMsg(Msg.TYPE_INDEXOPTIMIZE_LOG, log);
        http(httpUrl, reqMsg, RespMsg.class);
    }

    /**
     * 输出日志信息
     * 
     * @param info
     * @param level
     */
    public void echo(String info, LogLevel level) {
        echo(info, level, false, false);
    }

    /**
     * Builds the message as "timestamp - LEVEL", a line break, the text and another line break.
     * Over HTTP it is wrapped in LogInfo with the given finished and successful flags. In console
     * mode, WARN prints yellow, ERROR prints red and other levels print plain.
     */
    public void echo(String info, LogLevel level, boolean finished, boolean successful) {
        StringBuilder sb = new StringBuilder(512);
        sb.append(new StringBuilder().append(DateUtil.getDateTime()).append(" - ").toString());
        sb.append(level);
        sb.append(SystemUtil.LINE_SEPARATOR);
        sb.append(info);
        sb.append(SystemUtil.LINE_SEPARATOR);
        if (StringUtil.isNotEmpty(httpUrl)) {
            IndexOptimizeLog indexOptimizeLog = new IndexOptimizeLog();
            indexOptimizeLog.setId(IdGenerator.generate());
            indexOptimizeLog.setIndexOptimizeId(indexOptimizeId);
            indexOptimizeLog.setIndexOptimizeExecuteId(indexOptimizeExecuteId);
            indexOptimizeLog.setFinished(finished);
            indexOptimizeLog.setSuccessful(successful);
            LogInfo logInfo = new LogInfo();
            logInfo.setLogLevel(level);
            logInfo.setContent(sb.toString());
            indexOptimizeLog.setLogInfo(logInfo);
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_INDEXOPTIMIZE_LOG, indexOptimizeLog);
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
     * Sends all recommendations as one INFO message with one line per entry. The HTTP message also
     * carries the list itself through setRecommendList, while the console receives only the text.
     * An empty list produces just the header line.
     */
    public void echo(List<IndexRecommend> indexRecommendList) {
        LogLevel level = LogLevel.INFO;
        StringBuilder logContent = new StringBuilder(512);
        logContent.append(new StringBuilder().append(DateUtil.getDateTime()).append(" - ").toString());
        logContent.append(level);
        logContent.append(SystemUtil.LINE_SEPARATOR);
        
        for (IndexRecommend indexRecommend : indexRecommendList) {
            logContent.append(new StringBuilder("suggested columns is ").
                    append(indexRecommend.getRecommendIndex()).
                    append(" for creating index in the tabel/view[")
                .append(indexRecommend.getTableOrViewName()).append("].").toString());
            logContent.append(SystemUtil.LINE_SEPARATOR);
        }
        
        if (StringUtil.isNotEmpty(httpUrl)) {
            IndexOptimizeLog indexOptimizeLog = new IndexOptimizeLog();
            indexOptimizeLog.setId(IdGenerator.generate());
            indexOptimizeLog.setIndexOptimizeId(indexOptimizeId);
            indexOptimizeLog.setIndexOptimizeExecuteId(indexOptimizeExecuteId);
            indexOptimizeLog.setFinished(false);
            indexOptimizeLog.setSuccessful(false);
            LogInfo logInfo = new LogInfo();
            logInfo.setLogLevel(level);
            logInfo.setContent(logContent.toString());
            indexOptimizeLog.setLogInfo(logInfo);
            indexOptimizeLog.setRecommendList(indexRecommendList);
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_INDEXOPTIMIZE_LOG, indexOptimizeLog);
            http(httpUrl, reqMsg, RespMsg.class);
        } else if (isAgent) {
            ConsoleUtil.println(logContent.toString());
        }
    }

}
