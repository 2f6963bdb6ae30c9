/*
 * Holds two public lists of string arrays, both created empty by the constructor so callers can
 * add to them without null checks.
 */
package com.norrolix.agent.plugin.deploy.model.redeploy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>外部扫描MP重启ManagerMonitor节点需要的扫描内容</p>
 */

public class ModifyMpIni implements Serializable {

    private static final long serialVersionUID = -6197961449420338452L;

    public List<String[]> modifyMps;
    public List<String[]> targetInis;

    public ModifyMpIni() {
        this.modifyMps = new ArrayList<>();
        this.targetInis = new ArrayList<>();
    }
}
