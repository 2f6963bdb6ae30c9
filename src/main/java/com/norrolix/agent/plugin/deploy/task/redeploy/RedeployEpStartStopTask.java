/*
 * Starts or stops a list of instances concurrently, one pool job each, and waits for all of them
 * before returning. Start launches the instance and then restores auto-restart through demUrl.
 * Stop suppresses auto-restart first, then kills the process or service and polls until it is
 * gone.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy;

import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class RedeployEpStartStopTask extends BaseRedeployTask {

    protected List<? extends BaseDeployEp> epList;
    protected boolean isStart;
    protected String demUrl;

    public RedeployEpStartStopTask(BaseDeployEp ep, boolean isStart, String demUrl) {
        this(Collections.singletonList(ep), isStart, demUrl);
    }

    public RedeployEpStartStopTask(List<? extends BaseDeployEp> epList, boolean isStart, String demUrl) {
        this.epList = epList;
        this.isStart = isStart;
        this.demUrl = demUrl;
    }

    @Override
    public String getTaskName() {
        return String.format(new StringBuilder().append(isStart ? "启动" : "停止").append(StringUtil.join(epList.stream().map(ep -> ep.getDisplayName(false, true, false, true)).toArray())).toString());
    }

    @Override
    protected final boolean doService() throws Throwable {
        CountDownLatch cdl = new CountDownLatch(epList.size());
        // Synchronized because pool threads add to it concurrently.
        List<Throwable> exceptionList = Collections.synchronizedList(new ArrayList<>(0));
        epList.forEach(ep -> {
            AgentExecutorService.submit(new AgentThread() {
                @Override
                public final void run() {
                    try {
                        RedeployEpStartStopTask.this.startstop(ep);
                    } catch (Throwable e) {
                        // Every failure is logged, but only one is rethrown below.
                        RedeployEpStartStopTask.this.log.error(e);
                        exceptionList.add(e);
                    } finally {
                        cdl.countDown();
                    }
                }
            });
        });
        MiscUtil.await(cdl);
        // After all jobs end, the first failure recorded, in completion order, is thrown; the
        // others appear only in the log.
        if (!exceptionList.isEmpty()) {
            throw exceptionList.get(0);
        }
        return true;
    }

    protected void startstop(BaseDeployEp ep) throws Throwable {
        if (isStart) {
            taskUpdated(new StringBuilder().append("启动实例").append(ep.getDisplayName(false, true, true, true)).toString());
            startEp(ep);
            recoverAutoRestart(ep, demUrl);
        } else {
            taskUpdated(new StringBuilder().append("停止实例").append(ep.getDisplayName(false, true, true, true)).toString());
            // Auto-restart is turned off before the kill and turned back on only after a
            // successful start.
            suppressAutoRestart(ep, demUrl);
            // kill is true, so the null connection is never used.
            closeEp(ep, null, true);
        }
    }

}
