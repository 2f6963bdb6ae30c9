/*
 * Describes one deduction rule of an inspection: a report group, an operator with up to two
 * thresholds, the points to deduct and a suggestion. check stores the observed value as a string
 * in the value field and then calls compare, which subclasses override; the base compare never
 * hits. concretize turns a generic item into a specialized subclass chosen by id, and toFrontend
 * builds the row that Grade records on a hit. isLegalItem checks the configuration on its own and
 * is not called by check.
 */
package com.norrolix.agent.plugin.inspect.grade;

import com.norrolix.agent.plugin.inspect.grade.items.common.TaskErrorGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.ArchGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.ArchSpaceLimitGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.BackupDayGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.BackupExemptGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.BackupGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.BackupValidateGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DbStatusGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DeadlockGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DisableJobGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DscAsmGroupGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DscStatusGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.DwStatusGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.ErrorJobGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.IniBufferGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.IniSortBufSizeGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.IniTempLimitGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.IniWorkerThreadsGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.InvalidIndexGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.LicenseExpGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.PasswordExpGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.SessionBlockGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.SessionIntervalGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.SessionLimitGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.TablespaceTmpGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.TablespaceUsedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.db.UserLockedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.mf.CpuUsedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.mf.DiskUsedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.mf.MemUsedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.mf.SwapUsedGradeItem;
import com.norrolix.agent.plugin.inspect.grade.items.mf.UptimeGradeItem;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.enums.Operator;

import java.io.Serializable;

public class GradeItem implements Serializable {
    private static final long serialVersionUID = 474971245982456617L;

    /**
     * Group tags become the first element of the toFrontend row, placing a hit under a report
     * section.
     */
    public static final String GROUP_MISC = "c2_misc";
    public static final String GROUP_MF_SUMMARY = "c2_mfSummary";
    public static final String GROUP_MF_DISK = "c2_mfDisk";
    public static final String GROUP_DB_SUMMARY = "c2_dbSummary";
    public static final String GROUP_DB_CLUSTER = "c2_dbCluster";
    public static final String GROUP_RES_USED = "c2_resUsed"; // 资源使用情况
    public static final String GROUP_MEM_POOL = "c2_memPool";
    public static final String GROUP_BUF_POOL = "c2_bufPool";
    public static final String GROUP_DICT_CACHE = "c2_dictCache"; // 数据字典和缓存
    public static final String GROUP_SEG_LARGE = "c2_segLarge"; // 大内存使用分析
    public static final String GROUP_SEG_FRAG = "c2_segFrag"; // 内存碎片率分析
    public static final String GROUP_TABLESPACE = "c2_tablespace";
    public static final String GROUP_RLOG = "c2_rlog";
    public static final String GROUP_ARCH_STATUS = "c2_archStatus";
    public static final String GROUP_ARCH_FILE = "c2_archFile";
    public static final String GROUP_BACKUPSET = "c2_backupset";
    public static final String GROUP_SESS_SUMMARY = "c2_sessSummary"; // 会话统计
    public static final String GROUP_SESS_ACTIVE = "c2_sessActive"; // 活动会话分析
    public static final String GROUP_SESS_BLOCK = "c2_sessBlock"; // 会话阻塞分析
    public static final String GROUP_DEADLOCK = "c2_deadlock"; // 死锁分析
    public static final String GROUP_USER = "c2_user";
    public static final String GROUP_INDEX = "c2_index";
    public static final String GROUP_JOB = "c2_job"; // 作业统计分析
    public static final String GROUP_LINK = "c2_link";
    public static final String GROUP_RUNLOG = "c2_runlog"; // 运行日志分析
    public static final String GROUP_DMINI = "c2_dmini"; // DM配置参数文件分析

    /**
     * Item ids drive the switch in concretize: 1xxx common, 2xxx machine (Mf), 3xxx database, 4001
     * to 4002 Dsc, 4101 Dw, 5xxx Proc.
     */
    public static final int TaskErrorItemId = 1001;

    public static final int MfCpuUsedItemId = 2001;
    public static final int MfDiskUsedItemId = 2002;
    public static final int MfMemUsedItemId = 2003;
    public static final int MfSwapUsedItemId = 2004;
    public static final int MfUptimeItemId = 2005;

