/*
 * Mutable bean for one group in the configuration, holding a numeric type, a name, an endpoint
 * count, a disk-check count (default 60), its endpoint list and an id string. getDcrGrpTypeStr
 * turns the numeric type into a label, and each DmDcrCfgIniEp reads this group's name through its
 * own getNodeName.
 */
package com.norrolix.agent.deploy.model.ini;

import com.norrolix.agent.deploy.model.BaseModel;

import java.util.List;

public class DmDcrCfgIniGrp extends BaseModel {
    /**
     * Type codes 1, 2 and 3 are the only values that getDcrGrpTypeStr maps to a label.
     */
    public static final int DCR_GRP_TYPE_CSS = 1;

    public static final int DCR_GRP_TYPE_ASM = 2;

    public static final int DCR_GRP_TYPE_DB = 3;

    /**
     * Defaults to 0, which matches none of the type codes.
     */
    private int dcrGrpType;
    private String dcrGrpName;
    /**
     * Stored on its own and never compared with eps.size(), so the two can disagree.
     */
    private int dcrGrpNEp;
    private int dcrGrpDskchkCnt = 60;

    private List<DmDcrCfgIniEp> eps;

    private String racId;

    public int getDcrGrpType() {
        return dcrGrpType;
    }

    public void setDcrGrpType(int dcrGrpType) {
        this.dcrGrpType = dcrGrpType;
    }


    /**
     * Maps the type code to its label, for example 2 gives "ASM". Any other value, including the
     * default 0, falls to the default branch and returns an empty string rather than null.
     */
    public String getDcrGrpTypeStr(){
        switch (dcrGrpType){
            case DCR_GRP_TYPE_CSS:
                return "CSS";
            case DCR_GRP_TYPE_ASM:
                return "ASM";
            case DCR_GRP_TYPE_DB:
                return "DB";
            default:
                return "";
        }
    }
    public String getDcrGrpName() {
        return dcrGrpName;
    }

    public void setDcrGrpName(String dcrGrpName) {
        this.dcrGrpName = dcrGrpName;
    }

    public int getDcrGrpNEp() {
        return dcrGrpNEp;
    }

    public void setDcrGrpNEp(int dcrGrpNEp) {
        this.dcrGrpNEp = dcrGrpNEp;
    }

    public int getDcrGrpDskchkCnt() {
        return dcrGrpDskchkCnt;
    }

    public void setDcrGrpDskchkCnt(int dcrGrpDskchkCnt) {
        this.dcrGrpDskchkCnt = dcrGrpDskchkCnt;
    }

    public List<DmDcrCfgIniEp> getEps() {
        return eps;
    }

    public void setEps(List<DmDcrCfgIniEp> eps) {
        this.eps = eps;
    }

    /**
     * Always returns the literal "GRP", whatever dcrGrpName holds, so group and endpoint node
     * names come from different fields.
     */
    public String getNodeName(){
        return "GRP";
    }

    public String getRacId() {
        return racId;
    }

    public void setRacId(String racId) {
        this.racId = racId;
    }
}
