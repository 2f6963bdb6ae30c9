/*
 * Declares the remote calls a console makes on a host agent over Java RMI. They cover file
 * transfer and file-system queries, zip and unzip, ini editing, backup and restore, OS service and
 * process control, and agent upkeep. Every method declares RemoteException or Exception, as RMI
 * requires. Arguments and results are marshalled, so the model types that cross this interface
 * must be serializable. Uploads run in sequence: uploadStart yields a String id, which upload
 * takes for each chunk and uploadFinish takes to close the transfer.
 */
package com.norrolix.agent.deploy.service;

import com.norrolix.agent.dem.model.DMAgentLog;
import com.norrolix.agent.dem.model.gatherData.MainframeProcessInfo;
import com.norrolix.agent.deploy.model.DMAgent;
import com.norrolix.agent.deploy.model.ProcessParams;
import com.norrolix.agent.deploy.model.RemoteFile;
import com.norrolix.agent.deploy.model.RemoteService;
import com.norrolix.agent.deploy.model.config.TopoNodeConfig;
import com.norrolix.agent.deploy.model.service.ProcessCmdInfo;
import com.norrolix.agent.deploy.model.service.SimpleOsProcess;
import com.norrolix.agent.deploy.model.service.SimpleOsService;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Extending the Remote marker interface is what lets RMI export an implementation and hand clients
 * a stub of this type.
 */
public interface IDMAgentService  extends Remote {

    /**
     * 问候方法
     */
    String sayHi() throws RemoteException;

    /**
     * Returns a list for an agent id plus address, while the single-argument overload further down
     * returns one DMAgent; isCluster arrives as text, not a boolean.
     */
    List<DMAgent> getDbAgent(String agentId, String ip, String port,String isCluster) throws RemoteException;

    /**
     * RMI passes this non-remote object by value, so anything the agent fills in reaches the
     * caller only through the returned object, never through the argument.
     */
    DMAgent fillDbAgent(DMAgent agent) throws RemoteException;

    void stopDbAgent() throws RemoteException;

    String uploadStart(String fileName) throws Exception;

    /**
     * The upload root comes second here, whereas IDMAgentUpgradeService.uploadStart takes the same
     * two strings in the opposite order.
     */
    String uploadStart(String fileName,String uploadRoot) throws Exception;

    /**
     * Takes length before offset, the reverse of IDMAgentUpgradeService.upload, and the compiler
     * cannot catch the two ints being swapped.
     */
    void upload(String uploadId, byte[] content, int length, int offset) throws Exception;

    void uploadFinish(String uploadId) throws Exception;

	boolean execCommands(String dmPath, String[] process) throws Exception;

	boolean unzipFile(String srcPath, String dest, boolean deleOld)throws Exception ;

	/**
	 * Three unzipFile overloads exist: this one adds a cover flag, and the two-argument form
	 * further down has no deleOld flag.
	 */
	boolean unzipFile(String srcPath, String dest, boolean deleOld, boolean cover) throws Exception;

	boolean existFile(String path, boolean dir) throws RemoteException;

	void replaceIniValue(String iniPath, Map<String, String> fileds, boolean deleteComment)	throws Exception;

	void replaceRacDbIniValue(String iniPath,String section, String content)
			throws Exception;

	boolean dmctlcvtForT2c(String dmPath, String iniPath, String configPath)
			throws Exception;

    boolean dmctlcvtForT2dwctl(String dmPath, String iniPath, String configPath)
            throws Exception;

	boolean canWrite(String path) throws RemoteException;

	boolean isPortUsed(Integer basicPort) throws RemoteException;

	/**
	 * Overload choice follows the argument type: a single Integer selects the boolean form, and an
	 * Integer array selects the int-returning form.
	 */
	int isPortUsed(Integer[] basicPort) throws RemoteException;

	boolean isEmptyDir(String path) throws RemoteException;

	String getFileContent(String path) throws Exception;

	byte[] getFileByteContent(String path) throws Exception;

	/**
	 * 返回磁盘剩余大小
	 */
	long getDirFreeSpace(String path) throws RemoteException;

	boolean isLinuxDevRaw(String path) throws RemoteException;
	
	boolean isFileExists(String path) throws RemoteException;

