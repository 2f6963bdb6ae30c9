/*
 * Finds, inspects, registers, starts, stops and removes the database's operating-system services.
 * It works in two branches. The registry branch is taken when SystemUtil.CURRENT_OS or getOS() is
 * 1 and drives the sc and net commands. The other branch reads shell service scripts and, when
 * Globals.IS_EL7 is set, systemd unit files through systemctl. The listing methods pick services
 * by name prefix, build OsInstanceService or OsMonService objects, and fill them from registry
 * values or script variables, the instance ini file (readIni), and the state, start-type and model
 * probes. The create, delete, start and stop methods run external commands through ProcessCallable
 * and judge the outcome by its ProcessProcessor, not by exceptions.
 */
package com.norrolix.tool.util;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.ProcessCallable;
import com.norrolix.common.util.RegistryUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.console.service.ServiceDLL;
import com.norrolix.tool.Globals;
import com.norrolix.tool.model.Item;
import com.norrolix.tool.model.OsInstanceService;
import com.norrolix.tool.model.OsMonService;
import com.norrolix.tool.model.OsService;
import com.norrolix.tool.model.UserID;
import com.norrolix.tool.util.script.LinuxServiceNewInstallShellWriter;
import com.norrolix.tool.util.script.LinuxServiceNewUninstallerWriter;
import com.norrolix.tool.util.script.LinuxServiceShellWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and the logger, so callers never create an instance and nothing is
 * kept between calls except the files and registry entries the methods write.
 */
public class ServiceUtil {
	
	private static final Log log = LogFactory.getLog(ServiceUtil.class);

	/**
	 * Returns only names that start with "DmService", that is instance services. It checks no
	 * registry values, ini files or states. The registry branch reads the Services subkeys; the
	 * other branch gathers files from DM_HOME/bin and, when not IS_EL7, from LINUX_SERVICE_DIR.
	 * When nothing matches, the list is empty.
	 */
	public static List<String> getOsServiceNameList() {
		List<String> osServiceNameList = new ArrayList<String>();
		if(SystemUtil.CURRENT_OS == 1){
			String servicesKey = "HKLM\\SYSTEM\\CurrentControlSet\\Services";
			List<String> keys = RegistryUtil.getSubKeys(servicesKey);
			for (String serviceName : keys) {
				if (serviceName.startsWith("DmService")) {
					osServiceNameList.add(serviceName);
				}
			}
		}else{
			List<File> fileList = new ArrayList<>();
			List<File> tmpFileList = new ArrayList<>();
			File binFile = new File(Globals.DM_HOME + "/bin");
			if(binFile.exists()){
				File[] binFileArr = binFile.listFiles();
				tmpFileList.addAll(Arrays.asList(binFileArr));
			}
			// On systemd hosts the legacy service directory is not scanned here, so only the
			// scripts under DM_HOME/bin are considered.
			if (!Globals.IS_EL7) {
				File systemFile = new File(LinuxServiceUtil.LINUX_SERVICE_DIR);
				if (systemFile.exists()) {
					File[] systemFileArr = systemFile.listFiles();
					tmpFileList.addAll(Arrays.asList(systemFileArr));
				}
			}
			// The LinuxServiceUtil filter and isDmService run first. The later "DmService" prefix
			// test then narrows their matches to instance services only.
			tmpFileList = LinuxServiceUtil.getFilterServiceFileList(tmpFileList);
			for(File tmpFile : tmpFileList){
				String serviceName = tmpFile.getName();
				if(LinuxServiceUtil.isDmService(serviceName)){
					fileList.add(tmpFile);
				}
			}
			for(File file : fileList){
				String serviceName = file.getName();
				if(serviceName.startsWith("DmService")){
					osServiceNameList.add(serviceName);
				}
			}
		}
		return osServiceNameList;
	}
	
	/**
	 * Builds the full service list. Instance services ("DmService" prefix) become
	 * OsInstanceService objects backed by an ini Item. Monitor-type services become OsMonService
	 * objects carrying a UserID, and they are included only when isFull is true. A candidate is
	 * dropped silently at any failed check: wrong executable, no stored settings, missing ini
	 * file, failed item.check(), unknown type, or an unparsable user string. Every kept service
	 * has its state and start type probed; instances also get their start model.
	 */
	public static List<OsService> getOsServiceList(boolean isFull) {
		List<OsService> osServices = new ArrayList<OsService>();
		if(SystemUtil.CURRENT_OS == 1){
			String servicesKey = "HKLM\\SYSTEM\\CurrentControlSet\\Services";
			List<String> keys = RegistryUtil.getSubKeys(servicesKey);
			
			for (String serviceName : keys) {
				if(serviceName.startsWith("DmService")){
					// ImagePath must be non-empty and contain "dmsvc". A service whose command
					// line runs any other executable is skipped, so a "DmService..." name alone is
					// not enough.
					String imagePath = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "ImagePath");
					if (StringUtil.isNotEmpty(imagePath)) {
						if (imagePath.indexOf("dmsvc") == -1) {
							continue;
						}
					}else{
						continue;
					}
					// The per-service settings key must hold at least one value. A service
					// registered with sc but without these values is left out of the list.
					Map<String, String> serviceRegValues = RegistryUtil.getValues("HKLM\\Software\\Dameng\\" + serviceName);
					if(serviceRegValues.size() == 0){
						continue;
					}
					Item item = new Item();
					String iniPath = StringUtil.trimToEmpty(serviceRegValues.get(ServiceTypeUtil.getServiceParamIniPathStr()));
					item.setIniPath(iniPath);
					// The ini path is the one hard requirement for an instance. An empty path, or
					// a path to a file that does not exist, skips the service before any probe
					// runs.
					if(StringUtil.isEmpty(iniPath) || !(new File(iniPath)).exists()){
						continue;
					}
					
					String dcrIniPath = StringUtil.trimToEmpty(serviceRegValues.get(ServiceTypeUtil.getServiceParamDCRPathStr(7)));
					// The literal "%DCR_INI_PATH%" is treated as no DCR path at all, so the Item
					// receives an empty string instead of the placeholder text.
					if(dcrIniPath.equals("%DCR_INI_PATH%")){
						dcrIniPath = "";
					}
					item.setDcrIniPath(dcrIniPath);
					
					String displayName = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "DisplayName");
					if(StringUtil.isEmpty(displayName)){
						displayName =  serviceName;
					}
					
					String description = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "Description");
					if(StringUtil.isEmpty(description)){
						description =  Messages.getMessage("ServiceViewer.OsServiceTableViewer.Desc");
					}
					String dependOnService = StringUtil.trimToEmpty(RegistryUtil.getValue(servicesKey + "\\" + serviceName, "DependOnService"));
					
					// Type 7 is used for every instance service. checkDependentService and
					// createDMService also key their instance-specific handling on 7.
					OsInstanceService osService = new OsInstanceService(displayName, serviceName, imagePath);
					osService.setDescription(description);
					osService.setServiceType(7);
					osService.setDependentService(dependOnService);
					
					// The probes query the live system by service name and write into the
					// service's own state, start-type and model holders, so the object must exist
					// before they run.
					checkServiceStartType(osService);
					checkServiceState(osService);
					
					checkServiceModel(osService);
					
					// readIni fills database name, data path, port and instance name from the ini
					// file. item.check() then decides whether the instance is listed. A failing
					// instance is discarded even though its probes have already run.
					readIni(item);
					if(!item.check()){
						continue;
					}
					osService.setItem(item);
					
					osServices.add(osService);
				}else if(StringUtil.equals(serviceName,"DmAuditMonitorService") || 
						 StringUtil.equals(serviceName,"DmJobMonitorService") || 
						 StringUtil.equals(serviceName,"DmInstanceMonitorService") ||
						 StringUtil.equals(serviceName,"DmAPService") ||
						(serviceName.startsWith("DmWatchService") && !Globals.DM8) ||
						(serviceName.startsWith("DmWatchMonitorService") && !Globals.DM8) ||
						(serviceName.startsWith("DmRWWatchService") && !Globals.DM8) ||
					    serviceName.startsWith("DmWatcherService") ||
					    serviceName.startsWith("DmMonitorService") ||
					    serviceName.startsWith("DmCSSService") ||
						serviceName.startsWith("DmCSSMonitorService") ||
						serviceName.startsWith("DmASMSvrService") ||
						((	serviceName.startsWith("DmDSSService") ||
							 serviceName.startsWith("DmDCSService") ||
							 serviceName.startsWith("DmDRSService") ||
							 serviceName.startsWith("DmDRASService")) && Globals.DM8)) {
					// With isFull false the loop lists instance services only; every monitor-type
					// name is passed over.
					if(isFull == false){
						continue;
					}
					String imagePath = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "ImagePath");
					if (StringUtil.isNotEmpty(imagePath)) {
						if (imagePath.indexOf("dmsvc") == -1) {
							continue;
						}
					}else{
						continue;
					}
					// Unlike the instance branch, which needs values under the settings key, this
					// branch needs at least one subkey there.
					List<String> values = RegistryUtil.getSubKeys("HKLM\\Software\\Dameng\\" + serviceName);
					if(values.size() == 0){
						continue;
					}
					
					// The type number comes from the name. A result of 0 or below means the name
					// maps to no known type, and the service is skipped.
					int osServiceType = ServiceTypeUtil.getOsServiceTypeByName(serviceName);
					if(osServiceType <= 0){
						continue;
					}
					
