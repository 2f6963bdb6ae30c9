/*
 * Bridges Java to native audit-analysis and audit-log routines. The static initializer loads the
 * SSL, zlib and dmaud libraries before any native call. The static natives drive an analysis run
 * through begin, record count, record fetch and end. Each instance holds one native file handle,
 * which openAuditClientFile, writeAuditClientArce and closeAuditClientFile use in that order.
 */
package com.norrolix.audit;

import com.norrolix.JNIUtil;

public class AuditDll
{
    /**
     * Runs once when the class is initialized, so the libraries are loaded, in this order, before
     * the first native method is called.
     */
    static
    {
        JNIUtil.loadSSLLibrary();
        JNIUtil.loadZLibrary();
        JNIUtil.loadDmLibrarys("dmaud");
    }

    /**
     * 开始分析
     * 
     * @param auditbuf
     * @param auditbufsize
     * @param offset
     * @param strArr
     * @param userRules
     * @param rule_count
     */
    public static native int dll_audit_ananyze_begin(byte[] auditbuf,  int auditbufsize,  int offset,   String[] strArr,  AuditRule[] userRules,  int rule_count);

    public static native int dll_audit_ananyze_begin_increase(byte[] record, int record_size,int offset, String[] rinfos, AuditRule[] rules, int rule_count, byte[] old_sentence, int old_sentence_size,int old_sentence_offset);

    /**
     * Overload of the begin method, told apart by its parameter list: here the previous-sentence
     * buffer comes before rinfos and takes no offset.
     */
    public static native int dll_audit_ananyze_begin(byte[] record, int record_size,int offset, byte[] old_sentence, int old_sentence_size, String[] rinfos, AuditRule[] rules, int rule_count);

    /**
     * 获取记录数
     */
    public static native long dll_audit_get_record_count();

    /**
     * 获取记录
     * 
     * @param max_count 最大记录数
     */
    public static native AuditRecord[] dll_audit_get_records( int max_count, int now_replacement);

    /**
     * 停止处理
     */
    public static native void dll_audit_ananyze_end();
    
    /**
     * 打开客户端生成的日志文件
     */
    public static native long dll_audit_client_fil_open(String filepath, String db_name);
    
    /**
     * 向客户端生成的日志文件写入一条记录
     */
    public static native boolean dll_audit_client_arec_write(long audit_filehandle, int userid, String _username, int roleid, String _roleName, String client_name, int oper_type, boolean oper_result, String sql_txt, String database_name);
    
    /**
     * 关闭客户端生成的日志文件
     */
    public static native void dll_audit_client_fil_close(long audit_filehandle);
    
    /**
     * Native file handle. 0 means no file is open; openAuditClientFile sets it and
     * closeAuditClientFile clears it.
     */
    private  long handle;
    
    public boolean openAuditClientFile(String filepath,String db_name)
    {
    	// Opening again closes the file opened before.
    	if(handle!= 0)closeAuditClientFile();
    	handle= dll_audit_client_fil_open(filepath,db_name);
    	// A zero handle from the native open counts as failure and leaves handle at 0.
    	if(handle!= 0)return true;
    	return false;
    }
    
    public boolean writeAuditClientArce(int userid,
										String username,
										int roleid,
										String roleName,
										String client_name,
										int oper_type,
										boolean oper_result,
										String sql_txt,
										String database_name)
    {
    	// Writes through the current handle as it stands and returns the native result unchanged.
    	boolean flag=dll_audit_client_arec_write(handle,  userid,  username,
    			 roleid,  roleName,  client_name,
    			 oper_type,  oper_result,  sql_txt,
    			database_name);
    	return flag;
    }
    
    public void closeAuditClientFile()
    {
    	// handle is reset to 0 afterwards, so openAuditClientFile has to be called again
    	// before further writes.
    	dll_audit_client_fil_close(handle);
    	handle= 0;
    
    }
    
}
