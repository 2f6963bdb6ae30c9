/*
 * Mutable bean with a path, a sequence number and a second path, plus restart intervals and
 * startup commands for ASM and DB. Each startup command is paired with a boolean flag, and both
 * flags start true while the commands start null. The class keeps no link between a flag and its
 * command: setting a command leaves its flag untouched, and the reverse also holds. Accessors read
 * and replace the fields directly, with no checks.
 */
package com.norrolix.agent.deploy.model.ini;

import com.norrolix.agent.deploy.model.BaseModel;

public class DmDcrIni extends BaseModel {
    private String dmDcrPath;
    private int dmDcrSeqno;
    private String dmDcrMalPath;

    /**
     * Both restart intervals start at 0 and are stored as given, including negative values.
     */
    private int dmDcrAsmRestartInterval = 0;
    private String dmDcrAsmStartupCmd;
    private int dmDcrDbRestartInterval = 0;
    private String dmDcrDbStartupCmd;

    /**
     * Start true even though the matching command fields are null, so callers read the flag to
     * decide whether the command field is used.
     */
    private boolean defaultDmDcrAsmStartCmd = true;
    private boolean defaultDmDcrDbStartCmd = true;

    public String getDmDcrPath() {
        return dmDcrPath;
    }

    public void setDmDcrPath(String dmDcrPath) {
        this.dmDcrPath = dmDcrPath;
    }

    public int getDmDcrSeqno() {
        return dmDcrSeqno;
    }

    public void setDmDcrSeqno(int dmDcrSeqno) {
        this.dmDcrSeqno = dmDcrSeqno;
    }

    public String getDmDcrMalPath() {
        return dmDcrMalPath;
    }

    public void setDmDcrMalPath(String dmDcrMalPath) {
        this.dmDcrMalPath = dmDcrMalPath;
    }

    public int getDmDcrAsmRestartInterval() {
        return dmDcrAsmRestartInterval;
    }

    public void setDmDcrAsmRestartInterval(int dmDcrAsmRestartInterval) {
        this.dmDcrAsmRestartInterval = dmDcrAsmRestartInterval;
    }

    public String getDmDcrAsmStartupCmd() {
        return dmDcrAsmStartupCmd;
    }

    public void setDmDcrAsmStartupCmd(String dmDcrAsmStartupCmd) {
        this.dmDcrAsmStartupCmd = dmDcrAsmStartupCmd;
    }

    public int getDmDcrDbRestartInterval() {
        return dmDcrDbRestartInterval;
    }

    public void setDmDcrDbRestartInterval(int dmDcrDbRestartInterval) {
        this.dmDcrDbRestartInterval = dmDcrDbRestartInterval;
    }

    public String getDmDcrDbStartupCmd() {
        return dmDcrDbStartupCmd;
    }

    public void setDmDcrDbStartupCmd(String dmDcrDbStartupCmd) {
        this.dmDcrDbStartupCmd = dmDcrDbStartupCmd;
    }

    public boolean isDefaultDmDcrAsmStartCmd() {
        return defaultDmDcrAsmStartCmd;
    }

    public void setDefaultDmDcrAsmStartCmd(boolean defaultDmDcrAsmStartCmd) {
        this.defaultDmDcrAsmStartCmd = defaultDmDcrAsmStartCmd;
    }

    public boolean isDefaultDmDcrDbStartCmd() {
        return defaultDmDcrDbStartCmd;
    }

    public void setDefaultDmDcrDbStartCmd(boolean defaultDmDcrDbStartCmd) {
        this.defaultDmDcrDbStartCmd = defaultDmDcrDbStartCmd;
    }
}
