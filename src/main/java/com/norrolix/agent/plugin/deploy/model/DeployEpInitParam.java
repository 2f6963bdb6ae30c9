/*
 * Holds the default rules for generating deployment instances: work directories for Windows and
 * non-Windows hosts, instance and monitor name prefixes, and starting numbers for the instance,
 * MAL and monitor ports. Values are only stored and returned here; nothing is derived or
 * range-checked.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;

/**
 * @ClassName: DeployEpInitParam
 * @Description: 默认部署实例规则
 */
public class DeployEpInitParam extends BaseModel {
    private static final long serialVersionUID = 7449689723762006752L;
    /**
     * 最多友情支持99个实例的部署
     */
    public static final int EP_MAX_NUM = 99;
    /**
     * windows工作目录
     */
    private String winWorkDirPath = "c:\\DMDeploy";
    /**
     * 非windows工作目录
     */
    private String linuxWorkDirPath = "/opt/DMDeploy";
    /**
     * 实例默认前缀
     */
    protected String instNamePrefix = "EP";
    /**
     * 主库默认初始端口号
     */
    protected int dbInitPort =7236;
    /**
     * 主库默认初始mal端口号
     */
    private int malInitPort = 7336;
    /**
     * 主库默认初始mal_inst_dw_port端口
     */
    private int initMalInstDwPort = 7436;
    /**
     * 主库默认初始mal_dw_port端口号
     */
    private int initMalDwPort = 7536;
    /**
     * 监控实例默认前缀名称
     */
    private String monNamePrefix = "MON";
    /**
     * 监控实例默认初始端口号
     */
    private int initMonPort = 7345;



    public String getInstNamePrefix() {
        return instNamePrefix;
    }

    public void setInstNamePrefix(String instNamePrefix) {
        this.instNamePrefix = instNamePrefix;
    }

    public String getWinWorkDirPath() {
        return winWorkDirPath;
    }

    public void setWinWorkDirPath(String winWorkDirPath) {
        this.winWorkDirPath = winWorkDirPath;
    }

    public String getLinuxWorkDirPath() {
        return linuxWorkDirPath;
    }

    public void setLinuxWorkDirPath(String linuxWorkDirPath) {
        this.linuxWorkDirPath = linuxWorkDirPath;
    }

    public int getDbInitPort() {
        return dbInitPort;
    }

    @XmlSet("initPort")
    public void setDbInitPort(int dbInitPort) {
        this.dbInitPort = dbInitPort;
    }

    /**
     * The default starting ports for the instance, MAL, MAL_INST_DW and MAL_DW are 7236, 7336,
     * 7436 and 7536, each 100 apart. No check here stops set values from colliding.
     */
    public int getMalInitPort() {
        return malInitPort;
    }

    @XmlSet("initMalPort")
    public void setMalInitPort(int malInitPort) {
        this.malInitPort = malInitPort;
    }

    public int getInitMalInstDwPort() {
        return initMalInstDwPort;
    }

    @XmlSet("initMalInstDwPort")
    public void setInitMalInstDwPort(int initMalInstDwPort) {
        this.initMalInstDwPort = initMalInstDwPort;
    }

    public int getInitMalDwPort() {
        return initMalDwPort;
    }

    @XmlSet("initMalDwPort")
    public void setInitMalDwPort(int initMalDwPort) {
        this.initMalDwPort = initMalDwPort;
    }

    public String getMonNamePrefix() {
        return monNamePrefix;
    }

    public void setMonNamePrefix(String monNamePrefix) {
        this.monNamePrefix = monNamePrefix;
    }

    /**
     * The monitor default 7345 falls between the MAL and MAL_INST_DW defaults. The setter accepts
     * any int.
     */
    public int getInitMonPort() {
        return initMonPort;
    }

    @XmlSet("initMonPort")
    public void setInitMonPort(int initMonPort) {
        this.initMonPort = initMonPort;
    }

    

}
