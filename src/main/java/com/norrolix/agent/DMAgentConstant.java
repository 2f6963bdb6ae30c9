/*
 * Shared string and numeric constants for the agent: database configuration and control file
 * names, process startup arguments, the agent home key, log and jar file names, the update package
 * suffix and a wait limit.
 */
package com.norrolix.agent;

/**
 * DMAgent常量定义
 * 
 */
public class DMAgentConstant {


	public static final String DM_INI_NAME = "dm.ini";
	public static final String DM_MAL_INI_NAME = "dmmal.ini";
	public static final String DM_ARCH_INI_NAME = "dmarch.ini";
	public static final String DM_MPP_INI_NAME = "dmmpp.ini";
	public static final String DM_MPP_CTL_NAME = "dmmpp.ctl";
	public static final String DM_WATCHER_CTL_NAME = "dmwatcher.ctl";
	public static final String DM_WATCHER_INI_NAME = "dmwatcher.ini";
	public static final String DM_TIMER_INI_NAME = "dmtimer.ini";
	public static final String DM_MONITOR_INI_NAME = "dmmonitor.ini";

	
	public static final String DM_PROCESS_STARTUP_PARAM_NOCONSOLE = "-noconsole";
	public static final String DM_PROCESS_STARTUP_PARAM_MOUNT = "mount";
	
	public static final String DM_AGENT_HOME_STR = "dm_agent.home";
	public static final String DM_AGENT_LOG_FILE_NAME_PREFIX = "dmagent.log";
    public static final String DM_AGENT_WRAPPER_LOG_FILE_NAME_PREFIX = "wrapper.log";
	
	public static final String DMAGENT_JAR_NAME = "dmagent.jar";
	

	public static final String UPDATE_PACKAGE_SUFFIX = ".update";//更新包后缀

	/**
	 * The value is in milliseconds: 180000 / 1000 / 60 = 3.
	 */
	public static final int MAX_WAIT_TIME = 180000;//3分钟
	
}
