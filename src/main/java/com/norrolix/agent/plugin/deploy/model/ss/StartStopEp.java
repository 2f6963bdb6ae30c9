/*
 * Holds the parameters of one service node that the deploy plugin starts or stops, as a
 * serializable bean with plain getters and setters. Most setters carry an @XmlSet key, so these
 * values can be filled from XML by key; displayName, autoRestartBack, url and dmLogFiles have no
 * key and are set only from code. The type field backs the Typeable interface, and isDpc and
 * isForceKill derive answers from the stored type and killSignal.
 */
package com.norrolix.agent.plugin.deploy.model.ss;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.common.osservice.dm.Typeable;
import com.norrolix.common.osservice.dm.log.DmLogFile;
import com.norrolix.common.util.CryptFieldModel;

import java.util.List;

/**
 * <p>启停服务节点参数实体对象</p>
 */

public class StartStopEp extends BaseModel implements Typeable {

    /**
     * A fixed serialization version keeps serialized instances readable after edits that leave the
     * fields compatible; change it when the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 6050787775020398597L;

    /**
     * killSignal defaults to -1, which matches neither constant.
     */
    public static final int FORCE_KILL_SIGNAL = 9;
    public static final int ALL_KILL_SIGNAL = 10;

    private String displayName; // 展示名称
    private boolean autoRestartBack;
    private String instName;
    /**
     * A long that stays 0 until setDbId runs.
     */
    private long dbId;
    private String type;
    private String agentOuterIP;
    /**
     * Stays 0 until a port is set.
     */
    private int agentPort;
    private String binPath;
    private String iniPath;
    private String startParam;
    private String scriptParam;
    private String serviceName;
    /**
     * The url is held inside a CryptFieldModel. getUrl and setUrl go through getFieldStr and
     * setFieldStr and never expose the model itself.
     */
    private CryptFieldModel url = new CryptFieldModel();
    /**
     * Stays NORMAL unless setMode is called.
     */
    private String mode = "NORMAL";
    /**
     * False unless setOpenWatcher is called.
     */
    private boolean openWatcher;
    private int killSignal = -1;
    /**
     * Both raft ids stay -1 until they are set.
     */
    private int raftId = -1;
    private int raftSelfId = -1;
    /**
     * Null until setDmLogFiles is called, so callers of the getter must allow for null.
     */
    private List<DmLogFile> dmLogFiles;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isAutoRestartBack() {
        return autoRestartBack;
    }

    public void setAutoRestartBack(boolean autoRestartBack) {
        this.autoRestartBack = autoRestartBack;
    }

    public String getInstName() {
        return instName;
    }

    /**
     * The XML key is "name", not the property name. dbId is likewise read from "id".
     */
    @XmlSet("name")
    public void setInstName(String instName) {
        this.instName = instName;
    }

    public long getDbId() {
        return dbId;
    }

    @XmlSet("id")
    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Implements the Typeable setter. Any type check this class inherits reads the value stored
     * here, isDpc included.
     */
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

    public String getBinPath() {
        return binPath;
    }

    @XmlSet("binPath")
    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }

    public String getIniPath() {
        return iniPath;
    }

    @XmlSet("iniPath")
    public void setIniPath(String iniPath) {
        this.iniPath = iniPath;
    }

    public String getStartParam() {
        return startParam;
    }

    @XmlSet("startParam")
    public void setStartParam(String startParam) {
        this.startParam = startParam;
    }

    public String getScriptParam() {
        return scriptParam;
    }

    @XmlSet("scriptParam")
    public void setScriptParam(String scriptParam) {
        this.scriptParam = scriptParam;
    }

    public String getServiceName() {
        return serviceName;
    }

    @XmlSet("serviceName")
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUrl() {
        return this.url.getFieldStr();
    }

    /**
     * Writes into the one CryptFieldModel created with the field, so url itself is never null;
     * only the string inside it changes.
     */
    public void setUrl(String url) {
        this.url.setFieldStr(url);
    }

    public String getMode() {
        return mode;
    }

    @XmlSet("mode")
    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isOpenWatcher() {
        return openWatcher;
    }

    @XmlSet("openWatcher")
    public void setOpenWatcher(boolean openWatcher) {
        this.openWatcher = openWatcher;
    }

    public int getKillSignal() {
        return killSignal;
    }

    @XmlSet("killSignal")
    public void setKillSignal(int killSignal) {
        // Accepts any int with no check against the two constants.
        this.killSignal = killSignal;
    }

    /**
     * True only for signal 9; ALL_KILL_SIGNAL (10) returns false.
     */
    public boolean isForceKill() {
        // Only the exact value 9 passes. The default -1 returns false, and so do 10 and any other
        // value.
        if (killSignal == FORCE_KILL_SIGNAL) {
            return true;
        }
        return false;
    }

    /**
     * DPC中的SP、MP、BP、BS节点
     */
    public boolean isDpc() {
        // Both the inherited isDb check and isNotType("DB") must hold for a true result, so the
        // answer depends entirely on the stored type.
        return isDb() && isNotType("DB");
    }

    public int getRaftId() {
        return raftId;
    }

    @XmlSet("raftId")
    public void setRaftId(int raftId) {
        // Stored as given with no range check, so a caller can set it back to -1.
        this.raftId = raftId;
    }

    public int getRaftSelfId() {
        return raftSelfId;
    }

    @XmlSet("raftSelfId")
    public void setRaftSelfId(int raftSelfId) {
        this.raftSelfId = raftSelfId;
    }

    public List<DmLogFile> getDmLogFiles() {
        // Returns the stored reference itself, so changes a caller makes to the list are visible
        // here.
        return dmLogFiles;
    }

    public void setDmLogFiles(List<DmLogFile> dmLogFiles) {
        // Keeps the caller's list reference as it is, so later edits to that list show through the
        // getter.
        this.dmLogFiles = dmLogFiles;
    }
}
