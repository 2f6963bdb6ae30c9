/*
 * Starts or stops one instance through its remote agent, either as an OS service or as a process
 * depending on the metadata. doService first asks the agent whether the instance runs and returns
 * early if nothing needs doing. Otherwise it fills missing bin/ini paths, snapshots the log-file
 * records stamped with the agent's time, and runs a checkpoint before stopping a database. It then
 * issues the start or stop, and for CSSM and MONITOR reloads monitor log records afterwards. The
 * optional log task is woken at several points and again in finally. On start, the deploy server
 * is told over HTTP whether to open the watcher.
 */
package com.norrolix.agent.plugin.deploy.task.ss;

import com.norrolix.agent.plugin.deploy.model.ss.StartStopEp;
import com.norrolix.agent.plugin.deploy.model.ss.StartStopMetaData;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.agent.plugin.service.IServiceAndProcessService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.osservice.dm.log.DmLogFile;
import com.norrolix.common.osservice.os.ProcessUtil;
import com.norrolix.common.osservice.os.model.ProcessCmdLine;
import com.norrolix.common.util.HttpUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

/**
 * 停止/启动实例
 */
public class StartStopEpTask extends BaseDeployTask implements IStartStopTask {

	/**
	 * 启停的实例
	 */
	private StartStopEp ep;

	/**
	 * 元数据
	 */
	private StartStopMetaData metaData;

	/**
	 * Optional and injected through setLogTask. While it is null, wakeLogTask does nothing.
	 */
	private StartStopLogTask logTask;

	public StartStopEpTask(StartStopMetaData metaData, StartStopEp ep) {
		this.metaData = metaData;
		this.ep = ep;
	}

	@Override
	public String getTaskName() {
		return (metaData.isStart() ? "启动" : "停止") + "数据库";
	}

