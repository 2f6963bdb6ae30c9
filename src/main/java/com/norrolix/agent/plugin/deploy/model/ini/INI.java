/*
 * Defines the catalogue of ini file names, value units and parameter names for the deploy plugin,
 * with helpers that match names, build key/value rows and check numeric ranges. IniType ties each
 * constant to an ini file name and matches incoming file names against it. IniParam holds a
 * descriptive comment for each parameter and, for numeric ones, a unit, an inclusive min/max range
 * and optional special values allowed outside that range. getValueRange and isVaildValue read the
 * same range data, so one range entry drives both display and validation. The enums hold only
 * values set by their constructors, so no call order is needed.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

public class INI {
	
	/**
	 * INI类型
	 */
	public static enum IniType {
		/**
		 * Each constant carries the file name it stands for, and the constant name and file name
		 * do not always line up (DMDRS maps to "drs.ini"), so matching has to go through
		 * getIniName rather than name().
		 */
		DM("dm.ini"), DMARCH("dmarch.ini"), MP("mp.ini"), DMMAL("dmmal.ini"), DMDCR("dmdcr.ini")
		, DMDCR_CFG("dmdcr_cfg.ini"), DMASVRMAL("dmasvrmal.ini"), DMTIMER("dmtimer.ini"), DMWATCHER("dmwatcher.ini")
		, DMMONITOR("dmmonitor.ini"), DMGRPMON("dmgrpmon.ini"), DMCSSM("dmcssm.ini"), DMDRS("drs.ini")
		, DMINIT("dminit.ini"), SQLLOG("sqllog.ini"); // 其他例如dmap.ini
		
		/**
		 * Set once by the constructor and never changed afterwards.
		 */
		private String iniName;
		
		private IniType(String iniName) {
		    this.iniName = iniName;
		}

		public String getIniName() {
			return iniName;
		}
		
		/**
		 * Returns the file name instead of the constant name, so string concatenation or logging
		 * of an IniType yields for example "dm.ini" rather than "DM".
		 */
		@Override
		public String toString() {
			return iniName;
		}
		
		/**
		 * 判断iniName是否为iniType类型
		 * @param iniName ini名称
		 * @param iniType INI类型
		 * @return true/false
		 */
		public static boolean isType(String iniName, IniType iniType) {
			// Compares against the file name held by iniType, not its constant name, so
			// isType("dm.ini", DM) matches while isType("DM", DM) does not.
			return CStringUtil.equals(iniType.getIniName(), iniName);
		}
		
		public static boolean isAnyType(String iniName, IniType... iniTypes) {
			// Applies the same file-name comparison as isType to each supplied type through
			// CMiscUtil.anyMatch, so one call can test a name against several ini kinds.
			return CMiscUtil.anyMatch(iniTypes, iniType -> {
				return CStringUtil.equals(iniType.getIniName(), iniName);
			});
		}
	}
	
	/**
	 * 单位
	 */
	public static enum Unit {
		/**
		 * The desc strings are short labels that getValueRange places in front of a range, and
		 * NULL's empty desc is never printed because getValueRange skips Unit.NULL.
		 */
		NULL(""), MB("M"), KB("K"), MIN("MIN"), S("S"), MS("MS")
		, COUNT("个");
		
		private String desc;
		
		private Unit(String desc) {
			this.desc = desc;
		}

		/**
		 * Private, yet still callable from IniParam.getValueRange because all three enums are
		 * nested inside INI and Java lets nested types reach each other's private members.
		 */
		private String getDesc() {
			return desc;
		}
	}
	
	/**
	 * INI参数名及其说明、单位和取值范围
	 */
	public static enum IniParam {
		// ===================================================数据库实例=====================================================
		INSTANCE_NAME("数据库实例名"),
		/**
		 * Uses the four-argument form with no special values, so the varargs array is empty rather
		 * than null and only 1024 to 65534 passes isVaildValue.
		 */
		PORT_NUM("服务器监听通讯端口号", Unit.NULL, 1024, 65534),
		ARCH_INI("Redo日志归档配置开关"),
		MAL_INI("MAL系统配置开关"),
		TIMER_INI("是否启用定时器"),
		MPP_INI("是否启用MPP系统"),
		DW_INACTIVE_INTERVAL("服务器认定守护进程未启动的时间"),
		ALTER_MODE_STATUS("是否允许手工方式修改数据库模式、状态以及OGUID"),
		DW_MAX_SVR_WAIT_TIME("数据库等待守护进程启动的最大时间"),
		SESS_FREE_IN_SUSPEND("归档失败挂起后隔一段时间自动断开所有连接"),
		REDOS_BUF_SIZE("待重演日志堆积的内存限制"),
		REDOS_BUF_NUM("待重演日志缓冲区允许堆积的数目限制"),
		REDOS_MAX_DELAY("备库重演日志缓冲区的时间限制"),
		REDOS_PRE_LOAD("重演日志时是否开启预加载功能"),
		ENABLE_OFFLINE_TS("是否允许OFFLINE表空间"),
		RLOG_SEND_APPLY_MON("统计最近X次的日志发送信息"),
		AP_PORT_NUM("分布式环境下协同工作的监听端口", Unit.NULL, 1024, 65534),
		BAK_USE_AP("备份是否使用DMAP辅助"),
		EXTERNAL_AP_PORT("执行C外部函数或AP备份还原使用的AP的端口号,DMAP的监听端口", Unit.NULL, 1024, 65534),
		ARCH_WAIT_APPLY("全局配置,备库收到Redo日志后,是否需要重演完成后再响应主库"),
		ARCH_RESERVE_TIME("归档日志保留时间"),
		ARCH_LOCAL_SHARE("DMDSC集群本地归档是否共享给远程节点作为远程归档"),
		XMAL_HB_INTERVAL("XMAL通信心跳校验间隔", Unit.S, 1, 600),
		RAFT_HB_INTERVAL("RAFT组内实例通信心跳校验间隔", Unit.MS, 5, 1800),
		RAFT_VOTE_INTERVAL("RAFT组内实例基础投票间隔", Unit.MS, 10, 60000),
		RAFT_SELF_ID("所在RAFT组的ID", Unit.NULL, 0, 31),
		RAFT_LEARNER("是否为LEARNER节点"),
		// ==============================================数据库实例归档配置=================================================
		XMAL_IP("XMAL IP地址"),
		XMAL_PORT("XMAL监听端口", Unit.NULL, 1024, 65534),
		ARCH_TYPE("Redo日志归档类型"),
		ARCH_DEST("归档目标"),
		ARCH_FILE_SIZE("单个Redo日志文件归档大小", Unit.MB, 64, 2048),
		/**
		 * The trailing 0 is a special value, so 0 passes isVaildValue even though it lies below
		 * the 1024 minimum.
		 */
		ARCH_SPACE_LIMIT("Redo日志归档空间限制", Unit.MB, 1024, Integer.MAX_VALUE, 0),
		ARCH_FLUSH_BUF_SIZE("归档合并刷盘缓存大小", Unit.MB, 0, 128),
		ARCH_INCOMING_PATH("对应远程归档目标ARCH_DEST在本地存放的归档路径"),
		WAIT_APPLY("本地配置,备库收到Redo日志后,是否需要重演完成后再响应主库"),
		ARCH_RECOVER_TIME("同步备库的异步恢复间隔", Unit.S, 1, 86400),
		ARCH_TIMER_NAME("定时器名称"),
		ARCH_SUBSCRIBE_MODE("订阅备库的归档、重演模式"),
		ARCH_THRESHOLD_PER_SECOND("订阅备库限流参数", Unit.MB, 0, 1024),
		// ==============================================数据库实例归档配置Redo日志归档的配置项_对应远程归档目标=====================
		ARCH_DEST_IP("归档目标IP地址"),
		ARCH_DEST_PORT("归档目标监听端口", Unit.NULL, 1024, 65534),
		ARCH_DEST_ID("归档目标ID", Unit.NULL, 0, 31),
		// ===================================================MAL系统配置========================================================
		MAL_CHECK_INTERVAL("MAL链路检测时间间隔", Unit.S, 0, 1800),
		MAL_CONN_FAIL_INTERVAL("判定MAL链路断开的时间", Unit.S, 2, 1800),
		MAL_LOGIN_TIMEOUT("MPP/DBLINK等实例间登录时的超时检测间隔", Unit.S, 3, 1800),
		MAL_BUF_SIZE("单个MAL缓存大小限制", Unit.MB, 0, 500000),
		MAL_SYS_BUF_SIZE("MAL系统总内存大小限制", Unit.MB, 0, 500000),
		MAL_VPOOL_SIZE("MAL系统使用的内存初始大小", Unit.MB, 1, 500000),
		MAL_COMPRESS_LEVEL("MAL消息压缩等级", Unit.NULL, 0, 10),
		MAL_INST_NAME("数据库实例名"),
		MAL_HOST("MAL系统IP地址"),
		MAL_PORT("MAL系统监听端口", Unit.NULL, 1024, 65534),
		MAL_INST_HOST("MAL_INST_NAME实例对外服务的IP地址"),
		MAL_INST_PORT("MAL_INST_NAME实例服务器监听通讯端口号", Unit.NULL, 1024, 65534),
		MAL_DW_PORT("MAL_INST_NAME实例守护进程的监听端口", Unit.NULL, 1024, 65534),
		MAL_INST_DW_PORT("节点实例监听守护进程的端口", Unit.NULL, 1024, 65534),
		MAL_LINK_MAGIC("MAL链路网段标识", Unit.NULL, 0, 65534),
		MAL_TEMP_PATH("临时文件目录"),
		// ==================================================DCR配置dmdcr.ini===========================================================
		DCR_N_GRP("集群环境包括多少个group,取值范围1~16", Unit.NULL, 1, 16),
		DCR_VTD_PATH("VOTE DISK路径"),
		DCR_OGUID("消息标识,DMCSSM登录DMCSS消息校验用", Unit.NULL, 1, Integer.MAX_VALUE),
		// ==================================================DCR配置dmdcr.ini中的GroupType配置项========================================
		DCR_GRP_TYPE("组类型(CSS/ASM/DB)"),
		DCR_GRP_NAME("组名"),
		DCR_GRP_N_EP("组内节点个数N"),
		DCR_GRP_DSKCHK_CNT("磁盘心跳机制,容错时间", Unit.S, 5, 600),
		// ==================================================DCR配置dmdcr.ini中的GroupType配置项的InstanceType配置项==================
		DCR_EP_SEQNO("组内序号"),
		DCR_EP_NAME("节点名"),
		DCR_EP_HOST("节点IP(实例所在机器的IP地址)"),
		DCR_EP_PORT("节点TCP监听端口", Unit.NULL, 1024, 65534),
		DCR_EP_SHM_KEY("共享内存标识,数值类型(ASM有效,初始化共享内存的标识符)"),
		DCR_EP_SHM_SIZE("共享内存大小", Unit.MB, 10, 40000),
		DCR_EP_ASM_LOAD_PATH("ASM磁盘扫描路径"),
		// ==================================================DCR配置dmdcr.ini中的GroupType配置项===============================
		DMDCR_PATH("DCR磁盘路径"),
		DMDCR_SEQNO("当前节点序号(用来获取ASM登录信息)"),
		DMDCR_MAL_PATH("dmmal.ini配置文件的路径"),
		DMDCR_ASM_RESTART_INTERVAL("DMCSS认定DMASM节点故障重启的时间间隔"),
		DMDCR_ASM_STARTUP_CMD("DMCSS认定DMASM节点故障后,执行自动拉起的命令串"),
		DMDCR_DB_RESTART_INTERVAL("DMCSS认定DMDSC节点故障重启的时间间隔"),
		DMDCR_DB_STARTUP_CMD("DMCSS认定DMDSC节点故障后,执行自动拉起的命令串"),
		DMDCR_AUTO_OPEN_CHECK("指定时间内如果节点实例未启动,DMCSS会自动将节点踢出集群环境"),
		DMDCR_MESSAGE_CHECK("是否对CSS通信消息启用通信体校验"),
		// ==================================================TIMER配置dmtimer.ini===============================
		TYPE("定时器调度类型"), 
		FREQ_MONTH_WEEK_INTERVAL("间隔月或周数"), 
		FREQ_SUB_INTERVAL("间隔天数"), 
		FREQ_MINUTE_INTERVAL("间隔分钟数"),
		REPEAT_INTERVAL("用来指定的日历表达式"), 
		START_TIME("定时器开始时间"), 
		END_TIME("定时器结束时间"),
		DURING_START_DATE("指定定时器的有效日期范围的起始日期"), 
		DURING_END_DATE("指定定时器的有效日期范围的结束日期"),
		NO_END_DATE_FLAG("是否结束标记"), 
		DESCRIBE("定时器描述"), 
		IS_VALID("定时器有效标记"),
		// ==================================================watch配置dmwatcher.ini===============================
		DW_TYPE("守护类型"),
		DW_MODE("切换模式"), // AUTO/MANUAL
		DW_ERROR_TIME("守护进程故障认定时间"),
		INST_OGUID("数据守护唯一标识码", Unit.NULL, 0, Integer.MAX_VALUE),
		INST_RECOVER_TIME("备库故障恢复检测时间间隔"), // 在RECOVER这个参数未屏蔽情况下使用该参数
		INST_ERROR_TIME("数据库故障认定时间"), // recover_time和error_time是包含关系，错误认定时间必须大于等于恢复检查时间，等于时相当于没有恢复检查时间
		INST_AUTO_RESTART("是否自动重启数据库实例"),
		INST_STARTUP_CMD("数据库启动命令"),
		INST_SERVICE_IP_CHECK("守护进程是否监控实例对外服务"),
		RLOG_SEND_THRESHOLD("用于指定主库发送日志到备库的时间阈值"),
		RLOG_APPLY_THRESHOLD("用于指定备库重演日志的时间阈值"),
		// ==================================================monitor配置dmmonitor.ini===========================
		INST_INI("监控数据库dm.ini路径"),
		DCR_INI("dmdcr.ini文件路径"),
		MON_DW_CONFIRM("是否配置为确认模式"),
		MON_LOG_PATH("日志文件路径"),
		/**
		 * Two special values, 0 and 1, are allowed besides the 5 to 3600 range.
		 */
		MON_LOG_INTERVAL("自动记录系统状态信息到日志文件的时间间隔", Unit.S, 5, 3600, 0, 1),
		MON_LOG_FILE_SIZE("单个日志文件大小", Unit.MB, 16, 2048),
		MON_LOG_SPACE_LIMIT("日志总空间大小", Unit.MB, 256, 4096, 0),
		MON_INST_NUM("配置监视器实例的总个数"), 
		MON_HB_INTERVAL("各监视器之间的通信心跳校验间隔", Unit.S, 5, 600),
		MON_BRO_INTERVAL("各监视器之间的通信心跳间隔", Unit.MS, 5, 600), 
		MON_VOTE_INTERVAL("监视器的基础投票间隔", Unit.MS, 10, 3600000),
		MON_VOTE_PRIORITY("监视器成为LEADER的优先级", Unit.NULL, 1, 9), // 值越大优先级越高，取值：1~9
		MON_ID("当前监视器在监视器系统中的ID", Unit.NULL, 1, 9), // 集群环境下监视器ID编号必须唯一
		MON_MID("当前监视器系统的唯一标识", Unit.NULL, 1, Integer.MAX_VALUE),
		MON_NAME("监视器实例名"),
		MON_INST_OGUID("数据守护唯一标识码", Unit.NULL, 0, Integer.MAX_VALUE),
		MON_DW_IP("守护进程IP地址和监听端口"),
		MON_HOST("监视器实例在监视器系统中通信的IP"),
		MON_PORT("监视器实例在监视器系统中通信的端口", Unit.NULL, 1024, 65534),
		MON_INST_ID("监视器实例在监视器系统中的ID", Unit.NULL, 1, 9),
		GMON_PORT("组监视器通信端口", Unit.NULL, 1024, 65534),
		GMON_LOG_PATH("组监视器日志文件存放路径"),
		GMON_STARTUP_CMD("启动子监视器的执行码路径"),
		GMON_RESTART_INTERVAL("接收子监视器消息超时时间", Unit.S, 3, 86400),
		MON_RAFT_PORT("多副本监视器raft通信端口", Unit.NULL, 1024, 65534),
		MON_RAFT_PRIORITY("多副本监视器集群中各个副本节点的选举优先级", Unit.NULL, 1, 9),
		MON_STARTUP_CMD("子监视器启动命令"),
		// ===============================================GMON_*.INI===========================
		GMON_INST_PORT("组监视器通信端口", Unit.NULL, 1024, 65534),
		// ===============================================CSSM_*.INI===========================
		CSSM_OGUID("用于和DMCSS通信校验使用"),
		CSSM_LOG_PATH("日志文件路径"),
		CSSM_LOG_FILE_SIZE("单个日志文件大小", Unit.MB, 16, 2048),
		CSSM_LOG_SPACE_LIMIT("日志总空间大小", Unit.MB, 256, 4096, 0),
		CSSM_CSS_IP("集群中所有DMCSS所在机器的IP地址,以及DMCSS的监听端口"),
		// ===================================================DMINIT.INI=========================
		PATH("待初始化数据库存放的路径"),
		DB_NAME("待初始化数据库的数据库名"),
		EXTENT_SIZE("数据文件使用的簇大小"),
		PAGE_SIZE("数据文件使用的页大小"),
		LOG_SIZE("日志文件使用的簇大小"),
		TIME_ZONE("初始化时区"),
		PAGE_CHECK("页检查模式"),
		CHARSET("字符集"),
		USBKEY_PIN("USBKEY PIN,用于加密服务器根密钥"),
		CASE_SENSITIVE("标识符大小写是否敏感"),
		BLANK_PAD_MODE("空格填充模式(字符串比较时,结尾空格填充模式是否兼容ORACLE)"),
		USE_NEW_HASH("字符类型在计算HASH值时所采用的HASH算法类别"),
		ENCRYPT_NAME("全库加密时使用的算法"),
		PRIV_FLAG("是否四权分立"),
		SYSDBA_PWD("初始化时设置SYSDDBA的密码"),
		SYSAUDITOR_PWD("初始化时设置SYSAUDITOR的密码"),
		SYSSSO_PWD("初始化时设置SYSSSO的密码"),
		SYSDBO_PWD("初始化时设置SYSDBO的密码"),
		USE_DB_NAME("初始化数据库的路径是否拼接DB_NAME"),
		ARCH_FLAG("初始化时设置dm.ini中的ARCH_INI"),
		SYSTEM_PATH("初始化数据库存放的相对路径"),
		SYSTEM("SYSTEM.DBF文件相对路径"),
		SYSTEM_SIZE("SYSTEM.DBF文件大小"),
		ROLL("ROLL.DBF文件相对路径"),
		ROLL_SIZE("ROLL.DBF文件大小"),
		MAIN("MAIN.DBF文件相对路径"),
		MAIN_SIZE("MAIN.DBF文件大小"),
		CTL_PATH("dm.ctl文件相对路径"),
		// ========================参数来源,主要是其他ini
		HUGE_PATH("MAIN表空间的HUGE数据文件路径"),
		DCR_PATH("DCR磁盘路径"),
		DCR_SEQNO("连接DMASM节点节点号"),
		AUTO_OVERWRITE("是否覆盖所有同名文件"),
		// ===============================================MP.INI=========================
		CONFIG_PATH("配置文件存放路径"),
		LOG_PATH("日志文件地址"),
		MP_PORT("MP实例的监听端口号", Unit.NULL, 1024, 65534);
		
		/**
		 * Parameters built with the one-argument constructor keep unit NULL, min and max at 0 and
		 * specialValues null.
		 */
		private String comment;
		private Unit unit = Unit.NULL;
		/**
		 * Both bounds are inclusive, as isVaildValue only rejects values strictly below min or
		 * strictly above max.
		 */
		private int min, max;
		// 取值范围之外仍然允许的特殊值
		private Integer[] specialValues;
		
		/**
		 * For parameters that have no numeric range, so only the comment is set and the range
		 * fields keep their defaults.
		 */
		private IniParam(String comment) {
			this.comment = comment;
		}
		
		/**
		 * specialValues receives an empty array when the caller passes no extra values, because
		 * Java builds one for an empty varargs call.
		 */
		private IniParam(String comment, Unit unit, int min, int max, Integer... specialValues) {
			this.comment = comment;
			this.unit = unit;
			this.min = min;
			this.max = max;
			this.specialValues = specialValues;
		}
		
		public String getComment() {
			return comment;
		}
		
		/**
		 * 获取取值范围
		 * @param withUnit 带单位
		 * @return 取值范围描述
		 */
		public String getValueRange(boolean withUnit) {
			// Builds the text in three steps: optional unit prefix, then special values, then the
			// min~max range; for MON_LOG_INTERVAL with withUnit true this gives "S:" then "0,1,"
			// then "5~3600".
			String range = "";
			if (withUnit && unit != Unit.NULL) {
				range += unit.getDesc() + ":";
			}
			// Special values come before the main range and each is followed by a comma, so with
			// no unit ARCH_SPACE_LIMIT reads "0,1024~2147483647".
			if (CMiscUtil.isNotEmpty(specialValues)) {
				range += CStringUtil.join(specialValues, ",") + ",";
			}
			// Added even for parameters built without a range, which then show "0~0".
			range += min + "~" + max;
			return range;
		}
		
		/**
		 * 是否为iniParam参数
		 * @param paramName 参数名称
		 * @param iniParam 参数
		 * @return true/false
		 */
		public static boolean isParam(String paramName, IniParam iniParam) {
			// The name is trimmed before a case-insensitive comparison with the constant name, so
			// " port_num " matches PORT_NUM.
			return CStringUtil.equalsIgnoreCase(CStringUtil.trimToEmpty(paramName), iniParam.name());
		}
		
		/**
		 * Builds a two-element row of parameter name and trimmed value.
		 */
		public static String[] getKV(IniParam param, String value) {
			return new String[] {param.name(), CStringUtil.trimToEmpty(value)};
		}
		
		public static String[] getKV(IniParam param, Object value) {
			// String.valueOf turns a null Object into the text "null", so this overload never
			// passes a null reference on to trimming.
			return new String[] {param.name(), CStringUtil.trimToEmpty(String.valueOf(value))};
		}
		
		public static String[] getKVC(IniParam param, String value) {
			// Same as getKV but adds the parameter's comment as a third element, giving a name,
			// value, comment row.
			return new String[] {param.name(), CStringUtil.trimToEmpty(value)
				, CStringUtil.trimToEmpty(param.getComment())};
		}
		
		public static String[] getKVC(IniParam param, Object value) {
			return new String[] {param.name(), CStringUtil.trimToEmpty(String.valueOf(value))
				, CStringUtil.trimToEmpty(param.getComment())};
		}
		
		/**
		 * 判断参数值是否正确
		 * @param param 参数
		 * @param value 值
		 * @return true为正确,false为不正确
		 */
		public static boolean isVaildValue(IniParam param, int value) {
			// A value outside min..max is rejected only when it is not one of the special values;
			// for example MON_LOG_INTERVAL with 0 lies below 5 but is in {0, 1} and passes, while
			// PORT_NUM with 80 has no special values and fails.
			if (value < param.min || value > param.max) {
				if (!CMiscUtil.contains(param.specialValues, value)) {
					return false;
				}
			}
			// Any value inside the inclusive range is accepted without looking at the special
			// values.
			return true;
		}
	}
	
	// ini默认值
	public static final String DEFAULT = "<-DEFAULT->";
	/**
	 * 切换后不需要重新配置的dm.ini参数建
	 */
	public static final String[] DM_UNAPPLY_PARAM = { 
		IniParam.CTL_PATH.name(), "CTL_BAK_PATH", IniParam.SYSTEM_PATH.name(),
		IniParam.CONFIG_PATH.name(),
		"TEMP_PATH", "BAK_PATH", "AUD_PATH", "DFS_PATH",
		"TRACE_PATH", IniParam.DCR_PATH.name(), "BCT_PATH", "XBOX_DUMP_PATH",
		IniParam.INSTANCE_NAME.name(), IniParam.PORT_NUM.name() };
	/**
	 * 切换后不需要重新配置的dmarch.ini参数建
	 */
	public static final String[] ARCH_UNAPPLY_PARAM = { 
			IniParam.ARCH_DEST.name()/*归档目标*/, IniParam.ARCH_INCOMING_PATH.name()/*对应远程归档目标ARCH_DEST在本地存放的归档路径*/,
			IniParam.XMAL_IP.name(), IniParam.XMAL_PORT.name() };
	/**
	 *  切换后不需要重新配置的dmmonitor.ini参数建
	 */
	public static final String[] MON_UNAPPLY_PARAM = { 
			IniParam.MON_LOG_PATH.name() };
	/**
	 * 切换后不需要重新配置的dmdcr.ini参数建
	 */
	public static final String[] DCR_UNAPPLY_PARAM = { 
			IniParam.DMDCR_PATH.name(), IniParam.DMDCR_MAL_PATH.name() };
	/**
	 *  切换后不需要重新配置的dmcssm.ini参数建
	 */
	public static final String[] CSSM_UNAPPLY_PARAM = { 
			IniParam.CSSM_LOG_PATH.name() };
}
