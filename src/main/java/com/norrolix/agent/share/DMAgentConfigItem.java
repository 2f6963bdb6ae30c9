/*
 * Describes one named agent configuration setting and converts its stored text into usable values.
 * The value is kept inside a CryptFieldModel and read or written only as a string through getValue
 * and setValue. getValueAsInt and getValueAsLong parse that string and scale it to milliseconds
 * according to units. generateGatherFreq turns the scaled long into a GatherFreq schedule,
 * together with gatherType and firstTime. The PROP_ constants are the keys that name settings,
 * RUN_MODE_ and ID_GEN_POLICY_ are their allowed numeric values, and UNIT_ are the unit strings
 * the converters recognise.
 */
package com.norrolix.agent.share;

import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.common.util.CryptFieldModel;

import java.io.Serializable;
import java.util.Date;

public class DMAgentConfigItem implements Serializable,IModelNeedsAudit{
	/**
	 * Keys for database session handling; the string literal, not the constant name, is what gets
	 * matched.
	 */
	public final static String PROP_DEM_PAGE_SIZE = "DEM_PAGE_SIZE";
	public final static String PROP_DB_SESSION_CHECK_FREQ = "DB_SESSION_CHECK_FREQ";
	public final static String PROP_DB_SESSION_INVALID_TIME = "DB_SESSION_INVALID_TIME";
	public final static String PROP_DB_SESSION_POOL_COUNT = "DB_SESSION_POOL_COUNT";
	
	/**
	 * Keys for mail notification settings.
	 */
	public final static String PROP_MAIL_ENABLE = "MAIL_AA_ENABLE";
	public final static String PROP_MAIL_SENDER = "MAIL_SENDER";
	public final static String PROP_MAIL_ADDRESS = "MAIL_ADDRESS";
	public final static String PROP_MAIL_PASSWORD = "MAIL_PASSWORD";
	public final static String PROP_MAIL_SMTP_HOST = "MAIL_SMTP_HOST";
	public final static String PROP_MAIL_POP3_HOST = "MAIL_POP3_HOST";
	
	public final static String PROP_DEM_PAGE_REFRESH_FREQ = "AA_DEM_PAGE_REFRESH_FREQ";
	
	/**
	 * Keys for the alert checking and notification threads and rule reloading.
	 */
	public final static String PROP_ALERT_CHECK_THREAD_COUNT = "ALERT_CHECK_THREAD_COUNT";
	public final static String PROP_ALERT_NOTIFY_THREAD_COUNT = "ALERT_NOTIFY_THREAD_COUNT";
	public final static String PROP_ALERT_RULE_RELOAD_FREQ = "ALERT_RULE_RELOAD_FREQ";
	public final static String PROP_ALERT_HIS_RE_NOTIFY_TIME = "ALERT_HIS_RE_NOTIFY_TIME";
	
	
	/**
	 * Keys for database collection intervals, slow-SQL thresholds and user-defined SQL timeouts.
	 */
	public final static String PROP_DB_INVALID_TIME = "DB_AA_INVALID_TIME";
	public final static String PROP_DB_INFO_GATHER_FREQ = "DB_INFO_GATHER_FREQ";
	public final static String PROP_DB_STAT_GATHER_FREQ = "DB_STAT_GATHER_FREQ";
	public final static String PROP_DB_DEADLOCK_GATHER_FREQ = "DB_DEADLOCK_GATHER_FREQ";
	public final static String PROP_DB_SQLSLOW_GATHER_FREQ = "DB_SQLSLOW_GATHER_FREQ";
	public final static String PROP_DB_SQLSLOW_TIME_INTV = "DB_SQLSLOW_TIME_INTV";
	public final static String PROP_DB_SQLCOUNT_GATHER_FREQ = "DB_SQLCOUNT_GATHER_FREQ";
	public final static String PROP_DB_SQLERR_GATHER_FREQ = "DB_SQLERR_GATHER_FREQ";
	public final static String PROP_DB_EVENT_GATHER_FREQ = "DB_EVENT_GATHER_FREQ";
	public final static String PROP_DB_SESSION_GATHER_FREQ = "DB_SESSION_GATHER_FREQ";
	public final static String PROP_DB_TS_GATHER_FREQ = "DB_TS_GATHER_FREQ";
	public final static String PROP_DB_USER_GATHER_FREQ = "DB_USER_GATHER_FREQ";
	public final static String PROP_DB_TAB_GATHER_FREQ = "DB_TAB_GATHER_FREQ";
	public final static String PROP_DB_UDSQL_GATHER_FREQ = "DB_UDSQL_GATHER_FREQ";
	public final static String PROP_EXE_STAT_GATHER_FREQ = "EXE_STAT_GATHER_FREQ";
	public final static String PROP_DB_UDSQL_TIMEOUT = "DB_UDSQL_TIMEOUT";
	public final static String PROP_DB_AUDIT_RECORD_GATHER_FREQ = "DB_AUDIT_RECORD_GATHER_FREQ";
	public final static String PROP_DB_LOG_HISTORY_GATHER_FREQ ="DB_LOG_HISTORY_GATHER_FREQ";
	
