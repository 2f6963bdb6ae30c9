/*
 * Holds process-wide names and shared state: system-property keys, file and directory names, error
 * codes, the wrapper flag written by DMAgentRunner and a shared map. It also has helpers that
 * build the launcher file name, resolve the agent home directory once and join a center URL with a
 * servlet name.
 */
package com.norrolix.agent;

import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Globals {

    /** JAR包名称 */
    public static final String DMAGENT_JAR_NAME = "dmagent.jar";

    /** DMAGENT的更新JAR包的后缀名称 */
    public static final String DMAGENT_UPDATE_JAR_POSTFIX_NAME = ".update";

    /** dm_agent的根目录 */
    public final static String DM_AGENT_HOME = "dm_agent.home";

    /** dm_agent的配置文件路径 */
    public final static String CONFIG_PATH = "config.path";

    /** dm_agent的配置文件全称 */
    public final static String CONFIG_PROPERTIES_FILE_NAME = "config.properties";

    /** dmagent的启动bat/sh的文件名称 */
    public final static String DM_AGENT_RUNNER_FILE_NAME_PREFIX = "DMAgentRunner";

    /** DM_AGENT的META-INF/manifest.mf的Build-Date属性名称 */
    public static final String DM_AGENT_MANIFEST_BUILD_DATE = "Build-Date";

    /** DM_AGENT的META-INF/manifest.mf的Version属性名称 */
    public static final String DM_AGENT_MANIFEST_VERSION = "Version";

    /** wrapper的启动参数名称 */
    public static final String DM_AGENT_WRAPPER_FLAG = "wrapper.flag";

    /** dmagent的PID的启动参数名称 */
    public static final String DM_AGENT_PID_FILE = "dmagent.pid.file";

    /** Java程序的可执行文件全路径 参数名称 */
    public static final String JAVA_EXE_FULL_PATH = "JAVA_EXE_FULL_PATH";

    /** DMAgent的升级包名称 */
    public static final String DMAGENT_UPDATE_JAR_NAME = "update.jar";

    /** 升级程序的主Main方法的类名 */
    public static final String DMAGENT_UPDATE_MAIN_CLASS = "com.norrolix.agent.upgrade.Startup";

    /** 升级过程中的update目录 */
    public static final String DMAGENT_UPDATE_STR = "update";

    /**
     * The name of the directory under the agent home that cleanTmpDir scans for dmagent_ and
     * old_dmagent_ entries.
     */
    public static final String DMAGENT_TMP_STR = "tmp";

    /** Wrapper的启动标识 */
    public static boolean WRAPPER_FLAG = false;

    public static final int ERROR_CODE_COMMUNICATION_ERROR = 6001;

    /** 连接中心丢失 */
    public static final int ERROR_CODE_LOSE_CONNECTION = -6010;

    /** 定义exe探针停止标识 */
    public static Map<String, Boolean> EXE_WATCHER_STOP_MAP = new HashMap<String, Boolean>();

    /**
     * 获取DMAgentRunner的启动文件名称
     */
    public static String getDMAgentRunnerFileName() {
        // When SystemUtil.getOS() returns 1 the result is DMAgentRunner.bat; for any other value
        // it is DMAgentRunner.sh.
        return new StringBuilder(DM_AGENT_RUNNER_FILE_NAME_PREFIX).append(SystemUtil.getOS() == 1 ? ".bat" : ".sh").toString();
    }

    /**
     * Cache for getDmAgentHome. An empty value means not yet resolved, so an unset property is
     * read again on every call.
     */
    private static String DM_AGENT_HOME_PATH = "";

    public static String getDmAgentHome() {
        if (StringUtil.isEmpty(DM_AGENT_HOME_PATH)) {
            DM_AGENT_HOME_PATH = StringUtil.trimToEmpty(System.getProperty(DM_AGENT_HOME));
            // Only values starting with "." are made canonical. For example, "./agent" becomes an
            // absolute path, while "agent" is kept as given. On IOException the raw value stays
            // cached.
            if (DM_AGENT_HOME_PATH.startsWith(".")) {
                File dmAgentHomeFile = new File(DM_AGENT_HOME_PATH);
                try {
                    DM_AGENT_HOME_PATH = dmAgentHomeFile.getCanonicalPath();
                } catch (IOException e) {
                }
            }
        }
        return DM_AGENT_HOME_PATH;
    }

    /**
     * Prevents a doubled or missing slash: both "X/" and "X" joined with "s" give "X/s".
     */
    public static String getCenterHttpUrl(String _centerUrl, String _centerServletName) {
        if (_centerUrl.endsWith("/")) {
            return new StringBuilder(_centerUrl).append(_centerServletName).toString();
        }
        return new StringBuilder(_centerUrl).append("/").append(_centerServletName).toString();
    }

    /**
     * Prints the resolved home, for checking how the dm_agent.home property is resolved.
     */
    public static void main(String[] _args) {
        System.out.println(Globals.getDmAgentHome());
    }

}
