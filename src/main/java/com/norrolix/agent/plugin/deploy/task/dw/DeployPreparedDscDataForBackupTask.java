/*
 * Starts every node of a DSC cluster in parallel, then confirms through a connection to the first
 * node that the database is up. It then issues the shutdown SQL and polls until that node's
 * process is gone, leaving the database stopped for the backup the parent task prepares. Worker
 * threads share a latch and a synchronized exception list. startDb waits on the latch before it
 * connects.
 */
package com.norrolix.agent.plugin.deploy.task.dw;

import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.DeployPreparedDataForBackupTask;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 正常启动一次数据共享集群的全部节点，随后关闭数据库，为备份做准备
 */
public class DeployPreparedDscDataForBackupTask extends DeployPreparedDataForBackupTask {

    private DeployDscVirtualEp virtualEp;

    public DeployPreparedDscDataForBackupTask(DeployDscVirtualEp virtualEp) {
        // The parent is handed the first added node; an empty node list throws here.
        super((DeployDmServer) virtualEp.getAddDmServerList().get(0));
        this.virtualEp = virtualEp;
    }

    @Override
    public String getTaskName() {
        return "正常启动一次数据共享(" + virtualEp.getInstName() + ")";
    }

    @Override
    protected void startDb() throws Throwable {
        List<DeployDscEp> dscEpList = virtualEp.getAddDmServerList();
        // One count per node; each worker counts down in finally, so the await below returns even
        // when some starts fail.
        CountDownLatch cdl = new CountDownLatch(dscEpList.size());
        // Synchronized because workers may add failures concurrently.
        List<Throwable> exceptionList = Collections.synchronizedList(new ArrayList<>(dscEpList.size()));
        dscEpList.forEach(ep -> AgentExecutorService.submit(new AgentThread() {
            @Override
            public final void run() {
                try {
                    DeployMainframe mainframe = ep.getDeployMainframe();
                    log.info(mainframe.getOuterIp() + "启动数据库:" + ep.getIniPath());
                    taskUpdated("启动数据库...");
                    ProcessParams processParams = ep.getProcessParams();
                    // Every node is started with the mount process parameter removed.
                    processParams.removeProcessParam("mount");
                    DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
                    dmProcessScriptProps.setBackgroundRun(true);
                    dmProcessScriptProps.setDeleteScript(true);
                    dmProcessScriptProps.setScriptPostfix(ep.getInstName());
                    startRemoteProcessWithCheck(mainframe.getOuterIp(), mainframe.getRmiPort(), processParams, dmProcessScriptProps, false);
                } catch (Throwable e) {
                    log.error(e);
                    exceptionList.add(e);
                    // The return still runs the finally block, so a failed node still releases the
                    // latch.
                    return;
                } finally {
                    cdl.countDown();
                }
            }
        }));
        MiscUtil.await(cdl);
        if (MiscUtil.isNotEmpty(exceptionList)) {
            // Only the first recorded failure is rethrown; the others are only logged. The order
            // is the order in which the workers failed.
            throw exceptionList.get(0);
        }

        // 连接第一个节点的数据库
        DeployEp dscEp = dscEpList.get(0);

        log.info("连接数据库:数据共享(" + virtualEp.getInstName() + ")");
        taskUpdated("连接数据库判断是否启动...");
        Connection connection = null;
        try {
            // A connection failure is swallowed here and surfaces through the null check below as
            // a start failure.
            connection = connectEp(dscEp.getConnectHost(), String.valueOf(dscEp.getInstPort()),
                    dscEp.getLoginUserName(), dscEp.getLoginPassword(), false, true, sslLoginUrl, false);
        } catch (Exception ignore) {
        }
        if (connection == null)
            throw new Exception(virtualEp.getInstName() + "数据库启动失败!");
        MiscUtil.sleep(2000);
        try {
            taskUpdated("关闭数据库...");
            String sql = getShutdownSql();
            log.info(dscEp.getOuterIp() + "执行sql:" + sql);
            execSql(connection, sql);
            int time = 0;
            // The "process still exists" result is turned into an exception so that the same catch
            // handles both RPC errors and a running process. Each retry sleeps 2000 ms and adds to
            // time, and the last exception is rethrown once time exceeds MAX_WAIT_TIME. For
            // example, a 10000 ms limit gives up at the sixth failed check, when time reaches
            // 12000.
            while (true) {
                try {
                    DmProcessScriptProps dmProcessScriptProps = new DmProcessScriptProps();
                    dmProcessScriptProps.setScriptPostfix(virtualEp.getInstName());
                    ProcessParams processParams = dscEp.getProcessParams();
                    processParams.removeProcessParam("mount");
                    // Only the first node's process is checked, with the mount parameter removed
                    // as in the start step.
                    if (!DMAgentClient.isProcessExist(dscEp.getOuterIp(), dscEp.getDeployMainframe().getRmiPort(), processParams))
                        break;
                    else
                        throw new Exception("关闭数据库失败!");
                } catch (Exception e) {
                    taskUpdated(dscEp.getInstName() + "进程存在,等待2s...");
                    MiscUtil.sleep(2000);
                    time += 2000;
                    if (time > MAX_WAIT_TIME) {
                        throw e;
                    }
                }
            }

        } catch (Exception e) {
            // Wraps every failure, including a polling timeout, with the cluster's instance name.
            // The finally block closes the connection on both success and failure.
            throw new Exception("停止数据共享(" + virtualEp.getInstName() + ")数据库失败!", e);
        } finally {
            MiscUtil.close(connection);
        }
    }
}
