/*
 * Takes an online backup of a source database over JDBC and then delivers the backup set to the
 * target hosts. doService first builds the backup set path, either in the source agent's upload
 * directory or in the shared folder. It then calls backup() and checks that the file exists on the
 * source agent. Without a shared folder, it uploads the set to every target in parallel and then
 * deletes the source copy. With a shared folder, it only renames the set to the target file name.
 * backup() changes two server parameters for the duration of the BACKUP statement and restores
 * them afterwards, and rollbackService removes whatever path backupsetFilePath holds at that
 * moment.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DeployBackupDbByOnlineTask extends BaseDeployTask{
	private AbstractDeployMetaData metaData;
	private String targetName;
	private String backupsetFilePath;
	/**
	 * Maps each target host to the file name the backup set should have there; in shared-folder
	 * mode only the value of the first entry the iterator returns is used.
	 */
	private Map<DeployMainframe, String> targetMainframe;
	
	private String agentOuterIP;
	private int agentPort;
	private String dbName;
	/**
	 * Extra options appended, trimmed, to the end of the BACKUP DATABASE statement; null becomes
	 * an empty string.
	 */
	private String backupParams;
	/**
	 * Null unless the backup marks a shared folder; a non-empty value switches doService from
	 * uploading to renaming.
	 */
	private String sharedFolder;
	private DeployDbUrl dbUrl;
	private String connParams;
	/**
	 * Selects the SHADOW keyword in the backup statement and the shadow/full wording of the task
	 * name.
	 */
	private boolean shadow;

	public DeployBackupDbByOnlineTask(AbstractDeployMetaData metaData, String targetName, Map<DeployMainframe, String> targetMainframe, RedeployBackup backup, boolean shadow) {
		super();
		this.connParams = "mppLocal=true";
		this.metaData = metaData;
		this.targetName = targetName;
		this.targetMainframe = targetMainframe;
	
		this.agentOuterIP = backup.getAgentOuterIP();
		this.agentPort = backup.getAgentPort();
		this.dbName = backup.getSourceDb();
		this.backupParams = backup.getBackupParams();
		this.sharedFolder = backup.isShareFolder() ? backup.getSharedFolder() : null;
		this.dbUrl = backup.getDbUrl();
		this.connParams = "mppLocal=true";
		this.shadow = shadow;
	}

	@Override
	public String getTaskName() {
		return String.format("联机备份%s的源数据库(%s备份)", targetName, shadow ? "影子" : "全量");
	}

	@Override
	protected boolean doService() throws Throwable {
		// The name is "db_full_" followed by a 14-digit timestamp to the second, so each run gets
		// its own name unless two runs start within the same second.
		String bakfileName = new StringBuilder().append("db_full_").append(DateUtil.getDate("yyyyMMddHHmmss")).toString();
		boolean shareFolder = StringUtil.isNotEmpty(sharedFolder);
		// The OS type reported by the source agent picks the separator, and osType == 1 is passed
		// as a flag when the shared folder's trailing separator is stripped.
		int osType = DMAgentClient.getOS(agentOuterIP, agentPort);
		String fileSeparator = SystemUtil.getFileSeparator(osType);
		if (!shareFolder) {
			String uploadDir = DMAgentClient.getUploadDeployDir(agentOuterIP, agentPort);
			
			backupsetFilePath = new StringBuilder().append(uploadDir).append(fileSeparator).append(bakfileName).toString();
		} else {
			// Trailing separator is removed so that appending fileSeparator does not produce a
			// doubled separator.
			String uploadDir = StringUtil.removeEndSeparatorOfPath(sharedFolder, osType == 1);
			backupsetFilePath = new StringBuilder().append(uploadDir).append(fileSeparator).append(bakfileName).toString();
		}
		backup();
		// If the plain path is absent, the same path with "_" and dbName appended is tried, e.g.
		// .../db_full_<timestamp>_<dbName>. The field keeps whichever path exists, so the upload,
		// rename and rollback all use it.
		if (!DMAgentClient.existFile(agentOuterIP, agentPort, backupsetFilePath, false)) {
			backupsetFilePath = new StringBuilder().append(backupsetFilePath).append("_").append(dbName).toString();
			if (!DMAgentClient.existFile(agentOuterIP, agentPort, backupsetFilePath, false)) {
				throw new Exception("未找到库备份文件!");
			}
		}
		
		if (!shareFolder) {
			// One count per target; every worker counts down in finally, so the wait below ends
			// even when uploads fail.
			CountDownLatch cdl = new CountDownLatch(targetMainframe.size());
			// Synchronized because workers append from pool threads at the same time.
			List<Throwable> exceptionList = Collections.synchronizedList(new ArrayList<>(0));
			targetMainframe.forEach((mf, fileName) -> {
				AgentExecutorService.submit(new AgentThread() {
					@Override
					public void run() {
						try {
							// Upload directory and separator are asked of each target agent, since
							// targets need not share the source host's layout.
							String uploadDir = DMAgentClient.getUploadDeployDir(mf.getOuterIp(), mf.getRmiPort());
							String sep = DMAgentClient.getFileSeparator(mf.getOuterIp(), mf.getRmiPort());
							String filePath = new StringBuilder().append(uploadDir).append(sep).append(fileName).toString();
							
							step(new StringBuilder().append("将").append(targetName).append("的源数据库备份文件").append(backupsetFilePath).append("上传到远端Agent(")
									.append(mf.getInnerIp()).append(")的").append(filePath).toString(), () -> DMAgentClient.uploadRemoteDir(agentOuterIP,
											agentPort, backupsetFilePath, mf.getInnerIp(), mf.getRmiPort(), mf.getServiceKey(), filePath));
						} catch (Throwable e) {
							// The failure is recorded with the target's inner IP instead of being
							// thrown, so the other uploads keep running.
							exceptionList.add(new Exception(new StringBuilder().append(targetName).append("的源数据库备份压缩文件上传到远端Agent(")
									.append(mf.getInnerIp()).append(")失败!").toString(), e));
						} finally {
							cdl.countDown();
						}
					}
				});
			});

			MiscUtil.await(cdl);
			if (!exceptionList.isEmpty()) {
				// Only the first recorded failure is thrown; the others stay in the list.
				throw exceptionList.get(0);
			}
			
			try {
				// The source copy is removed only after all uploads succeed; a failed delete is
				// logged at debug level and does not fail the task.
				DMAgentClient.deleteRemoteFile(agentOuterIP, agentPort, backupsetFilePath);
			} catch (Exception e) {
				log.debug("刪除备份文件失败!", e);
			}
		} else {
			// Shared-folder mode moves the set to its final name within the same folder instead of
			// copying it to each host.
			String fileName = targetMainframe.entrySet().iterator().next().getValue();
			String uploadDir = StringUtil.removeEndSeparatorOfPath(sharedFolder, osType == 1);
			String filePath = new StringBuilder().append(uploadDir).append(fileSeparator).append(fileName).toString();
			step(new StringBuilder().append("将").append(targetName).append("的源数据库备份文件").append(backupsetFilePath).append("重命名为").append(filePath).toString(), () -> DMAgentClient.renameFileName(agentOuterIP, agentPort, backupsetFilePath, filePath));
		}
		
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		deleteRemoteFile("刪除备份文件", agentOuterIP, agentPort, backupsetFilePath, false);
		return true;
	}

	/**
	 * Connects with dbUrl and connParams, reads the current BAK_USE_AP and EXTERNAL_AP_PORT
	 * values, and aligns them with the metadata. It then runs the backup and, in finally, puts
	 * back any value it changed.
	 */
	private void backup() throws Throwable {
		Connection conn = null;
		Statement stmt  = null;
		// On a connection failure, whatever was opened is closed and a fixed message is thrown
		// without the cause.
		try {
			conn = getConnection(dbUrl, connParams);
			stmt = conn.createStatement();
		} catch (Exception e) {
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
			throw new Exception("连接数据库失败!");
		}
		
		// Defaults used only when the parameter query returns no row.
		int bakUseAp = 1;
		int externalApPort = 4236;
		
		ResultSet rs = null;
		try {
			String sql = "SELECT TOP 1 SF_GET_PARA_VALUE(2, 'BAK_USE_AP'), SF_GET_PARA_VALUE(2, 'EXTERNAL_AP_PORT')";
			taskUpdated(String.format("查询参数(%s,%s)的值: %s", INI.IniParam.BAK_USE_AP, INI.IniParam.EXTERNAL_AP_PORT, sql));
			rs = stmt.executeQuery(sql);
			if (rs.next()) {
				bakUseAp = rs.getInt(1);
				externalApPort = rs.getInt(2);

				taskUpdated(INI.IniParam.BAK_USE_AP + "=" + bakUseAp);
				taskUpdated(INI.IniParam.EXTERNAL_AP_PORT + "=" + externalApPort);
			}
		} catch (Exception e) {
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
			// Closed here because the outer finally that normally closes them has not been entered
			// yet.
			throw new Exception("查询参数值失败!");
		} finally {
			MiscUtil.close(rs);
		}
		
		String sqlFormat = "SP_SET_PARA_VALUE(1, '%s', %s);";
		try {
			try {
				// The metadata flag maps true to 1 and false to 2, and the value is written only
				// when it differs; e.g. a current value of 1 with isBakUseAp false writes 2.
				if (bakUseAp != (metaData.isBakUseAp() ? 1 : 2)) {
					String sql = String.format(sqlFormat, INI.IniParam.BAK_USE_AP, metaData.isBakUseAp() ? 1 : 2);
					taskUpdated(new StringBuilder().append("修改DMAP辅助开关: ").append(sql).toString());
					stmt.execute(sql);
				}
				// The port is aligned only when the metadata asks for AP use.
				if (metaData.isBakUseAp() && externalApPort != metaData.getApPort()) {
					String sql = String.format(sqlFormat, INI.IniParam.EXTERNAL_AP_PORT, metaData.getApPort());
					taskUpdated(new StringBuilder().append("修改DMAP监听端口: ").append(sql).toString());
					stmt.execute(sql);
				}
			} catch (Exception e) {
				// Failures while changing parameters are only reported, and the backup is still
				// attempted.
				taskUpdated(e.getMessage());
			}

			try {
				// An empty shadow keyword leaves a double space, which the statement tolerates.
				// Quotes in the path are doubled, so a path a'b becomes 'a''b' in the literal.
				String sql = String.format("BACKUP DATABASE %s BACKUPSET '%s' %s", shadow ? "SHADOW" : "", escapeStringLiteral(backupsetFilePath), StringUtil.trimToEmpty(backupParams));
				taskUpdated(new StringBuilder().append("联机备份: ").append(sql).toString());
				stmt.execute(sql);
			} catch (Exception e) {
				throw new Exception(new StringBuilder().append(targetName).append("的源数据库备份失败!").toString(), e);
			}
		} finally {
			// 还原备份前的DMAP参数值
			try {
				// The same conditions as the change step pick what to reset, writing back the
				// values read before the backup, even if the backup or the change itself failed.
				if (bakUseAp != (metaData.isBakUseAp() ? 1 : 2)) {
					String sql = String.format(sqlFormat, INI.IniParam.BAK_USE_AP, bakUseAp);
					taskUpdated(new StringBuilder().append("还原修改DMAP辅助开关: ").append(sql).toString());
					stmt.execute(sql);
				}
				if (metaData.isBakUseAp() && externalApPort != metaData.getApPort()) {
					String sql = String.format(sqlFormat, INI.IniParam.EXTERNAL_AP_PORT, externalApPort);
					taskUpdated(new StringBuilder().append("还原修改DMAP监听端口: ").append(sql).toString());
					stmt.execute(sql);
				}
			} catch (Exception e) {
				taskUpdated(e.getMessage());
			} finally {
				// Statement and connection are closed on every path that got past the parameter
				// query.
				MiscUtil.close(stmt);
				MiscUtil.close(conn);
			}
		}
	}

	private static String escapeStringLiteral(String value) {
		// Doubles each single quote so the value can sit inside a SQL string literal; null passes
		// through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
}
