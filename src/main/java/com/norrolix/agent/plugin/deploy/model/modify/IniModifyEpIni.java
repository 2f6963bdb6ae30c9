/*
 * Represents one INI file of an endpoint under modification: its type and path, its read and write
 * permissions, the online and offline modification flags, its parameters, its old and new content,
 * and a display task for each mode. It points back to its IniModifyEp, which supplies the names
 * built by getApplyName and getFilterName, so ep must be set before either is called.
 */
package com.norrolix.agent.plugin.deploy.model.modify;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.agent.plugin.deploy.model.DeployApplicable;
import com.norrolix.agent.plugin.deploy.model.DeployShowableTask;
import com.norrolix.common.cutil.CStringUtil;

import java.util.HashMap;
import java.util.Map;

public class IniModifyEpIni extends BaseModel implements DeployApplicable {

    private static final long serialVersionUID = -5921633155496393615L;

    public static final String MODIFY_ONLINE = "online";

    public static final String MODIFY_OFFLINE = "offline";

    public static final String MODIFY_ONLINE_TEXT = "联机修改";

    public static final String MODIFY_OFFLINE_TEXT = "脱机修改";

    private IniModifyEp ep;

    private String type;

    private String path;

    /**
     * Both permissions start as true until a setter changes them.
     */
    private boolean canRead = true;

    private boolean canWrite = true;

    /**
     * online and offline are separate flags, so both or neither may be set; this class does not
     * keep them exclusive.
     */
    private boolean online;

    /**
     * Each parameter name maps to an array of values; setParamMap copies entries into this same
     * map instead of replacing it.
     */
    private Map<String, String[]> paramMap = new HashMap<>();

    private boolean offline;

    private String oldContent;

    private String content;

    private DeployShowableTask onlineTask;

    private DeployShowableTask offlineTask;

    @Override
    public String getApplyName() {
        // Gives the display name with the instance name in parentheses when one is present, e.g.
        // db1 and EP01 give db1(EP01); a null display name shows up as null(EP01) through string
        // concatenation.
        String value = this.getEp().getDisplayName();
        if (CStringUtil.isNotEmpty(this.getEp().getInstName())) {
            value += "(" + this.getEp().getInstName() + ")";
        }
        return value;
    }

    @Override
    public String getFilterName() {
        // Builds the same string as getApplyName.
        String value = this.getEp().getDisplayName();
        if (CStringUtil.isNotEmpty(this.getEp().getInstName())) {
            value += "(" + this.getEp().getInstName() + ")";
        }
        return value;
    }

    public IniModifyEp getEp() {
        return ep;
    }

    public void setEp(IniModifyEp ep) {
        this.ep = ep;
    }

    public String getType() {
        return type;
    }

    @XmlSet("type")
    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    @XmlSet("path")
    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCanRead() {
        return canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public boolean isCanWrite() {
        return canWrite;
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Map<String, String[]> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, String[]> paramMap) {
        // Copies entries into the existing map, and null leaves it empty; the arrays themselves
        // are shared, not copied.
        this.paramMap.clear();
        if (paramMap != null) {
            this.paramMap.putAll(paramMap);
        }
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getOldContent() {
        return oldContent;
    }

    public void setOldContent(String oldContent) {
        this.oldContent = oldContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public DeployShowableTask getOnlineTask() {
        return onlineTask;
    }

    public void setOnlineTask(DeployShowableTask onlineTask) {
        this.onlineTask = onlineTask;
    }

    public DeployShowableTask getOfflineTask() {
        return offlineTask;
    }

    public void setOfflineTask(DeployShowableTask offlineTask) {
        this.offlineTask = offlineTask;
    }

}
