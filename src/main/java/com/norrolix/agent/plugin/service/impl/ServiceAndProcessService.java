/*
 * Implements the agent's service-and-process operations, mostly by forwarding each call to the DM
 * and OS utility classes, so most methods behave exactly like the utility they call. Overloads
 * that take ProcessParams first resolve a BaseDmProcess through DmProcessUtil.getDmProcess and
 * then reuse the BaseDmProcess variant. Only a few methods add their own steps. execDmRman writes
 * a control file and runs the dmrman tool through execCommand6755, which sets setuid/setgid bits
 * on the executable around the run. getProcessId tries a port, a service name and a start command
 * in turn, and checks each candidate with checkProcessId.
 */
package com.norrolix.agent.plugin.service.impl;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.service.IServiceAndProcessService;
import com.norrolix.common.osservice.dm.DmOsServiceTypeUtil;
import com.norrolix.common.osservice.dm.DmOsServiceUtil;
import com.norrolix.common.osservice.dm.DmProcessUtil;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.dm.model.process.BaseDmProcess;
import com.norrolix.common.osservice.os.OsServiceUtil;
import com.norrolix.common.osservice.os.ProcessUtil;
import com.norrolix.common.osservice.os.model.OsServiceParams;
import com.norrolix.common.osservice.os.model.ProcessCmdLine;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.CryptFieldModel;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.ProcessCallable;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.ProcessData;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uses the log inherited from BaseService so that the process-listing and service-filtering
 * methods can record failures instead of throwing.
 */
public class ServiceAndProcessService extends BaseService implements IServiceAndProcessService {

	@Override
	public boolean canCreateService() {
		return OsServiceUtil.canCreateService();
	}

	@Override
	public boolean stopDmProcess(BaseDmProcess dmProcess, DmProcessScriptProps dmProcessScriptProps) throws Exception {
		return DmProcessUtil.stopDmProcess(dmProcess,dmProcessScriptProps);
	}
	
	@Override
	public boolean startDmProcess(BaseDmProcess dmProcess, DmProcessScriptProps dmProcessScriptProps) throws Exception {
		return DmProcessUtil.startDmProcess(dmProcess,dmProcessScriptProps);
	}

	@Override
	public List<OsServiceParams> getDmOsServiceList(String serviceType,boolean includeInfo) throws Exception {
		return DmOsServiceUtil.getDmOsServiceList(serviceType,includeInfo);
	}

	@Override
	public void deleteDmOsService(String serviceName, String saveScriptDirPath) throws Exception {
		DmOsServiceUtil.deleteDmOsService(serviceName, saveScriptDirPath);
	}

	@Override
	public void createDmOsService(OsServiceParams osServiceParams, BaseDmProcess dmProcess, String binDirPath)
			throws Exception {
		DmOsServiceUtil.createDmOsService(osServiceParams, dmProcess, binDirPath);
	}
	
	@Override
	public boolean isExistProcess(ProcessParams processParams) throws Exception {
		return ProcessUtil.isExistProcess(processParams);
	}

	@Override
	public String getDmProcessScriptPath(BaseDmProcess dmProcess, DmProcessScriptProps dmProcessScriptProps)
			throws Exception {
		return DmProcessUtil.getDmProcessScriptPath(dmProcess, dmProcessScriptProps);
	}
	
	@Override
	public String getDmProcessScriptPath(ProcessParams processParams, DmProcessScriptProps dmProcessScriptProps)
			throws Exception {
		// Resolves the process description from the parameters, then reuses the BaseDmProcess
		// overload so both paths share one script lookup.
		return getDmProcessScriptPath(DmProcessUtil.getDmProcess(processParams), dmProcessScriptProps);
	}
	
	@Override
	public boolean startDmProcess(ProcessParams processParams, DmProcessScriptProps dmProcessScriptProps)
			throws Exception {
		// Same resolution as above, then the BaseDmProcess start overload does the work.
		return startDmProcess(DmProcessUtil.getDmProcess(processParams), dmProcessScriptProps);
	}
	
	@Override
	public boolean stopDmProcess(ProcessParams processParams, DmProcessScriptProps dmProcessScriptProps)
			throws Exception {
		return stopDmProcess(DmProcessUtil.getDmProcess(processParams), dmProcessScriptProps);
	}
	
	@Override
	public boolean stopDmProcess(String stopScriptFilePath, String ...opts) throws Exception {
		return DmProcessUtil.stopDmProcess(stopScriptFilePath,opts);
	}

	@Override
	public boolean isRunningOsService(String serviceName) throws Exception {
		// A null or empty name returns false without asking the operating system.
		if(StringUtil.isEmpty(serviceName)) {
			return false;
		}
		return OsServiceUtil.isRunningOsService(serviceName);
	}

