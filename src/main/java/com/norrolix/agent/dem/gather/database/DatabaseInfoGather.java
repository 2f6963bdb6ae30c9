/*
 * Collects, for each database the agent manages, a snapshot of instance state, redo positions,
 * archiving, primary address, cluster and watcher endpoints, license, process, statistics and INI
 * parameters, plus distributed file system server details when the database has a DDFS entry.
 * beforeGatherData fills dbList through a synchronous request. doGatherData then walks that list,
 * calling getDatabaseInfo and, when needed, fillDdfsInfo, which reads the timestamp and instance
 * name the first call stored. beforeSendData sets type 20 on the outgoing message. Each database
 * uses its own connections, closed when its queries end, and many queries are wrapped so a missing
 * view or column only skips that item.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.gather.AbstractGather;
import com.norrolix.agent.dem.model.DatabaseArch;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.Msg;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.agent.dem.model.ddfs.DcsInfo;
import com.norrolix.agent.dem.model.ddfs.DrsInfo;
import com.norrolix.agent.dem.model.ddfs.DsInfo;
import com.norrolix.agent.dem.model.ddfs.DssInfo;
import com.norrolix.agent.dem.model.gatherData.DatabaseInfo;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息采集&返回信息总线 - 数据库信息采集器
 */
public class DatabaseInfoGather extends BaseDatabaseGather  {

	@Override
	protected void beforeGatherData() throws Exception {
		super.beforeGatherData();

		// 同步请求，获取当前 AGENT 管理的数据库列表
		ReqMsg reqMsg = new ReqMsg("");
		reqMsg.setAgentId(Config.AGENT_ID);
		reqMsg.setType(98);
		RespMsg respMsg = AbstractGather.REQ_RESP(reqMsg);
		String respMsgInfo = (respMsg != null ? respMsg.getPayload() : null);
		if (StringUtil.isNotEmpty(respMsgInfo)) {
			dbList = Msg.decodeArray(respMsgInfo, GatherDatabase.class);
		}
	}

