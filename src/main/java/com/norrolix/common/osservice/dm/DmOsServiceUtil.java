package com.norrolix.common.osservice.dm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.norrolix.common.osservice.dm.model.process.BaseDmProcess;
import com.norrolix.common.osservice.os.OsServiceUtil;
import com.norrolix.common.osservice.os.model.OsServiceParams;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

/**
 * 数据库进程的操作系统服务：服务脚本（与进程脚本相同，见DmProcessUtil）放在bin目录中，名为服务名，
 * 再注册为操作系统服务（见OsServiceUtil）
 */
public class DmOsServiceUtil {

	/** 服务安装脚本：把已有的服务脚本注册为服务 */
	private static final String INSTALLER = """
			#!/bin/sh
			# usage: dm_service_installer.sh <service script>   (run as root)
			script=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
			name=$(basename "$script")
			[ -f "$script" ] || { echo "service script $1 not found"; exit 1; }
			if [ -d /run/systemd/system ]; then
				cat >/etc/systemd/system/$name.service <<EOF
			[Unit]
			Description=$name
			After=network.target

			[Service]
			Type=forking
			ExecStart=$script start
			ExecStop=$script stop
			PIDFile=$(dirname "$script")/.$name.pid
			TimeoutSec=0

			[Install]
			WantedBy=multi-user.target
			EOF
				systemctl daemon-reload && systemctl enable $name.service
			else
				ln -sf "$script" /etc/init.d/$name
				chkconfig --add $name 2>/dev/null || update-rc.d $name defaults
			fi
			echo "service $name installed."
			""";

	/** 服务卸载脚本：停止并删除服务，保留服务脚本 */
	private static final String UNINSTALLER = """
			#!/bin/sh
			# usage: dm_service_uninstaller.sh <service name>   (run as root)
			name=$1
			if [ -f /etc/systemd/system/$name.service ]; then
				systemctl stop $name.service; systemctl disable $name.service
				rm -f /etc/systemd/system/$name.service; systemctl daemon-reload
			fi
			if [ -e /etc/init.d/$name ]; then
				/etc/init.d/$name stop
				chkconfig --del $name 2>/dev/null || update-rc.d -f $name remove
				rm -f /etc/init.d/$name
			fi
			echo "service $name uninstalled."
			""";

	/**
	 * @param serviceNamePostfix 服务名中前缀之后的部分
	 * @param props              中心下发的配置，随服务参数保存
	 */
	public static OsServiceParams getDmOsServiceParams(BaseDmProcess dmProcess, List<String> depServiceList,
			String serviceNamePostfix, Map<String, String> props) {
		OsServiceParams params = new OsServiceParams();
		params.setServiceName(DmOsServiceTypeUtil.getOsServiceNamePrefix(dmProcess.getType()) + serviceNamePostfix);
		params.setDescription(DmOsServiceTypeUtil.getDmOsServiceDesc(dmProcess.getType(), Locale.ENGLISH));
		if (depServiceList != null) {
			params.getDependServices().addAll(depServiceList);
		}
		if (props != null) {
			params.getProps().putAll(props);
		}
		return params;
	}

	/**
	 * 在scriptDirPath（为空时为进程的bin目录）中写出名为服务名的服务脚本并注册服务
	 */
	public static void createDmOsService(OsServiceParams params, BaseDmProcess dmProcess, String scriptDirPath)
			throws Exception {
		String dir = StringUtil.isEmpty(scriptDirPath) ? dmProcess.getBinPath() : scriptDirPath;
		File script = new File(dir, params.getServiceName());
		DmProcessUtil.createScript(script, params.getDescription(), dmProcess);
		params.setScriptPath(script.getPath());
		OsServiceUtil.registerService(params.getServiceName(), params.getDescription(), script.getPath(),
				params.getDependServices(), new File(dmProcess.getBinPath(), "." + script.getName() + ".pid").getPath());
	}

	/**
	 * 停止并删除服务；scriptDirPath不为空时一并删除其中的服务脚本
	 */
	public static void deleteDmOsService(String serviceName, String scriptDirPath) throws Exception {
		OsServiceUtil.unregisterService(serviceName);
		if (StringUtil.isNotEmpty(scriptDirPath)) {
			new File(scriptDirPath, serviceName).delete();
		}
	}

	public static List<OsServiceParams> getDmOsServiceList(boolean includeInfo) throws Exception {
		return getDmOsServiceList(null, includeInfo);
	}

