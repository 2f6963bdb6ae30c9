/*
 * Serializable model of one inspection report: the top level holds an id, timestamps and names,
 * plus a list of InspectReportContent blocks of gathered and graded data, where each section of a
 * block is tagged by a ContentMeta. All HTML file names are built from one prefix derived from
 * createTs, plus a report-kind constant. getCustomizedTaskNameSet builds the union of custom task
 * names from every block on its first call and caches it, so all blocks should be added before it
 * is first called.
 */
package com.norrolix.agent.plugin.inspect.model;

import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseArch;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseArchFile;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBackupset;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBufferPool;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseDeadlock;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseDictCache;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseIndex;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInDpc;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInDw;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInMcopy;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseJob;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseLink;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseMemoryPool;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseRlogFile;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseServerLog;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSession;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseStat;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTrxWait;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTs;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseUser;
import com.norrolix.agent.plugin.gather.model.gatherData.GroupInfo;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeStat;
import com.norrolix.agent.plugin.inspect.grade.GradeItem;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.cutil.CUnitUtil;
import com.norrolix.common.util.system.DiskData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 巡检实例报告
 */
public class InspectReport implements Serializable {
    private static final long serialVersionUID = 2134094748737793881L;

    /**
     * These kind strings also form the middle part of each HTML file name, so renaming one changes
     * a generated file name: BRIEF_REPORT yields the prefix followed by "brief.html".
     */
    public static final String TOTAL_REPORT = "total";
    public static final String BRIEF_REPORT = "brief";
    public static final String DETAIL_DB_REPORT = "detail_db";
    public static final String DETAIL_TASK_REPORT = "detail_task";
    public static final String DMINI_REPORT = "dmini";

    private long id;
    private long createTs;
    private long lastCreateTs;
    private long inspectID;
    private String inspectName;

    /**
     * Starts as an empty mutable list sized for two entries; setReportContent swaps in the
     * caller's list object and addReportContent then appends to that list, so a list passed in
     * must accept add.
     */
    private List<InspectReportContent> reportContents = new ArrayList<>(2);

