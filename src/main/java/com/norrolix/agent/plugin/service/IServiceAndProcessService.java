package com.norrolix.agent.plugin.service;

import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.dm.model.process.BaseDmProcess;
import com.norrolix.common.osservice.os.model.OsServiceParams;
import com.norrolix.common.osservice.os.model.ProcessCmdLine;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.CryptFieldModel;
import com.norrolix.common.util.system.ProcessData;

import java.rmi.Remote;
import java.util.List;
import java.util.Map;

/**
 * 操作系统服务和进程相关的接口。
 *
 */
public interface IServiceAndProcessService extends Remote {

	/**
	 * Starts a DM process described by BaseDmProcess; the overload two methods below takes
	 * ProcessParams instead. Both return a boolean outcome.
	 */
	public boolean startDmProcess(BaseDmProcess dmProcess, DmProcessScriptProps scriptAttrs) throws Exception;

	/**
	 * Checks whether a process matching props exists.
	 */
	public boolean isExistProcess(ProcessParams props) throws Exception;

	public boolean startDmProcess(ProcessParams props, DmProcessScriptProps scriptAttrs) throws Exception;

	/**
	 * 获取DmProcess启动或停止脚本的路径。
	 */
	public String getDmProcessScriptPath(BaseDmProcess dmProcess, DmProcessScriptProps scriptAttrs) throws Exception;

	/**
	 * 获取ProcessParams启动或停止脚本的路径。
	 */
	public String getDmProcessScriptPath(ProcessParams props, DmProcessScriptProps scriptAttrs) throws Exception;

	/**
	 * 检查osservice（windows为window服务）是否启动
	 * 
	 * @return true表示已启动，false表示未启动。
	 * @throws Exception
	 */
	public boolean isRunningOsService(String osServiceIp) throws Exception;

	/**
	 * checkpoint操作
	 */
	public void checkpoint(String host, String cpIni, CryptFieldModel crypt) throws Exception;

	/**
	 * 关闭osService
	 * 
	 * @param serviceName osService名称，windows服务必填
	 * @throws Exception
	 */
	public void stopOsService(String serviceName) throws Exception;

	/**
	 * 启动osService
	 * 
	 * @param serviceName osService名称，windows服务必填
	 * @throws Exception
	 */
	public void startOsService(String serviceName) throws Exception;

	/**
	 * @param pid 进程id
	 * @throws Exception
	 */
	public void stopProcessByPID(int pid) throws Exception;

	/**
	 * Overload of stopProcessByPID(int) that takes an extra forceTime.
	 */
	public void stopProcessByPID(int pid, int forceTime) throws Exception;

	/**
	 * 删除服务进程
	 * 
	 * @param serviceName osService名称，windows服务必填
	 * @throws Exception
	 */
	public void deleteDmOsService(String serviceName, String bakFilePath) throws Exception;

	/**
	 * 创建进程服务，如果已经存在则会覆盖
	 * 
	 * @param params
	 * @param dmProcess      特定实现类，如DmProcessLinux
	 * @param servicesBakDir
	 */
	public void createDmOsService(OsServiceParams params, BaseDmProcess dmProcess, String servicesBakDir)
			throws Exception;

	/**
	 * 是否能够创建进程服务
	 * 
	 * @return 是否能创建
	 */
	public boolean canCreateService() throws Exception;

	/**
	 * 停止进程
	 * 
	 * @param params
	 * @param isOsP2Of
	 */
	public void stopProcess(ProcessParams params, boolean isOsP2Of) throws Exception;

	/**
	 * @param params
	 * @throws Exception
	 */
	public void stopProcess(ProcessParams params) throws Exception;

	/**
	 * 根据进程名称列表获取进程信息。
	 * 
	 * @param processNameList
	 * @return
	 */
	public List<Map<String, String>> getProcessList(List<String> processNameList) throws Exception;

	/**
	 * 执行命令。如果没有抛异常表示执行成功
	 * @param command 执行的脚本或bin。
	 * @param params 参数。
	 * @throws Exception
	 */
	public void execCommand(String command, String[] params) throws Exception;

	/**
	 * 执行命令。
	 * @param command 执行的脚本或bin。
	 * @param params 参数。
	 * @param workDir 执行时的工作目录。
	 * @param flag chmod 6755 flag 是否增加sudo
	 * @return
	 * @throws Exception
	 */
	public String execCommand6755(String command, String[] params, String workDir, boolean flag) throws Exception;
	
