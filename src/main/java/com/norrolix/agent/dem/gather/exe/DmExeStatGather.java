/*
 * Collects runtime statistics for each executable in a list that the server sends before each
 * gather round. beforeGatherData requests that list with message type 104 and stores it in a
 * static field shared by every instance. doGatherData then builds one DmExeStat per entry, all
 * sharing one timestamp and one host snapshot, and fills each through fillExeStat. fillExeStat
 * queries the database for pid, status and throughput, falls back to OS lookups, may restart a
 * stopped process, and samples CPU and memory with Sigar. beforeSendData marks the outgoing
 * message as type 105.
 */
package com.norrolix.agent.dem.gather.exe;

import com.norrolix.agent.Config;
import com.norrolix.agent.Globals;
import com.norrolix.agent.dem.gather.AbstractGather;
import com.norrolix.agent.dem.gather.mainframe.MainframeStatGather;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherDmExe;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.Msg;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.agent.dem.model.gatherData.DdfsDsStat;
import com.norrolix.agent.dem.model.gatherData.DdfsDssStat;
import com.norrolix.agent.dem.model.gatherData.DmExeStat;
import com.norrolix.agent.dem.model.gatherData.MainframeStat;
import com.norrolix.agent.deploy.DMAgentUtil;
import com.norrolix.agent.deploy.ResolveIniUtil;
import com.norrolix.agent.deploy.model.config.TopoNodeConfig;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.tool.util.ServiceTypeUtil;
import com.norrolix.tool.util.ServiceUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hyperic.sigar.Mem;
import org.hyperic.sigar.Sigar;

public class DmExeStatGather extends AbstractGather {
	/**
	 * Static, so every instance reads the same list; it stays null until the first non-empty
	 * response and is replaced only by a later non-empty one.
	 */
	protected static List<GatherDmExe> exeList = null;
	/**
	 * Used once per round for the host snapshot and again for each running executable to refresh
	 * CPU data on that same snapshot.
	 */
	private MainframeStatGather mainframeStatGather = new MainframeStatGather();
	@Override
	protected void beforeGatherData() throws Exception {
		super.beforeGatherData();
		// The request carries only the agent id and type 104, with an empty payload.
		ReqMsg reqMsg = new ReqMsg("");
		reqMsg.setAgentId(Config.AGENT_ID);
		reqMsg.setType(104);
		RespMsg respMsg = REQ_RESP(reqMsg);
		// A null response or an empty payload leaves exeList unchanged, so the previous round's
		// list is gathered again.
		String respMsgInfo = respMsg != null ? respMsg.getPayload() : null;
		if (StringUtil.isNotEmpty(respMsgInfo)) {
			exeList = Msg.decodeArray(respMsgInfo, GatherDmExe.class);
		}
	}

	@Override
	public GatherFreq getGatherFreq() {
		return Config.dynamicConifg.getExeStatGatherFreq();
	}

	@Override
	protected Object doGatherData() {
		// With no list there is nothing to sample, so the round yields null.
		if (exeList == null || exeList.size() <= 0) {
			return null;
		}
		// getMfStat runs once per round, so every DmExeStat holds the same MainframeStat object.
		// Later writes to it in fillExeStat, such as CPU refresh and memory totals, show in all of
		// them.
		long ts = System.currentTimeMillis();
		MainframeStat mfStat = this.getMfStat(ts);
		List<DmExeStat> exeStatList = new ArrayList<DmExeStat>(exeList.size());
		DmExeStat stat;
		for (GatherDmExe exe : exeList) {
			stat = new DmExeStat();
			stat.setExeId(exe.getId());
			stat.setExeType(exe.getExeType());
			stat.setDbType(exe.getDbType());
			stat.setPrimaryDcs(exe.isPrimaryDcs());
			stat.setTs(ts);
			stat.setMfStat(mfStat);
			fillExeStat(exe, stat);
			exeStatList.add(stat);
		}
		if (exeStatList.size() > 0) {
			return exeStatList;
		} else {
			return null;
		}
	}


