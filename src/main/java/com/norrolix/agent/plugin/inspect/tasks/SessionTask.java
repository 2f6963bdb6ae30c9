/*
 * Fills the session section of the shared report content with the session limit, the total and
 * active counts, the active session list and the transaction-wait list. The limit is derived from
 * the license and the dm.ini map held in the metadata's database info. onFail records the
 * unsupport flag and the message in sessionMeta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseSessionGather;
import com.norrolix.agent.plugin.gather.DatabaseTrxWaitGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfo;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseLicense;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSessionStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTrxWait;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTrxWaitStat;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.util.MiscUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 会话
 */
public class SessionTask extends BaseGroupTask {

    public SessionTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_SESS_SUMMARY.getTaskName());
    }

    @Override
    protected void innerRun() throws Exception {
        content.sessionMeta.enable = true;
        InspectDatabase db = getMetaData().getDb();
        DatabaseInfo dbInfo = getMetaData().getDbInfo();
        content.sessionMaxNum = getSessionMaxNum(dbInfo.getLicense(), dbInfo.getDmIniMap());
        // session
        DatabaseSessionStat dbSessionStat = new DatabaseSessionGather().getDatabaseSessionStat(db);
        // A null session statistic leaves the counts and the active list unchanged.
        if (dbSessionStat != null) {
            content.sessionTotalNum = dbSessionStat.totalCount;
            content.sessionActiveNum = dbSessionStat.activeCount;
            content.sessionActiveList=dbSessionStat.activeList;
        }

        // 事务等待
        DatabaseTrxWaitStat trxWaitStat = new DatabaseTrxWaitGather().getDatabaseTrxWaitStat(db);
        if (trxWaitStat != null) {
            List<DatabaseTrxWait> trxWaits = trxWaitStat.trxWaitList;
            // A null wait list becomes an empty list, so once wait statistics exist,
            // sessionWaitList is never null.
            if (trxWaits == null) {
                trxWaits = Collections.emptyList();
            }
            content.sessionWaitList = trxWaits;
        }
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.sessionMeta.unsupport = unsupport;
        content.sessionMeta.error = true;
        content.sessionMeta.errorMsg = e.getMessage();
    }

    /**
     * Combines the licensed concurrent-user number with MAX_SESSIONS from the dm.ini map and takes
     * the smaller when both are set: license 500 and MAX_SESSIONS 1000 give 500. If the license is
     * missing or licenses 0, MAX_SESSIONS decides alone, so 0 and 1000 give 1000. With neither,
     * the result is 0.
     */
    private long getSessionMaxNum(DatabaseLicense license, Map<String, List<String>> dmIniMap) {
        long sessionMaxNum = 0;
        if (license != null) {
            // 数据库授权的并发数
            sessionMaxNum = license.concurrencyUserNumber;
        }
        if (MiscUtil.containsKey(dmIniMap, "MAX_SESSIONS")) {
            // dm.ini 中配置的 MAX_SESSIONS
            try {
                // Only the first value listed for MAX_SESSIONS is parsed. A non-numeric value is
                // ignored, and the license number stands.
                long maxSessionIni = Long.parseLong(dmIniMap.get("MAX_SESSIONS").get(0));
                if (sessionMaxNum == 0) {
                    // 并发数未授权
                    sessionMaxNum = maxSessionIni;
                } else {
                    sessionMaxNum = Math.min(sessionMaxNum, maxSessionIni);
                }
            } catch (NumberFormatException e) {
            }
        }
        return sessionMaxNum;
    }
}