	/**
	 * All three arguments are paths.
	 */
	public void execDmRman(String dmRmanPath, String rmanPath, String path) throws Exception;
	
	/**
	 * Looks up the process id that holds port.
	 */
	public int getPidByPort(int port) throws Exception;
	
	public String getServiceNameByPid(int pid) throws Exception;

	/**
	 * Checks that pid belongs to a process named processName.
	 */
	public boolean checkProcessId(int pid, String processName) throws Exception;

	/**
	 * 创建服务文件和shell脚本
	 * 
	 * @param directory
	 * @param serviceName 服务名称
	 * @param isCreate    是否覆盖
	 * @throws Exception
	 */
	public void createDmServiceScriptFilesForDEM(String directory, String serviceName, boolean isCreate)
			throws Exception;

	/**
	 * Writes a start shell script at shPath from binDir and iniPath.
	 */
	public void createLinuxStartInstSh(String binDir, String iniPath, String shPath) throws Exception;

	/**
	 * @param pid
	 * @param status
	 * @return
	 */
	public ProcessData getProcessData(int pid, boolean status) throws Exception;

	/**
	 * 获取多个进程数据
	 * 
	 * @param isCompare
	 * @param names
	 * @return
	 */
	public List<ProcessData> getProcessDatas(boolean isCompare, String[] names) throws Exception;

	/**
	 * 根据进程号得到进程命令行信息
	 * 
	 * @param pid ，进程号
	 * @return
	 */
	public ProcessCmdLine getProcessCmdLine(String pid) throws Exception;

	/**
	 * 获取进程
	 * 
	 * @param binPath bin路径信息
	 * @param iniPath    路径信息
	 * @return
	 * @throws Exception
	 */
	public BaseDmProcess getDmProcess(String binPath, String iniPath, List<ProcessParam> params) throws Exception;

	/**
	 * 达梦系统osService参数信息
	 * 
	 * @param dmProcess
	 * @return
	 * @throws Exception
	 */
	public OsServiceParams getDmOsServiceParams(BaseDmProcess dmProcess, List<String> ovs, String serviceName)
			throws Exception;

	/**
	 * 停止多种方式启动的进程
	 * 
	 * @param dmProcess
	 * @param dmProcessScriptProps
	 * @return
	 */
	public boolean stopDmProcess(BaseDmProcess dmProcess, DmProcessScriptProps dmProcessScriptProps) throws Exception;

	/**
	 * 停止多种方式启动的进程
	 * 
	 * @param processParams
	 * @param dmProcessScriptProps
	 * @return
	 */
	public boolean stopDmProcess(ProcessParams processParams, DmProcessScriptProps dmProcessScriptProps) throws Exception;
	/**
	 * 获取服务名称列表
	 * @param serviceName
	 * @param serviceSize
	 * @return
	 */
	public List<String> getDmServiceNameList(String serviceName, int serviceSize) throws Exception;
	

	/**
	 * 返回所有windows服务信息或者Linux服务信息。
	 * 
	 * @param serviceName
	 * @param serviceSize
	 * @return
	 * @throws Exception
	 */
	public List<OsServiceParams> getDmOsServiceList(String serviceName, boolean serviceSize) throws Exception;
	
	/**
	 * Finds a process id from a name match plus bin, ini and service hints.
	 */
	public int getProcessId(String nameMatch, String binDir, String iniDir, String service) throws Exception;

	/**
	 * Starts the process at dmProcessPath.
	 */
	public void startProcess(String dmProcessPath) throws Exception;

	/**
	 * 停止服务或进程
	 * 
	 * @param serviceName
	 * @param paramStr
	 * @throws Exception
	 */
	public boolean stopDmProcess(String serviceName, String... paramStr) throws Exception;

	/**
	 * 判断命令是否为脚本启动命令
	 * 
	 * @param commandList
	 * @return
	 * @throws Exception
	 */
	public boolean isScriptStartCommand(List<String> commandList) throws Exception;

	/**
	 * 从脚本文件中获取参数值。
	 * @param scriptPath
	 * @param paramName
	 * @return
	 * @throws Exception
	 */
	public String getParamValueFromScriptFile(String scriptPath, String paramName) throws Exception;

	/**
	 * 获取服务中的bin和ini路径。
	 * 
	 * @param taskName
	 * @param startUpScriptName
	 * @param serverPath
	 * @return
	 * @throws Exception
	 */
	public String[] getBinAndIniPathFromService(String taskName, String startUpScriptName, String serverPath)
			throws Exception;
}
