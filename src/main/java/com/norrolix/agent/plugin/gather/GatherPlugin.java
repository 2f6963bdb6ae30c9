/*
 * Starts the gathering plugin by launching the configuration synchronizer and then every
 * mainframe, process and database gatherer. Each gatherer is created and started once, in a fixed
 * order. curStartDelay grows by startDelay after each start, so the first runs are spread out
 * instead of all beginning together.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.AbstractPlugin;

/**
 * 采集信息插件
 */
public class GatherPlugin extends AbstractPlugin {
    /**
     * Registers the plugin with the GATHER type.
     */
    public GatherPlugin() {
        super(Type.GATHER);
    }

    @Override
    protected void doStart() {
        // The first gatherer gets a delay of 0 and each following one gets 2000 more. The 35
        // gatherers here therefore receive 0, 2000, 4000 and so on, up to 68000 for the last.
        int startDelay = 2000;
        int curStartDelay = 0;
        // Any exception from creating or starting the synchronizer is logged and does not stop the
        // gatherers from being started.
        try {
            log.info("Gather plugin is getting system config from center url.");
            // 首次同步全部配置后，每10秒再同步一次
            new Synchronizer().start();
        } catch (Exception e) {
            log.error("Get system config from center fail!", e);
        }
        // 开始服务器基本信息采集
        new MainframeInfoGather().start(curStartDelay);
        // A new gatherer must be started and then followed by this increment; otherwise it shares
        // its delay with the next one.
        curStartDelay += startDelay;
        // 开始服务器状态信息采集
        new MainframeStatGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 开始服务器巡检脚本采集
        new MainframeScriptGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 开始服务器资源信息采集
        new MainframeCoreGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 开始服务器集群组信息采集
        new MainframeGroupInfoGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 开始服务器集群组状态采集
        new MainframeGroupStatGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 进程信息采集
        new ProcessStatGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库资源采集
        new DatabaseInfoGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库状态采集
        new DatabaseStatGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库表空间采集
        new DatabaseTsGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库用户采集
        new DatabaseUserGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库内存日志
        new DatabaseSqlLogViewGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库文件SQL采集
        new DatabaseSqlLogFileGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库锁信息采集
        new DatabaseLockGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 死锁事件信息采集
        new DatabaseDeadlockGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 会话事务等待
        new DatabaseTrxWaitGather().start(curStartDelay);
        curStartDelay += startDelay;
        // SQL自定义语句执行
        new DatabaseUDSqlGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库会话信息
        new DatabaseSessionGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库事件信息
        new DatabaseEventGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库危险事件信息
        new DatabaseDangerEventGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 检查表信息
        new DatabaseTableGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库审计记录
        new DatabaseAuditRecordGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 日志信息
        new DatabaseServerLogGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 归档日志
        new DatabaseRlogGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 备份文件
        new DatabaseBackupGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 备份集
        new DatabaseBackupsetGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 配置文件
        new DatabaseIniFileGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 归档统计
        new DatabaseArchStatGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 数据库作业采集
        new DatabaseJobHistoryGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 采集索引信息
        new DatabaseIndexGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 采集集群组信息
        new DatabaseGroupInfoGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 采集集群组状态
        new DatabaseGroupStatGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 采集组关联sql
        new DatabaseGroupDpcSqlGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 采集sql执行计划
        new DatabaseGroupDpcSqlPlanGather().start(curStartDelay);
        curStartDelay += startDelay;
        // 采集组数据库会话信息
        new DatabaseGroupSessionGather().start(curStartDelay);

        // Logged after every start call above has returned.
        log.info("Gather plugin started.");
    }
}