	boolean isDirExists(String dmPath)throws RemoteException;

	boolean setFileContent(String absolutePath, String fileContent)
			throws Exception;

	DMAgent getDbAgent(String agentId) throws RemoteException;

    Map<String, String> readIniFile(String basePath)
            throws Exception;

	boolean backupDb(String dmPath, String bakName, String desPath)
			throws Exception;

	/**
	 * This backupDb overload adds backUpType as a String; restoreDb has a matching overload that
	 * adds a type string.
	 */
	boolean backupDb(String dmPath, String bakName, String desPath, String backUpType)
			throws Exception;

	boolean restoreDb(String filePath, String dmPath, String backupName)
			throws Exception;

    boolean restoreDb(String filePath, String dmPath, String backupName,
            String type) throws Exception;

    void restartDbAgent() throws  Exception;

	String getDbAgentJarPath() throws Exception;

	String[] downloadStart(String fileName) throws Exception;

	byte[] download(String id) throws Exception;

	void downloadFinish(String key) throws Exception;

	boolean downloadFile(String address, String fileName, String expireTime) throws Exception;

	Map<String, String> getBackupInfo(String dbPath, String dmMgPath, String backupName)
			throws Exception;

	boolean zipFile(String sourcePath, String destPath) throws Exception;

	boolean unzipFile(String sourcePath, String destPath) throws Exception;

	boolean stopDmProcess(ProcessParams processParams) throws Exception;

	String getOsTmpDirPath() throws Exception;

	/**
	 * 检查目录是否可读
	 */
	boolean canRead(String path) throws RemoteException;

	RemoteFile[] getRootFiles() throws Exception;

	/**
	 * getFiles, getDirectories and getRawFiles return maps keyed by RemoteFile, so the caller's
	 * lookups in a hash-based map depend on that type's equals and hashCode.
	 */
	Map<RemoteFile, RemoteFile[]> getFiles(String path) throws Exception;
	/**
	 * 新建文件夹
	 */
	boolean createNewFolder(String path, String folderName) throws Exception;

	/**
	 * deleteFile is overloaded on RemoteFile and String, so a literal null argument is ambiguous
	 * and will not compile without a cast.
	 */
	boolean deleteFile(RemoteFile remoteFile) throws Exception;

	Map<RemoteFile, RemoteFile[]> getDirectories(String path) throws Exception;

	void copyFile(String oldFile, String desFile) throws Exception;

	void createLinuxStartInstSh(String dmPath, String dbName, String baseDir) throws RemoteException;

    boolean renameFileName(String oldName ,String destName) throws RemoteException;

    boolean regRemoteService(String path, String execuPath, int checkTime, Map<String, String> params, String succString) throws Exception;
    
    boolean regRemoteService(String path, String execuPath, int checkTime, Map<String, String> params, boolean startNow, String succString) throws Exception;

    boolean startRemoteService(String workDir, boolean cleanNode) throws Exception;

    boolean stopRemoteService(String workDir) throws Exception;

    List<String> isExistService(List<String> services) throws Exception;
    
    /**
     * 检查用户是否具备创建服务的权限
     */
    boolean hasPermissionToCreateService() throws Exception;
    
    boolean deleteRemoteDMService(String path, String binPath) throws Exception;
    
    boolean isServiceProcessExist(ProcessParams processParams) throws Exception;

    boolean isServiceRunning(String servicePath) throws Exception;
    /**
     * 查询指定目录下所有的服务
     * @param isDevRaw 是否查询裸设备
     */
    String getService(String dest,boolean isDevRaw) throws Exception;

	void createFile(String path, String fileName) throws Exception;
	/**
	 * 将指定目录下的内容压缩成单独文件，并返回归档文件路径
	 */
	String zipDataFiles(String dmPath) throws Exception;

	/**
	 * 将指定的归档文件解压到指定目录下
	 */
	boolean unzipContentFileToDir(String zipPath, String dmPath, boolean cover) throws Exception;
	

	List<RemoteService> getDmServiceList(String binPath) throws RemoteException;

	/**
	 * Adds a validity-check flag and a regex filter to the one-argument getDmServiceList.
	 */
	List<RemoteService> getDmServiceList(String binPath,
			boolean isCheckValid, String regex) throws RemoteException;