	/**
	 * Keys for machine-level collection intervals and command execution timeouts.
	 */
	public final static String PROP_MF_INVALID_TIME = "MF_AA_INVALID_TIME";
	public final static String PROP_MF_INFO_GATHER_FREQ = "MF_INFO_GATHER_FREQ";
	public final static String PROP_MF_STAT_GATHER_FREQ = "MF_STAT_GATHER_FREQ";
	public final static String PROP_MF_DISK_GATHER_FREQ = "MF_DISK_GATHER_FREQ";
	public final static String PROP_MF_EXEC_GATHER_FREQ = "MF_EXEC_GATHER_FREQ";
	public final static String PROP_MF_EXEC_TIMEOUT = "MF_EXEC_TIMEOUT";
	public final static String PROP_MF_PROCESS_GATHER_FREQ = "MF_PROCESS_GATHER_FREQ";
	
	public final static String PROP_SMS_ENABLE = "SMS_ENABLE";
	public final static String PROP_SMS_USER_DEFINED_CLASS = "SMS_USER_DEFINED_ENABLE_CLASS";
	
	/**
	 * Keys for login limits, lockout time and session keep-alive.
	 */
	public final static String PROP_USER_LOGIN_LIMIT_COUNT = "USER_LONGIN_LIMIT_COUNT";
	public final static String PROP_USER_LOGIN_LOCK_TIME = "USER_LONGIN_LOCK_TIME";
	public final static String PROP_USER_KEEP_ALIVE_TIME = "USER_KEEP_ALIVE_TIME";
	
	public final static String PROP_AUDIT_ENABLE = "AUDIT_ENABLE";
	public final static String PROP_AUDIT_FLUSH_FREQ = "AUDIT_FLUSH_FREQ";
	
	public final static String PROP_SUBSCRIPTION_PUSH_FREQ = "SUBSCRIPTION_PUSH_FREQ";
	public final static String PROP_SUBSCRIPTION_SQL_TOP = "SUBSCRIPTION_SQL_TOP";
	
	public final static String PROP_AUDITRECORD_RECEIVER_ADDRESS = "AUDITRECORD_RECEIVER_ADDRESS";
	public final static String PROP_AUDITRECORD_SEND_DB_LIST = "AUDITRECORD_SEND_DB_LIST";
	public final static String PROP_AUDITRECORD_SEND_FREQ = "AUDITRECORD_SEND_FREQ";
	
	/**
	 * Keys for periodic UDP sending of database information, plus its receiver address and
	 * database list.
	 */
	public final static String PROP_DATABASE_BASEINFO_UDP_SEND_FREQ = "DATABASE_BASEINFO_UDP_SEND_FREQ";
	public final static String PROP_DATABASE_CONFIGINFO_UDP_SEND_FREQ ="DATABASE_CONFIGINFO_UDP_SEND_FREQ";
	public final static String PROP_DATABASE_STATUSINFO_UDP_SEND_FREQ = "DATABASE_STATUSINFO_UDP_SEND_FREQ";
	public final static String PROP_DATABASE_INFO_UDP_RECIVER_ADDRESS = "DATABASE_INFO_UDP_RECIVER_ADDRESS";
	public final static String PROP_DATABASE_INFO_UDP_SEND_DB_LIST="DATABASE_INFO_UDP_SEND_DB_LIST";
	
	public final static String PROP_PROMETHEUS_METRIC_NODES="PROMETHEUS_METRIC_NODES";
	
