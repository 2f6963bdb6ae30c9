/*
 * Starts every data-sharing instance in parallel on the agent executor and waits for all of them.
 * It then connects through the first instance and, for a DW cluster type, sets OGUID and database
 * mode, before turning CSSM auto-restart on. Each worker changes the owner of its instance path,
 * starts the server and records a success flag under the instance name. Failures are collected,
 * and the first one is rethrown once every worker has finished. Rollback turns auto-restart off,
 * then stops all instances in parallel with the same latch-and-collect pattern.
 */
package com.norrolix.agent.plugin.deploy.task.dsc;

import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.DeployStartDmServerTask;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

/**
 * 启动数据共享实例
 */
public class DeployDscStartDmServerTask extends DeployStartDmServerTask {

	private List<DeployDscEp> dscEpList;

	public DeployDscStartDmServerTask(List<DeployDscEp> dscEpList) {
		// The first list entry becomes the base task's deployEp, so the list must not be empty; an
		// empty list makes get(0) throw here.
		super(dscEpList.get(0));
		this.dscEpList = dscEpList;
	}

	@Override
	public String getTaskName() {
		if(clusterType.isDw()) {
			return "启动数据共享,设置OGUID,修改数据库模式";
		}else {
			return "启动数据共享";
		}
	}

	@Override
	protected boolean doService() throws Throwable {
		log.info("启动数据共享");
		taskUpdated("启动数据共享");
		// One count per instance, and each worker counts down in finally, so the await returns
		// even when a start throws.
		CountDownLatch cdl = new CountDownLatch(dscEpList.size());
		List<Throwable> exceptionList = Collections.synchronizedList(new ArrayList<Throwable>(dscEpList.size()));
		// Keyed by instance name, so two instances sharing a name would leave only one flag.
		Map<String, Boolean> result = new ConcurrentHashMap<>(dscEpList.size());
		dscEpList.forEach(dscEp -> {
			AgentExecutorService.submit(new AgentThread() {
				@Override
				public final void run() {
					try {
						taskUpdated(dscEp.getInstName() + "修改配置文件目录所有者");
						DeployMainframe mainframe = dscEp.getDeployMainframe();
						DMAgentClient.chownFileToDMDBA(mainframe.getOuterIp(), mainframe.getRmiPort(),dscEp.getPath());
						boolean flag = startDmServer(dscEp);
						result.put(dscEp.getInstName(), flag);
					} catch (Throwable e) {
						log.error(e);
						exceptionList.add(e);
					} finally {
						cdl.countDown();
					}
				}
			});
		});

		MiscUtil.await(cdl);

		if (MiscUtil.isNotEmpty(exceptionList)) {
			// Only the first collected failure is rethrown; every failure was already logged
			// inside its worker.
			throw exceptionList.get(0);
		}

		DeployEp dscEp = dscEpList.get(0);
		Connection connection = null;
		try {
			// 循环连接实例到正常拉起为止
			boolean flag = MiscUtil.allMatch(result.values(), b -> b);
			connection = testConnect(dscEp, flag);
			// 执行SQL生成OGUID
			if (clusterType.isDw()) {
				modifyOguidAndMode(connection, dscEp);
			}
		} finally {
			// The connection is closed even when the OGUID and mode change throws.
			MiscUtil.close(connection);
		}
		try {	
			DeployDscMetaData dscMetaData = ((DeployDscEp) deployEp).getDscMetaData();
			List<DeployDscEp> allDscEps = dscEpList.stream().map(o -> o).collect(Collectors.toList());
			cssmAutoRestart(dscMetaData, allDscEps, true);
		}catch (Exception e) {
			// A CSSM failure is reported through taskUpdated but does not fail the task.
			taskUpdated("调用CSSM打开自动拉起失败:" + e.getMessage());
		}
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		// Auto-restart is switched off before any shutdown worker is submitted.
		MiscUtil.execute(() ->{
			DeployDscMetaData dscMetaData = ((DeployDscEp) deployEp).getDscMetaData();
			List<DeployDscEp> allDscEps = dscEpList.stream().map(o -> o).collect(Collectors.toList());
			cssmAutoRestart(dscMetaData, allDscEps, false);
		});
		
		CountDownLatch cdl = new CountDownLatch(dscEpList.size());
		List<Throwable> exceptionList = Collections.synchronizedList(new ArrayList<Throwable>(dscEpList.size()));

		dscEpList.forEach(ep -> {
			AgentExecutorService.submit(new AgentThread() {
				@Override
				public final void run() {
					try {
						// 关闭ep实例
						closeDmServerWithCheck(ep, 9);
					} catch (Exception e) {
						log.error(e);
						exceptionList.add(e);
					} finally {
						cdl.countDown();
					}
				}
			});
		});

		MiscUtil.await(cdl);

		if (MiscUtil.isNotEmpty(exceptionList)) {
			throw exceptionList.get(0);
		}
		return true;
	}

}
