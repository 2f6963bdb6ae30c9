/*
 * Describes one database instance connection (name, type, address, port, credentials and extra
 * parameters) and builds a display label and a jdbc:dm URL from it. The one-argument getDbUrl
 * reuses the no-argument form and appends the caller's parameters with the right separator.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.common.cutil.CStringUtil;

public class DeployDbUrl extends BaseModel {
    private static final long serialVersionUID = -5581283636378146989L;

    private String instanceName;
    private String dbType;
    private String outerIp;
    private int port;
    private String userName;
    private String password;
    private String connParams;

    public DeployDbUrl() {

    }

    public DeployDbUrl(String instanceName, String dbType, String outerIp, int port, String userName, String password, String connParams) {
        this.instanceName = instanceName;
        this.dbType = dbType;
        this.outerIp = outerIp;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.connParams = connParams;
    }

    public String getInstanceName() {
        return instanceName;
    }

    @XmlSet("name")
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getDbType() {
        return dbType;
    }

    @XmlSet("type")
    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getOuterIp() {
        return outerIp;
    }

    @XmlSet("outerIP")
    public void setOuterIp(String outerIp) {
        this.outerIp = outerIp;
    }

    public int getPort() {
        return port;
    }

    @XmlSet("port")
    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConnParams() {
        return connParams;
    }

    @XmlSet("connParams")
    public void setConnParams(String connParams) {
        this.connParams = connParams;
    }


    /**
     * String.valueOf turns a null instance name into the text null; for example, name DM1, outer
     * IP h and port 5236 give DM1(h:5236).
     */
    public String getDisplayName() {
        return new StringBuilder(String.valueOf(instanceName)).append("(").append(outerIp).append(":").append(port).append(")").toString();
    }


    public String getDbUrl() {
        return new StringBuilder("jdbc:dm://").append(getOuterIp())
                .append(":").append(getPort())
                .append("?user=").append(getUserName())
                .append("&password=").append(getPassword())
                .append("&").append(CStringUtil.trimToEmpty(getConnParams()))
                .toString();
    }

    /**
     * An empty conn returns the base URL unchanged. Otherwise a separator is added only when the
     * base does not already end in &. For example, connParams a=1 with conn b=2 gives ...&a=1&b=2,
     * while empty connParams give ...&b=2.
     */
    public String getDbUrl(String conn) {
        if (CStringUtil.isEmpty(conn)) {
            return getDbUrl();
        }
        String dbUrl = getDbUrl();
        if (CStringUtil.endWithIgnoreCase(dbUrl, "&")) {
            return new StringBuilder(getDbUrl()).append(CStringUtil.trimToEmpty(conn)).toString();
        } else {
            return new StringBuilder(getDbUrl()).append("&").append(CStringUtil.trimToEmpty(conn)).toString();
        }
    }

}
