package com.norrolix.cssm;

import com.norrolix.JNIUtil;

/**
 * DSC集群监视器（CSSM）的本地接口（JNI），实现在数据库的本地库dmcssm中，类初始化时由JNIUtil加载（同AuditDll）。
 * 返回值小于0表示失败，错误信息由cssm_get_error_msg_by_code取得。
 */
public class CssMonDLL {

	static {
		JNIUtil.loadSSLLibrary();
		JNIUtil.loadZLibrary();
		JNIUtil.loadDmLibrarys("dmcssm");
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

	public native boolean cssm_init_handle();

	public native int cssm_init_env(String iniPath, String logPath);

	public native int cssm_extend_node();

	public native int cssm_set_group_auto_restart(String groupName, byte on);

	public native MonMsg cssm_get_error_msg_by_code(int code);

	public native int cssm_deinit_env();

	public native void cssm_free_handle();
}
