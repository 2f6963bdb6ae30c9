/*
 * Holds one snapshot of a database instance: versions, status and mode, standby role, archive
 * list, counters, dm.ini parameters and the DDFS info arrays. It is sent as a DB sample with data
 * type 20. The collector fills the fields through plain setters, and readers use a few derived
 * helpers. getArchSummary flattens the archive list into one line. isPrimary, isStandby and
 * getStandbyName read mode and standbyType. getDmIniParaValue selects entries from dmIniMap by
 * lowercased name. The instance id lives in the inherited resId.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.DatabaseArch;
import com.norrolix.agent.dem.model.ddfs.DcsInfo;
import com.norrolix.agent.dem.model.ddfs.DrsInfo;
import com.norrolix.agent.dem.model.ddfs.DsInfo;
import com.norrolix.agent.dem.model.ddfs.DssInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库实例信息
 *
 */
public class DatabaseInfo extends BaseGatherData {

    // 实例名
    private String instanceName;

    // 服务器版本号
    private String svrVersion;

    // 数据库版本号
    private String dbVersion;

    // 启动时间
    private String startTime;

    // 数据库状态
    private String status;

    /**
     * Expected values for status; nothing in this class checks that status holds one of them.
     */
    public final static String STATUS_OPEN = "OPEN";
    public final static String STATUS_MOUNT = "MOUNT";
    public final static String STATUS_SUSPEND = "SUSPEND";


    // 数据库模式
    private String mode;

    /**
     * Expected values for mode. isPrimary and isStandby compare mode with the last two using
     * equals, so a null or differently cased mode makes both return false.
     */
    public final static String MODE_NORMAL = "NORMAL";
    public final static String MODE_PRIMARY = "PRIMARY";
    public final static String MODE_STANDBY = "STANDBY";

    // DEM 用户是否存活
    private boolean alive;

    // 数据库当前EP序列号
    private int epSeqno;

    // 数据库EP状态
    private String epState;

    public final static String EP_STATE_OK = "OK";

    // 归档信息
    private List<DatabaseArch> archList;

    /**
     * Status strings for archive entries. getArchSummary prints each entry's status as stored and
     * does not check it against these.
     */
    public static final String ARCH_STATUS_VALID = "VALID";

    public static final String ARCH_STATUS_INVALID = "INVALID";

    // 数据库open次数
    private long openCount;

    // 数据库切换次数
    private long switchCount;

    // 主库id
    private String primaryId;

    // 主库名称
    private String primaryName;

    // LSN 信息
    private String lsnInfo;

    // 备库状态类型
    private String standbyType;

    // 组名
    private String groupName;

    // asm_ports
    private String asmPorts;

    // monitor 服务器梧桐id
    private int monitorOguid;

    // MonDw 节点 IP 信息
    private String[] monDwIps;

    // 数据库关键参数概要信息
    private String keySummary;

    // UNIX对应的进程号
    private int procId;

    // UNIX对应的进程名称
    private String procName;

    // 数据库事务量累计值
    private long trxTotalCount;

    // 数据库磁盘物理读总数
    private long readTotalCount;

    // 数据库磁盘物理写总数
    private long writeTotalCount;

    // dm.ini 参数集合
    private Map<String, String> dmIniMap;

    // 该实例的dcr的梧桐id
    private int dcrOguid;

    // 是否监测DDFS信息(只有在开启 监测MonDW 开关情况下才监测)
    private boolean onDdfs;

    // 该实例的DcsInfo信息集合(监测失败或禁用时，该字段为null)
    private DcsInfo[] dcsInfos;

    // 该实例的DrsInfo信息集合(监测失败或禁用时，该字段为null)
    private DrsInfo[] drsInfos;

    // 该实例的DssInfo信息集合(监测失败或禁用时，该字段为null)
    private DssInfo[] dssInfos;

    // 该实例的DsInfo信息集合(监测失败或禁用时，该字段为null)
    private DsInfo[] dsInfos;


    public DatabaseInfo() {
        super();
    }

    /**
     * Builds one line of type:status pairs separated by single spaces. For example, entries (A,
     * VALID) and (B, INVALID) give "A:VALID B:INVALID" with no trailing space.
     */
    public String getArchSummary() {
        StringBuilder sb = new StringBuilder();
        // A null list yields a fixed placeholder text, while an empty list skips the loop and
        // yields an empty string.
        if (this.archList == null) {
            return "无归档";
        }
        DatabaseArch arch = null;
        for (int i = 0; i < this.archList.size(); i++) {
            arch = this.archList.get(i);
            // Comparing i with size minus one leaves the space off after the last entry. A null
            // entry in the list would throw here.
            sb.append(arch.getType() + ":" + arch.getStatus() + (i == this.archList.size() -1 ? "" : " "));
        }
        return sb.toString();
    }

    /**
     * Writes the inherited resId, so setDbId and setResID replace each other's value and getDbId
     * returns the same value as getResID.
     */
    public void setDbId(String dbId) {
        resId = dbId;
    }

