package com.norrolix.common.osservice.os;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.norrolix.common.util.ProcessCallable;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

/**
 * 操作系统服务：Linux上为systemd单元（/etc/systemd/system/名称.service）或init.d脚本（/etc/init.d/名称），
 * Windows上为sc管理的服务（只能查询与启停）。服务脚本接受 start|stop|status，status的输出含“pid 进程号”。
 */
public class OsServiceUtil {
	private static final String SYSTEMD_DIR = "/etc/systemd/system";
	private static final String INITD_DIR = "/etc/init.d";
	private static final Pattern PID = Pattern.compile("(?i)pid\\D{0,3}(\\d+)");

	private static boolean isSystemd() {
		return new File("/run/systemd/system").isDirectory();
	}

	/**
	 * 执行命令并等待其结束
	 *
	 * @return [退出码, 标准输出与错误输出]
	 */
	static Object[] run(String... cmd) {
		ProcessCallable.ProcessProcessor processor = new ProcessCallable.ProcessProcessor();
		int code;
		try {
			code = new ProcessCallable(cmd, null, processor).call();
		} catch (Exception e) {
			return new Object[] { -1, String.valueOf(e.getMessage()) };
		}
		return new Object[] { code, processor.getInfo() + processor.getErrorInfo() };
	}

	private static void runOrThrow(String... cmd) throws Exception {
		Object[] ret = run(cmd);
		if ((Integer) ret[0] != 0) {
			throw new Exception("failed to execute " + Arrays.toString(cmd) + ": " + StringUtil.trimToEmpty((String) ret[1]));
		}
	}

	/**
	 * 能否注册服务：Linux上须为root且有systemd或/etc/init.d
	 */
	public static boolean canCreateService() {
		return !SystemUtil.isWindows() && SystemUtil.isRoot() && (isSystemd() || new File(INITD_DIR).isDirectory());
	}

	/**
	 * 把服务脚本注册为开机自启的服务
	 *
	 * @param depServices 所依赖的服务（systemd单元名）
	 */
	public static void registerService(String serviceName, String description, String scriptPath,
			List<String> depServices, String pidFilePath) throws Exception {
		if (!canCreateService()) {
			throw new Exception("can not create the os service(" + serviceName + ") in the current user or system!");
		}
		if (isSystemd()) {
			String deps = depServices == null ? "" : String.join(" ", depServices);
			StringBuilder unit = new StringBuilder();
			unit.append("[Unit]\n");
			unit.append("Description=").append(description).append('\n');
			unit.append("After=network.target ").append(deps).append('\n');
			if (!deps.isEmpty()) {
				unit.append("Requires=").append(deps).append('\n');
			}
			unit.append("\n[Service]\n");
			unit.append("Type=forking\n");
			unit.append("ExecStart=").append(scriptPath).append(" start\n");
			unit.append("ExecStop=").append(scriptPath).append(" stop\n");
			unit.append("PIDFile=").append(pidFilePath).append('\n');
			unit.append("TimeoutSec=0\n");
			unit.append("\n[Install]\n");
			unit.append("WantedBy=multi-user.target\n");
			Files.write(new File(SYSTEMD_DIR, serviceName + ".service").toPath(), unit.toString().getBytes("UTF-8"));
			runOrThrow("systemctl", "daemon-reload");
			runOrThrow("systemctl", "enable", serviceName + ".service");
		} else {
			File link = new File(INITD_DIR, serviceName);
			Files.deleteIfExists(link.toPath());
			Files.createSymbolicLink(link.toPath(), new File(scriptPath).toPath());
			if ((Integer) run("chkconfig", "--add", serviceName)[0] != 0) {
				runOrThrow("update-rc.d", serviceName, "defaults");
			}
		}
	}

