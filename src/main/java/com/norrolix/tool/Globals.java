/*
 * Holds process-wide settings for the tools in static fields: constants, feature switches, file
 * locations and shared mutable state. Class initialization runs top to bottom, so several values
 * are worked out from system properties and the file system when the class loads, among them the
 * install home, the connection and audit file paths and whether systemd is usable. The static
 * block sits between field groups and rewrites DM_HOME, BMJ and OPT_CHECK, publishing some results
 * as system properties for other code to read. getToolPrefix builds a comment marker for each tool
 * id.
 */
package com.norrolix.tool;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.tree.ITreeNode;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.tool.util.VersionUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Globals {

	public static final String REGISTRY_DM_NAME = "Norrolix";
	public static final String REGISTRY_DM_HOME_NAME = "DM_HOME";

	/**
	 * Read once at load; System.getProperty gives null when the JVM does not set this property, so
	 * compare it against the 32 and 64 constants rather than calling methods on it.
	 */
	public static final String SUN_JVM_BUSWIDTH_FLAG = System
			.getProperty("sun.arch.data.model");
	public static final String SUN_JVM_BUSWIDTH_32 = "32";
	public static final String SUN_JVM_BUSWIDTH_64 = "64";

	/* Version information */
	public static String DM_RELEASE_VERSION = VersionUtil.getVersion();
	public static String DM_CLIENT_BUILD_DATE = "2020.08.21";
	/**
	 * Built once at load from the two fields above as "<release> (Build <build>)"; changing either
	 * field later does not update it.
	 */
	public static String DM_CLIENT_VERSION = DM_RELEASE_VERSION + " (Build "
			+ DM_CLIENT_BUILD_DATE + ")";

	public static final String DM_ONLINE_URL = "http://203.0.113.10:7070/dds/";
	public static final String DM_ONLINE_URL_BASE = DM_ONLINE_URL + "DdsBase.html";

	public static boolean USER_NEW_SERVICE_SHELL = true;

	public static boolean DM8 = true;

	public static boolean CIPHER_USE_RMAN = true;

	public static final boolean DM_HEGAOJI = false;
	public static final boolean DM_GJB = true;
	public static final boolean DM_JUN = false;
	public static final boolean DM_AN_QUAN_SI_JI = false;
	public static final boolean DM_LANGCHAO_OEM = false;

	public static final boolean DM_BAO_MI_KE_JI = false;

	public static boolean OPT_CHECK = true;

	/**
	 * Copied from DM_HEGAOJI at load; HAS_REMOTE_SERVICE takes its value from this field during
	 * initialization, so later assignments here leave it unchanged.
	 */
	public static boolean HGCPML = DM_HEGAOJI;

	/**
	 * Starts as DM_BAO_MI_KE_JI and may be replaced in the static block by the BMJ system
	 * property.
	 */
	public static boolean BMJ = DM_BAO_MI_KE_JI;

	public static boolean ZYJ82  = false;

	public static boolean HW_TEST = false;
	
	public static boolean HW_TEST_700 = false;

	public static final boolean TD_XX = false;

	public static boolean JRXM = false;

	/**
	 * whether has remote service
	 */
	public static final boolean HAS_REMOTE_SERVICE = HGCPML;

	/**
	 * Derived from the constant DM_BAO_MI_KE_JI rather than from BMJ, so the BMJ property never
	 * changes it; with that constant false it starts as true.
	 */
	public static boolean EXTERNAL_ENCRYPT = DM_BAO_MI_KE_JI ? false : true;

	public static boolean SIMPLE_INSTALL = false;

	public static boolean IS_CUSTOM_OS_AUTH = false;

	public static final boolean CHMOD_BIN_SERVER = true;

	public static boolean UNINSTALL_FILE_LIST = true;

	public static final int SIMPLE_INSTALL_TYPE_DSC = 1;
	public static final int SIMPLE_INSTALL_TYPE_RWC = 2;
	public static final int SIMPLE_INSTALL_TYPE_MPP = 3;
	public static final int SIMPLE_INSTALL_TYPE_DATAWATCH = 4;
	/**
	 * Holds one of the four SIMPLE_INSTALL_TYPE_* codes above and defaults to DSC.
	 */
	public static int SIMPLE_INSTALL_TYPE = SIMPLE_INSTALL_TYPE_DSC;

	/**
	 * Must be resolved before IS_EL7 below, because isEL7 builds File objects from it; on Linux,
	 * moving IS_EL7 above this line would pass null to new File and fail class loading with a
	 * NullPointerException.
	 */
	public static final String EL7_SYSTEMD_PATH = getEL7SystemdPath();
	public static final String EL7_SYSTEMD_PATH_ETC = "/etc/systemd/system";
	public static final String EL7_SERVICE_FILE_POSTFIX = ".service";
	public static boolean IS_EL7 = isEL7();

	public static final int PASSWORD_MIN_LENGTH = 9;
	public static final int PASSWORD_MAX_LENGTH = 48;

	/**
	 * Indexes into the charset name arrays below: 0 to 2 are valid in all three arrays, while
	 * CHARSET_UNICODE_HGCPML (3) exists only in CHARSET_NAME_ARR_HGCPML.
	 */
	public static final int CHARSET_GB18030 = 0;
	public static final int CHARSET_UNICODE = 1;
	public static final int CHARSET_EUC_KR = 2;
	public static final int CHARSET_UNICODE_HGCPML = 3;

	public static final String[] CHARSET_NAME_ARR = { "GB18030", "UTF-8",
			"EUC-KR" };

	public static final String[] CHARSET_NAME_ARR_HGCPML = { "GB18030",
			"UTF-8", "EUC-KR", "UNICODE" };

	/**
	 * Same order as CHARSET_NAME_ARR, but index 2 uses the Java charset spelling EUC_KR.
	 */
	public static final String[] CHARSET_NAME_ARR_JAVA = { "GB18030", "UTF-8",
			"EUC_KR" };
	public static final String SERVER_CONNECTION_FILE_NAME = "server_connection.xml";
	public static final String AUDIT_RULE_FILE_NAME = "audit_rule.xml";
	public static final String ISQL_IMPORT_EXT_GROUPS = "import_groups.xml";
	/**
	 * Reads the DM_HOME property directly, not the normalized DM_HOME field, and falls back to the
	 * working directory. For example, DM_HOME=/opt/dm gives /opt/dm/tool/server_connection.xml,
	 * and with no property and user.dir /home/u it gives /home/u/server_connection.xml.
	 */
	public static final String SERVER_CONNECTION_FILE_PATH = (new File(
			(System.getProperty("DM_HOME") != null) ? (System
					.getProperty("DM_HOME") + "/tool") : System
					.getProperty("user.dir"), SERVER_CONNECTION_FILE_NAME))
					.getAbsolutePath();

	/**
	 * Resolved the same way as SERVER_CONNECTION_FILE_PATH, ending in audit_rule.xml instead.
	 */
	public static final String AUDIT_RULE_FILE_PATH = (new File(
			(System.getProperty("DM_HOME") != null) ? (System
					.getProperty("DM_HOME") + "/tool") : System
					.getProperty("user.dir"), AUDIT_RULE_FILE_NAME))
					.getAbsolutePath();

	public static final int SERVER_SERIES_PERSONAL = 0x01;
	public static final int SERVER_SERIES_STANDARD = 0x02;
	public static final int SERVER_SERIES_ENTERPRISE = 0x03;
	public static final int SERVER_SERIES_CLOUD = 0x04;
	public static final int SERVER_SERIES_SECURITY = 0x05;
	public static final int SERVER_SERIES_TRUSTED = 0x06;
	public static final int SERVER_SERIES_DEVELOP = 0x07;

	public static final int NAME_MAX_LENGTH = 128;

	public static final int USER_TYPE_NORMAL = 0;
	public static final int USER_TYPE_AUDITOR = 1;
	public static final int USER_TYPE_POLICY = 2;

	public static final String SYSTEM_USER_SYS = "SYS";
	public static final String SYSTEM_USER_SYSDBA = "SYSDBA";
	public static final String SYSTEM_USER_SYSAUDITOR = "SYSAUDITOR";
	public static final String SYSTEM_USER_SYSSSO = "SYSSSO";

	public static final String SYSTEM_ROLE_DBA = "DBA";
	public static final String SYSTEM_ROLE_DB_AUDIT_ADMIN = "DB_AUDIT_ADMIN";
	public static final String SYSTEM_ROLE_DB_POLICY_ADMIN = "DB_POLICY_ADMIN";

	public static final String JDBC_DRIVER = "dm.jdbc.driver.DmDriver";

	public static final String CONNECT_URL_PREFIX = "jdbc:dm://";

	public static final String SERVER_HOST = "LOCALHOST";

	public static final String SERVER_PORT = "5236";

	public static final int SERVER_PORT_LENGTH = 5;

	public static final String SERVER_USERNAME = "SYSDBA";

	public static final String SERVER_PASSWORD = "SYSDBA";

	public static final int ERROR_CODE_COMMUNICATION_ERROR = 6001;

	public static final int ERROR_CODE_ECJDBC_CONNECTION_CLOSED = 6060;

	public static final int ERROR_CODE_ECJDBC_CONNECTION_SWITCH_FAILED = 20001;

	public static final int ERROR_CODE_LOSE_CONNECTION = -6010;

	public static final int EC_BAK_INCREMENT_NOTHING = -8088;
	public static final int EC_BAK_BEGIN_LSN_BELOW_BASE_BEGIN_LSN = -8084;

	public static final String SESSION_KEY_RECONNECT_PWD = "reconnect_dialog";
	public static final int SESSION_VALUE_RECONNECT_PWD_SHOW = 1;
	public static final int SESSION_VALUE_RECONNECT_PWD_UNSHOW = 2;

	public static final int ACTION_NEW = 1;
	public static final int ACTION_MODIFY = 2;
	public static final int ACTION_PROPERTY = 3;
	public static final int ACTION_RESET = 4;
	public static final int ACTION_DELETE = 5;

	/**
	 * Evaluated at class load, so Messages must be usable before Globals is first touched; each
	 * name lines up by index with SQL_FILE_FILTER_EXTENSIONS.
	 */
	public static final String[] SQL_FILE_FILTER_NAMES = {
			Messages.getMessage("file.filter.sql"),
			Messages.getMessage("file.filter.txt"),
			Messages.getMessage("file.filter.all") };
	public static final String[] SQL_FILE_FILTER_EXTENSIONS = { "*.sql",
			"*.txt", "*.*;*" };

	public static final String[] DB_FILE_FILTER_NAMES = {
			Messages.getMessage("file.filter.dbf"),
			Messages.getMessage("file.filter.all") };
	public static final String[] DB_FILE_FILTER_EXTENSIONS = { "*.dbf",
			"*.*;*" };

	public static final String ENCRYPTED_TEXT = Messages
			.getMessage("tool.globals.encrypted_text");

	// export sample

	public static String SAMPLE_DIR_NAME = "samples";
	public static String SAMPLE_INSTANCE_SCRIPT = "instance_script";
	public static String SAMPLE_INI_SCRIPT = "ini_script";
	public static String SAMPLE_PACKAGE_SCRIPT = "package_script";

	// play with restore
	public static final int RT_TYPE_LIKE = 1;
	public static final int RT_TYPE_EQU = 2;

	/**
	 * Process-wide mutable state: plain HashMaps and fields with no locking in this class, shared
	 * by every caller.
	 */
	public static Map<String, Integer> restoreCountMap = new HashMap<String, Integer>();

	public static Map<String, ITreeNode> rooNodeMap = new HashMap<String, ITreeNode>();

	public static Map<String, Object[]> expandElementsMap = new HashMap<String, Object[]>();
	public static Map<String, Object[]> selectElementsMap = new HashMap<String, Object[]>();

	public static ITreeNode shelfNode = null;
	public static Integer viewType = null;
	public static Integer showType = null;

	/**
	 * Starts from the DM_HOME system property and may be null; the static block below fills it in
	 * and normalizes it.
	 */
	public static String DM_HOME = System.getProperty("DM_HOME");

	public static String RAC_NAME = "DSC";

	static {
		// Without the property, the home is taken as the parent of the working directory, so
		// user.dir /opt/dm/tool gives /opt/dm. A working directory with no parent leaves it null,
		// which is why the next check exists.
		if (DM_HOME == null) {
			DM_HOME = new File(System.getProperty("user.dir")).getParent();
		}
		if (DM_HOME != null) {
			try {
				// The canonical form resolves links and . or .. segments; if that throws
				// IOException, the absolute path is used instead.
				DM_HOME = new File(DM_HOME).getCanonicalPath();
			} catch (IOException e) {
				DM_HOME = new File(DM_HOME).getAbsolutePath();
			}

			// Strips one trailing separator, so appending a separator and a name does not produce
			// a doubled separator.
			if (DM_HOME.endsWith(File.separator)) {
				DM_HOME = DM_HOME.substring(0, DM_HOME.length()
						- File.separator.length());
			}
		}

		// Publishes the compile-time switch as a system property so code that reads properties
		// sees it.
		System.setProperty("DM_BAO_MI_KE_JI", String.valueOf(DM_BAO_MI_KE_JI));
		if (System.getProperty("BMJ") != null) {
			try {
				// Boolean.valueOf(String) does not throw, and any value other than true (ignoring
				// case) yields false, so -DBMJ=yes sets BMJ to false.
				BMJ = Boolean.valueOf(System.getProperty("BMJ"));
			} catch (Exception ignore) {
			}
		}
		// Writes back the resolved value, whether it came from the property or from the default.
		System.setProperty("BMJ", String.valueOf(BMJ));

		if (System.getProperty("opt_check") != null) {
			try {
				// Parsed the same way as BMJ, but the result is not written back as a property.
				OPT_CHECK = Boolean.valueOf(System.getProperty("opt_check"));
			} catch (Exception ignore) {
			}
		}

		// Runs only when DM8 is false: it reads the DM8 property (default false) and switches
		// RAC_NAME to RAC.
		if (!DM8) {
			DM8 = Boolean.parseBoolean(System.getProperty("DM8", "false"));
			RAC_NAME = "RAC";
		}
	}

	public static final int TOOL_ID_MANAGER = 0;

	public static final int TOOL_ID_MONITOR = 1;

	public static final int TOOL_ID_CONSOLE = 2;

	public static final int TOOL_ID_ANALYZER = 3;

	public static final int TOOL_ID_DTS = 4;

	public static final String TOOL_NAME_MANAGER = "Manager";

	public static final String TOOL_NAME_MONITOR = "Monitor";

	public static final String TOOL_NAME_CONSOLE = "Console";

	public static final String TOOL_NAME_ANALYZER = "Analyzer";

	public static final String TOOL_NAME_DTS = "DTS";

	public static final String MANAGER_DEBUG_TAB_NAME = "DEBUG";

	public static final String SCRIPT_ROOT_PATH = "/script/root/";

	public static final String DM_SVC_CONF = "dm_svc.conf";

	public static final String FILES_DATA = "files.data";

	public static final String SYSDBCA_NAME = "SYSDBCA";
	public static final String SYSDBCA_PWD = "SYSDBCA";

	public static final String getToolPrefix(int appId) {
		StringBuilder prefix = new StringBuilder();
		prefix.append("/***");
		switch (appId) {
		case TOOL_ID_MANAGER:
			prefix.append(TOOL_NAME_MANAGER);
			break;
		case TOOL_ID_MONITOR:
			prefix.append(TOOL_NAME_MONITOR);
			break;
		case TOOL_ID_CONSOLE:
			prefix.append(TOOL_NAME_CONSOLE);
			break;
		case TOOL_ID_ANALYZER:
			prefix.append(TOOL_NAME_ANALYZER);
			break;
		case TOOL_ID_DTS:
			prefix.append(TOOL_NAME_DTS);
			break;
		}
		prefix.append("***/");
		return prefix.toString();
	}

	public static void DUMMY() {

	}

	/**
	 * Prefers /usr/lib/systemd/system when it exists as a directory; otherwise it returns
	 * /lib/systemd/system without checking that this path exists.
	 */
	public static String getEL7SystemdPath() {
		final String systemdPath = "/usr/lib/systemd/system";
		File file = new File(systemdPath);
		if (file.exists() && file.isDirectory()) {
			return systemdPath;
		}

		return "/lib/systemd/system";
	}

	/**
	 * use the systemd paths and systemctl
	 * 
	 * @return true if systemd is available on linux
	 */
	private static boolean isEL7() {
		// 2 is the linux id returned by SystemUtil.getOS()
		if (SystemUtil.getOS() == 2) {
			// has systemd-path
			boolean flag = new File(EL7_SYSTEMD_PATH).exists()
					&& new File(EL7_SYSTEMD_PATH).isDirectory()
					&& new File(EL7_SYSTEMD_PATH_ETC).exists()
					&& new File(EL7_SYSTEMD_PATH_ETC).isDirectory();

			// has systemctl
			int returnCode = -1;
			// systemctl --version must run and exit with 0. Any failure to start it or wait for
			// it, including an interrupt, is swallowed and leaves returnCode at -1, which makes
			// the result false.
			Process process = null;
			try {
				process = Runtime.getRuntime().exec("systemctl --version");

				// Blocks until systemctl exits; its output is never read.
				returnCode = process.waitFor();
			} catch (Throwable ignored) {
			} finally {
				if (process != null) {
					// Destroyed in finally so the child process is released even when waiting
					// fails.
					process.destroy();
				}
			}

			// Requires both unit directories and a working systemctl; having only one of them
			// gives false.
			if (flag && returnCode == 0) {
				return true;
			}

			return false;
		}

		// Any OS id other than 2 is treated as having no systemd.
		return false;
	}
}
