/*
 * Deletes backup set directories on remote agents in parallel, submitting one pooled task per
 * mainframe entry across all maps in targetMainframe. doService waits on a latch until every
 * deletion has finished or failed, then reports success whatever the outcome. rollbackService runs
 * the same cleanup.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy;

import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class RedeployDeleteBackupset extends BaseRedeployTask {
    /**
     * Each map sends a mainframe to an array whose element 0 is the backup set name and whose
     * optional element 1 is an upload directory.
     */
    private List<Map<DeployMainframe, String[]>> targetMainframe = new ArrayList<>(2);

    public RedeployDeleteBackupset() {
        // The cast picks the single-mainframe constructor with no mainframe, because the targets
        // come from the list instead.
        super((DeployMainframe) null);
    }

    @Override
    public String getTaskName() {
        return "清理备份集";
    }

    @Override
    protected boolean doService() throws Throwable {
        // The latch counts every entry across all maps; for example, maps with 2 and 3 entries
        // give 5.
        CountDownLatch cdl = new CountDownLatch(targetMainframe.stream().mapToInt(Map::size).sum());
        targetMainframe.forEach(ele -> ele.forEach((mf, value) -> {
            AgentExecutorService.submit(new AgentThread() {
                @Override
                public void run() {
                    try {
                        // If a second element is present, its trailing separator is stripped, with
                        // the flag set by whether the agent's OS code is 1; otherwise the agent's
                        // upload deploy dir is used.
                        String uploadDir = value.length > 1 ? StringUtil.removeEndSeparatorOfPath(value[1], DMAgentClient.getOS(mf.getOuterIp(), mf.getRmiPort()) == 1) : DMAgentClient.getUploadDeployDir(mf.getOuterIp(), mf.getRmiPort());
                        String sep = DMAgentClient.getFileSeparator(mf.getOuterIp(), mf.getRmiPort());
                        String filePath = uploadDir + sep + value[0];
                        deleteRemoteFile("删除远端Agent(" + mf.getOuterIp() + ")的备份集目录" + filePath, mf.getOuterIp(), mf.getRmiPort(), filePath, false);
                    } catch (Throwable e) {
                        // 清理失败不影响任务结果
                    } finally {
                        // Counting down in finally means a failed or thrown deletion, including
                        // one caused by an empty array, still releases the await.
                        cdl.countDown();
                    }
                }
            });
        }));
        MiscUtil.await(cdl);

        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        return doService();
    }

    public List<Map<DeployMainframe, String[]>> getTargetMainframe() {
        return targetMainframe;
    }

    public void addTargetMainframe(Map<DeployMainframe, String[]> map) {
        targetMainframe.add(map);
    }
}
