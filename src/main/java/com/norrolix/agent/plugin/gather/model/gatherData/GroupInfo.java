/*
 * Holds one group's gathered configuration as a serializable tree. At the group level it keeps
 * gid, ts, a map of directory lists, the OS users and a timer flag, plus one optional sub-holder
 * per deployment kind: DpcGroupInfo, McopyGroupInfo, DscGroupInfo, DwGroupInfo and MppGroupInfo.
 * Every field starts null, zero or false and is filled only through setters, so any sub-holder may
 * be absent. The two static lookups translate between an instance name and its name-with-IP string
 * by scanning a list of DmMalIniNode entries. The Dsc, Dw and Mpp holders call those lookups with
 * their own malInis list. The remaining nested types are per-node or per-tenant records that the
 * sub-holders keep in lists and maps.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDistrict;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIniNode;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writing an instance with Java serialization needs every reachable field value to be
 * serializable. The nested classes here all implement Serializable, and the map fields are
 * declared as HashMap, which is itself a Serializable type.
 */
public class GroupInfo implements Serializable {
    // ------------------------------ constant ------------------------------
    //为序列化提供唯一标识符
    private static final long serialVersionUID = -8884764197822531922L;


    //------------------------------集群模式的目录-----------------
    private HashMap<String, List<String>> dminitMap;

    //操作系统用户
    private List<String> userList;
    /**
     * Stored as given and false until set; nothing in this class reads it except isTimerIniSys.
     */
    private boolean timerIniSys;

    // ------------------------------ fields ------------------------------

    private long gid;

    /**
     * Like gid, it stays 0 until setTs is called, and no method here derives or checks it.
     */
    private long ts;

    // ------------------------------ methods ------------------------------

    public long getGid() {
        return gid;
    }

    public void setGid( long gid ) {
        this.gid = gid;
    }

    public long getTs() {
        return ts;
    }

    public void setTs( long ts ) {
        this.ts = ts;
    }