	@Override
	protected Object doGatherData() {
		// 采集数据库信息
		if (dbList != null && dbList.size() > 0) {
			List<DatabaseInfo> dbInfoList = new ArrayList<DatabaseInfo>(dbList.size());
			for (GatherDatabase db : dbList) {
				DatabaseInfo dbInfo = getDatabaseInfo(db);
				// fillDdfsInfo must follow getDatabaseInfo because it uses the timestamp and
				// instance name already stored in dbInfo.
				if (db.getDdfsDb() != null) {
					fillDdfsInfo(db.getDdfsDb(), dbInfo, db); // 采集DDFS信息
				}
				dbInfoList.add(dbInfo);
			}

			if (dbInfoList.size() > 0) {
				return dbInfoList;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();

		// 更新消息类型：数据库基本信息
		this.reqMsg.setType(20);
	}

	@Override
	public GatherFreq getGatherFreq() {
		// The interval is read from the dynamic configuration on each call, so a change there
		// applies without rebuilding this gatherer.
		return Config.dynamicConifg.getDbInfoGatherFreq();
	}

	@Override
	public boolean offlineSaveLocal() {
		return false;
	}

	/**
	 * 获取数据库实例基本信息
	 * 
	 * @param  db DM数据库对象
	 * @return    数据库实例基本信息对象
	 */
	private DatabaseInfo getDatabaseInfo(GatherDatabase db) {
		Connection conn = null;
		DatabaseInfo dbInfo = new DatabaseInfo(); // 存放返回的数据库实例信息
		dbInfo.setResID(db.getDbId());
		dbInfo.setTs(System.currentTimeMillis());
		dbInfo.setAlive(true);
		try {
			// If no connection can be made, the result carries only the id, the timestamp and
			// alive=false, and no query is tried.
			conn = getConnection(db);
		} catch (Exception e) {
			dbInfo.setAlive(false);
			return dbInfo;
		}

		try {
			// 获取实例相关信息
			Statement stmt = conn.createStatement();
			String sql = "select top 1 inst.name, inst.svr_version, inst.db_version, inst.start_time, inst.status$, inst.mode$, ";
			sql += "rlog.ckpt_lsn, rlog.file_lsn, rlog.flush_lsn, rlog.cur_lsn,inst.oguid";
			sql += " from ";
			// Every view is narrowed by the same site filter; "top 1" keeps a single row of the
			// instance and redo log views joined without a condition.
			sql += "(select * from sys.v$instance where " + getMppSiteFilter() + ") inst,";
			sql += "(select * from v$rlog where " + getMppSiteFilter() + ") rlog";
			ResultSet rs = executeQuery(stmt, sql);
			if (rs.next()) {
				dbInfo.setInstanceName(rs.getString(1)); // 实例名称
				dbInfo.setSvrVersion(rs.getString(2)); // 实例版本|操作系统版本
				dbInfo.setDbVersion(rs.getString(3)); // 数据库版本
				dbInfo.setStartTime(rs.getString(4)); // 启动时间
				dbInfo.setStatus(rs.getString(5)); // 实例状态
				dbInfo.setMode(rs.getString(6)); // 实例模式
				// The four positions are joined into one text, for example CKPT(100), FILE(120),
				// FLUSH(130), CUR(140).
				dbInfo.setLsnInfo("CKPT(" + rs.getLong(7) + "), " + "FILE(" + rs.getLong(8) + "), " + "FLUSH(" + rs.getLong(9) + "), "+ "CUR(" + rs.getLong(10) + ")"); // lsn信息
				dbInfo.setMonitorOguid(rs.getInt(11));
			}

			// Reads this node's endpoint sequence number and, through the subquery, the state of
			// the configuration item with that number.
			sql = "select SELF_EP_SEQNO,(select state from v$mpp_cfg_item inner_tab where inner_tab.ep_seqno=item_tab.SELF_EP_SEQNO and " + getMppSiteFilter() + ") ";
			sql += "from v$mpp_cfg_sys item_tab where " + getMppSiteFilter();
			sql += ";";
			rs = executeQuery(stmt, sql);
			if (rs.next()) {
				dbInfo.setEpSeqno(rs.getInt(1));
				dbInfo.setEpState(rs.getString(2));
			}

			// 归档信息
			sql = "select arch_type,arch_status,arch_dest from v$arch_status where " + getMppSiteFilter();
			rs = executeQuery(stmt, sql);
			List<DatabaseArch> archList = new ArrayList<DatabaseArch>();
			while (rs.next()) {
				DatabaseArch arch = new DatabaseArch();
				arch.setType(rs.getString(1));
				arch.setStatus(rs.getString(2));
				arch.setDest(rs.getString(3));
				archList.add(arch);
			}
			dbInfo.setArchList(archList);

			rs = null;
			try {
				// The first form reads startup_count; if it throws SQLException the second form
				// reads open_count, and if both fail rs stays null and the finally block skips
				// reading.
				sql = "(select 'gather_open_counts', startup_count from v$database where " + getMppSiteFilter() + ") union " + //
						"(select 'gather_switch_counts', switch_count from v$dmwatcher where " + getMppSiteFilter() + ")";
				rs = executeQuery(stmt, sql);
			} catch (SQLException e) {
				try {
					sql = "(select 'gather_open_counts', open_count from v$database where " + getMppSiteFilter() + ") union " + //
							"(select 'gather_switch_counts', switch_count from v$dmwatcher where " + getMppSiteFilter() + ")";
					rs = executeQuery(stmt, sql);
				} catch (SQLException e1) {
					;
				}
			} finally {
				if (rs != null) {
					// Rows are told apart by the constant label in column 1, so the order the
					// union returns them in does not matter.
					while (rs.next()) {
						String name = rs.getString(1);
						long value = rs.getLong(2);
						if (StringUtil.equals(name, "gather_open_counts")) {
							dbInfo.setOpenCount(value);
						} else if (StringUtil.equals(name, "gather_switch_counts")) {
							dbInfo.setSwitchCount(value);
						}
					}
					rs.close();
				}
			}

			// 如果是备库，则取主库的IP地址和端口
			try {
				// The primary address is written as host:port. When these column names fail, the
				// catch retries with the MAL_ prefixed names; an error there goes to the outer
				// handler and skips every later query.
				sql = "select inst_ip,inst_port  from v$dm_mal_ini where INST_NAME=(select top 1 primary_name from v$rapply_sys where " + getMppSiteFilter() + ") and " + getMppSiteFilter() + ";";
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					dbInfo.setPrimaryName(rs.getString(1) + ":" + rs.getString(2));
				}
			} catch (Exception e) {
				sql = "select MAL_INST_HOST,MAL_INST_PORT  from v$dm_mal_ini where MAL_INST_NAME=(select top 1 primary_name from v$rapply_sys where " + getMppSiteFilter() + ") and " + getMppSiteFilter() + ";";
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					dbInfo.setPrimaryName(rs.getString(1) + ":" + rs.getString(2));
				}
			}

			sql = "select PARA_VALUE from SYS.v$dm_ini where para_name ='DFS_INI';";
			rs = executeQuery(stmt, sql);
			boolean onddfs = false;
			if (rs.next()) {
				// The database counts as on DDFS only when DFS_INI equals 1; no row or any other
				// value leaves it false.
				onddfs = (rs.getInt(1) == 1); // 数据库是否在DDFS上
			}
			dbInfo.setOnDdfs(onddfs);

			sql = "select PARA_VALUE from SYS.v$dm_ini where para_name ='RAC_NODE' OR para_name ='DSC_NODE';";
			rs = executeQuery(stmt, sql);
			boolean rac = false;
			if (rs.next()) {
				// A node count of 1 means single instance, while 2 or more (for example 2) selects
				// the cluster branches below.
				rac = (rs.getInt(1) >= 2); // 节点数大于等于2为DMRAC
			}

			boolean isRacPs = false;
			if (rac) {
				// 存在非LOCAL、非REMOTE类型的归档配置时，视为RAC有备库
				sql = "select top 1 1 from SYS.V$DM_ARCH_INI where arch_type!='LOCAL' AND arch_type!='REMOTE';";
				rs = executeQuery(stmt, sql);
				// Any archive type other than LOCAL or REMOTE makes the cluster count as having a
				// standby, which sends it down the single-instance path at the next branch.
				isRacPs = rs.next(); // RAC有备库
			}

			// 获取DCR_OGUID
			if (rac) {
				try {
					sql = "select UDP_OGUID from \"SYS\".\"V$DCR_INFO\";";
					rs = executeQuery(stmt, sql);
					if (rs.next()) {
						dbInfo.setDcrOguid(rs.getInt(1)); // 数据守护ID
					}
				} catch (Exception e) {
				}
			}

			// Single instances and clusters with a standby take watcher endpoints from the MAL
			// configuration; clusters without one use the DCR group query instead.
			if (!rac || isRacPs) {
				// 单机和实时主备模式下的监控系统代码
				// 获取数据守护组名
				try {
					sql = "SELECT GROUP_NAME from SYS.V$DMWATCHER where " + getMppSiteFilter();
					rs = executeQuery(stmt, sql);
					if (rs.next()) {
						dbInfo.setGroupName(rs.getString(1));
					}
				} catch (Exception e) {
				}

				// 查询监听IP（列名可能不同，因此分两次取）
				try {
					// Each endpoint becomes name:ip:port; when these column names fail, the catch
					// repeats the query with the MAL_ prefixed names.
					sql = "SELECT INST_NAME, IP, MAL_DW_PORT FROM   SYS.v$dm_mal_ini where " + getMppSiteFilter();
					rs = executeQuery(stmt, sql);
					List<String> monDwIpList = new ArrayList<String>();
					while (rs.next()) {
						monDwIpList.add(rs.getString(1) + ":" + rs.getString(2) + ":" + rs.getInt(3));
					}
					dbInfo.setMonDwIps(monDwIpList.toArray(new String[monDwIpList.size()]));
				} catch (Exception e) {
					sql = "SELECT MAL_INST_NAME, MAL_HOST, MAL_DW_PORT FROM   SYS.v$dm_mal_ini where " + getMppSiteFilter();
					rs = executeQuery(stmt, sql);
					List<String> monDwIpList = new ArrayList<String>();
					while (rs.next()) {
						monDwIpList.add(rs.getString(1) + ":" + rs.getString(2) + ":" + rs.getInt(3));
					}
					dbInfo.setMonDwIps(monDwIpList.toArray(new String[monDwIpList.size()]));
				}
			} else {
				// 集群共享存储模式下的监控系统，无法通过MAL_INI配置项获得监听IP，要使用如下SQL
				try {
					// Joins each non-DB group endpoint to the DB endpoint with the same sequence
					// number, yielding that DB endpoint's name, the group's port and the group
					// type.
					sql = "select db.EP_NAME,EP.EP_PORT,G.group_type from  \"SYS\".\"V$DCR_GROUP\" G,\"SYS\".\"V$DCR_EP\" EP, (select EP.EP_NAME,EP.EP_seqno from  SYS.V$DCR_GROUP G,SYS.V$DCR_EP EP where G.GROUP_NAME =EP.GROUP_NAME AND G.group_type='DB') DB where G.GROUP_NAME =EP.GROUP_NAME AND G.group_type!='DB' and ep.ep_seqno=db.ep_seqno;";
					rs = executeQuery(stmt, sql);
					List<String> monDwIpList = new ArrayList<String>();
					String groupType = "";
					StringBuffer portStrs = new StringBuffer();
					while (rs.next()) {
						groupType = rs.getString(3);
						// CSS rows become name:port watcher entries, ASM rows add only their port,
						// and other types are ignored.
						if (StringUtil.equalsIgnoreCase(groupType, "CSS")) {
							monDwIpList.add(rs.getString(1) + ":" + rs.getInt(2));
						} else if (StringUtil.equalsIgnoreCase(groupType, "ASM")) {
							portStrs.append(rs.getInt(2));
							portStrs.append(";");
						}
					}
					if (portStrs.length() > 0) {
						// Drops the trailing separator, so ASM ports 5836 and 5837 give
						// "5836;5837".
						portStrs.delete(portStrs.length() - 1, portStrs.length());
					}
					dbInfo.setMonDwIps(monDwIpList.toArray(new String[monDwIpList.size()]));
					dbInfo.setAsmPorts(portStrs.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 许可证信息(可能没有此系统视图，因此需要异常处理一下)
			try {
				sql = "select SERVER_SERIES,EXPIRED_DATE from V$LICENSE";
				rs = executeQuery(stmt, sql);
				StringBuilder sb = new StringBuilder();
				while (rs.next()) {
					sb.append("SERVER_SERIES=").append(StringUtil.trimToEmpty(rs.getString(1))).append(";");
					sb.append("EXPIRED_DATE=").append(StringUtil.trimToEmpty(rs.getString(2))).append(";");
					// Only the first license row is kept, giving for example
					// "SERVER_SERIES=x;EXPIRED_DATE=y;".
					break;
				}
				dbInfo.setKeySummary(sb.toString());
			} catch (Exception e) {
			}

			// 采集V$PROCESS，获取实例进程ID
			try {
				sql = "SELECT PNAME, PID FROM V$PROCESS WHERE " + getMppSiteFilter();
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					String pname = rs.getString(1);// 进程信息 DmServiceDMSERVER
					int procId = rs.getInt(2);// 数据库进程ID，用作pid采集
					dbInfo.setProcName(pname);
					dbInfo.setProcId(procId);
				}
			} catch (Exception e) {
			}

			// v$sysstat采集总事务数
			try {
				sql = "SELECT STAT_VAL FROM V$SYSSTAT WHERE NAME = 'transaction total count' AND " + getMppSiteFilter();
				rs = executeQuery(stmt, sql);
				if (rs.next()) {
					dbInfo.setTrxTotalCount(rs.getLong(1));
				}
			} catch (Exception e) {
			}

			// v$sysstat采集总读写量
			try {
				sql = "SELECT NAME, STAT_VAL, PAGE FROM V$SYSSTAT WHERE NAME IN ('physical read count', 'physical write count') AND " + getMppSiteFilter();
				rs = executeQuery(stmt, sql);
				while (rs.next()) {
					String name = rs.getString(1);
					if (StringUtil.equalsIgnoreCase(name, "physical read count")) {
						// Counts are multiplied by the page value, so 1000 reads with a page value
						// of 8192 give 8192000.
						dbInfo.setReadTotalCount(rs.getLong(2) * rs.getLong(3));
					} else if (StringUtil.equalsIgnoreCase(name, "physical write count")) {
						dbInfo.setWriteTotalCount(rs.getLong(2) * rs.getLong(3));
					}
				}
			} catch (Exception e) {
			}

			// 采集DM_INI
			try {
				sql = "SELECT PARA_NAME, PARA_VALUE FROM V$DM_INI WHERE " + getMppSiteFilter();
				rs = executeQuery(stmt, sql);
				Map<String, String> map = new HashMap<String, String>();
				while (rs.next()) {
					// Keys are stored in lower case, so lookups must use lower-case names; a
					// repeated name keeps the later row's value.
					map.put(rs.getString(1).toLowerCase(), rs.getString(2));// 大写的全部转小写
				}
				dbInfo.setDmIniMap(map);
			} catch (Exception e) {
			}

			MiscUtil.close(rs);
			MiscUtil.close(stmt);

		} catch (Throwable e) {
			printGatherDataException(e, db);
			if (e instanceof SQLException) {
				SQLException sqlException = (SQLException) e;
				if (sqlException.getErrorCode() == -6001 || sqlException.getErrorCode() == -6010) {
					// 链接中断
					dbInfo.setAlive(false);
				}
			}
		} finally {
			// The connection is closed on every path once a connection was opened, and an error
			// while closing is ignored.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					;
				}
			}
		}

		return dbInfo;
	}

