/*
 * Starts the DMASM process of one data-sharing instance, either as a remote service or through a
 * background process script whose postfix is the instance name. It then confirms startup by
 * running the ASM tool against the dmdcr ini and feeding it exit. A connection failure with code
 * -11041 is retried every 5 seconds, and any other error propagates. Rollback stops the service or
 * the process and wraps any failure in a message asking to retry or stop it by hand.
 */
package com.norrolix.agent.plugin.deploy.task.dsc;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployEpTask;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.Pair;
import com.norrolix.common.util.StringUtil;

import java.util.Arrays;

public class DeployStartDmasmsvrTask extends BaseDeployEpTask<DeployDscEp> {

	private boolean isDeployAsService;
	private String serviceName;

	public DeployStartDmasmsvrTask(DeployDscEp deployEp) {
		super(deployEp);
		// Both values are captured at construction and used by both doService and rollbackService.
		isDeployAsService = deployEp.getMetaData().isDeployAsService();
		serviceName = deployEp.getAsm().getEpService();
	}

	@Override
	public String getTaskName() {
		return "启动DMASM";
	}

	@Override
	protected boolean doService() throws Throwable {

		DeployDscEp dscEp = deployEp;
		taskUpdated(dscEp.getFullName() + ":启动DMASM");
		if (isDeployAsService) {
			DMAgentClient.startRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(), serviceName);
		} else {
			DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
			dmProcessScriptProps.setBackgroundRun(true);
			dmProcessScriptProps.setScriptPostfix(dscEp.getInstName());
			startRemoteProcessWithCheck(mainframe.getOuterIp(), mainframe.getRmiPort(), dscEp.getAsm().getProcessParams(),dmProcessScriptProps, true);
		}

		// 连接asm并退出，检查是否启动成功
		String[] commands = { dscEp.getDmAsmToolPath(), "DCR_INI=" + dscEp.getDmDcrIniPath() };

		// 检查是否成功连接上asm
		int time = 0;
		while (true) {
			try {
				DMAgentClient.execCommand6755(mainframe.getOuterIp(), mainframe.getRmiPort(), dscEp.getBinPath(), commands,
						mainframe.isWin() ? "exit\r\n" : "exit\n", true);
				break;
			} catch (Exception e) {
				// error_code:-11041 连接失败时等待后重试
				if (e.getMessage() == null || !StringUtil.containsIgnoreCase(e.getMessage().trim(), "[code : -11041]")) {
					throw e;
				}
				taskUpdated("ASM连接失败,等待5s...");
				MiscUtil.sleep(5000);
				time = time + 5000;
				// time counts only the sleeps. After n failures it equals 5000·n, so the 25th
				// failure reaches 125000 and rethrows, after about 125 s of waiting.
				if (time > 120000) {
					throw e;
				}
			}
		}
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		DeployDscEp dscEp = deployEp;
		try {
			if (isDeployAsService) {
				DMAgentClient.stopRemoteService(mainframe.getOuterIp(), mainframe.getRmiPort(), serviceName);
			} else {
				DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
				dmProcessScriptProps.setScriptPostfix(dscEp.getInstName());
				// The stop script gets the same instance-name postfix used at start, plus the
				// stop_kill_signal run parameter.
				dmProcessScriptProps.setScriptRunParams(Arrays.asList(new Pair[] {new Pair<String, String>("stop_kill_signal", "9")}));
				ProcessParams processParams = dscEp.getAsm().getProcessParams();
				DMAgentClient.stopRemoteDmProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams, dmProcessScriptProps);
			}
		} catch (Exception e) {
			throw new Exception("关闭DMASM失败,请重试或手动关闭!", e);
		}
		return true;
	}

}