	/**
	 * Picks the connection by executable type. Type 7 uses connDb for dbType 2 or ddfsDb for
	 * dbType 1 through getConnection, types 15 to 18 use ddfsDb through getDdfsDbConnect, and any
	 * other type returns untouched. Failures are logged rather than thrown, so pid stays unset and
	 * fillExeStat falls back to an OS lookup.
	 */
	private void fillStatByDbConn(GatherDmExe exe, DmExeStat stat) {
		Connection conn = null;
		GatherDatabase db = null;
		try {
			if (exe.getExeType() == 7) {
				if (exe.getDbType() == 2) {
					db = exe.getConnDb();
				} else if (exe.getDbType() == 1) {
					db = exe.getDdfsDb();
				}
				conn = getConnection(db);
			} else if (exe.getExeType() == 16 || exe.getExeType() == 18 || exe.getExeType() == 17 || exe.getExeType() == 15) {
				db = exe.getDdfsDb();
				conn = getDdfsDbConnect(db);
			} else {
				// other executable types are not queried through the database
				return;
			}
			Statement stmt = conn.createStatement();
			String pidSql = "";
			if (exe.getExeType() == 7) {
				// For type 7 the pid is read from the first row of v$process.
				pidSql = "select pid from sys.v$process";
				if (exe.getDbType() == 1) {
					// The mode query is limited to rows matching getMppSiteFilter(); if it fails,
					// the error is logged and the pid query below still runs.
					String sql = new StringBuilder("select top 1 mode$ from sys.v$instance where ").append(getMppSiteFilter()).toString();
					try {
						ResultSet rs = this.executeQuery(stmt, sql);
						if (rs.next()) {
							stat.setDdfsdbMode(rs.getString(1));
						}
						rs.close();
					} catch (Throwable e) {
						printGatherDataException(e, db);
					}
				} else if (exe.getDbType() == 2) {
					if (exe.getDdfsDb() != null) {
						try {
							// getDsStats opens its own connection and waits at least one second
							// between its two samples, so this branch lengthens the round.
							stat.setDsStats(getDsStats(exe, exe.getDdfsDb(), stat.getTs()));
						} catch (Throwable e) {
							printGatherDataException(e, db);
						}
					}
				}
			} else if (exe.getExeType() == 16) {
				// Type 16 reads its pid from statid 122 of the cs stat table; types 17/18 and 15
				// read the same statid filtered by subId from the rs and ss tables.
				pidSql = "select stat_val from sys.dfs_cs_stat where statid=122;";
			} else if (exe.getExeType() == 18 || exe.getExeType() == 17) {
				pidSql = new StringBuilder("select stat_val from sys.dfs_rs_stat where statid=122 and rsid=").append(exe.getSubId()).append(";").toString();
			} else if (exe.getExeType() == 15) {
				pidSql = new StringBuilder("select stat_val from sys.dfs_ss_stat where statid=122 and ssid=").append(exe.getSubId()).append(";").toString();
				// Statid 121 is mapped through getSSStatus into the stat's status. fillExeStat
				// keeps that value only while the process is running.
				String sql1 = new StringBuilder("select stat_val from sys.dfs_ss_stat where statid=121 and ssid=").append(exe.getSubId()).append(";").toString();
				try {
					ResultSet rs = this.executeQuery(stmt, sql1);
					if (rs.next()) {
						stat.setStatus(getSSStatus(rs.getInt(1)));
					}
				} catch (Exception e) {
					printGatherDataException(e, db);
				}
				try {
					// getDssStats reuses this statement, so the pid query below runs on it only
					// after that sampling finishes.
					stat.setDssStats(this.getDssStats(exe, stmt, exe.getDdfsDb().getDdfsId(), stat.getTs()));
				} catch (Exception e) {
					printGatherDataException(e, db);
				}
			}
			// Only the first row is used; with no rows the pid stays unset.
			ResultSet rs = this.executeQuery(stmt, pidSql);
			if (rs.next()) {
				stat.setPid(rs.getString(1));
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			printGatherDataException(e, db);
		} finally {
			if (conn != null) {
				try {
					// Close errors are ignored, so a failed close does not hide the gathered
					// values.
					conn.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * Offsets raw values 0 to 7 by 100, e.g. 3 becomes 103, and maps anything else to 1, e.g. 9
	 * becomes 1.
	 */
	private int getSSStatus(int ssStatus) {
		switch (ssStatus) {
		case 0:
			return 100;
		case 1:
			return 101;
		case 2:
			return 102;
		case 3:
			return 103;
		case 4:
			return 104;
		case 5:
			return 105;
		case 6:
			return 106;
		case 7:
			return 107;
		default:
			return 1;
		}
	}

	/**
	 * ss状态库表操作 runs first so a pid from the database wins. With no such pid one is found by
	 * service name and params; otherwise the startup config is read for that pid. A non-numeric
	 * pid makes parseInt throw, which is caught and logged.
	 */
	private void fillExeStat(GatherDmExe exe, DmExeStat stat) {
		// ss状态库表操作
		fillStatByDbConn(exe, stat);
		int status;
		String pid = stat.getPid();
		if (StringUtil.isEmpty(pid)) {
			try {
				pid = DMAgentUtil.getPid(exe.getServiceName(), exe.getParams());
			} catch (Exception e) {
				log.error(getClassPrefix() + ":获取" + exe.getServiceName() + "pid失败!", e);
			}
		} else {
			try {
				stat.setStartParamConfig(DMAgentUtil.getTopoNodeConfigByPid(exe.getExeType(), Integer.parseInt(pid)));
			} catch (Exception e) {
				log.error(getClassPrefix() + ":获取" + pid + "启动信息失败!", e);
			}
		}
		// From here on, a status of 1 is treated as running: it gates the type 15 status choice,
		// the type 17 ini read and the Sigar sampling.
		status = DMAgentUtil.getStatusByPid(pid, stat.getExeType());
		try {
			// Restarts only when not running, auto-restart is on, and either the watcher is not
			// stopped or EXE_WATCHER_STOP_MAP has no entry under "id_exeType" (e.g. id 12, type 7
			// gives "12_7"). A service name is preferred over params. Status is re-read only if
			// the restart yields a pid.
			if (status != 1 && exe.isAutoRestart() && (!exe.isStopWatcher() || Globals.EXE_WATCHER_STOP_MAP.get(exe.getId() + "_" + exe.getExeType())==null)) {
				if (StringUtil.isNotEmpty(exe.getServiceName())) {
					ServiceUtil.startDMService(exe.getServiceName(), false);
					pid = DMAgentUtil.getPidByServiceName(exe.getServiceName());
				} else if (exe.getParams() != null) {
					DMAgentUtil.startDmProcess(exe.getParams());
					pid = DMAgentUtil.getProcessId(exe.getParams());
				}
				if (StringUtil.isNotEmpty(pid)) {
					status = DMAgentUtil.getStatusByPid(pid, stat.getExeType());
				}
			}
		} catch (Exception e) {
			if (StringUtil.isNotEmpty(exe.getServiceName())) {
				log.error(getClassPrefix() + ":启动" + exe.getServiceName() + "失败!", e);
			} else if (exe.getParams() != null) {
				log.error(getClassPrefix() + ":启动" + exe.getParams().getExeType() + "失败!", e);
			}
		}
		// For type 15, a running process keeps the database-derived status set in
		// fillStatByDbConn. Otherwise the process status overwrites it.
		if (exe.getExeType() == 15) {//dmss以状态库值为准，进程未运行时使用进程状态
			if (status != 1) {
				stat.setStatus(status);
			}
		} else {
			stat.setStatus(status);
		}
		// Stores the pid after any restart, which may differ from the database pid or be empty.
		stat.setPid(pid);
		//主集群dcs获取复制集群dcs的ip
		if (status == 1 && exe.getExeType() == 17) {
			try {
				TopoNodeConfig topoNodeConfig = DMAgentUtil.getTopoNodeConfigByPid(exe.getExeType(), Integer.parseInt(pid));
				if (topoNodeConfig != null) {
					Map<String, String> map = topoNodeConfig.getParamMap();
					if (exe.getDdfsDb() != null && (exe.getDdfsDb().getStandbyDdfsDbs() == null || exe.getDdfsDb().getStandbyDdfsDbs().length == 0) && map != null) {
						String drsIniPath = map.get("INI_PATH");
						if (StringUtil.isNotEmpty(drsIniPath)) {
							File drsIniFile = new File(drsIniPath);
							List<String> lineList = FileUtil.readLines(drsIniFile, FileUtil.getFileEncode(drsIniFile));
							Map<String, String> keyValueMap = ResolveIniUtil.getKeyValueMap(lineList);
							stat.setDcsIp(keyValueMap.get("DCS_IP"));
							stat.setDdfsId(exe.getDdfsDb().getDdfsId());
							stat.setDdfsdbId(exe.getDdfsDb().getDbId());
						}
					}
				}
			} catch (Exception e) {
				log.error(getClassPrefix() + ":获取" + ServiceTypeUtil.getOsServiceExeName(exe.getExeType(), true) + "(pid:" + pid + ")的启动信息失败!",
						e);
			}
		}
		// A Sigar instance is opened per executable and closed in finally, even when the process
		// is not running and nothing is sampled.
		Sigar sigar = null;
		try {
			sigar = new Sigar();
			if (status == 1) {
				try {
					// The Sigar value is multiplied by 100, so 0.25 becomes 25.0. Refreshing CPU
					// data then rewrites the snapshot shared by every stat this round.
					stat.setCpuPercent(sigar.getProcCpu(pid).getPercent() * 100.0);
					try {
						this.mainframeStatGather.getCpuData(stat.getMfStat());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					log.error("获取" + pid + "使用cpu失败", e);
				}
				try {
					Mem mem = sigar.getMem();
					// Resident memory as a percent of total physical memory; e.g. 512 MB of 8192
					// MB gives 6.25. Total and used memory go onto the shared snapshot.
					stat.setMemPercent(sigar.getProcMem(pid).getResident() * 100.0 / mem.getTotal());
					stat.getMfStat().setMemTotal(mem.getTotal());
					stat.getMfStat().setMemUsed(mem.getUsed());
				} catch (Exception e) {
					log.error("获取" + pid + "使用mem失败", e);
				}
			}
		} finally {
			if (sigar != null) {
				sigar.close();
			}
		}
	}

	/**
	 * Each of the four collectors runs in its own try, so a failure in one still leaves the
	 * others' values in the snapshot.
	 */
	private MainframeStat getMfStat(long ts) {
		MainframeStat mfStat = new MainframeStat();
		mfStat.setResID(Config.AGENT_ID);
		mfStat.setTs(ts);
		try {
			mainframeStatGather.getCpuData(mfStat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mainframeStatGather.getMemSwapData(mfStat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mainframeStatGather.getDiskData(mfStat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mainframeStatGather.getNetIOData(mfStat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mfStat;
	}

	/**
	 * Samples the cumulative received and sent byte totals of data server subId twice, one second
	 * apart. Each rate is the difference divided by the gap between the two database sysdate
	 * values in whole seconds. E.g. received 10000 then 13000 with sysdates 2 s apart gives 1500
	 * per second. Errors are logged and the list built so far is returned.
	 */
	private List<DdfsDsStat> getDsStats(GatherDmExe exe, GatherDatabase gddfsDb, long ts) throws Exception {
		List<DdfsDsStat> dsStatList = new ArrayList<DdfsDsStat>();
		Connection conn = null;
		try {
			conn = getDdfsDbConnect(gddfsDb);
			Statement stmt = conn.createStatement();
			String sql = new StringBuilder(
					"select dsid,sysdate,sum(CASE WHEN name= 'total bytes recieved' THEN stat_val else 0 END ) as recieved,sum(CASE WHEN name= 'total bytes sent' THEN stat_val else 0 END )as sent ,(select inst_name from sys.dfs_data_server  where svr_no= dsid) as ds_inst_name "
							+ "\r\nfrom sys.dfs_ds_stat where dsid=").append(exe.getSubId())
					.append(" and name in('total bytes recieved','total bytes sent') group by dsid ").toString();
			ResultSet rs1 = this.executeQuery(stmt, sql);
			List<Object[]> results1 = new ArrayList<Object[]>();
			while (rs1.next()) {
				String dsid1 = rs1.getString(1);
				String sysdate1 = rs1.getString(2);
				long recieved1 = rs1.getLong(3);
				long sent1 = rs1.getLong(4);
				String dsInstName1 = rs1.getString(5);
				results1.add(new Object[] { dsid1, sysdate1, recieved1, sent1, dsInstName1 });
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			ResultSet rs2 = this.executeQuery(stmt, sql);
			List<Object[]> results2 = new ArrayList<Object[]>();
			while (rs2.next()) {
				String dsid2 = rs2.getString(1);
				String sysdate2 = rs2.getString(2);
				long recieved2 = rs2.getLong(3);
				long sent2 = rs2.getLong(4);
				String dsInstName2 = rs2.getString(5);
				results2.add(new Object[] { dsid2, sysdate2, recieved2, sent2, dsInstName2 });
			}
			rs1.close();
			rs2.close();
			String dsId;
			DdfsDsStat dsStat;
			long datetime_diff = 0;
			// Rows are paired by index, so both samples must return the same rows in the same
			// order; grouping on the single dsid gives at most one row each.
			for (int i = 0; i < results2.size(); i++) {
				Object[] row1 = results1.get(i);
				Object[] row2 = results2.get(i);
				dsId = row2[0].toString();
				dsStat = new DdfsDsStat();
				datetime_diff = (DateUtil.parse(row2[1].toString(), "yyyy-MM-dd HH:mm:ss").getTime()
						- DateUtil.parse(row1[1].toString(), "yyyy-MM-dd HH:mm:ss").getTime()) / 1000;
				long recievedBytes = Long.valueOf(row2[2].toString()) - Long.valueOf(row1[2].toString());
				dsStat.setRecievedBytesPerSecond(recievedBytes / datetime_diff);
				long sentBytes = Long.valueOf(row2[3].toString()) - Long.valueOf(row1[3].toString());
				dsStat.setSentBytesPerSecond(sentBytes / datetime_diff);
				dsStat.setDsId(dsId);
				dsStat.setDsInstName(row2[4].toString());
				dsStat.setDdfsId(gddfsDb.getDdfsId());
				dsStat.setTs(ts);
				dsStatList.add(dsStat);
			}
			stmt.close();
		} catch (Exception e) {
			printGatherDataException(e, gddfsDb);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
				}
			}
		}
		return dsStatList;
	}

	/**
	 * Uses the same two-sample rate method as getDsStats, but per group and storage server pair.
	 * The order by keeps the index pairing of the two samples aligned. It runs on the caller's
	 * statement and leaves it open; exceptions go to the caller, which logs them.
	 */
	private List<DdfsDssStat> getDssStats(GatherDmExe exe, Statement stmt, String ddfsId, long ts) throws Exception {
		String sql = new StringBuilder(
				" select grp_id,ssid ,sysdate,sum( CASE WHEN name= 'total bytes recieved' THEN stat_val else 0 END ) as recieved,sum(CASE WHEN name= 'total bytes sent' THEN stat_val else 0 END )as sent,\r\n"
						+ "    (select name from sys.dfs_log_group  where id= grp_id) as drs_grp_name,\r\n"
						+ "    (select name from sys.dfs_storage_server  where id= ssid) as ss_name   from sys.dfs_ss_stat where ssid=")
								.append(exe.getSubId()).append(" and name in('total bytes recieved','total bytes sent') \r\n")
				.append("    group by grp_id,ssid  order by grp_id,ssid ").toString();
		ResultSet rs1 = this.executeQuery(stmt, sql);
		List<Object[]> results1 = new ArrayList<Object[]>();
		while (rs1.next()) {
			String grpid1 = rs1.getString(1);
			String ssid1 = rs1.getString(2);
			String sysdate1 = rs1.getString(3);
			long recieved1 = rs1.getLong(4);
			long sent1 = rs1.getLong(5);
			String drsGrpName1 = rs1.getString(6);
			String ssInstName1 = rs1.getString(7);
			results1.add(new Object[] { grpid1, ssid1, sysdate1, recieved1, sent1, drsGrpName1, ssInstName1 });
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		ResultSet rs2 = this.executeQuery(stmt, sql);
		List<Object[]> results2 = new ArrayList<Object[]>();
		while (rs2.next()) {
			String grpid2 = rs2.getString(1);
			String ssid2 = rs2.getString(2);
			String sysdate2 = rs2.getString(3);
			long recieved2 = rs2.getLong(4);
			long sent2 = rs2.getLong(5);
			String drsGrpName2 = rs2.getString(6);
			String ssInstName2 = rs2.getString(7);
			results2.add(new Object[] { grpid2, ssid2, sysdate2, recieved2, sent2, drsGrpName2, ssInstName2 });
		}
		rs1.close();
		rs2.close();
		long datetime_diff = 0;
		List<DdfsDssStat> dssStatList = new ArrayList<DdfsDssStat>();
		for (int i = 0; i < results2.size(); i++) {
			DdfsDssStat dssStat = new DdfsDssStat();
			Object[] row1 = results1.get(i);
			Object[] row2 = results2.get(i);
			String groupId = row2[0].toString();
			String ssId = row2[1].toString();
			datetime_diff = (DateUtil.parse(row2[2].toString(), "yyyy-MM-dd HH:mm:ss").getTime()
					- DateUtil.parse(row1[2].toString(), "yyyy-MM-dd HH:mm:ss").getTime()) / 1000;
			// Integer division drops the remainder, e.g. 2999 bytes over 2 seconds gives 1499.
			long recievedBytes = Long.valueOf(row2[3].toString()) - Long.valueOf(row1[3].toString());
			dssStat.setRecievedBytesPerSecond(recievedBytes / datetime_diff);
			long sentBytes = Long.valueOf(row2[4].toString()) - Long.valueOf(row1[4].toString());
			dssStat.setSentBytesPerSecond(sentBytes / datetime_diff);
			dssStat.setGroupId(groupId);
			dssStat.setDssId(ssId);
			dssStat.setGroupName(row2[5].toString());
			dssStat.setDssInstName(row2[6].toString());
			dssStat.setDdfsId(ddfsId);
			dssStat.setTs(ts);
			dssStatList.add(dssStat);
		}
		return dssStatList;
	}

	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		// Set after super.beforeSendData, so type 105 replaces whatever type the base class put on
		// reqMsg.
		this.reqMsg.setType(105);
	}

}
