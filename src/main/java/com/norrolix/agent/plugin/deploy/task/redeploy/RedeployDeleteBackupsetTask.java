/*
 * Deletes backup-set directories on remote agents in parallel, one pool job per target host entry,
 * and waits for all jobs before finishing. Targets arrive through addTargetMainframe, which
 * createPrepareDateTask calls for online and remote backups, so every map must be added before
 * this task runs.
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

public class RedeployDeleteBackupsetTask extends BaseRedeployTask {

    // 第一个表示备份到哪个服务器，第二个数组表示备份到备份集名称，和备份集上传的目录
    private List<Map<DeployMainframe, String[]>> targetMainframe = new ArrayList<>(2);

    @Override
    public String getTaskName() {
        return "清理备份集";
    }

    @Override
    protected boolean doService() throws Throwable {
        // The latch size is the total entry count over all maps, matching one countDown per
        // submitted job. With no entries it is zero and await returns at once.
        CountDownLatch cdl = new CountDownLatch(targetMainframe.stream().mapToInt(Map::size).sum());
        targetMainframe.forEach(ele -> ele.forEach((mf, value) -> {
            AgentExecutorService.submit(new AgentThread() {
                @Override
                public void run() {
                    try {
                        // Two-element values use value[1] as the directory, with its trailing
                        // separator removed according to the host OS check. One-element values
                        // fall back to the agent's upload deploy dir. The backup-set name value[0]
                        // is then appended after the remote file separator.
                        String uploadDir = value.length > 1 ? StringUtil.removeEndSeparatorOfPath(value[1], DMAgentClient.getOS(mf.getOuterIp(), mf.getRmiPort()) == 1) : DMAgentClient.getUploadDeployDir(mf.getOuterIp(), mf.getRmiPort());
                        String sep = DMAgentClient.getFileSeparator(mf.getOuterIp(), mf.getRmiPort());
                        String filePath = new StringBuilder().append(uploadDir).append(sep).append(value[0]).toString();
                        RedeployDeleteBackupsetTask.this.deleteRemoteFile(new StringBuilder().append("删除远端Agent(").append(mf.getOuterIp()).append(")的备份集目录").append(filePath).toString(), mf.getOuterIp(), mf.getRmiPort(), filePath, false);
                    } catch (Throwable e) {
                        // 删除失败时忽略，不影响后续任务
                    } finally {
                        // Counted down in finally so that a failed delete cannot leave await
                        // blocked.
                        cdl.countDown();
                    }
                }
            });
        }));
        MiscUtil.await(cdl);
        // Always true: delete failures never fail the task.
        return true;
    }

    public List<Map<DeployMainframe, String[]>> getTargetMainframe() {
        return targetMainframe;
    }

    public void addTargetMainframe(Map<DeployMainframe, String[]> map) {
        this.targetMainframe.add(map);
    }

}
