/*
 * Collects account details from each monitored database and sends them as one list per database.
 * doGatherData walks dbList and skips entries that are not databases, are of type "BP" or "MP", or
 * are shadows. It calls getUserList for the rest, which runs a single query over the system user
 * tables and maps each row to a DatabaseUser. beforeSendData wraps the nested list in a user
 * message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseUser;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库用户采集
 *
 */
public class DatabaseUserGather extends BaseDatabaseGather<List<List<DatabaseUser>>> {
	@Override
	protected Freq getGatherFreq() {
		return (Freq) Agent.config.gather_db_user_freq.value;
	}

	@Override
    protected List<List<DatabaseUser>> doGatherData() throws Exception {
        if (dbList == null || dbList.isEmpty()) return null;
        List<List<DatabaseUser>> dbUsersList = new ArrayList<List<DatabaseUser>>();
        // One timestamp is taken per run, so every user row from every database in that run
        // carries the same ts.
        long ts = System.currentTimeMillis();
        for (GatherDatabase db : dbList){
			if (!db.isDb()) continue;
			if (db.isType("BP") || db.isType("MP") || db.isShadow()) continue;
			try {
				List<DatabaseUser> dbUsers = getUserList(db, ts);
				// Databases that return no users add nothing. A failure on one database is logged
				// without stopping the others.
				if(dbUsers != null && dbUsers.size() > 0) dbUsersList.add(dbUsers);
			} catch(Throwable e){
            	printGatherDataException(e, db);
            }
		}
        // An empty outer list is returned as null, so a run with no users sends nothing.
        return dbUsersList.isEmpty() ? null : dbUsersList;
    }

	@Override
	protected void beforeSendData() throws Exception {
	    super.beforeSendData();
		this.reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_USER, data);
	}

	/**
	 * Each call opens its own connection, statement and result set, and closes them in reverse
	 * order in the finally block.
	 */
	public List<DatabaseUser> getUserList(GatherDatabase db, long ts) throws SQLException{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection(db);
			stmt = conn.createStatement();
			// The selected columns are read back by position below, so adding, removing or
			// reordering a column here must be matched in the loop. The nested LNNVL column is
			// true only when the lock condition holds, and false when it is false or unknown. The
			// expiry column is null when LIFE_TIME is 0. The session subquery's filter comes from
			// getMppSiteFilter.
			rs = executeQuery(stmt, new StringBuilder()
					.append("SELECT USERS.ID, O1.NAME, TB.CNT, SESS.CNT, USERS.SESS_PER_USER, USERS.LASTEST_LOCKED, USERS.LOCK_TIME, USERS.LOCKED_STATUS, USERS.FAILED_NUM, USERS.FAILED_ATTEMPS, ")
					.append("LNNVL(LNNVL(USERS.LOCKED_STATUS=1 AND USERS.FAILED_ATTEMPS > USERS.FAILED_NUM AND NOW() <= USERS.LASTEST_LOCKED + CAST(USERS.LOCK_TIME AS INTERVAL MINUTE))), ")
					.append("CASE WHEN USERS.LIFE_TIME = 0 THEN NULL ELSE PWDCG.MODIFIED_TIME + USERS.LIFE_TIME END AS EXPIRY_DATE ")
					.append("FROM SYSUSERS USERS ")
					.append("LEFT JOIN SYSOBJECTS O1 ON USERS.ID=O1.ID ")
					.append("LEFT JOIN (SELECT USER_NAME, COUNT(*) CNT FROM V$SESSIONS WHERE ")
					.append(getMppSiteFilter())
					.append(" GROUP BY USER_NAME) SESS ON SESS.USER_NAME=O1.NAME ")
					.append("LEFT JOIN (SELECT LOGINID, MAX(MODIFIED_TIME) MODIFIED_TIME FROM SYS.SYSPWDCHGS GROUP BY LOGINID) PWDCG ON PWDCG.LOGINID = O1.ID ")
					.append("LEFT JOIN (SELECT /*+ MPP_LOCAL COMPLEX_VIEW_MERGING(0) */ O2.PID PID, COUNT(*) CNT ")
					.append("FROM (SELECT ID, NAME, PID FROM SYSOBJECTS WHERE TYPE$ = 'SCH') O2 JOIN (SELECT ID, NAME, PID, SCHID FROM ")
					.append("( WITH  T_TAB AS (SELECT * FROM SYSOBJECTS WHERE TYPE$ = 'SCHOBJ' AND ID < 16777216 AND NAME NOT LIKE '_%$AUX' AND NAME NOT LIKE '_%$RAUX' AND ")
					.append("NAME NOT LIKE '_%$DAUX' AND NAME NOT LIKE '_%$UAUX' AND NAME NOT LIKE '_%$ALOG') ")
					.append("SELECT * FROM  (SELECT * FROM T_TAB WHERE PID = -1) P_TAB ) ) TB ")
					.append("ON TB.SCHID = O2.ID WHERE O2.PID IN (SELECT ID FROM SYSUSERS) GROUP BY O2.PID ) TB ON TB.PID=USERS.ID; ").toString());
			int i=0;
			List<DatabaseUser> dbUsers = new ArrayList<DatabaseUser>();
			while(rs.next()){
				DatabaseUser dbUser = new DatabaseUser();
				// i is reset for each row, so every row is read from column 1 to column 12 in
				// select order.
				i=0;
				dbUser.setResID(db.getDbId());
				dbUser.setTs(ts);
				dbUser.setUserId(rs.getInt(++i));
				dbUser.setUserName(rs.getString(++i));
				dbUser.setTableNum(rs.getInt(++i));
				dbUser.setSessNum(rs.getInt(++i));
				dbUser.setSessPerUser(rs.getInt(++i));
				dbUser.setLastestLocked(CDateUtil.toTimestampString(rs.getTimestamp(++i)));
				dbUser.setLockTime(rs.getInt(++i));
				dbUser.setLockedStatus(rs.getInt(++i));
				dbUser.setFailedNum(rs.getInt(++i));
				dbUser.setFailedAttemps(rs.getInt(++i));
				// Column 11, the lock flag derived by the nested LNNVL.
				dbUser.setLocked(rs.getBoolean(++i));
				dbUser.setExpireDate(CDateUtil.toTimestampString(rs.getTimestamp(++i)));
				dbUsers.add(dbUser);
			}
			// The list is empty when the query returns no rows; doGatherData drops empty lists.
			return dbUsers;
		}finally{
			MiscUtil.close(rs);
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
		}
	}

}