	boolean isWindows() throws RemoteException;

	Map<RemoteFile, RemoteFile[]> getRawFiles(String path) throws Exception;

	boolean isRawFileExists(String path) throws RemoteException;

	boolean zipDir(String sourcePath, String destPath) throws Exception;

	boolean isEL7() throws RemoteException;

	String getDbNameFromDmini(String basePath) throws Exception;

	boolean isFileExists(String parentDir, String fileName)
			throws RemoteException;

	boolean deleteFile(String path) throws RemoteException;

	void moveFile(String destDir, String originalBakDir) throws Exception;

	/**
	 * Returns SimpleOsService records, whose status reads as UNKNOW unless the implementation sets
	 * it.
	 */
	List<SimpleOsService> getDmSimpleOsServiceList(List<String> deployNameList)
			throws RemoteException;

	boolean createFileRecordFile(String filePath) throws RemoteException;

	List<String> readFileRecordFile(String filePath) throws RemoteException;

	void moveFiles(String oriFileDir, List<String> toBeMovedFileNameList,
			String restoredTopoDir) throws Exception;

	/**
	 * stopRemoteServices and startRemoteServices each take one list of names, while
	 * startOrStopRemoteServices takes a second list of flags alongside the names.
	 */
	void stopRemoteServices(List<String> byStartServiceNames) throws Exception;

	void startOrStopRemoteServices(List<String> deployServiceNames,
			List<Boolean> isStartServiceList) throws Exception;

	void startRemoteServices(List<String> byStartServiceNames) throws Exception;

	Map<String, String> formatPath(Map<String, String> pathMap) throws Exception;

	/**
	 * Each map value is a list, so one key can carry several processes.
	 */
	Map<String, List<SimpleOsProcess>> getProcesses(List<String> procNames) throws Exception;

	boolean stopProcessByPID(String pid) throws Exception;

	List<String> getFileNamesOfDir(String dmPath) throws Exception;

	void changeBinPathPower(String baseDir) throws Exception;

	void checkOwnerAndGroupOfDMBin(String baseDir) throws Exception;

	String[] getOwnerAndGroupForLinux(String baseDir) throws RemoteException;

	String[] getOsUserNameAndGroupId() throws RemoteException;

	boolean isSudoer() throws RemoteException;

	void createNewAllServiceScriptFiles(String binPath, String dmPath,
			boolean startNow) throws Exception;

	int getGroupIdOfOsUser(String gid) throws RemoteException;

	void chownToDMDBA(String dmPath) throws Exception;

	boolean isProcessExist(ProcessParams processParams) throws Exception;

	List<Long> getShmIdList() throws Exception;

	/**
	 * startDmProcess is overloaded on ProcessCmdInfo and ProcessParams, so a literal null argument
	 * is ambiguous at compile time.
	 */
	boolean startDmProcess(ProcessCmdInfo processInfo) throws Exception;

	boolean mkdirs(String path) throws Exception;

	boolean startDmProcess(ProcessParams processParams) throws Exception;

	double getProcessCpuPercent(ProcessParams processParams, String deployPath,
			boolean idNetProxy) throws Exception;

	double getProcessMemPercent(ProcessParams processParams, String deployPath,
			boolean idNetProxy) throws Exception;

	boolean checkDeployPathForExcludeSystemPath(String dmPath)
			throws RemoteException;

	/**
	 * The start flag chooses between starting and stopping within this single method.
	 */
	void startOrStopExeWatcher(String exePath,int clusterType,boolean start)
			throws RemoteException;

	boolean canCreateService() throws RemoteException;

	boolean createNewFolder(String curPath) throws Exception;

	String getDmAgentId() throws Exception;
	String getDmAgentId(String ip, int port, String user, String password, String path) throws Exception;

	int getProcessStatus(String exeName, ProcessParams remoteServiceParams, int cancelCount) throws Exception;
    DMAgentLog getDmAgentLogInfo() throws Exception;

	void clearDMAgentLog(int agentLogDays) throws Exception;
	
	TopoNodeConfig getTopoNodeConfig(int type, int id) throws Exception;

	List<MainframeProcessInfo> getMainframeProcessInfos(String ipAddress, String exeName) throws Exception;

}
