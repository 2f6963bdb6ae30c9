/*
 * Models watcher settings for one endpoint and turns them into ini sections. init parses one
 * key/value pair at a time into the fields and ignores keys it does not recognise. DwType and
 * DwMode fall back to LOCAL and MANUAL for names they cannot parse. getNodeParamList writes one
 * section per endpoint that shares the watcher with the given one. Each section is headed by that
 * endpoint's group name and filled from the endpoint's own DmWatcherIni, not from this object. The
 * nested enums also derive a type and mode from an endpoint's role in its group.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;

public class DmWatcherIni extends BaseIni{
    private static final long serialVersionUID = 4800100002796473998L;
    public static final int AUTO_RESTART_FALSE = 0;
    public static final int AUTO_RESTART_TRUE = 1;
    public static final int INST_SERVICE_IP_CHECK_NO = 0;
    public static final int INST_SERVICE_IP_CHECK_YES = 1;
    public enum DwMode{
        MANUAL,
        AUTO;
        /**
         * Any exception from valueOf yields MANUAL instead of propagating. This covers an unknown
         * or differently-cased name and a null argument.
         */
        public static DwMode valueof(String str) {
            try {
                return valueOf(str);
            } catch (Exception e) {
                return MANUAL;
            }
        }

        /**
         * A primary endpoint gets MANUAL when its group returns an empty list for the three
         * standby types, and AUTO otherwise. Any standby endpoint gets MANUAL, and every other
         * type gets AUTO.
         */
        public static DwMode getDwMode(DeployEp deployEp) {
            if (deployEp.isEpType(BaseDeployEp.EpType.PRIMARY)) {
                if (deployEp.getDeployGroup()
                            .getNoStandbyEpList(BaseDeployEp.EpType.STANDBY_ASYNC, BaseDeployEp.EpType.STANDBY_SYNC,
                                    BaseDeployEp.EpType.STANDBY_SUBSCRIBE)
                            .size() == 0)
                    return MANUAL;
                return AUTO;
            }
            if (deployEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC) ||
                    deployEp.isEpType(BaseDeployEp.EpType.STANDBY_SYNC) ||
                    deployEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE))
                return MANUAL;
            return AUTO;
        }
    }
    public enum DwType{
        LOCAL,
        GLOBAL;
        /**
         * Uses the same fallback rule as DwMode.valueof, returning LOCAL.
         */
        public static DwType valueof(String str) {
            try {
                return valueOf(str);
            } catch (Exception e) {
                return LOCAL;
            }
        }
        /**
         * Follows the same decision as getDwMode, with LOCAL where that returns MANUAL and GLOBAL
         * where it returns AUTO. For the same endpoint and group state, the two results therefore
         * always pair up.
         */
        public static DwType getDwType(DeployEp deployEp) {
            if (deployEp.isEpType(BaseDeployEp.EpType.PRIMARY)) {
                if (deployEp.getDeployGroup()
                        .getNoStandbyEpList(BaseDeployEp.EpType.STANDBY_ASYNC, BaseDeployEp.EpType.STANDBY_SYNC,
                                BaseDeployEp.EpType.STANDBY_SUBSCRIBE)
                        .size() == 0)
                    return LOCAL;
                return GLOBAL;
            }
            if (deployEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC) ||
                    deployEp.isEpType(BaseDeployEp.EpType.STANDBY_SYNC) ||
                    deployEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE))
                return LOCAL;
            return GLOBAL;
        }
    }
    /**
     * These defaults hold until init sees the matching key: 15 for both error times, 60 for the
     * recovery time, 0 for both redo log thresholds, and auto-restart and IP check both off.
     */
    private DwType dwType = DwType.LOCAL;
    private DwMode dwMode = DwMode.MANUAL;
    private int dwErrorTime = 15;

    private int instErrorTime = 15;
    private int instOguid;
    private String instIni = "";
    private int instAutoRestart = AUTO_RESTART_FALSE;
    private String winStartupCmd = "";
    private String linuxStartupCmd = "";
    /**
     * init sets this only from a non-empty INST_STARTUP_CMD value. Otherwise it stays null unless
     * the setter is called.
     */
    private String instStartupCmd;
    private int instServiceIpCheck = INST_SERVICE_IP_CHECK_NO;
    /**
     * True means no custom start command was given. init sets it together with instStartupCmd.
     */
    private boolean defaultInstStartCmd = true;
    private int instRecoverTime = 60;
    private int rlogSendThreshold = 0;
    private int rlogApplyThreshold = 0;

    public DmWatcherIni() {
        super(INI.IniType.DMWATCHER);
    }
    public static final String DM_WATCHER_CTL_NAME = "dmwatcher.ctl";

    @Override
    protected void init(String key, String value) {
        // Numeric keys go through Integer.valueOf, which throws NumberFormatException on text that
        // is not a whole number. Unmatched keys are ignored and are not passed to the base class.
        if (INI.IniParam.isParam(key, INI.IniParam.DW_TYPE))
            setDwType(DwType.valueof(value));
        else if (INI.IniParam.isParam(key, INI.IniParam.DW_MODE))
            setDwMode(DwMode.valueof(value));
        else if (INI.IniParam.isParam(key, INI.IniParam.DW_ERROR_TIME))
            setDwErrorTime(Integer.valueOf(value));
        else if (INI.IniParam.isParam(key, INI.IniParam.INST_OGUID))
            setInstOguid(Integer.valueOf(value));
        else if (INI.IniParam.isParam(key, INI.IniParam.INST_INI))
            setInstIni(value);
        else if (INI.IniParam.isParam(key, INI.IniParam.INST_RECOVER_TIME))
            setInstRecoverTime(Integer.valueOf(value));
        else if (INI.IniParam.isParam(key, INI.IniParam.INST_ERROR_TIME))
            setInstErrorTime(Integer.valueOf(value));
        else if (INI.IniParam.isParam(key, INI.IniParam.INST_AUTO_RESTART))
            setInstAutoRestart(Integer.valueOf(value));
        else if (INI.IniParam.isParam(key, INI.IniParam.INST_STARTUP_CMD)){
            // An empty value only marks the default command as in use. It leaves any previously
            // stored command untouched, so instStartupCmd may still return the older text.
            if(CStringUtil.isNotEmpty(value)){
                setDefaultInstStartCmd(false);
                setInstStartupCmd(value);
            }else{
                setDefaultInstStartCmd(true);
            }
        }else if(INI.IniParam.isParam(key, INI.IniParam.INST_SERVICE_IP_CHECK))
            setInstServiceIpCheck(Integer.valueOf(value));
        else if(INI.IniParam.isParam(key, INI.IniParam.RLOG_SEND_THRESHOLD))
            setRlogSendThreshold(Integer.valueOf(value));
        else if(INI.IniParam.isParam(key, INI.IniParam.RLOG_APPLY_THRESHOLD))
            setRlogApplyThreshold(Integer.valueOf(value));
    }

    @Override
    protected List<String[]> getKeyParamList(BaseDeployEp ep) {
        return null;
    }

    @Override
    protected List<String[]> getNodeParamList(BaseDeployEp ep) {
        List<String[]> dmWatcherIniValues = new ArrayList<>();
        // The cast needs a DeployEp and throws ClassCastException otherwise. Sections are appended
        // in the order getEpsBySameDmwather returns the endpoints.
        for (DeployEp sameEp : ((DeployEp)ep).getEpsBySameDmwather())
            dmWatcherIniValues.addAll(doGetDmWatcherIniKeyValues(sameEp));
        return dmWatcherIniValues;
    }
    /**
     * Builds one section: a bracketed group-name header followed by key/value rows in a fixed
     * order.
     */
    private List<String[]> doGetDmWatcherIniKeyValues(DeployEp ep) {
        List<String[]> iniValues = new ArrayList<>();
        // Values come from the passed endpoint's own watcher settings, not from this instance.
        DmWatcherIni dmwatch = ep.getDmWatcherIni();
        iniValues.add(new String[] { "[" + ep.getDeployGroup().getGroupName() + "]" });
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.DW_TYPE, dmwatch.getDwType().toString()));
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.DW_MODE, dmwatch.getDwMode().toString()));
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.DW_ERROR_TIME, dmwatch.getDwErrorTime()));
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.INST_RECOVER_TIME, dmwatch.getInstRecoverTime()));
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.INST_ERROR_TIME, dmwatch.getInstErrorTime()));
        // The oguid written here comes from the group, so the instOguid field that init fills is
        // not used when writing.
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.INST_OGUID, ep.getDeployGroup().getOguid()));
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.INST_INI, dmwatch.getInstIni()));
        // Only DSC endpoints add a DCR_INI row, placed between INST_INI and INST_AUTO_RESTART.
        if(ep instanceof DeployDscEp)
            iniValues.add(INI.IniParam.getKVC(INI.IniParam.DCR_INI, ((DeployDscEp)ep).getDmDcrIniPath()));
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.INST_AUTO_RESTART, dmwatch.getInstAutoRestart()));
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.INST_STARTUP_CMD, dmwatch.getInstStartupCmd()));
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.INST_SERVICE_IP_CHECK, dmwatch.getInstServiceIpCheck()));
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.RLOG_SEND_THRESHOLD, dmwatch.getRlogSendThreshold()));
        iniValues.add(INI.IniParam.getKVC(INI.IniParam.RLOG_APPLY_THRESHOLD, dmwatch.getRlogApplyThreshold()));

        return iniValues;
    }
    public DwType getDwType() {
        return dwType;
    }
    public void setDwType(DwType dwType) {
        this.dwType = dwType;
    }
    public DwMode getDwMode() {
        return dwMode;
    }
    public void setDwMode(DwMode dwMode) {
        this.dwMode = dwMode;
    }
    public int getDwErrorTime() {
        return dwErrorTime;
    }
    public void setDwErrorTime(int dwErrorTime) {
        this.dwErrorTime = dwErrorTime;
    }
    public int getInstErrorTime() {
        return instErrorTime;
    }
    public void setInstErrorTime(int instErrorTime) {
        this.instErrorTime = instErrorTime;
    }
    public int getInstOguid() {
        return instOguid;
    }
    public void setInstOguid(int instOguid) {
        this.instOguid = instOguid;
    }
    public String getInstIni() {
        return instIni;
    }
    public void setInstIni(String instIni) {
        this.instIni = instIni;
    }
    public int getInstAutoRestart() {
        return instAutoRestart;
    }
    public void setInstAutoRestart(int instAutoRestart) {
        this.instAutoRestart = instAutoRestart;
    }
    
    public String getInstStartupCmd() {
        return instStartupCmd;
    }
    public void setInstStartupCmd(String instStartupCmd) {
        this.instStartupCmd = instStartupCmd;
    }
    public String getWinStartupCmd() {
        return winStartupCmd;
    }
    public void setWinStartupCmd(String winStartupCmd) {
        this.winStartupCmd = winStartupCmd;
    }
    public String getLinuxStartupCmd() {
        return linuxStartupCmd;
    }
    public void setLinuxStartupCmd(String linuxStartupCmd) {
        this.linuxStartupCmd = linuxStartupCmd;
    }
    public boolean isDefaultInstStartCmd() {
        return defaultInstStartCmd;
    }
    public void setDefaultInstStartCmd(boolean defaultInstStartCmd) {
        this.defaultInstStartCmd = defaultInstStartCmd;
    }
    public int getInstRecoverTime() {
        return instRecoverTime;
    }
    public int getInstServiceIpCheck() {
        return instServiceIpCheck;
    }
    public void setInstServiceIpCheck(int instServiceIpCheck) {
        this.instServiceIpCheck = instServiceIpCheck;
    }
    public void setInstRecoverTime(int instRecoverTime) {
        this.instRecoverTime = instRecoverTime;
    }
    public int getRlogSendThreshold() {
        return rlogSendThreshold;
    }
    public void setRlogSendThreshold(int rlogSendThreshold) {
        this.rlogSendThreshold = rlogSendThreshold;
    }
    public int getRlogApplyThreshold() {
        return rlogApplyThreshold;
    }
    public void setRlogApplyThreshold(int rlogApplyThreshold) {
        this.rlogApplyThreshold = rlogApplyThreshold;
    }
    
}