	@Override
	public void checkpoint(String url, String user, CryptFieldModel password) throws Exception {
		Connection conn = null;
		Statement stmt = null;

		try {
			// Loads the DM JDBC driver class by name so DriverManager can find it; a
			// ClassNotFoundException propagates if the class is not on the classpath.
			Class.forName("dm.jdbc.driver.DmDriver");
			conn = DriverManager.getConnection(url, user, password.getFieldStr());

			stmt = conn.createStatement();
			// The result set is never read, so the caller learns only whether the statement raised
			// an exception.
			stmt.execute("select checkpoint(100)");
		} finally {
			// The statement is closed before its connection; stmt or conn may still be null here
			// if connecting or creating the statement threw.
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
		}
	}

	@Override
	public void stopOsService(String serviceName) throws Exception {
		OsServiceUtil.stopOsService(serviceName);
	}

	@Override
	public void startOsService(String serviceName) throws Exception {
		OsServiceUtil.startOsService(serviceName);
	}

	@Override
	public void stopProcessByPID(int PID) throws Exception {
		ProcessUtil.stopProcessByPID(PID);
	}

	@Override
	public void stopProcessByPID(int PID, int sig) throws Exception {
		ProcessUtil.stopProcessByPID(PID,sig);
	}

	@Override
	public void stopProcess(ProcessParams processParams,boolean onlyOne) throws Exception {
		ProcessUtil.stopProcess(processParams,onlyOne);
	}

	
	@Override
	public void stopProcess(ProcessParams processParams) throws Exception {
		// Defaults onlyOne to true.
		this.stopProcess(processParams,true);
	}

	@Override
	public List<Map<String, String>> getProcessList(List<String> filterList) throws Exception {
		return ProcessUtil.getProcessList(filterList);
	}

	@Override
	public void execCommand(String bin, String[] paramArr) throws Exception {
		// Runs with no standard input and with hasInfo false.
		ProcessUtil.execCommand(bin, paramArr, null, false);
	}

	@Override
	public void startProcess(String cmdline) throws Exception {
		ProcessUtil.startProcess(cmdline, SystemUtil.CURRENT_OS_TMPDIR);
	}

	@Override
	public String execCommand6755(String bin, String[] paramArr, String input, boolean hasInfo) throws Exception {

		// Only as root and when the OS code is not 1, execute plus setuid and setgid are added to
		// the file named by paramArr[0], not to bin; an empty paramArr throws here or in the
		// finally block.
		if (SystemUtil.getOS() != 1 && SystemUtil.isRoot()) {
			SystemUtil.chmodXXXToFile(new File(paramArr[0]), "u+xs", false);
			SystemUtil.chmodXXXToFile(new File(paramArr[0]), "g+xs", false);
		}
		try {
			return ProcessUtil.execCommand(bin, paramArr, input, hasInfo);
		} finally {
			// Removal runs whenever the OS code is not 1, whether or not this call added the bits,
			// and it still runs when execution throws.
			if (SystemUtil.getOS() != 1) {
				SystemUtil.chmodXXXToFile(new File(paramArr[0]), "u-s", false);
				SystemUtil.chmodXXXToFile(new File(paramArr[0]), "g-s", false);
			}
		}

	}

	@Override
	public void execDmRman(String binPath, String sql,String dcrIni) throws Exception {
		// A generated id in the file name keeps concurrent runs in the same bin directory from
		// overwriting each other's control file.
		File ctlfile = new File(binPath + SystemUtil.FILE_SEPARATOR + "dmrman_txt_" + IdGenerator.generateStrId() + ".txt");
		// The tool name gets an .exe suffix only when the OS code is 1.
		File dmrmanFile = new File(binPath + SystemUtil.FILE_SEPARATOR + "dmrman" + (SystemUtil.getOS()==1 ? ".exe" : ""));
		
		FileUtil.writeText(ctlfile, sql, SystemUtil.CURRENT_OS_ENCODING);
		// root用户执行时，将控制文件的属主改为bin目录的属主
		if (SystemUtil.getOS() != 1 && SystemUtil.isRoot()) {
			// The owner and group are read from dmrmanFile.getParent(), which equals binPath as
			// the path was built above.
			String[] ownerGroup = SystemUtil.getOwnerGroupPowerOfDirForLinux(dmrmanFile.getParent());
			SystemUtil.chownToFile(ctlfile, ownerGroup, false);
		}
		
		// 生成命令行参数
		List<String> commands = new ArrayList<String>();
		// The tool path must stay first, because execCommand6755 changes the permission bits of
		// paramArr[0].
		commands.add(dmrmanFile.getPath());
		commands.add("USE_AP=2");
		// DCR_INI is added only when given; on OS code 1 its value is wrapped in double quotes,
		// and so is the ctlfile path below.
		if(StringUtil.isNotEmpty(dcrIni)) {
			if(SystemUtil.getOS()==1) {
				commands.add("DCR_INI=\""+dcrIni+"\"");
			}else {
				commands.add("DCR_INI="+dcrIni);
			}
		}
		if(SystemUtil.getOS()==1) {
			commands.add("ctlfile=\"" + ctlfile.getPath() + "\"");
		}else {
			commands.add("ctlfile=" + ctlfile.getPath());
			// On OS codes other than 1, the control file is set to mode 755 after it has been
			// written and possibly chowned.
			SystemUtil.chmod755ToFile(ctlfile);
		}
		
		// 执行命令
		try {
			// binPath is passed as bin and output is collected with hasInfo true, but the returned
			// text is discarded.
			this.execCommand6755(binPath, commands.toArray(new String[] {}), null, true);
		} finally {
			// The control file is deleted even when dmrman fails, so the SQL text does not stay in
			// the bin directory.
			FileUtil.delete(ctlfile);
		}
	}

