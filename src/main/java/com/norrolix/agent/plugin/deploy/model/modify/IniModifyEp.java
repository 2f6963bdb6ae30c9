/*
 * Describes one database endpoint whose INI files are being modified: its identity, agent address,
 * connection settings and INI entries. Fields are filled from XML tags through the @XmlSet
 * setters. The password lives in a CryptFieldModel that exposes two forms: the crypt-field string,
 * bound to the password tag, and the field string that getUrl places in the JDBC URL. The copy
 * constructor carries over every scalar field but not iniList, so a copy starts with no INI
 * entries.
 */
package com.norrolix.agent.plugin.deploy.model.modify;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.osservice.dm.Typeable;
import com.norrolix.common.util.CryptFieldModel;

import java.util.ArrayList;
import java.util.List;

public class IniModifyEp extends BaseModel implements Typeable {

    private static final long serialVersionUID = -1537415451591813874L;

    private String displayName;

    private String instName;

    private long dbId;

    private String type;

    private String agentOuterIP;

    private int agentPort;

    private String outerIp;

    private String port;

    private String userName;

    /**
     * Created eagerly so that both password setters always have an object to write into.
     */
    private CryptFieldModel password = new CryptFieldModel();

    private String connParams;

    private List<IniModifyEpIni> iniList = new ArrayList<>();

    private long groupId;

    public IniModifyEp() {

    }

    /**
     * The password is copied through its crypt-field string, so the copy keeps its own
     * CryptFieldModel instead of sharing one, and iniList stays empty.
     */
    public IniModifyEp(IniModifyEp ep) {
        this.displayName = ep.getDisplayName();
        this.instName = ep.getInstName();
        this.dbId = ep.getDbId();
        this.type = ep.getType();
        this.agentOuterIP = ep.getAgentOuterIP();
        this.agentPort = ep.getAgentPort();
        this.outerIp = ep.getOuterIp();
        this.port = ep.getPort();
        this.userName = ep.getUserName();
        this.setCryptFieldPassword(ep.getCryptFieldPassword());
        this.connParams = ep.getConnParams();
        this.groupId = ep.getGroupId();
    }

    public String getDisplayName() {
        return displayName;
    }

    @XmlSet("displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getInstName() {
        return instName;
    }

    @XmlSet("name")
    public void setInstName(String instName) {
        this.instName = instName;
    }

    @Override
    public String getType() {
        return type;
    }

    public long getDbId() {
        return dbId;
    }

    @XmlSet("id")
    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    @Override
    @XmlSet("type")
    public void setType(String type) {
        this.type = type;
    }

    public String getAgentOuterIP() {
        return agentOuterIP;
    }

    @XmlSet("agentOuterIP")
    public void setAgentOuterIP(String agentOuterIP) {
        this.agentOuterIP = agentOuterIP;
    }

    public int getAgentPort() {
        return agentPort;
    }

    @XmlSet("agentPort")
    public void setAgentPort(int agentPort) {
        this.agentPort = agentPort;
    }

    public String getOuterIp() {
        return outerIp;
    }

    @XmlSet("outerIP")
    public void setOuterIp(String outerIp) {
        this.outerIp = outerIp;
    }

    public String getPort() {
        return port;
    }

    @XmlSet("port")
    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    @XmlSet("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCryptFieldPassword() {
        return password.getCryptFieldStr();
    }

    @XmlSet("password")
    public void setCryptFieldPassword(String password) {
        this.password.setCryptFieldStr(password);
    }

    public String getPassword() {
        return this.password.getFieldStr();
    }

    public void setPassword(String password) {
        this.password.setFieldStr(password);
    }

    public String getConnParams() {
        return connParams;
    }

    @XmlSet("connParams")
    public void setConnParams(String connParams) {
        this.connParams = CStringUtil.trimToEmpty(connParams);
    }

    public String getUrl() {
        String url = "jdbc:dm://";
        url += this.outerIp + ":" + this.port;
        url += "?socketTimeout=10000";
        url += "&mppLocal=true";
        url += "&user=" + this.userName;
        url += "&password=" + this.password.getFieldStr();
        if (CStringUtil.isNotEmpty(this.connParams)) {
            url += "&" + this.connParams;
        }
        return url;
    }

    public List<IniModifyEpIni> getIniList() {
        return iniList;
    }

    public void setIniList(List<IniModifyEpIni> iniList) {
        // Refills the same list object that getIniList returns, and null leaves it empty. Passing
        // in the list returned by getIniList clears it before it is copied, so it ends up empty.
        this.iniList.clear();
        if (iniList != null) {
            this.iniList.addAll(iniList);
        }
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

}
