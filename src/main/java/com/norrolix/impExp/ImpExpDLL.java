/*
 * Exposes native entry points for export, import and running SQL files; the static block loads
 * their libraries in dependency order before any call. The byte-array overloads go straight to
 * native code. The list overloads first turn key/value pairs into a `String[][]` through
 * `checkParams`.
 */
package com.norrolix.impExp;

import com.norrolix.JNIUtil;

import java.util.List;

public class ImpExpDLL {

    static {
		JNIUtil.loadSSLLibrary();
		JNIUtil.loadZLibrary();
		JNIUtil.loadDmLibrarys ("dmdpi");
		JNIUtil.loadDmLibrarys ("disql_dll");
		JNIUtil.loadDmLibrarys (JNIUtil.isWindows() ? "dmfldr_dll" : "dmfldr");
		JNIUtil.loadDmLibrarys ("dmp_dll");
		JNIUtil.loadDmLibrarys ("dmp_disql_dll_java");
    }

	public static native int dll_exp_dm(int expPara, byte[] conUrlB,
			byte[] jobFileB, byte[] expObjB, byte[] param, byte[] logFileB);

	public static native int dll_imp_dm(int impMode, byte[] userid,
			byte[] schemaName, byte[] tableName, byte[] impFilePath, byte[] logFilePath, byte[] remapList);

	/**
	 * Same import with no remap list: it forwards `null` as the last argument.
	 */
	public static int dll_imp_dm(int impMode, byte[] userid,
			byte[] schemaName, byte[] tableName, byte[] impFilePath, byte[] logFilePath) {
		return dll_imp_dm(impMode, userid, schemaName, tableName, impFilePath, logFilePath, null);
	}
	
	public static native int dll_exec_sql_file(byte[] disqlPara,
			byte[] sqlFileList, byte[] execLog);
	
	private static native int dll_exp_dm2(String[][] params);

	private static native int dll_imp_dm2(String[][] params);

	/**
	 * Throws `RuntimeException` for a null or empty list, or for any entry that is not exactly two
	 * non-empty strings. For example, a list of two valid pairs yields a 2x2 array whose rows are
	 * the caller's own arrays.
	 */
	private static String[][] checkParams(List<String[]> list) {
		if ((list == null) || (list.size() == 0)) {
			throw new RuntimeException("parameter list is empty!");
		}

		String[][] args = new String[list.size()][2];
		for (int i=0; i<list.size(); i++) {
			String[] kv = list.get(i);
			if (kv == null || kv.length != 2 || JNIUtil.isEmpty(kv[0]) || JNIUtil.isEmpty(kv[1]))
				throw new RuntimeException("parameter is error!");
			args[i] = kv;
		}

		return args;
	}
	
	public static int dll_exp_dm(List<String[]> params) {
        return dll_exp_dm2(checkParams(params));
	}

	public static int dll_imp_dm(List<String[]> params) {
		return dll_imp_dm2(checkParams(params));
	}
}