	@Override
	public int getPidByPort(int port) throws Exception {
		return ProcessUtil.getProcessId(port);
	}

	@Override
	public String getServiceNameByPid(int pid) throws Exception {
		return OsServiceUtil.getOsServiceNameByPid(pid);
	}

	@Override
	public boolean checkProcessId(int pid, String serviceType) throws Exception {
		return DmOsServiceUtil.checkProcessId(pid, serviceType);
	}

	@Override
	public void createDmServiceScriptFilesForDEM(String binPath, String dmHome, boolean replace) throws Exception {
		// 创建脚本文件
		DmOsServiceUtil.createDmServiceScriptTempletFiles(binPath,dmHome,replace);
		
		// 创建安装卸载脚本文件
		File scriptDirFile = new File(binPath, "script");
		// Install and uninstall scripts go into the script subdirectory of binPath and are created
		// after the template files; replace is passed to both steps.
		DmOsServiceUtil.createDmServiceInstallAndUninstallScriptFiles(scriptDirFile.getPath(),dmHome,replace);
	}

	@Override
	public void createLinuxStartInstSh(String shFilePath, String binPath, String iniPath) throws Exception {
		DmProcessUtil.createLinuxStartInstSh(shFilePath, binPath, iniPath);
	}

	@Override
	public List<ProcessData> getProcessDatas(boolean computeSpeed,String[] filters) throws Exception {
		try {
			// Any Throwable, including Errors, is logged at error level and turned into an empty
			// list, so this method never returns null.
			return SystemUtil.getProcessDatas(computeSpeed, filters);
		} catch (Throwable e) {
			log.error("get processdatas error!",e);
			return new ArrayList<ProcessData>();
		}
	}
	
	@Override
	public ProcessData getProcessData(int pid, boolean computeSpeed) throws Exception {
		try {
			// Failures are logged only at debug level and yield null, so callers must check for
			// null.
			return SystemUtil.getProcessData(pid,computeSpeed);
		} catch (Throwable e) {
			log.debug("get processdata error!",e);
			return null;
		}
	}

	@Override
	public ProcessCmdLine getProcessCmdLine(String cmdLineStr) throws Exception{		
		return DmProcessUtil.getDmProcessCmdLine(cmdLineStr);
	}

	@Override
	public BaseDmProcess getDmProcess(String binPath, String serviceType, List<ProcessParam> paramList) throws Exception {
		return DmProcessUtil.getDmProcess(binPath, serviceType, paramList);
	}

	
	@Override
	public OsServiceParams getDmOsServiceParams(BaseDmProcess dmProcess,List<String> depServiceList,
			String serviceNamePostfix) throws Exception {
		// Supplies the agent-wide Agent.DEM_PROPS as the properties argument.
		return DmOsServiceUtil.getDmOsServiceParams(dmProcess, depServiceList, serviceNamePostfix,Agent.DEM_PROPS);
	}
	
	@Override
	public List<String> getDmServiceNameList(String serviceType, int port) throws Exception {
			// 获取所有服务
			List<OsServiceParams> osServiceParamsList = DmOsServiceUtil.getDmOsServiceList(false);
			// 根据serviceType过滤
			List<String> serviceNameList = new ArrayList<String>();
			// Keeps only services whose name starts with the prefix for serviceType; a null
			// service name would make startsWith throw.
			for (OsServiceParams osServiceParams : osServiceParamsList) {
				String serviceName = osServiceParams.getServiceName();
				if (serviceName.startsWith(DmOsServiceTypeUtil.getOsServiceNamePrefix(serviceType))){
					serviceNameList.add(serviceName);
				}
			}
			// 根据port过滤，使服务和进程基于1对1对应关系
			if (port > 0) {
				// With a positive port, the list is narrowed to the single service whose PID
				// equals that of the process on the port. For example, services A and B, port 9000
				// held by PID 1234 and B at PID 1234 give [B]. If no process is found or no
				// service matches, the prefix-filtered list comes back unchanged.
				try {
					int pid=ProcessUtil.getProcessId(port);
					if (pid > 0) {
					for (String serviceName : serviceNameList) {						
						int tmpPid = OsServiceUtil.getProcessIdByServiceName(serviceName);
						if (tmpPid == pid) {
							List<String> newServiceNameList = new ArrayList<String>();
							newServiceNameList.add(serviceName);
							return newServiceNameList;
						}
					}
					}
					return serviceNameList;
				} catch (Exception e) {
					// A failure during port filtering is logged, and the full prefix-filtered list
					// is returned instead of the exception.
					log.error("filter dm service name by port error!",e);
				}
			}
			return serviceNameList;
	}

