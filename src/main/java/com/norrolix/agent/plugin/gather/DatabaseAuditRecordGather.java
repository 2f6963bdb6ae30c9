/*
 * Gathers new audit records for each live database whose audit frequency makes it due. It first
 * syncs the increment to get the last timestamp and its count. It then queries the database for
 * its sguid, unicode flag, name and audit directory, and lists the AUDIT*.log files found there.
 * These go to AuditDll calls in a begin, count, fetch, end sequence, and the records go out in an
 * audit-record message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.Increment;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseAuditRecord;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.audit.AuditDll;
import com.norrolix.audit.AuditRule;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseAuditRecordGather extends BaseDatabaseGather<List<DatabaseAuditRecord>> {

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_AUDIT_RECORD, data);
    }

    @Override
    protected List<DatabaseAuditRecord> doGatherData() throws Exception {
        if (MiscUtil.isEmpty(dbList)) {
            return null;
        }

        List<DatabaseAuditRecord> recordList = new ArrayList<>();
        for (GatherDatabase db : dbList) {
            if (!db.isAlive() || !shouldRun(db, Agent.config.gather_db_audit_record_freq) || !db.isDb()) {
                continue;
            }

            try {
                // maxTs and maxTsCount from this increment are passed to the analysis as its
                // starting point.
                Increment increment = syncIncrementTs(32, db.getId());
                DatabaseAuditRecord record = getDatabaseAuditRecord(db, increment.maxTs, increment.maxTsCount);
                // A null record means nothing to send: bad parameters, no log files, or no
                // records.
                if (record != null) {
                    recordList.add(record);
                }
            } catch (Throwable e) {
                printGatherDataException(e, db);
            }
        }

        // An empty batch becomes null rather than an empty list.
        return recordList.isEmpty() ? null : recordList;
    }

    private DatabaseAuditRecord getDatabaseAuditRecord(GatherDatabase db, String maxTs, int maxTsCount) throws SQLException {
        Object[] infos = getDatabaseInfos(db);
        // Array slots in order: 0 sguid, 1 unicode flag, 2 database name, 3 audit directory.
        int sguid = (int) infos[0];
        int uflag = (int) infos[1];
        String dbName = (String) infos[2];
        String audPath = (String) infos[3];
        // A non-positive sguid or an empty directory ends this database's gather with a log line.
        if (sguid <= 0 || StringUtil.isEmpty(audPath)) {
            log.info(String.format("(%s, %s) invalid audit gather parameters", sguid, audPath));
            return null;
        }

        String[] files = getLogFiles(audPath);
        if (files == null || files.length == 0) {
            log.info(String.format("(%s) no audit files found", audPath));
            return null;
        }

        DatabaseAuditRecord record = new DatabaseAuditRecord();
        try {
            // Passes the name and maxTs as bytes in the platform default charset along with their
            // lengths, the file paths, one default AuditRule, the unicode flag and maxTsCount.
            AuditDll.dll_audit_ananyze_begin_increase(dbName.getBytes(), dbName.getBytes().length, sguid, files, new AuditRule[]{new AuditRule()}, uflag, maxTs.getBytes(), maxTs.getBytes().length, maxTsCount);
            long count = AuditDll.dll_audit_get_record_count();

            // Returning here still runs the finally block, so the analysis is ended.
            if (count == 0) {
                return null;
            }

            // Fetches records 1 through count; count is narrowed from long to int.
            record.records = AuditDll.dll_audit_get_records(1, (int) count);
            record.setTs(System.currentTimeMillis());
            record.setResID(db.getId());
        } finally {
            // End runs in finally, so it follows every begin, including the early return and any
            // failure.
            MiscUtil.execute(() -> {
                AuditDll.dll_audit_ananyze_end();
            });
        }

        return record;
    }

    private Object[] getDatabaseInfos(GatherDatabase db) throws SQLException {
        Object[] infos = new Object[4];

        Connection conn = getConnection(db);
        try {
            // Returns one row per matching parameter, AUD_PATH and SYSTEM_PATH, each repeating the
            // sguid, flag and name columns.
            ResultSet rs = executeQuery(conn, new StringBuilder("select sf_get_sguid(), sf_get_unicode_flag(), (select top 1 name from v$database where ").append(getMppSiteFilter()).append("), ")
                    .append(" para_name, para_value from v$dm_ini where para_name in ('AUD_PATH', 'SYSTEM_PATH') and ").append(getMppSiteFilter()).append(";").toString());
            while (rs.next()) {
                infos[0] = rs.getInt(1);
                infos[1] = rs.getInt(2);
                infos[2] = rs.getString(3);
                // A non-empty AUD_PATH always wins. If SYSTEM_PATH comes first, it fills slot 3
                // and a later AUD_PATH row overwrites it; if AUD_PATH comes first, the SYSTEM_PATH
                // row finds slot 3 set and skips.
                if (StringUtil.equals("AUD_PATH", rs.getString(4)) && StringUtil.isNotEmpty(rs.getString(5))) {
                    infos[3] = rs.getString(5);
                }

                // SYSTEM_PATH is used only when no non-empty AUD_PATH row has filled slot 3.
                if (StringUtil.equals("SYSTEM_PATH", rs.getString(4)) && null == infos[3]) {
                    infos[3] = rs.getString(5);
                }
            }
            MiscUtil.close(rs);
            return infos;
        } finally {
            MiscUtil.close(conn);
        }
    }

    /**
     * Returns null when the path is not an existing directory or holds no matching file; the
     * caller treats both cases alike.
     */
    private String[] getLogFiles(String audPath) {
        File file = new File(audPath);
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return false;
                }

                String fileName = file.getName();
                // Case-sensitive, so AUDIT_1.log is accepted and audit_1.log is not.
                if (fileName.startsWith("AUDIT") && fileName.endsWith(".log")) {
                    return true;
                }
                return false;
            }
        });

        if (files == null || files.length == 0) {
            return null;
        }

        String[] filePaths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // File.toString gives the directory path joined with the file name.
            filePaths[i] = files[i].toString();
        }
        return filePaths;
    }
}
