/*
 * Starts the DM monitor dmcssm on a remote mainframe through the agent RPC client, and stops it
 * again on rollback. A non-empty service name makes both the start and the rollback act on the
 * remote service of that name. Otherwise the monitor is run as a remote process, built from the
 * monitor's process parameters with the deploy name as script postfix.
 */
package com.norrolix.agent.plugin.deploy.task.dsc;

import com.norrolix.agent.plugin.deploy.model.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.StringUtil;

/***
 * 启动监视器dmcssm
 *  
 */
public class DeployStartDmCssMonitorTask extends BaseDeployTask{
	private DeployDmMonitor deployDmMonitor;
	private String serviceName;
	private boolean isDeployAsService;
	private String deployName;
	
	public DeployStartDmCssMonitorTask(DeployDmMonitor deployDmMonitor, String serviceName, String deployName) {
		super(deployDmMonitor);
		this.deployDmMonitor = deployDmMonitor;
		// The mode is fixed here once, so doService and rollbackService always take the same
		// branch for one task instance.
		this.isDeployAsService = StringUtil.isNotEmpty(serviceName);
		this.serviceName = serviceName;
		this.deployName = deployName;
	}

	@Override
	public String getTaskName() {
		return "启动监视器dmcssm" ;
	}


	@Override
	protected boolean doService() throws Throwable {
		DeployMainframe mainframe = deployDmMonitor.getDeployMainframe();
		// The step label starts with the outer IP, so the progress message shows which host the
		// monitor is starting on.
		step(mainframe.getOuterIp() + "启动监视器dmcssm",(() -> {
			if(isDeployAsService){
				DMAgentClient.startRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(), serviceName);
			}else{
				DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
				dmProcessScriptProps.setScriptPostfix(this.deployName);
				ProcessParams processParams = deployDmMonitor.getProcessParams(false);
				this.startRemoteProcessWithCheck(mainframe.getOuterIp(),mainframe.getRmiPort(), processParams, dmProcessScriptProps);
			}
		}));
		return true;
	}
	
	@Override
	protected boolean rollbackService() throws Throwable {
		DeployMainframe mainframe = deployDmMonitor.getDeployMainframe();
		try{
			if(isDeployAsService){
				// The service is stopped only while it is running, so rolling back a start that
				// never took effect does not try to stop an absent service.
				if(DMAgentClient.isServiceRunning(mainframe.getOuterIp(),mainframe.getRmiPort(), serviceName)){
					DMAgentClient.stopRemoteService(mainframe.getOuterIp(),mainframe.getRmiPort(), serviceName);
				}
			}else{
				// These are the same script props and process params as in doService, so the check
				// and stop target the process the start launched.
				DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
				dmProcessScriptProps.setScriptPostfix(this.deployName);
				ProcessParams processParams = deployDmMonitor.getProcessParams(false);
				if(DMAgentClient.isProcessExist(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams)){
					DMAgentClient.stopRemoteDmProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams, dmProcessScriptProps);
				}
			}
		}catch(Exception e){
			// Any Exception is wrapped with a retry-or-stop-manually message, and the original is
			// kept as the cause.
			throw new Exception("关闭监视器失败,请重试或手动关闭!",e);
		}
		return true;
	}
}
