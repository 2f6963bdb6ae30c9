/*
 * Represents one database server log entry and maps level names to byte codes, which are the
 * indexes into LOG_LEVELS, from INFO (0) to FATAL (3). The static helpers parse level names and
 * define which levels may be used in alert rules.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.IDistinctable;

import java.io.Serializable;

public class DatabaseServerLog implements Serializable,IDistinctable{
	private static final long serialVersionUID = 9153837375600951882L;
	public static final String[] LOG_LEVELS = new String[] {"INFO","WARN","ERROR","FATAL"};
	public static final int LOG_LEVEL_INFO = 0;
	public static final int LOG_LEVEL_WARN = 1;
	public static final int LOG_LEVEL_ERROR = 2;
	public static final int LOG_LEVEL_FATAL = 3;

	public static final String LOG_LEVEL_INFO_STR = LOG_LEVELS[LOG_LEVEL_INFO];
	public static final String LOG_LEVEL_WARN_STR = LOG_LEVELS[LOG_LEVEL_WARN];
	public static final String LOG_LEVEL_ERROR_STR = LOG_LEVELS[LOG_LEVEL_ERROR];
	public static final String LOG_LEVEL_FATAL_STR = LOG_LEVELS[LOG_LEVEL_FATAL];

	public static final int PER_HOUR_BY_MS = 3600 * 1000;

    /**
     * Alert-rule levels run most severe first and leave out INFO; a new array is built on each
     * call.
     */
    public static String[] getAllAlertRuleLevels() {
		return new String[] {LOG_LEVEL_FATAL_STR, LOG_LEVEL_ERROR_STR, LOG_LEVEL_WARN_STR};
	}

	public static String getDefaultAlertRuleLevel() {
		return LOG_LEVEL_FATAL_STR;
	}

	public static boolean isValidAlertRuleLevel(String str) {
		for(String s : getAllAlertRuleLevels()) {
			if(CStringUtil.equals(str, s)) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * A name that matches no entry returns INFO (0), so unknown levels count as informational.
     */
    public static byte getLogLevel(String logLevelStr) {
		for(byte i=0;i<LOG_LEVELS.length;i++) {
			if(CStringUtil.equals(LOG_LEVELS[i], logLevelStr)) {
				return i;
			}
		}
		return LOG_LEVEL_INFO;
	}

	public long id;
	public byte logLevel;
	public long logTime;
	public String logContent;

	/**
	 * Unlike getLogLevel, a name that matches no entry leaves logLevel as it was.
	 */
	public void setLogLevel(String logLevelStr) {
		for(byte i=0;i<LOG_LEVELS.length;i++) {
			if(CStringUtil.equals(LOG_LEVELS[i], logLevelStr)) {
				logLevel = i;
				return;
			}
		}
	}

	/**
	 * logLevel is a public byte, so any value outside 0 to 3 makes this throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getLogLevelStr() {
		return LOG_LEVELS[logLevel];
	}

	public String getContent() {
		return logContent;
	}
}
