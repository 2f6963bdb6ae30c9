/*
 * Schedules and runs database backups, reports their progress and records the result of each one.
 * doGatherData asks the server for the backup plans of each live database that is due. It picks a
 * full or an incremental run for each plan and hands it to a BackupTask on the shared executor.
 * runningMap ties these together: a plan's key is added before its task is submitted and removed
 * when the task ends, so a plan never runs twice at once. While a task runs createBackup, a
 * BackupMonitorTask polls the backup monitor view every ten seconds and pushes progress. The task
 * then sends one final stat with the outcome.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.backup.offline.BackupService;
import com.norrolix.agent.plugin.gather.model.backup.offline.BackupSet;
import com.norrolix.agent.plugin.gather.model.backup.offline.RmanConfigure;
import com.norrolix.agent.plugin.gather.model.backup.online.BackupMonitor;
import com.norrolix.agent.plugin.gather.model.backup.online.Backupset;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBackup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBackupStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.sql.util.SQLUtil;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库备份监控
 */
public class DatabaseBackupGather extends BaseDatabaseGather<List<DatabaseBackupStat>> {

    /**
     * Holds the backup plans whose task is still running, keyed by plan key. Every read and write
     * in this class also locks on the map, so the "already running" check and the insert happen as
     * one step.
     */
    private Map<String, BackupTask> runningMap = new ConcurrentHashMap<>();


