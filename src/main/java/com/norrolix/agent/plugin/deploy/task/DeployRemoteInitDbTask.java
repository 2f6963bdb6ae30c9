/*
 * Initializes a database instance on a remote host. doService creates the data directory and runs
 * the dminit executable with arguments built from the endpoint and its init parameters. It then
 * sets the owner of the data directory, with both remote commands issued through the agent client.
 * Rollback deletes that same data path.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployDBInitParam;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DeployRemoteInitDbTask extends BaseDeployEpTask<DeployDmServer> {
	
	/**
	 * Read once from the endpoint in the constructor; buildCommandList iterates its key/value list
	 * on every call.
	 */
	private DeployDBInitParam dbInitParams;

	public DeployRemoteInitDbTask(DeployDmServer dmEp) {
		super(dmEp);
		this.dbInitParams=dmEp.getDeployDbInitParam();
	}

	@Override
	public String getTaskName() {
		return "数据库初始化";
	}

	@Override
	protected boolean doService() throws Throwable {
		boolean isWin = mainframe.isWin();
		String binPath =  deployEp.getBinPath();
		// The separator and the ".exe" suffix follow the remote host, not the local JVM, e.g. bin
		// path "/opt/bin" on a non-Windows host gives "/opt/bin/dminit".
		String dminitPath = binPath + mainframe.getFileSeparator() + (isWin ? "dminit.exe" : "dminit");
		String dataPath = deployEp.getPath();
		
		//在远程服务器上创建初始化数据目录
		DMAgentClient.createDirAndChown(mainframe.getOuterIp(), mainframe.getRmiPort(), dataPath);
		
		List<String> commandList = buildCommandList(dminitPath, dataPath);
		
		// The array feeds both the space-joined log message and the remote exec call, so the
		// logged command matches what is sent.
		final String[] commandArray = commandList.toArray(new String[commandList.size()]);
		
		String message=String.format("执行初始化命令[%s]",StringUtil.join(commandArray, " "));
		
		logInfo(message);
		
		//执行数据库初始化
		final String binPathInt=binPath;
		step(message,
				()->DMAgentClient.execCommand6755(mainframe.getOuterIp(), mainframe.getRmiPort(), binPathInt, commandArray, null,true));
		
		//修正文件所有者为dmdba
		step("修改数据库文件所有者",()->DMAgentClient.chownFileToDMDBA(mainframe.getOuterIp(), mainframe.getRmiPort(), dataPath));		
		
		return true;
	}
	

	/**
	 * Build the dminit command list
	 * @param dminitPath path of the dminit executable
	 * @param dataPath data directory of the instance
	 * @return dminit command and its arguments
	 */
	protected List<String> buildCommandList(String dminitPath, String dataPath) {
		List<String> commandList = new ArrayList<String>();
		commandList.add(dminitPath);
		
		// PATH and PORT_NUM are always added first, straight from the endpoint, before any custom
		// parameter.
		commandList.add(INI.IniParam.PATH + "=" + dataPath);
		commandList.add(INI.IniParam.PORT_NUM + "=" + deployEp.getInstPort());
		
		// 自定义数据初始化参数, 规则: 有值则写入
		List<String[]> kvList=dbInitParams.getDbInitParamsList();
		// Each entry is treated as key at index 0 and value at index 1; an empty value skips the
		// entry, so {"K",""} adds nothing while {"K","8"} adds "K=8".
		for(String[] kv:kvList){
			if(StringUtil.isNotEmpty(kv[1])){
				commandList.add(kv[0]+"="+kv[1]);
			}
		}
		
		// Always appended after the custom parameters, whatever they contain.
		commandList.add("AUTO_OVERWRITE=1");
		return commandList;
	}

	@Override
    protected boolean rollbackService() throws Throwable {
        	// Removes the same path that doService created with createDirAndChown and passed to
        	// dminit.
        	String instancePath = deployEp.getPath();
            //删除初始化创建的数据目录
            deleteRemoteFile("删除数据文件",
            		mainframe.getOuterIp(), mainframe.getRmiPort(), 
            		instancePath, false);
        return true;
    }
}
