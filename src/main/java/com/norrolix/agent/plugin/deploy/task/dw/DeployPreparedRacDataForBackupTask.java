/*
 * Starts a shared-storage (DSC) cluster once normally and shuts it down again straight away.
 * startDb starts the database process on each member endpoint through the remote agent, then
 * checks that the first member accepts a connection. It sends the shutdown SQL over that
 * connection and polls until the first member's process is gone. Any failure is rethrown as an
 * exception naming the member or the cluster.
 */
package com.norrolix.agent.plugin.deploy.task.dw;

import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.DeployPreparedDataForBackupTask;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.util.List;

public class DeployPreparedRacDataForBackupTask extends DeployPreparedDataForBackupTask {

	public DeployPreparedRacDataForBackupTask(DeployEp dmEp, String loginSslUrl, String localDataFileZipPath) {
		super(dmEp, loginSslUrl, localDataFileZipPath);
	}
	
	@Override
	public String getTaskName() {
		// Built from the virtual endpoint's instance name, e.g. X gives 正常启动一次共享存储(X).
		return new StringBuilder("正常启动一次共享存储(").append(this.deployEp.getInstName()).append(")").toString();
	}
	
	@Override
	protected void startDb() throws Throwable{
		// deployEp must be a DeployDscVirtualEp; with an empty member list nothing starts, and
		// racEps.get(0) below then throws.
		List<DeployEp> racEps = ((DeployDscVirtualEp) deployEp).getDscEpList();
		// 启动数据库
		for(DeployEp ep : racEps){
			DeployMainframe deployMainframe = ep.getDeployMainframe();
            boolean success = false;
            try {
                log.info(deployMainframe.getOuterIp() + "启动数据库：" + ep.getIniPath());
                taskUpdated("启动数据库...");
                DmProcessScriptProps dmProcessScriptsProps = new DmProcessScriptProps();
                // The script postfix is the cluster's instance name, not the member's, so every
                // member uses the same postfix.
                dmProcessScriptsProps.setScriptPostfix(deployEp.getInstName());
                dmProcessScriptsProps.setNeedExit(true);
                ProcessParams processParams = ep.getProcessParams(false);
                // An exception or a false result both stop the loop, so members after a failing
                // one are never started.
                success = DMAgentClient.startRemoteProcess(deployMainframe.getOuterIp(),
						deployMainframe.getRmiPort(), processParams, dmProcessScriptsProps);
            } catch (Exception e) {
                throw new Exception(ep.getInstName() + "启动数据库失败!", e);
            }
            if(!success){
            	throw new Exception(ep.getInstName() + "启动数据库失败!");
            }
		}
		
        log.info("连接数据库：" + "共享存储(" + deployEp.getInstName() + ")");
        taskUpdated("连接数据库判断是否启动...");
        Connection conn = null;
        try {
        	// This local deployEp shadows the field only inside this try block; the later messages
        	// use the virtual endpoint.
        	DeployEp deployEp = racEps.get(0);
            // Connection errors are swallowed, so a null connection is the only failure signal and
            // yields one message naming the cluster.
            conn = connectEp(deployEp.getConnectHost(), String.valueOf(deployEp.getInstPort()), this.loginUserName, this.loginPassword, false, true, this.loginSslUrl, false);
        } catch (Exception e) {
        }
        if (conn == null) {
            throw new Exception(deployEp.getInstName() + "数据库启动失败!");
        }
        MiscUtil.sleep(2000L);
        
        //立刻关掉数据库。
        try {
            // 关闭数据库
            taskUpdated("关闭数据库...");
            // The shutdown SQL is sent only to the first member, over the connection checked
            // above.
            String sql = getShutdownSql();
            log.info(racEps.get(0).getOuterIp() + "执行sql：" + sql);
            execSql(conn, sql);
            int time = 0;
            while (true) {
            	try {
                    DmProcessScriptProps dmProcessScriptsProps = new DmProcessScriptProps();
                    dmProcessScriptsProps.setScriptPostfix(deployEp.getInstName());
                    ProcessParams processParams = racEps.get(0).getProcessParams(false);
                    
                    // A process that still exists is turned into an exception, so it and agent
                    // errors take the same wait path. The path sleeps 2000 ms, adds it to time and
                    // rethrows once time exceeds MAX_WAIT_TIME. With a limit of 6000, the fourth
                    // failed check brings time to 8000 and is rethrown.
                    if (!DMAgentClient.isProcessExist(racEps.get(0).getOuterIp(),
                    		racEps.get(0).getDeployMainframe().getRmiPort(), processParams)) {
						break;
					} else {
						throw new Exception("关闭数据库失败!");
					}
            	}catch(Exception e){
                    taskUpdated(racEps.get(0).getInstName() + "进程存在,等待2s...");
                    MiscUtil.sleep(2000);
                    time += 2000;
                    if(time > MAX_WAIT_TIME) {
						throw e;
					}
            	}
            }
        } catch (Exception e) {
            // Wraps every shutdown failure, including the wait timeout, with the cluster's
            // instance name.
            throw new Exception("停止共享存储(" + deployEp.getInstName() + ")数据库失败!", e);
        } finally {
            if (conn != null) {
                // Closed on both success and failure of the shutdown.
                conn.close();
            }
        }
        
	}
}
