/*
 * Promotes a standby instance to primary through the monitor library. It writes a dmmonitor.ini
 * for the instance's group to a local path, opens a monitor session on it, logs in and issues a
 * switchover, falling back to takeover when switchover returns an error. Calls follow a fixed
 * order: handle creation, environment init with the ini path, login, commands, then environment
 * deinit and handle release in the finally block.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.console.dwmon.DwMonDLL;

import java.io.File;

public class RedeployGroupSwitchOverTask extends BaseRedeployTask {
	
	private DeployEp switchEp;
	
	private String monitorIniPath;

	public RedeployGroupSwitchOverTask(DeployEp switchEp, String monitorIniPath) {
		super(switchEp.getDeployMainframe());
		this.switchEp = switchEp;
		this.monitorIniPath = monitorIniPath;
	}

	@Override
	public String getTaskName() {
		return "备库切换为主库";
	}

	@Override
	protected boolean doService() throws Throwable {
		step("创建临时文件dmmonitor.ini", ()->{
			File file = new File(monitorIniPath);
			// monitorIniPath must have a parent directory, which is created when missing before
			// the group's monitor ini is written.
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			FileUtil.writeText(file, getMonitorIni(switchEp.getDeployGroup()));
		});
		
		DwMonDLL monDll = new DwMonDLL();
		if (!monDll.dwmon_init_handle()) {
			throw new Exception("dwmon init handle failed!");
		}
		
		int code = monDll.dwmon_init_env(monitorIniPath, null);
		// Negative return codes mean failure. Here only the handle is freed, since the environment
		// was never set up.
		if(code < 0) {
			String errMsg = monDll.dwmon_get_error_msg_by_code(code).getMsg();
			monDll.dwmon_free_handle();
			throw new Exception(String.format("dwmon init env failed! %s", errMsg));
		}
		
		try {
			final String groupName = switchEp.getDeployGroup().getGroupName();
			final String instName = switchEp.getInstName();
			DeployEp primaryEp = switchEp.getDeployGroup().getPrimaryEp();
			// For a DSC virtual primary, the login credentials come from its first existing
			// instance.
			if(primaryEp instanceof DeployDscVirtualEp) {
				primaryEp = ((DeployDscVirtualEp)primaryEp).getExistDmServerList().get(0);
			}
			taskUpdated(String.format("使用%s的用户名密码登录监视器", primaryEp.getInstName()));
			code = monDll.dwmon_login(primaryEp.getLoginUserName(), primaryEp.getLoginPassword());
			if(code < 0) {
				String errMsg = monDll.dwmon_get_error_msg_by_code(code).getMsg();
				throw new Exception(String.format("dwmon login failed! %s", errMsg));
			}
			
			//在MONITOR中执行命令
			String cmd = "get primary info " + groupName;
			taskUpdated("在MONITOR中执行命令: " + cmd);
			
			// The primary info is queried before the switch; its result is not used further here.
			MiscUtil.execute(()->{
				return monDll.dwmon_get_primary_info(groupName);
			});
			
			cmd = String.format("switchover %s.%s", groupName, instName);
			taskUpdated("在MONITOR中执行命令: " + cmd);
			// A failed switchover is logged and retried as a takeover of the same group and
			// instance. Only a failed takeover aborts the task.
			code = monDll.dwmon_switchover(groupName, instName);
			if(code < 0) {
				String errMsg = monDll.dwmon_get_error_msg_by_code(code).getMsg();
				taskUpdated("执行报错:" + errMsg);
				
				cmd = String.format("takeover %s.%s", groupName, instName);
				taskUpdated("在MONITOR中执行命令: " + cmd);
				code = monDll.dwmon_takeover(groupName, instName);
				if(code<0) {
					errMsg = monDll.dwmon_get_error_msg_by_code(code).getMsg();
					throw new Exception(String.format("dwmon takeover failed! %s", errMsg));
				}
			}
		}finally {
			// Runs on success and on any exception after the environment was set up,
			// deinitialising it before the handle is freed.
			monDll.dwmon_deinit_env();
			monDll.dwmon_free_handle();
		}
		return true;
	}

}
