/*
 * Starts a dmwatcher on a remote host through the agent client, and stops it again on rollback.
 * The host, display name and directory name all come from the first endpoint in the list. A
 * non-empty service name makes the task start a registered service instead of launching a process.
 * doService runs two named steps in order: it hands over ownership of the dmwatcher deploy path,
 * then starts the watcher.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.List;

public class DeployStartDmWatcherTask extends BaseDeployTask {
	private DeployMainframe deployMainframe;
	private String showName = "";
	private String serviceName;
	private boolean installService; //是否将守护进程部署为服务
	private String dirName = "";
	List<DeployEp> deployEps;
	private boolean isDm7;

	public DeployStartDmWatcherTask(List<DeployEp> deployEps, String serviceName, boolean isDm7) {
		// The parent gets null; this task keeps its own mainframe field, so deployEps must be
		// non-empty or get(0) throws.
		super((DeployMainframe) null);
		this.deployEps = deployEps;
		this.deployMainframe = deployEps.get(0).getDeployMainframe();
		this.showName = deployEps.get(0).getDmWatcherShowName();
		// An empty service name selects process mode for both start and rollback.
		this.installService = StringUtil.isNotEmpty(serviceName);
		this.serviceName = serviceName;
		this.dirName =deployEps.get(0).getDmWatcherDirName();
		this.isDm7 = isDm7;
	}


	@Override
	public String getTaskName() {
		return  new StringBuilder("启动").append(showName).append("的dmwatcher").toString();
	}
	@Override
	protected boolean doService() throws Throwable {
		step(new StringBuilder("修改").append(showName).append("的dmwatcher文件所有者").toString(), () -> {
			DMAgentClient.chownFileToDMDBA(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(), deployMainframe.getDmWatcherDeployPath());
		});
		step(new StringBuilder("启动").append(showName).append("的dmwatcher").toString(), () -> {
		if (installService) {
			DMAgentClient.startRemoteService(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(), serviceName);
		} else {
			DmProcessScriptProps dpsp = new DmProcessScriptProps();
			// The directory name becomes the script postfix; rollback builds identical props so
			// start and stop refer to the same scripts.
			dpsp.setScriptPostfix(dirName);
			ProcessParams params = deployEps.get(0).getDmWatcherProcessParams(isDm7);
			boolean suc = DMAgentClient.startRemoteProcess(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(), params, dpsp);
			// A false result becomes an exception so the step fails instead of passing silently.
			if (!suc) throw new Exception(new StringBuilder("启动").append(showName).append("的dmwatcher失败!").toString());
		}
	});
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
			step("关闭守护进程", () -> {
				if (installService) {
					// Stop is called only when the service reports running, so rolling back a
					// watcher that never started does nothing.
					if (DMAgentClient.isServiceRunning(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(), serviceName)) {
						DMAgentClient.stopRemoteService(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(), serviceName);
					}
				} else {
					DmProcessScriptProps dpsp = new DmProcessScriptProps();
					dpsp.setScriptPostfix(dirName);
					ProcessParams params = deployEps.get(0).getDmWatcherProcessParams(isDm7);
					boolean isExist = DMAgentClient.isProcessExist(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(), params);
					if (isExist) DMAgentClient.stopRemoteDmProcess(deployMainframe.getOuterIp(), deployMainframe.getRmiPort(), params, dpsp);
				}

				// Both modes wait 3000 ms after the stop request before the step ends.
				MiscUtil.sleep(3000L);
			});
		return true;
	}
}
