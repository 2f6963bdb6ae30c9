/*
 * Holds one snapshot of the state gathered for a database instance as a mutable bean built on
 * DatabaseGatherData. The snapshot covers identity, status and mode strings, archives, MAL and
 * license objects, counters, storage sizes and parsed dm.ini settings. Gatherers fill it through
 * the setters, and readers use the getters plus a few derived views. The mode predicates compare
 * mode with the MODE_* constants, and getStandbyName combines mode with standbyType.
 * getArchSummary joins the archive list into one string, getCharCodeName turns charCode into a
 * charset name, and getDmIniParaValue picks ini entries by upper-cased key. The database id has no
 * field of its own and lives in the inherited resId.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 数据库信息。 */
public class DatabaseInfo extends DatabaseGatherData {
    /**
     * Keeping this value fixed keeps earlier serialized instances readable; changing it makes
     * their deserialization fail.
     */
    private static final long serialVersionUID = -6359786471111113200L;

    /** 实例名。 */
    private String              instanceName;
    /** 数据库创建时间。 */
    private String              createTime;
    /** 数据库版本。 */
    private String              svrVersion;
    /** 字符串形式的数据库内核版本。 */
    private String              dbVersion;
    /** 数据库启动时间。 */
    private String              startTime;
    /** 数据库状态。 */
    @AlertData
    private String              status;
    /**
     * Values that status may hold; the setter stores any string as given and never checks it
     * against these.
     */
    public final static String  STATUS_OPEN        = "OPEN";
    public final static String  STATUS_MOUNT       = "MOUNT";
    public final static String  STATUS_SUSPEND     = "SUSPEND";
    /** 数据库模式。 */
    @AlertData
    private String              mode;
    /**
     * isNormal, isPrimary and isStandby compare mode with NORMAL, PRIMARY and STANDBY; SHADOW and
     * DRAS have no predicate in this class.
     */
    public final static String  MODE_NORMAL        = "NORMAL";
    public final static String  MODE_PRIMARY       = "PRIMARY";
    public final static String  MODE_STANDBY       = "STANDBY";
    public final static String  MODE_SHADOW        = "SHADOW";
    public final static String  MODE_DRAS          = "DRAS";
    private boolean alive;
    private boolean noupdate;
    /** EP节点状态为OK。 */
    public final static String  EP_STATE_OK        = "OK";
    /** 归档信息列表。 */
    private List<DatabaseArch>  archList;
    /** MAL信息。 */
    @AlertData
    private DatabaseMal         mal;
    /** 归档状态为 VALID。 */
    public final static String  ARCH_STATUS_VALID  = "VALID";
    /** 归档状态为 INVALID。 */
    public final static String  ARCH_STATUS_INVALID = "INVALID";
    /** 启动次数。 */
    private long                openCount;
    /** 切换总次数（主-备）。 */
    private long                switchCount;
    /** lsn等信息。*/
    private String              lsnInfo;
    /** 备的类型。 */
    private String              standbyType;
    /** DW集群名称。 */
    private String              groupName;
    /** DW集群使用的端口集合。 */
    private String              asmPorts;
    /** oguid值。 */
    private int                 oguid;
    /** 主-监视器、备-监视器的状态。*/
    private String[]            monDwIps;
    /** (CSS CONTROL_NODE)License。 */
    @AlertData
    private DatabaseLicense     license;
    /** EXTENT环境的EXTENT值。 */
    private int                 extentSize;
    /** 大小写敏感，1-是 0-否。 */
    private int                 caseSensitive;
    /** 字符集。0-GB18030  1-UTF-8 2-EUC-KR。 */
    private int                 charCode;
    /** 数据库进程 ID。 */
    private int                 procId;
     /** 数据库进程 名称。 */
    private String 				procName;
    /** 事务总量。 */
    private long 				trxTotalCount;
    /** 锁总数量。 */
    private long				lockCount;
    /** 总读量。 */
    private long 				readTotalCount;
    /** 总写量。 */
    private long 				writeTotalCount;
    /** dm.ini配置文件内容（值可能有多个）。*/
    private Map<String, List<String>> dmIniMap;
    /** DW的oguid值。 */
    private int 				dcrOguid;
    /** 是否DSC。 */
    private boolean 			dsc;
    /** sysinit系统初始化下看mpp模式是否启动。 */
    private boolean 			mpp;
    /** 是否mpp模式下的DPC。 */
    private boolean 			dpc;
    /** 是否主-监视器、备-监视器、异步-监视器。 */
    private boolean             mcopy;

