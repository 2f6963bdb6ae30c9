/*
 * Collects per-instance status for each configured database resource and turns it into one
 * DatabaseInfo record per resource that is due this cycle; beforeSendData then wraps the list in a
 * gather-info request message. For resources queried over SQL, it opens a connection and runs a
 * fixed sequence of system-view queries. Most of those queries catch their own failures, so a
 * missing view leaves only its fields unset. It then reads cluster group details and the paths
 * found on the process command line. Watcher, monitor, ASM and CSS types skip SQL and are judged
 * from their OS process and the ini files named on its command line. A resource found down can
 * trigger auto-restart, which first asks the server for permission and then queues a task on the
 * shared restart processor.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseArch;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfo;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseLicense;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseMal;
import com.norrolix.agent.plugin.service.impl.ServiceAndProcessService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.osservice.os.model.ProcessCmdLine;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.ProcessData;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库相关信息采集类.
 */
public class DatabaseInfoGather extends BaseDatabaseGather<List<DatabaseInfo>> {

	/**
	 * 系统服务和进程服务
	 */
	private ServiceAndProcessService serviceAndProcessService = new ServiceAndProcessService(); 

	/**
	 * Returns null both when no databases are configured and when none passed the frequency check,
	 * so callers never receive an empty list. Types listed in the switch are resolved from the OS
	 * process alone. Every other type goes through getDatabaseInfo with eliminateException true,
	 * which returns a not-alive record instead of throwing when the connection or query path
	 * fails.
	 */
	@Override
	protected List<DatabaseInfo> doGatherData() {
		if (MiscUtil.isEmpty(dbList)) {
			return null;
		}
		List<DatabaseInfo> dbInfoList = new ArrayList<>(dbList.size());
		// 遍历所有数据库
		for (GatherDatabase db : dbList) {
			// The per-resource check uses the agent's configured db-info frequency; a skipped
			// resource gets no entry at all this cycle, not a stale one.
			if (!shouldRun(db, Agent.config.gather_db_info_freq))
				continue;
			DatabaseInfo dbInfo = null;
			switch (db.getType()) {
			case "WATCHER":
			case "MONITOR":
			case "ASM":
			case "ASMM":
			case "CSS":
			case "CSSM":
				dbInfo = getProcInfo(db);
				break;
			default:
				try {
					dbInfo = getDatabaseInfo(db, true);
				} catch (Exception e) {
				}
			}
			// Each record is stamped with the agent's wall-clock time at the moment it is added,
			// after all queries for that resource have finished.
			dbInfo.setTs(System.currentTimeMillis());
			dbInfoList.add(dbInfo);
		}
		return dbInfoList.isEmpty() ? null : dbInfoList;
	}