	/**
	 * 获取DDFS相关信息
	 * 
	 * @param  ddfsDb  ddfs数据库对象
	 * @param  dbInfo  通用数据库实例信息
	 * @param  db      数据库对象
	 */
	private void fillDdfsInfo(GatherDatabase ddfsDb, DatabaseInfo dbInfo, GatherDatabase db) {
		Connection conn = null;
		try {
			// Without a DDFS connection the failure is logged and the DDFS fields of dbInfo stay
			// unset.
			conn = getDdfsDbConnect(ddfsDb);
		} catch (Throwable e) {
			printGatherDataException(e, ddfsDb);
			return;
		}

		// ddfs的dcs没有ip，不知道对应的是哪个备库
		// 如果没有配置从ddfs服务器,那么就需要对上
		boolean unknowDcsIp = (ddfsDb.getStandbyDdfsDbs() == null || ddfsDb.getStandbyDdfsDbs().length <= 0);

		try {
			// 获取ddfs dcs信息
			Statement stmt = conn.createStatement();
			List<DcsInfo> dcsInfos = new ArrayList<DcsInfo>();
			String sql = "select port_num,micro_size,great_size ,page_size from sys.dfs_dcs_info";
			ResultSet rs = executeQuery(stmt, sql);
			// ddfs中dcs都是一样的配置,因此获得的配置要写到每个备库上
			if (rs.next()) {
				int port = rs.getInt(1);
				int microSize = rs.getInt(2);
				int greatSize = rs.getInt(3);
				int pageSize = rs.getInt(4);

				// 主或备服务器没有配置,则写到主的
				List<GatherDatabase> ddfsDbs = new ArrayList<GatherDatabase>();
				ddfsDbs.add(ddfsDb);
				if (ddfsDb.getStandbyDdfsDbs() != null && ddfsDb.getStandbyDdfsDbs().length > 0) {
					// 有备的ddfs,则每个备都写一份
					for (GatherDatabase standbyDdfsDb : ddfsDb.getStandbyDdfsDbs()) {
						ddfsDbs.add(standbyDdfsDb);
					}
				}

				for (GatherDatabase ddfsDatabase : ddfsDbs) {
					DcsInfo dcsInfo = new DcsInfo();
					// 防止dcs无ip，从而不能对dcs和备库，配置好dcs的IP地址
					if (!unknowDcsIp) {
						dcsInfo.setIpAddress(ddfsDatabase.getHost());
					}
					dcsInfo.setDdfsId(ddfsDb.getDdfsId()); // 设置DDFS
					dcsInfo.setDdfsDbId(ddfsDatabase.getDbId()); // 设置存放DCS所在数据库
					dcsInfo.setPort(port); // 设置监听端口
					dcsInfo.setMicroSize(microSize); // 设置小页大小
					dcsInfo.setGreatSize(greatSize); // 设置大页大小
					dcsInfo.setPageSize(pageSize); // 设置页大小
					dcsInfo.setTs(dbInfo.getTs()); // 设置时间戳
					dcsInfos.add(dcsInfo);
				}
			}
			// With no DCS row an empty array is stored, which later leaves every storage server's
			// fault-domain type unset.
			dbInfo.setDcsInfos(dcsInfos.toArray(new DcsInfo[dcsInfos.size()]));
			rs.close();

			// 获取ddfs日志同步服务器信息
			List<DrsInfo> drsInfos = new ArrayList<DrsInfo>();
			sql = "select d.inst_name,d.svr_no,d.ip_address,d.port,d.grp_id,g.name,d.mode$ from sys.dfs_rlog_server d,sys.dfs_log_group g where d.grp_id=g.id ;";
			rs = executeQuery(stmt, sql);
			while (rs.next()) {
				DrsInfo drsInfo = new DrsInfo();
				drsInfo.setDdfsId(ddfsDb.getDdfsId()); // 设置DDFS
				drsInfo.setInstName(rs.getString(1)); // 设置实例名称
				drsInfo.setDrsId(rs.getString(2)); // 设置服务器编号
				drsInfo.setIpAddress(rs.getString(3)); // 设置IP地址
				drsInfo.setPort(rs.getInt(4)); // 设置端口
				drsInfo.setGrpId(rs.getString(5)); // 设置组
				drsInfo.setGrpName(rs.getString(6)); // 设置组名
				drsInfo.setMode$(rs.getInt(7)); // 设置模式
				drsInfo.setTs(dbInfo.getTs()); // 设置时间戳
				drsInfos.add(drsInfo);
			}
			dbInfo.setDrsInfos(drsInfos.toArray(new DrsInfo[drsInfos.size()]));
			rs.close();

			// 获取ddfs存储服务器信息
			List<DssInfo> dssInfos = new ArrayList<DssInfo>();
			// Total and unused sizes are region counts times region size, for example 100 regions
			// of 64 give 6400; unused regions are those with region_id 0 and state 0. Servers with
			// no matching domain or region rows read SQL NULL, which getInt and getLong return as
			// 0.
			sql = "select s.name,s.id,s.fd_id,s.ip_address,s.port,d.name,d.region_size,p.total_region_count*d.region_size,p.unuse_region_count*d.region_size\r\n" + //
					" from sys.dfs_storage_server s left join sys.dfs_domain d on s.fd_id=d.id " + //
					"  left join (select NODE_ID, count(*) total_region_count,sum(case when region_id=0 and state = 0 then 1 else 0 end) unuse_region_count from sys.dfs_phy_region  group by NODE_ID) p on s.id=p.node_id;";
			rs = executeQuery(stmt, sql);
			while (rs.next()) {
				DssInfo dssInfo = new DssInfo();
				dssInfo.setDdfsId(ddfsDb.getDdfsId()); // 设置DDFS
				dssInfo.setInstName(rs.getString(1)); // 设置实例名称
				dssInfo.setDssId(rs.getString(2)); // 设置服务器编号
				dssInfo.setFdId(rs.getString(3)); // 设置容错组编号
				dssInfo.setIpAddress(rs.getString(4)); // 设置IP地址
				dssInfo.setPort(rs.getInt(5)); // 设置端口
				dssInfo.setFdName(rs.getString(6)); // 设置容错组名称
				dssInfo.setRegionSize(rs.getInt(7)); // 设置簇大小
				dssInfo.setTotalSize(rs.getLong(8)); // 设置全部簇空间大小
				dssInfo.setUnuseSize(rs.getLong(9)); // 设置未使用簇空间大小
				if (dbInfo.getDcsInfos() != null && dbInfo.getDcsInfos().length > 0) {
					// 以第一个dcs的大页/小页大小判断容错组类型
					if (dssInfo.getRegionSize() == dbInfo.getDcsInfos()[0].getGreatSize()) {
						dssInfo.setFdType(0);
					} else if (dssInfo.getRegionSize() == dbInfo.getDcsInfos()[0].getMicroSize()) {
						dssInfo.setFdType(1); // 设置容错组类型(1:小页容错组, 0:大页容错组)
					}
				}
				dssInfo.setTs(dbInfo.getTs()); // 设置时间戳
				dssInfos.add(dssInfo);
			}
			dbInfo.setDssInfos(dssInfos.toArray(new DssInfo[dssInfos.size()]));

			// 获取ddfs服务器信息
			List<DsInfo> dsInfos = new ArrayList<DsInfo>();
			sql = "select grp_id ,svr_no,inst_name from sys.dfs_data_server;";
			rs = executeQuery(stmt, sql);
			while (rs.next()) {
				DsInfo dsInfo = new DsInfo();
				dsInfo.setDdfsId(ddfsDb.getDdfsId()); // 设置DDFS
				dsInfo.setGrpId(rs.getString(1)); // 设置组
				dsInfo.setDsId(rs.getString(2)); // 设置服务器编号
				dsInfo.setInstName(rs.getString(3)); // 设置实例名称
				// Only the data server whose instance name equals this database's instance is kept
				// and linked to its id; if the instance name was never read, none are kept.
				if (dbInfo.getInstanceName() != null && dbInfo.getInstanceName().equals(dsInfo.getInstName())) {
					// 根据 INST_NAME 找到对应DS,设置对应的数据库Id
					dsInfo.setDbId(db.getDbId()); // 设置数据库ID
					dsInfo.setTs(dbInfo.getTs()); // 设置时间戳
					dsInfos.add(dsInfo);
				}
			}
			dbInfo.setDsInfos(dsInfos.toArray(new DsInfo[dsInfos.size()]));
			rs.close();

			stmt.close();
		} catch (Exception e) {
			printGatherDataException(e, ddfsDb);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					;
				}
			}
		}
	}

}