    /** 标志在数据库重新打开时，重置库的启动次数。 */
    public static int   RESET_PROP_OPEN_COUNT  = 1;
    /** 标志重置切换次数。 */
    public static int   RESET_PROP_SWITCH_COUNT= 2;

    /** dm.ini配置文件所属路径。 */
    private String binDirPath;
    /** dm.ini配置文件绝对路径。 */
    private String iniPath;
    /** dmdcr.ini配置文件绝对路径。 */
    private String dmdcrIniPath;

    /**	微页大小。*/
    private int microSize;
    /**	大页大小。*/
    private int greatSize;
    /**	页大小。*/
    private int pageSize;
    /**	簇大小。*/
    private int regionSize;
    /**	数据库磁盘空间总量。*/
    private long totalSize;
    /**	不使用的数据库磁盘空间。*/
    private long unuseSize;
    /**	drs组内成员。*/
    private String drsGroup;
    /** css名称。 */
    private String cssName;
    /** css端口。 */
    private String cssPort;
    /** asm名称。 */
    private String asmName;
    /** asm端口。 */
    private String asmPort;
    /** 到期时间。 */
    private String	expiryDate;

    /**
     * 获取归档的简介字符串。
     * @return 归档的简介字符串
     */
    public String getArchSummary(){
        // Builds "type:status" pairs in list order, separated by single spaces; for archives
        // LOCAL/VALID and REALTIME/INVALID the result is "LOCAL:VALID REALTIME:INVALID".
        StringBuilder sb = new StringBuilder();
        // Only a null list gives the "无归档" text; an empty list skips the loop and returns an empty
        // string.
        if (archList == null)
            return "无归档";
        DatabaseArch arch = null;
        for (int i = 0; i < archList.size(); i ++){
            arch = archList.get(i);
            // The ternary puts a space after every entry except the last, so the result never ends
            // with a separator; a null element in the list throws NullPointerException here.
            sb.append(arch.getType() + ":" + arch.getStatus() + (i != archList.size() - 1 ? " ":""));
        }
        return sb.toString();
    }

