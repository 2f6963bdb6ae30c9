/*
 * Restarts one or more endpoints in parallel, submitting one worker per endpoint to the agent
 * executor and waiting for all of them. Each worker suppresses auto-restart, closes the endpoint,
 * starts it, restores auto-restart, and, when testConn is set, retries a JDBC login until it
 * succeeds or the wait limit passes. Workers add failures to a shared synchronized list. Once the
 * latch releases, the first recorded failure is rethrown, so the task fails if any endpoint
 * failed.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy;

import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployWatcher;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class RedeployRestartEpTask extends BaseRedeployTask {

    private List<? extends BaseDeployEp> epList;
    private String demUrl;
    private boolean testConn;

    public RedeployRestartEpTask(BaseDeployEp ep, String demUrl, boolean testConn) {
        this(Collections.singletonList(ep), demUrl, testConn);
    }

    public RedeployRestartEpTask(List<? extends BaseDeployEp> epList, String demUrl, boolean testConn) {
        this.epList = epList;
        this.demUrl = demUrl;
        this.testConn = testConn;
    }

    @Override
    public String getTaskName() {
        return String.format("重启" + StringUtil.join(epList.stream().map(ep -> ep.isEpType(BaseDeployEp.EpType.WATCHER)? ((DeployWatcher)ep).getDmWatcherShowName()+"的守护进程":ep.getDisplayName(false, true, false, true)).toArray()));
    }

    @Override
    protected boolean doService() throws Throwable {
        // The latch holds one count per endpoint and is counted down in finally, so await returns
        // even when a worker throws. With an empty list the count is zero and await returns at
        // once.
        CountDownLatch cdl = new CountDownLatch(epList.size());
        List<Throwable> exceptionList = Collections.synchronizedList(new ArrayList<>(0));
        for (BaseDeployEp deployEp: epList) {
            AgentExecutorService.submit(new AgentThread(){
                @Override
                public final void run() {
                    try {
                        // Auto-restart stays suppressed across the close and start. If any step
                        // throws, the later steps, including the recovery, are skipped and the
                        // error is recorded.
                        suppressAutoRestart(deployEp, demUrl);
                        closeEp(deployEp, null, true);
                        startEp(deployEp);
                        recoverAutoRestart(deployEp, demUrl);
                        if (testConn) {
                            /* 连接测试 */
                            Class.forName("dm.jdbc.driver.DmDriver");
                            String url = new StringBuilder().append("jdbc:dm://").append(deployEp.getOuterIp()).append(":")
                                    .append(deployEp.getInstPort()).append("?").append(((DeployDmServer) deployEp).getLoginConnParams()).toString();
                            Connection conn = null;
                            // time starts at 1 and grows by 2000 after each failed attempt, and
                            // the wait ends once it exceeds MAX_WAIT_TIME. With a limit of 10000,
                            // the fifth failure makes time 10001 and throws.
                            int time = 1;
                            int count = 1;
                            for (;;) {
                                try {
                                    taskUpdated("第" + (count++) + "次尝试连接...");
                                    conn = DriverManager.getConnection(url, ((DeployDmServer) deployEp).getLoginUserName(), ((DeployDmServer) deployEp).getLoginPassword());
                                    // The finally still runs and closes the test connection. This
                                    // return ends only this worker's run; the outer finally still
                                    // counts down the latch.
                                    return;
                                } catch (Exception e) {
                                    MiscUtil.sleep(2000L);
                                    taskUpdated("连接失败,等待2s...");
                                    time += 2000;
                                    if (time > MAX_WAIT_TIME) {
                                        throw new Exception("连接超时!");
                                    }
                                } finally {
                                    MiscUtil.close(conn);
                                }
                            }
                        }

                    } catch (Throwable e) {
                        RedeployRestartEpTask.this.log.error(e);
                        exceptionList.add(e);
                    } finally {
                        cdl.countDown();
                    }
                }
            });
        }
        
        MiscUtil.await(cdl);
        if (!exceptionList.isEmpty()) {
            // Only the first failure is rethrown; the others are only logged.
            throw exceptionList.get(0);
        }

        return true;
    }

}
