/*
 * A database resource to be gathered. It holds connection details (host, port, external IP,
 * credentials, connection params), instance paths and start settings, and links to the host, the
 * cluster and the ini files it depends on. The constructor fixes the resource type to DB, and the
 * rest of the class is plain accessors. The two display helpers use different fields:
 * getNameWithIp uses outerIp, while toString uses host.
 */
package com.norrolix.agent.plugin.gather.model;

import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInDpc;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseIniFiles;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeInfo;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.CryptFieldModel;

import java.util.List;

/**
 * 数据库采集实例
 */
public class GatherDatabase extends GatherResource {
    private static final long serialVersionUID = 2113167088541058810L;

    /**
     * For example, outerIp x with port 5236 gives "x:5236". With an empty or null port the result
     * is just outerIp, which may itself be null.
     */
    public String getNameWithIp() {
        if (CStringUtil.isNotEmpty(port)) {
            return outerIp + ":" + port;
        }
        return outerIp;
    }

    /**
     * Protected rather than private, so subclasses can read host directly; toString relies on it.
     */
    protected String host;

    /**
     * 端口
     */
    private String port;
    private String outerIp;

    /**
     * 连接URL
     */
    public String getUrlForConn() {
        return null;
    }

    /**
     * 用户名
     */
    private CryptFieldModel userName = new CryptFieldModel();

    /**
     * 密码
     */
    private CryptFieldModel password = new CryptFieldModel();

    /**
     * 连接参数
     */
    private String connParams;

    /**
     * 数据库运行模式
     */
    private String mode;

    /**
     * 备份查询路径
     */
    private String backupSearchPath;

    /**
     * 服务名
     */
    private String serviceName;
    /**
     * 启动参数
     */
    private String startParam;
    /**
     * 是否开启自动重启标志
     */
    private boolean autoRestart = false;

    /**
     * Stored as an int, and defaults to 0 until it is set.
     */
    private int procId;
    /**
     * 实例名
     */
    private String instName;

    /**
     * 实例bin目录
     */
    private String binPath;

    /**
     * ini配置文件路径
     */
    private String iniPath;

    /**
     * dcr配置文件路径
     */
    private String dcrIniPath;

    /**
     * 依赖的主机
     */
    private MainframeInfo mfInfo;

    /**
     * 依赖的DPC集群的信息
     */
    private DatabaseInfoInDpc dpcInfo;

    /**
     * 实例的配置文件列表
     */
    private List<DatabaseIniFiles.IniFile> iniFileList;

    /**
     * 连接状态
     */
    private boolean isAlive;

    /**
     * 影子库
     */
    protected boolean shadow;

    /**
     * Every new instance starts with type DB, so callers that build one need not set the type.
     */
    public GatherDatabase() {
        setType(BaseGatherData.RES_TYPE_DB);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * The user name is never held as a plain String field. Both accessors pass through the
     * CryptFieldModel's getFieldStr and setFieldStr.
     */
    public String getUserName() {
        return userName.getFieldStr();
    }

    public void setUserName(String userName) {
        this.userName.setFieldStr(userName);
    }

    /**
     * Same pattern as the user name: the password lives inside a CryptFieldModel, and this returns
     * its getFieldStr.
     */
    public String getPassword() {
        return password.getFieldStr();
    }

    public void setPassword(String password) {
        this.password.setFieldStr(password);
    }

    /**
     * Uses host, not outerIp, so it can differ from getNameWithIp. An unset host or port prints as
     * "null", e.g. "null:5236".
     */
    public String toString() {
        return host + ":" + port;
    }

    public String getConnParams() {
        return connParams;
    }

    public void setConnParams(String connParams) {
        this.connParams = connParams;
    }

    public String getOuterIp() {
        return outerIp;
    }

    public void setOuterIp(String outerIp) {
        this.outerIp = outerIp;
    }

    public String getBackupSearchPath() {
        return backupSearchPath;
    }

    public void setBackupSearchPath(String backupSearchPath) {
        this.backupSearchPath = backupSearchPath;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getStartParam() {
        return startParam;
    }

    public void setStartParam(String startParam) {
        this.startParam = startParam;
    }

    public boolean isAutoRestart() {
        return autoRestart;
    }

    public void setAutoRestart(boolean autoRestart) {
        this.autoRestart = autoRestart;
    }

    public int getProcId() {
        return procId;
    }

    public void setProcId(int procId) {
        this.procId = procId;
    }

    public String getInstName() {
        return instName;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }

    public String getBinPath() {
        return binPath;
    }

    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }

    public String getIniPath() {
        return iniPath;
    }

    public void setIniPath(String iniPath) {
        this.iniPath = iniPath;
    }

    public String getDcrIniPath() {
        return dcrIniPath;
    }

    public void setDcrIniPath(String dcrIniPath) {
        this.dcrIniPath = dcrIniPath;
    }

    public MainframeInfo getMfInfo() {
        return mfInfo;
    }

    public void setMfInfo(MainframeInfo mfInfo) {
        this.mfInfo = mfInfo;
    }

    public DatabaseInfoInDpc getDpcInfo() {
        return dpcInfo;
    }

    public void setDpcInfo(DatabaseInfoInDpc dpcInfo) {
        this.dpcInfo = dpcInfo;
    }

    public List<DatabaseIniFiles.IniFile> getIniFileList() {
        return iniFileList;
    }

    public void setIniFileList(List<DatabaseIniFiles.IniFile> iniFileList) {
        this.iniFileList = iniFileList;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * A connection status flag that defaults to false; it is set only through setAlive.
     */
    public boolean isAlive() {
        return isAlive;
    }

    public void setAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }

    /**
     * Protected like host, so subclasses can read the flag directly.
     */
    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }
}