	/**
	 * The superclass step runs first, then the request is built from the inherited data field,
	 * which holds what doGatherData returned for this cycle.
	 */
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		// 初始化请求消息
		reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_INFO, data);
	}
	public boolean offlineSaveLocal() {
		//数据库信息日志不需要离线存储本地
		return false;
	}

	/**
	 * 
	 * @param db
	 *            数据库
	 * @param eliminateException
	 *            出错时是否不抛出异常而返回未存活的数据库信息
	 * @return
	 * @throws Exception 
	 */
	public DatabaseInfo getDatabaseInfo(GatherDatabase db, boolean eliminateException) throws Exception {
		// Connecting and querying both happen inside the try. On any exception, the error is
		// logged first. With eliminateException true, the three-argument overload is then called
		// with isDbAlive false; that builds a not-alive record and may auto-restart, without using
		// the connection. With false, the original exception is rethrown, as main relies on. The
		// connection is closed in finally on every path.
		Connection conn = null;
		DatabaseInfo dbInfo = null;
		try {
			conn = getConnection(db);
			dbInfo = getDatabaseInfo(db, conn, true);
			return dbInfo;
		} catch (Exception e) {
			printGatherDataException(e, db);
			if(eliminateException) {
				// conn can still be null here if getConnection itself failed; the not-alive branch
				// returns before it would touch the connection.
				dbInfo = getDatabaseInfo(db, conn, false);
				return dbInfo;
			}
			throw e;
		} finally {
			MiscUtil.close(conn);
		}
	}

	/**
	 * The record starts alive, with the configured id and instance name. Each query block below
	 * closes its ResultSet in its own finally, and most catch their own errors, so one unavailable
	 * view only leaves its fields unset. Exceptions that escape a block land in the outer catch
	 * Throwable. That abandons all remaining queries, and for connection-loss errors it re-decides
	 * liveness from the OS process. The shared Statement is closed in the outer finally.
	 */
	private DatabaseInfo getDatabaseInfo(GatherDatabase db, Connection conn, boolean isDbAlive) {
		DatabaseInfo dbInfo = new DatabaseInfo();
		dbInfo.setResID(db.getId());
		dbInfo.setInstanceName(db.getInstName());
		dbInfo.setAlive(true);
		// The not-alive path returns before conn is used, so it works even when no connection
		// could be opened.
		if (!isDbAlive) {
			if(db.isAutoRestart()){
				autoRestart(db);
			}
			dbInfo.setAlive(false);
			return dbInfo;
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			String sql = null;
			// 初始化参数信息
			{
				// Insertion order follows the rows returned. Each value list holds the current
				// value at index 0 and, only when the three-column query succeeds, the default
				// value at index 1.
				Map<String, List<String>> iniMap = new LinkedHashMap<>();
				// 优先采集有默认值的初始化参数信息
				try {
					// If this three-column query fails, the catch retries with only name and value
					// under the same site filter; if that also fails, the map stays empty and
					// setDmIniMap is never called.
					sql = new StringBuilder("SELECT PARA_NAME, PARA_VALUE, DEFAULT_VALUE FROM V$DM_INI WHERE ") //
							.append(getMppSiteFilter())//
							.toString();
					rs = executeQuery(stmt, sql);
					while (rs.next()) {
						iniMap.put(rs.getString(1), Arrays.asList(rs.getString(2), rs.getString(3)));
					}
					dbInfo.setDmIniMap(iniMap);
				} catch (Exception e1) {
					// 降级采集无默认值的初始化参数信息
					try {
						sql = new StringBuilder("SELECT PARA_NAME, PARA_VALUE FROM V$DM_INI WHERE ") //
								.append(getMppSiteFilter())//
								.toString();
						rs = executeQuery(stmt, sql);
						while (rs.next()) {
							iniMap.put(rs.getString(1), Arrays.asList(rs.getString(2)));
						}
						dbInfo.setDmIniMap(iniMap);
					} catch (Exception e2) {
					}
				} finally {
					MiscUtil.close(rs);
				}
				// MPP is on only when the first value parses to exactly 1, and a null value counts
				// as "0": "1" gives true, "2" gives false. DPC is on for any nonzero value, so "2"
				// gives true. A non-numeric value throws NumberFormatException, which reaches the
				// outer catch and skips every later query.
				List<String> values = iniMap.get("MPP_INI");
				if (MiscUtil.isNotEmpty(values)) {
					String value = values.get(0);
					dbInfo.setMpp(Integer.valueOf(value != null ? value : "0") == 1);
				}
				values = iniMap.get("DPC_MODE");
				if (MiscUtil.isNotEmpty(values)) {
					String value = values.get(0);
					dbInfo.setDpc(Integer.valueOf(value != null ? value : "0") != 0);
				}
			}
			// DSC节点数
			try {
				// DSC is flagged when the node count is at least 2, so 1 gives false and 3 gives
				// true. If DSC_NODE cannot be read, the RAC_NODE parameter is tried instead, and a
				// second failure leaves the flag unset.
				sql = "SELECT SF_GET_PARA_VALUE(2,'DSC_NODE')";
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					dbInfo.setDsc(rs.getInt(1) >= 2);
				}
			} catch (Exception e1) {
				try {
					sql = "SELECT SF_GET_PARA_VALUE(2,'RAC_NODE')";
					rs = executeQuery(stmt, sql);
					if (rs.next()) {
						dbInfo.setDsc(rs.getInt(1) >= 2);
					}
				} catch (Exception e2) {
				}
			} finally {
				MiscUtil.close(rs);
			}
			// 是否多集群搭建模式
			try {
				// The flag is true whenever the view returns at least one row, whatever the state
				// value is; if the query fails, the flag is left unset.
				sql = "select state from SYS.v$rlog_raft_info";
				rs = executeQuery(stmt, sql);
				dbInfo.setMcopy(rs.next());
			} catch (Exception e) {
			} finally {
				MiscUtil.close(rs);
			}

			// Only SQLException is caught here. Error -510 records status MOUNT and -710 records
			// mode STANDBY, and both continue with later queries. Error -719 marks the record
			// noupdate and returns at once, skipping every later query, although the outer finally
			// still closes the statement. Other codes leave these fields unset.
			try {
				// 实例名、版本、状态、模式及页/簇大小等
				sql = "select top 1 " //
						+ "inst.name, inst.svr_version, inst.db_version, inst.start_time, inst.status$, inst.mode$, " //
						+ " inst.oguid, PAGE(), SF_GET_EXTENT_SIZE(), CASE_SENSITIVE(), UNICODE()";
				sql += " from sys.v$instance inst where " + getMppSiteFilter();
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					// This overwrites the configured instance name; the MAL and DPC queries later
					// embed whichever name is current.
					dbInfo.setInstanceName(rs.getString(1));
					dbInfo.setSvrVersion(rs.getString(2));
					dbInfo.setDbVersion(rs.getString(3));
					dbInfo.setStartTime(DateUtil.getDateTime(rs.getTimestamp(4)));
					dbInfo.setStatus(rs.getString(5));
					dbInfo.setMode(rs.getString(6));
					dbInfo.setOguid(rs.getInt(7));
					dbInfo.setPageSize(rs.getInt(8));
					dbInfo.setExtentSize(rs.getInt(9));
					dbInfo.setCaseSensitive(rs.getInt(10));
					dbInfo.setCharCode(rs.getInt(11));
				}
			} catch (SQLException e) {
				if (e.getErrorCode() == -510) {
					dbInfo.setStatus("MOUNT");
				} else if(e.getErrorCode() == -710) {
					dbInfo.setMode("STANDBY");	
				} else if(e.getErrorCode() == -719) {
					dbInfo.setNoupdate(true);	
					return dbInfo;
				}
			} finally {
				MiscUtil.close(rs);
			}
			// 数据库版本
			try {
				// The identification code is appended in parentheses after the server version. A
				// null version is first replaced by "" so the result never starts with "null":
				// version "V1" plus code " abc " becomes "V1(abc)". If this query fails, the
				// banner row with at least three hyphens is used instead, and only if both fail is
				// the first error logged.
				sql = "select id_code()";
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					if (dbInfo.getSvrVersion() == null) {
						dbInfo.setSvrVersion("");
					}
					dbInfo.setSvrVersion(dbInfo.getSvrVersion() + "(" + StringUtil.trimToEmpty(rs.getString(1)) + ")");
				}
			} catch (Exception e1) {
				try {
					sql = "select BANNER from V$VERSION where len(BANNER)-len(replace(BANNER,'-','')) >=3;";
					rs = executeQuery(stmt, sql);
					if (rs.next()) {
						if (dbInfo.getSvrVersion() == null) {
							dbInfo.setSvrVersion("");
						}
						dbInfo.setSvrVersion(dbInfo.getSvrVersion() + "(" + StringUtil.trimToEmpty(rs.getString(1)) + ")");
					}
				} catch (Exception e2) {
					printGatherDataException(e1, db);
				}
			} finally {
				MiscUtil.close(rs);
			}

			// 采集 LSN信息
			try {
				// The four LSN columns are joined into one display string; values 100, 101, 102
				// and 103 give "CKPT(100), FILE(101), FLUSH(102), CUR(103)".
				sql = new StringBuilder("select top 1 ") //
						.append(" rlog.ckpt_lsn, rlog.file_lsn, rlog.flush_lsn, rlog.cur_lsn") //
						.append(" from sys.v$rlog rlog where ") //
						.append(getMppSiteFilter())//
						.toString();
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					dbInfo.setLsnInfo(new StringBuilder("CKPT(").append(rs.getLong(1)) //
							.append("), FILE(").append(rs.getLong(2)) //
							.append("), FLUSH(").append(rs.getLong(3)) //
							.append("), CUR(").append(rs.getLong(4)).append(")") //
							.toString());
				}
			} catch (SQLException e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(rs);
			}

			// 采集 归档信息
			try {
				// Every archive row becomes a DatabaseArch. Only the exact value "Y" counts as
				// VALID, and anything else, including null, gives INVALID. The list is stored even
				// when empty, but not when the query throws.
				sql = new StringBuilder("SELECT ARCH_NAME, ARCH_TYPE, ARCH_IS_VALID, ARCH_DEST, ARCH_FILE_SIZE, ARCH_SPACE_LIMIT, ARCH_TIMER_NAME FROM V$DM_ARCH_INI WHERE ") //
						.append(getMppSiteFilter()) //
						.append(";").toString();
				rs = executeQuery(stmt, sql);
				List<DatabaseArch> archList = new ArrayList<>();
				while (rs.next()) {
					DatabaseArch arch = new DatabaseArch();
					arch.setName(rs.getString(1));
					arch.setType(rs.getString(2));
					arch.setStatus("Y".equals(rs.getString(3)) ? "VALID" : "INVALID");
					arch.setDest(rs.getString(4));
					arch.setFileSize(rs.getInt(5));
					arch.setSpaceLimit(rs.getInt(6));
					arch.setTimerName(rs.getString(7));
					archList.add(arch);
				}
				dbInfo.setArchList(archList);
			} catch (SQLException e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(rs);
			}

			// 采集 MAL信息
			try {
				// Only the first row for the current instance name is used, and the name is
				// embedded as a quoted literal in the SQL text.
				sql = new StringBuilder("SELECT MAL_HOST, MAL_PORT, MAL_INST_HOST, MAL_INST_PORT, MAL_DW_PORT, MAL_INST_DW_PORT, MAL_LINK_MAGIC FROM V$DM_MAL_INI WHERE MAL_INST_NAME='") //
						.append(dbInfo.getInstanceName()).append("' AND") //
						.append(getMppSiteFilter())//
						.toString();
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					DatabaseMal mal = new DatabaseMal();
					mal.setMalHost(rs.getString(1));
					mal.setMalPort(rs.getInt(2));
					mal.setMalInstHost(rs.getString(3));
					mal.setMalInstPort(rs.getInt(4));
					mal.setMalDwPort(rs.getInt(5));
					mal.setMalInstDwPort(rs.getInt(6));
					mal.setMalLinkMagic(rs.getInt(7));
					dbInfo.setMal(mal);
				}
			} catch (SQLException e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(rs);
			}

			// MAL连接状态
			try {
				// The system status attaches to the MAL object from the previous block when one
				// exists; otherwise a new one is created, so the status is kept even when no MAL
				// ini row matched.
				sql = new StringBuilder("SELECT SYS_STATUS FROM V$MAL_SYS WHERE ") //
						.append(getMppSiteFilter())//
						.toString();
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					DatabaseMal mal = null;
					if (dbInfo.getMal() != null) {
						mal = dbInfo.getMal();
					} else {
						mal = new DatabaseMal();
						dbInfo.setMal(mal);
					}
					mal.setSysStatus(rs.getInt(1));
				}
			} catch (SQLException e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(rs);
			}

			// 获取启动次数、切换次数、创建数据库时间
			try {
				// rs is reset first so that, if both queries fail, the finally sees null and does
				// not read the result set closed by an earlier block. Rows are read in the finally
				// for whichever query succeeded. Any error while reading escapes to the outer
				// catch.
				rs = null;
				sql = new StringBuilder("(select 'gather_open_counts', startup_count, create_time from v$database where ") //
						.append(getMppSiteFilter()).append(")") //
						.append(" union (select 'gather_switch_counts', switch_count, null from v$dmwatcher where ") //
						.append(getMppSiteFilter()).append(")").toString();
				rs = executeQuery(stmt, sql);
			} catch (SQLException e) {
				// 兼容之前版本
				try {
					// This fallback differs only in reading the open_count column instead of
					// startup_count.
					sql = new StringBuilder("(select 'gather_open_counts', open_count, create_time from v$database where ") //
							.append(getMppSiteFilter()).append(")") //
							.append(" union (select 'gather_switch_counts', switch_count, null from v$dmwatcher where ") //
							.append(getMppSiteFilter()).append(")").toString();
					rs = executeQuery(stmt, sql);
				} catch (SQLException e1) {
				}
			} finally {
				if (rs != null) {
					while (rs.next()) {
						String name = rs.getString(1);
						long value = rs.getLong(2);
						// The first column's literal label decides which counter the second column
						// fills. The creation time comes from any row whose third column is
						// non-null, and the watcher row always supplies null there.
						if (StringUtil.equals(name, "gather_open_counts")) {
							dbInfo.setOpenCount(value);
						} else if (StringUtil.equals(name, "gather_switch_counts")) {
							dbInfo.setSwitchCount(value);
						}
						Timestamp createTime = rs.getTimestamp(3);
						if(createTime != null){
							dbInfo.setCreateTime(DateUtil.getDate(createTime, "yyyy-MM-dd HH:mm:ss"));
						}
					}
					MiscUtil.close(rs);
				}
			}
			// 采集授权信息
			try {
				// DECODE turns known series letters into display names and passes unknown codes
				// through unchanged. The last column is the number of days left, truncated to int,
				// so 12.7 becomes 12; when that column is null, wasNull reports it and liveDays
				// becomes Integer.MAX_VALUE. An empty license object is still set when no row is
				// returned.
				sql = "select SERIES_NO, "//
						+ "DECODE(SERVER_SERIES, 'D', '开发版', 'P', '个人版', 'S', '标准版', 'E', '企业版', 'A', '安全版', 'T', '可信版', 'X', '定制版', SERVER_SERIES), "//
						+ "EXPIRED_DATE, AUTHORIZED_CUSTOMER, AUTHORIZED_USER_NUMBER, CONCURRENCY_USER_NUMBER, EXPIRED_DATE - SYSDATE from V$LICENSE";
				rs = executeQuery(stmt, sql);
				DatabaseLicense license = new DatabaseLicense();
				if (rs.next()) {
					int i = 1;
					license.seriesNo = rs.getString(i++);
					license.serverSeries = rs.getString(i++);
					license.expiredDate = DateUtil.getDate(rs.getDate(i++));
					license.authorizedCustomer = rs.getString(i++);
					license.authorizedUserNumber = rs.getLong(i++);
					license.concurrencyUserNumber = rs.getLong(i++);
					license.liveDays = (int) rs.getDouble(i++);
					if (rs.wasNull()) {
						license.liveDays = Integer.MAX_VALUE;
					}
				}
				dbInfo.setLicense(license);
			} catch (Exception e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(rs);
			}

			// 采集进程信息
			try {
				// Only the first process row is kept; a positive pid from it later drives the
				// lookup of bin and ini paths.
				sql = new StringBuilder("SELECT PNAME, PID FROM V$PROCESS WHERE ") //
						.append(getMppSiteFilter())//
						.toString();
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					dbInfo.setProcName(rs.getString(1));
					dbInfo.setProcId(rs.getInt(2));
				}
			} catch (Exception e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(rs);
			}

			// 采集IO信息
			try {
				// Transaction count is stored as is, while read and write totals multiply the
				// statistic by its page column: 10 reads with a page value of 8192 give 81920.
				sql = new StringBuilder("select name, stat_val, page from v$sysstat where ") //
						.append(getMppSiteFilter()) //
						.append(" and name in ('transaction total count', 'physical read count', 'physical write count');").toString();
				rs = executeQuery(stmt, sql);
				while (rs.next()) {
					String name = rs.getString(1);
					if (StringUtil.equalsIgnoreCase(name, "transaction total count")) {
						dbInfo.setTrxTotalCount(rs.getLong(2));
					} else if (StringUtil.equalsIgnoreCase(name, "physical read count")) {
						dbInfo.setReadTotalCount(rs.getLong(2) * rs.getLong(3));
					} else if (StringUtil.equalsIgnoreCase(name, "physical write count")) {
						dbInfo.setWriteTotalCount(rs.getLong(2) * rs.getLong(3));
					}
				}
			} catch (Exception e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(rs);
			}
			// 锁个数
			try {
				// The count is taken over v$lock rows that match the same site filter used by the
				// other queries.
				sql = new StringBuilder("select count(*) from v$lock WHERE ") //
						.append(getMppSiteFilter())//
						.toString();
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					dbInfo.setLockCount(rs.getLong(1));
				}
			} catch (Exception e) {
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(rs);
			}
			
			// 密码过期时间
			if(!db.isDpc()) {
				try {
					sql = "select expiry_date from sys.user_users;";
					rs = executeQuery(stmt, sql);
					if (rs.next()) {
						dbInfo.setExpiryDate(DateUtil.getDateTime(rs.getTimestamp(1)));
					}
				} catch (Exception e) {
					printGatherDataException(e, db);
				} finally {
					MiscUtil.close(rs);
				}
			}
			// This call has no try of its own. Any SQLException it throws, such as from the
			// unguarded DPC-mode or archive-type query, reaches the outer catch, which also skips
			// the path fill below.
			fillGroupInfo(db, conn, stmt, dbInfo);
			// 填充BIN和INI路径
			if (dbInfo.getProcId() > 0) {
				// Paths are filled only when the process view produced a positive pid; otherwise
				// the bin and ini fields stay unset.
				fillBinAndIniPathByPid(db, dbInfo.getProcId(), dbInfo);
			}
		} catch (Throwable e) {
			printGatherDataException(e, db);
			/**
			 * 连接已断开时,通过进程判断数据库服务是否仍在运行
			 */
			if (e instanceof SQLException) {
				SQLException sqlException = (SQLException) e;
				// For the two connection-loss codes, liveness is re-derived from the OS process: a
				// nonzero pid keeps the instance alive, while a failed lookup leaves pid 0 and so
				// not alive. Any other error keeps alive true.
				if (sqlException.getErrorCode() == Agent.ERROR_CODE_LOSE_CONNECTION || sqlException.getErrorCode() == Agent.ERROR_CODE_COMMUNICATION_ERROR) {
					dbInfo.setAlive(false);
					int pid = 0;
					try {
						pid = serviceAndProcessService.getProcessId(db.getPort(), db.getServiceName(), db.getStartParam(), db.getType());
					} catch (Exception ex1) {
					}
					if (pid != 0) {
						dbInfo.setAlive(true);
					}
				}
			}
			
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(stmt);
		}
		return dbInfo;
	}

	/**
	 * 填充DPC、DSC及守护组等集群信息
	 * 
	 * @param db
	 * @param conn
	 * @param stmt
	 * @param dbInfo
	 * @throws SQLException
	 */
	private void fillGroupInfo(GatherDatabase db, Connection conn, Statement stmt, DatabaseInfo dbInfo) throws SQLException {
		// For DPC instances, the reported mode rewrites the type on the passed-in GatherDatabase,
		// so it persists on that object beyond this call; modes other than SP, BP and MP leave the
		// type unchanged. For DSC, any archive whose type is neither LOCAL nor REMOTE sets
		// isRacPs. Those two queries are unguarded. The resulting branch decides whether monDwIps
		// holds CSS endpoints or MAL entries.
		ResultSet rs = null;
		String sql = null;
		if (dbInfo.isDpc()) {// SP, BP, MP
			sql = new StringBuilder("select mode from v$dpc_edct_instance where name='").append(dbInfo.getInstanceName()).append("' and ").append(getMppSiteFilter()).toString();
			rs = executeQuery(stmt, sql);
			if (rs.next()) {
				String mode = rs.getString(1);
				if ("SP".equals(mode)) {
					db.setType("SP");
				} else if ("BP".equals(mode)) {
					db.setType("BP");
				} else if ("MP".equals(mode)) {
					db.setType("MP");
				}
			}
			MiscUtil.close(rs);
		}
		boolean isRacPs = false;
		// DSC主备(RAC主备): PRIMARY, STANBY
		if (dbInfo.isDsc()) {
			sql = "select top 1 1 from SYS.V$DM_ARCH_INI where arch_type!='LOCAL' AND arch_type!='REMOTE';";
			rs = executeQuery(stmt, sql);
			isRacPs = rs.next();
			MiscUtil.close(rs);
			PreparedStatement ps = null;
			try {
				// The instance name is bound as a parameter. When several rows share a group type,
				// the last one wins for that group's name and port, and errors here are ignored.
				sql = "SELECT  grp.group_type,ep.EP_NAME,ep.EP_PORT FROM sys.v$dcr_ep  ep, sys.v$dcr_group grp where ep.group_name =grp.group_name and (grp.group_type='CSS' or grp.group_type='ASM') and ep.ep_seqno=(select ep_seqno from sys.V$dsc_ep_info where ep_name=?)";
				ps = prepareStatement(conn, sql.toString());
				ps.setString(1, dbInfo.getInstanceName());
				rs = ps.executeQuery();
				while (rs.next()) {
					String gtype = rs.getString(1);
					if ("CSS".equals(gtype)) {
						String cssName = rs.getString(2);
						String cssPort = rs.getString(3);
						dbInfo.setCssName(cssName);
						dbInfo.setCssPort(cssPort);
					} else if ("ASM".equals(gtype)) {
						String asmName = rs.getString(2);
						String asmPort = rs.getString(3);
						dbInfo.setAsmName(asmName);
						dbInfo.setAsmPort(asmPort);
					}
				}
			} catch (Exception e) {
			} finally {
				MiscUtil.close(rs);
				MiscUtil.close(ps);
			}
			try {
				// DSC集群 udp_oguid
				sql = "select UDP_OGUID from \"SYS\".\"V$DCR_INFO\";";
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					dbInfo.setDcrOguid(rs.getInt(1));
				}
			} catch (Exception e) {
			} finally {
				MiscUtil.close(rs);
			}
		}
		if (dbInfo.isDsc() && !isRacPs) {
			try {
				// Each CSS endpoint becomes "name:port" in monDwIps, and ASM ports are joined with
				// ";". For example, ports 5236 and 5237 build "5236;5237;", and the trailing
				// separator is trimmed below to give "5236;5237".
				sql = "select db.EP_NAME,EP.EP_PORT,G.group_type from  \"SYS\".\"V$DCR_GROUP\" G,\"SYS\".\"V$DCR_EP\" EP, " //
						+ "(select EP.EP_NAME,EP.EP_seqno from  SYS.V$DCR_GROUP G,SYS.V$DCR_EP EP where G.GROUP_NAME =EP.GROUP_NAME AND G.group_type='DB') DB" //
						+ " where G.GROUP_NAME =EP.GROUP_NAME AND G.group_type!='DB' and ep.ep_seqno=db.ep_seqno;";
				rs = executeQuery(stmt, sql);
				List<String> monDwIpList = new ArrayList<>();
				String groupType = "";
				StringBuffer portStrs = new StringBuffer();
				while (rs.next()) {
					groupType = rs.getString(3);
					if (StringUtil.equalsIgnoreCase(groupType, "CSS")) {
						monDwIpList.add(new StringBuilder(String.valueOf(rs.getString(1))).append(":").append(rs.getInt(2)).toString());
					} else if (StringUtil.equalsIgnoreCase(groupType, "ASM")) {
						portStrs.append(rs.getInt(2));
						portStrs.append(";");
					}
				}
				if (portStrs.length() > 0) {
					portStrs.delete(portStrs.length() - 1, portStrs.length());
				}
				dbInfo.setMonDwIps(monDwIpList.toArray(new String[monDwIpList.size()]));
				dbInfo.setAsmPorts(portStrs.toString());
				return;
			} catch (Exception e) {
				// On failure this is logged and the method ends, because the non-DSC branch below
				// is not entered.
				printGatherDataException(e, db);
			} finally {
				MiscUtil.close(rs);
			}
		} else {
			try {
				// 守护组名
				sql = new StringBuilder("SELECT GROUP_NAME from SYS.V$DMWATCHER where ") //
						.append(getMppSiteFilter())//
						.toString();
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					dbInfo.setGroupName(rs.getString(1));
				}
			} catch (Exception e2) {
			} finally {
				MiscUtil.close(rs);
			}
			try {
				// 优先使用MAL_INST_NAME、MAL_HOST列
				sql = new StringBuilder("SELECT MAL_INST_NAME, MAL_HOST, MAL_DW_PORT FROM SYS.v$dm_mal_ini where ") //
						.append(getMppSiteFilter())//
						.toString();
				rs = executeQuery(stmt, sql);
				List<String> monDwIpList = new ArrayList<>();
				while (rs.next()) {
					monDwIpList.add(new StringBuilder(String.valueOf(rs.getString(1))).append(":").append(rs.getString(2)).append(":").append(rs.getInt(3)).toString());
				}
				dbInfo.setMonDwIps(monDwIpList.toArray(new String[monDwIpList.size()]));
				return;
			} catch (Exception e) {
				// 兼容语法
				sql = new StringBuilder("SELECT INST_NAME, IP, MAL_DW_PORT FROM SYS.v$dm_mal_ini where ") //
						.append(getMppSiteFilter())//
						.toString();
				rs = executeQuery(stmt, sql);
				List<String> monDwIpList = new ArrayList<>();
				while (rs.next()) {
					monDwIpList.add(new StringBuilder(String.valueOf(rs.getString(1))).append(":").append(rs.getString(2)).append(":").append(rs.getInt(3)).toString());
				}
				dbInfo.setMonDwIps(monDwIpList.toArray(new String[monDwIpList.size()]));
			} finally {
				MiscUtil.close(rs);
			}
		}
	}

	/**
	 * 获取进程及一些配置文件中的信息
	 * 
	 * @param db
	 * @return
	 */
	private DatabaseInfo getProcInfo(GatherDatabase db) {
		// The record is built without SQL. fillInfoByPid resolves the pid, sets liveness, may
		// auto-restart, and fills ini paths from the command line; the type-specific steps below
		// then read from those paths. For ASM types, the dcr ini leads to the asvrmal ini, which
		// supplies the MAL host and port.
		DatabaseInfo dbInfo = new DatabaseInfo();
		dbInfo.setAlive(true);
		dbInfo.setResID(db.getId());
		dbInfo.setInstanceName(db.getInstName());
		String pid = fillInfoByPid(db, null, dbInfo);
		if (StringUtil.isNotEmpty(pid)) {
			// The pid string may be "0" when the lookup found nothing, which stores procId 0.
			dbInfo.setProcId(Integer.parseInt(pid));
		}
		if (db.isType("ASM") || db.isType("ASMM")) {// ASM、ASMM
			if (StringUtil.isNotEmpty(dbInfo.getDmdcrIniPath())) {
				MiscUtil.execute(() -> {
					dbInfo.setIniPath(readAsvrmalIniPathFromDcrIni(dbInfo.getDmdcrIniPath()));
					dbInfo.setMal(readMalInfoFromAsvrmalIni(dbInfo.getInstanceName(), dbInfo.getIniPath()));
				});
			}
		} else if (db.isType("CSSM")) {
			if (StringUtil.isNotEmpty(dbInfo.getIniPath())) {
				String iniPath = dbInfo.getIniPath();
				MiscUtil.execute(() -> {
					// 取dmcssm.ini所在目录名作为实例名
					int i1 = iniPath.lastIndexOf(SystemUtil.FILE_SEPARATOR);
					int i2 = iniPath.substring(0, i1).lastIndexOf(SystemUtil.FILE_SEPARATOR);
					String instName = iniPath.substring(i2 + 1, i1);
					if(StringUtil.isNotEmpty(instName)) {
						dbInfo.setInstanceName(instName);
					}
					int dcrOguid = readDcrOguidFromDmcssmIni(iniPath);
					if(dcrOguid > 0) {
						dbInfo.setDcrOguid(dcrOguid);
					}
				});
			}
		} else if (db.isType("MONITOR")) {// MONITOR
			if (StringUtil.isNotEmpty(dbInfo.getIniPath())) {
				String iniPath = dbInfo.getIniPath();
				MiscUtil.execute(() -> {
					// 取dmmonitor.ini所在目录名作为实例名
					int i1 = iniPath.lastIndexOf(SystemUtil.FILE_SEPARATOR);
					int i2 = iniPath.substring(0, i1).lastIndexOf(SystemUtil.FILE_SEPARATOR);
					String instName = iniPath.substring(i2 + 1, i1);
					if(StringUtil.isNotEmpty(instName)) {
						dbInfo.setInstanceName(instName);
					}
				});
			}
		}
		return dbInfo;
	}

	/**
	 * The bin directory prefers the one given on the command line. Otherwise it falls back to the
	 * executable path cut at its last backslash, or the whole path when there is none:
	 * "C:\db\bin\srv.exe" gives "C:\db\bin". A relative command-line value is replaced by the
	 * executable's directory, found with the platform separator, but only when that path is
	 * absolute. Any failure is only logged.
	 */
	private void fillBinAndIniPathByPid(GatherDatabase exe, int pid, DatabaseInfo dbInfo) {
		try {
			ProcessData processData = serviceAndProcessService.getProcessData(pid, false);
			if (processData != null) {
				// 从进程的命令行中，取得进程路径和配置文件路径（可能为空）
				ProcessCmdLine processCmdLine = serviceAndProcessService.getProcessCmdLine(processData.getCmdLine());
				if (StringUtil.isNotEmpty(processCmdLine.getBinDirPath())) {
					dbInfo.setBinDirPath(processCmdLine.getBinDirPath());
				}
				// 如果命令中没配置安装路径，则尝试通过进程路径获取安装目录路径
				if (StringUtil.isEmpty(dbInfo.getBinDirPath())) {
					String path = processData.getPath();
					int endIndex = path.lastIndexOf("\\");
					dbInfo.setBinDirPath(endIndex != -1 ? path.substring(0, endIndex) : path);
				} else if (StringUtil.isRelativePath(dbInfo.getBinDirPath())) {//命令行获取的是相对路径
					String path = processData.getPath();
					if (!StringUtil.isRelativePath(path)) {
						dbInfo.setBinDirPath(path.substring(0, path.lastIndexOf(SystemUtil.FILE_SEPARATOR)));
					}
				}
				changeIniPath(exe, dbInfo, processCmdLine.getParamMap());
			}
		} catch (Exception e1) {
			log.info("填充BIN,INI信息失败!", e1);
		}
	}

	/**
	 * Only an explicit non-true payload, such as "false" or "no", cancels the restart. A null
	 * response, an empty payload or any Throwable while asking falls through and queues the
	 * restart anyway. The task is sent with ensure on and password verification off.
	 */
	private void autoRestart(GatherDatabase exe) {
		try {
			ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_AUTO_RESTART, Long.valueOf(exe.getId()));
			RespMsg respMsg = REQ_RESP(reqMsg);
			String resp = null;
			if(null != respMsg) {
				resp = respMsg.payload;
			}
			if (StringUtil.isNotEmpty(resp)) {
				boolean canAutoRestart = Boolean.parseBoolean(resp);
				if (!canAutoRestart) {
					return;
				}
			}
		} catch (Throwable ignore) {
		}
		RestartProcessor.Task restartTask = new RestartProcessor.Task();
		restartTask.id = exe.getId();
		restartTask.service = exe.getServiceName();
		restartTask.command = exe.getStartParam();
		restartTask.port = exe.getPort();
		restartTask.resourceType = exe.getType();
		restartTask.ensure = true;
		restartTask.verifyPwd = false;
		RESTART_PROCESSOR.process(restartTask);
	}

	/**
	 * When no pid is given, it is looked up and turned into text, so a zero result becomes "0" and
	 * a thrown lookup leaves it null. Liveness comes from the process check and defaults to false
	 * when the check fails. Paths are filled for any non-empty pid, "0" included, and the resolved
	 * pid string is returned.
	 */
	private String fillInfoByPid(GatherDatabase exe, String pid, DatabaseInfo dbInfo) {
		if (StringUtil.isEmpty(pid)) {
			try {
				pid = String.valueOf(serviceAndProcessService.getProcessId(exe.getPort(), exe.getServiceName(), exe.getStartParam(), exe.getType()));
			} catch (Exception e) {
				log.warn(getClassPrefix() + ":获取" + exe.getServiceName() + "pid失败!", e);
			}
		}
		boolean isRunning = false;
		try {
			if (StringUtil.isNotEmpty(pid)) {
				isRunning = serviceAndProcessService.checkProcessId(Integer.valueOf(pid), exe.getType());
			}
		} catch (Exception e) {
			log.warn(getClassPrefix() + "(" + exe + ") checkProcessId error!", e);
		}
		if (exe.isAutoRestart() && !isRunning) {
			autoRestart(exe);
		}
		dbInfo.setAlive(isRunning);
		if (StringUtil.isNotEmpty(pid)) {
			fillBinAndIniPathByPid(exe, Integer.parseInt(pid), dbInfo);
		}
		return pid;
	}

	/**
	 * 通过dmdcr.ini文件获取asvrmal.ini路径参数
	 * 
	 * @return
	 * @throws Exception
	 */
	private String readAsvrmalIniPathFromDcrIni(String iniPath) throws Exception {
		// Lines are trimmed, blank and '#' lines are skipped, and trailing '#' remarks are cut
		// before splitting on the first '='. The first key matching the MAL path parameter wins,
		// so "KEY = /data/asvrmal.ini # note" yields "/data/asvrmal.ini". The result is null when
		// the path is empty or no key matches.
		if (StringUtil.isEmpty(iniPath)) {
			return null;
		}
		File dmdcrIniFile = new File(iniPath);
		List<String> lineList = FileUtil.readLines(dmdcrIniFile, FileUtil.getFileEncode(dmdcrIniFile));
		String asvrmalIniPath = null;
		for (String lineStr : lineList) {
			lineStr = StringUtil.trimToEmpty(lineStr);
			if (StringUtil.isEmpty(lineStr) || lineStr.charAt(0) == '#') {
				continue;
			}
			if (lineStr.indexOf('#') != -1) {
				lineStr = lineStr.substring(0, lineStr.indexOf('#'));
			}
			String[] kv = lineStr.split("=", 2);
			if (kv.length >= 2 && INI.IniParam.isParam(kv[0], INI.IniParam.DMDCR_MAL_PATH)) {
				asvrmalIniPath = kv[1].trim();
				break;
			}
		}
		return asvrmalIniPath;
	}

	/**
	 * 通过asvrmal.ini文件获取MAL信息
	 * 
	 * @param asmName
	 * @param iniPath
	 * @return
	 * @throws Exception
	 */
	private DatabaseMal readMalInfoFromAsvrmalIni(String asmName, String iniPath) throws Exception {
		// MAL_INST_NAME lines switch the current section. Host and port are taken only while that
		// section's name equals asmName, and scanning stops once both a host and a positive port
		// are set. A DatabaseMal is returned even when nothing matched, and a non-numeric port
		// throws NumberFormatException.
		if (StringUtil.isAnyEmpty(asmName, iniPath)) {
			return null;
		}
		File asvrmalIniFile = new File(iniPath);
		List<String> lineList = FileUtil.readLines(asvrmalIniFile, FileUtil.getFileEncode(asvrmalIniFile));
		String curAsmName = null;
		DatabaseMal malInfo = new DatabaseMal();
		for (String lineStr : lineList) {
			lineStr = StringUtil.trimToEmpty(lineStr);
			if (StringUtil.isEmpty(lineStr) || lineStr.charAt(0) == '#') {
				continue;
			}
			if (lineStr.indexOf('#') != -1) {
				lineStr = lineStr.substring(0, lineStr.indexOf('#'));
			}
			String[] kv = lineStr.split("=", 2);
			if (kv.length < 2) {
				continue;
			}
			if (INI.IniParam.isParam(kv[0], INI.IniParam.MAL_INST_NAME)) {
				curAsmName = kv[1].trim();
			} else if (INI.IniParam.isParam(kv[0], INI.IniParam.MAL_HOST)) {
				if (StringUtil.equals(asmName, curAsmName)) {
					malInfo.setMalHost(kv[1].trim());
				}
			} else if (INI.IniParam.isParam(kv[0], INI.IniParam.MAL_PORT)) {
				if (StringUtil.equals(asmName, curAsmName)) {
					malInfo.setMalPort(Integer.parseInt(kv[1].trim()));
				}
			}
			if (StringUtil.isNotEmpty(malInfo.getMalHost()) && malInfo.getMalPort() > 0) {
				break;
			}
		}
		return malInfo;
	}

	/**
	 * 从dmcssm.ini 读取udp_oguid
	 * 
	 * @param iniPath
	 * @return
	 * @throws Exception
	 */
	private int readDcrOguidFromDmcssmIni(String iniPath) throws Exception {
		// Uses the same line cleaning as the other ini readers and returns the first parsed oguid
		// value, or -1 when the path is empty or the key is absent.
		if (StringUtil.isEmpty(iniPath)) {
			return -1;
		}
		File dmcssmIniFile = new File(iniPath);
		List<String> lineList = FileUtil.readLines(dmcssmIniFile, FileUtil.getFileEncode(dmcssmIniFile));
		for (String lineStr : lineList) {
			lineStr = StringUtil.trimToEmpty(lineStr);
			if (StringUtil.isEmpty(lineStr) || lineStr.charAt(0) == '#') {
				continue;
			}
			if (lineStr.indexOf('#') != -1) {
				lineStr = lineStr.substring(0, lineStr.indexOf('#'));
			}
			String[] kv = lineStr.split("=", 2);
			if (kv.length < 2 || !INI.IniParam.isParam(kv[0], INI.IniParam.CSSM_OGUID)) {
				continue;
			}
			return Integer.parseInt(kv[1].trim());
		}
		return -1;
	}
	
	/**
	 * 从dmwatcher.ini 读取实例名
	 * 
	 * @param iniPath
	 * @return
	 * @throws Exception
	 */
	private String readInstNameFromWatcherIni(String iniPath) throws Exception {
		// Each line starting with the INST_INI key points to another ini, whose first
		// INSTANCE_NAME value is collected. The names are sorted and joined with "_", so "B" and
		// "A" give "A_B"; with no names the result is "".
		if (StringUtil.isEmpty(iniPath)) {
			return null;
		}
		File watcherIniFile = new File(iniPath);
		List<String> lineList = FileUtil.readLines(watcherIniFile, FileUtil.getFileEncode(watcherIniFile));
		List<String> instNames = new ArrayList<>(2);
		for (String lineStr : lineList) {
			lineStr = StringUtil.trimToEmpty(lineStr);
			if(lineStr.toUpperCase().startsWith(INI.IniParam.INST_INI.name())) {
				if (lineStr.indexOf('#') != -1) {
					lineStr = lineStr.substring(0, lineStr.indexOf('#'));
				}
				String[] kv = lineStr.split("=", 2);
				if (kv.length < 2) {
					continue;
				}
				String instIniPath = kv[1].trim();
				List<String> innerLineList = FileUtil.readLines(new File(instIniPath));
				for (String innerLineStr : innerLineList) {
					innerLineStr = StringUtil.trimToEmpty(innerLineStr);
					if(innerLineStr.toUpperCase().startsWith(INI.IniParam.INSTANCE_NAME.name())) {
						if (innerLineStr.indexOf('#') != -1) {
							innerLineStr = innerLineStr.substring(0, innerLineStr.indexOf('#'));
						}
						kv = innerLineStr.split("=", 2);
						if (kv.length < 2) {
							continue;
						}
						instNames.add(kv[1].trim());
						break;
					}
				}
			}
		}
		return instNames.stream().sorted(Comparator.naturalOrder()).reduce((n1,n2)->{return new StringBuilder(String.valueOf(n1)).append("_").append(n2).toString();}).orElse("");
	}

	/**
	 * CSS, ASM and ASMM get no ini path from this method, only the dcr path; the other listed
	 * types map to their command-line key. Map.get returns null for a missing key, so a resource
	 * whose command line lacks that key has its ini path overwritten with null. Types matched by
	 * neither chain keep their existing values.
	 */
	private void changeIniPath(GatherDatabase model, DatabaseInfo dbInfo, Map<String, String> startParamMap) {

		if (model.isNotType("CSS") && model.isNotType("ASM") && model.isNotType("ASMM")) {
			String iniPathKey = "";
			if (model.isType("AMON")) {
				iniPathKey = "path";
			} else if (model.isType("AP")) {
				iniPathKey = "dmap_ini";
			} else if (model.isType("CSSM")) {
				iniPathKey = "ini_path";
			} else if (model.isDb()) {// 数据库
				iniPathKey = "path";
			} else if (model.isType("MONITOR")) {// 监视器
				iniPathKey = "path";
			} else if (model.isType("WATCHER")) {// 守护进程
				iniPathKey = "path";
			}
			if (StringUtil.isNotEmpty(iniPathKey)) {
				dbInfo.setIniPath(startParamMap.get(iniPathKey));
			}
		}

		String dcrIniPathKey = "";
		if (model.isType("CSS")) {
			dcrIniPathKey = "dcr_ini";
		} else if (model.isType("ASM") || model.isType("ASMM")) {
			dcrIniPathKey = "dcr_ini";
		} else if (model.isType("AMON")) {
			dcrIniPathKey = "dcr_ini";
		} else if (model.isDb()) {
			dcrIniPathKey = "dcr_ini";
		}
		if (StringUtil.isNotEmpty(dcrIniPathKey)) {
			dbInfo.setDmdcrIniPath(startParamMap.get(dcrIniPathKey));
		}

	}

	/**
	 * Runs one gather against a local instance with eliminateException false, so connection
	 * failures surface as exceptions, and prints the elapsed milliseconds.
	 */
	public static void main(String[] args) throws Exception {
		GatherDatabase db = new GatherDatabase();
		db.setHost("localhost");
		db.setPort("5236");
		db.setUserName("SYSDBA");
		db.setPassword("SYSDBA");
		DatabaseInfoGather gather = new DatabaseInfoGather();
		long start = System.currentTimeMillis();
		gather.getDatabaseInfo(db, false);
		System.out.println(System.currentTimeMillis() - start);
	}

}
