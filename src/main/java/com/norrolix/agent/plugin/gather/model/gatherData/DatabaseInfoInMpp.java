/*
 * Extends the DW node description with an EP sequence number and an EP state string for MPP/DPC
 * setups. A node can be built empty or copied from a DatabaseInfoInDw, and reset chains through
 * both parent resets.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/** MPP/DPC环境下的数据库信息。*/
public class DatabaseInfoInMpp extends DatabaseInfoInDw {
    private static final long serialVersionUID = 4535480085615918739L;

    /** mpp/dpc租管序号。*/
    private int epSeqno;
    /** 子节点状态。所有节点都是OK，才显示OK，否则显示MISS。 */
    private String epState;

    public DatabaseInfoInMpp() {
        super();
    }

    /**
     * Copies only the listed DW-level fields. The base fields (seqno, mode, type, controlInstName,
     * dbInstName) and monDwConfirm, monMid, monPort and monLogPath keep their defaults. Because
     * type stays null, the type predicates and parent-name methods see no type until it is set. A
     * null source throws NullPointerException.
     */
    public DatabaseInfoInMpp(DatabaseInfoInDw dwInfoInDw) {
        super();
        this.groupName = dwInfoInDw.groupName;
        this.dwType = dwInfoInDw.dwType;
        this.dwMode= dwInfoInDw.dwMode;
        this.autoRestart = dwInfoInDw.autoRestart;
        this.dwStatus = dwInfoInDw.dwStatus;
        this.lastMsgTime = dwInfoInDw.lastMsgTime;
        this.switchCount= dwInfoInDw.switchCount;
        this.monId = dwInfoInDw.monId;
        this.monName = dwInfoInDw.monName;
        this.archType = dwInfoInDw.archType;
        this.primaryInstName=dwInfoInDw.primaryInstName;
    }

    public void setEpSeqno(int epSeqno) {
        this.epSeqno = epSeqno;
    }
    public int getEpSeqno() {
        return epSeqno;
    }
    public void setEpState(String epState) {
        this.epState = epState;
    }
    public String getEpState() {
        return epState;
    }

    /**
     * Because admin is a DatabaseInfoInMpp, super.reset resolves to the DatabaseInfoInDw overload,
     * which in turn copies the base fields; the EP fields are then copied on top.
     */
    public void reset(DatabaseInfoInMpp admin) {
        if (admin == null)
            return;
        super.reset(admin);
        this.epSeqno = admin.epSeqno;
        this.epState = admin.epState;
    }
}
