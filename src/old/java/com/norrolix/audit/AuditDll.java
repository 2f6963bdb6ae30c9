package com.norrolix.audit;

import com.norrolix.JNIUtil;

/**
 * 审计DLL，包含审计JNI相关方法声明(native)。
 */
public class AuditDll {
	/**
	 * Native file handle from openAuditClientFile; 0 means the open failed. Write and close hand
	 * it to native code as is, so open must come first.
	 */
	private long handle;
	static{
		// Runs once when the class is initialised, so every library below is loaded before any
		// native method of this class is called. The order is fixed, top to bottom.
		JNIUtil.loadSSLLibrary();
		JNIUtil.loadLibrary("dmutl");
		JNIUtil.loadLibrary("dmelog");
		JNIUtil.loadLibrary("dmos");
		JNIUtil.loadLibrary("dmmem");
		JNIUtil.loadLibrary("dmcalc");
		JNIUtil.loadLibrary("dmstrt");
		JNIUtil.loadLibrary("dmcpr");
		JNIUtil.loadLibrary("dmcvt");
		JNIUtil.loadLibrary("dmdcr");
		JNIUtil.loadLibrary("dmcyt");
		JNIUtil.loadLibrary("dmcomm");
		JNIUtil.loadLibrary("dmmout");
		JNIUtil.loadLibrary("dmcfg");
		JNIUtil.loadLibrary("dmuthr");
		// OS code 1 takes the library name zlib; every other code takes z.
		if(JNIUtil.getOS()==1)
			JNIUtil.loadLibrary("zlib");
		else 
			JNIUtil.loadLibrary("z");
		JNIUtil.loadLibrary("dmsys");
		JNIUtil.loadLibrary("dmfil");
		JNIUtil.loadLibrary("dmdta");
		JNIUtil.loadLibrary("dmmal");
		JNIUtil.loadLibrary("dmtimer");
		JNIUtil.loadLibrary("dmrarch");
		JNIUtil.loadLibrary("dmcyt");
		JNIUtil.loadLibrary("dmrlog");
		JNIUtil.loadLibrary("dmsbtree");
		JNIUtil.loadLibrary("dmknl");
		JNIUtil.loadLibrary("dmstg");
		JNIUtil.loadLibrary("dmnsort");
		JNIUtil.loadLibrary("dmckpt");
		JNIUtil.loadLibrary("dmbtr");
		JNIUtil.loadLibrary("dmlnk");
		JNIUtil.loadLibrary("dmblb");
		JNIUtil.loadLibrary("dmlic");
		JNIUtil.loadLibrary("dmregex");
		JNIUtil.loadLibrary("dmclientlex");
		// dmobsv loads only when this system property is "true", ignoring case. Any other value,
		// or none, skips it.
		if(Boolean.parseBoolean(System.getProperty("DM_BAO_MI_KE_JI", "false")))
			JNIUtil.loadLibrary("dmobsv");
		JNIUtil.loadLibrary("dmcrypt");
		JNIUtil.loadLibrary("dmdct");
		JNIUtil.loadLibrary("dmscp");
		
		JNIUtil.loadLibrary("dmtbl");
		JNIUtil.loadLibrary("dmtrv");
		JNIUtil.loadLibrary("snappy");
		JNIUtil.loadLibrary("dmshm");
		JNIUtil.loadLibrary("dmvtdsk");
		JNIUtil.loadLibrary("dmasm");
		JNIUtil.loadLibrary("dmasmapi");
		JNIUtil.loadLibrary("dmxmal");
		JNIUtil.loadLibrary("dmdfs");
		JNIUtil.loadLibrary("dmdfi");
		JNIUtil.loadLibrary("dmhfs");
		JNIUtil.loadLibrary("dmbcast");
		JNIUtil.loadLibrary("dmllog");
		JNIUtil.loadLibrary("dmrs");
		JNIUtil.loadLibrary("dmmsg");
		JNIUtil.loadLibrary("dmredo");
		// dmrtr is loaded only for OS code 1.
		if (JNIUtil.getOS() == 1) {
			JNIUtil.loadLibrary("dmrtr");
		}
		JNIUtil.loadLibrary("dmtrx");
		// Same OS split as above: dmdbg_dll for code 1, dmdbg otherwise.
		if(JNIUtil.getOS()==1) {
			JNIUtil.loadLibrary("dmdbg_dll");
		} else {
			JNIUtil.loadLibrary("dmdbg");
		}
		JNIUtil.loadLibrary("dmsess");
		JNIUtil.loadLibrary("dmaud");
	}
	/**
	 * 解析审计文件
	 * @param buf buf的起始地址
	 */
	public static native int dll_audit_ananyze_begin(
			byte[] buf, int bufLen, int max_line_len,String[] kwords, AuditRule[] rules, int n);
	
