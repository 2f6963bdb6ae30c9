/*
 * Extends the DSC node description with DW fields: group name, DW type, mode and status, restart
 * flag, message time, switch count, monitor details, archive type and primary instance name. It
 * redefines the parent relation. A DB node points to primaryInstName unless its archType is LOCAL
 * or REMOTE. CSS, ASM, WATCHER and MONITOR nodes point to dbInstName. The getter and setter use
 * the same conditions, so a value set through one reads back through the other.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.cutil.CStringUtil;

/** DW环境下的数据库信息。*/
public class DatabaseInfoInDw extends DatabaseInfoInDsc {
    private static final long serialVersionUID = 7114988975112964777L;

    /** 状态为DW_STATUS_OPEN。*/
    public final static String  DW_STATUS_OPEN = "OPEN";

    /** DW集群名称。 */
    protected String groupName;
    /** DW类型。 */
    protected String dwType;
    /** DW模式。 */
    protected String dwMode;
    /** 是否自动重启。 */
    protected int autoRestart;
    /** DW状态。 */
    protected String dwStatus;
    /** 最后消息时间。 */
    protected long   lastMsgTime;
    /** 切换次数。 */
    protected int switchCount;
    /** 监视器的DW确认配置。 */
    protected int monDwConfirm;
    /** 监视器的MID。 */
    protected int monMid;
    /** 监视器的NODE ID。 */
    protected int monId;
    /** 监视器的名称。 */
    protected String monName;
    /** 监视器的端口。 */
    protected int monPort;
    /** 监视器的日志路径。 */
    protected String monLogPath;
    /** 归档类型。 */
    protected String archType;
    /** 主库名字。 */
    protected String primaryInstName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDwType() {
        return dwType;
    }

    public void setDwType(String dwType) {
        this.dwType = dwType;
    }

    public String getDwMode() {
        return dwMode;
    }

    public void setDwMode(String dwMode) {
        this.dwMode = dwMode;
    }

    public int getAutoRestart() {
        return autoRestart;
    }

    public void setAutoRestart(int autoRestart) {
        this.autoRestart = autoRestart;
    }

    public String getDwStatus() {
        return dwStatus;
    }

    public void setDwStatus(String dwStatus) {
        this.dwStatus = dwStatus;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getSwitchCount() {
        return switchCount;
    }

    public void setSwitchCount(int switchCount) {
        this.switchCount = switchCount;
    }

    public int getMonDwConfirm() {
        return monDwConfirm;
    }

    public void setMonDwConfirm(int monDwConfirm) {
        this.monDwConfirm = monDwConfirm;
    }

    public int getMonMid() {
        return monMid;
    }

    public void setMonMid(int monMid) {
        this.monMid = monMid;
    }

    public int getMonId() {
        return monId;
    }

    public void setMonId(int monId) {
        this.monId = monId;
    }

    public String getMonName() {
        return monName;
    }

    public void setMonName(String monName) {
        this.monName = monName;
    }

    public int getMonPort() {
        return monPort;
    }

    public void setMonPort(int monPort) {
        this.monPort = monPort;
    }

    public String getMonLogPath() {
        return monLogPath;
    }

    public void setMonLogPath(String monLogPath) {
        this.monLogPath = monLogPath;
    }

    public String getArchType() {
        return archType;
    }

    public void setArchType(String archType) {
        this.archType = archType;
    }

    public String getPrimaryInstName() {
        return primaryInstName;
    }

    public void setPrimaryInstName(String primaryInstName) {
        this.primaryInstName = primaryInstName;
    }

    public boolean isWatcher(){
        return CStringUtil.equalsIgnoreCase(this.type, "WATCHER");
    }
    public boolean isMonitor(){
        return CStringUtil.equalsIgnoreCase(this.type, "MONITOR");
    }
    /**
     * For a DB node with archType "REALTIME" and primaryInstName "P1" this returns "P1". With
     * archType "local" it returns null, because the comparison ignores case. Non-DB nodes of the
     * four listed types return dbInstName when it is not empty; other types return null.
     */
    public String getParentDbInstName(){
        if (isDB()) {
            return !CStringUtil.equalsIgnoreCase(this.archType, "LOCAL")
        && !CStringUtil.equalsIgnoreCase(this.archType, "REMOTE")
        && CStringUtil.isNotEmpty(primaryInstName) ? primaryInstName : null;
        }else {
            return (isCss() || isAsm() || isWatcher() || isMonitor()) && CStringUtil.isNotEmpty(dbInstName) ? dbInstName : null;
        }

    }
    /**
     * The two checks are independent and mirror getParentDbInstName. A DB node whose archType is
     * LOCAL or REMOTE, and any node of an unlisted type, ignore the call. type and archType must
     * therefore be set first.
     */
    public void setParentDbInstName(String parentDbInstName){
        if (isDB() && !CStringUtil.equalsIgnoreCase(this.archType, "LOCAL")
                && !CStringUtil.equalsIgnoreCase(this.archType, "REMOTE")) {
            this.primaryInstName = parentDbInstName;
        }
        if (isCss() || isAsm() || isWatcher() || isMonitor())
            this.dbInstName = parentDbInstName;
    }
    /**
     * Overloads, not overrides, the base reset, so the argument's static type picks the method;
     * passing a DatabaseInfoInDsc reference copies only base fields. super.reset copies the five
     * base fields. monDwConfirm, monMid, monPort and monLogPath are not copied and keep their
     * current values.
     */
    public void reset(DatabaseInfoInDw admin) {
        if (admin == null)
            return;
        super.reset(admin);
        this.groupName = admin.groupName;
        this.dwType = admin.dwType;
        this.dwMode= admin.dwMode;
        this.autoRestart = admin.autoRestart;
        this.dwStatus = admin.dwStatus;
        this.lastMsgTime = admin.lastMsgTime;
        this.switchCount= admin.switchCount;
        this.monId = admin.monId;
        this.monName = admin.monName;
        this.archType = admin.archType;
        this.primaryInstName=admin.primaryInstName;
    }
}