	/**
	 * 停止并删除服务（服务脚本本身不删除）
	 */
	public static void unregisterService(String serviceName) throws Exception {
		if (SystemUtil.isWindows()) {
			run("sc", "stop", serviceName);
			runOrThrow("sc", "delete", serviceName);
			return;
		}
		File unit = new File(SYSTEMD_DIR, serviceName + ".service");
		if (unit.exists()) {
			run("systemctl", "stop", serviceName + ".service");
			run("systemctl", "disable", serviceName + ".service");
			Files.delete(unit.toPath());
			run("systemctl", "daemon-reload");
		}
		File link = new File(INITD_DIR, serviceName);
		if (Files.exists(link.toPath(), java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
			run(link.getPath(), "stop");
			if ((Integer) run("chkconfig", "--del", serviceName)[0] != 0) {
				run("update-rc.d", "-f", serviceName, "remove");
			}
			Files.delete(link.toPath());
		}
	}

	/**
	 * @return 已注册的服务名（systemd单元去掉.service）
	 */
	public static List<String> getServiceNameList() {
		List<String> names = new ArrayList<String>();
		if (SystemUtil.isWindows()) {
			for (String line : SystemUtil.execute(new String[] { "sc", "query", "state=", "all" }, null)) {
				if (line.startsWith("SERVICE_NAME:")) {
					names.add(line.substring("SERVICE_NAME:".length()).trim());
				}
			}
			return names;
		}
		String[] units = new File(SYSTEMD_DIR).list((dir, name) -> name.endsWith(".service"));
		for (int i = 0; units != null && i < units.length; i++) {
			names.add(units[i].substring(0, units[i].length() - ".service".length()));
		}
		String[] scripts = new File(INITD_DIR).list();
		for (int i = 0; scripts != null && i < scripts.length; i++) {
			if (!names.contains(scripts[i])) {
				names.add(scripts[i]);
			}
		}
		return names;
	}

	/**
	 * @return 服务的脚本文件，找不到时为null
	 */
	public static String getServiceScriptPath(String serviceName) throws Exception {
		File unit = new File(SYSTEMD_DIR, serviceName + ".service");
		if (unit.exists()) {
			for (String line : Files.readAllLines(unit.toPath())) {
				if (line.startsWith("ExecStart=")) {
					return ProcessUtil.splitStartCommand(line.substring("ExecStart=".length()), false).get(0);
				}
			}
		}
		File script = new File(INITD_DIR, serviceName);
		return script.exists() ? script.getCanonicalPath() : null;
	}

	public static boolean isRunningOsService(String serviceName) {
		if (SystemUtil.isWindows()) {
			return ((String) run("sc", "query", serviceName)[1]).contains("RUNNING");
		}
		if (isSystemd() && new File(SYSTEMD_DIR, serviceName + ".service").exists()) {
			return (Integer) run("systemctl", "is-active", "--quiet", serviceName + ".service")[0] == 0;
		}
		File script = new File(INITD_DIR, serviceName);
		return script.exists() && (Integer) run(script.getPath(), "status")[0] == 0;
	}

	public static void startOsService(String serviceName) throws Exception {
		if (SystemUtil.isWindows()) {
			runOrThrow("sc", "start", serviceName);
		} else if (isSystemd() && new File(SYSTEMD_DIR, serviceName + ".service").exists()) {
			runOrThrow("systemctl", "start", serviceName + ".service");
		} else {
			runOrThrow(new File(INITD_DIR, serviceName).getPath(), "start");
		}
	}

	public static void stopOsService(String serviceName) throws Exception {
		if (SystemUtil.isWindows()) {
			runOrThrow("sc", "stop", serviceName);
		} else if (isSystemd() && new File(SYSTEMD_DIR, serviceName + ".service").exists()) {
			runOrThrow("systemctl", "stop", serviceName + ".service");
		} else {
			runOrThrow(new File(INITD_DIR, serviceName).getPath(), "stop");
		}
	}

	/**
	 * @return 服务主进程的进程号，未运行或找不到时为0
	 */
	public static int getProcessIdByServiceName(String serviceName) {
		if (SystemUtil.isWindows()) {
			Matcher m = Pattern.compile("PID\\s*:\\s*(\\d+)").matcher((String) run("sc", "queryex", serviceName)[1]);
			return m.find() ? Integer.parseInt(m.group(1)) : 0;
		}
		if (isSystemd() && new File(SYSTEMD_DIR, serviceName + ".service").exists()) {
			Matcher m = Pattern.compile("MainPID=(\\d+)")
					.matcher((String) run("systemctl", "show", "-p", "MainPID", serviceName + ".service")[1]);
			return m.find() ? Integer.parseInt(m.group(1)) : 0;
		}
		File script = new File(INITD_DIR, serviceName);
		if (!script.exists()) {
			return 0;
		}
		Object[] ret = run(script.getPath(), "status");
		return (Integer) ret[0] == 0 ? getPidFromInitdServiceStatus((String) ret[1]) : 0;
	}

	/**
	 * @return 进程所属服务的名称，找不到时为null
	 */
	public static String getOsServiceNameByPid(int pid) throws Exception {
		File cgroup = new File("/proc/" + pid + "/cgroup");
		if (cgroup.exists()) {
			Matcher m = Pattern.compile("/([^/]+)\\.service").matcher(new String(Files.readAllBytes(cgroup.toPath())));
			if (m.find()) {
				return m.group(1);
			}
		}
		for (String name : getServiceNameList()) {
			if (getProcessIdByServiceName(name) == pid) {
				return name;
			}
		}
		return null;
	}

	/**
	 * 从服务脚本status的输出（如“xxx (pid 1234) is running.”）中取进程号，没有时为0
	 */
	public static int getPidFromInitdServiceStatus(String text) {
		Matcher m = PID.matcher(text == null ? "" : text);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}
}
