/*
 * Turns the gathered inspection content into a health grade. doRun passes the report content and
 * the metadata's current time to genInspectGrade, then stores the resulting grade items and score
 * back into that same content. genInspectGrade groups the configured check items by id, sorting
 * each group by score from highest to lowest. For each id it takes the matching measurement from
 * the content and hands it, with that group's iterator, to innerCheck, which tries items in order
 * until one matches. Id 1001 is the exception: it checks its top item against the error state of
 * every section meta.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseTs;
import com.norrolix.agent.plugin.gather.model.gatherData.GroupInfo;
import com.norrolix.agent.plugin.inspect.grade.Grade;
import com.norrolix.agent.plugin.inspect.grade.GradeItem;
import com.norrolix.agent.plugin.inspect.model.InspectReport;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

public class GradeTask extends BaseGroupTask {

    public GradeTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_GRADE.getTaskName());
    }

    @Override
    protected void doRun() throws Throwable {
        // The content is the shared report that the gathering tasks fill. This method reads
        // gradeCheckItems and the gathered fields, and writes only gradeItems and healthGrade.
        InspectReport.InspectReportContent content = getMetaData().getContent();
        Grade grade = genInspectGrade(content, getMetaData().getNow());
        content.gradeItems = grade.getGradeItems();
        content.healthGrade = grade.getScore();
    }

    /**
     * 生成巡检评级
     *
     * @param content
     * @return
     */
    public static Grade genInspectGrade(InspectReport.InspectReportContent content, Date now) {
        Grade grade = new Grade();
        // LinkedHashMap keeps ids in the order they first appear in gradeCheckItems, so checks run
        // in that order. List.sort is stable, so rows with equal rank keep that order after the
        // final sort.
        Map<Integer, Set<GradeItem>> checkItemMap = new LinkedHashMap();
        content.gradeCheckItems.forEach(gradeItem -> {
            if (gradeItem == null) {
                return;
            }
            int key = gradeItem.id;
            // The comparator puts the highest score first. Two items with the same id and equal
            // score compare as equal, so the TreeSet keeps only the first. For example, scores 10,
            // 5, 10 leave the set holding 10 then 5.
            Set<GradeItem> sortSet = checkItemMap.computeIfAbsent(key, k -> new TreeSet<>((g1, g2) -> g2.score - g1.score));
            sortSet.add(gradeItem);
        });
        checkItemMap.forEach((k, v) -> {
            // One iterator serves each id. Every innerCheck call advances it, so an item that has
            // been tried and did not match is never offered another value. A set exists only once
            // an item has been added, so it is never empty here.
            Iterator<GradeItem> iter = v.iterator();
            if (k == 1001) {
                // Only the highest-scoring item of id 1001 is used, and it is checked against each
                // section meta in turn.
                GradeItem item = iter.next();
                List<InspectReport.ContentMeta> metas = new ArrayList(16);
                metas.add(content.resUsedMeta);
                metas.add(content.memPoolMeta);
                metas.add(content.bufPoolMeta);
                metas.add(content.dictCacheMeta);
                metas.add(content.segLargeMeta);
                metas.add(content.segFragMeta);
                metas.add(content.tableSpaceMeta);
                metas.add(content.rlogMeta);
                metas.add(content.archMeta);
                metas.add(content.backupMeta);
                metas.add(content.sessionMeta);
                metas.add(content.deadlockMeta);
                metas.add(content.userMeta);
                metas.add(content.indexMeta);
                metas.add(content.jobMeta);
                metas.add(content.linkMeta);
                metas.add(content.logHistoryMeta);
                metas.add(content.dminiMeta);
                //自定义项
                metas.addAll(content.customizedTaskContentMetaMap.values());

                metas.forEach(meta -> {
                    grade.check(item, meta.error, meta.unsupport, meta.name, meta.errorMsg);
                });
            } else if (k == 2001) {//CPU利用率
                if (content.mfStat != null) {
                    innerCheck(grade, iter, content.mfStat.getCpuUsedPercent());
                }
            } else if (k == 2002) {//文件系统使用率
                // The highest used percentage across all file systems is graded. An empty disk
                // list gives an empty Optional, and no check is made.
                Optional<Double> per = content.mfDiskList.stream().map(d -> d.getUsedPercent()).max((i1, i2) -> Double.compare(i1, i2));
                if (per.isPresent()) {
                    innerCheck(grade, iter, per.get());
                }
            } else if (k == 2003) {//物理内存使用率
                // The zero guard avoids dividing by zero. For example, memUsed 6 and memTotal 8
                // give 75.0.
                if (content.mfStat != null && content.mfStat.getMemTotal() != 0) {
                    double per = content.mfStat.getMemUsed() * 100.0 / content.mfStat.getMemTotal();
                    innerCheck(grade, iter, per);
                }
            } else if (k == 2004) {//SWAP使用率
                if (content.mfStat != null && content.mfStat.getSwapTotal() != 0) {
                    innerCheck(grade, iter, content.mfStat.getSwapUsedPercent());
                }
            } else if (k == 2005) {//系统连续运行时间
                if (content.mfUptime > 0) {
                    // Dividing by 3600 means a value of 7200 is graded as 2.0.
                    innerCheck(grade, iter, content.mfUptime / 60.0 / 60.0);
                }
            } else if (k == 3019) {//数据库连续运行时间
                if (StringUtil.isNotEmpty(content.dbStartupTime)) {
                    Date startupDate = DateUtil.parse(content.dbStartupTime, "yyyy-MM-dd HH:mm:ss");
                    // getTime is in milliseconds, so the difference divided by 1000, 60 and 60 is
                    // in hours. A start 36 hours before now gives 36.0.
                    double uptime = (now.getTime() - startupDate.getTime()) / 1000.0 / 60.0 / 60.0;
                    innerCheck(grade, iter, uptime);
                }
            } else if (k == 3001) {//归档模式
                if (content.archMeta.isValid()) {
                    // The value graded is true when no archive is configured. The check is skipped
                    // when dbType is "SP".
                    if (!"SP".equals(content.dbType)) {
                        innerCheck(grade, iter, content.archList.isEmpty());
                    }
                }
            } else if (k == 3002) {//归档空间无限制
                if (content.archMeta.isValid()) {
                    // True when any LOCAL or REMOTE archive has a space limit of 0. Other archive
                    // types are ignored.
                    boolean existUnlimit = content.archList.stream().anyMatch(arch -> {
                        return ("LOCAL".equals(arch.getType()) || "REMOTE".equals(arch.getType())) && arch.getSpaceLimit() == 0;
                    });
                    innerCheck(grade, iter, existUnlimit);
                }
            } else if (k == 3003) {//备份策略
                if (content.backupMeta.isValid()) {
                    if (!"SP".equals(content.dbType)) {
                        innerCheck(grade, iter, content.backupList.isEmpty());
                    }
                }
            } else if (k == 3024) {//常规备份策略
                if (content.backupMeta.isValid()) {
                    // This is the same test as 3003, but it is also skipped when the instance mode
                    // is STANDBY.
                    if (!"STANDBY".equals(content.instanceMode) && !"SP".equals(content.dbType)) {
                        innerCheck(grade, iter, content.backupList.isEmpty());
                    }
                }
            } else if (k == 3004) {//备份时间
                if (content.backupMeta.isValid()) {
                    // A backup counts only when isValid is exactly true, and null is treated as
                    // not valid. findFirst takes the first such backup in list order, so the order
                    // of backupList decides which backup time is aged against now.
                    Optional<Date> date1 = content.backupList.stream().filter(b -> {
                        return b.isValid() != null && b.isValid();
                    }).map(b -> {
                        return new Date(b.getBackupTime());
                    }).findFirst();
                    if (date1.isPresent()) {
                        int offDays = DateUtil.daysOfTwoWithTime(date1.get(), now);
                        innerCheck(grade, iter, offDays);
                    }
                }
            } else if (k == 3005) {//备份完整性
                if (content.backupMeta.isValid()) {
                    // True when any backup is explicitly invalid. Backups whose validity is null
                    // do not count.
                    innerCheck(grade, iter, content.backupList.stream().anyMatch(b -> {
                        return b.isValid() != null && !b.isValid();
                    }));
                }
            } else if (k == 3006) {//数据库状态
                innerCheck(grade, iter, content.dbStatus);
            } else if (k == 3007) {//死锁
                if (content.deadlockMeta.isValid()) {
                    innerCheck(grade, iter, content.deadlockList.size());
                }
            } else if (k == 3017) {//无效索引
                if (content.indexMeta.isValid()) {
                    innerCheck(grade, iter, content.invalidIndexList.size());
                }
            } else if (k == 3008) {//BUFFER配置
                if (content.dminiMap.containsKey("BUFFER")) {
                    long memT = content.mfMem;
                    //除SYSTEM、ROLL、TEMP外表空间的总大小，和参数BUFFER比较
                    long tsT = content.tableSpaceList.stream().filter(ts -> {
                        return !ts.getName().equals("SYSTEM") && !ts.getName().equals("ROLL") && !ts.getName().equals("TEMP");
                    }).map(ts -> ts.getTotalSize()).reduce((size1, size2) -> {
                        return size1 + size2;
                    }).orElse(0L) * 1024;
                    innerCheck(grade, iter, content.dminiMap.get("BUFFER").get(0), tsT, memT);
                }
            } else if (k == 3009) {//SORT_BUF_SIZE
                if (content.dminiMap.containsKey("SORT_BUF_SIZE")) {
                    innerCheck(grade, iter, content.dminiMap.get("SORT_BUF_SIZE").get(0));
                }
            } else if (k == 3010) {//  TEMP_SPACE_LIMIT
                if (content.dminiMap.containsKey("TEMP_SPACE_LIMIT")) {
                    innerCheck(grade, iter, content.dminiMap.get("TEMP_SPACE_LIMIT").get(0));
                }
            } else if (k == 3011) {// WORKER_THREADS
                // The check is skipped when gathering from the machine failed, because it needs
                // mfCpu as an extra argument.
                if (!content.mfFail && content.dminiMap.containsKey("WORKER_THREADS")) {
                    innerCheck(grade, iter, content.dminiMap.get("WORKER_THREADS").get(0), content.mfCpu);
                }
            } else if (k == 3012) {// USER_POLICY
                if (content.userMeta.isValid()) {
                    innerCheck(grade, iter, content.liveDays);
                }
            } else if (k == 3018) { //  MAX_SESSIONS
                if (content.userMeta.isValid()) {
                    if (content.sessionMaxNum != 0) {
                        // For example, 150 sessions out of a maximum of 1000 gives 15.0. The zero
                        // guard avoids dividing by zero.
                        innerCheck(grade, iter, content.sessionTotalNum * 100.0 / content.sessionMaxNum);
                    }
                }
            } else if (k == 3020) { //  SESSION_TIMEOUT
                if (content.userMeta.isValid()) {
                    // Session intervals are divided by 1000 and sorted from longest to shortest,
                    // then each is tried against the items not yet used. The return leaves only
                    // this id's lambda at the first match, and the remaining ids still run.
                    Iterator<Long> longIter = content.sessionActiveList.stream().map(sess -> sess.getSessInterval() / 1000L)
                            .sorted((l1, l2) -> l2.compareTo(l1)).iterator();
                    while (longIter.hasNext()){
                        if(innerCheck(grade, iter,longIter.next())){
                            return;
                        }
                    }
                }
            } else if (k == 3013) { // 即将过期的用户
                if (content.userMeta.isValid()) {
                    // The smallest day count from now to an expiry date, among users that have
                    // one. With expiries in 3 and 20 days, 3 is graded.
                    Optional<Integer> offDay = content.userList.stream().filter(u -> u.getExpireDate() != null).map(u -> {
                        return DateUtil.daysOfTwoWithTime(now, CDateUtil.parseTimestampString(u.getExpireDate()));
                    }).min((i1, i2) -> i1 - i2);
                    if (offDay.isPresent()) {
                        innerCheck(grade, iter, offDay.get());
                    }
                }
            } else if (k == 3014) {//临时表空间过大
                // Takes the first tablespace named TEMP and divides its totalSize by 1024 twice.
                Optional<Double> tsTmpSize = content.tableSpaceList.stream().filter(ts -> StringUtil.equals(ts.getName(), "TEMP")).map(ts -> ts.getTotalSize() / 1024.0 / 1024.0).findFirst();
                //有临时表空间
                if (tsTmpSize.isPresent()) {
                    innerCheck(grade, iter, tsTmpSize.get());
                }
            } else if (k == 3015) {//表空间满
                // Only tablespaces with no autoextending data file are considered, and allMatch
                // also admits a tablespace with no data files. The highest used percentage among
                // them is graded.
                Optional<DatabaseTs> maxUsedTs = content.tableSpaceList.stream().filter(ts -> {
                    //不存在自动扩展的数据文件
                    return ts.getDfList().stream().allMatch(d -> d.getAutoExtend() != 1);
                }).max((ts1, ts2) -> Double.compare(ts1.getUsedPercent(), ts2.getUsedPercent()));
                if (maxUsedTs.isPresent()) {
                    innerCheck(grade, iter, maxUsedTs.get().getUsedPercent());
                }
            } else if (k == 3016) { //locked用户
                if (content.userMeta.isValid()) {
                    // True when any user has locked status 1 or 3.
                    innerCheck(grade, iter, content.userList.stream().anyMatch(u -> (u.getLockedStatus() == 1 || u.getLockedStatus() == 3)));
                }
            } else if (k == 3021) { //禁用的任务
                if (content.jobMeta.isValid()) {
                    innerCheck(grade, iter, content.jobList.stream().filter(job -> !job.enable).count());
                }
            } else if (k == 3022) { //执行异常的任务
                if (content.jobMeta.isValid()) {
                    // Counts enabled jobs whose last run record exists and was not successful.
                    // Jobs that have never run are not counted.
                    innerCheck(grade, iter, content.jobList.stream().filter(job -> job.enable && job.lastHistory != null && !job.lastHistory.isSuccess()).count());
                }
            } else if (k == 3023) { //阻塞的SESSION数量
                if (content.userMeta.isValid()) {
                    innerCheck(grade, iter, content.sessionWaitList.size());
                }
            } else if (k == 4001) {//DSC端口检测
                if (MiscUtil.isNotEmpty(content.dscEpInfos)) {
                    for (GroupInfo.DscEpInfo epInfo : content.dscEpInfos) {
                        // Endpoints are checked in list order, and the loop stops at the first
                        // endpoint whose status matches an item.
                        if (innerCheck(grade, iter, epInfo.getStatus())) {
                            break;
                        }
                    }
                }
            } else if (k == 4002) {//DSC-ASM-使用率
                if (MiscUtil.isNotEmpty(content.dscAsmGroups)) {
                    // The isNotEmpty guard means max always has a value here, so get() has
                    // something to return.
                    Double per = content.dscAsmGroups.stream().map(asmGroup -> asmGroup.getUsedPercent()).max((d1, d2) -> Double.compare(d1, d2)).get();
                    innerCheck(grade, iter, per);
                }
            } else if (k == 4101) {//DW
                if (content.dwInfo != null) {
                    innerCheck(grade, iter, content.dwInfo.getDwStatus());
                }
            }
        });
        // Orders the grade rows by their third column, read as an Integer, from highest to lowest.
        grade.getGradeItems().sort((g1, g2) -> {
            return Integer.valueOf(g2[2]).compareTo(Integer.valueOf(g1[2]));
        });
        return grade;
    }

    /**
     * 比较 匹配上就返回true，没有的就返回false
     *
     * @param grade
     * @param itemIter
     * @param value
     * @param objs
     */
    private static boolean innerCheck(Grade grade, Iterator<GradeItem> itemIter, Object value, Object... objs) {
        while (itemIter.hasNext()) {
            GradeItem item = itemIter.next();
            if (grade.check(item, value, objs)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All the grading work happens in doRun, so this failure hook and innerRun below are left
     * empty.
     */
    @Override
    protected void onFail(Exception e, boolean unsupport) {
    }

    @Override
    protected void innerRun() throws Exception {
    }
}
