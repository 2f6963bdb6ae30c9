/*
 * Collects runtime statistics for each live database whose gather interval has come round.
 * Host-side types such as ASM, CSS, WATCHER and MONITOR are measured as operating-system processes
 * through the service classes. Every other type is read twice over SQL about a second apart, and
 * the growth of each counter is turned into a per-second rate. On OS type 2, a task reads the
 * server process's CPU and memory during that gap, and its values replace the SQL ones.
 * beforeSendData then wraps the inherited data in a database-stat request message.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSymbol;
import com.norrolix.agent.plugin.service.impl.ServiceAndProcessService;
import com.norrolix.agent.plugin.service.impl.SystemService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.MemData;
import com.norrolix.common.util.system.ProcessData;
import com.norrolix.common.util.task.Task;
import com.norrolix.common.util.task.TaskExecutor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库运行状态采集器<br/>
 */
public class DatabaseStatGather extends BaseDatabaseGather<List<DatabaseStat>> {

	/** 系统信息服务 */
	private SystemService systemService = new SystemService();

	/** 服务和进程服务 */
	private ServiceAndProcessService serviceAndProcessService = new ServiceAndProcessService();

	@Override
	protected List<DatabaseStat> doGatherData() {
		// With no databases configured the result is null rather than an empty list.
		if (MiscUtil.isEmpty(dbList)) {
			return null;
		}

		List<DatabaseStat> dbStatList = new ArrayList<DatabaseStat>(dbList.size());
		DatabaseStat stat = null;
		for (GatherDatabase db : dbList) {
			// Databases that are down, or whose stat frequency says not yet, are skipped for this
			// round.
			if (!db.isAlive() || !shouldRun(db, Agent.config.gather_db_stat_freq)) {
				continue;
			}

			try {
				// These types have no SQL statistics path, so only their host process is measured.
				switch (db.getType()) {
				case "ASM":
				case "ASMM":
				case "CSS":
				case "CSSM":
				case "WATCHER":
				case "MONITOR":
					stat = getExeStat(db);
					break;
				default:
					stat = getDatabaseStat(db);
				}

				// A stat is added only when gathering succeeds; a failure for one database is
				// logged and the loop moves on to the next.
				dbStatList.add(stat);
			} catch (Throwable e) {
				printGatherDataException(e, db);
			}

		}

		// An empty result is reported as null, the same as having no databases.
		return (dbStatList.size() == 0 ? null : dbStatList);
	}

	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		// super.beforeSendData runs first, then the gathered data is wrapped in a message of the
		// database-stat type.
		reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_STAT, data);
	}

	/**
	 * 通过SQL查询方式获取数据库统计信息
	 * 
	 * @param db
	 * @param dbConnection
	 * @return
	 * @throws SQLException
	 */
	private DatabaseStat getPureDatabaseStat(GatherDatabase db, Connection dbConnection) throws SQLException {
		DatabaseStat stat = new DatabaseStat();
		StringBuilder sql = new StringBuilder();
		// Four queries are joined with UNION, each giving (name, value, page) rows filtered by the
		// MPP site; the process query is labelled 'gather_dmserver_pid' so its pid travels through
		// the same name/value map.
		sql.append(new StringBuilder("(").append("select 'gather_dmserver_pid',pid,page from sys.v$process where  ")
				.append(getMppSiteFilter()).append(") ").toString());
		sql.append(new StringBuilder("union (")
				.append("select name, stat_val, page from sys.v$sysstat where ").append(getMppSiteFilter())
				.append(") ").toString());
		sql.append(new StringBuilder("union (")
				.append("select 'gather_thread_counts', count(1), page from sys.v$threads where ")
				.append(getMppSiteFilter()).append(") ").toString());
		// Sessions are counted per state under names such as gather_session_counts_ACTIVE, leaving
		// out clients whose type is UNKNOWN.
		sql.append(new StringBuilder("union (").append(
				"select 'gather_session_counts_' || state, count(1), page from v$sessions where " + getMppSiteFilter())
				.append(" and clnt_type != 'UNKNOWN' group by state)").toString());

		ResultSet rs = executeQuery(dbConnection, sql.toString());
		String name = null;
		long value = 0;
		long pageSize = 0;

		long dmserverPid = 0;
		long totalSessCount = 0;
		Map<String, Long[]> statMap = new HashMap<String, Long[]>();
		while (rs.next()) {
			name = StringUtil.trimToEmpty(rs.getString(1));
			value = rs.getLong(2);
			pageSize = rs.getLong(3);
			// The map is keyed by trimmed name, so a later row with the same name overwrites an
			// earlier one.
			statMap.put(name, new Long[] { value, pageSize });
		}

		MiscUtil.close(rs);
		if (statMap.containsKey("gather_dmserver_pid")) {
			dmserverPid = statMap.get("gather_dmserver_pid")[0];
			// The pid is narrowed to int; a zero pid later turns off the process sampling in
			// getDatabaseStat.
			stat.setPid((int) dmserverPid);
		}

		for (String key : statMap.keySet()) {
			name = key;
			value = statMap.get(name)[0];
			pageSize = statMap.get(name)[1];
			if (StringUtil.equals(name, "transaction total count")) {
				stat.setTps(value);
			} else if(StringUtil.equals(name, "select statements")
					|| StringUtil.equals(name, "insert statements")
					|| StringUtil.equals(name, "delete statements")
					|| StringUtil.equals(name, "update statements")
					|| StringUtil.equals(name, "ddl statements"))
			{
				// The five statement counters are summed, e.g. select 100 + insert 20 gives 120;
				// these are still running totals, and getDatabaseStat turns them into rates.
				stat.setQps(value + stat.getQps());
			}  else if(StringUtil.equals(name, "select statements in pl/sql")
					|| StringUtil.equals(name, "insert statements in pl/sql")
					|| StringUtil.equals(name, "delete statements in pl/sql")
					|| StringUtil.equals(name, "update statements in pl/sql")
					|| StringUtil.equals(name, "DDL in pl/sql count")
					|| StringUtil.equals(name, "dynamic exec in pl/sql")
						)
			{
				stat.setQpsInPlsql(value + stat.getQpsInPlsql());

			} else if (StringUtil.equals(name, "total bytes received from client")) {
				stat.setNioIps(value);
			} else if (StringUtil.equals(name, "total bytes sent to client")) {
				stat.setNioOps(value);
			} else if (StringUtil.equals(name, "physical read count")){
				// Page counts are converted to bytes, e.g. 10 reads with an 8192-byte page give
				// 81920.
				stat.setFioIps(value * pageSize);
			} else if (StringUtil.equals(name, "physical write count")){
				stat.setFioOps(value * pageSize);
			} else if (StringUtil.equals(name, "memory used bytes")) {
				stat.setMemUse(value);
			} else if (StringUtil.equals(name, "os DM database cpu rate")) {
				stat.setCpuUseRate(value);
			} else if (StringUtil.equals(name, "hj buffer total used in M")) {
				stat.setHjBufferUsed(value);
			} else if (StringUtil.equals(name, "gather_thread_counts")) {
				stat.setThreadCount(value);
			} else if (StringUtil.startWithIgnoreCase(name, "gather_session_counts_")) {
				totalSessCount += value;
				if (StringUtil.equalsIgnoreCase(name, "gather_session_counts_active")) {
					stat.setActiveSessionCount(value);
				}
			}
		}
		// The total is written after the loop, so it stays 0 when no session rows came back.
		stat.setSessionCount(totalSessCount);

		return stat;

	}

	/**
	 * 获取某数据库所在主机的运行状态
	 * 
	 * @param db
	 * @return
	 * @throws Exception
	 */
	public DatabaseStat getExeStat(GatherDatabase db) throws Exception {
		DatabaseStat stat = new DatabaseStat();
		stat.setTs(System.currentTimeMillis());
		stat.setResID(db.getId());

		int procId = db.getProcId();
		// A configured pid is used when positive; otherwise it is looked up by port, service name,
		// start parameter and type, and a lookup failure is only logged.
		if (procId <= 0) {
			// 获取进程ID
			try {
				procId = serviceAndProcessService.getProcessId(db.getPort(), db.getServiceName(), db.getStartParam(),
						db.getType());
			} catch (Throwable e) {
				log.warn(new StringBuilder(String.valueOf(getClassPrefix())).append(": failed to get pid(").append(db.getServiceName())
						.append(")!").toString(), e);
			}
		}

		if (procId <= 0) {
			// Without a pid the stat carries only the timestamp and resource id.
			return stat;
		}

		ProcessData processData = serviceAndProcessService.getProcessData(procId, true);
		if (processData != null) {
			stat.setMemUse(processData.getRss());
			// CPU percent is truncated to long, and read/write byte speeds stand in for disk
			// input/output rates.
			stat.setCpuUseRate((long) processData.getCpuPercent());
			stat.setFioIps((long) processData.getReadByteSpeed());
			stat.setFioOps((long) processData.getWriteByteSpeed());
		}
		MemData memData = systemService.getMemData(false);
		if (memData != null) {
			stat.setMemTotal(memData.getMemTotal());
			stat.setSwapTotal(memData.getSwapTotal());
		}

		return stat;
	}

	/**
	 * 获取数据库运行状态
	 * 
	 * @param db
	 * @return
	 * @throws Exception
	 */
	public DatabaseStat getDatabaseStat(GatherDatabase db) throws Exception {
		Connection conn = null;
		try {
			conn = getConnection(db);
			// This is the first snapshot; start is taken after it, so the measured interval spans
			// the wait and the second query.
			final DatabaseStat beforeStat = getPureDatabaseStat(db, conn);
			long start = System.currentTimeMillis();

			final DatabaseStat procStat = new DatabaseStat();
			// 采集内存、CPU信息，仅在操作系统类型为 2 时进行
			if (beforeStat.getPid() != 0 && 2 == SystemUtil.getOS()) {
				List<Task> taskList = new ArrayList<>();
				taskList.add(new Task() {

					@Override
					protected void doRun() throws Exception {
						MiscUtil.sleep(1000);
					}
				});

				taskList.add(new Task() {

					@Override
					protected void doRun() throws Exception {
						try {
							ProcessData processData = SystemUtil.getProcessData(beforeStat.getPid(), true);
							if (processData != null) {
								procStat.setPid(beforeStat.getPid());
								procStat.setCpuUseRate(processData.getCpuPercent());
								procStat.setMemUse(processData.getRss());
								procStat.setSwapUse(processData.getSwap());
								procStat.setMemUsedRate(processData.getMemPercent());
								procStat.setSwapUsedRate(processData.getSwapPercent());
							}
						} catch (Throwable e) {
							DatabaseStatGather.this.log.warn(new StringBuilder(String.valueOf(DatabaseStatGather.this.getClassPrefix()))
									.append(": failed to get memory and cpu information!").toString(), e);
						}
					}
				});
				TaskExecutor taskExecutor = new TaskExecutor(taskList.toArray(new Task[0]));
				taskExecutor.start();
			} else {
				MiscUtil.sleep(1000);
			}

			// The second snapshot; end is taken after it and is used both as the timestamp and as
			// the end of the rate interval.
			DatabaseStat afterStat = getPureDatabaseStat(db, conn);
			long end = System.currentTimeMillis();
			DatabaseStat stat = new DatabaseStat();
			stat.setTs(end);
			stat.setResID(db.getId());

			// 数据库标识
			DatabaseSymbol symbol = new DatabaseSymbol();
			symbol.setId(db.getId());
			symbol.setInstName(db.getInstName());
			symbol.setType(db.getType());
			symbol.setMode(db.getMode());
			symbol.setOuterIp(db.getOuterIp());
			symbol.setPort(db.getPort());
			stat.setDbSymbol(symbol);

			// 内存
			stat.setMemUse(afterStat.getMemUse());
			stat.setSwapUse(afterStat.getSwapUse());
			stat.setCpuUseRate(afterStat.getCpuUseRate());

			// 线程数
			stat.setThreadCount(afterStat.getThreadCount());

			// 连接
			stat.setSessionCount(afterStat.getSessionCount());
			stat.setActiveSessionCount(afterStat.getActiveSessionCount());

			// TPS累计值
			stat.setTrxTotal(afterStat.getTps());

			// IO累计值
			stat.setFioITotal(afterStat.getFioIps());
			stat.setFioOTotal(afterStat.getFioOps());

			// 哈希缓冲
			stat.setHjBufferUsed(afterStat.getHjBufferUsed());

			// TPS、QPS
			stat.setTps((afterStat.getTps() - beforeStat.getTps()) * 1000L / (end - start));
			stat.setQps((afterStat.getQps() - beforeStat.getQps()) * 1000L / (end - start));
			stat.setQpsInPlsql((afterStat.getQpsInPlsql() - beforeStat.getQpsInPlsql()) * 1000L / (end - start));

			// 网络IO
			stat.setNioIps((afterStat.getNioIps() - beforeStat.getNioIps()) * 1000L / (end - start));
			stat.setNioOps((afterStat.getNioOps() - beforeStat.getNioOps()) * 1000L / (end - start));

			// 磁盘IO
			stat.setFioIps((afterStat.getFioIps() - beforeStat.getFioIps()) * 1000L / (end - start));
			stat.setFioOps((afterStat.getFioOps() - beforeStat.getFioOps()) * 1000L / (end - start));

			// 介质同步和介质异步
			stat.setDsRsIps((afterStat.getDsRsIps() - beforeStat.getDsRsIps()) * 1000L / (end - start));
			stat.setDsRsOps((afterStat.getDsRsOps() - beforeStat.getDsRsOps()) * 1000L / (end - start));

			MemData memData = systemService.getMemData(false);
			if (memData != null) {
				stat.setMemTotal(memData.getMemTotal());
				stat.setSwapTotal(memData.getSwapTotal());
			}

			// procStat has a pid only when the process task got data, and in that case its memory,
			// swap and CPU figures replace the SQL ones.
			if (procStat.getPid() != 0) {
				stat.setMemUse(procStat.getMemUse());
				stat.setSwapUse(procStat.getSwapUse());
				stat.setCpuUseRate(procStat.getCpuUseRate());
				stat.setMemUsedRate(procStat.getMemUseRate());
				stat.setSwapUsedRate(procStat.getSwapUsedRate());
			}

			// Both helpers swallow their own exceptions, so a failed query leaves those fields at
			// their existing values.
			getTaskQueue(conn, stat);
			getHashJoinRate(conn, stat);

			// 负值置为 0
			if (stat.getNioIps() < 0) {
				stat.setNioIps(0);
			}
			if (stat.getNioOps() < 0) {
				stat.setNioOps(0);
			}
			if (stat.getFioIps() < 0) {
				stat.setFioIps(0);
			}
			if (stat.getFioOps() < 0) {
				stat.setFioOps(0);
			}

			return stat;
		} finally {
			MiscUtil.close(conn);
		}
	}

	/**
	 * 获取任务队列的状态信息.
	 *
	 * @param conn
	 * @param dbStat
	 */
	private void getTaskQueue(Connection conn, DatabaseStat dbStat) {
		ResultSet rs = null;
		try {
			String sql = "select WAITING, READY, TOTAL_WAIT_TIME, AVERAGE_WAIT_TIME from v$TASK_QUEUE";
			rs = executeQuery(conn, sql);
			// Only the first row is read.
			if (rs.next()) {
				dbStat.setWaiting(rs.getInt(1));
				dbStat.setReady(rs.getLong(2));
				dbStat.setTotalWaitTime(rs.getLong(3));
				dbStat.setAvgWaitTime(rs.getInt(4));
			}
		} catch (Exception e) {
			// Any failure silently leaves the queue fields unchanged; the result set is still
			// closed in finally.
			return;
		} finally {
			MiscUtil.close(rs);
		}
	}

	/**
	 * hash join 使用率的计算
	 * @param conn
	 * @param dbStat
	 */
	private void getHashJoinRate(Connection conn, DatabaseStat dbStat){
		ResultSet rs = null;
		try {
			String sql = "SELECT PARA_VALUE FROM V$DM_INI WHERE PARA_NAME = 'HJ_BUF_GLOBAL_SIZE';";
			rs = executeQuery(conn, sql);
			if(rs.next()) {
				long globalSize = rs.getLong(1);
				// Usage percentage, e.g. 50 used of 200 gives 25.0; a global size of zero or less
				// gives 0.0 instead of dividing.
				dbStat.setHjBufferRate(globalSize <= 0 ? 0.0 : (dbStat.getHjBufferUsed() * 100.0 ) / globalSize);
			}
		} catch (Exception e) {
			return;
		} finally {
			MiscUtil.close(rs);
		}
	}
}
