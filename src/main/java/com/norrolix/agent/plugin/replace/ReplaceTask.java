/*
 * Builds a ReplaceData request from one replace item config and passes it to a replace service.
 * When replace_remote is on, the services are RPC proxies at the configured agent service URL;
 * when it is off, they are in-process instances. doRun picks the services, fills the request,
 * checks the script user settings, uploads the source file in remote mode, then calls replace.
 * Progress goes through plugin.echo, and exceptions are logged locally or echoed remotely.
 */
package com.norrolix.agent.plugin.replace;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.replace.model.ReplaceData;
import com.norrolix.agent.plugin.service.IAgentService;
import com.norrolix.agent.plugin.service.IReplaceService;
import com.norrolix.agent.plugin.service.ISystemService;
import com.norrolix.agent.plugin.service.config.ServiceConfig;
import com.norrolix.agent.plugin.service.impl.AgentService;
import com.norrolix.agent.plugin.service.impl.ReplaceService;
import com.norrolix.agent.plugin.service.impl.SystemService;
import com.norrolix.common.util.ExceptionUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.rpc.Rpc;
import com.norrolix.common.util.task.Task;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.util.Properties;

/**
 * 进度通过echo发送给服务端；异常在远程模式下通过echo发送，本地模式下写入日志文件。
 */
public class ReplaceTask extends Task {
	/**
	 * Owning plugin: it supplies the service port for the echo address and receives all progress.
	 */
	public ReplacePlugin plugin;
	public AgentConfig.ReplaceItemConfig config;
	
	public ReplaceTask(ReplacePlugin plugin, AgentConfig.ReplaceItemConfig config) {
		super(new Task[0]);
		this.plugin = plugin;
		this.config = config;
	}
	
	@Override
	protected void beforeRun() throws Exception {
		super.beforeRun();
	}
	
	@Override
	protected void afterRun() throws Exception {
		super.afterRun();
	}
	
