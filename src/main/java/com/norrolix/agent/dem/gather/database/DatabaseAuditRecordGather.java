/*
 * Reads audit records from each target database. Before each run it asks the server for the
 * database list. For each database it reads the audit settings and lists the audit log files, then
 * passes them to the native audit library, which returns the new records. The records become one
 * DatabaseAuditRecord per database, and the outgoing message is sent as type 32.
 */
package com.norrolix.agent.dem.gather.database;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.gather.AbstractGather;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.Msg;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.agent.dem.model.gatherData.DatabaseAuditRecord;
import com.norrolix.audit.AuditDll;
import com.norrolix.audit.AuditRule;
import com.norrolix.common.util.MiscUtil;

import dm.jdbc.util.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DatabaseAuditRecordGather extends BaseDatabaseGather{
	/**
	 * Hides the inherited static list; this class reads only the list it fetched for itself.
	 */
	private List<GatherDatabase> dbList = null;

	@Override
	protected void beforeGatherData() throws Exception {
		super.beforeGatherData();
		ReqMsg reqMsg = new ReqMsg("");
		reqMsg.setAgentId(Config.AGENT_ID);
		reqMsg.setType(98);
		RespMsg respMsg = AbstractGather.REQ_RESP(reqMsg);
		String respMsgInfo = respMsg != null ? respMsg.getPayload() : null;
		// An empty or missing reply leaves the previous list in place.
		if(StringUtil.isNotEmpty(respMsgInfo)){
			dbList = Msg.decodeArray(respMsgInfo, GatherDatabase.class);
		}
	}

	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		reqMsg.setType(32);
	}


	@Override
	protected GatherFreq getGatherFreq() {
		GatherFreq gatherFreq = Config.dynamicConifg.getDbAutitRecordGatherFreq();
		// A period of 0 selects gather type 2; any other period selects type 0. The setting is
		// written onto the object returned by the shared config.
		if (gatherFreq.getPeroid() == 0) {
			gatherFreq.setGatherType(2);
		} else {
			gatherFreq.setGatherType(0);
		}
		return gatherFreq;
	}

	@Override
	protected Object doGatherData() throws Exception {
		if (dbList == null || dbList.size() == 0) {
			return null;
		}

		List<DatabaseAuditRecord> recordList = new ArrayList<DatabaseAuditRecord>();
		// A failure for one database, including a cast of a null info when the settings query
		// returns no row, is logged, and the loop goes on to the next database.
		for (GatherDatabase db : dbList) {
			try {
				DatabaseAuditRecord  record = getDatabaseAuditRecord(db);
				if (record != null) {
					recordList.add(record);
				}
			} catch (Throwable e) {
				this.printGatherDataException(e, db);
			}
		}
		return recordList.size() == 0 ? null : recordList;
	}

	private DatabaseAuditRecord getDatabaseAuditRecord(GatherDatabase db) throws SQLException {
		// sguid, uflag, dbName, audPath
		Object[] infos = getDatabaseInfos(db);
		int sguid = (Integer) infos[0];
		int  uflag = (Integer) infos[1];
		String dbName = (String) infos[2];
		String audPath  = (String) infos[3];
		// Skips databases with no valid sguid or with no audit or system path.
		if (sguid <= 0 || StringUtil.isEmpty(audPath))  {
			return null;
		}
		String[] files = getLogFiles(audPath);
		if (files == null || files.length == 0) {
			return null;
		}

		DatabaseAuditRecord record = new DatabaseAuditRecord();
		try {
			// Passes the resume point stored for this database, a time and a count, to the
			// library. The strings are turned into bytes with the platform's default charset.
			String ts = StringUtil.trimToEmpty(db.getAuditRecordMaxOpTime());
			int tsCount = db.getAuditRecordMaxOpTimeCount();
			
			//开始审计
			AuditDll.dll_audit_ananyze_begin_increase(dbName.getBytes(), dbName.getBytes().length, sguid, files,
					new AuditRule[]{new AuditRule()}, uflag,
					ts.getBytes(), ts.getBytes().length, tsCount);
			//获取审计记录数量
			long count = AuditDll.dll_audit_get_record_count(); 
			// Returning here still runs the finally block, so the analysis is ended on every path.
			if (count == 0) {
				return null;
			}
			//获取审计记录
			record.records = AuditDll.dll_audit_get_records(1, (int) count); 
			record.setTs(System.currentTimeMillis());
			record.setResID(db.getDbId());
		} finally {
			// 结束审计
			AuditDll.dll_audit_ananyze_end();
		}

		return record;
	}

	/**
	 * Fills [sguid, unicode flag, database name, log path]. The query returns one row for each
	 * setting found, and the first three columns repeat on each row.
	 */
	private  Object[] getDatabaseInfos(GatherDatabase db) throws SQLException {
		Object[] infos = new Object[4];

		Connection conn = getConnection(db);
		try {
			Statement stmt = conn.createStatement();
			ResultSet rs = this.executeQuery(stmt, "select " + 
					"sf_get_sguid(), sf_get_unicode_flag(), " + 
					"(select top 1 name from v$database where " + this.getMppSiteFilter() + ")" + 
					",  para_name, para_value from v$dm_ini where para_name in ('AUD_PATH', 'SYSTEM_PATH') and " + this.getMppSiteFilter()+ ";");
			while (rs.next()) {
				infos[0] = rs.getInt(1);
				infos[1] = rs.getInt(2);
				infos[2] = rs.getString(3);
				// A non-empty AUD_PATH wins in either row order. If SYSTEM_PATH comes first it
				// fills the slot and is then overwritten; if it comes second, the filled slot
				// stops it.
				if (StringUtil.equals("AUD_PATH", rs.getString(4)) && StringUtil.isNotEmpty(rs.getString(5))) {
					infos[3] = rs.getString(5);
				}
				if (StringUtil.equals("SYSTEM_PATH", rs.getString(4)) && infos[3] == null) {
					infos[3] = rs.getString(5);
				}
			}
			MiscUtil.close(rs);
			MiscUtil.close(stmt);
		} finally {
			// The connection is always closed here; the result set and statement are closed only
			// on the normal path.
			MiscUtil.close(conn);
		}
		return infos;
	}

	/**
	 * Returns null when the path is missing, is not a directory, cannot be listed or holds no
	 * matching file.
	 */
	private String[] getLogFiles(String audPath) {
		File file = new File(audPath);
		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles(new FileFilter() {

				@Override
				public boolean accept(File file) {
					if (file.isDirectory()) {
						return false;
					}
					String fileName = file.getName();
					// The match is case-sensitive: "AUDIT_1.log" is accepted, but "audit_1.log"
					// and "AUDIT_1.txt" are not.
					if (!fileName.startsWith("AUDIT") || !fileName.endsWith(".log")) {
						return false;
					}
					return true;
				}
			});
			if (files == null || files.length == 0) {
				return null;
			}
			String[] filePaths = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				filePaths[i] = files[i].toString();
			}
			return filePaths;
		}
		return null;
	}
}
