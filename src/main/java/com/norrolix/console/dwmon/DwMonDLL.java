package com.norrolix.console.dwmon;

import com.norrolix.JNIUtil;

/**
 * 数据守护监视器的本地接口（JNI），实现在数据库的本地库dwmon中，类初始化时由JNIUtil加载（同AuditDll）。
 * 返回值小于0表示失败，错误信息由dwmon_get_error_msg_by_code取得。
 */
public class DwMonDLL {

	static {
		JNIUtil.loadSSLLibrary();
		JNIUtil.loadZLibrary();
		JNIUtil.loadDmLibrarys("dwmon");
	}

	/** 错误码对应的信息 */
	public static class MonMsg {
		private int code;
		private String msg;

		public int getCode() {
			return code;
		}

		public String getMsg() {
			return msg;
		}
	}

	public native boolean dwmon_init_handle();

	public native int dwmon_init_env(String iniPath, String logPath);

	public native int dwmon_login(String user, String password);

	public native String dwmon_get_primary_info(String groupName);

	public native int dwmon_switchover(String groupName, String instName);

	public native int dwmon_takeover(String groupName, String instName);

	public native MonMsg dwmon_get_error_msg_by_code(int code);

	public native int dwmon_deinit_env();

	public native void dwmon_free_handle();
}