    public static final int ArchItemId = 3001;
    public static final int ArchLimitId = 3002;
    public static final int BackupItemId = 3003;
    public static final int BackupDayItemId = 3004;
    public static final int BackupValidateItemId = 3005;
    public static final int DbStatusItemId = 3006;
    public static final int DeadlockItemId = 3007;
    public static final int IniBufferItemId = 3008;
    public static final int IniSortBufSizeItemId = 3009;
    public static final int IniTempLimitItemId = 3010;
    public static final int IniWorkerThreadsItemId = 3011;
    public static final int LicenseExpItemId = 3012;
    public static final int PasswordExpItemId = 3013;
    public static final int TablespaceTmpItemId = 3014;
    public static final int TablespaceUsedItemId = 3015;
    public static final int UserLockedItemId = 3016;
    public static final int InvalidIndexItemId = 3017;
    public static final int SessionLimitItemId = 3018;
    public static final int DbUptimeItemId = 3019;
    public static final int SessionIntervalItemId = 3020;
    public static final int DisableJobItemId = 3021;
    public static final int ErrorJobItemId = 3022;
    public static final int SessionBlockItemId = 3023;
    public static final int BackupExemptItemId = 3024;

    public static final int DscStatusItemId = 4001;
    public static final int DscAsmGroupItemId = 4002;

    public static final int DwStatusItemId = 4101;

    /**
     * Neither Proc id has a case in concretize, so concretize returns null for these ids.
     */
    public static final int ProcCpuUsedItemId = 5001;
    public static final int ProcMemUsedItemId = 5002;

    /**
     * Chooses the subclass that concretize builds.
     */
    public int id;
    public String group;
    /**
     * Observed value as text, overwritten by every check call; compare reads whatever the latest
     * check stored.
     */
    public String value;
    public Operator op;
    /**
     * Thresholds kept as text; GradeNumberItem uses value2 only for ternary (between) operators.
     */
    public String value1;
    public String value2;
    public String desc;
    /**
     * Points Grade.check subtracts on a hit, also shown as text in the toFrontend row.
     */
    public int score;
    public String suggest;

    public GradeItem() {
    }

    /**
     * Stores the fields without validation; isLegalItem is the separate check.
     */
    public GradeItem(int id, String group, String value1, String value2, Operator op, String desc, int score,
            String suggest) {
        this.id = id;
        this.group = group;
        this.value1 = value1;
        this.value2 = value2;
        this.op = op;
        this.desc = desc;
        this.score = score;
        this.suggest = suggest;
    }

    public String getName() {
        return "";
    }

    public String getUnit() {
        return "";
    }

    /**
     * Base items offer no operators; GradeNumberItem returns Operator.ALL and GradeStringItem
     * returns Operator.ONLY_EQUAL.
     */
    public Operator[] getSupportOps() {
        return Operator.NONE;
    }

    /**
     * Returns the message for the first failing rule, checking desc before suggest, or null when
     * both are set; subclasses call this first and return its message before running their own
     * checks.
     */
    public String isLegalItem() {
        if (CStringUtil.isEmpty(desc)) {
            return "描述不能为空!";
        }
        if (CStringUtil.isEmpty(suggest)) {
            return "建议不能未空!";
        }
        return null;
    }

    /**
     * @return true - 代表命中该项，应该扣分；false 代表不扣分
     * */
    public boolean check(Object value, Object... objs) {
        // A null value becomes "" so compare always reads text; objs is not used here.
        this.value = value == null ? "" : value.toString();
        return compare();
    }

    /**
     * @return true - 代表命中该项，应该扣分；false 代表不扣分
     * */
    protected boolean compare() {
        // Default: a plain item never hits, so check returns false and nothing is deducted.
        return false;
    }