    /**
     * Always returns null, because results are sent by each BackupTask through
     * sendDatabaseBackupStat rather than returned from here. For each database it asks the server
     * for the plans, decides which ones are due, and starts at most one task per plan.
     */
    @Override
    protected List<DatabaseBackupStat> doGatherData() throws Exception {

        //连接列表为空 ，不搜集
        if (MiscUtil.isEmpty(dbList)) {
            return null;
        }
        for (GatherDatabase db : dbList) {
            // A database is skipped when it is down, when the backup gather frequency says it is
            // not yet due, or when isDb() is false.
            if (!db.isAlive() || !shouldRun(db, Agent.config.gather_db_backup_freq) || !db.isDb()) {
                continue;
            }

            // The request carries only this database. The reply payload is a JSON array of
            // DatabaseBackup plans, and an empty or missing payload skips the database.
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_BACKUP, Arrays.asList(db));
            RespMsg respMsg = REQ_RESP(reqMsg);
            String respMsgInfo = respMsg != null ? respMsg.payload : null;
            if (StringUtil.isEmpty(respMsgInfo)) {
                continue;
            }
            List<DatabaseBackup> backupList = JsonUtil.arrayFromJson(respMsgInfo, DatabaseBackup.class);
            if (MiscUtil.isEmpty(backupList)) {
                continue;
            }


            for (DatabaseBackup backup : backupList) {

                // Locking here keeps the check against runningMap and the put below atomic with
                // respect to the finally block of a finishing task. The continue inside this block
                // moves on to the next plan, not the next database.
                synchronized (runningMap) {
                    //如果上次备份还在执行
                    if (runningMap.containsKey(backup.getKey())) {
                        continue;
                    }
                    String fullLastFreqTime = backup.getFullLastFreqTime();
                    String incrLastFreqTime = backup.getIncrLastFreqTime();
                    Date freqTime = null;
                    Date startTime = new Date(System.currentTimeMillis());
                    int execType = 0;
                    // Full is tested first, so when both a full and an incremental run are due,
                    // only the full one starts in this cycle.
                    if (backup.doFullBackup(startTime, CDateUtil.parseDatetimeString(fullLastFreqTime))) {
                        if (fullLastFreqTime == null) {
                            // With no previous slot, the first slot is the plan's start time, and
                            // it is stepped forward by the interval (seconds times 1000) while the
                            // next slot is still before now. Example: start 00:00, interval 3600,
                            // now 02:30. The slot moves 00:00 to 01:00 to 02:00 and stops, because
                            // 03:00 is not before 02:30, so freqTime is 02:00.
                            long freq = CDateUtil.parseDatetimeString(backup.getFullStartTime()).getTime();
                            while (freq + backup.getFullIntv() * 1000L < startTime.getTime()) {
                                freq += backup.getFullIntv() * 1000L;
                            }
                            freqTime = new Date(freq);
                        } else {
                            //以上次频率时间为依据 + 最新频率
                            freqTime = new Date(CDateUtil.parseDatetimeString(fullLastFreqTime).getTime()
                                    + backup.getFullIntv() * 1000L);
                        }
                        execType = 0;
                    } else if (backup.doIncrBackup(startTime,CDateUtil.parseDatetimeString(incrLastFreqTime))) {
                        if (incrLastFreqTime == null) {
                            long freq = CDateUtil.parseDatetimeString(backup.getIncrStartTime()).getTime();
                            while (freq + backup.getIncrIntv() * 1000L < startTime.getTime()) {
                                freq += backup.getIncrIntv() * 1000L;
                            }
                            freqTime = new Date(freq);
                        } else {
                            //以上次频率时间为依据 + 最新频率
                            freqTime = new Date(CDateUtil.parseDatetimeString(incrLastFreqTime).getTime()
                                    + backup.getIncrIntv() * 1000L);
                        }
                        execType = 1;
                    } else {
                        continue;
                    }
                    // The key is registered before the task is submitted. That way a run that
                    // finishes immediately still finds its entry to remove, and the next cycle
                    // cannot start the plan again.
                    BackupTask task = new BackupTask(backup, freqTime, startTime, execType);
                    runningMap.put(backup.getKey(), task);
                    AgentExecutorService.submit(task);
                }
            }

        }
        return null;
    }


    /**
     * Replaces the request built by the base class with one of the stat message type that carries
     * the inherited data field.
     */
    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        this.reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_BACKUP_STAT, data);
    }
    /**
     * Runs one backup of one plan and reports on it. It is built under the runningMap lock and
     * always removes its own key when it finishes.
     */
    class BackupTask implements Runnable {
        private DatabaseBackup backup;
        private DatabaseBackupStat stat;

        /**
         * Builds the stat that travels with this run. It takes the full or incremental backup
         * option depending on execType (0 full, anything else incremental) and stores both times
         * as datetime strings.
         */
        public BackupTask(DatabaseBackup backup, Date freqTime, Date startTime, int execType) {

            this.backup = backup;
            this.stat = new DatabaseBackupStat();
            stat.setId(IdGenerator.generate());
            stat.setName("库备份[" + backup.getDb().toString() + "]");
            stat.setBackupId(backup.getId());
            stat.setResID(backup.getDb().getId());
            stat.setExecType(execType);
            stat.setBackupOption(execType == 0 ? backup.getFullBackupOption() : backup.getIncrBackupOption());
            stat.setStartTime(CDateUtil.toDatetimeString(startTime));
            stat.setFreqTime(CDateUtil.toDatetimeString(freqTime));
            stat.setDb(backup.getDb());

            stat.getBackupOption().setName("BAK_" + stat.getBackupOption().getRangeEn() + "_"
                    + StringUtil.replaceAll(stat.getDB().getOuterIp(), "\\.", "_", true) + "_"
                    + stat.getDB().getPort() + "_" + DateUtil.getDate(startTime, "yyyy_MM_dd_HH_mm_ss"));
            // The run counters are copied from the plan so that the finally block in run can add
            // one and report the new total.
            stat.setFullCount(backup.getFullCount());
            stat.setIncrCount(backup.getIncrCount());
        }

        /**
         * Marks the stat as running (16), starts the progress monitor, and runs the backup on this
         * thread. It then marks the stat success (129) or failure (130). The finally block always
         * records the elapsed time, bumps the count, releases the plan, and sends the final stat.
         */
        @Override
        public void run() {

            long start = System.currentTimeMillis();
            Timer backupMonitorTimer = null;
            TimerTask backupMonitorTask = null;
            try {
                stat.addTraceln("备份开始...");
                //备份中
                stat.setStatus(16);

                //启动备份监控线程
                backupMonitorTimer = new Timer();
                backupMonitorTask = new BackupMonitorTask(stat);
                // The monitor's first poll runs at once, and later polls run every 10 seconds on
                // the Timer's own thread until it is cancelled.
                backupMonitorTimer.schedule(backupMonitorTask, 0, 10 * 1000);

                //启动备份
                createBackup(stat);

                // createBackup has returned, so progress polling stops before the success fields
                // are filled. Setting the timer to null tells the finally block that cleanup is
                // already done.
                backupMonitorTimer.cancel();
                backupMonitorTask.cancel();
                backupMonitorTimer = null;

                //设置备份完成
                if (backup.getStorageType() == 0) {
                    //如果是本地，设置保存主机，以及地址
                    stat.setStorageHost(backup.getDb().getOuterIp());
                    // For storage type 0, the stored path is the final path that createBackup
                    // wrote back into the option, which may be the path reported by v$backupset.
                    stat.setStoragePath(stat.getBackupOption().getPath());
                }

                //备份成功
                stat.setStatus(129);
                stat.addTraceln("备份成功 ");
            } catch (Throwable e) {
                //备份失败
                stat.setStatus(130);
                stat.addTraceln("备份失败: " + e.getMessage());
                return;
            } finally {
                // The full or incremental count goes up by one on failure as well as on success.
                stat.setUsedMs(System.currentTimeMillis() - start);
                if (stat.getExecType() == 0) {
                    stat.setFullCount(stat.getFullCount() + 1L);
                } else if (stat.getExecType() == 1) {
                    stat.setIncrCount(stat.getIncrCount() + 1L);
                }

                //关闭备份监控线程
                if (backupMonitorTimer != null) {
                    backupMonitorTimer.cancel();
                    backupMonitorTask.cancel();
                    backupMonitorTimer = null;
                }

                // The key is removed before the final stat is sent, so the plan can be scheduled
                // again even if sending fails.
                synchronized (runningMap) {
                    runningMap.remove(backup.getKey());
                }
                sendDatabaseBackupStat(stat);
            }
        }
    }

    /**
     * 监控正在运行的备份任务
     */
    class BackupMonitorTask extends TimerTask {
        /**
         * Opened on the first poll and reused by every later poll. It is closed only by cancel.
         */
        Connection connection = null;
        private DatabaseBackupStat stat;
        private Date startTime;

        BackupMonitorTask(DatabaseBackupStat stat) {
            this.stat = stat;
            // The stat's start time string is parsed back with second precision and used as the
            // monitor query's start time filter.
            this.startTime = DateUtil.parse(stat.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        }

        /**
         * Both run and cancel are synchronized on this task, so cancel cannot close the connection
         * while a poll is using it. Errors are swallowed so a failed poll does not end the timer
         * thread; the next tick simply tries again.
         */
        @Override
        public synchronized void run() {
            try {
                if (connection == null) {
                    connection = getConnection(stat.getDB());
                }
                // The path is read from the stat on every tick. Once createBackup has resolved the
                // full path and written it back, later polls query with that path.
                BackupMonitor backupMonitor = getBackupMonitor(connection, stat.getBackupOption().getPath(), startTime);
                if (backupMonitor != null) {
                    stat.setBackupMonitor(backupMonitor);
                    //发送备份任务进度
                    sendDatabaseBackupStat(stat);
                }
            } catch (Throwable e) {
                //ignore
            }
        }

        /**
         * Closes the monitor connection and then cancels the TimerTask itself.
         */
        @Override
        public synchronized boolean cancel() {
            MiscUtil.close(connection);
            return super.cancel();
        }
    }

    /**
     * Sends a single stat wrapped in a one-element list. The monitor uses it for progress and
     * BackupTask uses it for the final result. A send failure is only logged, so neither caller
     * ever sees an exception from it.
     */
    private void sendDatabaseBackupStat(DatabaseBackupStat backupStat) {
        try {
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_BACKUP_STAT,
                    Collections.singletonList(backupStat));
            REQ_RESP(reqMsg);
        } catch (Throwable e) {
            log.warn(e.getMessage());
        }
    }



    /**
     * 执行备份
     *
     * @param stat
     */
    private void createBackup(DatabaseBackupStat stat) throws Exception {

        // Runs on its own connection, separate from the monitor's. The statement and connection
        // are always closed in finally, and any exception propagates to BackupTask.run, which
        // marks the run as failed.
        Connection connection = null;
        Statement stmt = null;
        try {
            connection = getConnection(stat.getDB());
            stmt = connection.createStatement();
            String path = "";
            // The path is resolved in one of three ways. An empty path gives just the name. A
            // relative path gives binPath/path/name, for example /opt/db/bin, bak and BAK_x giving
            // /opt/db/bin/bak/BAK_x; if binPath is empty, the backup fails before any SQL runs. An
            // absolute path gives path/name, joined with the platform file separator.
            if (StringUtil.isEmpty(stat.getBackupOption().getPath())) {
                //如果路径为空，直接用备份名
                path = stat.getBackupOption().getName();
            } else if (StringUtil.isRelativePath(stat.getBackupOption().getPath())) {
                //如果路径是相对路径，拿启动命令中的绝对路径拼接下
                if (StringUtil.isNotEmpty(stat.getDB().getBinPath())) {
                    path = stat.getDB().getBinPath() + SystemUtil.FILE_SEPARATOR
                            + stat.getBackupOption().getPath()	+ SystemUtil.FILE_SEPARATOR
                            + stat.getBackupOption().getName();
                } else {
                    log.warn("DB["+stat.getDB().getOuterIp()+":"+stat.getDB().getPort()+"] bin path is empty, backup failed.");
                    throw new Exception("bin path is empty");
                }

            } else {
                path = stat.getBackupOption().getPath() + SystemUtil.FILE_SEPARATOR + stat.getBackupOption().getName();
            }
            // The resolved path is written back into the option, and both the DDL below and the
            // monitor's later polls read it from there.
            stat.getBackupOption().setPath(path);
            String sql = buildBackupDDL(stat.getBackupOption(), true);
            executeUpdate(stmt,sql);
            //获取备份结果
            ResultSet rs = executeQuery(stmt,"select backup_path from v$backupset where " + "backup_name = '"
                    + stat.getBackupOption().getName() + "'");
            // If several rows match the backup name, the last non-empty backup_path wins. With no
            // rows, the resolved path stays.
            while (rs.next()) {
                if (StringUtil.isNotEmpty(rs.getString(1))) {
                    stat.getBackupOption().setPath(rs.getString(1));
                }
            }
            MiscUtil.close(rs);

            //备份成功后，获取相关备份信息
            BackupSet backupInfo = getBackupInfo(stmt, stat.getBackupOption());
            // backupInfo may be null, because getBackupInfo returns null on any error or empty
            // result, and the backup still counts as successful.
            stat.setBackupInfo(backupInfo);
        } finally {
            MiscUtil.close(stmt);
            MiscUtil.close(connection);
        }
    }
    //-----------------------方法区----------------------------
    /**
     * 获取备份详细信息
     */
    private BackupSet getBackupInfo(Statement stmt, Backupset backupOption) {
        // Reads the two settings that BackupService needs and asks it for the backup sets at the
        // option's path, then returns the first set.
        try {

            // If either setting is absent from v$DM_INI, its value stays at the default of 0.
            RmanConfigure rmanConfigure = new RmanConfigure();
            rmanConfigure.setApPort(0);
            rmanConfigure.setUse_ap(0);

            ResultSet rs = executeQuery(stmt,
                    "select para_name, para_value from v$DM_INI "
                            + "where para_name = 'BAK_USE_AP' or para_name = 'EXTERNAL_AP_PORT'");

            while (rs.next()) {
                if (StringUtil.equals("BAK_USE_AP", rs.getString(1))) {
                    rmanConfigure.setUse_ap(rs.getInt(2));
                } else if (StringUtil.equals("EXTERNAL_AP_PORT", rs.getString(1))) {
                    rmanConfigure.setApPort(rs.getInt(2));
                }
            }

            BackupService backupService = new BackupService();
            List<BackupSet> infos = backupService.getBackupSets(backupOption.getPath(), rmanConfigure);
            return infos != null && infos.size() > 0 ? infos.get(0) : null;
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            return null;
        }
    }

    /**
     * 生成备份语句
     */
    private String buildBackupDDL(Backupset backup, boolean forCreate) {
        // Builds the backup statement clause by clause from the option, ending with a semicolon.
        // Example: range 1, type 0, name N, path P and nothing else set gives backup database full
        // to "N" backupset 'P';. When forCreate is false, the password and cipher are written as
        // asterisks; here it is only called with true.
        StringBuilder sql = new StringBuilder(64);
        sql.append("backup");
        // Object names are double-quoted and escaped through SQLUtil. Any range other than 1 to 4
        // adds no object keyword, leaving just "backup" followed by the common clauses.
        switch (backup.getRange()) {
            case 1: //Backupset.RANGE_DATABASE:
                sql.append(" database");
                break;
            case 2: //Backupset.RANGE_TABLESPACE:
                sql.append(" tablespace");
                sql.append(" \"" + SQLUtil.processDoubleQuoteOfName(backup.getObjName()) + "\"");
                break;
            case 3: //Backupset.RANGE_TABLE:
                sql.append(" table");
                sql.append(" \"" + SQLUtil.processDoubleQuoteOfName(backup.getSchName()) + "\".\""
                        + SQLUtil.processDoubleQuoteOfName(backup.getObjName()) + "\"");
                if (backup.isWithIndex()) {
                    sql.append(" with index all");
                }
                break;
            case 4: //Backupset.RANGE_ARCHIVELOG:
                sql.append(" archivelog");
                break;
            default:
                break;
        }
        // The full and incremental keywords are only emitted for database and tablespace ranges.
        // ddl_clone applies only to a full database backup.
        if (backup.getRange() == 1 /* Backupset.RANGE_DATABASE */
                || backup.getRange() == 2 /* Backupset.RANGE_TABLESPACE */) {
            if (backup.getType() == 0 /* Backupset.TYPE_FULL */) {
                sql.append(" full");
                if (backup.getRange() == 1 // Backupset.RANGE_DATABASE
                        && backup.isDdlClone() // ... DDL CLONE ...
                ) {
                    sql.append(" ddl_clone");
                }
            } else if (backup.getType() == 1 /* Backupset.TYPE_INCREMENT */) {
                sql.append(" increment");
                if (backup.isCumulative()) {
                    sql.append(" cumulative");
                }
                // The incremental base is chosen by base type: 1 names a base backup, 2 gives a
                // base backup set path, and 4 lists directories. Any other value adds no base
                // clause.
                if (backup.getIncrBaseType() == 1 /* Backupset.BASE_BACKUPNAME */) {
                    sql.append(" base on backupname");
                    sql.append(" \"" + SQLUtil.processDoubleQuoteOfName(backup.getBaseName()) + "\"");
                } else if (backup.getIncrBaseType() == 2 /* Backupset.BASE_BACKUPSET */) {
                    sql.append(" base on backupset");
                    sql.append(" '" + SQLUtil.processSingleQuoteOfName(backup.getBaseBackupSet()) + "'");
                } else if (backup.getIncrBaseType() == 4 /* Backupset.BASE_BACKUPDIR */) {
                    List<String> dirList = backup.getBaseDirList();
                    if (dirList != null && dirList.size() != 0) {
                        sql.append(" with backupdir");
                        for (String dir : dirList) {
                            sql.append(" '" + SQLUtil.processSingleQuoteOfName(dir) + "',");
                        }
                        // Each directory was appended with a trailing comma, so dropping the last
                        // one turns 'a', 'b', into 'a', 'b'. An empty list skips the whole with
                        // backupdir clause.
                        sql.deleteCharAt(sql.length() - 1); //移除最后一个逗号
                    }
                }
            }
        } else if (backup.getRange() == 4 /* Backupset.RANGE_ARCHIVELOG */) {
            // Archive log selection is by type: 1 is all, 2 is an LSN range and 3 is a time range.
            // For 2 and 3, from and until together give a between clause, and either one alone
            // gives an open range. LSN values go in unquoted, while times are single-quoted.
            if (backup.getArchBakType() == 1 /* Backupset.ARCH_BAK_ALL */) {
                sql.append(" all");
            } else if (backup.getArchBakType() == 2 /* Backupset.ARCH_BAK_LSN */) {
                if (StringUtil.isNotEmpty(backup.getArchFrom()) && StringUtil.isNotEmpty(backup.getArchUntil())) {
                    //备份由FROM指定的开始日志号到UNTIL指定的结束日志号范围内的所有归档日志
                    sql.append(" lsn between ").append(backup.getArchFrom()).append(" and ")
                            .append(backup.getArchUntil());
                } else if (StringUtil.isNotEmpty(backup.getArchFrom())) {
                    //备份由FROM指定的开始日志号之后的所有归档日志
                    sql.append(" from lsn ").append(backup.getArchFrom());
                } else if (StringUtil.isNotEmpty(backup.getArchUntil())) {
                    //备份UNTIL指定的结束日志号等于或之前的所有归档日志
                    sql.append(" until lsn ").append(backup.getArchUntil());
                }
            } else if (backup.getArchBakType() == 3 /* Backupset.ARCH_BAK_TIME */) {
                if (StringUtil.isNotEmpty(backup.getArchFrom()) && StringUtil.isNotEmpty(backup.getArchUntil())) {
                    //备份由FROM指定的开始时间到UNTIL指定的结束时间范围内的所有归档日志
                    sql.append(" time between ")
                            .append("'" + SQLUtil.processSingleQuoteOfName(backup.getArchFrom()) + "'")
                            .append(" and ")
                            .append("'" + SQLUtil.processSingleQuoteOfName(backup.getArchUntil()) + "'");
                } else if (StringUtil.isNotEmpty(backup.getArchFrom())) {
                    //备份由FROM指定的开始时间之后的所有归档日志
                    sql.append(" from time ").append("'" + SQLUtil.processSingleQuoteOfName(backup.getArchFrom()) + "'");
                } else if (StringUtil.isNotEmpty(backup.getArchUntil())) {
                    //备份UNTIL指定的结束时间等于或之前的所有归档日志
                    sql.append(" until time ")
                            .append("'" + SQLUtil.processSingleQuoteOfName(backup.getArchUntil()) + "'");
                }
            }

            // 归档日志备份策略
            if (backup.getNotBackedUpType() > 0) { // ... 备份策略选项 ...
                // Not-backed-up type 1 adds the bare filter, 2 appends the repeat count, and 3
                // appends a quoted since time. Other positive values add nothing.
                switch (backup.getNotBackedUpType()) {
                    case 1: // Backupset.ARCH_NOT_BAK_ONCE
                        sql.append(" NOT BACKED UP");
                        break;
                    case 2: // Backupset.ARCH_NOT_BAK_TIMES
                        sql.append(" NOT BACKED UP ").append(backup.getNotBackedUpNum()).append(" TIMES");
                        break;
                    case 3: // Backupset.ARCH_NOT_BAK_SINCE
                        sql.append(" NOT BACKED UP SINCE TIME ")
                                .append("'" + SQLUtil.processSingleQuoteOfName(backup.getNotBackedUpTime()) + "'");
                        break;
                    default:
                        break;
                }
            }

            // 是否清理归档日志
            if (backup.isArchDelete()) { // ... DELETE INPUT ...
                sql.append(" delete input");
            }
        }
        // 备份到(BACKUP ... TO xxxx ...)
        if (StringUtil.isNotEmpty(backup.getName())) {
            sql.append(" to \"" + SQLUtil.processDoubleQuoteOfName(backup.getName()));
            sql.append("\"");
        }
        // 备份文件路径(BACKUPSET 'path')
        if (StringUtil.isNotEmpty(backup.getPath())) {
            sql.append(" backupset '" + SQLUtil.processSingleQuoteOfName(backup.getPath()) + "'");
        }
        // 设备类型(DEVICE TYPE xxx PARMS 'xxx')
        if (backup.getDeviceType() != 0 /* Backupset.DEVICE_DEFAULT */) {
            // Any device type other than 0 or 2 is written as disk. Device parms are only added
            // when a device type is written.
            switch (backup.getDeviceType()) {
                case 2: //Backupset.DEVICE_TAPE:
                    sql.append(" device type tape");
                    break;
                default: //DEVICE_DISK or DEVICE_DEFAULT
                    sql.append(" device type disk");
                    break;
            }
            if (StringUtil.isNotEmpty(backup.getDeviceParms())) {
                sql.append(" parms '" + SQLUtil.processSingleQuoteOfName(backup.getDeviceParms()) + "'");
            }
        }
        // 备注说明
        if (StringUtil.isNotEmpty(backup.getDescription())) {
            sql.append(" backupinfo '" + SQLUtil.processSingleQuoteOfName(backup.getDescription()));
            sql.append("'");
        }
        // 备份文件限制
        if (backup.getMaxSize() > 0) {
            sql.append(" maxsize ").append(backup.getMaxSize());
        }
        // 备份集加密
        if (backup.getEncryptType() != 0 /* Backupset.ENCRYPT_NONE */) {
            // With encryption on, the password is quoted for a real run and masked otherwise.
            // Encryption type 1 or 2 adds the matching with encryption clause, and any other
            // non-zero type adds only identified by.
            if (forCreate) {
                sql.append(" identified by \"" + SQLUtil.processDoubleQuoteOfName(backup.getEncryptPassword()));
            } else {
                sql.append(" identified by \"" + "******");
            }
            sql.append("\"");
            if (backup.getEncryptType() == 1 /* Backupset.ENCRYPT_1 */) {
                sql.append(" with encryption 1");
            } else if (backup.getEncryptType() == 2 /* Backupset.ENCRYPT_2 */) {
                sql.append(" with encryption 2");
            }
            if (forCreate) {
                if (StringUtil.isNotEmpty(backup.getEncryptCipher())) {
                    sql.append(" encrypt with ").append(backup.getEncryptCipher());
                }
            } else {
                sql.append(" encrypt with ").append("******");
            }
        }
        // 备份集压缩
        if (backup.getCompresseLevel() > 0) {
            sql.append(" compressed level ").append(backup.getCompresseLevel());
        }
        // 库备份不备份日志
        if (backup.getRange() == 1 && !backup.isWithLog()) {
            sql.append(" without log ");
        }
        // ... BACKUP FORMAT INFO ...
        if (StringUtil.isNotEmpty(backup.getTraceFile())) { // . TRACE FILE ...
            sql.append(" trace file '" + SQLUtil.processSingleQuoteOfName(backup.getTraceFile()) + "'");
        }
        if (backup.getTraceLevel() != 0) {
            sql.append(" trace level ").append(backup.getTraceLevel());
        }
        if (StringUtil.isNotEmpty(backup.getTaskThreadText())) { // ... TASK THREAD ...
            sql.append(" task thread ").append(backup.getTaskThreadText());
        }
        // parallel is appended with a trailing space, followed by the optional parallel text and
        // read size.
        if (backup.isParallel()) { // ... PARALLEL ...
            sql.append(" parallel ");
            if (StringUtil.isNotEmpty(backup.getParallelText())) {
                sql.append(backup.getParallelText());
            }
            if (StringUtil.isNotEmpty(backup.getReadSize())) {
                sql.append(" read size ").append(backup.getReadSize());
            }
        }
        // ... END ...
        sql.append(";");
        return sql.toString();
    }


    /**
     * 返回现在备份任务的进度.
     *
     * @param backupPath    备份路径.
     * @param startTime     任务开始时间.
     * @throws SQLException
     */
    private BackupMonitor getBackupMonitor(Connection conn, String backupPath, Date startTime)
            throws SQLException {
        BackupMonitor backupMonitor = null;
        StringBuilder sql = new StringBuilder(256);
        ResultSet rs;
        sql.append("select PATH,START_TIME,REMAINING,TOTAL_SIZE,PCNT,READ_SIZE,WRITE_SIZE,"
                + "AVG_READ,MIN_READ,MAX_READ,CUR_READ,AVG_WRITE,MIN_WRITE,MAX_WRITE,CUR_WRITE from V$BACKUP_MONITOR ");
        sql.append("where PATH = ? and (START_TIME = ? or START_TIME = "
                + "(select min(START_TIME) from V$BACKUP_MONITOR where PATH = ? and START_TIME >= ?))");
        // The four bind values follow the order of the ? markers: path, start time, path, start
        // time.
        List<Object> paramList = new ArrayList<>();
        paramList.add(backupPath);
        paramList.add(startTime);
        paramList.add(backupPath);
        paramList.add(startTime);
        rs = executeQuery(conn,sql.toString(),paramList);

        // Only the first row is read, which is either the monitor row that started exactly at the
        // task start or the earliest one for this path since then. If no row matches, the method
        // returns null and no progress is sent.
        if (rs != null && rs.next()) {
            // i is incremented before each read, so the fifteen getters line up with the select
            // list from PATH (1) to CUR_WRITE (15).
            int i = 0;
            backupMonitor = new BackupMonitor();
            backupMonitor.setPath(rs.getString(++i));
            backupMonitor.setStartTime(CDateUtil.toDatetimeString(rs.getTimestamp(++i)));
            backupMonitor.setRemaining(rs.getString(++i));
            backupMonitor.setTotalSize(rs.getLong(++i));
            backupMonitor.setPcnt(rs.getBigDecimal(++i));
            backupMonitor.setReadSize(rs.getLong(++i));
            backupMonitor.setWriteSize(rs.getLong(++i));
            backupMonitor.setAvgRead(rs.getBigDecimal(++i));
            backupMonitor.setMinRead(rs.getBigDecimal(++i));
            backupMonitor.setMaxRead(rs.getBigDecimal(++i));
            backupMonitor.setCurRead(rs.getBigDecimal(++i));
            backupMonitor.setAvgWrite(rs.getBigDecimal(++i));
            backupMonitor.setMinWrite(rs.getBigDecimal(++i));
            backupMonitor.setMaxWrite(rs.getBigDecimal(++i));
            backupMonitor.setCurWrite(rs.getBigDecimal(++i));
        }
        MiscUtil.close(rs);
        return backupMonitor;
    }
}