    /**
     * The id is written into resId inherited from DatabaseGatherData, so setDbId, getDbId and any
     * code that uses resId all share one value.
     */
    public void setDbId(long dbId) {
        this.resId = dbId;
    }
    public long getDbId() {
        return resId;
    }
    public String getInstanceName() {
        return instanceName;
    }
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }
    public String getCreateTime() {
        return createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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
    public void setAlive(boolean b) {
        this.alive = b; }
    public boolean isAlive() {
        return alive;
    }
    public void setNoupdate(boolean b) {
        this.noupdate = b; }
    public boolean isNoupdate() {
        return noupdate;
    }
    /**
     * The constant is the receiver of equals, so a null mode returns false here and in isPrimary
     * and isStandby instead of throwing.
     */
    public boolean isNormal() {
        return MODE_NORMAL.equals(mode);
    }
    public boolean isPrimary(){
        return MODE_PRIMARY.equals(mode);
    }
    public boolean isStandby(){
        return MODE_STANDBY.equals(mode);
    }
    /**
     * Returns null unless mode is STANDBY; for a standby, "异备" is returned only when standbyType
     * equals "ASYNC" exactly (case-sensitive), and "备" is returned for any other value, including
     * null.
     */
    public String getStandbyName() {
        if (isStandby()) {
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
    public DatabaseMal getMal() {
        return mal;
    }
    public void setMal(DatabaseMal mal) {
        this.mal = mal;
    }
    public void setStandbyType(String standbyType) {
        this.standbyType = standbyType;
    }
    public String getStandbyType() {
        return standbyType;
    }
    /**
     * Delegates the mapping from the standbyType string to a number to DatabaseArch.getId, so the
     * result depends only on that method.
     */
    public int getStandbyTypeId() {
        return DatabaseArch.getId(standbyType);
    }
    public String getGroupName() {
        return groupName;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public int getOguid() {
        return oguid;
    }
    public void setOguid(int oguid) {
        this.oguid = oguid;
    }
    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * object.
     */
    public String[] getMonDwIps() {
        return monDwIps;
    }
    public void setMonDwIps(String[] monDwIps) {
        this.monDwIps = monDwIps;
    }
    public DatabaseLicense getLicense() {
        return license;
    }
    public void setLicense(DatabaseLicense license) {
        this.license = license;
    }
    public int getExtentSize() {
        return extentSize;
    }
    public void setExtentSize(int extentSize) {
        this.extentSize = extentSize;
    }
    public int getCaseSensitive() {
        return caseSensitive;
    }
    public void setCaseSensitive(int caseSensitive) {
        this.caseSensitive = caseSensitive;
    }
    public int getCharCode() {
        return charCode;
    }
    /**
     * Delegates to the static mapper so that callers holding only a code, without an instance, get
     * the same names.
     */
    public String getCharCodeName() {
        return DatabaseInfo.getChartCodeName(charCode);
    }
    /**
     * Maps 0, 1 and 2 to the names listed in the charCode field comment; any other value, negative
     * ones included, gives "UNKNOWN" (for example, 3 gives "UNKNOWN").
     */
    public static String getChartCodeName(int charCode) {
        switch(charCode){
        case 0: return "GB18030";
        case 1: return "UTF-8";
        case 2: return "EUC-KR";
        default: return "UNKNOWN";
        }
    }
    public void setCharCode(int charCode) {
        this.charCode = charCode;
    }
    public int getProcId(){
        return procId;
    }
    public void setProcId(int procId){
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
	public long getLockCount() {
		return lockCount;
	}
	public void setLockCount(long lockCount) {
		this.lockCount = lockCount;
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
    public Map<String, List<String>> getDmIniMap() {
        return dmIniMap;
    }
    public void setDmIniMap(Map<String, List<String>> dmIniMap) {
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
    public boolean isDsc() {
        return dsc;
    }
    public void setDsc(boolean dsc) {
        this.dsc = dsc;
    }
    public boolean isMpp() {
        return mpp;
    }
    public void setMpp(boolean mpp) {
        this.mpp = mpp;
    }
    public boolean isDpc() {
        return dpc;
    }
    public void setDpc(boolean dpc) {
        this.dpc = dpc;
    }
    public boolean isMcopy() {
        return mcopy;
    }
    public void setMcopy(boolean mcopy) {
        this.mcopy = mcopy;
    }
    /**
     * Gives three kinds of result. It returns null when no ini data is stored, even if names are
     * given. With null or empty names it returns the stored map itself rather than a copy.
     * Otherwise it returns a new map holding only the requested names.
     */
    public Map<String, List<String>> getDmIniParaValue(String[] paraNames) {
        if (dmIniMap == null || dmIniMap.size() == 0)
            return null;
        if (paraNames == null || paraNames.length == 0)
            return dmIniMap;
        // The initial capacity is the number of requested names, because the result gets at most
        // one entry per name.
        Map<String, List<String>> paraMap = new HashMap<String, List<String>>(paraNames.length);
        for (String name : paraNames) {
            // Both the key put and the key looked up are upper-cased, so matching works only if
            // dmIniMap holds upper-case keys. A name that is not found still gets an entry with a
            // null value, so ["port_num"] gives {"PORT_NUM"=null} when the key is absent. Names
            // that differ only in case collapse into one entry. A null name throws
            // NullPointerException.
            paraMap.put(name.toUpperCase(), dmIniMap.get(name.toUpperCase()));
        }
        return paraMap;
    }

    public String getBinDirPath() {
        return binDirPath;
    }

    public void setBinDirPath(String binDirPath) {
        this.binDirPath = binDirPath;
    }

    public String getIniPath() {
        return iniPath;
    }

    public void setIniPath(String iniPath) {
        this.iniPath = iniPath;
    }

    public String getDmdcrIniPath() {
        return dmdcrIniPath;
    }

    public void setDmdcrIniPath(String dmdcrIniPath) {
        this.dmdcrIniPath = dmdcrIniPath;
    }

    public int getMicroSize() {
        return microSize;
    }

    public void setMicroSize(int microSize) {
        this.microSize = microSize;
    }

    public int getGreatSize() {
        return greatSize;
    }

    public void setGreatSize(int greatSize) {
        this.greatSize = greatSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRegionSize() {
        return regionSize;
    }

    public void setRegionSize(int regionSize) {
        this.regionSize = regionSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getUnuseSize() {
        return unuseSize;
    }

    public void setUnuseSize(long unuseSize) {
        this.unuseSize = unuseSize;
    }

    public String getDrsGroup() {
        return drsGroup;
    }
    public void setDrsGroup(String drsGroup) {
        this.drsGroup = drsGroup;
    }

    public String getCssName() {
        return cssName;
    }

    public void setCssName(String cssName) {
        this.cssName = cssName;
    }

    public String getCssPort() {
        return cssPort;
    }

    public void setCssPort(String cssPort) {
        this.cssPort = cssPort;
    }

    public String getAsmName() {
        return asmName;
    }

    public void setAsmName(String asmName) {
        this.asmName = asmName;
    }

    public String getAsmPort() {
        return asmPort;
    }

    public void setAsmPort(String asmPort) {
        this.asmPort = asmPort;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        return null;
    }

}
