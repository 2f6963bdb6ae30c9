/*
 * Collects lock statistics for each live monitored database at the configured lock frequency. For
 * each database it counts TID and OBJECT locks in v$lock, lists the blocked lock rows, and
 * combines both into one DatabaseLockStat. doGatherData runs the loop and keeps a failure confined
 * to its own database. getDatabaseLock runs the queries on a connection it opens and closes, and
 * beforeSendData wraps the list in a lock-type request message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseLock;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseLockStat;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseLockGather extends BaseDatabaseGather<List<DatabaseLockStat>> {

  @Override
  protected List<DatabaseLockStat> doGatherData() throws Exception {
    // With no databases configured, null is returned rather than an empty list, and the same
    // happens at the end when nothing was collected.
    if (MiscUtil.isEmpty(dbList)) {
      return null;
    }

    DatabaseLockStat lcokStat = null;
    List<DatabaseLockStat> dbEventStatList = new ArrayList<>();
    for (GatherDatabase db : dbList) {
      // A database is sampled only when it is alive, isDb() holds, and it is due under
      // gather_db_lock_freq.
      if (db.isAlive() && shouldRun(db, Agent.config.gather_db_lock_freq) && db.isDb()) {
        try {
          lcokStat = getDatabaseLock(db);
          if (lcokStat != null) {
            dbEventStatList.add(lcokStat);
          }
        } catch (Throwable e) {
          printGatherDataException(e, db);
        }
      }
    }

    return dbEventStatList.isEmpty() ? null : dbEventStatList;
  }

  private DatabaseLockStat getDatabaseLock(GatherDatabase db) throws SQLException {
    Connection conn = null;
    try {
      conn = getConnection(db);

      List<DatabaseLock> lockList = new ArrayList<>();

      // One timestamp, taken before the queries, is shared by the stat and every lock row, so they
      // form a single sample.
      long ts = System.currentTimeMillis();
      long tidLockTotalCount = 0, objectLockTotalCount = 0;
      long tidLockBlockedCount = 0, objectLockBlockedCount = 0;

      // 统计各种类型锁总个数
      String sql = new StringBuilder("select ltype, count(1) from v$lock where ")
          .append(getMppSiteFilter()).append(" group by ltype").toString();
      ResultSet rs1 = executeQuery(conn, sql);
      // Only the TID and OBJECT groups are kept. Other lock types are read past, and a type absent
      // from v$lock leaves its total at 0.
      while (rs1.next()) {
        String ltype = rs1.getString(1);
        if (StringUtil.equals("TID", ltype)) {
          tidLockTotalCount = rs1.getLong(2);
        } else if (StringUtil.equals("OBJECT", ltype)) {
          objectLockTotalCount = rs1.getLong(2);
        }
      }
      MiscUtil.close(rs1);

      // 统计LOCK详情，阻塞锁
      sql = new StringBuilder("select * from v$lock where ").append(getMppSiteFilter())
          .append(" and blocked = 1").toString();
      ResultSet rs2 = executeQuery(conn, sql.toString());
      while (rs2.next()) {
        DatabaseLock lock = new DatabaseLock();
        lock.setTs(ts);
        lock.setDbId(db.getId());
        // Columns are read by name because the query is SELECT *, so their position in v$lock does
        // not matter.
        MiscUtil.execute(() -> lock.setAddr(rs2.getLong("ADDR")));
        MiscUtil.execute(() -> lock.setTrxId(rs2.getLong("TRX_ID")));
        MiscUtil.execute(() -> lock.setType(rs2.getString("LTYPE")));
        MiscUtil.execute(() -> lock.setMode(rs2.getString("LMODE")));
        MiscUtil.execute(() -> lock.setBlocked(rs2.getInt("BLOCKED")));
        MiscUtil.execute(() -> lock.setTableId(rs2.getInt("TABLE_ID")));
        MiscUtil.execute(() -> lock.setRowIdx(rs2.getLong("ROW_IDX")));
        MiscUtil.execute(() -> lock.setTid(rs2.getLong("TID")));
        MiscUtil.execute(() -> lock.setIgnFlag(rs2.getInt("IGN_FLAG")));
        MiscUtil.execute(() -> lock.setHlckEp(rs2.getInt("HLCK_EP")));
        lockList.add(lock);

        // Blocked counts are tallied from the detail rows; for example, 3 blocked TID rows and 1
        // blocked OBJECT row give counts of 3 and 1.
        if (StringUtil.equals("TID", lock.getType())) {
          tidLockBlockedCount++;
        } else if (StringUtil.equals("OBJECT", lock.getType())) {
          objectLockBlockedCount++;
        }
      }

      MiscUtil.close(rs2);

      DatabaseLockStat lockStat = new DatabaseLockStat();
      lockStat.setTs(ts);
      lockStat.setResID(db.getId());
      lockStat.setTidLockBlockedCount(tidLockBlockedCount);
      lockStat.setTidLockTotalCount(tidLockTotalCount);
      lockStat.setObjectLockBlockedCount(objectLockBlockedCount);
      lockStat.setObjectLockTotalCount(objectLockTotalCount);
      lockStat.setLockList(lockList);

      return lockStat;

    } finally {
      MiscUtil.close(conn);
    }

  }

  @Override
  protected void beforeSendData() throws Exception {
    super.beforeSendData();
    // Runs after the base preparation and packs the gathered list, held in data, into reqMsg under
    // TYPE_GATHER_DB_LOCK.
    reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_LOCK, data);
  }

}
