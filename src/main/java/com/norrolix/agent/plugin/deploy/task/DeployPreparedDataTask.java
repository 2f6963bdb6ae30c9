/*
 * Starts the instance's database on its host, retries until a connection proves it is up, runs the
 * modifyDb hook, then shuts the server down and waits for its process to exit. Afterwards it can
 * zip the remote data files, download the archive to a local path and delete the remote copy.
 * Subclasses steer the flow through getShutdownSql, needCloseDb, modifyDb and needZipDataFile.
 * Rollback only deletes the local archive.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ClusterType;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.File;
import java.sql.Connection;

public class DeployPreparedDataTask extends BaseDeployEpTask<DeployDmServer> {
	private String localDataFileZipPath;
	protected String sslLoginUrl;
	protected ClusterType clusterType;
	
	public DeployPreparedDataTask(DeployDmServer dmEp,String localDataFileZipPath) {
		super(dmEp);
		this.localDataFileZipPath=localDataFileZipPath;
		// The SSL login URL is read once here and passed to connectEp when probing the started
		// server.
		this.sslLoginUrl=dmEp.getMetaData().getSslLoginUrl();
		this.clusterType=dmEp.getMetaData().getClusterType();
	}

	@Override
	public String getTaskName() {
		return new StringBuilder("以").append(deployEp.getInstName()).append("库数据为实例数据").toString();
	}
	
	protected String getShutdownSql(){
		return "shutdown abort;";
	}
	
	protected void startDb()throws Throwable{
		log.info(new StringBuilder(String.valueOf(mainframe.getOuterIp())).append("启动数据库:")
				.append(deployEp.getIniPath()).toString());
		step("启动数据库", ()->{
			ProcessParams processParams=((DeployDmServer)deployEp).getProcessParams();
			// "mount" is removed from the process parameters here and again before each stop and
			// process check.
			processParams.removeProcessParam("mount");
			DmProcessScriptProps dmProcessScriptProps=new DmProcessScriptProps();
			dmProcessScriptProps.setBackgroundRun(true);
			dmProcessScriptProps.setDeleteScript(true);
			dmProcessScriptProps.setScriptPostfix(((DeployDmServer)deployEp).getInstName());
			startRemoteProcessWithCheck(mainframe.getOuterIp(), mainframe.getRmiPort(), 
					processParams, dmProcessScriptProps, false);
		});
		log.info(new StringBuilder(String.valueOf(mainframe.getOuterIp())).append("连接数据库:")
				.append(deployEp.getIniPath()).toString());
		step("连接数据库判断是否启动...", ()->{
			Connection connection=null;
			// For BP endpoints a null connection is accepted. Later it makes closeDb stop the
			// process through the agent, because there is no session to run SQL on.
			boolean isBp=((DeployDmServer)deployEp).isEpType(BaseDeployEp.EpType.BP);
			try{
				connection=connectEp(((DeployDmServer)deployEp).getConnectHost(),
						String.valueOf(((DeployDmServer)deployEp).getInstPort()), ((DeployDmServer)deployEp).getLoginUserName(),
						((DeployDmServer)deployEp).getLoginPassword(),false,true,sslLoginUrl,isBp);
			}catch(Exception e){
				throw new Exception("数据库启动失败!");
			}
			if(connection==null&&!isBp){
				throw new Exception("数据库启动失败!");
			}
			try{
				sleep(2000);
				modifyDb(connection);
				if(needCloseDb()){
					closeDb(mainframe,connection,connection==null&&isBp);
				}
			}finally{
				// The connection is closed on every path out of this step, including after a SQL
				// shutdown.
				MiscUtil.close(connection);
			}
		});
	}
	
	protected boolean needCloseDb(){
		return true;
	}
	
	/**
	 * No-op by default; subclasses use it to change the running database before it is shut down.
	 */
	protected void modifyDb(Connection conn)throws Throwable{
		
	}
	
	protected void closeDb(DeployMainframe mainframe,Connection connection,boolean kill)throws Throwable{
		step("关闭数据库...",()->{
			// With a connection, the subclass's shutdown SQL runs on it. Otherwise the agent stops
			// the process, with needExit set and the script deleted.
			if(!kill){
				String sql=getShutdownSql();
				logInfo(new StringBuilder(String.valueOf(mainframe.getOuterIp())).append("执行sql:")
						.append(sql).toString());
				execSql(connection, sql);
			}else{	
				ProcessParams processParams=((DeployDmServer)deployEp).getProcessParams();
				processParams.removeProcessParam("mount");
				DmProcessScriptProps dmProcessScriptProps=new DmProcessScriptProps();
				dmProcessScriptProps.setNeedExit(true);
				dmProcessScriptProps.setDeleteScript(true);
				dmProcessScriptProps.setScriptPostfix(((DeployDmServer)deployEp).getInstName());
				DMAgentClient.stopRemoteDmProcess(mainframe.getOuterIp(), mainframe.getRmiPort(), 
						processParams, dmProcessScriptProps);
			}
			// Polls until the process is gone. Each failed probe, or any other throwable, waits
			// 2000 ms and adds 2000 to time, so after n failures time is 2000·n; once that exceeds
			// MAX_WAIT_TIME, the last throwable is rethrown.
			int time=0;
			while(true){
				try{
					step(new StringBuilder("检测").append(((DeployDmServer)deployEp).getInstName())
							.append("dmserver进程是否存在...").toString(), ()->{
						ProcessParams processParams=((DeployDmServer)deployEp).getProcessParams();
						processParams.removeProcessParam("mount");
						if(DMAgentClient.isProcessExist(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams)){
							throw new Exception("关闭数据库失败!");
						}
					});
					// Reached only when the probe finds no process; the wait loop ends here.
					return;
				}catch(Throwable e){
					this.taskUpdated(new StringBuilder(String.valueOf(((DeployDmServer)deployEp).getInstName()))
							.append("进程存在,等待2s...").toString());
					sleep(2000);
					time+=2000;
					if(time>MAX_WAIT_TIME){
						throw e;
					}
				}
			}
		});
	}
	
	protected void zipDataFiles()throws Throwable{
		step("打包数据文件",()->{
			// The agent zips the data directory remotely and returns the archive path. The nested
			// step downloads that archive, and its finally always deletes the remote archive.
			final String dataFileZipPath=DMAgentClient.zipDmDataFiles(mainframe.getOuterIp(),
					mainframe.getRmiPort(), ((DeployDmServer)deployEp).getDataFilePath());
			step("上传数据文件到中心",()->{
				File localDataFileZipFile=new File(localDataFileZipPath);
				try{
					// The whole parent directory of the local zip path is deleted, not just an old
					// archive; failures here are ignored.
					FileUtil.delete(localDataFileZipFile.getParentFile());
				}catch(Exception e){}
				try{
					if(!localDataFileZipFile.getParentFile().exists()){
						localDataFileZipFile.getParentFile().mkdirs();
					}
					DMAgentClient.downloadFile(mainframe.getOuterIp(), mainframe.getRmiPort(),
							localDataFileZipFile, dataFileZipPath);
				}finally{
					deleteRemoteFile("", mainframe.getOuterIp(), mainframe.getRmiPort(),dataFileZipPath,true);
				}
			});
		});
	}
	
	protected boolean needZipDataFile(){
		return true;
	}

	@Override
	protected boolean doService() throws Throwable {
		this.startDb();
		// Zipping starts only after startDb returns, which includes the shutdown wait when
		// needCloseDb is true.
		if(needZipDataFile()){
			this.zipDataFiles();
		}
		return true;
	}

	@Override
	protected boolean rollbackService() {
		// Only the local archive is removed; nothing on the remote host is reverted.
		if(StringUtil.isNotEmpty(localDataFileZipPath)){
			FileUtil.delete(localDataFileZipPath);
		}
		return true;
	}

}
