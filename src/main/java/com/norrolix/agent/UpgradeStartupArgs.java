/*
 * Lists the property keys for the upgrade properties file named by DMAGENT_UPGRADE_PROP_FILE. They
 * cover the agent home, upgrade source directory, version, host, old and new RMI ports, both RMI
 * names, task and running IDs, center URL, servlet name and agent ID. Only string constants are
 * declared; nothing here reads or writes the file.
 */
package com.norrolix.agent;

public class UpgradeStartupArgs  {
    /** 升级配置文件 */
    public static final String DMAGENT_UPGRADE_PROP_FILE = "upgrade.prop";

    /** DMAgent的HOME路径 */
    public static final String PROP_DMAGENT_HOME = "dmagent_home";

    /** 升级包路径 */
    public static final String PROP_UPGRADE_SRC_DIR = "upgrade_src_dir";

    /** 版本号 */
    public static final String PROP_VERSION = "version";

    /** DMAgent的HOST */
    public static final String PROP_AGENT_HOST = "agent_host";

    /** DMAgent的RMI端口 */
    public static final String PROP_AGENT_RMI_PORT = "agent_rmi_port";

    /** DMAgent新的RMI端口 */
    public static final String PROP_NEW_AGENT_RMI_PORT = "new_agent_rmi_port";

    /** DMAgent的RMI name */
    public static final String PROP_AGENT_RMI_NAME = "agent_rmi_name";

    /** DMAgent的升级RMI name */
    public static final String PROP_AGENT_UPGRADE_RMI_NAME = "agent_upgrade_rmi_name";

    /** 升级的任务ID */
    public static final String PROP_TASK_ID = "task_id";

    /** Dmcenter中处理Dmagent请求的servlet名称 */
    public static final String PROP_CENTER_SERVLET_NAME_AGENT = "center_servlet_name_agent";

    /** Dmcenter的URL地址 */
    public static final String PROP_CENTER_URL = "center_url";

    /** Dmagent在Dmcenter注册的ID */
    public static final String PROP_AGENT_ID = "agent_id";

    /** 升级任务追踪ID */
    public static final String PROP_RUNNING_ID = "running_id";

}