	/**
	 * @param type        进程类型，为空时列出所有类型
	 * @param includeInfo 为true时填写服务脚本与是否在运行
	 */
	public static List<OsServiceParams> getDmOsServiceList(String type, boolean includeInfo) throws Exception {
		List<OsServiceParams> list = new ArrayList<OsServiceParams>();
		for (String name : OsServiceUtil.getServiceNameList()) {
			String serviceType = DmOsServiceTypeUtil.getTypeByServiceName(name);
			if (serviceType == null || (StringUtil.isNotEmpty(type)
					&& !DmOsServiceTypeUtil.getOsServiceNamePrefix(type).equals(DmOsServiceTypeUtil.getOsServiceNamePrefix(serviceType)))) {
				continue;
			}
			OsServiceParams params = new OsServiceParams();
			params.setServiceName(name);
			params.setDescription(DmOsServiceTypeUtil.getDmOsServiceDesc(serviceType, Locale.ENGLISH));
			if (includeInfo) {
				params.setScriptPath(OsServiceUtil.getServiceScriptPath(name));
				params.setRunning(OsServiceUtil.isRunningOsService(name));
			}
			list.add(params);
		}
		return list;
	}

	/**
	 * @return 进程存在且其程序（或解释器所运行的第一个参数，如 sh dmserver）是该类型的可执行文件时为true
	 */
	public static boolean checkProcessId(int pid, String type) {
		String exeName = DmOsServiceTypeUtil.getExeName(type);
		ProcessHandle.Info info = ProcessHandle.of(pid).map(ProcessHandle::info).orElse(null);
		if (exeName == null || info == null || !info.command().isPresent()) {
			return false;
		}
		List<String> programs = new ArrayList<String>();
		programs.add(info.command().get());
		info.arguments().filter(args -> args.length > 0).ifPresent(args -> programs.add(args[0]));
		for (String program : programs) {
			String name = new File(program).getName().toLowerCase();
			if (name.equals(exeName) || name.equals(exeName + ".exe")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从脚本中“name=值”的行（值可带引号）取值，没有时为空串
	 */
	public static String getParmaValueFromScriptFile(File scriptFile, String paramName) throws Exception {
		for (String line : Files.readAllLines(scriptFile.toPath(), StandardCharsets.UTF_8)) {
			String str = line.trim();
			if (str.startsWith(paramName + "=")) {
				String value = str.substring(paramName.length() + 1).trim();
				if (value.length() >= 2 && (value.charAt(0) == '"' || value.charAt(0) == '\'')
						&& value.charAt(value.length() - 1) == value.charAt(0)) {
					value = value.substring(1, value.length() - 1);
				}
				return value.replace("\\\"", "\"").replace("\\$", "$").replace("\\`", "`").replace("\\\\", "\\");
			}
		}
		return "";
	}

	/**
	 * @return [bin目录, ini路径]，取自服务的脚本
	 */
	public static String[] getDmOsServiceBinAndIniPath(String serviceName, String binPathKey, String iniPathKey)
			throws Exception {
		String scriptPath = OsServiceUtil.getServiceScriptPath(serviceName);
		if (scriptPath == null) {
			throw new Exception("the service(" + serviceName + ") does not exist!");
		}
		File script = new File(scriptPath);
		return new String[] { getParmaValueFromScriptFile(script, binPathKey),
				StringUtil.isEmpty(iniPathKey) ? "" : getParmaValueFromScriptFile(script, iniPathKey) };
	}

	/**
	 * 在bin目录的service_template中为每类进程写出服务脚本模板（@NAME@等待替换），replace为false时保留已有文件
	 */
	public static void createDmServiceScriptTempletFiles(String binPath, String dmHome, boolean replace)
			throws Exception {
		File dir = new File(binPath, "service_template");
		dir.mkdirs();
		for (String type : new String[] { "DB", "WATCHER", "MONITOR", "CSS", "ASM", "ASMM", "CSSM", "AP", "GRPMON" }) {
			write(new File(dir, DmOsServiceTypeUtil.getOsServiceNamePrefix(type)),
					DmProcessUtil.SCRIPT_TEMPLATE.replace("@DESC@", DmOsServiceTypeUtil.getDmOsServiceDesc(type, Locale.ENGLISH)),
					replace);
		}
	}

	/**
	 * 在scriptDirPath/root中写出服务的安装、卸载脚本，replace为false时保留已有文件
	 */
	public static void createDmServiceInstallAndUninstallScriptFiles(String scriptDirPath, String dmHome,
			boolean replace) throws Exception {
		File dir = new File(scriptDirPath, "root");
		dir.mkdirs();
		write(new File(dir, "dm_service_installer.sh"), INSTALLER, replace);
		write(new File(dir, "dm_service_uninstaller.sh"), UNINSTALLER, replace);
	}

	/**
	 * 写出服务脚本模板与安装、卸载脚本
	 */
	public static void createDmServiceScriptFilesForDEM(String binPath, String dmHome, boolean replace)
			throws Exception {
		createDmServiceScriptTempletFiles(binPath, dmHome, replace);
		createDmServiceInstallAndUninstallScriptFiles(new File(binPath, "script").getPath(), dmHome, replace);
	}

	private static void write(File file, String content, boolean replace) throws Exception {
		if (file.exists() && !replace) {
			return;
		}
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		if (!SystemUtil.isWindows()) {
			SystemUtil.chmod755ToFile(file);
		}
	}
}