	@Override
	protected boolean doService() throws Throwable {
		try {
			String mfIp = ep.getAgentOuterIP();
			int mfPort = ep.getAgentPort();
			// Read once. Later it decides whether a process stop keeps its log-file records.
			boolean isWin = DMAgentClient.isWindows(mfIp, mfPort);
			boolean isRunning = metaData.isService() ? DMAgentClient.isServiceRunning(mfIp, mfPort, ep.getServiceName())
					: DMAgentClient.isRunning(mfIp, mfPort, ep.getStartParam());
			// Start while running gives false; start while stopped gives true; stop while running
			// gives true; stop while stopped gives false.
			boolean needRun = metaData.isStart() ? !isRunning : isRunning;
			// The early exit still wakes the log task. openWatcher only sends its request when
			// this is a start.
			if (!needRun) {
				// 实例已启动或已停止，直接结束任务
				wakeLogTask();
				// 启动时打开Watcher
				openWatcher();
				return true;
			}
			MiscUtil.execute(() -> {
				// 填充空值参数
				fillEmptyPath();
			});
			// Agent time truncated to whole seconds, for example 12345678 becomes 12345000, and
			// shared by both log-record snapshots.
			long currentTs = DMAgentClient.getSystemService(ep.getAgentOuterIP(),
					ep.getAgentPort()).currentTimeMillis() / 1000 * 1000;
			// A null list leaves ep's previous records untouched. Otherwise every record is
			// stamped with deploy, execute and db IDs, type and currentTs before being stored on
			// ep.
			MiscUtil.execute(() -> {
				// 保存日志文件信息
				List<DmLogFile> dmLogFiles = DMAgentClient.getDmLogFiles(ep);
				// 若获取日志文件为null，则不填充并认为不能获取
				if (dmLogFiles == null) {
					return;
				}

				for (DmLogFile dmLogFile : dmLogFiles) {
					dmLogFile.setDeployId(metaData.getDeployId());
					dmLogFile.setExecuteId(metaData.getExecuteId());
					dmLogFile.setDbId(ep.getDbId());
					dmLogFile.setType(ep.getType());
					dmLogFile.setStartTs(currentTs);
				}
				ep.setDmLogFiles(dmLogFiles);
			});

			if (metaData.isStart()) {
				// 启动
				if (!"CSSM".equals(ep.getType()) && !"MONITOR".equals(ep.getType()))
                    wakeLogTask();
                if (metaData.isService()) {
					// 启动服务
					taskUpdated("正在启动服务...");
					DMAgentClient.startServiceWithCheck(mfIp, mfPort, ep.getServiceName(), true);
				} else {
					// 启动进程
					taskUpdated("正在启动进程...");
					DMAgentClient.startProcessWithCheck(mfIp, mfPort, ep.getStartParam(), true, ep.getScriptParam());
				}
			} else {
				// 停止
				if (ep.isDb() && !ep.isForceKill()) {
					// 检查点语句
					taskUpdated("停库前执行检查点语句: select checkpoint(100)");
					checkpoint(ep.getUrl());
				}
				// Process stops that are force kills or run on Windows drop the log snapshot.
				// Service stops keep it.
				if (!metaData.isService() && (ep.isForceKill() || isWin)) {
					// 强制停止或为windows则不采集日志文件
					ep.setDmLogFiles(null);
				}
				if (!"CSSM".equals(ep.getType()) && !"MONITOR".equals(ep.getType()))
					wakeLogTask();
                if (metaData.isService()) {
					// 停止服务
					taskUpdated("正在停止服务...");
					DMAgentClient.stopService(mfIp, mfPort, ep.getServiceName(), null);
				} else {
					// 停止进程
					taskUpdated(ep.getKillSignal() > -1 ? "正在停止进程(kill -" + ep.getKillSignal() + ")..." : "正在停止进程...");
					DMAgentClient.stopProcess(mfIp, mfPort, ep.getStartParam(), ep.getType(), ep.getKillSignal(), null);
				}
			}

			if ("CSSM".equals(ep.getType()) || "MONITOR".equals(ep.getType())) {
				// 非服务方式的强制/windows停止不采集日志文件，其余情况采集
				if (metaData.isStart() || metaData.isService() || !ep.isForceKill() && !isWin) {
					MiscUtil.execute(() -> {
						List<DmLogFile> dmLogFiles = DMAgentClient.getDmMonitorLogFiles(ep);
						if (dmLogFiles == null) {
							return;
						}
						for (DmLogFile dmLogFile : dmLogFiles) {
							dmLogFile.setDeployId(metaData.getDeployId());
							dmLogFile.setExecuteId(metaData.getExecuteId());
							dmLogFile.setDbId(ep.getDbId());
							dmLogFile.setType(ep.getType());
							dmLogFile.setStartTs(currentTs);
						}
						ep.setDmLogFiles(dmLogFiles);
					});
				}
				wakeLogTask();
			}

			// 启动时打开Watcher
			openWatcher();

		} finally {
			// Runs on every exit path, including thrown exceptions, so the log task never stays
			// dormant because of a failure here.
			wakeLogTask();
		}
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		// Nothing is undone; rollback always reports success.
		return true;
	}

	/**
	 * 检查点语句
	 *
	 * @param url 数据库连接串
	 */
	private void checkpoint(String url) {
		MiscUtil.execute(() -> {
			Connection conn = null;
			Statement stmt = null;
			try {
				// Loads the DM driver class by name so that DriverManager can resolve the URL.
				Class.forName("dm.jdbc.driver.DmDriver");
				conn = DriverManager.getConnection(url);
				stmt = conn.createStatement();
				stmt.execute("select checkpoint(100)");
			} finally {
				MiscUtil.close(stmt);
				MiscUtil.close(conn);
			}
		});
	}