    /**
     * Null means the set is not yet built; getCustomizedTaskNameSet fills it once and returns the
     * same instance afterwards.
     */
    private Set<String> customizedTaskNameSet = null;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreateTs() {
        return createTs;
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    public long getLastCreateTs() {
        return lastCreateTs;
    }

    public void setLastCreateTs(long lastCreateTs) {
        this.lastCreateTs = lastCreateTs;
    }

    public long getInspectID() {
        return inspectID;
    }

    public void setInspectID(long inspectID) {
        this.inspectID = inspectID;
    }

    public String getInspectName() {
        return inspectName;
    }

    public void setInspectName(String inspectName) {
        this.inspectName = inspectName;
    }

    public List<InspectReportContent> getReportContents() {
        return reportContents;
    }

    /**
     * Replaces the list reference itself; a name set already cached by getCustomizedTaskNameSet
     * keeps the names gathered from the old list.
     */
    public void setReportContent(List<InspectReportContent> reportContents) {
        this.reportContents = reportContents;
    }

    public void addReportContent(InspectReportContent reportContent) {
        this.reportContents.add(reportContent);
    }

    /**
     * Returns the union of the customizedTaskMap keys across all contents; the HashSet drops
     * duplicates and loses map order, so block A with keys {x, y} and block B with {y, z} give
     * three names in no fixed order. With no contents, the empty set is cached. Callers get the
     * cached set itself, so any change they make shows in later calls.
     */
    public Set<String> getCustomizedTaskNameSet() {
        if (customizedTaskNameSet != null) {
            return customizedTaskNameSet;
        }

        customizedTaskNameSet = new HashSet<>();
        for (InspectReportContent content : reportContents) {
            customizedTaskNameSet.addAll(content.customizedTaskMap.keySet());
        }
        return customizedTaskNameSet;
    }

    /**
     * Every report file name shares this prefix, formed from createTs with CDateUtil format
     * argument 1 and a trailing underscore; the prefix is rebuilt on each call, so changing
     * createTs changes every later name.
     */
    public String getFileNamePrefix() {
        return "inspect_report_" + CDateUtil.getDateString(createTs, 1) + "_";
    }

    public String getReportFileName() {
        return getFileNamePrefix() + TOTAL_REPORT + ".html";
    }

    public String getBriefReportFileName() {
        return getFileNamePrefix() + BRIEF_REPORT + ".html";
    }

    public String getDetailDbReportFileName() {
        return getFileNamePrefix() + DETAIL_DB_REPORT + ".html";
    }

    public String getDetailTaskReportFileName() {
        return getFileNamePrefix() + DETAIL_TASK_REPORT + ".html";
    }

    public String getDminiReportFileName() {
        return getFileNamePrefix() + DMINI_REPORT + ".html";
    }

    /**
     * Data holder for one report block: each section pairs a ContentMeta, named from the matching
     * InspectShowableTask Chinese task name, with its data fields. Most list and map fields start
     * as immutable empty collections, so code filling them must assign a new collection rather
     * than add to the default.
     */
    public static class InspectReportContent implements Serializable {
        private static final long serialVersionUID = 1597037989308975382L;

        // 点检总结表格
        public int archDays; //检查归档天数
        public int backupDays;// 检查备份天数
        public int backupCheckDays;// 检查备份校验天数
        public int deadlockDays; //检查死锁天数
        public int logDays; //检查日志天数

        // 巡检报告中最后生成部分的元信息集合
        public List<GradeItem> gradeCheckItems;
        public int healthGrade; //数据库实例系统健康分值
        public List<String[]> gradeItems;

        // 操作系统信息
        public boolean mfFail;
        public String mfIp;
        public String mfOs;
        public long mfMem;
        public int mfCpu;
        public long mfUptime;
        public List<DiskData.FileStore> mfDiskList = Collections.emptyList();

        // 数据库信息
        public boolean dbFail;
        public String dbName;
        public String dbType;
        public String dbStatus;
        public String dbStartupTime;
        public String dbVersion;
        public String instanceName;
        public String instanceMode;
        public String clusterType;
        /**
         * These two lists, like the info objects below them, have no default and stay null until
         * assigned, unlike most lists in this class.
         */
        public List<GroupInfo.DscEpInfo> dscEpInfos;
        public List<GroupInfo.DscAsmGroup> dscAsmGroups;
        public DatabaseInfoInDw dwInfo;
        public DatabaseInfoInDpc dpcInfo;
        public DatabaseInfoInMcopy mcopyInfo;
        public int pageSize; // 页大小
        public int extentSize; // 簇大小
        public boolean caseSensitive; //是否大小写敏感
        public int charCode; //数据库编码方式
        /**
         * Maps the stored code to a charset name: 0 gives GB18030, 1 gives UTF-8, 2 gives EUC-KR,
         * and any other value, including a negative one, gives UNKNOWN; a field never set reads 0
         * and so reports GB18030.
         */
        public String getCharCodeName() {
            switch (this.charCode) {
                case 0:
                    return "GB18030";
                case 1:
                    return "UTF-8";
                case 2:
                    return "EUC-KR";
                default:
                    return "UNKNOWN";
            }
        }

        public String licenseSeriesNo; // 防伪码
        public String licenseServerSerie; // 授权序列号
        public String licenseExpiredDate;// 授权过期时间
        public String licenseUser; // 授权使用者
        public long licenseUserNum; // 授权license用户数
        // 库龄
        public int liveDays;
        /**
         * Formats the raw mfUptime count through CUnitUtil with the 秒 unit, so the field must hold
         * seconds; this getter returns text while the field stays a long.
         */
        public String getMfUptime() {
            return CUnitUtil.formatTimeUsed(mfUptime, "秒");
        }

        // 资源使用情况meta
        public ContentMeta resUsedMeta = new ContentMeta(InspectShowableTask.TASK_RESOURCE_USED.getTaskNameInChinese());
        public MainframeStat mfStat; //操作系统级信息
        public DatabaseStat dbStat; //数据库级根据信息

        // 内存池信息 meta
        public ContentMeta memPoolMeta = new ContentMeta(InspectShowableTask.TASK_MEM_POOL.getTaskNameInChinese());
        public List<DatabaseMemoryPool> memPools = Collections.emptyList();

        // 缓存池信息 meta
        public ContentMeta bufPoolMeta = new ContentMeta(InspectShowableTask.TASK_BUF_POOL.getTaskNameInChinese());
        public List<DatabaseBufferPool> bufPools = Collections.emptyList();

        // 字典缓存信息 meta
        public ContentMeta dictCacheMeta = new ContentMeta(InspectShowableTask.TASK_DICT_CACHE.getTaskNameInChinese());
        public DatabaseDictCache dictCache;

        // 段中大对象信息 meta
        public ContentMeta segLargeMeta = new ContentMeta(InspectShowableTask.TASK_SEG_LARGE_OBJ.getTaskNameInChinese());
        public List<SegmentObject> largeObjectList = Collections.emptyList();

        // 段中碎片对象信息 meta
        public ContentMeta segFragMeta = new ContentMeta(InspectShowableTask.TASK_SEG_FRAG_OBJ.getTaskNameInChinese());
        public List<SegmentObject> fragObjectList = Collections.emptyList();

        // 表空间总结 meta
        public ContentMeta tableSpaceMeta = new ContentMeta(InspectShowableTask.TASK_TS_SUMMARY.getTaskNameInChinese());
        public List<DatabaseTs> tableSpaceList = Collections.emptyList();
        public int dataFileTotalNum; // 数据文件总数
        public long tableSpaceTotalSize; // 当前库存大小(这些数据文件覆盖的总空间)
        public long tableSpaceTotalSizeIncre;// 最大库存大小(表空间最大能支持的大小)

        // redo日志信息 meta
        public ContentMeta rlogMeta = new ContentMeta(InspectShowableTask.TASK_REDO_LOG.getTaskNameInChinese());
        public List<DatabaseRlogFile> rlogFileList = Collections.emptyList();
        public double rlogTotalSpace; // 当前日志文件硬盘总数
        public double rlogFreeSpace; // 当前日志文件空闲空间
        public double rlogFreePercent; // 空闲百分比
        public long rlogFileLSN; // 当前日志文件LSN
        public long rlogCurLSN; // 当前LSN

        // 归档信息 meta
        public ContentMeta archMeta = new ContentMeta(InspectShowableTask.TASK_ARCH.getTaskNameInChinese());
        public List<DatabaseArch> archList = Collections.emptyList();
        public List<DatabaseArchFile> archFileList = Collections.emptyList();

        // 备份集 meta
        public ContentMeta backupMeta = new ContentMeta(InspectShowableTask.TASK_BACKUP.getTaskNameInChinese());
        public int backupFullFileNum; // 数据文件总数
        public double backupFullTotalSize; // 所有物理备份文件总空间
        public List<DatabaseBackupset> backupList = Collections.emptyList();

        // 会话概况
        public ContentMeta sessionMeta = new ContentMeta(InspectShowableTask.TASK_SESS_SUMMARY.getTaskNameInChinese());
        public long sessionMaxNum; //最大会话数
        public long sessionTotalNum; //当前会话数
        public long sessionActiveNum; //活动会话数
        /**
         * Starts null rather than empty, unlike sessionWaitList next to it, so readers must test
         * for null.
         */
        public List<DatabaseSession> sessionActiveList;
        public List<DatabaseTrxWait> sessionWaitList = Collections.emptyList();

        // 死锁记录 meta
        public ContentMeta deadlockMeta = new ContentMeta(InspectShowableTask.TASK_DEADLOCK.getTaskNameInChinese());
        public List<DatabaseDeadlock> deadlockList = Collections.emptyList();

        // 用户 meta
        public ContentMeta userMeta = new ContentMeta(InspectShowableTask.TASK_USER.getTaskNameInChinese());
        public List<DatabaseUser> userList = Collections.emptyList();

        // 失效索引 meta
        public ContentMeta indexMeta = new ContentMeta(InspectShowableTask.TASK_INVALID_INDEX.getTaskNameInChinese());
        public List<DatabaseIndex> invalidIndexList = Collections.emptyList();

        // 作业 meta
        public ContentMeta jobMeta = new ContentMeta(InspectShowableTask.TASK_JOB.getTaskNameInChinese());
        public List<DatabaseJob> jobList = Collections.emptyList();

        // 链接 meta
        public ContentMeta linkMeta = new ContentMeta(InspectShowableTask.TASK_LINK.getTaskNameInChinese());
        public List<DatabaseLink> linkList = Collections.emptyList();

        // 运行日志 meta
        public ContentMeta logHistoryMeta = new ContentMeta(InspectShowableTask.TASK_RUN_LOG.getTaskNameInChinese());
        /**
         * Also null by default, unlike the other section lists.
         */
        public List<DatabaseServerLog> logHistoryList;

        // dmini配置 meta
        public ContentMeta dminiMeta = new ContentMeta(InspectShowableTask.TASK_DM_INI.getTaskNameInChinese());
        /**
         * Both maps default to the shared immutable empty map; assign a new map before putting
         * entries.
         */
        public Map<String, List<String>> dminiMap = Collections.emptyMap();
        public Map<String, List<String>> dirtyDminiMap = Collections.emptyMap();


        /**
         * Starts as an empty HashMap, so metas for custom tasks can be put directly, but their
         * iteration order is not kept.
         */
        public Map<String, ContentMeta> customizedTaskContentMetaMap = new HashMap<>(0);
        /**
         * The LinkedHashMap keeps custom tasks in insertion order when iterated; its keys are what
         * getCustomizedTaskNameSet gathers across blocks.
         */
        public Map<String, List<List<String[]>>> customizedTaskMap = new LinkedHashMap<>(0);
    }

    /**
     * Status of one report section: a display name plus enable, error and unsupport flags and an
     * error message, all public for direct setting.
     */
    public static class ContentMeta implements Serializable {
        private static final long serialVersionUID = 7416410337586635919L;

        public String name;
        public boolean enable;
        public boolean error;
        public boolean unsupport;
        public String errorMsg;

        /**
         * Leaves name and errorMsg null and all three flags false, so a meta built this way is not
         * valid until enable is set.
         */
        public ContentMeta() {

        }

        public ContentMeta(String name) {
            this.name = name;
        }

        /**
         * A section counts as valid only when it is enabled and has no error; unsupport and
         * errorMsg are not read, so enable=true, error=false, unsupport=true still returns true.
         */
        public boolean isValid() {
            if (this.enable && !this.error) {
                return true;
            }
            return false;
        }
    }
}
