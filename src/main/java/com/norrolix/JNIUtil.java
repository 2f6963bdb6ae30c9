package com.norrolix;

import java.io.File;

/**
 * 加载数据库的本地库。系统属性dm.library.path指定库所在目录时从该目录加载，否则按java.library.path查找。
 */
public class JNIUtil {
	public static final int OS_WINDOWS = 1;
	public static final int OS_LINUX = 2;
	public static final int OS_OTHER = -1;

	/**
	 * 加载一个库，name不含前缀lib与扩展名；找不到时抛出UnsatisfiedLinkError
	 */
	public static void loadLibrary(String name) {
		String dir = System.getProperty("dm.library.path");
		if (!isEmpty(dir)) {
			File file = new File(dir, System.mapLibraryName(name));
			if (file.exists()) {
				System.load(file.getAbsolutePath());
				return;
			}
		}
		System.loadLibrary(name);
	}

	/**
	 * 依次加载数据库的各个库
	 */
	public static void loadDmLibrarys(String... names) {
		for (String name : names) {
			loadLibrary(name);
		}
	}

	/**
	 * 加载数据库库所依赖的SSL库；数据库版本未带SSL库时跳过
	 */
	public static void loadSSLLibrary() {
		loadOptional(isWindows() ? "libeay32" : "crypto");
		loadOptional(isWindows() ? "ssleay32" : "ssl");
	}

	/**
	 * 加载数据库库所依赖的zlib库；找不到时跳过
	 */
	public static void loadZLibrary() {
		loadOptional(isWindows() ? "zlib" : "z");
	}

	private static void loadOptional(String name) {
		try {
			loadLibrary(name);
		} catch (UnsatisfiedLinkError e) {
		}
	}

	public static int getOS() {
		String osName = System.getProperty("os.name");
		if (osName.startsWith("Win")) {
			return OS_WINDOWS;
		}
		return osName.startsWith("Linux") ? OS_LINUX : OS_OTHER;
	}

	public static boolean isWindows() {
		return getOS() == OS_WINDOWS;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
