/*
 * Wraps native service control, where each call takes the service name as bytes and starts, stops,
 * pauses or resumes that service, queries or sets its state and start type, or reads and edits its
 * registry values.
 */
package com.norrolix.console.service;

import com.norrolix.JNIUtil;

public class ServiceDLL {

	/**
	 * State codes to compare against getState results; -1 marks a state that fits none of the
	 * others.
	 */
	public static final int DM_SVC_STATE_RUNNING = 1;
	public static final int DM_SVC_STATE_STOPPED = 2;
	public static final int DM_SVC_STATE_PAUSED = 3;
	public static final int DM_SVC_STATE_UNKNOW = -1;

	/**
	 * Start-type codes used with getStartType and setStartType; -1 marks an unknown type.
	 */
	public static final int DM_SVC_TYPE_AUTO = 1;
	public static final int DM_SVC_TYPE_DEMAND = 2;
	public static final int DM_SVC_TYPE_DISABLED = 3;
	public static final int DM_SVC_TYPE_UNKNOW = -1;

	static {
		JNIUtil.loadLibrary("svc_ctl_dll");
	}

	public static native boolean startService(byte[] serviceName);

	public static native boolean stopService(byte[] serviceName);

	public static native boolean pauseService(byte[] serviceName);

	public static native boolean resumeService(byte[] serviceName);

	public static native int getStartType(byte[] serviceName);

	public static native boolean setStartType(byte[] serviceName, int startType);

	public static native int getState(byte[] serviceName);

	public static native boolean isIntalled(byte[] serviceName);

	public static native void getServiceRegistryValue(byte[] serviceName,
			byte[] regKey, byte[] regValue);

	public static native int modifyServiceRegistryValue(byte[] serviceName,
			byte[] regKey, byte[] regValue);

}
