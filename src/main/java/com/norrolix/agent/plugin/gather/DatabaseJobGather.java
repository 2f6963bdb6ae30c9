/*
 * Reads the scheduled jobs of a database together with each job's most recent run. doGatherData
 * returns null, so this gatherer collects nothing on its own; getDatabaseJobs does the work when
 * called. It first checks that the SYSJOB schema exists, then lists every job in SYSJOB.SYSJOBS
 * and runs one history query per job on the same connection.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseJob;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseJobHistory;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DatabaseJobGather extends BaseDatabaseGather<List<List<DatabaseJob>>> {

    @Override
    protected List<List<DatabaseJob>> doGatherData() throws Exception {
        return null;
    }

    /**
     * 获取作业信息:<p>
     * 无数据返回空列表
     */
    public List<DatabaseJob> getDatabaseJobs(GatherDatabase db) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        ResultSet innerRs = null;
        try {
            conn = getConnection(db);

            // 判断SYSJOB模式是否存在
            String sql = "SELECT COUNT(1) FROM SYSOBJECTS WHERE NAME='SYSJOB' AND TYPE$='SCH'";
            rs = executeQuery(conn, sql);
            // If the schema count is 0 the job tables cannot be queried, so an empty list is
            // returned; the finally block still closes rs and the connection.
            if (rs.next() && rs.getInt(1) == 0) {
                return Collections.emptyList();
            }
            MiscUtil.close(rs);

            // UNIX_TIMESTAMP yields seconds, which are multiplied by 1000 below to give
            // milliseconds.
            sql = "SELECT NAME, ENABLE, USERNAME, UNIX_TIMESTAMP(CREATETIME), UNIX_TIMESTAMP(MODIFYTIME) FROM SYSJOB.SYSJOBS";
            // TOP 1 with descending start time picks the latest run of the named job recorded for
            // this node's EP_SEQNO.
            String hisSql = "SELECT TOP 1 EXEC_ID, UNIX_TIMESTAMP(START_TIME), UNIX_TIMESTAMP(END_TIME), ERRCODE, ERRINFO FROM SYSJOB.SYSJOBHISTORIES2 WHERE NAME=? AND EP_SEQNO=SF_GET_SELF_EP_SEQNO() ORDER BY UNIX_TIMESTAMP(START_TIME) DESC";
            rs = executeQuery(conn, sql);
            List<DatabaseJob> jobs = new ArrayList<>(4);
            while (rs.next()) {
                int i = 1;
                DatabaseJob job = new DatabaseJob();
                job.name = rs.getString(i++);
                // Only the value 1 counts as enabled; any other value is false.
                job.enable = rs.getInt(i++) == 1 ? true : false;
                job.userName = rs.getString(i++);
                job.createTime = rs.getLong(i++) * 1000L;
                job.modifyTime = rs.getLong(i++) * 1000L;

                // The job name is bound as the single parameter; a job without any history keeps
                // lastHistory unset.
                innerRs = executeQuery(conn, hisSql, Arrays.asList(new Object[]{job.name}));
                if (innerRs.next()) {
                    DatabaseJobHistory his = new DatabaseJobHistory();
                    his.execId = innerRs.getInt(1);
                    his.startTime = innerRs.getLong(2) * 1000L;
                    his.endTime = innerRs.getLong(3) * 1000L;
                    his.errCode = innerRs.getInt(4);
                    his.info = new DatabaseJobHistory.DatabaseJobHistoryInfo();
                    his.info.errInfo = innerRs.getString(5);
                    job.lastHistory = his;
                }
                // Each inner result set is closed before the next job so that no more than one
                // stays open; the finally block covers an exception raised mid-loop.
                MiscUtil.close(innerRs);

                jobs.add(job);
            }
            return jobs;
        } finally {
            //关闭资源
            MiscUtil.close(innerRs);
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }
}
