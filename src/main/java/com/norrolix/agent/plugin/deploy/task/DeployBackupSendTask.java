/*
 * Copies one backup set from a source agent to several target hosts at once. Each copy goes into
 * the target's upload deploy directory under the file name mapped to that host. doService waits
 * for every upload to finish, then throws the first recorded failure. Rollback does nothing.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.MiscUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** 
 * @Description 远端备份集传输任务
 */
public class DeployBackupSendTask extends BaseDeployTask {

	private String agentOuterIP;
	private int agentPort;
	private String backupsetFilePath;
	
	private Map<DeployMainframe, String> targetMainframe;
	
	public DeployBackupSendTask(String agentOuterIP, int agentPort, String backupsetFilePath, Map<DeployMainframe, String> targetMainframe) {
		this.agentOuterIP = agentOuterIP;
		this.agentPort = agentPort;
		this.backupsetFilePath = backupsetFilePath;
		this.targetMainframe = targetMainframe;
	}

	@Override
	public String getTaskName() {
		return "传输备份集到修改实例所在主机";
	}

	@Override
	protected boolean doService() throws Throwable {
		// One count per target, released in each worker's finally, so the wait always ends.
		CountDownLatch cdl = new CountDownLatch(targetMainframe.size());
		List<Throwable> exceptionList = Collections.synchronizedList(new ArrayList<>(0));
		targetMainframe.forEach((mf, fileName) -> {
			AgentExecutorService.submit(new AgentThread() {
				@Override
				public void run() {
					try {
						String uploadDir = DMAgentClient.getUploadDeployDir(mf.getOuterIp(), mf.getRmiPort());
						String sep = DMAgentClient.getFileSeparator(mf.getOuterIp(), mf.getRmiPort());
						String filePath = new StringBuilder().append(uploadDir).append(sep).append(fileName).toString();
						step(new StringBuilder().append("将远端备份集上传到主机(").append(mf.getInnerIp()).append(")的").append(filePath).toString(), () -> DMAgentClient.uploadRemoteDir(agentOuterIP,
								agentPort, backupsetFilePath, mf.getInnerIp(), mf.getRmiPort(), mf.getServiceKey(), filePath));

					} catch (Throwable e) {
						String errMsg = new StringBuilder().append("将远端备份集上传到主机(").append(mf.getInnerIp()).append(")失败!").toString();
						exceptionList.add(new Exception(errMsg, e));
						// Each failure is both reported in the task's progress and kept for
						// rethrowing after all workers finish.
						taskUpdated(errMsg);
					} finally {
						cdl.countDown();
					}
				}
			});
		});

		MiscUtil.await(cdl);
		// Only the first failure is thrown; later ones are not surfaced.
		if (exceptionList.size() > 0) {
			throw exceptionList.get(0);
		}

		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		// Copies already made on the target hosts are left in place.
		return true;
	}
	
}
