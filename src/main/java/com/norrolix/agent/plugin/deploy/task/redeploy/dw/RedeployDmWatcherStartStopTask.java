/*
 * Starts or stops a set of deploy endpoints during a redeploy by supplying the per-endpoint
 * routine that the RedeployEpStartStopTask loop calls. The task is built either from one watcher
 * or from deploy metadata, where the list combines added servers with the watchers of existing
 * servers that are not being deleted. On start an endpoint is launched, a database endpoint also
 * gets its watcher started, and automatic restart is recovered last; on stop, automatic restart is
 * suppressed first and the endpoint is closed afterwards.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployWatcher;
import com.norrolix.agent.plugin.deploy.task.dw.DeployStartDmWatcherTask;
import com.norrolix.agent.plugin.deploy.task.redeploy.RedeployEpStartStopTask;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class RedeployDmWatcherStartStopTask extends RedeployEpStartStopTask {

    public RedeployDmWatcherStartStopTask(DeployWatcher watcher, boolean isStart, String demUrl) {
        super(watcher, isStart, demUrl);
    }

    public RedeployDmWatcherStartStopTask(DeployMetaData metaData, boolean isStart, String demUrl) {
        super(getDeployEpList(metaData), isStart, demUrl);
    }

    /**
     * Existing servers minus the deleted ones are mapped to their watchers, and the result lists
     * the added servers first, then those watchers; for example existing A and B with B deleted,
     * plus added C, give [C, watcher of A].
     */
    private static List<BaseDeployEp> getDeployEpList(DeployMetaData metaData) {
        List<? extends DeployEp> existDbs = metaData.getExistDmServers();
        existDbs.removeAll(metaData.getDelDmServers());
        List<DeployWatcher> watchers = existDbs.stream().map(o -> o.getWatcher()).collect(Collectors.toList());
        List<? extends DeployEp> addEps = metaData.getAddDmServers();
        List<BaseDeployEp> allEps = new ArrayList<>(addEps.size()+watchers.size());
        allEps.addAll(addEps);
        allEps.addAll(watchers);
        return allEps;
    }
    

    @Override
    public String getTaskName() {
        // The name is the start or stop verb followed by the joined endpoint names, where a
        // watcher shows as its watcher display name plus the daemon suffix and any other endpoint
        // shows as its instance name.
        return new StringBuilder(isStart ? "开启" : "关闭")
                .append(StringUtil.join(epList.stream().map(ep -> ep.isEpType(BaseDeployEp.EpType.WATCHER)
                                                                  ? new StringBuilder(String.valueOf(((DeployWatcher) ep).getDmWatcherShowName()))
                                                                          .append("的守护进程").toString()
                                                                  : ep.getInstName()).toArray()))
                .toString();
    }

    @Override
    protected void startstop(BaseDeployEp ep) throws Throwable {
        if (isStart) {
            taskUpdated(new StringBuilder("启动实例").append(ep.getDisplayName(false, true, true, true)).toString());
            startEp(ep);
            // Only database endpoints run a DeployStartDmWatcherTask inline through doService, so
            // their watcher start happens in the same step, right after startEp.
            if (ep.isDb()) {
                new DeployStartDmWatcherTask(Collections.singletonList((DeployEp) ep)).doService();
            }
            recoverAutoRestart(ep, demUrl);
        } else {
            taskUpdated(new StringBuilder("停止实例").append(ep.getDisplayName(false, true, true, true)).toString());
            // Suppression runs before closeEp, mirroring the start branch, where
            // recoverAutoRestart runs only after the endpoint and any watcher have been started.
            suppressAutoRestart(ep, demUrl);
            closeEp(ep, null, true);
        }
    }
}
