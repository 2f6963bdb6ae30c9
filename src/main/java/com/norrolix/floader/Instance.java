/*
 * Wraps one native loader handle: the static block loads the native libraries, and every instance
 * method passes `handle` to a matching native call. The expected call order is `allocInstance`,
 * then any `setAttribute` calls, then `initializeInstance`. After that come column binding,
 * `fldr_Send_Rows_ex`, `batch` or `finish`, then `uninitialize`, and `free` last. The
 * `initialized` flag ties the steps together: it blocks attribute changes once set and gates the
 * uninitialize calls, and `free` clears it.
 */
package com.norrolix.floader;

import com.norrolix.JNIUtil;

public class Instance {
	/**
	 * -1 means no native instance is held; the native allocator returns 0 on failure, and
	 * `allocInstance` stores that 0 as well.
	 */
	private long handle = -1;
	/**
	 * Set only by a successful `initializeInstance` and cleared only by `free`, so a reallocated
	 * handle stays flagged until freed.
	 */
	private boolean initialized = false;
	private boolean finished = false;
	public static final int OS_WINDOWS = 0x01;
	public static final int OS_OTHER = 0x02;

    static {
		// The dependency libraries load first, so the JNI bridge library loaded last can link
		// against them before any native method here is called.
		JNIUtil.loadSSLLibrary();
		JNIUtil.loadZLibrary();
		JNIUtil.loadDmLibrarys ("dmdpi");
		// The loader library has a different base name on Windows, so the name is picked by
		// platform here.
		JNIUtil.loadDmLibrarys(JNIUtil.isWindows() ? "dmfldr_dll" : "dmfldr");
		JNIUtil.loadDmLibrarys("dmfldr_dll_java");
    }

	private static native long fldr_Alloc_Instance();
	private static native boolean fldr_Set_Attribute(long handle, int attr_id, String value);
	private static native String fldr_Get_Attribute(long handle, int attr_id);
	private static native boolean fldr_Initialize_Instance(long handle, String host, String user, String pwd, String table);
	private static native boolean fldr_Send_Rows(long handle, long rows, int threadNum, int seqNo);
	private static native boolean fldr_Bind_Columns(long handle, int colNumber, int type, String datefmt, Object data, int maxcollen, int[] ind_len, int threadNum);
	private static native boolean fldr_Bind_Columns_Direct(long handle, int colNumber, int type, String datefmt, Object data, int maxcollen, int[] ind_len, int threadNum);

	private static native long    fldr_Batch(long handle);
	private static native boolean fldr_Finish_Inner(long handle);
	private static native boolean fldr_Unitialize_Inner(long handle);
	private static native boolean fldr_Uninitialize_Inner(long handle);
	private static native void    fldr_Free_Instance(long handle);
	private static native String fldr_Get_ErrorMsg(long handle);
	private static native long fldr_Set_Control(long handle, String ctrl);
	private static native long fldr_Get_Sendrows(long handle);
	private static native long[] fldr_Get_Statistic(long handle);

    /**
     * An existing handle, anything but -1 or 0, is freed first so reallocating does not leave the
     * old native instance behind; `false` means the native side returned 0.
     */
    public boolean allocInstance() {
		if (handle != -1 && handle != 0) {
			free();
		}
		handle = fldr_Alloc_Instance();
		if (handle == 0) {
			return false;
		}
		finished = false;
		return true;
	}

	public boolean initializeInstance(String host, String user, String pwd, String table) {
		boolean result = false;
		result = fldr_Initialize_Instance(handle, host, user, pwd, table);
		if (result) {
			initialized = true;
			finished = false;
		}
		return result;
    }

	/**
	 * Attributes can only be set before initialization. A null or empty value is refused without
	 * reaching native code.
	 */
	public boolean setAttribute(int attr_id, String value) {
		if (initialized) {
			return false;
		}
		if (value == null || value.length() == 0) {
			return false;
		} else {
			// attributes 12, 13 and 14 cannot be set through this method
			if (attr_id == 12 || attr_id == 13 || attr_id == 14 || value.isEmpty()) {
				return false;
			}
			boolean result = fldr_Set_Attribute(handle, attr_id, value);
			return result;
		}
    }

	public String getAttribute(int attr_id) {
		String result = fldr_Get_Attribute(handle, attr_id);
		return result;
	}

    public boolean fldr_Bind_Columns_ex(int colNumber, int type, String datefmt, Object data, int maxcollen, int[] ind_len, int threadNum) {
        return fldr_Bind_Columns(handle, colNumber, type, datefmt, data, maxcollen, ind_len, threadNum);
    }

    public boolean fldr_Bind_Columns_Direct_ex(int colNumber, int type, String datefmt, Object data, int maxcollen, int[] ind_len, int threadNum) {
        return fldr_Bind_Columns_Direct(handle, colNumber, type, datefmt, data, maxcollen, ind_len, threadNum);
    }

    public boolean fldr_Send_Rows_ex(long rows, int threadNum, int seqNo) {
        return fldr_Send_Rows(handle, rows, threadNum, seqNo);
    }

    public long setControl(String ctrl) {
    	return fldr_Set_Control(handle, ctrl);
	}
    /**
     * With no handle (-1), this reports 0 rows instead of calling native code.
     */
    public long getSendRows() {
    	if(handle != -1) {
    		return fldr_Get_Sendrows(handle);
    	}else
    		return 0;
    }

    /**
     * With no handle, this returns three zeroed counters instead of calling native code.
     */
    public long[] getStatistic() {
    	if(handle != -1) {
    		return fldr_Get_Statistic(handle);
    	}else
    		return new long[3];
    }
	
	public long batch() {
		long result = fldr_Batch(handle);
		return result;
	}
	
	public boolean finish() {
		boolean result = fldr_Finish_Inner(handle);
		return result;
	}

    @Deprecated
	public boolean unitialize() {
		if (!initialized) {
			return false;
		}
		boolean result = fldr_Unitialize_Inner(handle);
		return result;
	}

    /**
     * Returns `false` without a native call unless `initializeInstance` has succeeded since the
     * last `free`; it leaves the handle and flag as they are, so `free` is still needed.
     */
    public boolean uninitialize() {
        if (!initialized) {
            return false;
        }
        boolean result = fldr_Uninitialize_Inner(handle);
        return result;
    }

	/**
	 * Resetting `handle` to -1 makes a second `free` a no-op and lets `allocInstance` start over.
	 */
	public void free() {
		if (handle != -1) {
			fldr_Free_Instance(handle);
			handle = -1;
			initialized = false;
		}
	}
	
	public String getErrorMsg() {
		String errormsg = fldr_Get_ErrorMsg(handle);
		return errormsg;
	}
	
	public static void main(String[] args) {
		Instance instance = new Instance();
		instance.allocInstance();
	}

	private static int getOS() {
		String osname = System.getProperty("os.name");
		if (osname.startsWith("Win")) {
			return OS_WINDOWS;
		}
		return OS_OTHER;
	}
}
