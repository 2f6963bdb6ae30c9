package com.norrolix.common.osservice.dm;

import java.util.Locale;

/**
 * 数据库各类进程（按类型）对应的可执行文件、服务名前缀与服务描述
 */
public class DmOsServiceTypeUtil {

	/** 类型, 可执行文件, 服务名前缀, 中文描述, 英文描述 */
	private static final String[][] TYPES = {
			{ "DB", "dmserver", "DmService", "数据库实例服务", "DM Database Instance Service" },
			{ "WATCHER", "dmwatcher", "DmWatcherService", "守护进程服务", "DM Watcher Service" },
			{ "MONITOR", "dmmonitor", "DmMonitorService", "监视器服务", "DM Monitor Service" },
			{ "CSS", "dmcss", "DmCSSService", "集群同步服务", "DM Cluster Synchronization Service" },
			{ "ASM", "dmasmsvr", "DmASMSvrService", "ASM服务", "DM ASM Service" },
			{ "ASMM", "dmasmsvrm", "DmASMSvrmService", "镜像ASM服务", "DM Mirror ASM Service" },
			{ "CSSM", "dmcssm", "DmCSSMonitorService", "集群监视器服务", "DM Cluster Monitor Service" },
			{ "AP", "dmap", "DmAPService", "辅助插件服务", "DM Assistant Plug-In Service" },
			{ "GRPMON", "dmgrpmon", "DmGroupMonitorService", "组监视器服务", "DM Group Monitor Service" } };

	private static String[] find(String type) {
		if (Typeable.isDb(type)) {
			return TYPES[0];
		}
		for (String[] t : TYPES) {
			if (t[0].equalsIgnoreCase(type)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * @return 服务名前缀，未知类型为空串
	 */
	public static String getOsServiceNamePrefix(String type) {
		String[] t = find(type);
		return t == null ? "" : t[2];
	}

	/**
	 * @return 服务描述（中文环境为中文），未知类型为类型本身
	 */
	public static String getDmOsServiceDesc(String type, Locale locale) {
		String[] t = find(type);
		if (t == null) {
			return type;
		}
		return Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? t[3] : t[4];
	}

	/**
	 * @return 可执行文件名（不含.exe），未知类型为null
	 */
	public static String getExeName(String type) {
		String[] t = find(type);
		return t == null ? null : t[1];
	}

	/**
	 * @return 可执行文件名（可带.exe，不区分大小写）对应的类型，未知时为null
	 */
	public static String getTypeByExeName(String exeName) {
		String name = exeName == null ? "" : exeName.toLowerCase().replaceAll("\\.exe$", "");
		for (String[] t : TYPES) {
			if (t[1].equals(name)) {
				return t[0];
			}
		}
		return null;
	}

	/**
	 * @return 服务名以其前缀开头的类型（前缀最长者），未知时为null
	 */
	public static String getTypeByServiceName(String serviceName) {
		String type = null;
		int len = 0;
		for (String[] t : TYPES) {
			if (serviceName != null && serviceName.startsWith(t[2]) && t[2].length() > len) {
				type = t[0];
				len = t[2].length();
			}
		}
		return type;
	}
}
