/*
 * Holds the agent's adjustable settings in memory: integer intervals, counts and limits, mail and
 * SMS switches, text addresses and lists, and one GatherFreq object per collected item. Values
 * start from the field defaults and can be changed one at a time through the setters, or in bulk
 * by reset, which matches each incoming item's id against a fixed set of upper-case keys.
 * getConfigList turns the current values back into an ordered list of name/value rows under those
 * same keys, with group header rows between sections. No method here calls another, so they
 * interact only through the shared fields.
 */
package com.norrolix.agent.share;

import com.norrolix.agent.dem.model.GatherFreq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable, so serializing an instance writes every field, including the GatherFreq objects;
 * that succeeds only if GatherFreq is serializable as well.
 */
public class DMAgentDynamicConfig implements Serializable {
	private int demPageSize				 = 50;
	private int dbSessionCheckFreq		 = 60000;
	/**
	 * 30*60*1000 is folded to 1800000 at compile time, well inside int range.
	 */
	private int dbSessionInvalidTime	 = 30*60*1000;
	private int dbSessionPoolCount		 = 11;

	private boolean mailEnable			= false;
	private String mailSender			= "Example Sender Team";
	private String mailAddress			= "";
	/**
	 * Only getMailPassword ever returns this value; getConfigList reports a fixed mask in its
	 * place.
	 */
	private String mailPassword		= "<MAIL_PASSWORD>";
	private String mailSmtpHost		= "192.168.0.212";
	/**
	 * Fields initialise in declaration order, so this copies the SMTP host's starting value. Later
	 * changes to mailSmtpHost, through its setter or a MAIL_SMTP_HOST item, do not carry over;
	 * this field changes only through its own setter or a MAIL_POP3_HOST item.
	 */
	private String mailPop3Host		= mailSmtpHost;

	private int demPageRefreshFreq	 	= 10000;
	private int alertCheckThreadCount	= 2;
	private int alertNotifyThreadCount	= 2;
	private int alertRuleReloadFreq		= 60000;
	/**
	 * 60*60*1000 evaluates to 3600000, the same number userLoginLockTime starts from.
	 */
	private int alertHisReNotifyTime	= 60*60*1000;

	private int dbInvalidTime			= 300000;
	/**
	 * Two accessor pairs, getDbSlowSqlTime/setDbSlowSqlTime and getDbSqlSlowTime/setDbSqlSlowTime,
	 * read and write this one field. reset fills it from DB_SQLSLOW_TIME_INTV.
	 */
	private int dbSqlSlowTime		 	= 500;
	private int dbUdSqlTimeout		 	= 60000;
	private int mfInvalidTime			= 300000;
	private int mfExecTimeout			= 60000;
	/**
	 * Changed only through its setter, because neither reset nor getConfigList has a key for it.
	 */
	private int mfProcessInvalidTime   =300000;
	
	/**
	 * Each GatherFreq field starts as its own new object, so none is null unless a setter stores
	 * null. The getters return these same objects, so changes made through a returned object show
	 * up in this configuration.
	 */
	private GatherFreq dbInfoGatherFreq 		= new GatherFreq();
	private GatherFreq dbStatGatherFreq 		= new GatherFreq();
	private GatherFreq dbDeadlockGatherFreq 	= new GatherFreq();
	private GatherFreq dbSqlSlowGatherFreq  	= new GatherFreq();
	private GatherFreq dbSqlCountGatherFreq 	= new GatherFreq();
	private GatherFreq dbSqlErrGatherFreq 		= new GatherFreq();
	private GatherFreq dbEventGatherFreq 		= new GatherFreq();
	private GatherFreq dbSessionGatherFreq 		= new GatherFreq();
	private GatherFreq dbTsGatherFreq 			= new GatherFreq();
	private GatherFreq dbUserGatherFreq 		= new GatherFreq();
	private GatherFreq dbTableGatherFreq 		= new GatherFreq();
	private GatherFreq dbUdSqlGatherFreq	 	= new GatherFreq();
	private GatherFreq dbAuditRecordGatherFreq	= new GatherFreq();
	private GatherFreq dbLogHistoryGatherFreq	= new GatherFreq();
	private GatherFreq mfInfoGatherFreq 		= new GatherFreq();
	private GatherFreq mfStatGatherFreq 		= new GatherFreq();
	private GatherFreq mfDiskGatherFreq 		= new GatherFreq();
	private GatherFreq mfExecGatherFreq 		= new GatherFreq();
	private GatherFreq exeStatGatherFreq 		= new GatherFreq();
	private GatherFreq mfProcessGatherFreq 		= new GatherFreq();
	
	private boolean smsEnable			= false;
	/**
	 * Has no initializer, so it stays null until it is set, and getConfigList then reports null as
	 * its value.
	 */
	private String smsUdClass;

	private int userLoginLimitCount		= 5;
	private int userLoginLockTime		= 3600000;
	/**
	 * Starts at 0, while the other time and frequency fields start positive.
	 */
	private int userKeepAliveTime		= 0;
	
	/**
	 * reset fills this through getValueAsBoolean, while mailEnable and smsEnable are derived from
	 * an int compared with 1.
	 */
	private boolean auditEnable=false;
	private int auditFlushFreq = 60000;
	
