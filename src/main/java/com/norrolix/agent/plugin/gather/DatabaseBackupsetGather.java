/*
 * Collects database backup-set records and groups them into statistics for sending. doGatherData
 * picks each live, non-shadow database that is due to run and loads its incremental timestamp map,
 * taken from INCREMENT_TS_MAP or else fetched from the server. getBackupsetStat then reads new
 * backup sets, the sizes of their pieces and any failed backups, and writes the new cutoffs back
 * into that same map. statistic sorts those rows and merges them into per-second groups, and
 * beforeSendData wraps the gathered list in a request message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.Increment;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBackupset;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBackupsetBkp;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBackupsetStatistic;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DatabaseBackupsetGather extends BaseDatabaseGather<List<DatabaseBackupsetStatistic>> {
	/**
	 * Map key that sits alongside the directory paths and holds the cutoff for failed-backup
	 * history rows rather than for any directory.
	 */
	private final String KEY_BACKUP_FAIL = "_backup_fail_$123";
	
	/**
	 * Once a database has an entry here, getIncrementTsMap returns that same map object without
	 * asking the server, and getBackupsetStat mutates it in place.
	 */
	protected final Map<Long, Map<String, Long>> INCREMENT_TS_MAP=new HashMap<>();//key为数据库编码， Map<String，Long>下的key是备份集路径，value是采集的时间
	
	/**
	 * A freshly fetched map is not cached here; the caller stores it with setIncrementTsMap. The
	 * failure cutoff is seeded with the largest directory timestamp, so {a=100, b=250} gets a
	 * failure entry of 250.
	 */
	protected Map<String, Long> getIncrementTsMap(int type,long resId) throws Exception {
		Map<String, Long> tsMap = INCREMENT_TS_MAP.get(resId);
		if(tsMap != null)
			return tsMap;
		//从服务器上取增量时间戳
		Increment increment=syncIncrementTs(type,resId);
        if(increment != null && increment.bakupsetTsMap != null) {
        	// Starting at 0 means an empty server map gives a failure cutoff of 0, which the query
        	// treats as having no lower bound because it only filters on values above 0.
        	long maxTs = 0;
        	for(Long l:increment.bakupsetTsMap.values()) {
        		long ts=l;
        		maxTs = Math.max(maxTs, ts);
        	}
        	increment.bakupsetTsMap.put(KEY_BACKUP_FAIL, maxTs);
        	return increment.bakupsetTsMap;
		}
		return new HashMap<>();
	}
	
	protected void setIncrementTsMap(long resId, Map<String, Long> tsMap) {
		INCREMENT_TS_MAP.put(resId, tsMap);
	}
	
	@Override
	protected List<DatabaseBackupsetStatistic> doGatherData() throws Exception {
		// Returns null rather than an empty list when there is nothing to send, as the final
		// return also does.
		if(MiscUtil.isEmpty(dbList))
			return null;
		
		// Backups older than this many configured days are not checked with SF_BAKSET_CHECK, and
		// their valid flag is left null.
		Date checkAfterThisDate = DateUtil.offsetDay(new Date(), -Agent.config.gather_db_backupset_check_days.value);
		
		List<DatabaseBackupsetStatistic> backupsetStats = new LinkedList<>();
		for(GatherDatabase db : dbList) {
			if(!db.isAlive() || !shouldRun(db, Agent.config.gather_db_backupset_freq) || !db.isDb() || db.isShadow())
				continue;
			
			try {
				// If anything below throws, setIncrementTsMap is skipped. A newly fetched map is
				// then dropped and fetched again next run, while a cached map keeps whatever
				// updates were already made.
				Map<String, Long> tsMap = getIncrementTsMap(37, db.getId());
				List<DatabaseBackupset> backupsets = this.getBackupsetStat(db, tsMap, -1, checkAfterThisDate, true);
				if(backupsets != null && backupsets.size() > 0) {
					statistic(backupsetStats, backupsets);
				}
				//设置增量时间戳
				setIncrementTsMap(db.getId(), tsMap);
			} catch (Throwable e) {
				printGatherDataException(e, db);
			}
		}
		
		return backupsetStats.isEmpty() ? null : backupsetStats;
	}
	
	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		// Runs after the parent hook, and data is the list returned by doGatherData.
		reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_BACKUPSET_STAT, data);
	}
	
	/**
	 * Returns rows whose time lies in the window (cutoff, now]. The cutoff, in milliseconds, comes
	 * from latestTsMap for each directory, or from latestTs when a directory has none; if neither
	 * is above 0, there is no lower bound. It also clears the server's manually added search
	 * directories and registers the configured ones again.
	 */
	public List<DatabaseBackupset> getBackupsetStat(GatherDatabase db, Map<String, Long> latestTsMap, long latestTs, Date checkAfterThisDate, boolean includeBackupFail) throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection(db, "columnNameCase=upper");
			
			List<String> searchDirList = new ArrayList<>(4);
			if(StringUtil.isNotEmpty(db.getBackupSearchPath())) {
				// The paths are separated by semicolons and blank entries are skipped, so "/a;
				// ;/b" gives [/a, /b].
				for(String path : db.getBackupSearchPath().split(";")) {
					path = StringUtil.trimToEmpty(path);
					if(StringUtil.isEmpty(path))
						continue;
					
					searchDirList.add(path);
				}
			}
			
			StringBuilder sql = new StringBuilder();
			List<Object> params = new ArrayList<>();
			
			List<DatabaseBackupset> backupsets = new LinkedList<>();
			
			stmt = conn.createStatement();
			
			// One timestamp serves as the upper bound of every query and as the next stored
			// cutoff. Because the upper bound is "<= ts" and the next lower bound is "> ts",
			// successive runs cover adjacent windows.
			long ts = System.currentTimeMillis();
			
			//清空手动添加的备份集路径
			try {
				// Failures are ignored, so the queries below still run when this procedure call
				// fails.
				executeUpdate(stmt, "SF_BAKSET_BACKUP_DIR_REMOVE_ALL();");
			} catch (Exception e) {
			}
			
			String defaultBakPath = null;
			// When BAK_PATH is absent, only the configured search paths are queried.
			rs = executeQuery(stmt, "select para_value from v$dm_ini where " + getMppSiteFilter() + " and para_name = 'BAK_PATH';");
			if(rs.next())
				defaultBakPath = rs.getString(1);
			rs.close();
			
			if(StringUtil.isNotEmpty(defaultBakPath)) {
				// A relative BAK_PATH such as "./bak" is trimmed and may then match anywhere in
				// backup_path (locate > 0). An absolute one must be a prefix (locate = 1). The
				// first selected column carries BAK_PATH as the row's directory.
				String trimDir = trimBakDir(defaultBakPath);
				
				sql.append("select ?, * from v$backupset where ");
				sql.append(getMppSiteFilter());
				sql.append(" and backup_time <= from_unixtime(?) and");
				sql.append(defaultBakPath.equals(trimDir) ? " locate(?,backup_path)=1" : " locate(?,backup_path)>0");
				params.add(defaultBakPath);
				params.add(ts / 1000);
				params.add(trimDir);
				
				// The default path's cutoff is looked up by the raw BAK_PATH string.
				if(latestTsMap != null && latestTsMap.containsKey(defaultBakPath) && latestTsMap.get(defaultBakPath) > 0) {
					sql.append(" and backup_time>from_unixtime(?)");
					params.add(latestTsMap.get(defaultBakPath) / 1000);
				} else if(latestTs > 0) {
					sql.append(" and backup_time>from_unixtime(?)");
					params.add(latestTs / 1000);
				}
				
				// Both halves select one extra leading column plus *, so the union lines up.
				if(searchDirList.size() > 0)
					sql.append(" union ");
			}
			
			//手动添加的备份集路径按路径的长度降序排序
			searchDirList.sort(new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					return o2.length() - o1.length();
				}
			});
			if(searchDirList.size() > 0) {
				// These rows select null as the directory, so each row later takes its directory
				// from the parent of its backup_path.
				sql.append("select null, * from v$backupset where ");
				sql.append(getMppSiteFilter());
				sql.append(" and backup_time <= from_unixtime(?)");
				params.add(ts / 1000);
				sql.append("and (");
				List<Object[]> paramRows = new ArrayList<>(searchDirList.size());
				for(int i=0;i<searchDirList.size();i++) {
					String dir = searchDirList.get(i);
					
					if(i != 0)
						sql.append(" or ");
					// AND binds tighter than OR, so each directory's cutoff applies only to its
					// own prefix term.
					sql.append(" locate(?,backup_path)=1");
					params.add(dir);
					
					// Cutoffs for search paths are keyed by the java.io.File form of the
					// directory.
					String key = new File(dir).getPath();
					if(latestTsMap != null && latestTsMap.containsKey(key) && latestTsMap.get(key) > 0) {
						sql.append(" and backup_time>from_unixtime(?)");
						params.add(latestTsMap.get(key) / 1000);
					} else if(latestTs > 0) {
						sql.append(" and backup_time>from_unixtime(?)");
						params.add(latestTs / 1000);
					}
					
					paramRows.add(new Object[] {dir});
				}
				sql.append(")");
				
				//添加待搜索的备份集路径，失败时忽略
				try {
					// Registering the directories with the DISK device has to happen before the
					// query at the end runs. Registration errors are ignored.
					executeBatch(conn, "SF_BAKSET_BACKUP_DIR_ADD('DISK', ?);", paramRows);
				} catch (Exception e) {
				}
			}
			
			if(sql.length() > 0) {
				// Joins the backup history on backup id and path to get start and end times. If
				// that query fails, the bare union runs instead and usedTime stays unset.
				String sqlString = new StringBuilder("SELECT b.*, h.end_time, h.start_time FROM (").append(sql.toString())
						.append(") b ").append(" left join v$backup_history h on b.backup_id = h.bakset_magic and b.backup_path=h.path ").toString();
				try {
					rs = executeQuery(conn, sqlString, params);
				} catch (Exception e) {
					rs = executeQuery(conn, sql.toString(), params);
				}
				while(rs.next()) {
					DatabaseBackupset b = new DatabaseBackupset();
					b.dbId = db.getId();
					b.ts = ts;
					b.setBackupDir(rs.getString(1));
					// Each column is read in its own try, so a column missing on a given server
					// leaves that field at its default instead of dropping the row.
					try {
						b.usedTime = rs.getTimestamp("END_TIME").getTime() - rs.getTimestamp("START_TIME").getTime();
					} catch (Exception e) {
					}
					try {
						b.setDeviceType(rs.getString("DEVICE_TYPE"));
					} catch (Exception e) {
					}
					try {
						b.setBackupId(rs.getInt("BACKUP_ID"));
					} catch (Exception e) {
					}
					try {
						b.setBackupName(rs.getString("BACKUP_NAME"));
					} catch (Exception e) {
					}
					try {
						b.setBackupPath(rs.getString("BACKUP_PATH"));
						if(StringUtil.isEmpty(b.getBackupDir()))
							b.setBackupDir(new File(b.getBackupPath()).getParent());
					} catch (Exception e) {
					}
					try {
						b.setType(rs.getInt("TYPE"));
					} catch (Exception e) {
					}
					try {
						b.baseName = rs.getString("BASE_NAME");
					} catch (Exception e) {
					}
					try {
						b.setRange(rs.getInt("RANGE#"));
					} catch (Exception e) {
					}
					try {
						b.setBackupTime(rs.getTimestamp("BACKUP_TIME").getTime());
					} catch (Exception e) {
					}
					try {
						b.setBeginLsn(rs.getLong("BEGIN_LSN"));
					} catch (Exception e) {
					}
					try {
						b.setEndLsn(rs.getLong("END_LSN"));
					} catch (Exception e) {
					}
					
					// The check also runs when there is no cutoff date or the backup time is 0; a
					// null result means the set was not checked.
					try {
						//判断备份集是否有效;只判断checkAfterThisDate之后的备份集
						if(checkAfterThisDate == null || b.getBackupTime() == 0)
							b.setValid(checkBackupset(conn, b.getDeviceType(), b.getBackupPath()));
						else if(new Date(b.getBackupTime()).after(checkAfterThisDate))
							b.setValid(checkBackupset(conn, b.getDeviceType(), b.getBackupPath()));
						else
							b.setValid(null);
					} catch (Exception e) {
					}
					
					backupsets.add(b);
					// This run's ts becomes the next cutoff for every directory that returned
					// rows; directories without new rows keep their old cutoff.
					if(latestTsMap != null)
						latestTsMap.put(b.getBackupDir(), ts);
				}
				rs.close();
			}
			
			if(backupsets.size() > 0) {
				sql.setLength(0);
				// Sizes are summed in MiB per backup set; pieces of 1048576 and 524288 bytes give
				// 1.5.
				sql.append("select file_name, bkp_len from v$backupset_bkp where ");
				sql.append(getMppSiteFilter());
				sql.append(" and backup_id=?");
				pstmt = prepareStatement(conn, sql.toString());
				for(DatabaseBackupset backupset : backupsets) {
					List<DatabaseBackupsetBkp> backupsetBkps = new LinkedList<>();
					pstmt.setInt(1, backupset.getBackupId());
					rs = pstmt.executeQuery();
					double totalSize = 0;
					while(rs.next()) {
						DatabaseBackupsetBkp backupsetBkp = new DatabaseBackupsetBkp();
						int i = 1;
						backupsetBkp.setFileName(rs.getString(i++));
						backupsetBkp.setBkpLen(rs.getLong(i++));
						totalSize += (backupsetBkp.getBkpLen() / 1024.0 / 1024.0);
						backupsetBkps.add(backupsetBkp);
					}
					backupset.setSize(totalSize);
					backupset.setDbBackupsetBkps(backupsetBkps);
					rs.close();
				}
				pstmt.close();
			}
			
			// Failure rows are appended after the size pass, so they never get pieces or a size.
			if(includeBackupFail) {
				//查询备份失败的记录
				sql.setLength(0);
				// Columns are aliased to the v$backupset names so the same readers apply. Failure
				// rows use end_time as backup_time and are bounded above by ts.
				sql.append("select end_time as backup_time, path as backup_path, backup_name, range, type, sql, status, error, end_time, start_time ");
				sql.append(new StringBuilder(" from v$backup_history where ").append(getMppSiteFilter()).toString());
				sql.append(" and status = ?");
				params = new ArrayList<>();
				params.add("FAIL");
				sql.append(" and end_time <= from_unixtime(?)");
				params.add(ts / 1000);
				
				// The failure cutoff comes from the sentinel key and falls back to latestTs, just
				// like the directory cutoffs.
				if(latestTsMap != null && latestTsMap.containsKey(KEY_BACKUP_FAIL) && latestTsMap.get(KEY_BACKUP_FAIL) > 0) {
					sql.append(" and end_time > from_unixtime(?)");
					params.add(latestTsMap.get(KEY_BACKUP_FAIL) / 1000);
				} else if(latestTs > 0) {
					sql.append(" and end_time > from_unixtime(?)");
					params.add(latestTs / 1000);
				}
				
				// Any error here drops the rest of the failure rows and leaves the failure cutoff
				// unchanged. SQL, STATUS, ERROR and the time columns are read without a per-field
				// guard, so a null start or end time ends the loop.
				try {
					rs = executeQuery(conn, sql.toString(), params);
					while(rs.next()) {
						DatabaseBackupset b = new DatabaseBackupset();
						b.dbId = db.getId();
						b.ts = ts;
						try {
							b.setBackupTime(rs.getTimestamp("BACKUP_TIME").getTime());
						} catch (Exception e) {
						}
						try {
							b.setBackupName(rs.getString("BACKUP_NAME"));
						} catch (Exception e) {
						}
						try {
							b.setBackupPath(rs.getString("BACKUP_PATH"));
							if(StringUtil.isEmpty(b.getBackupDir()))
								b.setBackupDir(new File(b.getBackupPath()).getParent());
						} catch (Exception e) {
						}
						try {
							b.setType(rs.getInt("TYPE"));
						} catch (Exception e) {
						}
						try {
							b.setRange(rs.getInt("RANGE"));
						} catch (Exception e) {
						}
						
						//备份失败的信息
						b.info.errSql = rs.getString("SQL");
						b.status = rs.getString("STATUS");
						b.info.err = rs.getString("ERROR");
						b.usedTime = rs.getTimestamp("END_TIME").getTime() - rs.getTimestamp("START_TIME").getTime();
						
						backupsets.add(b);
					}
					
					MiscUtil.close(rs);
					
					if(latestTsMap != null)
						latestTsMap.put(KEY_BACKUP_FAIL, ts);
				} catch (Throwable e) {
					//ignore
				}
			}
			
			return backupsets;
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(stmt);
			MiscUtil.close(pstmt);
			MiscUtil.close(conn);
		}
	}
	
	/**
	 * Has three outcomes: the function's result, false when it returns no row, and null on any
	 * error, which is the same null that marks a backup set as unchecked.
	 */
	private Boolean checkBackupset(Connection conn, String deviceType, String backupsetPath) {
		String sql = "select SF_BAKSET_CHECK(?, ?)";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = prepareStatement(conn, sql);
			pstmt.setString(1, deviceType);
			pstmt.setString(2, backupsetPath);
			rs = pstmt.executeQuery();
			if(rs.next())
				return rs.getBoolean(1);
		} catch (Throwable e) {
			return null;
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(pstmt);
		}
		
		return false;
	}
	
	//去掉备份目录开头的相对路径前缀
	private String trimBakDir(String dir) {
		while(true) {
			int i = 0;
			if(dir.startsWith("..\\\\"))
				i = 4;
			else if(dir.startsWith("../")
					|| dir.startsWith("..\\")
					|| dir.startsWith(".\\\\"))
				i = 3;
			else if(dir.startsWith("./")
					|| dir.startsWith(".\\"))
				i = 2;
			
			if(i == 0)
				return dir;
			dir = dir.substring(i);
		}
	}

	//发送前，先对备份集信息进行统计、压缩
	public void statistic(List<DatabaseBackupsetStatistic> statList, List<DatabaseBackupset> bakList) {
		if(bakList == null || bakList.size() == 0)
			return;
		
		//按dbId、backupDir、range、backupTime排序
		bakList.sort(new Comparator<DatabaseBackupset>() {
			@Override
			public int compare(DatabaseBackupset o1, DatabaseBackupset o2) {
				if(o1.dbId == o2.dbId) {
					if(CStringUtil.equals(o1.getBackupDir(), o2.getBackupDir())) {
						if(o1.getRange() == o2.getRange()) {
							if(o1.getBackupTime() == o2.getBackupTime())
								return 0;
							return o1.getBackupTime() > o2.getBackupTime() ? 1 : -1;
						}
						else
							return o1.getRange() > o2.getRange() ? 1 : -1;
					}
					else {
						// A null directory sorts before a non-null one.
						if(o1.getBackupDir() == null)
							return -1;
						if(o2.getBackupDir() == null)
							return 1;
						return o1.getBackupDir().compareTo(o2.getBackupDir());
					}
				} else {
					return o1.dbId > o2.dbId ? 1 : -1;
				}
			}
		});
		
		//按dbId、backupDir、range和备份时间（秒）分组合并
		long backupTime = 0;
		DatabaseBackupsetStatistic stat = null;
		for(DatabaseBackupset bak : bakList) {
			backupTime = bak.getBackupTime();
			if(stat == null) {
				stat = new DatabaseBackupsetStatistic();
				statList.add(stat);
			} else if(stat.resId != bak.dbId || !CStringUtil.equals(stat.backupDir, bak.getBackupDir())
					|| stat.range != bak.getRange() || CDateUtil.timeRoundUp(backupTime, 1000) != CDateUtil.timeRoundUp(stat.ts, 1000)) {//归于不同的统计组
				stat = new DatabaseBackupsetStatistic();
				statList.add(stat);
			}
			
			// A resId of 0 marks a group that was just created; its first member sets the counts,
			// sizes and a one-second compress window starting at the rounded time.
			if(stat.resId == 0) {//新建的统计组
				stat.ts = CDateUtil.timeRoundUp(backupTime, 1000);
				stat.resId = bak.dbId;
				stat.backupDir = bak.getBackupDir();
				stat.range = bak.getRange();
				stat.type = bak.getType();
				
				stat.executeCount++;
				if(!bak.isSuccess())
					stat.errorCount++;
				stat.maxUsedTime = bak.usedTime;
				stat.size = bak.getSize();
				
				stat.backupsetList = new ArrayList<>();
				stat.backupsetList.add(bak);
				
				stat.setCompressBeginTime(stat.ts);
				stat.setCompressEndTime(stat.getCompressBeginTime() + 1000);
				
				continue;
			}
			
			// Once a group's type is 0 it stays 0; otherwise it follows the latest member. Types
			// 1, 0 and 2 therefore end as 0.
			if(stat.type != 0)
				stat.type = bak.getType();
			stat.executeCount++;
			if(!bak.isSuccess())
				stat.errorCount++;
			stat.maxUsedTime = stat.maxUsedTime > bak.usedTime ? stat.maxUsedTime : bak.usedTime;
			stat.size += bak.getSize();
			stat.backupsetList.add(bak);
			
		}
	}
	
}