    public String getDbId() {
        return resId;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getSvrVersion() {
        return svrVersion;
    }

    public void setSvrVersion(String svrVersion) {
        this.svrVersion = svrVersion;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        // Differs from the codes of the other DB samples; for example, DatabaseStat returns 21.
        return 20;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public boolean isAlive() {
        return alive;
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
     * The constant is the receiver of equals, so a null mode returns false instead of throwing.
     */
    public boolean isPrimary() {
        return MODE_PRIMARY.equals(this.mode);
    }

    public boolean isStandby() {
        return MODE_STANDBY.equals(this.mode);
    }

    /**
     * Returns null for any mode other than STANDBY. For a standby, standbyType ASYNC selects one
     * label, and every other value, including null, selects the other.
     */
    public String getStandbyName() {
        if (this.isStandby()) {
            return "ASYNC".equals(standbyType) ? "异备" : "备";
        }
        return null;
    }

    public void setOpenCount(long openCount) {
        this.openCount = openCount;
    }

    public long getOpenCount() {
        return openCount;
    }

    public void setSwitchCount(long switchCount) {
        this.switchCount = switchCount;
    }

    public long getSwitchCount() {
        return switchCount;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getLsnInfo() {
        return lsnInfo;
    }

    public void setLsnInfo(String lsnInfo) {
        this.lsnInfo = lsnInfo;
    }

    public void setArchList(List<DatabaseArch> archList) {
        this.archList = archList;
    }

    public List<DatabaseArch> getArchList() {
        return archList;
    }

    public void setStandbyType(String standbyType) {
        this.standbyType = standbyType;
    }

    public String getStandbyType() {
        return standbyType;
    }

    /**
     * Converts standbyType to a number through DatabaseArch.getId, so the result for null or
     * unknown types depends on that method.
     */
    public int getStandbyTypeId() {
        return DatabaseArch.getId(this.standbyType);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMonitorOguid() {
        return monitorOguid;
    }

    public void setMonitorOguid(int monitorOguid) {
        this.monitorOguid = monitorOguid;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this object.
     */
    public String[] getMonDwIps() {
        return monDwIps;
    }

    public void setMonDwIps(String[] monDwIps) {
        this.monDwIps = monDwIps;
    }

    public String getKeySummary() {
        return keySummary;
    }

    public void setKeySummary(String keySummary) {
        this.keySummary = keySummary;
    }

    public int getProcId() {
        return procId;
    }

    public void setProcId(int procId) {
        this.procId = procId;
    }

    public String getProcName() {
        return procName;
    }

    public void setProcName(String procName) {
        this.procName = procName;
    }

    public long getTrxTotalCount() {
        return trxTotalCount;
    }

    public void setTrxTotalCount(long trxTotalCount) {
        this.trxTotalCount = trxTotalCount;
    }

    public long getReadTotalCount() {
        return readTotalCount;
    }

    public void setReadTotalCount(long readTotalCount) {
        this.readTotalCount = readTotalCount;
    }

    public long getWriteTotalCount() {
        return writeTotalCount;
    }

    public void setWriteTotalCount(long writeTotalCount) {
        this.writeTotalCount = writeTotalCount;
    }

    public Map<String, String> getDmIniMap() {
        return dmIniMap;
    }

    public void setDmIniMap(Map<String, String> dmIniMap) {
        this.dmIniMap = dmIniMap;
    }

    public String getAsmPorts() {
        return asmPorts;
    }

    public void setAsmPorts(String asmPorts) {
        this.asmPorts = asmPorts;
    }

    public int getDcrOguid() {
        return dcrOguid;
    }

    public void setDcrOguid(int dcrOguid) {
        this.dcrOguid = dcrOguid;
    }

    /**
     * The flag and the four DDFS arrays have separate setters and can be set in any combination,
     * so readers should null-check the arrays separately.
     */
    public boolean isOnDdfs() {
        return onDdfs;
    }

    public void setOnDdfs(boolean onDdfs) {
        this.onDdfs = onDdfs;
    }

    public DcsInfo[] getDcsInfos() {
        return dcsInfos;
    }

    public void setDcsInfos(DcsInfo[] dcsInfos) {
        this.dcsInfos = dcsInfos;
    }

    public DrsInfo[] getDrsInfos() {
        return drsInfos;
    }

    public void setDrsInfos(DrsInfo[] drsInfos) {
        this.drsInfos = drsInfos;
    }

    public DssInfo[] getDssInfos() {
        return dssInfos;
    }

    public void setDssInfos(DssInfo[] dssInfos) {
        this.dssInfos = dssInfos;
    }

    public DsInfo[] getDsInfos() {
        return dsInfos;
    }

    public void setDsInfos(DsInfo[] dsInfos) {
        this.dsInfos = dsInfos;
    }

    /**
     * Returns selected dm.ini values keyed by lowercased name. For example, names {MAX_SESSIONS,
     * Port} give keys max_sessions and port. Each value is looked up under that same lowercased
     * key, or is null where dmIniMap has no such key.
     */
    public Map<String,String> getDmIniParaValue(String[] paraNames) {
        // A null or empty parameter map makes the result null, even when names were requested.
        if (this.dmIniMap == null || this.dmIniMap.size() == 0) {
            return null;
        }
        // With no names given, the stored map itself is returned rather than a copy, so writes
        // through it change this object.
        if (paraNames == null || paraNames.length == 0) {
            return this.dmIniMap;
        }
        // Sized to the name count. Names that differ only in case collapse into one entry, so the
        // result can hold fewer entries than there were names.
        Map<String,String> paraMap = new HashMap<>(paraNames.length);
        for (String name: paraNames) {
            // Lookups only match keys stored in lower case in dmIniMap. A null element in
            // paraNames throws NullPointerException from toLowerCase.
            paraMap.put(name.toLowerCase(), this.dmIniMap.get(name.toLowerCase()));
        }
        return paraMap;
    }
}
