/*
 * Registers a service on a remote host through the agent RPC client, and deletes it again on
 * rollback. doService first asks the agent whether a service with this name is running and aborts
 * if so. It then sends the registration with the binary path, executable type, process parameters
 * and dependency name. On hosts whose os code is not 1 it also changes ownership of binPath joined
 * with serviceName.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.osservice.dm.DmOsServiceTypeUtil;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.MiscUtil;

import java.util.Locale;

public class DeployRegServiceTask extends BaseDeployTask {

	/**
	 * Used both as the remote service name and as the file name joined to binPath for the
	 * ownership change, e.g. binPath "/opt/bin" and name "svc" give "/opt/bin/svc".
	 */
	private String serviceName;
	private String binPath;
	private String exeType;
	
	private ProcessParams params;
	
	private String depServiceName;

    
    /**
     * Delegates with an empty dependency name, so registration always receives "" here rather than
     * null.
     */
    public DeployRegServiceTask(DeployMainframe serverInfo, String serviceName, String binPath, String exeType, ProcessParams params) {
    	this(serverInfo, serviceName, binPath, exeType, params,"");
    }
    
    public DeployRegServiceTask(DeployMainframe serverInfo, String serviceName, String binPath, String exeType, ProcessParams params, String depServiceName){
        super(serverInfo);
        this.serviceName = serviceName;
        this.binPath = binPath;
        this.params = params;
        this.exeType = exeType;
        this.depServiceName = depServiceName;
    }
    
    @Override
    public String getTaskName() {
    	// The type description is looked up in the simplified Chinese locale; the result is the
    	// fixed prefix, that description, then the service name in parentheses.
    	String serverTypeName = DmOsServiceTypeUtil.getDmOsServiceDesc(exeType,Locale.SIMPLIFIED_CHINESE);
        return new StringBuilder("注册").append(serverTypeName).append("(").append(serviceName).append(")").toString();
    }

    @Override
	protected boolean doService() throws Throwable {
    	// The running check comes first so that a running service with the same name ends the step
    	// with a RuntimeException before any registration call is made.
    	StepFunction step = ()->{
    		//判断服务是否处于运行中
            if(DMAgentClient.isServiceRunning(
            		mainframe.getOuterIp(),
            		mainframe.getRmiPort(),
            		serviceName))
            {
            	throw new RuntimeException("服务("+serviceName+")已存在并且处于运行中状态");        	
    		}
            //注册服务
    		DMAgentClient.regRemoteService(
    				mainframe.getOuterIp(),
    				mainframe.getRmiPort(),
    				serviceName,
    				binPath,
    				exeType,
    				params,
    				depServiceName);
    		
    		//非windows系统(os != 1)需要修改服务文件所有者
        	if(mainframe.getOs()!=1){
        		DMAgentClient.chownFileToDMDBA(
        				mainframe.getOuterIp(),
        				mainframe.getRmiPort(),
        				binPath+"/"+serviceName);
        	}
    	};
    	step(getTaskName(),step);
    	
    	return true;
    }
    
    @Override
	protected boolean rollbackService() throws Throwable {    	
        //删除服务
    	taskUpdated(new StringBuilder("删除服务(")
    		.append(serviceName)
    		.append(")")
    		.toString());
    	// The deletion call is wrapped in a lambda for MiscUtil.execute, and true is returned once
    	// that call returns.
    	MiscUtil.execute(()->{
    		DMAgentClient.deleteRemoteDMService(
    				mainframe.getOuterIp(),
    				mainframe.getRmiPort(),
    				serviceName,
    				binPath);
    	});
        return true;
    }
}
