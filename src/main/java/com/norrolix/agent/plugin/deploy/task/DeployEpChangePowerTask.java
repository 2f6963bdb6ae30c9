/*
 * Applies the agent's chmod calls with modes "g-?" and "o-?" to each host's deploy path and to
 * each endpoint's own deploy path across a list of endpoints. A map local to each changePower
 * call, keyed by "ip:rmiPort", records the paths already handled, so every path on a host is
 * changed once even when many endpoints share it. changePower is static so it can run outside the
 * task; the task has no rollback.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeployEpChangePowerTask extends BaseDeployEpTask<BaseDeployEp> {
	private List<? extends BaseDeployEp> deployEps;
	public DeployEpChangePowerTask(List<? extends BaseDeployEp> deployEps) {
		this.deployEps=deployEps;
	}

	@Override
	public String getTaskName() {
		return "修改部署目录权限";
	}

	@Override
	protected boolean doService() throws Throwable {
		return changePower(deployEps);
	}
	
	public static boolean changePower(List<? extends BaseDeployEp> deployEps) throws Exception{
		// When MiscUtil.isEmpty reports the list empty, no remote call is made and the result is
		// true.
		if(MiscUtil.isEmpty(deployEps)){
			return true;
		}
		Map<String,List<String>> pathMap=new HashMap<>();
		BaseDeployEp ep;
		DeployMainframe mf;
		for(int i=0;i<deployEps.size();i++){
			ep=deployEps.get(i);
			mf=ep.getDeployMainframe();
			String ipAndPort=new StringBuilder(String.valueOf(mf.getOuterIp())).append(":")
					.append(mf.getRmiPort()).toString();
			if(!isExistPath(pathMap, ipAndPort, mf.getDeployPath())){
				DMAgentClient.chmodXXXToFileWithDeployUmask(mf.getOuterIp(), 
						mf.getRmiPort(), mf.getDeployPath(),"g-?",true);
				DMAgentClient.chmodXXXToFileWithDeployUmask(mf.getOuterIp(), 
						mf.getRmiPort(), mf.getDeployPath(),"o-?",true);
			}
			// An endpoint path equal to its host's deploy path was just recorded above, so it is
			// skipped; an empty path is never recorded.
			if(StringUtil.isNotEmpty(ep.getDeployPath())
					&&!isExistPath(pathMap, ipAndPort, ep.getDeployPath())){
				DMAgentClient.chmodXXXToFileWithDeployUmask(mf.getOuterIp(),
						mf.getRmiPort(), ep.getDeployPath(),"g-?",true);
				DMAgentClient.chmodXXXToFileWithDeployUmask(mf.getOuterIp(),
						mf.getRmiPort(), ep.getDeployPath(),"o-?",true);
			}
		}
		return true;
	}
	
	/**
	 * Check and record happen in one call: the first query for a path returns false and stores it,
	 * and any later query for that key and path returns true.
	 */
	private static boolean isExistPath(Map<String, List<String>> pathMap,String ipAndPort,String path){
		List<String> pathList=pathMap.get(ipAndPort);
		if(pathList==null){
			pathList=new ArrayList<>();
			pathList.add(path);
			pathMap.put(ipAndPort,pathList); 
			return false;
		}
		if(pathList.contains(path)){
			return true;
		}
		pathList.add(path);
		return false;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		return true;
	}
	
	public boolean isFinal() {
		return true;
	}
}
