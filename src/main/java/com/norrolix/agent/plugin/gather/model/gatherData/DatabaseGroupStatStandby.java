/*
 * Holds one standby's replication metrics: log send rate, apply rate, delay, and the count and
 * memory of pending replay tasks. compress merges a later sample by keeping the larger of each of
 * those five fields through max and then calls incrementPoint. Unlike the cluster classes, it does
 * not call super.compress. The cluster classes use getResID to pair standby entries across
 * samples, and it falls back to the attached database symbol's id.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

/**
 * 集群备库性能指标
 */
public class DatabaseGroupStatStandby extends DatabaseGatherData {
    /**
     * Help texts for the five metric charts, each naming the system view its data is queried from.
     */
    public static final String HELP_CONTENT_RECNT_LOG_SEND_SPEED = "显示集群主库发送归档日志到备库的速率的历史数据，数据由查询v$arch_send_info计算获取";
    public static final String HELP_CONTENT_RECNT_APPLY_SPEED = "显示集群各备库重演归档日志的速率的历史数据，数据由查询v$rapply_stat计算获取";
    public static final String HELP_CONTENT_DELAY = "显示集群所有备库时延的历史数据，数据由查询v$rapply_stat计算获取";
    public static final String HELP_CONTENT_TASK_NUM = "显示集群各备库重演任务堆积的历史数据，数据由查询v$rapply_sys计算获取";
    public static final String HELP_CONTENT_TASK_MEM_USED = "显示集群各备库重演任务堆积占用内存大小的历史数据，数据由查询v$rapply_sys计算获取";

    private static final long serialVersionUID = -1340962786892474993L;

    /**
     * 发送归档日志的速率
     */
    public  double recntLogSendSpeed;
    /**
     * 重演归档日志的速率
     */
    public  double recntApplySpeed;
    /**
     * 延时
     */
    public  long delay;
    /**
     * 重演任务堆积
     */
    public  int taskNum;
    /**
     * 重演任务堆积占用内存大小
     */
    public  long taskMemUsed;

    /**
     * Supplies the fallback id in getResID.
     */
    private DatabaseSymbol dbSymbol;


    public DatabaseGroupStatStandby() {

    }

    @Override
    public long getResID() {
        // A resId of 0 is treated as unset, so a symbol with id 12 yields 12. With no symbol, 0
        // goes on to the superclass.
        if (this.resId == 0 && this.dbSymbol != null)  {
            return this.dbSymbol.getId();
        }

        return super.getResID();
    }

    /**
     * 需要进行内容合并的属性个数
     * @return 属性个数
     */
    public static int getCanCompressedMemberCount() {
        // Matches the five fields combined in compress; keep the two in step when a merged field
        // is added.
        return 5;
    }

    public DatabaseSymbol getDbSymbol() {
        return dbSymbol;
    }

    public void setDbSymbol(DatabaseSymbol dbSymbol) {
        this.dbSymbol = dbSymbol;
    }

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        if (data == null) return this;

        // For any other sample type this throws ClassCastException before any field changes.
        DatabaseGroupStatStandby nextData = (DatabaseGroupStatStandby) data;

        // Each field keeps the peak across merged samples; for example, delays 30 and 45 merge to
        // 45.
        this.delay = max(this.delay, nextData.delay);
        this.recntApplySpeed = max(this.recntApplySpeed, nextData.recntApplySpeed);
        this.recntLogSendSpeed = max(this.recntLogSendSpeed, nextData.recntLogSendSpeed);
        this.taskNum = max(this.taskNum, nextData.taskNum);
        this.taskMemUsed = max(this.taskMemUsed, nextData.taskMemUsed);

        incrementPoint();

        return this;
    }

}