	/**
	 * 60*60*1000 evaluates to 3600000.
	 */
	private int subscriptionPushFreq = 60*60*1000;
	private int subscriptionSqlTop = 10;
	private String auditRecordReceiverAddress	= "";
	private String auditRecordDbList		= "";
	private int auditRecordSendFreq		= 300000;
	
	/**
	 * All three UDP send frequencies start at 300000, the same number as auditRecordSendFreq,
	 * dbInvalidTime and mfInvalidTime.
	 */
	private int databaseBaseInfoUDPSendFreq	= 300000;
	private int databaseConfigInfoUDPSendFreq	= 300000;
	private int databaseStatusInfoUDPSendFreq	= 300000;
	/**
	 * Starts as an empty string rather than null, so getConfigList reports an empty value until
	 * reset or the setter replaces it.
	 */
	private String databaseInfoUDPReciverAddress	= "";
	private String databaseInfoUDPSendDBList		= "";
	public int getDemPageSize() {
		return demPageSize;
	}
	/**
	 * Setters store the given value as is, with no range check. reset writes the same fields
	 * directly and does not go through them.
	 */
	public void setDemPageSize(int demPageSize) {
		this.demPageSize = demPageSize;
	}
	public int getDbSessionCheckFreq() {
		return dbSessionCheckFreq;
	}
	public void setDbSessionCheckFreq(int dbSessionCheckFreq) {
		this.dbSessionCheckFreq = dbSessionCheckFreq;
	}
	public int getDbSessionInvalidTime() {
		return dbSessionInvalidTime;
	}
	public void setDbSessionInvalidTime(int dbSessionInvalidTime) {
		this.dbSessionInvalidTime = dbSessionInvalidTime;
	}
	public int getDbSessionPoolCount() {
		return dbSessionPoolCount;
	}
	public void setDbSessionPoolCount(int dbSessionPoolCount) {
		this.dbSessionPoolCount = dbSessionPoolCount;
	}
	public boolean isMailEnable() {
		return mailEnable;
	}
	/**
	 * Takes the flag as a boolean directly; reset instead derives it from an int compared with 1.
	 */
	public void setMailEnable(boolean mailEnable) {
		this.mailEnable = mailEnable;
	}
	public String getMailSender() {
		return mailSender;
	}
	public void setMailSender(String mailSender) {
		this.mailSender = mailSender;
	}
	public String getMailAddress() {
		return mailAddress;
	}
	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}
	public String getMailPassword() {
		return mailPassword;
	}
	/**
	 * Changes what getMailPassword returns; the getConfigList row still shows the mask.
	 */
	public void setMailPassword(String mailPassword) {
		this.mailPassword = mailPassword;
	}
	public String getMailSmtpHost() {
		return mailSmtpHost;
	}
	/**
	 * Leaves mailPop3Host alone, even though that field took its starting value from this one.
	 */
	public void setMailSmtpHost(String mailSmtpHost) {
		this.mailSmtpHost = mailSmtpHost;
	}
	public String getMailPop3Host() {
		return mailPop3Host;
	}
	public void setMailPop3Host(String mailPop3Host) {
		this.mailPop3Host = mailPop3Host;
	}
	public int getDemPageRefreshFreq() {
		return demPageRefreshFreq;
	}
	public void setDemPageRefreshFreq(int demPageRefreshFreq) {
		this.demPageRefreshFreq = demPageRefreshFreq;
	}
	public int getAlertCheckThreadCount() {
		return alertCheckThreadCount;
	}
	public void setAlertCheckThreadCount(int alertCheckThreadCount) {
		this.alertCheckThreadCount = alertCheckThreadCount;
	}
	public int getAlertNotifyThreadCount() {
		return alertNotifyThreadCount;
	}
	public void setAlertNotifyThreadCount(int alertNotifyThreadCount) {
		this.alertNotifyThreadCount = alertNotifyThreadCount;
	}
	public int getAlertRuleReloadFreq() {
		return alertRuleReloadFreq;
	}
	public void setAlertRuleReloadFreq(int alertRuleReloadFreq) {
		this.alertRuleReloadFreq = alertRuleReloadFreq;
	}
	public int getAlertHisReNotifyTime() {
		return alertHisReNotifyTime;
	}
	public void setAlertHisReNotifyTime(int alertHisReNotifyTime) {
		this.alertHisReNotifyTime = alertHisReNotifyTime;
	}
	public int getDbInvalidTime() {
		return dbInvalidTime;
	}
	public void setDbInvalidTime(int dbInvalidTime) {
		this.dbInvalidTime = dbInvalidTime;
	}
	public GatherFreq getDbInfoGatherFreq() {
		// Returns the stored object itself. A caller that keeps it sees later changes made to that
		// object, but not a replacement stored by reset or the setter.
		return dbInfoGatherFreq;
	}
	/**
	 * Stores the reference as given. Passing null leaves null here, and getConfigList then reports
	 * a null value for this row.
	 */
	public void setDbInfoGatherFreq(GatherFreq dbInfoGatherFreq) {
		this.dbInfoGatherFreq = dbInfoGatherFreq;
	}
	public GatherFreq getDbStatGatherFreq() {
		return dbStatGatherFreq;
	}
	public void setDbStatGatherFreq(GatherFreq dbStatGatherFreq) {
		this.dbStatGatherFreq = dbStatGatherFreq;
	}
	public GatherFreq getDbDeadlockGatherFreq() {
		return dbDeadlockGatherFreq;
	}
	public void setDbDeadlockGatherFreq(GatherFreq dbDeadlockGatherFreq) {
		this.dbDeadlockGatherFreq = dbDeadlockGatherFreq;
	}
	public GatherFreq getDbSqlSlowGatherFreq() {
		return dbSqlSlowGatherFreq;
	}
	public void setDbSqlSlowGatherFreq(GatherFreq dbSqlSlowGatherFreq) {
		this.dbSqlSlowGatherFreq = dbSqlSlowGatherFreq;
	}
	/**
	 * Returns dbSqlSlowTime, the same field getDbSqlSlowTime returns.
	 */
	public int getDbSlowSqlTime() {
		return dbSqlSlowTime;
	}
	/**
	 * Writes dbSqlSlowTime, exactly as setDbSqlSlowTime does.
	 */
	public void setDbSlowSqlTime(int dbSlowSqlTime) {
		this.dbSqlSlowTime = dbSlowSqlTime;
	}
	public GatherFreq getDbSqlCountGatherFreq() {
		return dbSqlCountGatherFreq;
	}
	public void setDbSqlCountGatherFreq(GatherFreq dbSqlCountGatherFreq) {
		this.dbSqlCountGatherFreq = dbSqlCountGatherFreq;
	}
	public GatherFreq getDbSqlErrGatherFreq() {
		return dbSqlErrGatherFreq;
	}
	public void setDbSqlErrGatherFreq(GatherFreq dbSqlErrGatherFreq) {
		this.dbSqlErrGatherFreq = dbSqlErrGatherFreq;
	}
	public GatherFreq getDbEventGatherFreq() {
		return dbEventGatherFreq;
	}
	public void setDbEventGatherFreq(GatherFreq dbEventGatherFreq) {
		this.dbEventGatherFreq = dbEventGatherFreq;
	}
	public GatherFreq getDbSessionGatherFreq() {
		return dbSessionGatherFreq;
	}
	public void setDbSessionGatherFreq(GatherFreq dbSessionGatherFreq) {
		this.dbSessionGatherFreq = dbSessionGatherFreq;
	}
	public GatherFreq getDbTsGatherFreq() {
		return dbTsGatherFreq;
	}
	public void setDbTsGatherFreq(GatherFreq dbTsGatherFreq) {
		this.dbTsGatherFreq = dbTsGatherFreq;
	}
	public GatherFreq getDbUserGatherFreq() {
		return dbUserGatherFreq;
	}
	public void setDbUserGatherFreq(GatherFreq dbUserGatherFreq) {
		this.dbUserGatherFreq = dbUserGatherFreq;
	}
	public GatherFreq getDbTableGatherFreq() {
		return dbTableGatherFreq;
	}
	public void setDbTableGatherFreq(GatherFreq dbTableGatherFreq) {
		this.dbTableGatherFreq = dbTableGatherFreq;
	}
	public GatherFreq getDbUdSqlGatherFreq() {
		return dbUdSqlGatherFreq;
	}
	
	public void setDbUdSqlGatherFreq(GatherFreq dbUdSqlGatherFreq) {
		this.dbUdSqlGatherFreq = dbUdSqlGatherFreq;
	}
	public int getDbUdSqlTimeout() {
		return dbUdSqlTimeout;
	}
	public void setDbUdSqlTimeout(int dbUdSqlTimeout) {
		this.dbUdSqlTimeout = dbUdSqlTimeout;
	}
	/**
	 * Reads dbAuditRecordGatherFreq, which reset fills from DB_AUDIT_RECORD_GATHER_FREQ.
	 */
	public GatherFreq getDbAutitRecordGatherFreq() {
		return dbAuditRecordGatherFreq;
	}
	public void setDbAutitRecordGatherFreq(GatherFreq dbAutitRecordGatherFreq) {
		this.dbAuditRecordGatherFreq = dbAutitRecordGatherFreq;
	}
	public GatherFreq getDbLogHistoryGatherFreq() {
		return dbLogHistoryGatherFreq;
	}
	public void setDbLogHistoryGatherFreq(GatherFreq dbLogHistoryGatherFreq) {
		this.dbLogHistoryGatherFreq = dbLogHistoryGatherFreq;
	}
	public int getMfInvalidTime() {
		return mfInvalidTime;
	}
	public void setMfInvalidTime(int mfInvalidTime) {
		this.mfInvalidTime = mfInvalidTime;
	}
	public GatherFreq getMfInfoGatherFreq() {
		return mfInfoGatherFreq;
	}
	public void setMfInfoGatherFreq(GatherFreq mfInfoGatherFreq) {
		this.mfInfoGatherFreq = mfInfoGatherFreq;
	}
	public GatherFreq getMfStatGatherFreq() {
		return mfStatGatherFreq;
	}
	public void setMfStatGatherFreq(GatherFreq mfStatGatherFreq) {
		this.mfStatGatherFreq = mfStatGatherFreq;
	}
	public GatherFreq getMfDiskGatherFreq() {
		return mfDiskGatherFreq;
	}
	public void setMfDiskGatherFreq(GatherFreq mfDiskGatherFreq) {
		this.mfDiskGatherFreq = mfDiskGatherFreq;
	}
	public GatherFreq getMfExecGatherFreq() {
		return mfExecGatherFreq;
	}
	public void setMfExecGatherFreq(GatherFreq mfExecGatherFreq) {
		this.mfExecGatherFreq = mfExecGatherFreq;
	}
	public int getMfExecTimeout() {
		return mfExecTimeout;
	}
	public void setMfExecTimeout(int mfExecTimeout) {
		this.mfExecTimeout = mfExecTimeout;
	}
	public boolean isSmsEnable() {
		return smsEnable;
	}
	public void setSmsEnable(boolean smsEnable) {
		this.smsEnable = smsEnable;
	}
	public String getSmsUdClass() {
		return smsUdClass;
	}
	/**
	 * Stores the text that reset reads from SMS_USER_DEFINED_ENABLE_CLASS; nothing here loads or
	 * checks it.
	 */
	public void setSmsUdClass(String smsUdClass) {
		this.smsUdClass = smsUdClass;
	}
	public int getDbSqlSlowTime() {
		return dbSqlSlowTime;
	}
	public void setDbSqlSlowTime(int dbSqlSlowTime) {
		this.dbSqlSlowTime = dbSqlSlowTime;
	}
	public int getUserLoginLimitCount() {
		return userLoginLimitCount;
	}
	public void setUserLoginLimitCount(int userLoginLimitCount) {
		this.userLoginLimitCount = userLoginLimitCount;
	}
	public int getUserLoginLockTime() {
		return userLoginLockTime;
	}
	public void setUserLoginLockTime(int userLoginLockTime) {
		this.userLoginLockTime = userLoginLockTime;
	}
	public int getUserKeepAliveTime() {
		return userKeepAliveTime;
	}
	public void setUserKeepAliveTime(int userKeepAliveTime) {
		this.userKeepAliveTime = userKeepAliveTime;
	}
	public boolean isAuditEnable() {
		return auditEnable;
	}
	public void setAuditEnable(boolean auditEnable) {
		this.auditEnable = auditEnable;
	}
	public GatherFreq getExeStatGatherFreq() {
		return exeStatGatherFreq;
	}
	public void setExeStatGatherFreq(GatherFreq exeStatGatherFreq) {
		this.exeStatGatherFreq = exeStatGatherFreq;
	}
	public GatherFreq getMfProcessGatherFreq() {
		return mfProcessGatherFreq;
	}
	public void setMfProcessGatherFreq(GatherFreq mfProcessGatherFreq) {
		this.mfProcessGatherFreq = mfProcessGatherFreq;
	}
	public int getMfProcessInvalidTime() {
		return mfProcessInvalidTime;
	}
	/**
	 * The only way to change mfProcessInvalidTime, since reset has no matching key.
	 */
	public void setMfProcessInvalidTime(int mfProcessInvalidTime) {
		this.mfProcessInvalidTime = mfProcessInvalidTime;
	}
	
	/**
	 * 使用给定的配置项重置内存中的配置
	 */
	public void reset(List<DMAgentConfigItem> items) {
		// A null list leaves every field unchanged. An empty list does the same, since the loop
		// body never runs.
		if(items == null) {
			return;
		}
		
		// Items are applied in list order, so when two items carry the same id the later one wins.
		// A null element throws NullPointerException at getId, and any items before it in the list
		// stay applied.
		for(DMAgentConfigItem item : items) {
			// Each comparison calls equalsIgnoreCase on the constant, so ids match regardless of
			// case. A null id matches no branch and its item is skipped, and so is an id that
			// matches no key.
			String id = item.getId();
			// Each branch writes exactly one field, so fields whose keys are absent from the list
			// keep their current values; reset never restores the defaults.
			if("DEM_PAGE_SIZE".equalsIgnoreCase(id)) {
				this.demPageSize = item.getValueAsInt();
			} else if("DB_SESSION_CHECK_FREQ".equalsIgnoreCase(id)) {
				this.dbSessionCheckFreq			 = item.getValueAsInt();
			} else if("DB_SESSION_INVALID_TIME".equalsIgnoreCase(id)) {
				this.dbSessionInvalidTime		 = item.getValueAsInt();
			} else if("DB_SESSION_POOL_COUNT".equalsIgnoreCase(id)) {
				this.dbSessionPoolCount			 = item.getValueAsInt();
			} else if("MAIL_AA_ENABLE".equalsIgnoreCase(id)) {
				// Only an int value of exactly 1 enables mail. For example, an item whose int
				// value is 1 sets mailEnable to true, while 0, 2 or -1 all set it to false.
				this.mailEnable					 = item.getValueAsInt() == 1;
			} else if("MAIL_SENDER".equalsIgnoreCase(id)) {
				this.mailSender					 = item.getValue();
			} else if("MAIL_ADDRESS".equalsIgnoreCase(id)) {
				this.mailAddress				 = item.getValue();
			} else if("MAIL_PASSWORD".equalsIgnoreCase(id)) {
				this.mailPassword				 = item.getValue();
			} else if("MAIL_SMTP_HOST".equalsIgnoreCase(id)) {
				// Replaces only mailSmtpHost; mailPop3Host changes only on its own MAIL_POP3_HOST
				// item.
				this.mailSmtpHost				 = item.getValue();
			} else if("MAIL_POP3_HOST".equalsIgnoreCase(id)) {
				this.mailPop3Host				 = item.getValue();
			} else if("AA_DEM_PAGE_REFRESH_FREQ".equalsIgnoreCase(id)) {
				// This key fills demPageRefreshFreq, and getConfigList reports the field under the
				// same key, inside the alert group.
				this.demPageRefreshFreq		 	 = item.getValueAsInt();
			} else if("ALERT_CHECK_THREAD_COUNT".equalsIgnoreCase(id)) {
				this.alertCheckThreadCount		 = item.getValueAsInt();
			} else if("ALERT_NOTIFY_THREAD_COUNT".equalsIgnoreCase(id)) {
				this.alertNotifyThreadCount		 = item.getValueAsInt();
			} else if("ALERT_RULE_RELOAD_FREQ".equalsIgnoreCase(id)) {
				this.alertRuleReloadFreq		 = item.getValueAsInt();
			} else if("ALERT_HIS_RE_NOTIFY_TIME".equalsIgnoreCase(id)) {
				this.alertHisReNotifyTime		 = item.getValueAsInt();
			} else if("DB_AA_INVALID_TIME".equalsIgnoreCase(id)) {
				this.dbInvalidTime				 = item.getValueAsInt();
			} else if("DB_INFO_GATHER_FREQ".equalsIgnoreCase(id)) {
				// Each gather-frequency key reassigns the field to the object generateGatherFreq
				// returns instead of changing the existing one in place. A GatherFreq fetched
				// earlier through a getter therefore keeps its old settings.
				this.dbInfoGatherFreq			 = item.generateGatherFreq();
			} else if("DB_STAT_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbStatGatherFreq			 = item.generateGatherFreq();
			} else if("DB_DEADLOCK_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbDeadlockGatherFreq		 = item.generateGatherFreq();
			} else if("DB_SQLSLOW_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbSqlSlowGatherFreq		 = item.generateGatherFreq();
			} else if("DB_SQLSLOW_TIME_INTV".equalsIgnoreCase(id)) {
				// The key ends in _TIME_INTV but fills dbSqlSlowTime, the field both slow-SQL
				// accessor pairs share.
				this.dbSqlSlowTime			     = item.getValueAsInt();
			} else if("DB_SQLCOUNT_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbSqlCountGatherFreq		 = item.generateGatherFreq();
			} else if("DB_SQLERR_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbSqlErrGatherFreq			 = item.generateGatherFreq();
			} else if("DB_EVENT_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbEventGatherFreq			 = item.generateGatherFreq();
			} else if("DB_SESSION_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbSessionGatherFreq		 = item.generateGatherFreq();
			} else if("DB_TS_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbTsGatherFreq				 = item.generateGatherFreq();
			} else if("DB_USER_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbUserGatherFreq			 = item.generateGatherFreq();
			} else if("DB_TAB_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbTableGatherFreq			 = item.generateGatherFreq();
			} else if("DB_UDSQL_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbUdSqlGatherFreq			 = item.generateGatherFreq();
			}else if("DB_AUDIT_RECORD_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbAuditRecordGatherFreq	 = item.generateGatherFreq();
			}else if("DB_LOG_HISTORY_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.dbLogHistoryGatherFreq		 = item.generateGatherFreq();
			}else if("EXE_STAT_GATHER_FREQ".equalsIgnoreCase(id)) {
				// These two keys sit among the DB keys here, while getConfigList lists them after
				// MF_EXEC_TIMEOUT. Branch order has no effect, because the keys are distinct and
				// each id can match at most one of them.
				this.exeStatGatherFreq			 = item.generateGatherFreq();
			}else if("MF_PROCESS_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.mfProcessGatherFreq			 = item.generateGatherFreq();
			} else if("DB_UDSQL_TIMEOUT".equalsIgnoreCase(id)) {
				this.dbUdSqlTimeout				 = item.getValueAsInt();
			} else if("MF_AA_INVALID_TIME".equalsIgnoreCase(id)) {
				this.mfInvalidTime 		         = item.getValueAsInt();
			} else if("MF_INFO_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.mfInfoGatherFreq			 = item.generateGatherFreq();
			} else if("MF_STAT_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.mfStatGatherFreq		     = item.generateGatherFreq();
			} else if("MF_DISK_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.mfDiskGatherFreq		     = item.generateGatherFreq();
			} else if("MF_EXEC_GATHER_FREQ".equalsIgnoreCase(id)) {
				this.mfExecGatherFreq			 = item.generateGatherFreq();
			} else if("MF_EXEC_TIMEOUT".equalsIgnoreCase(id)) {
				this.mfExecTimeout				 = item.getValueAsInt();
			} else if("SMS_ENABLE".equalsIgnoreCase(id)) {
				// Same rule as the mail switch: only an int value of 1 turns SMS on, and any other
				// value turns it off.
				this.smsEnable					 = item.getValueAsInt() == 1;
			} else if("SMS_USER_DEFINED_ENABLE_CLASS".equalsIgnoreCase(id)) {
				this.smsUdClass					 = item.getValue();
			} else if("USER_LONGIN_LIMIT_COUNT".equalsIgnoreCase(id)) {
				this.userLoginLimitCount		 = item.getValueAsInt();
			} else if("USER_LONGIN_LOCK_TIME".equalsIgnoreCase(id)) {
				this.userLoginLockTime			 = item.getValueAsInt();
			} else if("USER_KEEP_ALIVE_TIME".equalsIgnoreCase(id)) {
				this.userKeepAliveTime			 = item.getValueAsInt();
			} else if("AUDIT_ENABLE".equalsIgnoreCase(id)){
				// Unlike the mail and SMS switches, this uses getValueAsBoolean, so the item's own
				// boolean conversion decides the result.
				this.auditEnable				 =item.getValueAsBoolean();
			} else if("AUDIT_FLUSH_FREQ".equalsIgnoreCase(id)){
				this.auditFlushFreq				 = item.getValueAsInt();
			} else if("SUBSCRIPTION_PUSH_FREQ".equalsIgnoreCase(id)){
				this.subscriptionPushFreq		 = item.getValueAsInt();
			} else if("SUBSCRIPTION_SQL_TOP".equalsIgnoreCase(id)){
				this.subscriptionSqlTop			 = item.getValueAsInt();
			} else if("AUDITRECORD_RECEIVER_ADDRESS".equalsIgnoreCase(id)) {
				// Address and list keys store the raw text from getValue. No parsing, splitting or
				// trimming happens here.
				this.auditRecordReceiverAddress				 = item.getValue();
			} else if("AUDITRECORD_SEND_DB_LIST".equalsIgnoreCase(id)) {
				this.auditRecordDbList				 = item.getValue();
			} else if("AUDITRECORD_SEND_FREQ".equalsIgnoreCase(id)) {
				this.auditRecordSendFreq					 = item.getValueAsInt();
			} else if("DATABASE_BASEINFO_UDP_SEND_FREQ".equalsIgnoreCase(id)) {
				// The three UDP frequency keys each set only their own field. One left out of the
				// list keeps its 300000 default, or the last value applied.
				this.databaseBaseInfoUDPSendFreq					 = item.getValueAsInt();
			} else if("DATABASE_CONFIGINFO_UDP_SEND_FREQ".equalsIgnoreCase(id)) {
				this.databaseConfigInfoUDPSendFreq					 = item.getValueAsInt();
			} else if("DATABASE_STATUSINFO_UDP_SEND_FREQ".equalsIgnoreCase(id)) {
				this.databaseStatusInfoUDPSendFreq					 = item.getValueAsInt();
			} else if("DATABASE_INFO_UDP_RECIVER_ADDRESS".equalsIgnoreCase(id)) {
				this.databaseInfoUDPReciverAddress				 = item.getValue();
			} else if("DATABASE_INFO_UDP_SEND_DB_LIST".equalsIgnoreCase(id)) {
				// Last branch; an id that reaches this point without matching leaves the item with
				// no effect.
				this.databaseInfoUDPSendDBList				 = item.getValue();
			} 
		} 
	}
	/**
	 * Builds a fresh list on each call, with one two-entry map per row: fkey holds the setting
	 * name and fval its current value, so the caller chooses both map keys. Rows come in a fixed
	 * order, and each non-header row name is also a key reset accepts, so renaming a key means
	 * changing it in both methods. If fkey equals fval, the second put overwrites the first and
	 * each map keeps only the value.
	 */
	public List<Map> getConfigList(String fkey, String fval){
		// Raw Map rows let one list mix Integer, Boolean, String and GatherFreq values; the int
		// and boolean fields are autoboxed when put.
		List<Map> confMapList=new ArrayList<Map>();
		// Reused as a variable only. A new HashMap is assigned before every row, so no two rows
		// share a map.
		Map<String,Object> confMap=null;
		
		confMap=new HashMap();
		// Header row for the first group. Header names start with '>> ' and carry an empty string
		// as their value, not null.
		confMap.put(fkey, ">> tool");
		confMap.put(fval,"");
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DEM_PAGE_SIZE");
		confMap.put(fval, this.demPageSize);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "DB_SESSION_CHECK_FREQ");
		confMap.put(fval,this.dbSessionCheckFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "DB_SESSION_INVALID_TIME");
		confMap.put(fval,this.dbSessionInvalidTime);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_SESSION_POOL_COUNT");
		confMap.put(fval,this.dbSessionPoolCount);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		// Another header; the rows after it, up to the next header, belong to this group in the
		// list.
		confMap.put(fkey, ">> mail");
		confMap.put(fval,"");
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "MAIL_AA_ENABLE");
		// The row value is a Boolean, while reset reads MAIL_AA_ENABLE as an int and enables mail
		// only on 1, so the two forms differ.
		confMap.put(fval,this.mailEnable);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "MAIL_SENDER");
		confMap.put(fval,this.mailSender);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "MAIL_ADDRESS");
		confMap.put(fval,this.mailAddress);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "MAIL_PASSWORD");
		// The stored password is never put into the list; this row always carries the fixed mask,
		// whatever mailPassword holds.
		confMap.put(fval,"******");
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "MAIL_SMTP_HOST");
		confMap.put(fval,this.mailSmtpHost);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "MAIL_POP3_HOST");
		confMap.put(fval,this.mailPop3Host);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		// The alert group also takes all the DB and MF rows that follow, because the next header
		// is the SMS one.
		confMap.put(fkey, ">> alert");
		confMap.put(fval,"");
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "AA_DEM_PAGE_REFRESH_FREQ");
		confMap.put(fval,this.demPageRefreshFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "ALERT_CHECK_THREAD_COUNT");
		confMap.put(fval,this.alertCheckThreadCount);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "ALERT_NOTIFY_THREAD_COUNT");
		confMap.put(fval,this.alertNotifyThreadCount);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "ALERT_RULE_RELOAD_FREQ");
		confMap.put(fval,this.alertRuleReloadFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, "ALERT_HIS_RE_NOTIFY_TIME");
		confMap.put(fval,this.alertHisReNotifyTime);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_AA_INVALID_TIME");
		confMap.put(fval,this.dbInvalidTime);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_INFO_GATHER_FREQ");
		// Puts the GatherFreq object itself rather than a string, so whatever renders the row
		// decides how that object is shown.
		confMap.put(fval,this.dbInfoGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_STAT_GATHER_FREQ");
		confMap.put(fval,this.dbStatGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_DEADLOCK_GATHER_FREQ");
		confMap.put(fval,this.dbDeadlockGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_SQLSLOW_GATHER_FREQ");
		confMap.put(fval,this.dbSqlSlowGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_SQLSLOW_TIME_INTV");
		// Reads the same dbSqlSlowTime field that both slow-SQL accessor pairs use.
		confMap.put(fval,this.dbSqlSlowTime);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_SQLCOUNT_GATHER_FREQ");
		confMap.put(fval,this.dbSqlCountGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_SQLERR_GATHER_FREQ");
		confMap.put(fval,this.dbSqlErrGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_EVENT_GATHER_FREQ");
		confMap.put(fval,this.dbEventGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_SESSION_GATHER_FREQ");
		confMap.put(fval,this.dbSessionGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_TS_GATHER_FREQ");
		confMap.put(fval,this.dbTsGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_USER_GATHER_FREQ");
		confMap.put(fval,this.dbUserGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_TAB_GATHER_FREQ");
		confMap.put(fval,this.dbTableGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_UDSQL_GATHER_FREQ");
		confMap.put(fval,this.dbUdSqlGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_UDSQL_TIMEOUT");
		confMap.put(fval,this.dbUdSqlTimeout);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_AUDIT_RECORD_GATHER_FREQ");
		confMap.put(fval,this.dbAuditRecordGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DB_LOG_HISTORY_GATHER_FREQ");
		confMap.put(fval,this.dbLogHistoryGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"MF_AA_INVALID_TIME");
		confMap.put(fval,this.mfInvalidTime);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"MF_INFO_GATHER_FREQ");
		confMap.put(fval,this.mfInfoGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"MF_STAT_GATHER_FREQ");
		confMap.put(fval,this.mfStatGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"MF_DISK_GATHER_FREQ");
		confMap.put(fval,this.mfDiskGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"MF_EXEC_GATHER_FREQ");
		confMap.put(fval,this.mfExecGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"MF_EXEC_TIMEOUT");
		confMap.put(fval,this.mfExecTimeout);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"EXE_STAT_GATHER_FREQ");
		confMap.put(fval,this.exeStatGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"MF_PROCESS_GATHER_FREQ");
		confMap.put(fval,this.mfProcessGatherFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey, ">> sms");
		confMap.put(fval,"");
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"SMS_ENABLE");
		// Reported as a Boolean, while reset expects an int and enables SMS only on 1.
		confMap.put(fval,this.smsEnable);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"SMS_USER_DEFINED_ENABLE_CLASS");
		// May be null, since smsUdClass has no default.
		confMap.put(fval,this.smsUdClass);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		// No header follows this one, so the audit, subscription, audit record and UDP rows also
		// fall under the security group.
		confMap.put(fkey, ">> security");
		confMap.put(fval,"");
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"USER_LONGIN_LIMIT_COUNT");
		confMap.put(fval,this.userLoginLimitCount);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"USER_LONGIN_LOCK_TIME");
		confMap.put(fval,this.userLoginLockTime);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"USER_KEEP_ALIVE_TIME");
		confMap.put(fval,this.userKeepAliveTime);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"AUDIT_ENABLE");
		// Reported as a Boolean, the same type reset obtains through getValueAsBoolean.
		confMap.put(fval,this.auditEnable);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"AUDIT_FLUSH_FREQ");
		confMap.put(fval,this.auditFlushFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"SUBSCRIPTION_PUSH_FREQ");
		confMap.put(fval,this.subscriptionPushFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"SUBSCRIPTION_SQL_TOP");
		confMap.put(fval,this.subscriptionSqlTop);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"AUDITRECORD_RECEIVER_ADDRESS");
		confMap.put(fval,this.auditRecordReceiverAddress);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"AUDITRECORD_SEND_DB_LIST");
		confMap.put(fval,this.auditRecordDbList);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"AUDITRECORD_SEND_FREQ");
		confMap.put(fval,this.auditRecordSendFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DATABASE_BASEINFO_UDP_SEND_FREQ");
		confMap.put(fval,this.databaseBaseInfoUDPSendFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DATABASE_CONFIGINFO_UDP_SEND_FREQ");
		confMap.put(fval,this.databaseConfigInfoUDPSendFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DATABASE_STATUSINFO_UDP_SEND_FREQ");
		confMap.put(fval,this.databaseStatusInfoUDPSendFreq);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DATABASE_INFO_UDP_RECIVER_ADDRESS");
		confMap.put(fval,this.databaseInfoUDPReciverAddress);
		confMapList.add(confMap);
		
		confMap=new HashMap();
		confMap.put(fkey,"DATABASE_INFO_UDP_SEND_DB_LIST");
		confMap.put(fval,this.databaseInfoUDPSendDBList);
		confMapList.add(confMap);
		
		// The caller gets the new list and maps to itself, so editing them does not alter this
		// object's fields. The GatherFreq values, however, are the same objects this configuration
		// holds.
		return confMapList;
	}
	/**
	 * The next getConfigList call picks up the new value, since that method reads the field
	 * directly.
	 */
	public void setAuditFlushFreq(int auditFlushFreq) {
		this.auditFlushFreq = auditFlushFreq;
	}
	public int getAuditFlushFreq() {
		return auditFlushFreq;
	}
	public int getSubscriptionPushFreq() {
		return subscriptionPushFreq;
	}
	public void setSubscriptionPushFreq(int subscriptionPushFreq) {
		this.subscriptionPushFreq = subscriptionPushFreq;
	}
	public int getSubscriptionSqlTop() {
		return subscriptionSqlTop;
	}
	public void setSubscriptionSqlTop(int subscriptionSqlTop) {
		this.subscriptionSqlTop = subscriptionSqlTop;
	}
	public String getAuditRecordReceiverAddress() {
		return auditRecordReceiverAddress;
	}
	/**
	 * Stores the text as given; reset fills the same field from AUDITRECORD_RECEIVER_ADDRESS.
	 */
	public void setAuditRecordReceiverAddress(String auditRecordReceiverAddress) {
		this.auditRecordReceiverAddress = auditRecordReceiverAddress;
	}
	public String getAuditRecordDbList() {
		return auditRecordDbList;
	}
	public void setAuditRecordDbList(String auditRecordDbList) {
		this.auditRecordDbList = auditRecordDbList;
	}
	public int getAuditRecordSendFreq() {
		return auditRecordSendFreq;
	}
	public void setAuditRecordSendFreq(int auditRecordSendFreq) {
		this.auditRecordSendFreq = auditRecordSendFreq;
	}
	public int getDatabaseBaseInfoUDPSendFreq() {
		return databaseBaseInfoUDPSendFreq;
	}
	public void setDatabaseBaseInfoUDPSendFreq(int databaseBaseInfoUDPSendFreq) {
		this.databaseBaseInfoUDPSendFreq = databaseBaseInfoUDPSendFreq;
	}
	public int getDatabaseConfigInfoUDPSendFreq() {
		return databaseConfigInfoUDPSendFreq;
	}
	public void setDatabaseConfigInfoUDPSendFreq(
			int databaseConfigInfoUDPSendFreq) {
		this.databaseConfigInfoUDPSendFreq = databaseConfigInfoUDPSendFreq;
	}
	public int getDatabaseStatusInfoUDPSendFreq() {
		return databaseStatusInfoUDPSendFreq;
	}
	public void setDatabaseStatusInfoUDPSendFreq(int databaseStatusInfoUDPSendFreq) {
		this.databaseStatusInfoUDPSendFreq = databaseStatusInfoUDPSendFreq;
	}
	public String getDatabaseInfoUDPReciverAddress() {
		return databaseInfoUDPReciverAddress;
	}
	/**
	 * Stores the text unchanged; reset fills the same field from
	 * DATABASE_INFO_UDP_RECIVER_ADDRESS.
	 */
	public void setDatabaseInfoUDPReciverAddress(String databaseInfoUDPReciverAddress) {
		this.databaseInfoUDPReciverAddress = databaseInfoUDPReciverAddress;
	}
	public String getDatabaseInfoUDPSendDBList() {
		return databaseInfoUDPSendDBList;
	}
	public void setDatabaseInfoUDPSendDBList(String databaseInfoUDPSendDBList) {
		this.databaseInfoUDPSendDBList = databaseInfoUDPSendDBList;
	}
	
}
