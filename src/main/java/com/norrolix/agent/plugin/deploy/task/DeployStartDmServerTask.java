/*
 * Starts a DM database instance on its remote host, either as a service or as a background
 * process, through the agent client. If testConn is set, it then connects to the instance. If
 * setMode is also set, it uses that connection to set the OGUID and the primary or standby mode.
 * doService runs these steps in that order on one connection, closes the connection in a finally
 * block, and restores auto-restart only after every step succeeds. Rollback suppresses
 * auto-restart, stops the instance with kill signal 9, and throws if the process check still
 * reports it.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ClusterType;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.Pair;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

public class DeployStartDmServerTask extends BaseDeployEpTask<DeployDmServer> {

	protected ClusterType clusterType;
	protected boolean testConn;
	protected boolean setMode;//是否为每个实例设置OGUID并修改数据库模式
	private String sslLoginUrl;
	private String demUrl;
	
	
	public DeployStartDmServerTask(DeployDmServer deployEp) {
		super(deployEp);
		clusterType = deployEp.getMetaData().getClusterType();
		testConn = true;
		setMode = clusterType.isDw();//DW集群需要修改OGUID和数据库模式
		sslLoginUrl = deployEp.getMetaData().getSslLoginUrl();
	}
	
	public DeployStartDmServerTask(DeployDmServer deployEp,String demUrl,
			boolean testConn, boolean setMode) {
		// Delegating first fills clusterType and sslLoginUrl from the metadata; the given flags
		// then replace the defaults, including the DW-based setMode.
		this(deployEp);
		this.demUrl = demUrl;
		this.testConn = testConn;
		this.setMode = setMode;
	}

	protected String getDbName(DeployDmServer ep) {
		return ep.getInstName();
	}

	@Override
	public String getTaskName() {
		if (setMode)
			return getDbName(deployEp) + "启动数据库,设置OGUID,修改数据库模式";
		else
			return "启动数据库";
	}

	/**
	 * Both branches return true, so the flag that doService passes to testConnect is always true,
	 * and connectEp's fifth argument (!flag) is always false.
	 */
	protected boolean startDmServer(DeployDmServer ep) throws Exception {
		taskUpdated("启动数据库...");
		DeployMainframe mainframe = ep.getDeployMainframe();
		if (ep.isDeployAsService()) {
			DMAgentClient.startRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(), ep.getEpService());
		} else {
			DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
			dmProcessScriptProps.setBackgroundRun(true);
			dmProcessScriptProps.setScriptPostfix(ep.getInstName());

			startRemoteProcessWithCheck(mainframe.getOuterIp(), mainframe.getRmiPort(), ep.getProcessParams(), dmProcessScriptProps,
					false);
			return true;
		}
		return true;
	}

	protected Connection testConnect(DeployDmServer ep, boolean flag) throws Throwable {
		Connection connection = null;
		// A BP instance may return a null connection without failing, so callers get null back.
		// Any exception from connectEp is replaced by the generic start-failure message, and the
		// original cause is not attached.
		boolean isBp = ep.isEpType(BaseDeployEp.EpType.BP);
		try {
			connection = connectEp(ep.getConnectHost(), String.valueOf(ep.getInstPort()), ep.getLoginUserName(),
					ep.getLoginPassword(), !flag, clusterType.isMpp(), sslLoginUrl,isBp);
		} catch (Exception e) {
			throw new Exception(getDbName(ep) + "启动数据库失败!");
		}
		if (connection == null && !isBp) {
			throw new Exception(getDbName(ep) + "启动数据库失败!");
		}
		return connection;
	}

	/**
	 * Reads ALTER_MODE_STATUS and raises it from 0 to 1 around the OGUID and ALTER DATABASE
	 * statements. The finally block lowers it back to 0 only when this method raised it, so a
	 * value that was already 1 stays. Failures while changing the parameter are only logged, but a
	 * failure in SP_SET_OGUID or ALTER DATABASE is thrown after the reset.
	 */
	protected void modifyOguidAndMode(Connection connection, DeployDmServer ep) throws Throwable {
		int alterModeStatus = 0;
		Statement stmt = null;
		stmt = connection.createStatement();
		String sql = "SELECT SF_GET_PARA_VALUE(2, 'ALTER_MODE_STATUS')";
		taskUpdated(String.format("查询参数(%s)的值: %s", INI.IniParam.ALTER_MODE_STATUS, sql));
		ResultSet rs = stmt.executeQuery(sql);
		
		// With no row, alterModeStatus stays 0 and the parameter is still raised and later reset.
		if (rs.next()) {
			alterModeStatus = rs.getInt(1);
			taskUpdated(INI.IniParam.ALTER_MODE_STATUS + "=" + alterModeStatus);
		} 

		MiscUtil.close(stmt);
		
		if (alterModeStatus == 0) {
			try {
				String execSql = "SP_SET_PARA_VALUE(1, 'ALTER_MODE_STATUS', 1);";
				taskUpdated("修改参数值: " + execSql);
				execSql(connection, execSql);
			} catch (Exception e) {
				log.error("ALTER_MODE_STATUS =1 失败", e);
			}
		}
		try {
			// The group OGUID is pasted into the call text; an OGUID of 45331 gives
			// "SP_SET_OGUID(45331);".
			String execSql = "SP_SET_OGUID(" + ((DeployEp)ep).getDeployGroup().getOguid() + ");";
			taskUpdated(getDbName(ep) + "设置OGUID: " + execSql);
			execSql(connection, execSql);
			
			// Every endpoint type other than PRIMARY, BP included, gets ALTER DATABASE STANDBY.
			execSql = ep.isEpType(BaseDeployEp.EpType.PRIMARY) ? "ALTER DATABASE PRIMARY;" : "ALTER DATABASE STANDBY;";
			taskUpdated(getDbName(ep) + "设置为" + ep.getEpTypeStr() + ": " + execSql);
			execSql(connection, execSql);
		} finally {
			if (alterModeStatus == 0) {
				try {
					String execSql = "SP_SET_PARA_VALUE(1, 'ALTER_MODE_STATUS', 0);";
					taskUpdated("修改参数值: " + execSql);
					execSql(connection, execSql);
				} catch (Exception e) {
					log.error("ALTER_MODE_STATUS =0 失败", e);
				}
			}
		}
	}

	@Override
	protected boolean doService() throws Throwable {
		boolean flag = startDmServer(getDeployEp());

		if (testConn) {
			Connection connection = null;
			try {
				connection = testConnect(getDeployEp(), flag);
				if (setMode)
					modifyOguidAndMode(connection, getDeployEp());
			} finally {
				// The connection is closed even when the mode change throws.
				MiscUtil.close(connection);
			}
		}
		
		// Reached only when start and the optional checks did not throw.
		recoverAutoRestart(getDeployEp(), demUrl);
		
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		closeDmServerWithCheck(deployEp, 9);
		return true;
	}

	/**
	 * killSignal is used only in the process branch: a value of 0 or more is passed to the stop
	 * script as stop_kill_signal, and -1 or less leaves the script's own default. In both
	 * branches, a true result from testProcess after the stop is treated as a failure and thrown.
	 */
	protected void closeDmServerWithCheck(DeployDmServer ep, int killSignal) throws Exception {
		suppressAutoRestart(ep, demUrl);
		taskUpdated("停止实例" + ep.getInstName() + "...");
		DeployMainframe mainframe = ep.getDeployMainframe();
		if (ep.isDeployAsService()) {
			DMAgentClient.stopRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(), ep.getEpService());
			if (testProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), false, ep.getEpService(), null))
				throw new Exception(getDbName(ep) + "停止实例失败,请重试或手动关闭!");
		} else {
			DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
			dmProcessScriptProps.setScriptPostfix(ep.getInstName());
			if (killSignal > -1) {
				dmProcessScriptProps
						.setScriptRunParams(Arrays.asList(new Pair<String, String>("stop_kill_signal", String.valueOf(killSignal))));
			}
			ProcessParams processParams = ep.getProcessParams();
			DMAgentClient.stopRemoteDmProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams, dmProcessScriptProps);
			if (testProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), false, null, processParams))
				throw new Exception(getDbName(ep) + "停止实例失败,请重试或手动关闭!");
		}
	}

	protected DeployDmServer getDeployEp() {
		return deployEp;
	}

	protected String getLoginSslUrl() {
		return sslLoginUrl;
	}
}