	@Override
	protected void doRun() throws Exception {
		String service_url = config.agent_service_url.value;
		
        ISystemService systemService = null;
        IAgentService agentService = null;
        IReplaceService replaceService = null;
       
        // Remote mode uses RPC proxies for all three services at the same URL. Local mode builds
        // them in process, with IS_LOCAL set to true and IS_SIMPLE_INFO taken from the
        // simple-output setting.
        if (Agent.config.replace_remote.value) {
        	systemService = Rpc.getService(service_url, ISystemService.class);
    		agentService = Rpc.getService(service_url, IAgentService.class);
    		replaceService = Rpc.getService(service_url, IReplaceService.class);
        }else {
        	ServiceConfig serviceConfig = new ServiceConfig();
    		serviceConfig.CONFIG_MAP.put(ReplaceService.IS_LOCAL, !Agent.config.replace_remote.value);
    		serviceConfig.CONFIG_MAP.put(ReplaceService.IS_SIMPLE_INFO, Agent.config.replace_simple_output.value);
    		replaceService = new ReplaceService(serviceConfig);
    		
			systemService = new SystemService();
			agentService = new AgentService();
        }
    	
		ReplaceData data = new ReplaceData();
		
		
		// This id also selects the upload directory requested further down.
		data.id = IdGenerator.generateNoTime();
		data.taskId = config.id.value;
		data.show_detail = Agent.config.replace_show_detail.value;
		
		data.retain_exist_file_props = config.retain_exist_file_props.value;
		data.source_file_name = new File(config.source_file.value).getName();
		data.dest_directory = config.dest_directory.value;
		// Strips one trailing slash or backslash, so "/opt/app/" becomes "/opt/app". The length
		// check leaves a bare "/" as it is.
		if(data.dest_directory.length() > 1 && (data.dest_directory.endsWith("/") || data.dest_directory.endsWith("\\"))) {
			data.dest_directory = data.dest_directory.substring(0, data.dest_directory.length() - 1);
		}
		data.owner = config.owner.value;
		data.group = config.group.value;
		data.permission = config.permission.value;
		
		// The RPC prefix joined to the string the agent service returns for this host's local IP,
		// the plugin's service port and the agent id.
		data.echo_url = IAgentService.TYPE_RPC + agentService.checkConnectivity(SystemUtil.getLocalIp(), this.plugin.servicePort, Agent.id);

		data.source_file_directory = replaceService.getUploadDirectory(data.id);
		
		data.replace_readonly_file_enable = config.replace_readonly_file_enable.value;
		data.backup_enable = config.backup_enable.value;
		
		// In remote mode this is where the upload below puts the file: upload directory, then the
		// service host's separator, then the file name. In local mode the configured source file
		// is read in place.
		if (Agent.config.replace_remote.value) {
			data.source_zip_file_path = data.source_file_directory + systemService.getFileSeparator() + data.source_file_name;
		}else {
			data.source_zip_file_path = new File(config.source_file.value).getPath();
		}
			
		data.user = config.user.value;
		data.password = config.password.value;
        
        // Scripts are optional: a blank path leaves the content unset, and any text read is
        // trimmed.
        String preScriptPath = StringUtil.trimToEmpty(config.preScriptPath.value);
        if(StringUtil.isNotEmpty(preScriptPath)) {
        	File file = new File(preScriptPath);
        	data.preScriptContent = StringUtil.trimToEmpty(FileUtil.readText(file, FileUtil.getFileEncode(file)));
        }
        
        String postScriptPath = StringUtil.trimToEmpty(config.postScriptPath.value);
        if(StringUtil.isNotEmpty(postScriptPath)) {
        	File file = new File(postScriptPath);
        	data.postScriptContent = StringUtil.trimToEmpty(FileUtil.readText(file, FileUtil.getFileEncode(file)));
        }
        
		// On non-Windows hosts with a script configured, user and password must both be set.
		// Otherwise the task reports an error, marks itself FAIL and returns before any upload.
		if(!systemService.isWindows() && (StringUtil.isNotEmpty(postScriptPath) || StringUtil.isNotEmpty(preScriptPath))) {
			if(StringUtil.isEmpty(config.user.value)) {
				this.progress(new TaskProgress(LogLevel.ERROR, "script execution user(replace id: " + config.id.value + ") can't be empty!"));
				this.status = RunStatus.FAIL;
				return;
			}
			if(StringUtil.isEmpty(config.password.value)) {
				this.progress(new TaskProgress(LogLevel.ERROR, "password of script execution user(replace id: " + config.id.value + ") can't be empty!"));
				this.status = RunStatus.FAIL;
				return;
			}
		}

		if (Agent.config.replace_remote.value) {
			this.progress(ReplacePlugin.getTaskProgressWithStep(1, "start uploading file..."));
			// Upload host and port are parsed from the same URL the RPC proxies use.
			Properties properties = Rpc.parseUrl(service_url);
			String ip = (String)properties.get("host");
			Integer port = (Integer)properties.get("port");
			DMAgentClient.uploadFile(ip, port.intValue(), data.source_file_directory, data.source_file_name, new File(config.source_file.value), new DMAgentClient.UploadFileListener() {
				@Override
				public void refreshUploadPercent(long uploaded, long total) {
					// Multiplying before dividing keeps integer precision, so 512 of 2048 bytes
					// gives 51200 / 2048 = 25%.
					ReplaceTask.this.progress(ReplacePlugin.getTaskProgressWithStep(1, "file upload " + uploaded * 100L / total + "%"));
				}
			});
		}
		
		// The progress bar is set up only for local runs with simple output.
		if (!Agent.config.replace_remote.value && Agent.config.replace_simple_output.value) {
			ReplacePlugin.initProgressBar();
		}

		// Called last, once the data is complete and any upload call has returned.
		replaceService.replace(data);
	}
	
	@Override
	public Task exception(Exception e) {
		super.exception(e);
		TaskProgress tp = new TaskProgress(LogLevel.ERROR, e.getMessage() + SystemUtil.LINE_SEPARATOR + ExceptionUtil.stackTrace(e));
		
		// After the base class handles the exception, the message and stack trace go to the log
		// file in local mode and to echo in remote mode.
		if (!Agent.config.replace_remote.value) {
			ReplacePlugin.outputToLogFile(tp);
		}else {
			progress(tp);
		}
		

		return this;
	}
	
	/**
	 * 进度信息直接输出给echo接口。
	 */
	@Override
	public Task progress(TaskProgress progress) {
		this.plugin.echo(this, progress);
		return this;
	}
	
	/**
	 * Prints one id from the generator doRun uses.
	 */
	public static void main(String[] args) {
		System.out.println(IdGenerator.generateNoTime());
	}
}