	/**
	 * 填充空值参数
	 */
	private void fillEmptyPath() throws Exception {
		// When both paths are already set, the agent is never contacted.
		if (StringUtil.isNotEmpty(ep.getBinPath()) && StringUtil.isNotEmpty(ep.getIniPath())) {
			//bin, ini路径均非空
			return;
		}

		String binPath = "";
		String iniPath = "";
		IServiceAndProcessService serviceAndProcessService = DMAgentClient.getServiceAndProcessService(ep.getAgentOuterIP(), ep.getAgentPort());
		if (StringUtil.isNotEmpty(ep.getStartParam())) {
			List<String> startParams = ProcessUtil.splitStartCommand(ep.getStartParam());
			// For script starts, the first token is the script file, and bin and the ini key are
			// read from it.
			if (serviceAndProcessService.isScriptStartCommand(startParams)) {
				//脚本启动
				binPath = serviceAndProcessService.getParamValueFromScriptFile(startParams.get(0), "bin");
				iniPath = serviceAndProcessService.getParamValueFromScriptFile(startParams.get(0), getIniPathKey());
			} else {
				//直接调用可执行文件启动
				ProcessCmdLine processCmdLine = serviceAndProcessService.getProcessCmdLine(ep.getStartParam());
				binPath = processCmdLine.getBinDirPath();
				String iniPathKey = getIniPathKey();
				if (StringUtil.isNotEmpty(iniPathKey)) {
					iniPath = processCmdLine.getParamMap().get(iniPathKey);
				}
			}
		} else if (StringUtil.isNotEmpty(ep.getServiceName())) {
			// The service lookup returns bin at index 0 and ini at index 1.
			String[] paths = serviceAndProcessService.getBinAndIniPathFromService(ep.getServiceName(), "bin", getIniPathKey());
			binPath = paths[0];
			iniPath = paths[1];
		}

		// Only empty fields are overwritten. With neither a start parameter nor a service name,
		// both get empty strings.
		if (StringUtil.isEmpty(ep.getBinPath())) {
			log.info("binPath is empty, fill with " + binPath);
			ep.setBinPath(binPath);
		}

		if (StringUtil.isEmpty(ep.getIniPath())) {
			log.info("iniPath is empty, fill with " + iniPath);
			ep.setIniPath(iniPath);
		}
	}

	/**
	 * 获取ini路径的key
	 */
	private String getIniPathKey() {
		String iniPathKey = "";

        // CSS, ASM and ASMM get an empty key. The checks run in order, so AMON, AP and CSSM keep
        // their own keys before isDb is tested. Unmatched types also get an empty key.
        if (ep.isType("CSS") || ep.isType("ASM") || ep.isType("ASMM")) {
            return iniPathKey;
        } else if (ep.isType("AMON")) {
            iniPathKey = "path";
        } else if (ep.isType("AP")) {
            iniPathKey = "dmap_ini";
        } else if (ep.isType("CSSM")) {
            iniPathKey = "ini_path";
        } else if (ep.isDb()) {
            iniPathKey = "path";
        } else if (ep.isType("MONITOR")) {
            iniPathKey = "path";
        } else if (ep.isType("WATCHER")) {
            iniPathKey = "path";
        }

		return iniPathKey;
	}

	/**
	 * 启动时打开Watcher
	 */
	private void openWatcher() {
		if (metaData.isStart()) {
			// The payload holds the db ID and 1 or 0 for the open-watcher flag. It is sent only on
			// start.
			ReqMsg reqMsg = new ReqMsg(Msg.TYPE_DEPLOY_AUTO_START, new long[]{ep.getDbId(), ep.isOpenWatcher() ? 1 : 0});
			MiscUtil.execute(() -> HttpUtil.request(metaData.getHttpUrl(), reqMsg, RespMsg.class));
		}
	}

	@Override
	public StartStopEp getEp() {
		return ep;
	}

	public void setLogTask(StartStopLogTask logTask) {
		this.logTask = logTask;
	}

	private void wakeLogTask() {
		if (logTask != null)
			logTask.setDormant(false);
	}
}
