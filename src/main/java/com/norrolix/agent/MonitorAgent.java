/*
 * Starts the monitoring tier. It first runs a one-time system-config sync, whose failure is logged
 * but does not stop startup. It then creates and starts the host gatherers, the database gatherers
 * and the exe-probe data receiver in a fixed order. Apart from MainframeInfoGather, which takes no
 * delay argument, each start call receives a value 2000 larger than the one before.
 */
package com.norrolix.agent;

import com.norrolix.agent.dem.gather.database.DatabaseAuditRecordGather;
import com.norrolix.agent.dem.gather.database.DatabaseDeadlockGather;
import com.norrolix.agent.dem.gather.database.DatabaseEventGather;
import com.norrolix.agent.dem.gather.database.DatabaseInfoGather;
import com.norrolix.agent.dem.gather.database.DatabaseLogHistoryGather;
import com.norrolix.agent.dem.gather.database.DatabaseSessionGather;
import com.norrolix.agent.dem.gather.database.DatabaseSqlCountGather;
import com.norrolix.agent.dem.gather.database.DatabaseSqlErrGather;
import com.norrolix.agent.dem.gather.database.DatabaseSqlSlowGather;
import com.norrolix.agent.dem.gather.database.DatabaseStatGather;
import com.norrolix.agent.dem.gather.database.DatabaseTableGather;
import com.norrolix.agent.dem.gather.database.DatabaseTsGather;
import com.norrolix.agent.dem.gather.database.DatabaseUDSqlGather;
import com.norrolix.agent.dem.gather.database.DatabaseUserGather;
import com.norrolix.agent.dem.gather.exe.DmExeStatGather;
import com.norrolix.agent.dem.gather.mainframe.MainframeDiskGather;
import com.norrolix.agent.dem.gather.mainframe.MainframeExecGather;
import com.norrolix.agent.dem.gather.mainframe.MainframeInfoGather;
import com.norrolix.agent.dem.gather.mainframe.MainframeProcessInfoGather;
import com.norrolix.agent.dem.gather.mainframe.MainframeStatGather;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;

class MonitorAgent {
    private Log log = LogFactory.getLog(DMAgentRunner.class);

    public void start(String[] args) {
        // curStartDelay grows before each call, so MainframeStatGather gets 2000 and
        // MainframeDiskGather 4000. The nineteenth and last call, DmExeStatGather, gets 38000.
        // Inserting a gatherer in the middle shifts every later value by 2000.
        int startDelay = 2000;
        int curStartDelay = 0;

        try {
            log.info("DMAgent monitor agent gather system config!");
            // Runs before any gatherer starts; only the exception message is logged, without a
            // stack trace.
            MainframeInfoGather.syncSysConfig();
        } catch (Exception e) {
            log.error(e.getMessage());
        }

        // 启动主机信息收集器
        MainframeInfoGather mainframeInfoGather = new MainframeInfoGather();
        // The only gatherer started without a delay argument.
        mainframeInfoGather.start();

        // 启动主机实时状态收集器，获取主机CPU/内存等使用状态
        curStartDelay += startDelay;
        MainframeStatGather mainframeStatGather = new MainframeStatGather();
        mainframeStatGather.start(curStartDelay);

        // 启动磁盘状态收集器
        curStartDelay += startDelay;
        MainframeDiskGather mainframeDiskGather = new MainframeDiskGather();
        mainframeDiskGather.start(curStartDelay);

        // 启动主机外部命令执行收集器
        curStartDelay += startDelay;
        MainframeExecGather mainframeExecGather = new MainframeExecGather();
        mainframeExecGather.start(curStartDelay);

        // 启动主机进程详细信息收集器
        curStartDelay += startDelay;
        MainframeProcessInfoGather mainframeProcessInfoGather = new MainframeProcessInfoGather();
        mainframeProcessInfoGather.start(curStartDelay);

        // 启动服务器性能信息检测
        curStartDelay += startDelay;
        // The database gatherers begin here at 10000, after four host gatherers at 2000 to 8000.
        DatabaseInfoGather dataInfoGather = new DatabaseInfoGather();
        dataInfoGather.start(curStartDelay);

        // 启动服务器性能检测
        curStartDelay += startDelay;
        DatabaseStatGather dataStatGather = new DatabaseStatGather();
        dataStatGather.start(curStartDelay);

        // 启动表空间统计收集器
        curStartDelay += startDelay;
        DatabaseTsGather dataTsGather = new DatabaseTsGather();
        dataTsGather.start(curStartDelay);

        // 启动用户信息收集器
        curStartDelay += startDelay;
        DatabaseUserGather dataUserGather = new DatabaseUserGather();
        dataUserGather.start(curStartDelay);

        // 启动慢SQL检测器
        curStartDelay += startDelay;
        DatabaseSqlSlowGather dataSqlSlowGather = new DatabaseSqlSlowGather();
        dataSqlSlowGather.start(curStartDelay);

        // 启动SQL统计收集器
        curStartDelay += startDelay;
        DatabaseSqlCountGather dataSqlCountGather = new DatabaseSqlCountGather();
        dataSqlCountGather.start(curStartDelay);

        // 启动错误SQL收集器
        curStartDelay += startDelay;
        DatabaseSqlErrGather dataSqlErrGather = new DatabaseSqlErrGather();
        dataSqlErrGather.start(curStartDelay);

        // 启动死锁检测器
        curStartDelay += startDelay;
        DatabaseDeadlockGather dataDeadlockGather = new DatabaseDeadlockGather();
        dataDeadlockGather.start(curStartDelay);

        // 重复SQL分析
        curStartDelay += startDelay;
        DatabaseUDSqlGather dataUDSqlGather = new DatabaseUDSqlGather();
        dataUDSqlGather.start(curStartDelay);

        // 会话扫描
        curStartDelay += startDelay;
        DatabaseSessionGather databaseSessionGather = new DatabaseSessionGather();
        databaseSessionGather.start(curStartDelay);

        // 启动数据库事件收集器
        curStartDelay += startDelay;
        DatabaseEventGather dataEventGather = new DatabaseEventGather();
        dataEventGather.start(curStartDelay);

        // 表信息统计
        curStartDelay += startDelay;
        DatabaseTableGather dataTableGather = new DatabaseTableGather();
        dataTableGather.start(curStartDelay);

        // 审计记录收集
        curStartDelay += startDelay;
        DatabaseAuditRecordGather databaseAuditRecordGather = new DatabaseAuditRecordGather();
        databaseAuditRecordGather.start(curStartDelay);

        // 日志历史收集
        curStartDelay += startDelay;
        DatabaseLogHistoryGather databaseLogHistoryGather = new DatabaseLogHistoryGather();
        databaseLogHistoryGather.start(curStartDelay);

        // 接收EXE探针采集的数据
        curStartDelay += startDelay;
        DmExeStatGather dataExeStatGather = new DmExeStatGather();
        // The last gatherer, so it receives the largest value, 38000.
        dataExeStatGather.start(curStartDelay);

        // Logged once every start call above has returned.
        log.info("DMAgent monitor agent started!");
    }
}
