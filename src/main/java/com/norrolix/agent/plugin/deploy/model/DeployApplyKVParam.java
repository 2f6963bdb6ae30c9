/*
 * Holds one deployment parameter as a name/value pair, with an optional display name and value, a
 * description and two flags. The display getters fall back to the raw name and value when no
 * override is set, so a caller always has something to show without checking both fields.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;

/**
 * 部署参数键值对象
 */
public class DeployApplyKVParam implements Serializable {

    private String paramName;
    private Object paramValue;
    private String paramInfo;
    private String paramDisplayName;
    private Object paramDisplayValue;
    /**
     * Both flags start true, so a new parameter counts as changed and pre-selected until a caller
     * clears them.
     */
    private boolean dirty = true;
    private boolean defaultChecked = true;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamName(INI.IniParam param) {
        this.paramName = param.name();
    }

    public Object getParamValue() {
        return paramValue;
    }

    public void setParamValue(Object paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamInfo() {
        return paramInfo;
    }

    public void setParamInfo(String paramInfo) {
        this.paramInfo = paramInfo;
    }

    public String getParamDisplayName() {
        // Falls back to paramName whenever CStringUtil.isEmpty reports the display name as empty.
        return CStringUtil.isEmpty(paramDisplayName) ? paramName : paramDisplayName;
    }

    public void setParamDisplayName(String paramDisplayName) {
        this.paramDisplayName = paramDisplayName;
    }

    public Object getParamDisplayValue() {
        // Only null triggers the fallback to paramValue; any other object, even an empty string,
        // is shown as set.
        return paramDisplayValue == null ? paramValue : paramDisplayValue;
    }

    public void setParamDisplayValue(Object paramDisplayValue) {
        this.paramDisplayValue = paramDisplayValue;
    }

    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

}
