/*
 * Starts a monitor on a deployment's mainframe host and stops it again on rollback. The
 * constructor fixes the mode once: a non-empty service name means the monitor runs as a remote
 * service, otherwise as a remote process launched by a script. Both doService and rollbackService
 * reach the host agent through its outer IP and RMI port. In process mode, both build the same
 * script postfix.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.StringUtil;

/**
 * @see 启动监视器
 */
public class DeployStartDmMonitorTask extends BaseDeployTask {

	private DeployDmMonitor deployDmMonitor;
	private String serviceName;
	private boolean isDeployAsService;
	private String deployName;

	public DeployStartDmMonitorTask(DeployDmMonitor deployDmMonitor, String serviceName, String monitorProcessType, String deployName) {
		super(deployDmMonitor);
		this.deployDmMonitor = deployDmMonitor;
		// The mode is fixed here, so doService and rollbackService always take matching branches;
		// a null or empty serviceName selects process mode.
		this.isDeployAsService = StringUtil.isNotEmpty(serviceName);
		this.serviceName = serviceName;
		this.deployName = deployName;
	}

	@Override
	public String getTaskName() {
		return "启动监视器";
	}

	@Override
	protected boolean doService() throws Throwable {
		DeployMainframe mainframe = deployDmMonitor.getDeployMainframe();
		step(mainframe.getOuterIp() + "启动监视器...", () -> {
			boolean flag = false;
			// Service mode has no success flag to check here, so only an exception from the client
			// call counts as a failure.
			if (isDeployAsService) {
				DMAgentClient.startRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(), serviceName);
			} else {
				DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
				// The postfix is the monitor node's name when a node exists, else deployName; for
				// example, with no node and deployName "m1" the postfix is "m1".
				if (deployDmMonitor.getMonNode() == null) {
					dmProcessScriptProps.setScriptPostfix(deployName);
				} else {
					dmProcessScriptProps.setScriptPostfix(deployDmMonitor.getMonNode().getMonName());
				}
				flag = DMAgentClient.startRemoteProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), deployDmMonitor.getProcessParams(false), dmProcessScriptProps);
				// A false return is turned into an exception carrying the host IP.
				if (!flag) {
					throw new Exception(mainframe.getOuterIp() + "启动监视器失败!");
				}
			}
		});
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		DeployMainframe mainframe = deployDmMonitor.getDeployMainframe();
		try {
			if (isDeployAsService) {
				// The running check means a rollback after a start that never took hold skips the
				// stop call.
				if (DMAgentClient.isServiceRunning(mainframe.getOuterIp(), mainframe.getRmiPort(), serviceName)) {
					DMAgentClient.stopRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(), serviceName);
				}
			} else {
				DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
				if (deployDmMonitor.getMonNode() == null) {
					dmProcessScriptProps.setScriptPostfix(deployName);
				} else {
					dmProcessScriptProps.setScriptPostfix(deployDmMonitor.getMonNode().getMonName());
				}

				ProcessParams processParams = deployDmMonitor.getProcessParams(false);
				if (DMAgentClient.isProcessExist(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams)) {
					DMAgentClient.stopRemoteDmProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams, dmProcessScriptProps);
				}
			}
			return true;
		} catch (Exception e) {
			// Any client failure is rethrown with the original exception kept as the cause.
			throw new Exception("关闭监视器失败,请重试或手动关闭!", e);
		}
	}
}
