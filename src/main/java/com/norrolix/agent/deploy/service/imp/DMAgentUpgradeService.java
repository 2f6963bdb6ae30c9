/*
 * Receives an upgrade package through chunked remote uploads, then unpacks it under the agent
 * home's tmp directory and launches a separate upgrade program through a generated script and
 * properties file. Uploads must follow the order uploadStart, then any number of upload calls,
 * then uploadFinish, and the random id shared in osMap links them. upgrade hands the work to a new
 * thread, so the remote call returns before unpacking starts. Each failure along the way is
 * reported to the center over HTTP by post with status 3, and the work directory is removed.
 */
package com.norrolix.agent.deploy.service.imp;

import com.norrolix.agent.Config;
import com.norrolix.agent.Globals;
import com.norrolix.agent.dem.model.DMAgentUpdate;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.util.HttpClientUtil;
import com.norrolix.agent.deploy.service.IDMAgentUpgradeService;
import com.norrolix.agent.share.DMAgentVersion;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.ProcessCallable;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpException;

public class DMAgentUpgradeService extends UnicastRemoteObject implements IDMAgentUpgradeService {
	private static final Log log = LogFactory.getLog(DMAgentUpgradeService.class);
	
	/**
	 * Open upload streams keyed by the id that uploadStart returns. A concurrent map is used
	 * because separate remote calls can run on different threads. An entry leaves the map only in
	 * uploadFinish or after a failed write, so a stream that is started but never finished stays
	 * open here.
	 */
	private Map<String, OutputStream> osMap = new ConcurrentHashMap<String, OutputStream>();
	
	
	
	public DMAgentUpgradeService() throws RemoteException {
		super();
	}

	@Override
	public boolean tryConnect() throws RemoteException {
		return true;
	}

	@Override
	public void cleanTmpDir(final String tmpDirPath,final int sleepTime) throws RemoteException {
		// The deletion runs on its own thread so the remote caller is not blocked. sleepTime is
		// milliseconds for Thread.sleep, and zero or less skips the wait. An interrupted sleep is
		// ignored and the delete still runs.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if(sleepTime>0){
					try{
						Thread.sleep(sleepTime);
					}catch (Exception e) {
					}
				}
				