	@Override
	public int getProcessId(String port, String serviceName, String startCommand, String exeType) throws Exception {
		// Sources are tried in order: port, service name, start command. A PID is accepted at once
		// when exeType is empty; otherwise checkProcessId must confirm it, or it is reset to 0 and
		// the next source is tried. For example, port 9000 held by PID 1234 with exeType set and
		// the check failing moves on to the service-name lookup.
		int pid = 0;
		if(StringUtil.isNotEmpty(port)) {
			// A non-numeric port throws NumberFormatException.
			pid = getPidByPort(Integer.parseInt(port));
		}
		
		if(pid > 0) {
			if(StringUtil.isNotEmpty(exeType)) {
				if(checkProcessId(pid, exeType)) {
					return pid;
				}else {
					pid = 0;
				}
			}else {
				return pid;
			}
		}
		
		if(StringUtil.isNotEmpty(serviceName)) {
			// When serviceName is empty, pid is still 0 here because any rejected PID was reset.
			pid = OsServiceUtil.getProcessIdByServiceName(serviceName);
		}
		if(pid > 0) {
			if(StringUtil.isNotEmpty(exeType)) {
				if(checkProcessId(pid, exeType)) {
					return pid;
				}else {
					pid = 0;
				}
			}else {
				return pid;
			}
		}
		
		if(StringUtil.isNotEmpty(startCommand)) {
			List<String> startParams = ProcessUtil.splitStartCommand(startCommand,false);

			// A script start command is queried through its status action, and the PID from that
			// is returned without the exeType check.
			if(ProcessUtil.isScriptStartCommand(startParams)) {
				pid = getProcessIdByScriptStartCommand(startParams);
			}else {
				// Otherwise the split command tokens act as process filters; the first listed
				// process with a positive PID that passes the exeType check wins.
				List<ProcessData> datas = getProcessDatas(false, startParams.toArray(new String[] {}));
				if(datas != null && datas.size() > 0) {
					for (ProcessData data : datas) {
						pid = data.getPid();
						if(pid > 0) {
							if(StringUtil.isNotEmpty(exeType)) {
								if(checkProcessId(pid, exeType)) {
									return pid;
								}else {
									pid = 0;
								}
							}else {
								return pid;
							}
						}
					}
				}
			}

		}
		// Reached with 0 when nothing matched or the last candidate failed the check, or with
		// whatever the script status lookup produced.
		return pid;
	}
	
	private static int getProcessIdByScriptStartCommand(List<String> startCommands) throws Exception {
		if(startCommands==null || startCommands.size()==0) {
			return 0;
		}
		// 执行脚本命令
		ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
		// Only the first token, the script path, is used, followed by the status argument; the
		// other start-command tokens are ignored.
		String[] commandArray = {startCommands.get(0),"status"};
		ProcessCallable processCallable = new ProcessCallable(commandArray, null, processProcessor);
		processCallable.call();
		// A status run that does not succeed is reported as PID 0.
		if(!processProcessor.isSuccess()) {
			return 0;
		}
		
		// 返回结果解析
		String text=StringUtil.trimToEmpty(processProcessor.getInfo());
		// Non-empty output goes to the init.d status parser to obtain the PID; blank output yields
		// 0.
		if(StringUtil.isNotEmpty(text)) {
			int pid = OsServiceUtil.getPidFromInitdServiceStatus(text);
			return pid;
		}else {
			return 0;
		}
	}

	@Override
	public boolean isScriptStartCommand(List<String> startParams) {
		return ProcessUtil.isScriptStartCommand(startParams);
	}

	@Override
	public String getParamValueFromScriptFile(String filePath, String paramName) throws Exception {
		return DmOsServiceUtil.getParmaValueFromScriptFile((new File(filePath)), paramName);
	}

	@Override
	public String[] getBinAndIniPathFromService(String serviceName,String binPathKey,String iniPathKey) throws Exception {
		return DmOsServiceUtil.getDmOsServiceBinAndIniPath(serviceName, binPathKey, iniPathKey);
	}
}
