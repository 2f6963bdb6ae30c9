/*
 * Reports job execution history as statistics grouped by database, job name and second. For each
 * live, due, plain database that has the SYSJOB schema, doGatherData takes the stored increment
 * timestamp as the start and the current time as the end, records the new end immediately, and
 * queries histories that ended inside that window. getDatabaseJobStat walks rows sorted so that
 * the rows of one execution are adjacent and builds one DatabaseJobHistory with its step histories
 * per execution. It hands each finished history to statistics, which merges it into the last
 * statistic or starts a new one and sends full batches early through send.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseJobHistory;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseJobStatistic;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseJobHistoryGather extends BaseDatabaseGather<List<DatabaseJobStatistic>> {

    /**
     * Number of histories outside the current statistic that triggers an early send from
     * statistics.
     */
    public static final int BATCH_SIZE = 1000;

    @Override
    protected List<DatabaseJobStatistic> doGatherData() throws Exception {
        if (MiscUtil.isEmpty(dbList)) {
            return null;
        }
        List<DatabaseJobStatistic> statList = new ArrayList<>();
        for (GatherDatabase db : dbList) {
            if (db.isAlive() && shouldRun(db, Agent.config.gather_db_job_history_freq) && db.isDb() && !db.isType("BP") && !db.isType("MP") && !db.isShadow()) {
                try {
                    // Databases without the SYSJOB schema are skipped before the window is read or
                    // advanced.
                    if (!existSysJob(db))
                        continue;
                    // The end of this window is saved before the query, so the next pass starts
                    // from ts.
                    long incTs = getIncrementTs(66, db.getId());
                    long ts = System.currentTimeMillis();
                    setIncrementTs(db.getId(), ts);
                    List<DatabaseJobStatistic> stat = getDatabaseJobStat(db, incTs, ts);
                    if (stat == null) {
                        continue;
                    }
                    statList.addAll(stat);
                } catch (Throwable e) {
                    printGatherDataException(e, db);
                }
            }
        }
        return statList.isEmpty() ? null : statList;
    }

    // 是否存在SYSJOB
    public boolean existSysJob(GatherDatabase db) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            String sql = "select count(1) from sysobjects where name = 'SYSJOB' and type$ = 'SCH'";
            rs = executeQuery(conn, sql);
            // True only when the count row exists and is above 0.
            return rs.next() && rs.getInt(1) > 0;
        } finally {
            //关闭资源
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }

    /**
     * 获取作业执行历史信息:<p>
     * 无数据返回空列表
     *
     * @param startTs 开始时间
     * @param endTs   结束时间
     * @return jobStat
     */
    public List<DatabaseJobStatistic> getDatabaseJobStat(GatherDatabase db, long startTs, long endTs) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            List<Object> paramList = new ArrayList<>();
            StringBuilder sql = new StringBuilder();
            sql.append(
                    "SELECT JOBHIS.EXEC_ID, JOBHIS.NAME, UNIX_TIMESTAMP(JOBHIS.START_TIME), UNIX_TIMESTAMP(JOBHIS.END_TIME), JOBHIS.ERRCODE, JOBHIS.ERRINFO");
            sql.append(", STEPHIS.STEPNAME, JOBSTEPS.TYPE, STEPHIS.START_TIME, STEPHIS.END_TIME, STEPHIS.ERRCODE, STEPHIS.ERRINFO");
            sql.append(" FROM SYSJOB.SYSJOBHISTORIES2 JOBHIS")
                    .append(" LEFT JOIN SYSJOB.SYSSTEPHISTORIES2 STEPHIS ON JOBHIS.NAME = STEPHIS.NAME AND JOBHIS.EXEC_ID = STEPHIS.EXEC_ID")
                    .append(" LEFT JOIN SYSJOB.SYSJOBS JOBS ON JOBS.NAME = JOBHIS.NAME")
                    .append(" LEFT JOIN SYSJOB.SYSJOBSTEPS JOBSTEPS ON JOBS.ID = JOBSTEPS.JOBID AND STEPHIS.STEPNAME = JOBSTEPS.NAME")
                    .append(" WHERE JOBHIS.EP_SEQNO = SF_GET_SELF_EP_SEQNO()");
            // Together these conditions keep histories whose END_TIME is after startTs and not
            // after endTs, so consecutive windows neither overlap nor leave a gap.
            sql.append(" AND BIGDATEDIFF(MS, ?, JOBHIS.END_TIME) > 0");
            paramList.add(new Date(startTs));
            sql.append(" AND BIGDATEDIFF(MS, ?, JOBHIS.END_TIME) <= 0");
            paramList.add(new Date(endTs));
            // The grouping below depends on this order, because all rows of one execution id and
            // job name arrive together.
            sql.append(" ORDER BY JOBHIS.EXEC_ID, JOBHIS.NAME, JOBHIS.END_TIME ASC");
            int index;
            rs = executeQuery(conn, sql.toString(), paramList);
            List<DatabaseJobStatistic> jobStatList = new ArrayList<>();
            DatabaseJobHistory jobHistory = null;
            long jobHisTotalCount = 0L;
            while (rs.next()) {
                index = 0;
                int execId = rs.getInt(++index);
                // The name is read at index + 1 without moving index. A new history can then read
                // column 2 again with ++index, and an existing one can skip columns 2 to 6 with
                // index += 5. Either way the step columns start at 7.
                String jobName = rs.getString(index + 1);
                // A new execution ID or job name closes the previous history, which is folded into
                // statistics before the next one starts.
                if (jobHistory == null || jobHistory.execId != execId || !CStringUtil.equals(jobHistory.name, jobName)) {

                    // The finished history is folded in before a new one replaces it;
                    // jobHisTotalCount counts the histories not yet sent.
                    jobHisTotalCount = statistics(jobStatList, jobHisTotalCount, jobHistory);
                    // A negative count means a batch send failed, so reading stops and the null
                    // history keeps the final statistics call from adding anything.
                    if (jobHisTotalCount < 0) {
                        jobHistory = null;
                        break;
                    }

                    jobHistory = new DatabaseJobHistory();
                    jobHistory.ts = endTs;
                    jobHistory.dbId = db.getId();
                    jobHistory.execId = execId;
                    jobHistory.name = rs.getString(++index);
                    jobHistory.startTime = rs.getLong(++index) * 1000L;
                    jobHistory.endTime = rs.getLong(++index) * 1000L;
                    // For example, a start of 100 s and an end of 103 s give 100000 and 103000 ms
                    // and a usedTime of 3000 ms.
                    jobHistory.usedTime = jobHistory.endTime - jobHistory.startTime;
                    jobHistory.errCode = rs.getInt(++index);

                    jobHistory.info = new DatabaseJobHistory.DatabaseJobHistoryInfo();
                    jobHistory.info.errInfo = rs.getString(++index);

                    jobHistory.info.stepHistoryList = new ArrayList<>();
                    jobHisTotalCount++;
                } else {
                    // 同一次作业执行，跳过作业历史列
                    index += 5;
                }
                DatabaseJobHistory.DatabaseJobStepHistory stepHistory;
                String stepName = rs.getString(++index);
                // The left joins give a row with a null step name when an execution has no step
                // history; such a row adds no step.
                if (StringUtil.isNotEmpty(stepName)) {
                    stepHistory = new DatabaseJobHistory.DatabaseJobStepHistory();
                    stepHistory.name = stepName;
                    stepHistory.type = rs.getInt(++index);
                    stepHistory.startTime = rs.getString(++index);
                    stepHistory.endTime = rs.getString(++index);
                    stepHistory.errCode = rs.getInt(++index);
                    stepHistory.errInfo = rs.getString(++index);

                    jobHistory.info.stepHistoryList.add(stepHistory);
                }
            }

            // Folds in the last open history, which no later row closes.
            statistics(jobStatList, jobHisTotalCount, jobHistory);

            return jobStatList;
        } finally {
            //关闭资源
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_JOB_HISTORY, data);
    }

    /**
     * Returns true only when a response arrives; an exception is logged and counts as failure.
     */
    private boolean send(List<DatabaseJobStatistic> jobStatList) {
        try {
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_JOB_HISTORY, jobStatList);
            RespMsg respMsg = REQ_RESP(reqMsg);
            if (respMsg != null) {
                return true;
            }
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        return false;
    }

    /**
     * Returns the updated count of unsent histories, or -1 when an early batch send fails; a null
     * history leaves everything unchanged.
     */
    public long statistics(List<DatabaseJobStatistic> jobStatList, long jobHisTotalCount, DatabaseJobHistory his) {

        if (his == null) {
            return jobHisTotalCount;
        }

        DatabaseJobStatistic lastJobStat = jobStatList.size() == 0 ? null : jobStatList.get(jobStatList.size() - 1);
        DatabaseJobStatistic jobStat = null;// 每次作业历史记录数据，只会统计上一次作业统计的结果，或新建一个统计结果
        if (lastJobStat == null) {
            jobStat = new DatabaseJobStatistic();
            jobStatList.add(jobStat);
        } else {
            // 按秒聚合
            if (lastJobStat.resId == his.dbId && CStringUtil.equals(lastJobStat.name, his.name)
                    && CDateUtil.timeRoundUp(his.endTime, 1000) == CDateUtil.timeRoundUp(lastJobStat.ts, 1000)) {
                jobStat = lastJobStat;
            } else {
                jobStat = new DatabaseJobStatistic();
                jobStatList.add(jobStat);
            }
        }

        // A statistic whose resId is still 0 has just been created and is filled from this
        // history; its compress window runs from ts to ts + 1000 ms.
        if (jobStat.resId == 0) {
            jobStat.ts = CDateUtil.timeRoundUp(his.endTime, 1000);
            jobStat.resId = his.dbId;
            jobStat.name = his.name;
            jobStat.executeCount++;
            if (!his.isSuccess()) {
                jobStat.errorCount++;
            }
            jobStat.maxUsedTime = his.usedTime;
            jobStat.jobHistoryList = new ArrayList<>();
            jobStat.jobHistoryList.add(his);
            jobStat.setCompressBeginTime(jobStat.ts);
            jobStat.setCompressEndTime(jobStat.getCompressBeginTime() + 1000L);
        } else {
            jobStat.executeCount++;
            if (!his.isSuccess()) {
                jobStat.errorCount++;
            }
            // The largest usedTime among the merged histories is kept.
            jobStat.maxUsedTime = jobStat.maxUsedTime > his.usedTime ? jobStat.maxUsedTime : his.usedTime;
            jobStat.jobHistoryList.add(his);
        }

        // 每1000条上报1次
        if ((jobHisTotalCount - jobStat.jobHistoryList.size()) >= BATCH_SIZE) {
            if (!send(jobStatList.subList(0, jobStatList.size() - 1))) {
                return -1;
            }
            jobStatList.clear();
            jobStatList.add(jobStat);

            return jobStat.jobHistoryList.size();
        }
        return jobHisTotalCount;
    }
}