				FileUtil.delete(tmpDirPath);
			}
		});
		thread.start();
	}
	
	@Override
	public String getDefaultUploadPath() throws RemoteException {
		// Gives the same <home>/tmp directory that upgradeInner clears and unpacks into, so
		// packages uploaded here sit beside the unpack directories.
		StringBuilder sb = new StringBuilder();
		sb.append(Globals.getDmAgentHome())
			.append(SystemUtil.FILE_SEPARATOR)
			.append("tmp");
		return sb.toString();
	}
	
	@Override
	public void upgrade(final String filePath, final String taskId,final String remoteDebugHost,final String remoteDebugPort)
			throws RemoteException {
		// An exception from upgradeInner, including one thrown by its own post calls, is reported
		// once more as status 3. If that report also fails, it is only logged.
		Thread upgradeThread = new Thread(new Runnable() {
			public void run() {
				try {
					upgradeInner(filePath, taskId,remoteDebugHost,remoteDebugPort);
				} catch (Exception e) {
					try {
						post(taskId, 3, "启动升级程序失败:"+e.getMessage());
					} catch (Exception e1) {
						log.error(e1.getMessage(),e1);
					}
				}
			}
		});
		upgradeThread.start();
	}
	
	@Override
	public void upgrade(String filePath, String taskId) throws RemoteException {
		// Empty host and port mean no debugger, because createUpgradeStartupScript adds the jdwp
		// option only when both are non-empty.
		upgrade(filePath, taskId,"","");
	}
	
	private void upgradeInner(String filePath, String taskId) throws HttpException, IOException{
		upgradeInner(filePath,taskId,"","");
	}
	
	private void upgradeInner(String filePath, String taskId,String remoteDebugHost,String remoteDebugPort) throws HttpException, IOException{
		File upgradeFile = new File(filePath);
		File tmpDirFile = new File(Globals.getDmAgentHome(),"tmp");
		// Only subdirectories of tmp are deleted. Plain files such as an uploaded package survive,
		// so the file at filePath may live in tmp itself.
		if(tmpDirFile.exists()&&tmpDirFile.isDirectory()){
			for(File tmpFile:tmpDirFile.listFiles()){
				if(tmpFile.isDirectory()){
					FileUtil.delete(tmpFile);//清除升级缓存目录下的升级解压目录
				}
			}
		}else {
			tmpDirFile.mkdirs();
		}
		// For a package tmp/x.zip this is tmp/x (the name comes from getFileNameWithoutExtension),
		// and the contents unpack into tmp/x/update.
		File updateRootDirFile = new File(tmpDirFile,FileUtil.getFileNameWithoutExtension(filePath));
		File unzipDirFile = new File(updateRootDirFile,"update");
		if(updateRootDirFile.exists()&&updateRootDirFile.isDirectory()){
			boolean flag = FileUtil.delete(updateRootDirFile);//清除当前的升级目录
			if(!flag){//删除目录失败
				post(taskId, 3, "清除升级文件临时目录("+updateRootDirFile.getPath()+")失败!");
				return;
			}
		}
		boolean flag = FileUtil.unzipFile(upgradeFile, unzipDirFile, true);	//解压到unzipDirFile
		if(!flag){
			post(taskId, 3, "解压升级文件("+upgradeFile.getPath()+")失败!");
			FileUtil.delete(updateRootDirFile);
			return;
		}
		
		// A generated id keeps each run's script name distinct. The .bat form is chosen when
		// getOS() returns 1, the same branch that launches through cmd.exe.
		String startupFileName = new StringBuilder()
			.append("update_startup_").append(IdGenerator.generateStrId())
			.append(SystemUtil.getOS()==1?".bat":".sh")
			.toString();
	
		try{
			// The script and properties file are written into the work directory, beside update.
			// On a false result the helper has already posted the reason. On an exception nothing
			// is posted here and the directory is only deleted.
			flag = createUpgradeStartupScript(unzipDirFile.getParent(),startupFileName,taskId,remoteDebugHost,remoteDebugPort);
			if(!flag){
				FileUtil.delete(updateRootDirFile);
				return;
			}
		}catch (Exception e) {
			FileUtil.delete(updateRootDirFile);
			return;
		}
		
		List<String> commandList = new ArrayList<String>();
		if(SystemUtil.getOS()==1){
			commandList.add("cmd.exe");
			commandList.add("/c");
			// start takes its first quoted argument as the window title, so the title is given
			// first so that the quoted script path is not taken as one.
			commandList.add("start");//使启动窗口独立
			commandList.add("\"AGENT UPGRADE\"");
			commandList.add("call");
			commandList.add("\""+new File(unzipDirFile.getParent(), startupFileName).getPath()+"\"");
		}else{
			commandList.add(new File(unzipDirFile.getParent(), startupFileName).getPath());
		}
		// The process runs on a one-thread executor, and this thread polls every 500 ms until
		// isValid turns true. There is no timeout, and an interrupt is printed and the polling
		// goes on.
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
		executorService.submit(new ProcessCallable(commandList, Globals.getDmAgentHome(), processProcessor));
		while(!processProcessor.isValid()){
			try {
				Thread.sleep(500);//等待升级程序的启动结果
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		executorService.shutdown();
		// On success the work directory is kept, because the launched program uses the files in
		// it.
		if(!processProcessor.isSuccess()){
			post(taskId, 3, "启动升级程序失败:"+processProcessor.getErrorInfo());
			FileUtil.delete(updateRootDirFile);
			return;
		}
	}
	
	/**
	 * Builds one java command: the quoted executable, an optional jdwp agent, a classpath of "."
	 * plus <root>/update/lib/update.jar, -Dupgrade.prop pointing at a new properties file, and the
	 * Startup class. When getOS() is not 1 this gives: #!/bin/sh then "/usr/bin/java" -cp
	 * .:"<root>/update/lib/update.jar" -Dupgrade.prop="<root>/update_<id>.properties"
	 * com.norrolix.agent.upgrade.Startup.
	 */
	private boolean createUpgradeStartupScript(String updateRootSrcPath 
			,String startupFileName,String taskId,
			String remoteDebugHost,String remoteDebugPort) throws HttpException, IOException {
		StringBuilder sb = new StringBuilder();
		if(SystemUtil.getOS()!=1){
			sb.append("#!/bin/sh").append(SystemUtil.LINE_SEPARATOR);
		}	 
		String javaExePath = getJavaExeFullPath();
		if(StringUtil.isEmpty(javaExePath)){
			post(taskId, 3, "获取JAVA执行路径失败!");
			return false;
		}
		sb.append("\"").append(javaExePath).append("\"").append(" ");
		// suspend=y makes the upgrade JVM wait for a debugger to attach before it runs main.
		if(StringUtil.isNotEmpty(remoteDebugHost)&&StringUtil.isNotEmpty(remoteDebugPort)){
			sb.append(" -agentlib:jdwp=transport=dt_socket,suspend=y,address=")
					.append(remoteDebugHost)
					.append(":")
					.append(remoteDebugPort)
					.append(" ");
		}
		String updateJarFullPath = new StringBuilder()
			.append(updateRootSrcPath)
			.append(SystemUtil.FILE_SEPARATOR)
			.append("update").append(SystemUtil.FILE_SEPARATOR)
			.append("lib").append(SystemUtil.FILE_SEPARATOR)
			.append("update.jar")
			.toString();
		sb.append("-cp .").append(SystemUtil.getOS()==1?";":":").append("\"").append(updateJarFullPath).append("\"").append(" ");
		File propertiesFile = new File(updateRootSrcPath,new StringBuilder("update_").append(IdGenerator.generateStrId()).append(".properties").toString());  
		sb.append("-D").append("upgrade.prop").append("=\"").append(propertiesFile.getPath()).append("\"").append(" ");
		sb.append("com.norrolix.agent.upgrade.Startup");
		// On the getOS()==1 branch an EXIT line follows the java command, so the console started
		// by start closes once java returns.
		if(SystemUtil.getOS()==1){
			sb.append(SystemUtil.LINE_SEPARATOR);
			sb.append("EXIT");
		}
		FileWriter fileWriter = null;
		try{
			// These keys give the upgrade program what it needs to reach this agent and the
			// center, including the source directory <root>/update and the task id. Properties is
			// a Hashtable, so a null config value makes put throw, and that is reported as a
			// failure to write the configuration file.
			fileWriter = new FileWriter(propertiesFile);
			Properties properties = new Properties();
			properties.put("agent_host", "localhost");
			properties.put("agent_id", Config.AGENT_ID);
			properties.put("agent_rmi_name", Config.staticConfig.getAgentRmiName());
			properties.put("agent_rmi_port", String.valueOf(Config.staticConfig.getRmiPort()));
			properties.put("center_servlet_name_agent", Config.staticConfig.getCenterAgentServlet());
			properties.put("center_url", Config.staticConfig.getCenterUrl());
			properties.put("dmagent_home", Globals.getDmAgentHome());
			properties.put("upgrade_src_dir", new StringBuilder(String.valueOf(updateRootSrcPath)).append(SystemUtil.FILE_SEPARATOR).append("update").toString());
			properties.put("version", DMAgentVersion.getVersion());
			properties.put("task_id", taskId);
			properties.put("agent_upgrade_rmi_name", Config.staticConfig.getAgentUpgradeRmiName());
			properties.put("running_id", Config.DMAGENT_RUNNING_ID);
			properties.store(fileWriter, "");
		}catch (Exception e) {
			post(taskId, 3, "生成升级程序配置文件失败!");
			return false;
		}finally{
			if(fileWriter!=null){
				try {
					fileWriter.close();
				} catch (Exception e) {}
			}
		}
		
		try{
			File startupFile = new File(updateRootSrcPath,startupFileName);
			// The script is written in the current OS encoding. On the non-1 branch it is made
			// mode 755, because the script path itself is the command that runs.
			FileUtil.writeText(startupFile, sb.toString(),SystemUtil.CURRENT_OS_ENCODING);
			if(SystemUtil.getOS()!=1){
				SystemUtil.chmod755ToFile(startupFile);
			}
		}catch (Exception e) {
			post(taskId, 3, "生成升级程序启动文件失败!");
			return false;
		}
		return true;
	}
	
	/**
	 * Lookup order: the JAVA_EXE_FULL_PATH system property, then JAVA_HOME/jre/bin/java, then
	 * JRE_HOME/bin/java, then the first executable file named java (any case) in the PATH
	 * directories. If the property is set, the other sources are not tried. The final check
	 * returns "" unless the chosen path is an existing executable file.
	 */
	private static String getJavaExeFullPath(){
		String javaExeFullPath = StringUtil.trimToEmpty(System.getProperty("JAVA_EXE_FULL_PATH"));
		if(StringUtil.isEmpty(javaExeFullPath)){
			String javaHome = StringUtil.trimToEmpty(System.getenv("JAVA_HOME"));
			File javaFile = new File(javaHome, new StringBuilder().append("jre").append(SystemUtil.FILE_SEPARATOR).append("bin").append(SystemUtil.FILE_SEPARATOR).append("java").append((1==SystemUtil.getOS()?".exe":"")).toString());
			if(javaFile.exists()&&javaFile.isFile()){
				javaExeFullPath = javaFile.getPath();
			}
			if(StringUtil.isEmpty(javaExeFullPath)){
				String jreHome = StringUtil.trimToEmpty(System.getenv("JRE_HOME"));
				javaFile = new File(jreHome, new StringBuilder().append("bin").append(SystemUtil.FILE_SEPARATOR).append("java").append((1==SystemUtil.getOS()?".exe":"")).toString());
				if(javaFile.exists()&&javaFile.isFile()){
					javaExeFullPath = javaFile.getPath();
				}
				if(StringUtil.isEmpty(javaExeFullPath)){
					String path = StringUtil.trimToEmpty(System.getenv("PATH"));
					List<String> pathList = new ArrayList<String>();
					// An empty PATH yields a single empty entry. new File("") does not exist as a
					// directory, so the entry is skipped.
					String pathArr[] = path.split(SystemUtil.PATH_SEPARATOR);
					if(pathArr!=null&&pathArr.length>0){
						for(String tmpStr:pathArr){
							pathList.add(StringUtil.trimToEmpty(tmpStr));
						}
					}
					
					for(String tmpStr:pathList){
						File tmpDirFile = new File(tmpStr);
						if(tmpDirFile.exists()&&tmpDirFile.isDirectory()){
							File fileArr[] = tmpDirFile.listFiles();
							if(fileArr!=null&&fileArr.length>0){
								for(File tmpFile:fileArr){
									if(tmpFile.getName().equalsIgnoreCase(new StringBuilder().append("java").append((1==SystemUtil.getOS()?".exe":"")).toString())
											&&tmpFile.isFile()
											&&tmpFile.canExecute()){
										javaExeFullPath = tmpFile.getPath();
										return javaExeFullPath;
									}
								}
							}
						}
					}
				}
			}
		}
		if(StringUtil.isEmpty(javaExeFullPath)){
			return "";
		}
		File javFile = new File(javaExeFullPath);
		if(javFile.exists()&&javFile.isFile()&&javFile.canExecute()){
			return javaExeFullPath;
		}else{
			return "";
		}
	}

	@Override
	public String uploadStart(String filePath) throws Exception {
		File file = new File(filePath);
		try{
			if(!file.exists()){
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			OutputStream upOS = new BufferedOutputStream(new FileOutputStream(file));
			String uploadId = UUID.randomUUID().toString();
			osMap.put(uploadId, upOS);
			return uploadId;
		}catch (Exception e) {
			String errorInfo = Messages.getMessage("dmagent.deploy.service.imp.db_agent_service.uploadstart.init_upload_file_fail");
			log.error(errorInfo,e);
			throw new Exception(errorInfo,e);
		}
	}
	
	@Override
	public String uploadStart(String fileDirPath,String fileName)
			throws Exception {
		// For ("/opt/a/tmp", "x.zip") with separator "/" this gives /opt/a/tmp/x.zip. A null
		// directory becomes the text "null".
		return uploadStart(new StringBuilder(String.valueOf(fileDirPath)).append(SystemUtil.FILE_SEPARATOR).append(fileName).toString());
	}
	
	@Override
	public void upload(String uploadId, byte[] part, int offset, int len) throws Exception {
		OutputStream os = osMap.get(uploadId);
		if(os==null){
			throw new Exception(Messages.getMessage("dmagent.deploy.service.imp.db_agent_service.upload.id_not_exist", uploadId));
		}
		try{
			os.write(part , offset, len);
		}catch (Exception e) {
			osMap.remove(uploadId);
			try {
				os.close();
			} catch (Exception e1) {}
			throw new Exception(Messages.getMessage("dmagent.deploy.service.imp.db_agent_service.upload.write_file_fail"), e);
		}
	}
	
	@Override
	public void uploadFinish(String uploadId) throws Exception {
		try {
			// Closing flushes the buffered bytes to the file. For an unknown or already finished
			// id, remove returns null and this throws NullPointerException, which passes through
			// without the wrapped message.
			osMap.remove(uploadId).close();
		} catch (IOException e) {
			String errorInfo = Messages.getMessage("dmagent.deploy.service.imp.dbagentservice.upload.finish_upload_file_fail");
			throw new Exception(errorInfo, e);
		}
	}
	
	/**
	 * Prints the resolved java path, so the lookup can be checked from a command line.
	 */
	public static void main(String[] agrs){
		System.out.println(getJavaExeFullPath());
	}
	
	/**
	 * Sends a message of type 100 to the center, carrying the task id, the current version, the
	 * agent id, the status and the message text. Failures propagate to the caller. Every failure
	 * path in this class sends status 3.
	 */
	private void post(String taskId,int status,String msg) throws HttpException, IOException{
		DMAgentUpdate dMAgentUpdate = new DMAgentUpdate(taskId);
		dMAgentUpdate.setVersion(DMAgentVersion.getVersion());
		dMAgentUpdate.setMfId(Config.AGENT_ID);
		ReqMsg reqMsg = new ReqMsg(dMAgentUpdate);
		reqMsg.setType(100);
		dMAgentUpdate.setStatus(status);
		dMAgentUpdate.setMsg(msg);
		HttpClientUtil.post(Config.getCenterHttpUrl(), reqMsg);
	}
	
	private void post(DMAgentUpdate dMAgentUpdate) throws HttpException, IOException{
		ReqMsg reqMsg = new ReqMsg(dMAgentUpdate);
		HttpClientUtil.post(Config.getCenterHttpUrl(), reqMsg);
	}
}
