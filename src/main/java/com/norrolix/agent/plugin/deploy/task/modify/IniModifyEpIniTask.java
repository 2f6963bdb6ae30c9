/*
 * Applies one ini file's parameter changes to a database endpoint and undoes them on rollback,
 * either live through SQL or by rewriting the whole file through the remote agent. doService and
 * rollbackService both call doModify, which picks the new or the old values from the flag it is
 * given. Each run collects DmLog entries into a DmLogFile: a start line, one line per parameter
 * when online, then a success or failure line. That log file is posted to the metadata's HTTP URL
 * whether the run succeeds or fails. setParaValue binds parameter values, and getDmLog formats
 * every log line.
 */
package com.norrolix.agent.plugin.deploy.task.modify;

import com.norrolix.agent.plugin.deploy.model.modify.IniModifyEp;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyEpIni;
import com.norrolix.agent.plugin.deploy.model.modify.IniModifyMetaData;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.osservice.dm.log.DmLog;
import com.norrolix.common.osservice.dm.log.DmLogFile;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.HttpUtil;
import com.norrolix.common.util.StringUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IniModifyEpIniTask extends BaseDeployTask implements IIniModifyTask {

	/**
	 * Supplies the deploy and execute ids for the log file and the HTTP URL the log is posted to.
	 */
	private IniModifyMetaData metaData;

	private IniModifyEp ep;

	private IniModifyEpIni ini;
	
	/**
	 * Chooses between live SQL changes (true) and a full file rewrite through the agent (false).
	 */
	private boolean online;

	/**
	 * The endpoint is read from the ini, so the ini must already be linked to its endpoint when
	 * the task is built.
	 */
	public IniModifyEpIniTask(IniModifyMetaData metaData, IniModifyEpIni ini, boolean online) {
		this.metaData = metaData;
		this.ep = ini.getEp();
		this.ini = ini;
		this.online = online;
	}
	
	@Override
	public String getTaskName() {
		// Yields for example "offline modify /opt/dm/dm.ini"; getDmLog repeats it in every log
		// line.
		return new StringBuilder(online ? "online" : "offline").append(" modify ").append(ini.getPath()).toString();
	}
	
	@Override
	protected boolean doService() throws Throwable {
		doModify(false);
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		doModify(true);
		return true;
	}
	
	/**
	 * isRoolback selects the old values: online items 3 and 4, or the old file content offline.
	 * Any failure is logged and then rethrown so the base task sees it.
	 */
	private void doModify(boolean isRoolback) throws Throwable {
		String ip = ep.getAgentOuterIP();
		int port = ep.getAgentPort();
		String iniPath = ini.getPath();
		DmLogFile logFile = new DmLogFile();
		logFile.setDeployId(metaData.getDeployId());
		logFile.setExecuteId(metaData.getExecuteId());
		logFile.setDbId(ep.getDbId());
		// The first entry records the start of the run; later entries are appended in the order
		// the steps happen.
		List<DmLog> logList = new ArrayList<DmLog>();
		DmLog log = new DmLog();
		log.setTs(new Date().getTime());
		log.setLogLevel((byte) 0);
		log.setRawContent(new StringBuilder(DateUtil.getDate(log.getTs(), "yyyy-MM-dd HH:mm:ss.SSS")).append(" [").append(DmLog.LOG_LEVEL_INFO_TEXT).append("] ").append(isRoolback ? "rollback " : "").append(getTaskName()).toString());
		logList.add(log);
		if (online) {
			//在线
			Connection conn = null;
			Statement stmt = null;
			try {
				// Loads the DM JDBC driver by name before opening the endpoint URL; a missing
				// driver fails here and is logged and rethrown like any other error.
				java.lang.Class.forName("dm.jdbc.driver.DmDriver");
				conn = DriverManager.getConnection(ep.getUrl());
				stmt = conn.createStatement();
				boolean success = true;
				for (String[] iniItem : ini.getParamMap().values()) {
					// The call sits to the left of &&, so every parameter is still tried and
					// logged after an earlier one fails; success only records whether all of them
					// passed.
					success = onlineModifyParam(ip, port, iniPath, stmt, iniItem, isRoolback, logList) && success;
				}
				if (success) {
					//文件信息
					logList.add(getDmLog(true, null, isRoolback, null));
					logFile.setDmLogs(logList);
				} else {
					// Thrown without a message, so the closing log line ends at " failed! "; the
					// per-parameter lines already carry the reasons.
					throw new Exception();
				}
			} catch (Throwable e) {
				logList.add(getDmLog(false, e.getMessage(), isRoolback, null));
				logFile.setDmLogs(logList);
				throw e;
			} finally {
				if (stmt != null) {
					stmt.close();
				}
				if (conn != null) {
					conn.close();
				}
				// Runs after success and failure alike, once the statement and connection are
				// closed, so the collected log is sent in both cases.
				ReqMsg req = new ReqMsg(Msg.TYPE_DEPLOY_LOG_UPDATE, logFile);
				HttpUtil.request(metaData.getHttpUrl(), req, RespMsg.class);
			}
		} else {
			//离线
			try {
				// The checks run in the order exists, readable, writable, and the first one that
				// fails stops the write with a message naming the path.
				if (!DMAgentClient.existFile(ip, port, iniPath, true)) {
					throw new Exception(new StringBuilder("文件(").append(iniPath).append(")不存在!").toString());
				}
				if (!DMAgentClient.canRead(ip, port, iniPath)) {
					throw new Exception(new StringBuilder("文件(").append(iniPath).append(")不可读!").toString());
				}
				if (!DMAgentClient.canWrite(ip, port, iniPath)) {
					throw new Exception(new StringBuilder("文件(").append(iniPath).append(")没有写入权限!").toString());
				}
				// Offline mode replaces the whole file text rather than single parameters;
				// rollback writes back the stored old content.
				if (!DMAgentClient.writeText(ip, port, iniPath, isRoolback ? ini.getOldContent() : ini.getContent())) {
					throw new Exception(new StringBuilder("文件(").append(iniPath).append(")写入失败!").toString());
				}
				//文件信息
				logList.add(getDmLog(true, null, isRoolback, null));
				logFile.setDmLogs(logList);
			} catch (Throwable e) {
				logList.add(getDmLog(false, e.getMessage(), isRoolback, null));
				logFile.setDmLogs(logList);
				throw e;
			} finally {
				ReqMsg req = new ReqMsg(Msg.TYPE_DEPLOY_LOG_UPDATE, logFile);
				HttpUtil.request(metaData.getHttpUrl(), req, RespMsg.class);
			}
		}
	}

	private boolean onlineModifyParam(String ip, int port, String iniPath, Statement stmt, String[] iniItem, boolean isRollback, List<DmLog> logList) {
		try {
			// iniItem holds the parameter name at 0, the new values at 1 and 2 and the matching
			// old values at 3 and 4. A null at 1 or 2 skips that part, so a rollback only touches
			// what the forward run touched.
			if (iniItem[1] != null) {
				onlineModify(stmt, iniItem[0], isRollback ? iniItem[3] : iniItem[1], 0);
			}
			if (iniItem[2] != null) {
				// The value at index 2 is applied with scope 2 only after the agent confirms that
				// the ini file exists, is readable and is writable.
				if (!DMAgentClient.existFile(ip, port, iniPath, true)) {
					throw new Exception(new StringBuilder("文件(").append(iniPath).append(")不存在!").toString());
				}
				if (!DMAgentClient.canRead(ip, port, iniPath)) {
					throw new Exception(new StringBuilder("文件(").append(iniPath).append(")不可读!").toString());
				}
				if (!DMAgentClient.canWrite(ip, port, iniPath)) {
					throw new Exception(new StringBuilder("文件(").append(iniPath).append(")没有写入权限!").toString());
				}
				onlineModify(stmt, iniItem[0], isRollback ? iniItem[4] : iniItem[2], 2);
			}
			logList.add(getDmLog(true, null, isRollback, iniItem[0]));
			return true;
		} catch (Throwable e) {
			// Errors are caught and turned into a per-parameter log line and false, so one bad
			// parameter does not stop the loop in doModify.
			logList.add(getDmLog(false, e.getMessage(), isRollback, iniItem[0]));
			return false;
		}
	}

	private void onlineModify(Statement stmt, String paraName, String value, int scope) throws SQLException {
		Connection conn = stmt.getConnection();
		// Tries the five-argument procedure form first. On any exception it retries the
		// four-argument form with the same name, value and scope, and only an error from that
		// second attempt reaches the caller.
		try (PreparedStatement pstmt = conn.prepareStatement("SF_SET_SYSTEM_PARA_VALUE(0, ?, ?, 0, ?);")) {
			pstmt.setString(1, paraName);
			setParaValue(pstmt, 2, value);
			pstmt.setInt(3, scope);
			pstmt.execute();
		} catch (Exception e) {
			try (PreparedStatement pstmt = conn.prepareStatement("SF_SET_SYSTEM_PARA_VALUE(?, ?, 0, ?);")) {
				pstmt.setString(1, paraName);
				setParaValue(pstmt, 2, value);
				pstmt.setInt(3, scope);
				pstmt.execute();
			}
		}
	}

	/**
	 * Examples: null binds a null string; "'it''s'" binds it's with the doubled quote collapsed; "
	 * 100 " binds BigDecimal 100; anything else binds the original, untrimmed string.
	 */
	private void setParaValue(PreparedStatement pstmt, int index, String value) throws SQLException {
		if (value == null) {
			pstmt.setString(index, null);
			return;
		}
		String text = value.trim();
		// The length check keeps a lone "'" from counting as a quoted value.
		if (text.length() >= 2 && text.startsWith("'") && text.endsWith("'")) {
			pstmt.setString(index, text.substring(1, text.length() - 1).replace("''", "'"));
			return;
		}
		try {
			pstmt.setBigDecimal(index, new BigDecimal(text));
		} catch (NumberFormatException e) {
			pstmt.setString(index, value);
		}
	}
	
	/**
	 * Builds "yyyy-MM-dd HH:mm:ss.SSS [INFO] rollback <task name>(param) successful! ". The
	 * rollback word and the bracketed parameter appear only when set, and level 0 goes with the
	 * INFO text while level 2 goes with ERROR.
	 */
	private DmLog getDmLog(boolean success, String message, boolean isRollback, String param) {
		DmLog log = new DmLog();
		log.setTs(new Date().getTime());
		if (success) {
			log.setLogLevel((byte) 0);
			log.setRawContent(new StringBuilder(DateUtil.getDate(log.getTs(), "yyyy-MM-dd HH:mm:ss.SSS")).append(" [").append(DmLog.LOG_LEVEL_INFO_TEXT).append("] ").append(isRollback ? "rollback " : "").append(getTaskName()).append(StringUtil.isNotEmpty(param) ? new StringBuilder("(").append(param).append(")").toString() : "").append(" successful! ").toString());
		} else {
			log.setLogLevel((byte) 2);
			log.setRawContent(new StringBuilder(DateUtil.getDate(log.getTs(), "yyyy-MM-dd HH:mm:ss.SSS")).append(" [").append(DmLog.LOG_LEVEL_ERROR_TEXT).append("] ").append(isRollback ? "rollback " : "").append(getTaskName()).append(StringUtil.isNotEmpty(param) ? new StringBuilder("(").append(param).append(")").toString() : "").append(" failed! ").toString());
			// On failure the exception message is appended after " failed! " when it is not empty.
			if (StringUtil.isNotEmpty(message)) {
				log.setRawContent(new StringBuilder(log.getRawContent()).append(message).toString());
			}
		}
		return log;
	}

	@Override
	public IniModifyEpIni getIni() {
		return ini;
	}
	
	@Override
	public boolean isOnline() {
		return online;
	}

}
