/*
 * Parses "KEY=VALUE" strings into monitor online-log initialisation settings and renders them both
 * as a command argument list and as a display string. The array form of init splits each entry at
 * its first '=' and passes the trimmed key and value to the two-argument init. That method fills
 * the four known fields and puts any other key into the custom map. buildInitOnlineLogCmd and
 * getDisplayIniParamConfig both take the known parameters from getKeyParamList, so those
 * parameters appear in the same order in both outputs.
 */
package com.norrolix.agent.plugin.deploy.model.mon;

import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.agent.plugin.deploy.model.DeployApplicable;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>DmMonInitOnlineLog方式参数实体</p>
 */

public class DeployMonInitOnlineLogParam extends BaseModel implements DeployApplicable {

    private static final long serialVersionUID = -4525726932557448291L;

    private String binPath;
    private String keyPath;

    private String monName;
    private int monMagic;
    private String raftFilePath;
    /**
     * Stays 512 whenever the input carries no usable RAFT_FILE_SIZE entry.
     */
    private int raftFileSize = 512;

    // 自定义参数
    private Map<String, String> modifyIniValueMap = new HashMap<>();

    public final void init(String[] values) {
        if (CMiscUtil.isEmpty(values)) {
            return;
        }
        for (String kvStr : values) {
            // The limit of 2 keeps any later '=' inside the value, so "A=b=c" yields key "A" and
            // value "b=c"; entries with no '=' or an empty value are skipped below.
            String[] kv = kvStr.trim().split("=", 2);
            if (kv.length < 2 || CStringUtil.isEmpty(kv[1])) {
                continue;
            }
            this.init(kv[0].trim(), kv[1].trim());
        }
    }

    protected void init(String key, String value) {
        if (CStringUtil.equals("MON_NAME", key)) {
            this.setMonName(value);
        } else if (CStringUtil.equals("MON_MAGIC", key)) {
            // Integer.valueOf throws NumberFormatException on a non-numeric value, which leaves
            // the array form of init with its remaining entries unread.
            this.setMonMagic(Integer.valueOf(value));
        } else if (CStringUtil.equals("RAFT_FILE_PATH", key)) {
            this.setRaftFilePath(value);
        } else if (CStringUtil.equals("RAFT_FILE_SIZE", key)) {
            this.setRaftFileSize(Integer.valueOf(value));
        } else {
            // Unrecognised keys become custom parameters; if a key repeats, the last value wins.
            modifyIniValueMap.put(key, value);
        }
    }

    public List<String> buildInitOnlineLogCmd() {
        List<String> commandList = new ArrayList<>();
        // The argument list is the key path first, then the four key parameters, then the custom
        // pairs, which follow HashMap iteration order rather than input order.
        commandList.add(this.keyPath);
        commandList.addAll(getKeyParamList());
        modifyIniValueMap.forEach((key,value) -> commandList.add(key + "=" + value));
        return commandList;
    }

    private List<String> getKeyParamList() {
        List<String> commandList = new ArrayList<>();
        commandList.add("RAFT_FILE_PATH=" + raftFilePath);
        commandList.add("RAFT_FILE_SIZE=" + raftFileSize);

        commandList.add("MON_MAGIC=" + monMagic);
        commandList.add(INI.IniParam.MON_NAME + "=" + monName);
        return commandList;
    }

    public final String getDisplayIniParamConfig(String sep) {
        String value = "";
        value += CStringUtil.join(getKeyParamList().toArray(), sep);
        if (CMiscUtil.isNotEmpty(modifyIniValueMap)) {
            // The custom block, with its leading separator, is added only when the map has
            // entries, so with no custom keys the string is just the four key parameters.
            value += sep;
            value += "自定义参数=(" + CStringUtil.convertMapToStr(modifyIniValueMap, ";") + ")";
        }
        return value;
    }

    public String getBinPath() {
        return binPath;
    }

    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }

    public String getKeyPath() {
        return keyPath;
    }

    public void setKeyPath(String keyPath) {
        this.keyPath = keyPath;
    }

    public String getMonName() {
        return monName;
    }

    public void setMonName(String monName) {
        this.monName = monName;
    }

    public int getMonMagic() {
        return monMagic;
    }

    public void setMonMagic(int monMagic) {
        this.monMagic = monMagic;
    }

    public String getRaftFilePath() {
        return raftFilePath;
    }

    public void setRaftFilePath(String raftFilePath) {
        this.raftFilePath = raftFilePath;
    }

    public int getRaftFileSize() {
        return raftFileSize;
    }

    public void setRaftFileSize(int raftFileSize) {
        this.raftFileSize = raftFileSize;
    }

    public Map<String, String> getModifyIniValueMap() {
        return modifyIniValueMap;
    }

    public void setModifyIniValueMap(Map<String, String> modifyIniValueMap) {
        this.modifyIniValueMap = modifyIniValueMap;
    }

    @Override
    public String getApplyName() {
        // Apply and filter names are the same "name-magic" string: monName "mon1" with monMagic 10
        // gives "mon1-10", and an unset monName gives "null-10".
        return this.monName + "-" + this.monMagic;
    }

    @Override
    public String getFilterName() {
        return this.monName + "-" + this.monMagic;
    }
}