    /**
     * Builds the specialized item for id. Only desc, score and suggest, plus value1, value2 and op
     * for threshold-based cases, are passed on; id and group are not forwarded. For example, id
     * 3015 yields a TablespaceUsedGradeItem carrying this item's thresholds and operator.
     */
    public GradeItem concretize() {
        switch (id) {
        case TaskErrorItemId:
            return new TaskErrorGradeItem(desc, score, suggest);
        case MfCpuUsedItemId:
            return new CpuUsedGradeItem(value1, value2, op, desc, score, suggest);
        case MfDiskUsedItemId:
            return new DiskUsedGradeItem(value1, value2, op, desc, score, suggest);
        case MfMemUsedItemId:
            return new MemUsedGradeItem(value1, value2, op, desc, score, suggest);
        case MfSwapUsedItemId:
            return new SwapUsedGradeItem(value1, value2, op, desc, score, suggest);
        case MfUptimeItemId:
            return new UptimeGradeItem(value1, value2, op, desc, score, suggest);
        case ArchItemId:
            return new ArchGradeItem(desc, score, suggest);
        case ArchLimitId:
            return new ArchSpaceLimitGradeItem(desc, score, suggest);
        case BackupItemId:
            return new BackupGradeItem(desc, score, suggest);
        case BackupDayItemId:
            return new BackupDayGradeItem(value1, value2, op, desc, score, suggest);
        case BackupValidateItemId:
            return new BackupValidateGradeItem(desc, score, suggest);
        case DbStatusItemId:
            return new DbStatusGradeItem(value1, value2, op, desc, score, suggest);
        case DeadlockItemId:
            return new DeadlockGradeItem(value1, value2, op, desc, score, suggest);
        case IniBufferItemId:
            return new IniBufferGradeItem(desc, score, suggest);
        case IniSortBufSizeItemId:
            return new IniSortBufSizeGradeItem(value1, value2, op, desc, score, suggest);
        case IniTempLimitItemId:
            return new IniTempLimitGradeItem(value1, value2, op, desc, score, suggest);
        case IniWorkerThreadsItemId:
            return new IniWorkerThreadsGradeItem(desc, score, suggest);
        case LicenseExpItemId:
            return new LicenseExpGradeItem(value1, value2, op, desc, score, suggest);
        case PasswordExpItemId:
            return new PasswordExpGradeItem(value1, value2, op, desc, score, suggest);
        case TablespaceTmpItemId:
            return new TablespaceTmpGradeItem(value1, value2, op, desc, score, suggest);
        case TablespaceUsedItemId:
            return new TablespaceUsedGradeItem(value1, value2, op, desc, score, suggest);
        case UserLockedItemId:
            return new UserLockedGradeItem(desc, score, suggest);
        case InvalidIndexItemId:
            return new InvalidIndexGradeItem(value1, value2, op, desc, score, suggest);
        case SessionLimitItemId:
            return new SessionLimitGradeItem(value1, value2, op, desc, score, suggest);
        // Fully qualified because the machine-level UptimeGradeItem is imported under the same
        // simple name.
        case DbUptimeItemId:
            return new com.norrolix.agent.plugin.inspect.grade.items.db.UptimeGradeItem(value1, value2, op, desc, score,
                    suggest);
        case SessionIntervalItemId:
            return new SessionIntervalGradeItem(value1, value2, op, desc, score, suggest);
        case DisableJobItemId:
            return new DisableJobGradeItem(value1, value2, op, desc, score, suggest);
        case ErrorJobItemId:
            return new ErrorJobGradeItem(value1, value2, op, desc, score, suggest);
        case SessionBlockItemId:
            return new SessionBlockGradeItem(value1, value2, op, desc, score, suggest);
        case BackupExemptItemId:
            return new BackupExemptGradeItem(desc, score, suggest);
        case DscStatusItemId:
            return new DscStatusGradeItem(value1, value2, op, desc, score, suggest);
        case DscAsmGroupItemId:
            return new DscAsmGroupGradeItem(value1, value2, op, desc, score, suggest);
        case DwStatusItemId:
            return new DwStatusGradeItem(value1, value2, op, desc, score, suggest);
        // Unknown ids, including 5001 and 5002, fall through to the null return, which callers
        // must handle; Grade.check treats a null item as no hit.
        default:
        }
        return null;
    }

    public String[] toFrontend() {
        // Row order is group, desc, score, suggest; a GROUP_TABLESPACE item with score 5 gives
        // {"c2_tablespace", desc, "5", suggest}.
        return new String[] { group, desc, String.valueOf(score), suggest };
    }

    @Override
    public String toString() {
        return desc;
    }
}