	/**
	 * 配置项：Agent版本
	 */
	public final static String PROP_VERSION = "version";
	/**
	 * 配置项：运行模式
	 */
	public final static String PROP_RUN_MODE = "run_mode";
	/**
	 * 合法值：0 (客户端，测试模式)
	 */
	public final static int RUN_MODE_AP = 0;
	/**
	 * 合法值：1 (独立运行以监控进程存活模式)
	 */
	public final static int RUN_MODE_MONITOR = 1;
	/**
	 * 合法值：2 (服务器端，发布模式)
	 */
	public final static int RUN_MODE_DEPLOY = 2;

	/**
	 * 配置项：客户端标识生成策略
	 */
	public final static String PROP_ID_GEN_POLICY = "id_gen_policy";
	/**
	 * 合法值：0 (使用 MAC 地址生成客户端标识)
	 */
	public final static int ID_GEN_POLICY_MACIP = 0;
	/**
	 * 合法值：1 (使用 IP 地址生成客户端标识)
	 */
	public final static int ID_GEN_POLICY_IP = 1;


	/**
	 * 配置项：中心服务器URL
	 */
	public final static String PROP_CENTER_URL = "center.url";
	/**
	 * 配置项：中心服务器 Agent Servlet 名称
	 */
	public final static String PROP_CENTER_AGENT_SERVLET = "center.agent_servlet";
	/**
	 * 配置项：能力平台 Agent Servlet 监听端口
	 */
	public final static String PROP_AP_PORT = "ap_port";
	/**
	 * 配置项：RMI 监听端口
	 */
	public final static String PROP_RMI_PORT = "rmi_port";
	/**
	 * 配置项：离线数据目录
	 */
	public final static String PROP_OFFLINE_DATA_DIRECTORY = "offline_data_directory";
	/**
	 * 配置项：离线数据刷新频度 (毫秒)
	 */
	public final static String PROP_OFFLINE_FLUSH_FREQ = "offline_flush_freq";
	/**
	 * 配置项：离线数据传输频度 (毫秒)
	 */
	public final static String PROP_OFFLINE_SEND_FREQ = "offline_send_freq";
	
	/**
	 * 配置项：AgentRMI绑定节点
	 */
	public final static String PROP_AGENT_RMI_NAME = "agent_rmi_name";
	
	/**
	 * 配置项：Agent升级RMI绑定节点
	 */
	public final static String PROP_AGENT_UPGRADERMINAME = "agent_upgrade_rmi_name";

	/**
	 * 配置项：Agent存活重启检查频度 (毫秒)
	 */
	public final static String PROP_AGENT_RESTART_CHECK_FREQ = "agent_restart_check_freq";
	/**
	 * 配置项：DMServer bin 目录路径
	 */
	public final static String PROP_DM_BIN_PATH = "dm_bin_path";
	
	/**时间单位：分钟*/
	public final static String UNIT_MINUTE = "minute";
	
	/**时间单位：秒*/
	public final static String UNIT_SECOND = "s";
	
	/**时间单位：毫秒*/
	public final static String UNIT_MILLSECOND = "ms";
	
	/**时间单位：天*/
	public final static String UNIT_DAY = "day";
	
	/**配置类型：监控频度*/
	public final static String TYPE_GATHER_FREQ="3";

	/**配置项的id*/
	private String id;

	/**配置项的名称*/
	private String name;

	/**配置项的值*/
	private CryptFieldModel value;

	/**配置项的描述*/
	private String desc;
	
	/**配置项的单位*/
	private String units;
	
	/**配置项的类型*/
	private String type;
	
	/**配置项能否修改*/
	private boolean canModify;
	
	/**配置项的最小值*/
	private String minValue;
	
	/**配置项的最大值*/
	private String maxValue;
	
	/**采集类型*/
	private int gatherType;
	
	/**首次采集触发时间*/
	private Date firstTime;