					String displayName = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "DisplayName");
					if(StringUtil.isEmpty(displayName)){
						displayName =  serviceName;
					}
					
					String description = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "Description");
					if(StringUtil.isEmpty(description)){
						description =  ServiceTypeUtil.getOsServiceTypeName(osServiceType);
					}
					String dependOnService = StringUtil.trimToEmpty(RegistryUtil.getValue(servicesKey + "\\" + serviceName, "DependOnService"));
					
					OsMonService osMonService = new OsMonService(displayName, serviceName, imagePath);
					osMonService.setDescription(description);
					osMonService.setServiceType(osServiceType);
					osMonService.setDependentService(dependOnService);
					
					String monValueKey = "HKLM\\SOFTWARE\\Dameng\\"; 
					Map<String, String> monServiceRegValues = RegistryUtil.getValues(monValueKey + serviceName);
					// The connection string, SSL path and encoded SSL password are combined by
					// getUserID. If parsing or decoding fails, the service is logged and left out
					// instead of aborting the whole listing.
					String userIDStr = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamUSERIDStr()));
					String sslPath = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamSSLPathStr()));
					String sslPwd = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamSSLPwdStr()));
					String path = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamIniPathStr()));
					try {
						UserID userID = getUserID(userIDStr,sslPath,sslPwd);
						osMonService.setUserIDClass(userID);
					} catch (Exception e) {
						log.error(Messages.getMessage("com.norrolix.tool.util.service_util.failed_to_resolve_service_userid",serviceName),e);
						continue;
					}
					
					//设置监视路径
					osMonService.setIniPath(StringUtil.trimToEmpty(path));
					// The DFS, DMAP, DCR and server values are copied trimmed, and are empty when
					// absent. This branch does not clear "%...%" placeholders the way the script
					// branch does.
					String dfsIniPath = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamDfsPathStr()));
					osMonService.setDfsIniPath(dfsIniPath);
					String dmapIniPath = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamDmapPathStr()));
					osMonService.setDmapIniPath(dmapIniPath);
					String dcrIniPath = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamDCRPathStr(osServiceType)));
					osMonService.setDcrIniPath(dcrIniPath);
					
					String serverInfo = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamServerStr()));
					osMonService.setServer(serverInfo);
					
					checkServiceStartType(osMonService);
					checkServiceState(osMonService);

					osServices.add(0, osMonService);
				}

				
			}
		}else{
			List<File> fileList = new ArrayList<>();
			List<File> tmpFileList = new ArrayList<>();
			File binFile = new File(Globals.DM_HOME + "/bin");
			// The service_desc_list file in the bin directory supplies per-service descriptions.
			// When it has no entry, a fixed message or the type name is used instead.
			File serviceDescFile = new File(binFile.getPath() + SystemUtil.FILE_SEPARATOR + "service_desc_list");
			if(binFile.exists()){
				File[] binFileArr = binFile.listFiles();
				tmpFileList.addAll(Arrays.asList(binFileArr));
			}
			if (!Globals.IS_EL7) {
				File systemFile = new File(LinuxServiceUtil.LINUX_SERVICE_DIR);
				if (systemFile.exists()) {
					File[] systemFileArr = systemFile.listFiles();
					tmpFileList.addAll(Arrays.asList(systemFileArr));
				}
			}
			tmpFileList = LinuxServiceUtil.getFilterServiceFileList(tmpFileList);
			for (File tmpFile : tmpFileList) {
				String serviceName = tmpFile.getName();
				if (LinuxServiceUtil.isDmService(serviceName)) {
					fileList.add(tmpFile);
				}
			}
			for(File file : fileList){
				String serviceName = file.getName();
				String serviceFilePath = file.getPath();
				if ( serviceName.startsWith("DmService")){
					Item item = new Item();
					// The ini path is read from the script's variable assignment.
					// removeTransferStrForLinuxShell strips shell escaping, so the result can be
					// checked as a real file path.
					String iniPath = StringUtil.trimToEmpty(LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(file.getPath(), ServiceTypeUtil.getServiceParamIniPathStr()),true));
					item.setIniPath(iniPath);
					if (StringUtil.isEmpty(iniPath) || !(new File(iniPath)).exists()) {
						continue;
					}

					String dcrIniPath = StringUtil.trimToEmpty(LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(file.getPath(), ServiceTypeUtil.getServiceParamDCRPathStr(7)),true));
					if (dcrIniPath.equals("%DCR_INI_PATH%")) {
						dcrIniPath = "";
					}
					item.setDcrIniPath(dcrIniPath);

					// On this branch both display name and service name are the script's file
					// name. The script path stands in the image-path slot, which is what
					// getDmBinPath later parses.
					OsInstanceService osService = new OsInstanceService(serviceName,serviceName, serviceFilePath);
					osService.setServiceType(7);
					String serviceDesc = LinuxServiceUtil.getServiceDesc(serviceDescFile.getPath(),serviceName);
					if (StringUtil.isEmpty(serviceDesc)){
						osService.setDescription(Messages.getMessage("ServiceViewer.OsServiceTableViewer.Desc"));
					}else{
						osService.setDescription(serviceDesc);
					}

					checkServiceState(osService);
					checkServiceStartType(osService);
					checkServiceModel(osService);
					// Dependencies come only from a systemd unit's After= line. On hosts that are
					// not IS_EL7 the dependent service stays unset.
					checkDependentService(osService);

					readIni(item);
					if (!item.check()) {
						continue;
					}
					osService.setItem(item);
					osServices.add(osService);
				}else if(serviceName.equals("DmJobMonitorService") || 
						serviceName.equals("DmAuditMonitorService") || 
						serviceName.equals("DmInstanceMonitorService") ||
						serviceName.equals("DmAPService") ||
						(serviceName.startsWith("DmWatchService") && !Globals.DM8) ||
						(serviceName.startsWith("DmWatchMonitorService") && !Globals.DM8) ||
						(serviceName.startsWith("DmRWWatchService") && !Globals.DM8) ||
						serviceName.startsWith("DmWatcherService") ||
						serviceName.startsWith("DmMonitorService") ||
						serviceName.startsWith("DmCSSService") ||
					    serviceName.startsWith("DmCSSMonitorService") ||
						serviceName.startsWith("DmASMSvrService") ||
						((serviceName.startsWith("DmDSSService") ||
						 serviceName.startsWith("DmDCSService")||
						 serviceName.startsWith("DmDRSService")||
						 serviceName.startsWith("DmDRASService")	) && Globals.DM8)) {
					if(isFull == false){
						continue;
					}
					int osServiceType = ServiceTypeUtil.getOsServiceTypeByName(serviceName);
					if(osServiceType <= 0){
						continue;
					}
					
					OsMonService osMonService = new OsMonService(serviceName,serviceName, serviceFilePath);
					osMonService.setServiceType(osServiceType);
					
					//读取服务文件，获取属性值
					List<String> fileContentStrList = new ArrayList<>();
					// The script is read once with its detected encoding, and each key is then
					// looked up in the in-memory lines. A read failure logs and skips only this
					// service.
					try {
						File serviceFile = new File(serviceFilePath);
						String fileEncoding = FileUtil.getFileEncode(new File(serviceFilePath));
						fileContentStrList = FileUtil.readLines(serviceFile,fileEncoding);
					} catch (IOException e) {
						log.error(Messages.getMessage("com.norrolix.tool.util.service_util.failed_to_resolve_service_file",serviceFilePath),e);
						continue;
					}
					String userIDStr = LinuxServiceUtil.getValueForServiceFile(fileContentStrList,ServiceTypeUtil.getServiceParamUSERIDStr());
					String sslPath = LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(fileContentStrList,ServiceTypeUtil.getServiceParamSSLPathStr()),true);
					String sslPwd = LinuxServiceUtil.getValueForServiceFile(fileContentStrList,ServiceTypeUtil.getServiceParamSSLPwdStr());
					
					String serviceDesc = LinuxServiceUtil.getServiceDesc(serviceDescFile.getPath(),serviceName);
					if (StringUtil.isEmpty(serviceDesc)){
						osMonService.setDescription(ServiceTypeUtil.getOsServiceTypeName(osServiceType));
					}else{
						osMonService.setDescription(serviceDesc);
					}
					
					try {
						UserID userID = getUserID(userIDStr,sslPath,sslPwd);
						osMonService.setUserIDClass(userID);
					} catch (Exception e) {
						log.error(Messages.getMessage("com.norrolix.tool.util.service_util.failed_to_resolve_service_userid",serviceName),e);
						continue;
					}
					
					//设置监视路径
					String iniPath =  LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(fileContentStrList,ServiceTypeUtil.getServiceParamIniPathStr()),true);
					// A value that is just the key wrapped in percent signs is an unfilled
					// placeholder and is cleared. For a key K, the value "%K%" becomes "". The
					// same rule is repeated for the DCR, DFS and DMAP paths below.
					if(StringUtil.equals(iniPath,"%" + ServiceTypeUtil.getServiceParamIniPathStr() + "%")){
						iniPath = "";
					}
					osMonService.setIniPath(iniPath);

					String dcrIniPath =  LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(fileContentStrList , ServiceTypeUtil.getServiceParamDCRPathStr(osServiceType)),true);
					if(StringUtil.equals(dcrIniPath,"%" + ServiceTypeUtil.getServiceParamDCRPathStr(osServiceType) + "%")){
						dcrIniPath = "";
					}
					osMonService.setDcrIniPath(dcrIniPath);

					String dfsIniPath =  LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(fileContentStrList , ServiceTypeUtil.getServiceParamDfsPathStr()),true);
					if(StringUtil.equals(dfsIniPath,"%" + ServiceTypeUtil.getServiceParamDfsPathStr() + "%")){
						dfsIniPath = "";
					}
					osMonService.setDfsIniPath(dfsIniPath);

					String dmapPath =  LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(fileContentStrList , ServiceTypeUtil.getServiceParamDmapPathStr()),true);
					if(StringUtil.equals(dmapPath,"%" + ServiceTypeUtil.getServiceParamDmapPathStr() + "%")){
						dmapPath = "";
					}
					osMonService.setDmapIniPath(dmapPath);

					
					// The server value is unescaped but not placeholder-checked, so it is stored
					// as found.
					String serverInfo = LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(fileContentStrList, ServiceTypeUtil.getServiceParamServerStr()),true);
					osMonService.setServer(serverInfo);

					checkServiceState(osMonService);
					checkServiceStartType(osMonService);

					checkDependentService(osMonService);

					osServices.add(0, osMonService);
				}
			}
			
			
		}
		return osServices;
	}

	/**
	 * Fills the dependent-service field only on IS_EL7 hosts and only for types 7 and 13. It reads
	 * the unit file <name>.service in the systemd directory. A missing, unreadable or undecodable
	 * file, or a file with no After= line, leaves the field unchanged.
	 */
	private static void checkDependentService(OsService osService) {
		if (!Globals.IS_EL7 ) {
			return;
		}
		if (osService.getServiceType() != 7 && osService.getServiceType() != 13) {
			return;
		}
		File serviceFile = new File(Globals.getEL7SystemdPath(), osService.getServiceName() + ".service");
		if (!serviceFile.isFile() || !serviceFile.exists()){
			return;
		}
		String tmpStr = null;
		boolean found = false;
		try {
			if (!serviceFile.canRead()){
				return;
			}
			List<String> strLines = FileUtil.readLines(serviceFile, FileUtil.getFileEncode(serviceFile));
			Iterator<String> iterator = strLines.iterator();
			while (iterator.hasNext()){
				tmpStr = iterator.next();
				tmpStr = StringUtil.trimToEmpty(tmpStr);
				if (tmpStr.startsWith("After=")){
					found = true;
					break;
				}
			}
			if (!found){
				return;
			}
			// The substring drops the six characters of "After=" from the first matching line.
			// Later After= lines are never read.
			String serviceName = StringUtil.trimToEmpty(tmpStr.substring(6));
			// The list is split on single spaces. Empty pieces from repeated spaces are discarded
			// by the isEmpty test below.
			String[] serviceNameArr = serviceName.split(" ");
			List<String> serviceNameList = new ArrayList<>();
			for (int i = 0; i < serviceNameArr.length; i++) {
				String tmpServiceName = StringUtil.trimToEmpty(serviceNameArr[i]);
				if (StringUtil.isEmpty(tmpServiceName)){
					continue;
				}
				if (tmpServiceName.equals("network.target")){
					continue;
				}
				if (tmpServiceName.equals("remote-fs.target")){
					continue;
				}
				serviceNameList.add(tmpServiceName);
			}
			// Only remaining names are joined with commas. "After=network.target remote-fs.target
			// DmServiceA.service" gives "DmServiceA.service", and a line holding only the two
			// targets leaves the field untouched.
			if (serviceNameList.size() > 0){
				osService.setDependentService(StringUtil.join(serviceNameList.toArray(), ","));
			}
		} catch (IOException e) {
			return;
		}
	}

	/**
	 * Changes the service's own state holder in place and returns that same object, so callers may
	 * use either the return value or the service afterwards.
	 */
	public static OsService.OsServiceState checkServiceState(OsService osService) {
		OsService.OsServiceState osServiceState = osService.getServiceState();
		osServiceState.setState(getOsServiceState(osService.getServiceName()));
		return osServiceState;
	}
	
	/**
	 * Codes returned: 1 running, 2 stopped, 3 paused, -1 unknown. The registry branch asks
	 * ServiceDLL directly. The other branch prefers systemctl for enabled systemd units and
	 * otherwise runs the service script with "status" and reads its output.
	 */
	public static int getOsServiceState(String serviceName) {
		int osServiceState = -1;
		if(SystemUtil.CURRENT_OS == 1){
			osServiceState = ServiceDLL.getState(serviceName.getBytes());
		}else{
			// systemctl is used only when IS_EL7 is set, HAS_REMOTE_SERVICE is not, the unit file
			// exists, and the start type is 1 (enabled). A disabled unit falls through to the
			// script check below.
			if(Globals.IS_EL7 && !Globals.HAS_REMOTE_SERVICE){
				File systemctlServiceFile = new File(Globals.EL7_SYSTEMD_PATH + SystemUtil.FILE_SEPARATOR + SystemUtil.FILE_SEPARATOR + serviceName + ".service");
				if(systemctlServiceFile.exists() && systemctlServiceFile.isFile()){
					int startType = getOsServiceStartType(serviceName);
					if(startType == 1){
						// "active" maps to 1, "inactive" and "failed" to 2, and anything else or
						// no output to -1. The method returns here, so the script is never
						// consulted for enabled units.
						String text = StringUtil.trimToEmpty(LinuxServiceUtil.getCommandOutText(new String[]{"systemctl", "is-active", serviceName + ".service"}));
						if(StringUtil.isNotEmpty(text)){
							if(text.equalsIgnoreCase("active")){
								osServiceState = 1;
							}else if(text.equalsIgnoreCase("inactive")){
								osServiceState = 2;
							}else if(text.equalsIgnoreCase("failed")){
								osServiceState = 2;
							}else if(text.equalsIgnoreCase("unknown")){
								osServiceState = -1;
							}else{
								osServiceState = -1;
							}
						}else{
							osServiceState = -1;
						}
						return osServiceState;
					}
				}
			}
			// Without an existing script at the resolved path the state stays -1.
			String osServiceFilePath = LinuxServiceUtil.getServiceFilePath(serviceName);
			if(!(new File(osServiceFilePath)).exists()){
				return osServiceState;
			}
			List<String> textList = LinuxServiceUtil.getCommandOutStrList(new String[]{osServiceFilePath,"status"});
			if(textList.size() > 0){
				String text = "";
				// Scans the output backwards for the last line that is neither blank nor contains
				// "logout". For the lines ["X is running", "", "logout"], the text examined is "X
				// is running", which gives 1.
				for(int i = textList.size() - 1 ; i >= 0 ; i--){
					text = StringUtil.trimToEmpty(textList.get(i));
					if(StringUtil.isEmpty(text)){
						continue;
					}
					if(text.contains("logout")){
						continue;
					}
					break;
				}
				// The order of tests matters. A line containing both "stopped" and "running"
				// reports stopped, because the first match returns.
				if(text.indexOf("stopped") != -1){
					osServiceState = 2;
					return osServiceState;
				}
				if(text.indexOf("running") != -1){
					osServiceState = 1;
					return osServiceState;
				}
				if(text.indexOf("paused") != -1){
					osServiceState = 3;
					return osServiceState;
				}
				// For a dead process with a leftover pid file, /var/run/<name>.pid is deleted and
				// the service is reported stopped. A failed delete is only printed.
				if (text.indexOf("dead but pid file exists") != -1){
					try {
						(new File("/var/run/" + serviceName + ".pid")).delete();
					}catch (Exception e){
						e.printStackTrace();
					}
					osServiceState = 2;
					return osServiceState;
				}
				osServiceState = -1;
				return osServiceState;
			}
			// A status command with no output lines at all reports -1.
			osServiceState = -1;
		}
		return osServiceState;
	}

	/**
	 * Codes: 1 automatic/enabled, 2 manual, 3 disabled, -1 unknown. The systemd check returns
	 * early only for "enabled". Any other answer falls through to the DISABLED flag in
	 * DM_HOME/bin/<name>, and then to whether a script exists in LINUX_SERVICE_DIR, which counts
	 * as 1.
	 */
	public static int getOsServiceStartType(String serviceName) {
		int osServiceStartType = -1;
		if (SystemUtil.CURRENT_OS == 1) {
			osServiceStartType = ServiceDLL.getStartType(serviceName.getBytes());
		} else {
			if(Globals.IS_EL7){
				File systemctlServiceFile = new File(Globals.EL7_SYSTEMD_PATH + SystemUtil.FILE_SEPARATOR + serviceName + ".service");
				if(systemctlServiceFile.exists() && systemctlServiceFile.isFile()){
					String text = StringUtil.trimToEmpty(LinuxServiceUtil.getCommandOutText(new String[]{"systemctl","is-enabled",serviceName + ".service"}));
					if(StringUtil.isEmpty(text)){
						osServiceStartType = -1;
					}else if(text.equalsIgnoreCase("enabled")){
						osServiceStartType = 1;
						return osServiceStartType;
					}
				}
			}
		
			String osServiceFilePath = Globals.DM_HOME + "/bin/" + serviceName;
			if((new File(osServiceFilePath)).exists()){
				// The script's disabled flag: "true" gives 3, "false" or an absent value gives 2,
				// any other text gives -1.
				String disabledStr = LinuxServiceUtil.getValueForServiceFile(osServiceFilePath, ServiceTypeUtil.getServiceParamDisabledStr());
				if(StringUtil.equalsIgnoreCase(disabledStr, "true")){
					osServiceStartType = 3;
				}else if(StringUtil.equalsIgnoreCase(disabledStr, "false") || StringUtil.isEmpty(disabledStr)){
					osServiceStartType = 2;
				}else{
					osServiceStartType = -1;
				}
			}else if((new File(LinuxServiceUtil.LINUX_SERVICE_DIR + "/" + serviceName)).exists()){
				osServiceStartType = 1;
			}else{
				osServiceStartType = -1;
			}
		}
		return osServiceStartType;
	}
	
	/**
	 * Maps the start-mode text case-insensitively: "mount" gives model 2, "open" gives 1, and
	 * empty or any other text gives -1. The updated holder is then set back on the service.
	 */
	public static void checkServiceModel(OsInstanceService osInstanceService){
		OsInstanceService.OsServiceModel serviceModel = osInstanceService.getServiceModel();
		String serviceType = getOsServiceModel(osInstanceService.getServiceName());
		if(StringUtil.isNotEmpty(serviceType)){
			if(serviceType.equalsIgnoreCase("mount")){
				serviceModel.setModel(2);
			}else if(serviceType.equalsIgnoreCase("open")){
				serviceModel.setModel(1);
			}else{
				serviceModel.setModel(-1);
			}
		}else{
			serviceModel.setModel(-1);
		}
		osInstanceService.setServiceModel(serviceModel);
	}

	/**
	 * Stores the probed start-type code (see getOsServiceStartType) into the service's own
	 * start-type holder and sets that holder back on the service.
	 */
	public static void checkServiceStartType(OsService osService){
		OsService.OsServiceStartType serviceStartType = osService.getServiceStartType();
		serviceStartType.setStartType(getOsServiceStartType(osService.getServiceName()));
		osService.setServiceStartType(serviceStartType);
	}
	
	/**
	 * Returns the raw start-mode text. The registry branch trims the settings-key value. The other
	 * branch looks in DM_HOME/bin first and then LINUX_SERVICE_DIR. When neither script exists it
	 * returns the description of model -1, and checkServiceModel then runs that text through its
	 * mode comparisons.
	 */
	public static String getOsServiceModel(String serviceName) {
		if(1 == SystemUtil.getOS()){
			String fullKey = "HKLM\\SOFTWARE\\Dameng\\" + serviceName;
			String serviceType =  RegistryUtil.getValue(fullKey, ServiceTypeUtil.getServiceParamStartModeStr());
			return StringUtil.trimToEmpty(serviceType);
		}else{
			String osServiceFilePath = Globals.DM_HOME + "/bin/" + serviceName;
			if(!(new File(osServiceFilePath)).exists()){
				osServiceFilePath = LinuxServiceUtil.LINUX_SERVICE_DIR + "/" + serviceName;
			}
			if(!(new File(osServiceFilePath)).exists()){
				return OsInstanceService.OsServiceModel.getDesc(-1);
			}
			return LinuxServiceUtil.getValueForServiceFile(osServiceFilePath, ServiceTypeUtil.getServiceParamStartModeStr());
		}
	}

	/**
	 * 	用于把加密后的ssl密码与以字符串方式传递过来的用户信息组合成一个用户对象，以便统一处理
	 */
	public static UserID getUserID(String userIDStr,String sslPath,String sslPwd) throws Exception{
		UserID userIDClass = new UserID();
		if(StringUtil.isNotEmpty(userIDStr)){
			int indexStart = userIDStr.indexOf("/");
			int indexMon = userIDStr.indexOf("@");
			int indexEnd = userIDStr.indexOf(":");
			userIDClass.setName(userIDStr.substring(0, indexStart));
			userIDClass.setPassword(userIDStr.substring(indexStart + 1, indexMon));
			userIDClass.setIp(userIDStr.substring(indexMon + 1, indexEnd));
			userIDClass.setPort(userIDStr.substring(indexEnd + 1));
		}
		// The SSL path is stored as given, even when the user string is empty. Only the password
		// goes through CryptDllUtil decoding.
		userIDClass.setSslPath(sslPath);
		try {
			String sslPwdTmp = CryptDllUtil.decodeStr(sslPwd);
			userIDClass.setSslPwd(sslPwdTmp);
		} catch (Exception e) {
			// A decode failure is rethrown with a localised message and the original cause. The
			// listing methods catch it, log it, and skip that service.
			throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.failed_to_decode_ssl_pwd"),e);
		}
		return userIDClass;
	}
	
	
	/**
	 * Reads the ini file named by item.getIniPath() and copies TEMP_PATH, PORT_NUM and
	 * INSTANCE_NAME into the Item, matching each trimmed line by prefix. A missing file returns
	 * with the Item unchanged. Any exception is printed and swallowed, so callers must rely on
	 * item.check() to detect incomplete data.
	 */
	public static void readIni(Item item){
		try {
			File iniFile = new File(item.getIniPath());
			if(!iniFile.exists()){
				return;
			}
			List<String> strList = FileUtil.readLines(iniFile, FileUtil.getFileEncode(iniFile));
			for(String line : strList){
				line = StringUtil.trimToEmpty(line);
				if(line.startsWith("TEMP_PATH")){
					String dataDir = getValueForLineStr(line, "TEMP_PATH");
					if(StringUtil.isNotEmpty(dataDir)){
						// The last element of TEMP_PATH becomes the database name and its parent
						// becomes the data path. For example, "/dm/data/NORROLIX" gives name
						// "NORROLIX" and path "/dm/data". If a key appears more than once, the later
						// line wins.
						item.setDatabaseName(new File(dataDir).getName());
						item.setDataPath(new File(dataDir).getParent());
					}
					continue;
				}
				if(line.startsWith("PORT_NUM")){
					String port = getValueForLineStr(line, "PORT_NUM");
					item.setPort(port);
					continue;
				}
				if(line.startsWith("INSTANCE_NAME")){
					String instanceName = getValueForLineStr(line, "INSTANCE_NAME");
					item.setInstanceName(instanceName);
					continue;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the text between the first '=' and the first '#' (or the end of the line), trimmed.
	 * For example, "PORT_NUM = 5236 # listener" gives "5236". A line without '=' gives "".
	 */
	private static String getValueForLineStr(String lineStr,String key){
		if(StringUtil.isEmpty(lineStr)){
			return "";
		}
		int begin = lineStr.indexOf("=");
		if(begin == -1){
			return "";
		}
		int end = lineStr.indexOf("#");
		if(end == -1){
			end = lineStr.length();
		}
		return StringUtil.trimToEmpty(lineStr.substring(begin + 1,end));
	}
	
	/**
	 * Registers a service and returns true, or throws with a localised message. The script branch
	 * writes a service script named serviceName into binPath and runs a generated installer from
	 * binPath/root. The registry branch optionally removes a same-named service, runs sc create,
	 * and stores type-specific settings values. The delete flag matters only on the registry
	 * branch, and only when the service already exists.
	 */
	public static boolean createDMService(String serviceName,String binPath,int serviceType,Map<String, String> paramMap,String serviceDesc,boolean auto,boolean delete,String depServiceName) throws Exception{
		ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
		if(SystemUtil.getOS() != 1){
			List<String> paramList = new ArrayList<String>();
			// Only non-empty values become "KEY=value" entries for the script writer, so an empty
			// map entry leaves that variable out of the script entirely.
			for(String key : paramMap.keySet()){
				String value = StringUtil.trimToEmpty(paramMap.get(key));
				if(StringUtil.isNotEmpty(value)){
					paramList.add(key + "=" + value);
				}
			}
			File binDirFile = new File(binPath);
			// The writer receives the parent of binPath as the home directory and binPath's own
			// name as the bin directory name. The script itself is written inside binPath.
			LinuxServiceShellWriter linuxServiceShellWriter = new LinuxServiceShellWriter(binDirFile.getParent(), binDirFile.getName(), serviceType, paramList);
			String scriptContent = linuxServiceShellWriter.getScriptContent();
			File serviceScriptFile = new File(binDirFile, serviceName);
			FileUtil.writeText(serviceScriptFile, scriptContent, SystemUtil.CURRENT_OS_ENCODING);
			LinuxServiceUtil.chmod755ToFile(serviceScriptFile);
			// 修改文件属主
			if (SystemUtil.isRoot()) {
				//获取owner、group
				String[] ownerAndGroupName = SystemUtil.getOwnerGroupPowerOfDirForLinux(binDirFile.getParent());
				if (ownerAndGroupName.length > 0) {
					SystemUtil.chownToFile(serviceScriptFile, ownerAndGroupName, false);
				}
			}
			
			// mkdir may fail because the directory already exists. So success is judged by the
			// directory test that follows, not by mkdir's return value.
			File rootDir = new File(binPath, "root");
			rootDir.mkdir();
			if (! rootDir.exists() || ! rootDir.isDirectory()){
				throw new Exception("生成安装与卸载服务脚本目录失败!");
			}

			// An existing installer script is reused unchanged. Only a missing one is generated,
			// with the home directory as argument, and made executable.
			File shellFile = new File(rootDir, "dm_service_installer.sh");
			if (! shellFile.exists()){
				//写入安装脚本内容
				LinuxServiceNewInstallShellWriter installShellWriter = new LinuxServiceNewInstallShellWriter(binDirFile.getParent());
				FileUtil.writeText(shellFile, installShellWriter.getScriptContent(), SystemUtil.CURRENT_OS_ENCODING);
				LinuxServiceUtil.chmod755ToFile(shellFile);
			}


			List<String> commandList = new ArrayList<>();
			// sudo is prefixed only for a non-root user who is a sudoer. Root runs the installer
			// directly, and other users run it without sudo, leaving any permission error to the
			// installer.
			if (! SystemUtil.isRoot() && SystemUtil.isSudoer()) {
				commandList.add("sudo");
			}
			commandList.add(shellFile.getPath());
			commandList.add("-s");
			commandList.add(serviceScriptFile.getPath());
			if (! auto) {
				commandList.add("-auto");
				commandList.add("false");
			}
			if (StringUtil.isNotEmpty(depServiceName)) {
				commandList.add("-y");
				commandList.add(depServiceName);
			}

			processProcessor.reset();
			ProcessCallable processCallable = new ProcessCallable(commandList, null, processProcessor);
			
			// Exceptions from the call are ignored on purpose. Success is decided afterwards by
			// processProcessor.isSuccess(), which the callable updates.
			try {
				processCallable.call();
			} catch (Exception e) {
			}
			// When the error stream is empty, the standard output is reported instead. This keeps
			// the thrown message from ending in a blank line when the installer writes only to
			// standard output.
			if (!processProcessor.isSuccess()) {
				String errorInfo = StringUtil.trimToEmpty(processProcessor.getErrorInfo());
				if (StringUtil.isEmpty(errorInfo)){
					errorInfo = StringUtil.trimToEmpty(processProcessor.getInfo());
				}
				throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.reg_service_fail", serviceName)
						+ SystemUtil.LINE_SEPARATOR + Messages.getMessage("com.norrolix.tool.util.service_util.failed_to_user_install_script", shellFile.getPath()) + SystemUtil.LINE_SEPARATOR
						+ errorInfo);
			}
			processProcessor.reset();
			//执行结束
			log.info(Messages.getMessage("com.norrolix.tool.util.service_util.reg_service_finish", serviceName));
			return true;
		}else{
			Process process = null;
			String servicesKey = "HKLM\\SYSTEM\\CurrentControlSet\\Services\\";
			List<String> serviceList = RegistryUtil.getSubKeys(servicesKey + serviceName);
			// An existing service key either aborts the call, or, when delete is true, triggers sc
			// stop and then sc delete. waitFor on each makes the stop finish before the delete
			// starts.
			if(serviceList.size() > 0){
				if(!delete){
					throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.service_is_exist", serviceName));
				}else{
					try {
						log.info(Messages.getMessage("com.norrolix.tool.util.service_util.start_delete_exist_service", serviceName));
						String commandStop = "sc stop " + serviceName;
						String commandDelete = "sc delete " + serviceName;
						process = Runtime.getRuntime().exec(commandStop);
						process.waitFor();
						process = Runtime.getRuntime().exec(commandDelete);
						process.waitFor();
						log.info(Messages.getMessage("com.norrolix.tool.util.service_util.delete_exist_service_finish", serviceName));
					} catch (Exception e) {
						throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.delete_exist_service_fail", serviceName),e);
					}
				}
			}
			log.info(Messages.getMessage("com.norrolix.tool.util.service_util.reg_service", serviceName));
			String command = "";
			// For type 14 the command has no instance suffix and no depend= clause. Every other
			// type appends the name minus its type prefix. With prefix "DmService", the name
			// "DmServiceABC" gives the suffix "ABC".
			if(serviceType == 14){
				command = "sc create " + serviceName + " binPath= \"" + binPath + SystemUtil.FILE_SEPARATOR +  "dmsvc.exe " +ServiceTypeUtil.getOsServiceExeName(serviceType, false) + "\" " + (auto ? "start= auto" : "") + " DisplayName= " + serviceName;
			}else{
				command = "sc create " + serviceName + " binPath= \"" + binPath + SystemUtil.FILE_SEPARATOR +  "dmsvc.exe " +ServiceTypeUtil.getOsServiceExeName(serviceType, false) + " " + serviceName.substring(ServiceTypeUtil.getOsServiceNamePrefix(serviceType).length()) + "\" " + (auto ? "start= auto" : "") + " DisplayName= " + serviceName
						+ (StringUtil.isEmpty(depServiceName) ? "" : (" depend= " + depServiceName));
			}

			
			processProcessor.reset();
			String[] commandArray = ProcessCallable.getCmdArray(command);
			ProcessCallable processCallable = new ProcessCallable(commandArray, binPath, processProcessor);
			
			try {
				processCallable.call();
			} catch (Exception e) {
			}
			if (!processProcessor.isSuccess()) {
				throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.reg_service_fail", serviceName)
						+ SystemUtil.LINE_SEPARATOR + processProcessor.getErrorInfo());
			}
			// The stored settings depend on the type. Each value is trimmed and may be empty. Type
			// 7 is the only one that also records the start mode "open" and the SSL values;
			// unlisted types get no settings values.
			if(serviceType == 7){
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamIniPathStr(),  StringUtil.trimToEmpty(paramMap.get("INI_PATH")));
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamStartModeStr(),  "open");
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamSSLPwdStr(),       StringUtil.trimToEmpty(paramMap.get("SSL_PWD")));
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamSSLPathStr(),      StringUtil.trimToEmpty(paramMap.get("SSL_PATH")));
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamDCRPathStr(serviceType),      StringUtil.trimToEmpty(paramMap.get("DCR_INI_PATH")));
			}else if(serviceType == 13){
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamDCRPathStr(serviceType),      StringUtil.trimToEmpty(paramMap.get("DCR_INI_PATH")));
			}else if(serviceType == 11){
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamDCRPathStr(serviceType),          StringUtil.trimToEmpty(paramMap.get("DCR_INI_PATH")));
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamDfsPathStr(),      StringUtil.trimToEmpty(paramMap.get("DFS_INI_PATH")));
			}else if(serviceType == 12){
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamIniPathStr(),  StringUtil.trimToEmpty(paramMap.get("INI_PATH")));
			}else if(serviceType == 16){
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamIniPathStr(),  StringUtil.trimToEmpty(paramMap.get("INI_PATH")));
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamServerStr(),  StringUtil.trimToEmpty(paramMap.get("DCS_SERVER")));
			}else if(serviceType == 17 || serviceType == 18){
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamIniPathStr(),  StringUtil.trimToEmpty(paramMap.get("INI_PATH")));
			}else if(serviceType == 15){
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamIniPathStr(),  StringUtil.trimToEmpty(paramMap.get("INI_PATH")));
			}else if(serviceType == 14){
				// Type 14 writes its DMAP ini path under a fixed key that is not per-service. The
				// value name is the one returned by getServiceParamDfsPathStr.
				RegistryUtil.addValue("HKLM\\Software\\Norrolix\\DmAPService" , ServiceTypeUtil.getServiceParamDfsPathStr(),  StringUtil.trimToEmpty(paramMap.get("DMAP_INI_PATH")));
			}else if(serviceType == 10 || serviceType == 6 || serviceType == 4 || serviceType == 9 || serviceType == 5){
				RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName	, ServiceTypeUtil.getServiceParamIniPathStr(),  StringUtil.trimToEmpty(paramMap.get("INI_PATH")));
			}


			processProcessor.reset();
			// The description is best-effort. Its outcome is never checked, so a failure here
			// still reports the service as created.
			command = "sc description " + serviceName + " \"" + serviceDesc + "\"";
			commandArray = ProcessCallable.getCmdArray(command);
			processCallable = new ProcessCallable(commandArray, binPath, processProcessor);
			try {
				processCallable.call();
			} catch (Exception e) {
			}
			processProcessor.reset();
			
			log.info(Messages.getMessage("com.norrolix.tool.util.service_util.reg_service_finish", serviceName));
			return true;
		}
	}
	
	/**
	 * Removes a service and returns true, or throws. The registry branch runs sc delete and then
	 * drops the per-service settings key. The script branch runs a generated uninstaller from
	 * binPath/root, with sudo under the same rule as creation.
	 */
	public static boolean deleteDMService(String serviceName,String binPath) throws Exception{
		log.info(Messages.getMessage("com.norrolix.tool.util.service_util.deleting_service", serviceName));
		ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
		if (SystemUtil.CURRENT_OS == 1) {
			String command = "sc delete "  + serviceName;
			String[] commands = ProcessCallable.getCmdArray(command);
			ProcessCallable processCallable = new ProcessCallable(commands, null, processProcessor);

			try {
				processCallable.call();
			} catch (Exception e) {
			}
			if (!processProcessor.isSuccess()) {
				throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.delete_service_fail", serviceName)
						+ SystemUtil.LINE_SEPARATOR + processProcessor.getErrorInfo());
			}
			// The settings key is deleted only after sc delete succeeds, so a failed delete keeps
			// the stored values for a retry.
			RegistryUtil.deleteKey("HKLM\\Software\\Dameng\\" + serviceName);
			log.info(Messages.getMessage("com.norrolix.tool.util.service_util.delete_service_finish", serviceName));
		} else {
			File rootDir = new File(binPath, "root");
			rootDir.mkdir();
			if (!rootDir.exists() || !rootDir.isDirectory()) {
				throw new Exception("生成安装与卸载服务脚本目录失败!");
			}

			File shellFile = new File(rootDir, "dm_service_uninstaller.sh");
			if (!shellFile.exists()) {
				//写入卸载脚本内容
				LinuxServiceNewUninstallerWriter uninstallerWriter = new LinuxServiceNewUninstallerWriter(rootDir.getParentFile().getParent());
				FileUtil.writeText(shellFile, uninstallerWriter.getScriptContent(), SystemUtil.CURRENT_OS_ENCODING);
				LinuxServiceUtil.chmod755ToFile(shellFile);
			}

			List<String> commandList = new ArrayList<>();
			if (!SystemUtil.isRoot() && SystemUtil.isSudoer()) {
				commandList.add("sudo");
			}
			commandList.add(shellFile.getPath());
			commandList.add("-q");
			commandList.add("-n");
			commandList.add(serviceName);

			processProcessor.reset();
			ProcessCallable processCallable = new ProcessCallable(commandList, null, processProcessor);
			try {
				processCallable.call();
			} catch (Exception e) {
			}
			if (!processProcessor.isSuccess()) {
				String errorInfo = StringUtil.trimToEmpty(processProcessor.getErrorInfo());
				if (StringUtil.isEmpty(errorInfo)){
					errorInfo = StringUtil.trimToEmpty(processProcessor.getInfo());
				}
				throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.delete_service_fail", serviceName)
						+ SystemUtil.LINE_SEPARATOR + Messages.getMessage("com.norrolix.tool.util.service_util.failed_to_user_install_script", shellFile.getPath()) + SystemUtil.LINE_SEPARATOR
						+ errorInfo);
			}
			processProcessor.reset();

			//执行结束
			log.info(Messages.getMessage("com.norrolix.tool.util.service_util.delete_service_finish", serviceName));
		}
		return true;
	}
	
	/**
	 * Starts a service; isMount asks for mount mode instead of a normal open. On the script
	 * branch, serviceName may be an existing script path, which is run directly with "start" and
	 * optionally "mount". Otherwise systemd hosts use systemctl, and other hosts use the script
	 * that getServiceFilePath resolves.
	 */
	public static boolean startDMService(String serviceName,boolean isMount) throws Exception{
		boolean oldIsMount = false;
		ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
		log.info(Messages.getMessage("com.norrolix.tool.util.service_util.starting_service",serviceName));
		if (SystemUtil.getOS() == 1) {
			String command = "net start " + serviceName + (isMount ? " /mount" : "");
			String[] commandArray = ProcessCallable.getCmdArray(command);
			ProcessCallable processCallable = new ProcessCallable(commandArray, null, processProcessor);

			try {
				processCallable.call();
			} catch (Exception e) {
			}
			if (!processProcessor.isSuccess()) {
				throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.start_service_fail", serviceName)
						+ SystemUtil.LINE_SEPARATOR + processProcessor.getErrorInfo());
			}
		} else {
			List<String> commandList = new ArrayList<>();
			if (new File(serviceName).exists()){
				commandList.add(serviceName);
				commandList.add("start");
				if (isMount){
					commandList.add("mount");
				}
			}else {
				if (Globals.IS_EL7){
					// Starting through systemctl requires root. Mount mode is passed by rewriting
					// START_MODE in the service's script, because systemctl start takes no mount
					// argument.
					if (! SystemUtil.isRoot()) {
						throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.start_service_need_root_in_systemd"));
					}
					if (isMount){
						oldIsMount = modifyDmServiceStartMode(serviceName, true);
					}
					commandList.add("systemctl");
					commandList.add("start");
					commandList.add(serviceName + ".service");
				}else {
					commandList.add(LinuxServiceUtil.getServiceFilePath(serviceName));
					commandList.add("start");
					if (isMount){
						commandList.add("mount");
					}
				}
			}

			processProcessor.reset();
			ProcessCallable processCallable = new ProcessCallable(commandList, null, processProcessor);
			try {
				processCallable.call();
			} catch (Exception e) {
			}
			if (!processProcessor.isSuccess()) {
				String errorInfo = StringUtil.trimToEmpty(processProcessor.getErrorInfo());
				if (StringUtil.isEmpty(errorInfo)){
					errorInfo = StringUtil.trimToEmpty(processProcessor.getInfo());
				}
				throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.start_service_fail", serviceName)
						+ SystemUtil.LINE_SEPARATOR + errorInfo);
			}
			processProcessor.reset();
			// After a successful systemd start in mount mode, the script's START_MODE is switched
			// back, but only if it was not already "mount". This way a later plain start opens the
			// instance normally.
			if (!(new File(serviceName)).exists() && Globals.IS_EL7 && SystemUtil.isRoot() && isMount && (! oldIsMount)){
				modifyDmServiceStartMode(serviceName, false);
			}
		}
		return true;
	}

	/**
	 * Sets the first START_MODE= line of the script to "mount" or "open" and returns whether it
	 * was "mount" before. For example, "START_MODE=open" with isMount true is rewritten to
	 * "START_MODE=mount" and returns false. It acts only off the registry branch and on IS_EL7
	 * hosts; elsewhere it returns false.
	 */
	private static boolean modifyDmServiceStartMode(String serviceName, boolean isMount){
		boolean hasStartModeFlag = false;
		boolean oldIsMount = false;

		try {
			if (SystemUtil.getOS() != 1 && Globals.IS_EL7) {
				String tmpStr = null;
				String filePath = LinuxServiceUtil.getServiceFilePathFromEL7ConfigFile(serviceName);
				File scriptFile = new File(filePath);
				List<String> strList = FileUtil.readLines(scriptFile, "UTF-8");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < strList.size(); i++) {
					String str = strList.get(i);
					tmpStr = StringUtil.trimToEmpty(str);
					if (! hasStartModeFlag){
						if (tmpStr.startsWith("START_MODE=")){
							hasStartModeFlag = true;
							tmpStr = StringUtil.trimToEmpty(tmpStr.substring("START_MODE=".length()));
							if (tmpStr.equals("mount")){
								oldIsMount = true;
							}
							if (isMount != oldIsMount){
								str = "START_MODE=" + (isMount ? "mount" : "open");
							}
						}
					}
					sb.append(str).append(SystemUtil.LINE_SEPARATOR);
				}
				if (! hasStartModeFlag){
					// A script with no START_MODE line is an error. Together with any read or
					// write failure, it surfaces as a RuntimeException carrying the service name.
					throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.no_has_start_mode", serviceName));
				}
				// The file is rewritten, in UTF-8 with the platform line separator, only when the
				// mode actually changes. A call that matches the current mode leaves the file
				// untouched.
				if (isMount != oldIsMount){
					FileUtil.writeText(scriptFile, sb.toString(), "UTF-8");
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(Messages.getMessage("com.norrolix.tool.util.service_util.failed_to_modify_start_mode", serviceName), e);
		}
		return oldIsMount;
	}
	
	/**
	 * Stops a service; a failure throws. The script branch runs "<script> stop", using serviceName
	 * directly when it is an existing path. On systemd hosts the script path is taken from the
	 * unit configuration, and an empty result there is an error.
	 */
	public static boolean stopDMService(String serviceName) throws Exception{
		ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
		log.info(Messages.getMessage("com.norrolix.tool.util.service_util.stoping_service", serviceName));
		if(SystemUtil.getOS() == 1){
			String command = "net stop " + serviceName;
			String[] commandArray = ProcessCallable.getCmdArray(command);
			ProcessCallable processCallable = new ProcessCallable(commandArray, null, processProcessor);

			try {
				processCallable.call();
			} catch (Exception e) {
			}
			if (!processProcessor.isSuccess()) {
				throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.stop_service_fail", serviceName)
						+ SystemUtil.LINE_SEPARATOR + processProcessor.getErrorInfo());
			}
		}else{
			List<String> commandList = new ArrayList<>();
			if(new File(serviceName).exists()){
				commandList.add(serviceName);
				commandList.add("stop");
			}else{
				if(Globals.IS_EL7) {
					String serviceFilePath = LinuxServiceUtil.getServiceFilePathFromEL7ConfigFile(serviceName);
					if (StringUtil.isEmpty(serviceFilePath)){
						throw new Exception( Messages.getMessage("com.norrolix.tool.util.service_util.failed_to_get_service_file_path",serviceName) );
					}
					commandList.add(serviceFilePath);
					commandList.add("stop");
				} else {
					commandList.add(LinuxServiceUtil.getServiceFilePath(serviceName));
					commandList.add("stop");
				}
			}

			processProcessor.reset();
			ProcessCallable processCallable = new ProcessCallable(commandList, null, processProcessor);
			try {
				processCallable.call();
			} catch (Exception e) {
			}
			if (!processProcessor.isSuccess()) {
				throw new Exception(Messages.getMessage("com.norrolix.tool.util.service_util.stop_service_fail",serviceName)
						+ SystemUtil.LINE_SEPARATOR + processProcessor.getErrorInfo());
			}
			processProcessor.reset();
			// After the script stops the database, root on a systemd host also runs systemctl
			// stop, so systemd's view matches the real state. Its outcome is ignored.
			if (!(new File(serviceName)).exists() && Globals.IS_EL7 && SystemUtil.isRoot()){
				commandList = new ArrayList<>();
				commandList.add("systemctl");
				commandList.add("stop");
				commandList.add(serviceName + ".service");
				processCallable = new ProcessCallable(commandList, null, processProcessor);
				try {
					processCallable.call();
				} catch (Exception e) {
				}
			}
		}
		return true;
	}
	
	/**
	 * The registry branch always reports true. Otherwise the answer is whether the current user
	 * can write the systemd unit directory (IS_EL7) or LINUX_SERVICE_DIR.
	 */
	public static boolean hasPermissionToCreateService(){
		if(SystemUtil.getOS() == 1){
			return true;
		}else{
			File systemDirFile = null;
			if(Globals.IS_EL7){
				systemDirFile = new File(Globals.EL7_SYSTEMD_PATH);
			}else{
				systemDirFile = new File(LinuxServiceUtil.LINUX_SERVICE_DIR);
			}
			return systemDirFile.canWrite();
		}
	}
	
	/**
	 * Returns the bin directory behind a service, or "" when it cannot be found or is not an
	 * existing directory. On the registry branch the input is the ImagePath command line;
	 * otherwise it is the path of the service script.
	 */
	public static String getDmBinPath(String imagePath){
		if(SystemUtil.CURRENT_OS == 1){
			String[] binArr = getServicePorcessTypeStrFromCmd(imagePath);
			if(binArr.length == 0){
				return "";
			}
			File serverBinFile = new File(binArr[0]);
			if(!serverBinFile.exists() || !serverBinFile.isDirectory()){
				return "";
			}else{
				return serverBinFile.getPath();
			}
		}else{
			File file = new File(imagePath);
			String[] binArr = getServicePorcessTypeStrForLinuxFromScript(file);
			if(binArr.length == 0){
				return "";
			}
			File serverBinFile = new File(binArr[0]);
			if(!serverBinFile.exists() || !serverBinFile.isDirectory()){
				return "";
			}else{
				return serverBinFile.getPath();
			}
		}
	}
	
	/**
	 * Splits a service command line into two parts. binArr[0] is the canonical directory of the
	 * executable. binArr[1] is either the first argument after dmsvc.exe or svc_ctl_linux, or
	 * otherwise the executable's name without its extension. For example,
	 * "\"C:\\db\\bin\\dmsvc.exe\" kind inst1" gives ["C:\\db\\bin", "kind"]. On an early return,
	 * unset slots stay null.
	 */
	private static String[] getServicePorcessTypeStrFromCmd(String cmdStr){
		String[] binArr = new String[2];
		String exePath = "";
		String partCmdStr = "";
		// A quoted executable path may contain spaces, so it ends at the next quote. An unquoted
		// path ends at the first space.
		if(cmdStr.charAt(0) == '"'){
			int index = cmdStr.indexOf('"', 1);
			if(index == -1){
				return binArr;
			}
			exePath = cmdStr.substring(1, index);
			partCmdStr = StringUtil.trimToEmpty(cmdStr.substring(index + 1));
		}else{
			String[] tmpStrArr = cmdStr.split(" ");
			exePath = StringUtil.trimToEmpty(tmpStrArr[0]);
			partCmdStr = StringUtil.trimToEmpty(cmdStr.substring(exePath.length()));
		}
		File exeFile = new File(exePath);
		try {
			binArr[0] = exeFile.getParentFile().getCanonicalPath();
		} catch (IOException e) {
			return binArr;
		}
		
		if(1 == SystemUtil.getOS()){
			if(exeFile.getName().toLowerCase().endsWith("dmsvc.exe")){
				String[] tmpStrArr = partCmdStr.split(" ");
				binArr[1] = tmpStrArr[0];
			}else{
				binArr[1] = FileUtil.getFileNameWithoutExtension(exeFile.getName());
			}
		}else{
			if(exeFile.getName().toLowerCase().endsWith("svc_ctl_linux")){
				String[] tmpStrArr = partCmdStr.split(" ");
				binArr[1] = tmpStrArr[0];
			}else{
				binArr[1] = FileUtil.getFileNameWithoutExtension(exeFile.getName());
			}
		}
		return binArr;
	}

	/**
	 * Scans the service script for DM_HOME, DM_BIN_DIR and SERVICE_TYPE_NAME assignments and
	 * returns [binDir, typeName]. It returns an empty array when a key is missing, a value is
	 * empty, or the file cannot be read. Scanning stops once all three keys are seen, so later
	 * assignments are ignored.
	 */
	private static String[] getServicePorcessTypeStrForLinuxFromScript(File serviceScriptFile){
		String[] binArr = new String[2];
		boolean HAS_DM_HOME = false;
		boolean HAS_DM_BIN_DIR = false;
		boolean HAS_SERVICE_TYPE_NAME = false;
		String str = "";
		String dmHome = "";
		String serverBinPath = "";
		String serviceTypeName = "";
		try {
			List<String> lineStrList = FileUtil.readLines(serviceScriptFile, FileUtil.getFileEncode(serviceScriptFile));
			for(int i = 0 ; i < lineStrList.size(); i++){
				str = StringUtil.trimToEmpty(lineStrList.get(i));
				if(str.startsWith("DM_HOME") && str.indexOf("=") != -1){
					dmHome = StringUtil.trimToEmpty(str.substring(str.indexOf("=") + 1));
					dmHome = StringUtil.trimToEmpty(LinuxServiceUtil.removeTransferStrForLinuxShell(dmHome,true));
					HAS_DM_HOME = true;
				}
				if(str.startsWith("DM_BIN_DIR") && str.indexOf("=") != -1){
					serverBinPath = StringUtil.trimToEmpty(str.substring(str.indexOf("=") + 1));
					serverBinPath = LinuxServiceUtil.removeTransferStrForLinuxShell(serverBinPath,true);
					// "$DM_HOME" is replaced with the DM_HOME value read so far. With
					// DM_HOME="/opt/db" earlier in the file, DM_BIN_DIR=$DM_HOME/bin gives
					// "/opt/db/bin". If DM_BIN_DIR comes first, an empty home is substituted.
					serverBinPath = StringUtil.trimToEmpty(serverBinPath.replace("$DM_HOME", dmHome));
					HAS_DM_BIN_DIR = true;
				}
				if(str.startsWith("SERVICE_TYPE_NAME") && str.indexOf("=") != -1){
					serviceTypeName = StringUtil.trimToEmpty(str.substring(str.indexOf("=") + 1));
					HAS_SERVICE_TYPE_NAME = true;
				}
				if(HAS_DM_HOME && HAS_DM_BIN_DIR && HAS_SERVICE_TYPE_NAME){
					break;
				}
			}
		} catch (IOException e) {
			return new String[0];
		}
		if(HAS_DM_HOME && HAS_DM_BIN_DIR && HAS_SERVICE_TYPE_NAME){
			if(StringUtil.isEmpty(dmHome) || StringUtil.isEmpty(serverBinPath) || StringUtil.isEmpty(serviceTypeName)){
				return new String[0];
			}
			binArr[0] = serverBinPath;
			binArr[1] = serviceTypeName;
		}else{
			return new String[0];
		}
		return binArr;
	}

	/**
	 * Lists existing services with the same name rules as getOsServiceList with isFull true. It
	 * skips the state, start-type, model and dependency probes, and does not copy the DCR, DFS,
	 * DMAP or server values for monitor services. On the script branch the files come from systemd
	 * directories or LINUX_SERVICE_DIR, not from DM_HOME/bin.
	 */
	public static List<OsService> getExistDMServiceNameList() {
		List<OsService> osServices = new ArrayList<OsService>();
		if(SystemUtil.CURRENT_OS == 1){
			String servicesKey = "HKLM\\SYSTEM\\CurrentControlSet\\Services";
			List<String> keys = RegistryUtil.getSubKeys(servicesKey);
			
			for (String serviceName : keys) {
				if(serviceName.startsWith("DmService")){
					String binPath = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "ImagePath");
					if (StringUtil.isNotEmpty(binPath)) {
						if (binPath.indexOf("dmsvc") == -1) {
							continue;
						}
					}else{
						continue;
					}
					Map<String, String> serviceRegValues = RegistryUtil.getValues("HKLM\\Software\\Dameng\\" + serviceName);
					if(serviceRegValues.size() == 0){
						continue;
					}
					Item item = new Item();
					String iniPath = StringUtil.trimToEmpty(serviceRegValues.get(ServiceTypeUtil.getServiceParamIniPathStr()));
					item.setIniPath(iniPath);
					if(StringUtil.isEmpty(iniPath) || !(new File(iniPath)).exists()){
						continue;
					}
					
					String dcrIniPath = StringUtil.trimToEmpty(serviceRegValues.get(ServiceTypeUtil.getServiceParamDCRPathStr(7)));
					if(dcrIniPath.equals("%DCR_INI_PATH%")){
						dcrIniPath = "";
					}
					item.setDcrIniPath(dcrIniPath);
					
					String displayName = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "DisplayName");
					if(StringUtil.isEmpty(displayName)){
						displayName =  serviceName;
					}
					
					String description = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "Description");
					if(StringUtil.isEmpty(description)){
						description =  Messages.getMessage("ServiceViewer.OsServiceTableViewer.Desc");
					}
					
					OsInstanceService osService = new OsInstanceService(displayName, serviceName, binPath);
					osService.setDescription(description);
					osService.setServiceType(7);
					readIni(item);
					if(!item.check()){
						continue;
					}
					osService.setItem(item);
					
					osServices.add(osService);
				}else if(StringUtil.equals(serviceName,"DmAuditMonitorService") || 
						 StringUtil.equals(serviceName,"DmJobMonitorService") || 
						 StringUtil.equals(serviceName,"DmInstanceMonitorService") ||
						 StringUtil.equals(serviceName,"DmAPService") ||
						(serviceName.startsWith("DmWatchService") && !Globals.DM8) ||
						(serviceName.startsWith("DmWatchMonitorService") && !Globals.DM8) ||
						(serviceName.startsWith("DmRWWatchService") && !Globals.DM8) ||
					    serviceName.startsWith("DmWatcherService") ||
					    serviceName.startsWith("DmMonitorService") ||
					    serviceName.startsWith("DmCSSService") ||
						serviceName.startsWith("DmCSSMonitorService") ||
						serviceName.startsWith("DmASMSvrService") ||
					   ((serviceName.startsWith("DmDSSService") || 
						 serviceName.startsWith("DmDCSService") || 
						 serviceName.startsWith("DmDRSService") || 
						 serviceName.startsWith("DmDRASService") ) && Globals.DM8)) {
					String binPath = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "ImagePath");
					if (StringUtil.isNotEmpty(binPath)) {
						if (binPath.indexOf("dmsvc") == -1) {
							continue;
						}
					}else{
						continue;
					}
					List<String> values = RegistryUtil.getSubKeys("HKLM\\Software\\Dameng\\" + serviceName);
					if(values.size() == 0){
						continue;
					}
					
					int osServiceType = ServiceTypeUtil.getOsServiceTypeByName(serviceName);
					if(osServiceType <= 0){
						continue;
					}
					
					String displayName = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "DisplayName");
					if(StringUtil.isEmpty(displayName)){
						displayName =  serviceName;
					}
					
					String description = RegistryUtil.getValue(servicesKey + "\\" + serviceName, "Description");
					if(StringUtil.isEmpty(description)){
						description =  ServiceTypeUtil.getOsServiceTypeName(osServiceType);
					}
					
					OsMonService osMonService = new OsMonService(displayName, serviceName, binPath);
					osMonService.setDescription(description);
					osMonService.setServiceType(osServiceType);
					
					String monValueKey = "HKLM\\SOFTWARE\\Dameng\\"; 
					Map<String, String> monServiceRegValues = RegistryUtil.getValues(monValueKey + serviceName);
					String userIDStr = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamUSERIDStr()));
					String sslPath = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamSSLPathStr()));
					String sslPwd = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamSSLPwdStr()));
					String path = StringUtil.trimToEmpty(monServiceRegValues.get(ServiceTypeUtil.getServiceParamIniPathStr()));
					
					try {
						UserID userID = getUserID(userIDStr,sslPath,sslPwd);
						osMonService.setUserIDClass(userID);
					} catch (Exception e) {
						log.error(Messages.getMessage("com.norrolix.tool.util.service_util.failed_to_resolve_service_userid",serviceName),e);
						continue;
					}
					
					//设置监视路径
					osMonService.setIniPath(StringUtil.trimToEmpty(path));
					
					osServices.add(0, osMonService);
				}

				
			}
		}else{
			List<File> fileList = new ArrayList<>();
			List<File> tmpFileList = new ArrayList<>();
			if (Globals.IS_EL7) {
				File systemdFile = new File(Globals.EL7_SYSTEMD_PATH);
				if(systemdFile.exists()){
					File[] systemFileArr = systemdFile.listFiles();
					tmpFileList.addAll(Arrays.asList(systemFileArr));
				}
				// On systemd hosts both the Globals unit directory and /etc/systemd/system are
				// scanned. Their files are merged before the service filter runs.
				systemdFile = new File("/etc/systemd/system");
				if(systemdFile.exists()){
					File[] systemFileArr = systemdFile.listFiles();
					tmpFileList.addAll(Arrays.asList(systemFileArr));
				}
			} else {
				File systemFile = new File(LinuxServiceUtil.LINUX_SERVICE_DIR);
				if(systemFile.exists()){
					File[] systemFileArr = systemFile.listFiles();
					tmpFileList.addAll(Arrays.asList(systemFileArr));
				}
			}
			tmpFileList = LinuxServiceUtil.getFilterServiceFileList(tmpFileList);
			for (File tmpFile : tmpFileList) {
				String serviceName = tmpFile.getName();
				if (LinuxServiceUtil.isDmService(serviceName)) {
					fileList.add(tmpFile);
				}
			}
			File binFile = new File(Globals.DM_HOME + "/bin");
			File serviceDescFile = new File(binFile.getPath() + SystemUtil.FILE_SEPARATOR + "service_desc_list");
			for(File file : fileList){
				String serviceName = file.getName();
				String serviceFilePath = file.getPath();
				// Systemd unit files are named "<service>.service", so the suffix is stripped. The
				// name then matches the prefix tests and description lookup, while serviceFilePath
				// still points at the unit file.
				if (Globals.IS_EL7 && serviceName.endsWith(".service")){
					 serviceName = serviceName.substring(0, serviceName.length() - ".service".length());
				}
				if ( serviceName.startsWith("DmService")) {
					Item item = new Item();
					String iniPath = StringUtil.trimToEmpty(LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(file.getPath(), ServiceTypeUtil.getServiceParamIniPathStr()),true));
					item.setIniPath(iniPath);
					if (StringUtil.isEmpty(iniPath) || !(new File(iniPath)).exists()) {
						continue;
					}

					OsInstanceService osService = new OsInstanceService(serviceName,serviceName, serviceFilePath);
					osService.setServiceType(7);
					String serviceDesc = LinuxServiceUtil.getServiceDesc(serviceDescFile.getPath(),serviceName);
					if (StringUtil.isEmpty(serviceDesc)){
						osService.setDescription(Messages.getMessage("ServiceViewer.OsServiceTableViewer.Desc"));
					}else{
						osService.setDescription(serviceDesc);
					}

					readIni(item);
					if (!item.check()) {
						continue;
					}
					osService.setItem(item);
					osServices.add(osService);
				} else if(serviceName.equals("DmJobMonitorService") ||
						serviceName.equals("DmAuditMonitorService") ||
						serviceName.equals("DmInstanceMonitorService") ||
						serviceName.equals("DmAPService") ||
						(serviceName.startsWith("DmWatchService") && !Globals.DM8) ||
						(serviceName.startsWith("DmWatchMonitorService") && !Globals.DM8) ||
						(serviceName.startsWith("DmRWWatchService") && !Globals.DM8) ||
						serviceName.startsWith("DmWatcherService") ||
						serviceName.startsWith("DmMonitorService") ||
						serviceName.startsWith("DmCSSService") ||
						serviceName.startsWith("DmCSSMonitorService") ||
						serviceName.startsWith("DmASMSvrService") ||
					   ((serviceName.startsWith("DmDSSService") ||
					    serviceName.startsWith("DmDCSService") ||
					    serviceName.startsWith("DmDRSService") ||
					    serviceName.startsWith("DmDRASService")) && Globals.DM8)) {
					int osServiceType = ServiceTypeUtil.getOsServiceTypeByName(serviceName);
					if(osServiceType <= 0){
						continue;
					}
					
					OsMonService osMonService = new OsMonService(serviceName,serviceName, serviceFilePath);
					osMonService.setServiceType(osServiceType);

					// Each value is read straight from the file at serviceFilePath. Only the ini
					// path gets the "%key%" placeholder clearing applied in getOsServiceList.
					String userIDStr = LinuxServiceUtil.getValueForServiceFile(serviceFilePath,ServiceTypeUtil.getServiceParamUSERIDStr());
					String sslPath = LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(serviceFilePath,ServiceTypeUtil.getServiceParamSSLPathStr()),true);
					String sslPwd = LinuxServiceUtil.getValueForServiceFile(serviceFilePath,ServiceTypeUtil.getServiceParamSSLPwdStr());
					String path =  LinuxServiceUtil.removeTransferStrForLinuxShell(LinuxServiceUtil.getValueForServiceFile(serviceFilePath,ServiceTypeUtil.getServiceParamIniPathStr()),true);
					if(StringUtil.equals(path,"%" + ServiceTypeUtil.getServiceParamIniPathStr() + "%")){
						path = "";
					}

					String serviceDesc = LinuxServiceUtil.getServiceDesc(serviceDescFile.getPath(),serviceName);
					if (StringUtil.isEmpty(serviceDesc)){
						osMonService.setDescription(ServiceTypeUtil.getOsServiceTypeName(osServiceType));
					}else{
						osMonService.setDescription(serviceDesc);
					}

					try {
						UserID userID = getUserID(userIDStr,sslPath,sslPwd);
						osMonService.setUserIDClass(userID);
					} catch (Exception e) {
						log.error(Messages.getMessage("com.norrolix.tool.util.service_util.failed_to_resolve_service_userid",serviceName),e);
						continue;
					}
					
					//设置监视路径
					osMonService.setIniPath(path);
					osServices.add(0, osMonService);
				}
			}
			
			
		}
		return osServices;
	}

	
}