	/**
	 * 增量解析审计文件
	 * @return int
	 */
	public static native int dll_audit_ananyze_begin_increase(
			byte[] buf, int bufLen, int max_line_len,String[] kwords, AuditRule[] rules, int n,
			byte[] rest, int restLen,int restPos);
	
	/**
	 * 多片解析
	 * @return int
	 */
	public static native int dll_audit_ananyze_begin(
			byte[] buf, int bufLen, int max_line_len, byte[] ana_ctx,int flate,String[] kwords, AuditRule[] rules, int n);
	/**
	 * 取解析结果记录数
	 * @return long
	 */
	public static native long dll_audit_get_record_count();
	
	/**
	 * 取开始记录为start的最大record_num条解析结果
	 * @return AuditRecord数组
	 */
	public static native AuditRecord[] dll_audit_get_records(int start, int record_num);
	
	/**
	 * 清除解析结果及解析临时文件
	 */
	public static native void dll_audit_ananyze_end();
	
	/**
	 * 打开审计客户端日志文件, 返回文件句柄。
	 * @param f_name 文件名
	 * @param db_name 数据库名称
	 * @return long
	 */
	public static native long dll_audit_client_fil_open(String f_name, String db_name);
	
	/**
	 * 写审计客户端日志
	 * @param fil_handle 文件句柄
	 * @param userid 用户Id
	 * @param username 用户名称
	 * @param role_id 角色ID
	 * @param role_name 角色名称
	 * @param ip ip地址
	 * @param operation 操作类型
	 * @param success_flag 是否成功
	 * @param statement 执行语句
	 * @param description 执行描述
	 * @return true成功，false失败
	 */
	public static native boolean dll_audit_client_arec_write(
			long fil_handle, int userid, String username,int role_id,String role_name,  
			String ip, int operation, boolean success_flag,String statement, String description);
	
	/**
	 * 关闭审计客户端日志文件, 释放句柄。
	 */
	public static native void dll_audit_client_fil_close(long fil_handle);

	/**
	 * 打开审计客户端日志文件，成功时返回true。
	 * @param path	文件路径
	 * @param db_name	数据库名称
	 */
	public boolean openAuditClientFile(String path, String db_name){
		
		// A non-zero handle means success. It replaces any handle held before.
		handle=dll_audit_client_fil_open(path,db_name);
		if(handle!=0){
			return true;
		}
		return false;
	}
	/**
	 * 写审计客户端日志
	 * @param userid	用户编号
	 * @param username	用户名
	 * @param ip	客户端ip
	 * @param operation	操作类型
	 * @param succ_flag	操作结果标志
	 * @param statement		SQL语句
	 * @param description	操作描述
	 */
	public boolean writeAuditClientArce( 
			int userid, String username,int role_id,String role_name,  
			String ip, int operation, boolean succ_flag, String statement, String description){
		 // The result comes straight from the native write; false means the record was not
		 // written.
		 boolean flag=dll_audit_client_arec_write(handle,userid,username,role_id,role_name, ip, operation, succ_flag, statement,
				description);
		 return flag;
	}
	
	/**
	 * 关闭审计客户端日志文件, 释放句柄。
	 */
	public void closeAuditClientFile(){
		dll_audit_client_fil_close(handle);
	}
}