	/**
	 * Creates the value holder up front so that setValue and getValue can be called right away;
	 * id, name and the other fields stay null or zero.
	 */
	public DMAgentConfigItem() {
		this.value = new CryptFieldModel();
	}
	/**
	 * Wraps the given value string in a new CryptFieldModel; units stays null, so the numeric
	 * getters return the parsed number unscaled.
	 */
	public DMAgentConfigItem(String name,String value,String desc){
		this.name = name;
		this.value = new CryptFieldModel(value);
		this.desc = desc;
		
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the string held by the CryptFieldModel; every typed getter below goes through this
	 * method.
	 */
	public String getValue() {
		return value.getFieldStr();
	}

	/**
	 * Writes into the existing holder rather than replacing it.
	 */
	public void setValue(String value) {
		this.value.setFieldStr(value);
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	
	public void setCanModify(boolean canModify) {
		this.canModify = canModify;
	}

	public boolean isCanModify() {
		return canModify;
	}
	
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMinValue() {
		return minValue;
	}
	
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMaxValue() {
		return maxValue;
	}
	
	public int getGatherType() {
		return gatherType;
	}

	public void setGatherType(int gatherType) {
		this.gatherType = gatherType;
	}
	public Date getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(Date firstTime) {
		this.firstTime = firstTime;
	}
	
	/**
	 * Parses the value as an int and scales it to milliseconds by units; for example, "5" with
	 * units "minute" gives 5 * 60000 = 300000.
	 */
	public int getValueAsInt() {
		int tempInt = 0;
		// A null, blank or non-numeric value throws here, the exception is swallowed, and the
		// result stays 0.
		try{
			tempInt = Integer.valueOf(getValue());
		}catch(Exception e){
			
		}
		// Units of "ms", null, empty or unrecognised leave the number unscaled; matching ignores
		// case, so "S" counts as seconds.
		if(units!=null&&units.length()>0){
			if(UNIT_MINUTE.equalsIgnoreCase(units)){
				tempInt *= 1000*60;
			}else if(UNIT_SECOND.equalsIgnoreCase(units)){
				tempInt *= 1000;
			}else if(UNIT_DAY.equalsIgnoreCase(units)){
				// The multiplier is 86400000 in int arithmetic, so any value above 24 days exceeds
				// Integer.MAX_VALUE (2147483647) and wraps.
				tempInt *= 24*60*60*1000;
			}
		}
		return tempInt;
	}
	/**
	 * Works like getValueAsInt but multiplies in long, so "30" with units "day" gives 30 *
	 * 86400000 = 2592000000 without wrapping.
	 */
	public long getValueAsLong() {
		long tempLong = 0;
		// A parse failure leaves 0, the same as in getValueAsInt.
		try{
			tempLong = Long.valueOf(getValue());
		}catch(Exception e){
			
		}
		if(units!=null&&units.length()>0){
			if(UNIT_MINUTE.equalsIgnoreCase(units)){
				tempLong *= 1000*60;
			}else if(UNIT_SECOND.equalsIgnoreCase(units)){
				tempLong *= 1000;
			}else if(UNIT_DAY.equalsIgnoreCase(units)){
				// The int constant 86400000 is widened to long before the multiplication, because
				// tempLong is a long.
				tempLong *= 24*60*60*1000;
			}
		}
		return tempLong;
	}
	
	/**
	 * Maps "1" to true and "0" to false; any other string is true only if it equals "true"
	 * ignoring case, and null gives false.
	 */
	public boolean getValueAsBoolean(){
		boolean temp = false;
		try{

			if("1".equals(getValue())){
				temp = true;
			}else if("0".equals(getValue())){
				temp = false;
			}else{
				// Boolean.valueOf does not throw; anything other than "true" in any letter case
				// becomes false.
				temp=Boolean.valueOf(getValue());
			}
		}catch(Exception e){
			temp = false;
		}
		return temp;
	}
	
	
	/**
	 * For audit records, the item's name serves as the model type name.
	 */
	@Override
	public String getModelTypeName() {
		return getName();
	}
	/**
	 * For audit records, the current value string serves as the object name.
	 */
	@Override
	public String getModelObjName() {
		return getValue();
	}
	
	/**
	 * Builds a schedule whose period is the unit-scaled value; for example, "10" with units "s"
	 * gives a period of 10000.
	 */
	public GatherFreq generateGatherFreq(){
		GatherFreq temp =new GatherFreq();
		// Passes the millisecond figure from getValueAsLong, so an unparsable value gives a period
		// of 0.
		temp.setPeroid(getValueAsLong());
		temp.setGatherType(gatherType);
		temp.setFirstTime(firstTime);
		return temp;
	}
	
}