    /**
     * Returns the stored map itself, not a copy, so changes a caller makes to it are seen through
     * this GroupInfo. The same holds for every collection getter in this file.
     */
    public HashMap<String, List<String>> getDminitMap() {
        return dminitMap;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that map show up here;
     * null is accepted.
     */
    public void setDminitMap( HashMap<String, List<String>> dminitMap ) {
        this.dminitMap = dminitMap;
    }


    public List<String> getUserList() {
        return userList;
    }

    public void setUserList( List<String> userList ) {
        this.userList = userList;
    }

    public boolean isTimerIniSys() {
        return timerIniSys;
    }

    public void setTimerIniSys( boolean timerIniSys ) {
        this.timerIniSys = timerIniSys;
    }


    /**
     * The deployment-kind holders are independent: nothing here requires exactly one of them to be
     * set, so callers must null-check the one they read.
     */
    public DpcGroupInfo getDpcGroupInfo() {
        return dpcGroupInfo;
    }

    public void setDpcGroupInfo( DpcGroupInfo dpcGroupInfo ) {
        this.dpcGroupInfo = dpcGroupInfo;
    }

    public McopyGroupInfo getMcopyGroupInfo() {
        return mcopyGroupInfo;
    }

    public void setMcopyGroupInfo( McopyGroupInfo mcopyGroupInfo ) {
        this.mcopyGroupInfo = mcopyGroupInfo;
    }

    public DscGroupInfo getDscGroupInfo() {
        return dscGroupInfo;
    }

    public void setDscGroupInfo( DscGroupInfo dscGroupInfo ) {
        this.dscGroupInfo = dscGroupInfo;
    }

    public DwGroupInfo getDwGroupInfo() {
        return dwGroupInfo;
    }

    public void setDwGroupInfo( DwGroupInfo dwGroupInfo ) {
        this.dwGroupInfo = dwGroupInfo;
    }

    public MppGroupInfo getMppGroupInfo() {
        return mppGroupInfo;
    }

    public void setMppGroupInfo( MppGroupInfo mppGroupInfo ) {
        this.mppGroupInfo = mppGroupInfo;
    }

    /**
     * Scans malInis in list order and returns getInstNameWithIp of the first node whose
     * getMalInstName equals instName, or null if none match. With nodes whose (malInstName,
     * instNameWithIp) pairs are (A, a1) and (B, b1), instName B returns b1. If an instance name
     * appears twice, only the first node counts. A null malInis makes the loop throw
     * NullPointerException.
     */
    public static String getDbNameWithIp( String instName, List<DmMalIniNode> malInis ) {
        for (DmMalIniNode malIni : malInis) {
            if (CStringUtil.equals(malIni.getMalInstName(), instName)) {
                return malIni.getInstNameWithIp();
            }
        }
        return null;
    }


    /**
     * Inverse of getDbNameWithIp: it runs the same first-match scan but compares getInstNameWithIp
     * and returns getMalInstName. With the pairs (A, a1) and (B, b1), nameWithIp a1 returns A, and
     * an unmatched value returns null. Passing a value through both methods gives back the
     * starting value only when both names are unique in the list.
     */
    public static String getDbInstName( String nameWithIp, List<DmMalIniNode> malInis ) {
        for (DmMalIniNode malIni : malInis) {
            if (CStringUtil.equals(malIni.getInstNameWithIp(), nameWithIp)) {
                return malIni.getMalInstName();
            }
        }
        return null;
    }

    //------------------------------子类内容--------------
    private DpcGroupInfo dpcGroupInfo;
    /**
     * These fields, with dpcGroupInfo just above, are declared after the accessors that use them,
     * which Java allows; all of them start null.
     */
    private McopyGroupInfo mcopyGroupInfo;
    private DscGroupInfo dscGroupInfo;
    private DwGroupInfo dwGroupInfo;
    private MppGroupInfo mppGroupInfo;

    /**
     * The type Dpc group info.
     */
    public static class DpcGroupInfo implements Serializable {
        /**
         * Each nested class has its own serialVersionUID, so one can change without affecting the
         * others. Altering a value still breaks reading streams written under the old one.
         */
        private static final long serialVersionUID = -9066456890737871431L;

        /**
         * 集群数据
         */
        private List<DeployDpcDistrict> dpcDistricts;

        /**
         * 租户数据
         */
        private List<Tenant> tenants;

        /**
         * 集群名称+数据库实例
         */
        private HashMap<String, Long> dbIdMap;

        /**
         * 每个库的 部署信息DeployInfo、Ray版本号rayVer
         */
        private HashMap<String, DatabaseInfoInDpc> db2DpcInfo;

        /**
         * @return the dpcDistricts
         */
        public List<DeployDpcDistrict> getDpcDistricts() {
            return dpcDistricts;
        }

        /**
         * @param dpcDistricts the dpcDistricts to set
         */
        public void setDpcDistricts( List<DeployDpcDistrict> dpcDistricts ) {
            this.dpcDistricts = dpcDistricts;
        }

        /**
         * @return the tenants
         */
        public List<Tenant> getTenants() {
            return tenants;
        }

        /**
         * @param tenants the tenants to set
         */
        public void setTenants( List<Tenant> tenants ) {
            this.tenants = tenants;
        }

        /**
         * @return the dbIdMap
         */
        public HashMap<String, Long> getDbIdMap() {
            return dbIdMap;
        }

        /**
         * @param dbIdMap the dbIdMap to set
         */
        public void setDbIdMap( HashMap<String, Long> dbIdMap ) {
            this.dbIdMap = dbIdMap;
        }


        /**
         * @return the db2DpcInfo
         */
        public HashMap<String, DatabaseInfoInDpc> getDb2DpcInfo() {
            return db2DpcInfo;
        }

        /**
         * @param db2DpcInfo the db2DpcInfo to set
         */
        public void setDb2DpcInfo( HashMap<String, DatabaseInfoInDpc> db2DpcInfo ) {
            this.db2DpcInfo = db2DpcInfo;
        }

        // ------------------------------ methods ------------------------------

        public String getDbInstName( String nameWithIp ) {
            // Searches the values of db2DpcInfo rather than a MAL list. It returns the key of the
            // first entry whose getNameWithIp equals nameWithIp, or null if none does. HashMap
            // iteration order is unspecified, so if two databases share a nameWithIp, the key
            // returned is not predictable. Throws NullPointerException if db2DpcInfo was never
            // set.
            for (Map.Entry<String, DatabaseInfoInDpc> entry : this.db2DpcInfo.entrySet()) {
                if (CStringUtil.equals(entry.getValue().getNameWithIp(), nameWithIp)) {
                    return entry.getKey();
                }
            }
            return null;
        }

        /**
         * Returns true as soon as any DatabaseInfoInDpc reports isBs, and false for an empty map.
         * It also needs db2DpcInfo to be non-null.
         */
        public boolean existsBs() {
            for (DatabaseInfoInDpc dpcInfo : db2DpcInfo.values()) {
                if (dpcInfo.isBs()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The type Mcopy group info.
     */
    public static class McopyGroupInfo implements Serializable {
        private static final long serialVersionUID = -9064898169249229330L;

        /**
         * 集群名称+数据库实例
         */
        private HashMap<String, Long> dbIdMap;

        /**
         * 每个库的 部署信息DeployInfo
         */
        private HashMap<String, DatabaseInfoInMcopy> db2McopyInfo;

        /**
         * @return the dbIdMap
         */
        public HashMap<String, Long> getDbIdMap() {
            return dbIdMap;
        }

        /**
         * @param dbIdMap the dbIdMap to set
         */
        public void setDbIdMap( HashMap<String, Long> dbIdMap ) {
            this.dbIdMap = dbIdMap;
        }

        /**
         * @return the db2McopyInfo
         */
        public HashMap<String, DatabaseInfoInMcopy> getDb2McopyInfo() {
            return db2McopyInfo;
        }

        /**
         * @param db2McopyInfo the db2McopyInfo to set
         */
        public void setDb2McopyInfo( HashMap<String, DatabaseInfoInMcopy> db2McopyInfo ) {
            this.db2McopyInfo = db2McopyInfo;
        }


    }

    /**
     * The type Dsc group info.
     */
    public static class DscGroupInfo implements Serializable {
        private static final long serialVersionUID = 5013801780738126620L;

        /**
         * 主中心 DSC 集群 数据
         */
        private List<DscEpInfo> dscEpInfos;

        /**
         * 灾备集群 DCR 数据
         */
        private List<DcrEp> dcrEps;

        /**
         * ASM
         */
        private List<DscAsmGroup> dscAsmGroups;

        /**
         * dcr.ini COMPT_VOTE
         */
        private DmDcrCfgIni dcr;

        /**
         * 主备计算节点之间 MAL 通信链路
         */
        private List<DmMalIniNode> malInis;

        /**
         * 集群名称-数据库实例
         */
        private HashMap<String, Long> dbIdMap;

        /**
         * 每个库的 部署信息DeployInfo、Ray版本号rayVer
         */
        private HashMap<String, DatabaseInfoInDsc> db2DscInfo;

        /**
         * @return the dscEpInfos
         */
        public List<DscEpInfo> getDscEpInfos() {
            return dscEpInfos;
        }


        /**
         * @param dscEpInfos the dscEpInfos to set
         */
        public void setDscEpInfos( List<DscEpInfo> dscEpInfos ) {
            this.dscEpInfos = dscEpInfos;
        }


        /**
         * @return the dcrEps
         */
        public List<DcrEp> getDcrEps() {
            return dcrEps;
        }


        /**
         * @param dcrEps the dcrEps to set
         */
        public void setDcrEps( List<DcrEp> dcrEps ) {
            this.dcrEps = dcrEps;
        }


        /**
         * @return the dscAsmGroups
         */
        public List<DscAsmGroup> getDscAsmGroups() {
            return dscAsmGroups;
        }


        /**
         * @param dscAsmGroups the dscAsmGroups to set
         */
        public void setDscAsmGroups( List<DscAsmGroup> dscAsmGroups ) {
            this.dscAsmGroups = dscAsmGroups;
        }


        /**
         * @return the dcr
         */
        public DmDcrCfgIni getDcr() {
            return dcr;
        }


        /**
         * @param dcr the dcr to set
         */
        public void setDcr( DmDcrCfgIni dcr ) {
            this.dcr = dcr;
        }


        /**
         * @return the malInis
         */
        public List<DmMalIniNode> getMalInis() {
            return malInis;
        }


        /**
         * @param malInis the malInis to set
         */
        public void setMalInis( List<DmMalIniNode> malInis ) {
            this.malInis = malInis;
        }


        /**
         * @return the dbIdMap
         */
        public HashMap<String, Long> getDbIdMap() {
            return dbIdMap;
        }


        /**
         * @param dbIdMap the dbIdMap to set
         */
        public void setDbIdMap( HashMap<String, Long> dbIdMap ) {
            this.dbIdMap = dbIdMap;
        }


        /**
         * @return the db2DscInfo
         */
        public HashMap<String, DatabaseInfoInDsc> getDb2DscInfo() {
            return db2DscInfo;
        }


        /**
         * @param db2DscInfo the db2DscInfo to set
         */
        public void setDb2DscInfo( HashMap<String, DatabaseInfoInDsc> db2DscInfo ) {
            this.db2DscInfo = db2DscInfo;
        }

        // ------------------------------ methods ------------------------------

        public DatabaseInfoInDsc getDbInfoInDsc( String instName ) {
            // Direct HashMap lookup keyed by instance name. It returns null for an unknown name
            // and throws NullPointerException if db2DscInfo is unset.
            return this.db2DscInfo.get(instName);
        }

        /**
         * Looks up the boxed id for nameWithIp and unboxes it on return. A missing key yields
         * null, and unboxing null throws NullPointerException; the catch turns that, and an unset
         * dbIdMap, into 0. With {n1 → 7}, n1 returns 7 and n9 returns 0. A result of 0 therefore
         * also means not found and cannot be told apart from a stored 0.
         */
        public long getDbId( String nameWithIp ) {
            try {
                // The Long-to-long unboxing on this return is the step that fails for a missing
                // key.
                return this.dbIdMap.get(nameWithIp);
            } catch (Throwable e) {
                return 0L;
            }
        }

        /**
         * Delegates to the static scan with this holder's malInis, so it throws
         * NullPointerException if malInis was never set.
         */
        public String getDbNameWithIp( String instName ) {
            return GroupInfo.getDbNameWithIp(instName, this.getMalInis());
        }

        /**
         * Same delegation in the reverse direction, with the same first-match and null rules as
         * the static getDbInstName.
         */
        public String getDbInstName( String nameWithIp ) {
            return GroupInfo.getDbInstName(nameWithIp, this.getMalInis());
        }

        /**
         * Maps a host:port string to the endpoint name of the matching DcrEp. It returns null when
         * CMiscUtil.isEmpty reports dcrEps empty or when no entry matches. Matching uses
         * DcrEp.getNameWithIp, so an endpoint with epHost h2 and epPort 5236 matches h2:5236. The
         * first match in list order wins.
         */
        public String getDcrEpName( String nameWithIp ) {
            if (CMiscUtil.isEmpty(this.dcrEps)) {
                return null;
            }
            for (DcrEp dcrEp : this.dcrEps) {
                if (CStringUtil.equals(nameWithIp, dcrEp.getNameWithIp())) {
                    return dcrEp.getEpName();
                }
            }
            return null;
        }
    }

    /**
     * The type Dw group info.
     */
    public static class DwGroupInfo implements Serializable {
        private static final long serialVersionUID = 5141283784744583416L;

        /**
         * 集群名称
         */
        private HashMap<String, DatabaseInfoInDw> db2DwInfo;

        /**
         * 集群名称-DSC数据
         */
        private HashMap<String, List<DscEpInfo>> dscEpInfoMap;

        /**
         * 集群名称-DCR数据
         */
        private HashMap<String, List<DcrEp>> dcrEpMap;

        /**
         * ASM数据
         */
        private HashMap<String, List<DscAsmGroup>> dscAsmGroupMap;

        /**
         * DCRList
         */
        private HashMap<String, DmDcrCfgIni> dcrMap;

        /**
         * 主备计算节点之间 MAL 通信链路
         */
        private List<DmMalIniNode> malInis;

        /**
         * 集群名称-数据库实例
         */
        private HashMap<String, Long> dbIdMap;


        /**
         * @return the db2DwInfo
         */
        public HashMap<String, DatabaseInfoInDw> getDb2DwInfo() {
            return db2DwInfo;
        }


        /**
         * @param db2DwInfo the db2DwInfo to set
         */
        public void setDb2DwInfo( HashMap<String, DatabaseInfoInDw> db2DwInfo ) {
            this.db2DwInfo = db2DwInfo;
        }


        /**
         * @return the dscEpInfoMap
         */
        public HashMap<String, List<DscEpInfo>> getDscEpInfoMap() {
            return dscEpInfoMap;
        }


        /**
         * @param dscEpInfoMap the dscEpInfoMap to set
         */
        public void setDscEpInfoMap( HashMap<String, List<DscEpInfo>> dscEpInfoMap ) {
            this.dscEpInfoMap = dscEpInfoMap;
        }


        /**
         * @return the dcrEpMap
         */
        public HashMap<String, List<DcrEp>> getDcrEpMap() {
            return dcrEpMap;
        }


        /**
         * @param dcrEpMap the dcrEpMap to set
         */
        public void setDcrEpMap( HashMap<String, List<DcrEp>> dcrEpMap ) {
            this.dcrEpMap = dcrEpMap;
        }


        /**
         * @return the dscAsmGroupMap
         */
        public HashMap<String, List<DscAsmGroup>> getDscAsmGroupMap() {
            return dscAsmGroupMap;
        }


        /**
         * @param dscAsmGroupMap the dscAsmGroupMap to set
         */
        public void setDscAsmGroupMap( HashMap<String, List<DscAsmGroup>> dscAsmGroupMap ) {
            this.dscAsmGroupMap = dscAsmGroupMap;
        }


        /**
         * @return the dcrMap
         */
        public HashMap<String, DmDcrCfgIni> getDcrMap() {
            return dcrMap;
        }


        /**
         * @param dcrMap the dcrMap to set
         */
        public void setDcrMap( HashMap<String, DmDcrCfgIni> dcrMap ) {
            this.dcrMap = dcrMap;
        }


        /**
         * @return the malInis
         */
        public List<DmMalIniNode> getMalInis() {
            return malInis;
        }


        /**
         * @param malInis the malInis to set
         */
        public void setMalInis( List<DmMalIniNode> malInis ) {
            this.malInis = malInis;
        }


        /**
         * @return the dbIdMap
         */
        public HashMap<String, Long> getDbIdMap() {
            return dbIdMap;
        }


        /**
         * @param dbIdMap the dbIdMap to set
         */
        public void setDbIdMap( HashMap<String, Long> dbIdMap ) {
            this.dbIdMap = dbIdMap;
        }

        // ------------------------------ methods ------------------------------

        public DatabaseInfoInDw getDbInfoInDw( String instName ) {
            return this.db2DwInfo.get(instName);
        }

        /**
         * Uses the shared static scan over this holder's malInis; a null list throws
         * NullPointerException.
         */
        public String getDbNameWithIp( String instName ) {
            return GroupInfo.getDbNameWithIp(instName, this.getMalInis());
        }

        public String getDbInstName( String nameWithIp ) {
            return GroupInfo.getDbInstName(nameWithIp, this.getMalInis());
        }

        /**
         * Gives the same result as the Dsc version, but searches every cluster's list in dcrEpMap,
         * in HashMap iteration order. It returns the epName of the first DcrEp whose host:port
         * equals nameWithIp. If the same host:port appears under two clusters, which name comes
         * back is not predictable. A null list stored as a map value makes the inner loop throw
         * NullPointerException.
         */
        public String getDcrEpName( String nameWithIp ) {
            if (CMiscUtil.isEmpty(this.dcrEpMap)) {
                return null;
            }
            for (List<DcrEp> dcrEps : this.dcrEpMap.values()) {
                for (DcrEp dcrEp : dcrEps) {
                    if (CStringUtil.equals(nameWithIp, dcrEp.getNameWithIp())) {
                        return dcrEp.getEpName();
                    }
                }
            }
            return null;
        }

    }

    /**
     * The type Mpp group info.
     */
    public static class MppGroupInfo implements Serializable {
        private static final long serialVersionUID = 8104490353831923753L;

        /**
         * 主备计算节点之间 MAL 通信链路
         */
        private List<DmMalIniNode> malInis;

        /**
         * 集群名称+数据库实例
         */
        private HashMap<String, Long> dbIdMap;

        /**
         * 每个库的 部署信息DeployInfo、Ray版本号rayVer
         */
        private HashMap<String, DatabaseInfoInMpp> db2MppInfo;

        /**
         * @return the malInis
         */
        public List<DmMalIniNode> getMalInis() {
            return malInis;
        }

        /**
         * @param malInis the malInis to set
         */
        public void setMalInis( List<DmMalIniNode> malInis ) {
            this.malInis = malInis;
        }

        /**
         * @return the dbIdMap
         */
        public HashMap<String, Long> getDbIdMap() {
            return dbIdMap;
        }

        /**
         * @param dbIdMap the dbIdMap to set
         */
        public void setDbIdMap( HashMap<String, Long> dbIdMap ) {
            this.dbIdMap = dbIdMap;
        }

        /**
         * @return the db2MppInfo
         */
        public HashMap<String, DatabaseInfoInMpp> getDb2MppInfo() {
            return db2MppInfo;
        }

        /**
         * @param db2MppInfo the db2MppInfo to set
         */
        public void setDb2MppInfo( HashMap<String, DatabaseInfoInMpp> db2MppInfo ) {
            this.db2MppInfo = db2MppInfo;
        }


        // ------------------------------ methods ------------------------------

        public DatabaseInfoInMpp getDbInfoInMpp( String instName ) {
            // Direct lookup in db2MppInfo by instance name. It returns null for an unknown key and
            // throws NullPointerException if the map is unset.
            return this.db2MppInfo.get(instName);
        }

        /**
         * Both name conversions below go through the shared static scan over this holder's malInis
         * and inherit its first-match and null behaviour.
         */
        public String getDbNameWithIp( String instName ) {
            return GroupInfo.getDbNameWithIp(instName, this.getMalInis());
        }

        public String getDbInstName( String nameWithIp ) {
            return GroupInfo.getDbInstName(nameWithIp, this.getMalInis());
        }


    }


    // --------------------------- Dsc下的子类 ---------------------------

    /**
     * The type Dsc ep info.
     */
    public static class DscEpInfo implements Serializable {
        //为序列化提供唯一标识符
        private static final long serialVersionUID = 412733261803216593L;

        //------------------------------constant------------------------------
        public static final String DSC_STATUS_OK = "OK";

        //------------------------------private fields-----------------------
        /**
         * 来自 V$ASM_STAT
         */
        private int seqno;

        private String name;
        private long guid;

        /**
         * 来自 V$ASM_STAT.cur_time
         */
        private long timestamp;

        /**
         * 来自 V$ASM_STAT.dsc_mode
         */
        private String mode;

        /**
         * 来自 V$ASM_STAT.stat
         */
        private String status;

        //-------------------------- properties methods -------------------------

        public int getSeqno() {
            return seqno;
        }

        public void setSeqno( int seqno ) {
            this.seqno = seqno;
        }

        public String getName() {
            return name;
        }

        public void setName( String name ) {
            this.name = name;
        }

        public long getGuid() {
            return guid;
        }

        public void setGuid( long guid ) {
            this.guid = guid;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp( long timestamp ) {
            this.timestamp = timestamp;
        }

        public String getMode() {
            return mode;
        }

        public void setMode( String mode ) {
            this.mode = mode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus( String status ) {
            this.status = status;
        }

    }

    /**
     * The type Dcr ep.
     */
    public static class DcrEp implements Serializable {
        private static final long serialVersionUID = 8041627404655714726L;
        private String groupType;
        private String groupName;
        private String epName;
        private int seqNo;
        /**
         * epHost and epPort together form the getNameWithIp string that the DCR endpoint lookups
         * compare against.
         */
        private String epHost;
        private int epPort;
        private int shmKey;
        private int shmSize;
        private String asmLoadPath;
        private String dbInstName;

        /**
         * @return the groupType
         */
        public String getGroupType() {
            return groupType;
        }

        /**
         * @param groupType the groupType to set
         */
        public void setGroupType( String groupType ) {
            this.groupType = groupType;
        }

        /**
         * @return the groupName
         */
        public String getGroupName() {
            return groupName;
        }

        /**
         * @param groupName the groupName to set
         */
        public void setGroupName( String groupName ) {
            this.groupName = groupName;
        }

        /**
         * @return the epName
         */
        public String getEpName() {
            return epName;
        }

        /**
         * @param epName the epName to set
         */
        public void setEpName( String epName ) {
            this.epName = epName;
        }

        /**
         * @return the seqNo
         */
        public int getSeqNo() {
            return seqNo;
        }

        /**
         * @param seqNo the seqNo to set
         */
        public void setSeqNo( int seqNo ) {
            this.seqNo = seqNo;
        }

        /**
         * @return the epHost
         */
        public String getEpHost() {
            return epHost;
        }

        /**
         * @param epHost the epHost to set
         */
        public void setEpHost( String epHost ) {
            this.epHost = epHost;
        }

        /**
         * @return the epPort
         */
        public int getEpPort() {
            return epPort;
        }

        /**
         * @param epPort the epPort to set
         */
        public void setEpPort( int epPort ) {
            this.epPort = epPort;
        }

        /**
         * @return the shmKey
         */
        public int getShmKey() {
            return shmKey;
        }

        /**
         * @param shmKey the shmKey to set
         */
        public void setShmKey( int shmKey ) {
            this.shmKey = shmKey;
        }

        /**
         * @return the shmSize
         */
        public int getShmSize() {
            return shmSize;
        }

        /**
         * @param shmSize the shmSize to set
         */
        public void setShmSize( int shmSize ) {
            this.shmSize = shmSize;
        }

        /**
         * @return the asmLoadPath
         */
        public String getAsmLoadPath() {
            return asmLoadPath;
        }

        /**
         * @param asmLoadPath the asmLoadPath to set
         */
        public void setAsmLoadPath( String asmLoadPath ) {
            this.asmLoadPath = asmLoadPath;
        }

        /**
         * @return the dbInstName
         */
        public String getDbInstName() {
            return dbInstName;
        }

        /**
         * @param dbInstName the dbInstName to set
         */
        public void setDbInstName( String dbInstName ) {
            this.dbInstName = dbInstName;
        }

        public String getNameWithIp() {
            // Builds host:port; for example, epHost h2 and epPort 5236 give h2:5236.
            // String.valueOf turns a null epHost into the text null, giving null:5236, and an
            // unset port prints as 0. The string is rebuilt on every call, so it always reflects
            // the current host and port.
            return new StringBuilder(String.valueOf(this.epHost)).append(":").append(this.epPort).toString();
        }
    }

    /**
     * The type Dsc asm group.
     */
    public static class DscAsmGroup implements Serializable {
        private static final long serialVersionUID = -3187248394851192718L;
        private int groupId;
        private String groupName;
        private String type;
        private int nDisk;
        private int auSize;
        private int redoSize;
        /**
         * totalMb and freeMb feed getUsedPercent. Being int, they cannot hold sizes above
         * Integer.MAX_VALUE megabytes.
         */
        private int totalMb;
        private int freeMb;
        /**
         * Holds further DscAsmGroup records of the same type, so groups can nest; the list may be
         * null.
         */
        private List<DscAsmGroup> failAsmGroups;
        /**
         * Disks backing this group, stored by reference and possibly null; each DscShareDisk
         * carries its own id, path and size.
         */
        private List<DscShareDisk> shareDisks;

        /**
         * @return the groupId
         */
        public int getGroupId() {
            return groupId;
        }

        /**
         * @param groupId the groupId to set
         */
        public void setGroupId( int groupId ) {
            this.groupId = groupId;
        }

        /**
         * @return the groupName
         */
        public String getGroupName() {
            return groupName;
        }

        /**
         * @param groupName the groupName to set
         */
        public void setGroupName( String groupName ) {
            this.groupName = groupName;
        }

        /**
         * @return the type
         */
        public String getType() {
            return type;
        }

        /**
         * @param type the type to set
         */
        public void setType( String type ) {
            this.type = type;
        }

        /**
         * @return the nDisk
         */
        public int getnDisk() {
            return nDisk;
        }

        /**
         * @param nDisk the nDisk to set
         */
        public void setnDisk( int nDisk ) {
            this.nDisk = nDisk;
        }

        /**
         * @return the auSize
         */
        public int getAuSize() {
            return auSize;
        }

        /**
         * @param auSize the auSize to set
         */
        public void setAuSize( int auSize ) {
            this.auSize = auSize;
        }

        /**
         * @return the redoSize
         */
        public int getRedoSize() {
            return redoSize;
        }

        /**
         * @param redoSize the redoSize to set
         */
        public void setRedoSize( int redoSize ) {
            this.redoSize = redoSize;
        }

        /**
         * @return the totalMb
         */
        public int getTotalMb() {
            return totalMb;
        }

        /**
         * @param totalMb the totalMb to set
         */
        public void setTotalMb( int totalMb ) {
            this.totalMb = totalMb;
        }

        /**
         * @return the freeMb
         */
        public int getFreeMb() {
            return freeMb;
        }

        /**
         * @param freeMb the freeMb to set
         */
        public void setFreeMb( int freeMb ) {
            this.freeMb = freeMb;
        }

        /**
         * Returns the used share as a fraction from 0 to 1 when 0 ≤ freeMb ≤ totalMb, not as a
         * 0–100 percentage. For example, totalMb 1000 and freeMb 250 give 1 − 0.25 = 0.75. The
         * cast makes the division floating-point; integer division would give 250/1000 = 0 and a
         * result of 1. With totalMb 0, the result is NaN when freeMb is 0 and negative infinity
         * when freeMb is positive.
         */
        public double getUsedPercent() {
            return 1 - (double) this.freeMb / this.totalMb;
        }

        /**
         * @return the failAsmGroups
         */
        public List<DscAsmGroup> getFailAsmGroups() {
            return failAsmGroups;
        }

        /**
         * @param failAsmGroups the failAsmGroups to set
         */
        public void setFailAsmGroups( List<DscAsmGroup> failAsmGroups ) {
            this.failAsmGroups = failAsmGroups;
        }

        /**
         * @return the shareDisks
         */
        public List<DscShareDisk> getShareDisks() {
            return shareDisks;
        }

        /**
         * @param shareDisks the shareDisks to set
         */
        public void setShareDisks( List<DscShareDisk> shareDisks ) {
            this.shareDisks = shareDisks;
        }

    }

    /**
     * The type Dsc share disk.
     */
    public static class DscShareDisk implements Serializable {
        private static final long serialVersionUID = -1030604370914341206L;
        private String id;
        private String diskPath;
        private int size;

        /**
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * @param id the id to set
         */
        public void setId( String id ) {
            this.id = id;
        }

        /**
         * @return the diskPath
         */
        public String getDiskPath() {
            return diskPath;
        }

        /**
         * @param diskPath the diskPath to set
         */
        public void setDiskPath( String diskPath ) {
            this.diskPath = diskPath;
        }

        /**
         * @return the size
         */
        public int getSize() {
            return size;
        }

        /**
         * @param size the size to set
         */
        public void setSize( int size ) {
            this.size = size;
        }

    }

    // --------------------------- DPC ---------------------------
    public static class Tenant implements Serializable {
        private static final long serialVersionUID = -380315435705514795L;
        private int id;
        private String name;
        private String desc;

        /**
         * rafts and users are stored by reference and may be null; nothing in Tenant checks,
         * copies or deduplicates them.
         */
        private List<String> rafts;
        private List<String> users;

        //-------------------------- properties methods -------------------------

        public int getId() {
            return id;
        }

        public void setId( int id ) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName( String name ) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc( String desc ) {
            this.desc = desc;
        }

        public List<String> getRafts() {
            return rafts;
        }

        public void setRafts( List<String> rafts ) {
            this.rafts = rafts;
        }

        public List<String> getUsers() {
            return users;
        }

        public void setUsers( List<String> users ) {
            this.users = users;
        }

    }
}
