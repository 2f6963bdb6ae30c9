/*
 * Extends DmWatcherIni with startup commands, an ini value and a port, all held as strings.
 * Separate Windows and Linux command fields start as empty strings, while the general
 * dcsStartupCmd starts null, next to a flag that defaults to true. Accessors store and return
 * values unchanged.
 */
package com.norrolix.agent.deploy.model.ini;

public class DmDcsWatcherIni extends DmWatcherIni {

    private static final long serialVersionUID = 1L;

    /**
     * Empty string rather than null, so these two can be read without a null check, unlike
     * dcsStartupCmd.
     */
    private String linuxDcsStartupCmd = "";
    private String winDcsStartupCmd = "";
    private String dcsStartupCmd;
    private boolean defaultDcsStartCmd = true;

    private String dcsIni;
    /**
     * Kept as a String, so no numeric range check happens here.
     */
    private String dcsPort;


    public String getLinuxDcsStartupCmd() {
        return linuxDcsStartupCmd;
    }

    public void setLinuxDcsStartupCmd(String linuxDcsStartupCmd) {
        this.linuxDcsStartupCmd = linuxDcsStartupCmd;
    }

    public String getWinDcsStartupCmd() {
        return winDcsStartupCmd;
    }

    public void setWinDcsStartupCmd(String winDcsStartupCmd) {
        this.winDcsStartupCmd = winDcsStartupCmd;
    }

    public String getDcsStartupCmd() {
        return dcsStartupCmd;
    }

    public void setDcsStartupCmd(String dcsStartupCmd) {
        this.dcsStartupCmd = dcsStartupCmd;
    }

    public boolean isDefaultDcsStartCmd() {
        return defaultDcsStartCmd;
    }

    public void setDefaultDcsStartCmd(boolean defaultDcsStartCmd) {
        this.defaultDcsStartCmd = defaultDcsStartCmd;
    }

    public String getDcsIni() {
        return dcsIni;
    }

    public void setDcsIni(String dcsIni) {
        this.dcsIni = dcsIni;
    }

    public String getDcsPort() {
        return dcsPort;
    }

    public void setDcsPort(String dcsPort) {
        this.dcsPort = dcsPort;
    }
}
