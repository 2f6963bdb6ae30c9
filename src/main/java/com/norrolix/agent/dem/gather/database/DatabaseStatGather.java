/*
 * Samples server counters for each configured database twice, one second apart, and reports the
 * differences as per-second rates together with point-in-time memory, CPU, swap, thread, session,
 * task-queue and archive-queue figures. doGatherData calls getDatabaseStat for each database.
 * getDatabaseStat uses a single connection for both getPureDatabaseStat samples, and only the
 * second sample asks Sigar and /proc about the server process. It then adds host memory and swap
 * totals from Sigar and runs the task-queue and archive-queue reads on one shared Statement. A
 * failing database is logged and skipped, and beforeSendData tags the message with type 21.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.DatabaseArchStat;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.gatherData.DatabaseStat;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hyperic.sigar.CpuInfo;
import org.hyperic.sigar.ProcCpu;
import org.hyperic.sigar.ProcMem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

public class DatabaseStatGather extends BaseDatabaseGather {
    @Override
    protected GatherFreq getGatherFreq() {
	return Config.dynamicConifg.getDbStatGatherFreq();
    }

    @Override
    protected Object doGatherData() {
	if (null != dbList && dbList.size() > 0) {
	    // Sized for every database; a database that fails is simply absent from the list.
	    List<DatabaseStat> dbStatList = new ArrayList<DatabaseStat>(dbList.size());
	    for (GatherDatabase db : dbList) {
		try {
		    dbStatList.add(getDatabaseStat(db));
		} catch (Throwable e) {
		    printGatherDataException(e, db);
		}
	    }
	    if (dbStatList.size() > 0)
		return dbStatList;
	    return null;
	} else {
	    return null;
	}
    }

    @Override
    protected void beforeSendData() throws Exception {
	super.beforeSendData();
	reqMsg.setType(21);
    }

    /**
     * Runs one UNION query whose rows are (name, value, page): the server process id, each
     * v$sysstat counter, the thread count and one session count per state, each filtered to the
     * current site. The rows are turned into a map, and cumulative counters are stored raw, so
     * rates exist only after the caller takes the difference.
     */
    private DatabaseStat getPureDatabaseStat(Connection dbConnection, boolean getMemCpu) throws SQLException {
	DatabaseStat stat = new DatabaseStat();
	String name = null;
	long value;
	long pageSize;
	StringBuilder sql = new StringBuilder();
	sql.append(new StringBuilder().append("(select 'gather_dmserver_pid',pid,page from sys.v$process where  ")
		.append(getMppSiteFilter()).append(") ").toString());
	sql.append(new StringBuilder().append("union (select name, stat_val, page from sys.v$sysstat where ")
		.append(getMppSiteFilter()).append(") ").toString());
	sql.append(new StringBuilder().append("union (select 'gather_thread_counts', count(1), page from sys.v$threads where ")
		.append(getMppSiteFilter()).append(") ").toString());
	// Each session state becomes its own name, for example state ACTIVE becomes
	// gather_session_counts_ACTIVE, and sessions whose clnt_type is 'UNKNOWN' are not counted.
	sql.append(new StringBuilder().append(
		"union (select 'gather_session_counts_' || state, count(1), page from v$sessions where ")
		.append(getMppSiteFilter()).append(" and clnt_type != 'UNKNOWN' group by state)")
		.toString());
	long dmserverPid = 0;
	long totalSessCount = 0;
	Map<String, Long[]> statMap = new HashMap<String, Long[]>();
	Statement stmt = dbConnection.createStatement();
	try {
	ResultSet rs = executeQuery(stmt, sql.toString());
	while (rs.next()) {
	    name = StringUtil.trimToEmpty(rs.getString(1));
	    value = rs.getLong(2);
	    pageSize = rs.getLong(3);
	    // When two rows share a name, the row read last overwrites the earlier one.
	    statMap.put(name, new Long[] { value, pageSize });
	}
	rs.close();
	} finally {
	    stmt.close();
	}

	// When no pid row comes back, dmserverPid stays 0, which turns off both per-process lookups
	// below.
	if (statMap.containsKey("gather_dmserver_pid")) {
	    dmserverPid = statMap.get("gather_dmserver_pid")[0];
	}

	// Swap is read only when getMemCpu is set, a pid was found and SystemUtil.getOS() returns 2.
	if (getMemCpu && dmserverPid != 0 && 2 == SystemUtil.getOS()) {
	    stat.setSwapUse(getSwapUseByPid(dmserverPid));
	}

	for (String string : statMap.keySet()) {
	    value = statMap.get(string)[0];
	    pageSize = statMap.get(string)[1];

	    if (StringUtil.equals(string, "transaction total count")) {
		stat.setTps(value);
	    } else if (string.startsWith("select statements")) {
		// Every counter whose name begins with this phrase is added in, for example rows of 100
		// and 40 give 140.
		stat.setQps(value + stat.getQps());
	    } else if (string.startsWith("insert statements")) {
		stat.setIps(value + stat.getIps());
	    } else if (string.startsWith("delete statements")) {
		stat.setDps(value + stat.getDps());
	    } else if (string.startsWith("update statements")) {
		stat.setUps(value + stat.getUps());
	    } else if (StringUtil.equals(string, "ddl statements")
		    || StringUtil.equals(string, "DDL in pl/sql count")) {
		stat.setDdlps(value + stat.getDdlps());
	    } else if (StringUtil.equals(string, "total bytes received from client")) {
		stat.setNioIps(value);
	    } else if (StringUtil.equals(string, "total bytes sent to client")) {
		stat.setNioOps(value);
	    } else if (StringUtil.equals(string, "physical read count")) {
		// Page counts become bytes: for example, 10 reads on a page value of 8192 give 81920.
		stat.setFioIps(value * pageSize);
	    } else if (StringUtil.equals(string, "physical write count")) {
		stat.setFioOps(value * pageSize);
	    } else if (StringUtil.equals(string, "memory used bytes")
		    || StringUtil.equals(string, "os DM database cpu rate")) {
		// The server values are stored here, and the Sigar lookup runs once per sample after every
		// row has been read, so HashMap order does not matter.
		long mem = 0, cpu = 0;
		if (StringUtil.equals(string, "memory used bytes")) {
		    mem = value;
		    stat.setMemUse(mem);
		} else {
		    cpu = value;
		    stat.setCpuUseRate(cpu);
		}
	    } else if (StringUtil.equals(string, "gather_thread_counts")) {
		stat.setThreadCount(value);
	    } else if (StringUtil.startWithIgnoreCase(string, "gather_session_counts_")) {
		// The session total sums the counts of all states, while the active count matches its name
		// without regard to case.
		totalSessCount += value;
		if (StringUtil.equalsIgnoreCase(string, "gather_session_counts_active")) {
		    stat.setActiveSessionCount(value);
		}
	    }
	}

	// The Sigar lookup runs only when at least one of the two server rows existed. If the lookup
	// fails, getMemCpu returns the server values unchanged.
	if (getMemCpu && dmserverPid != 0 && (statMap.containsKey("memory used bytes")
		|| statMap.containsKey("os DM database cpu rate"))) {
	    long[] memCpu = getMemCpu(dmserverPid, stat.getMemUse(), stat.getCpuUseRate());
	    stat.setMemUse(memCpu[0]);
	    stat.setCpuUseRate(memCpu[1]);
	}

	stat.setSessionCount(totalSessCount);

	return stat;
    }

    public DatabaseStat getDatabaseStat(GatherDatabase db) throws SQLException, SigarException {
	Connection conn = null;
	Statement stmt = null;
	try {
	    conn = getConnection(db);
	    // two samples one second apart give per-second rates
	    DatabaseStat stat1 = getPureDatabaseStat(conn, false);
	    try {
		// An interrupted sleep is ignored, in which case the second sample is taken sooner than
		// one second later.
		Thread.sleep(1000);
	    } catch (Throwable e) {
	    }
	    DatabaseStat stat2 = getPureDatabaseStat(conn, true);
	    DatabaseStat stat = new DatabaseStat();
	    stat.setTs(System.currentTimeMillis());
	    stat.setResID(db.getDbId());
	    // For example, a transaction count of 5000 in the first sample and 5120 in the second
	    // gives 120.
	    stat.setTps(stat2.getTps() - stat1.getTps());
	    stat.setQps(stat2.getQps() - stat1.getQps());
	    stat.setIps(stat2.getIps() - stat1.getIps());
	    stat.setDps(stat2.getDps() - stat1.getDps());
	    stat.setUps(stat2.getUps() - stat1.getUps());
	    stat.setDdlps(stat2.getDdlps() - stat1.getDdlps());
	    stat.setNioIps(stat2.getNioIps() - stat1.getNioIps());
	    stat.setNioOps(stat2.getNioOps() - stat1.getNioOps());
	    stat.setFioIps(stat2.getFioIps() - stat1.getFioIps());
	    stat.setFioOps(stat2.getFioOps() - stat1.getFioOps());

	    // Gauges are taken from the second sample alone, not as differences.
	    stat.setMemUse(stat2.getMemUse());
	    stat.setCpuUseRate(stat2.getCpuUseRate());
	    stat.setThreadCount(stat2.getThreadCount());
	    stat.setSessionCount(stat2.getSessionCount());
	    stat.setActiveSessionCount(stat2.getActiveSessionCount());

	    Sigar sigar = null;
	    try {
		sigar = new Sigar();
		stat.setMemTotal(sigar.getMem().getTotal());
		stat.setSwapTotal(sigar.getSwap().getTotal());
	    } finally {
		if (null != sigar) {
		    sigar.close();
		}
	    }
	    // Both helpers share this Statement and close their own ResultSet; each swallows its
	    // errors, so a missing view leaves those fields at their defaults.
	    stmt = conn.createStatement();
	    getTaskQueue(stmt, stat);
	    getArchStat(stmt, stat);

	    return stat;
	} finally {
	    if (null != stmt) {
		try {
		    stmt.close();
		} catch (SQLException e) {
		}
	    }

	    if (null != conn) {
		try {
		    conn.close();
		} catch (SQLException e) {
		}
	    }
	}
    }

    /**
     * Memory is the process size from ProcMem. CPU is getPercent times 100 divided by the number
     * of CPU entries; for example 1.6 on 4 CPUs gives 40.
     */
    private long[] getMemCpu(long pid, long mem, long cpu) {
	long[] memCpu = new long[2];
	Sigar sigar = new Sigar();
	try {
	    ProcMem procMem = sigar.getProcMem(pid);
	    memCpu[0] = procMem.getSize();
	    CpuInfo infos[] = sigar.getCpuInfoList();
	    ProcCpu procCpu = sigar.getProcCpu(pid);
	    memCpu[1] = (long) (procCpu.getPercent() * 100 / infos.length);
	} catch (Exception e) {
	    // On any failure, both values passed in by the caller are returned unchanged.
	    memCpu[0] = mem;
	    memCpu[1] = cpu;
	    log.warn(getClassPrefix() + " get cpuUse error", e);
	} finally {
	    if (null != sigar) {
		sigar.close();
	    }
	}
	return memCpu;
    }

    private long getSwapUseByPid(long pid) {
	long swapUse = 0;
	// Swap is read from the process's smaps file; when that file is missing, the result is 0.
	File file = new File(new StringBuilder().append("/proc/").append(pid).append("/smaps").toString());
	if (file.exists()) {
	    BufferedReader br = null;
	    try {
		String key = "Swap:";
		long sum = 0;
		br = new BufferedReader(new FileReader(file));
		String line = null;
		while ((line = br.readLine()) != null) {
		    if (line.contains(key)) {
			int index1 = line.indexOf(key) + key.length();
			int index2 = line.indexOf("kB");
			// Takes the number between "Swap:" and "kB" on each line, for example "Swap:   12 kB"
			// gives 12.
			sum += Long.valueOf(line.substring(index1, index2).trim());
		    }
		}
		// Converts kB to bytes: a total of 16 kB becomes 16384. A parse error skips this step, so
		// the method returns 0.
		swapUse = sum * 1024;
	    } catch (Exception e) {
		log.warn(new StringBuilder().append(getClassPrefix()).append(" get swapUse error").toString(), e);
	    } finally {
		if (null != br) {
		    try {
			br.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    }
	}
	return swapUse;
    }

    private void getTaskQueue(Statement stmt, DatabaseStat dbStat) {
	ResultSet rs = null;
	String sql = "";
	try {
	    sql = "select WAITING, READY, TOTAL_WAIT_TIME, AVERAGE_WAIT_TIME from v$TASK_QUEUE";
	    rs = executeQuery(stmt, sql);
	    // Only the first row is read; if there is no row or an error occurs, the queue fields keep
	    // their defaults.
	    if (rs.next()) {
		dbStat.setWaiting(rs.getInt(1));
		dbStat.setReady(rs.getLong(2));
		dbStat.setTotalWaitTime(rs.getLong(3));
		dbStat.setAvgWaitTime(rs.getInt(4));
	    }
	} catch (Exception e) {

	} finally {
	    if (null != rs) {
		try {
		    rs.close();
		} catch (SQLException e) {
		}
	    }
	}
    }

    private void getArchStat(Statement stmt, DatabaseStat dbStat) {
	ResultSet rs = null;
	String sql = "";
	try {
	    long ts = System.currentTimeMillis();
	    sql = new StringBuilder()
		    .append("select arch_type, waiting, cur_wait_time, max_wait_time, total_wait_time, average_wait_time from  v$arch_queue where ")
		    .append(getMppSiteFilter()).toString();
	    rs = executeQuery(stmt, sql);
	    List<DatabaseArchStat> archStatList = new ArrayList<>();
	    // Each row becomes one DatabaseArchStat, and all of them share the ts taken before the
	    // query.
	    while (rs.next()) {
		DatabaseArchStat arch = new DatabaseArchStat();
		arch.setTs(ts);
		arch.setDbId(dbStat.getDbId());
		arch.setType(rs.getString(1));
		arch.setWaiting(rs.getInt(2));
		arch.setCurWaitTime(rs.getInt(3));
		arch.setMaxWaitTime(rs.getInt(4));
		arch.setTotalWaitTime(rs.getLong(5));
		arch.setAvgWaitTime(rs.getInt(6));
		archStatList.add(arch);
	    }
	    // When the query fails, this line is never reached and no archive list is set.
	    dbStat.setArchStatList(archStatList);
	} catch (Exception e) {

	} finally {
	    if (null != rs) {
		try {
		    rs.close();
		} catch (SQLException e) {
		}
	    }
	}
    }
}
