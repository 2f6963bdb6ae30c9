/*
 * Serializable holder for an agent's startup settings, with every field given a default. The
 * defaults include deploy run mode (2), MAC-based id policy (0), ports 6363 and 6364, an offline
 * data directory of "data", offline flush and send periods of 60000 and 300000 ms, and a restart
 * check period of 10000 ms. Getters and setters pass values through without any range checks.
 * getConfigList flattens the current settings into key/value maps named by DMAgentConfigItem's
 * PROP_ keys, which lets callers store or show them as generic rows.
 */
package com.norrolix.agent.share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMAgentStaticConfig implements Serializable{

	/**
	 * agents版本
	 */
	private String version = DMAgentVersion.getVersion();
	/**
	 * 运行模式
	 */
	private int runMode = DMAgentConfigItem.RUN_MODE_DEPLOY;
	/**
	 * 中心服务器URL
	 */
	private String centerUrl = "http://192.168.0.104:8080/dem/";
	/**
	 * 中心服务器 Agent Servlet 名称
	 */
	private String centerAgentServlet="dem/dma_agent";
	/**
	 * 端口号
	 */
	private int apPort=6363;
	/**
	 * Rmi端口号
	 */
	private int rmiPort=6364;
	/**
	 * id生成策略
	 */
	private int idGenPolicy = 0;
	/**
	 * 离线目录
	 */
	private String offlineDataDirectory = "data";
	/**
	 * 离线数据刷新频率
	 */
	private long offlineFlushFreq = 60000;
	/**
	 * 离线数据传输频率
	 */
	private long offlineSendFreq = 300000;
	/**
	 * agent名字
	 */
	private String agentRmiName = "NORROLIX_AGENT";
	/**
	 * agentUpgradeRmiName
	 */
	private String agentUpgradeRmiName =  "NORROLIX_AGENT_UPGRADE";
	/**
	 * agent存活重启检查频率
	 */
	private int agentRestartCheckFreq = 10000;
	
	/**
	 * dmServerbin目录地址
	 */
	private String dmBinPath = "";

	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getRunMode() {
		return runMode;
	}
	/**
	 * Accepts any int; the documented values are RUN_MODE_AP (0), RUN_MODE_MONITOR (1) and
	 * RUN_MODE_DEPLOY (2).
	 */
	public void setRunMode(int runMode) {
		this.runMode = runMode;
	}
	public String getCenterUrl() {
		return centerUrl;
	}
	public void setCenterUrl(String centerUrl) {
		this.centerUrl = centerUrl;
	}
	public String getCenterAgentServlet() {
		return centerAgentServlet;
	}
	public void setCenterAgentServlet(String centerAgentServlet) {
		this.centerAgentServlet = centerAgentServlet;
	}
	public int getApPort() {
		return apPort;
	}
	public void setApPort(int apPort) {
		this.apPort = apPort;
	}
	public int getRmiPort() {
		return rmiPort;
	}
	public void setRmiPort(int rmiPort) {
		this.rmiPort = rmiPort;
	}
	public int getIdGenPolicy() {
		return idGenPolicy;
	}
	/**
	 * Accepts any int; the documented values are ID_GEN_POLICY_MACIP (0) and ID_GEN_POLICY_IP (1).
	 */
	public void setIdGenPolicy(int idGenPolicy) {
		this.idGenPolicy = idGenPolicy;
	}
	public String getOfflineDataDirectory() {
		return offlineDataDirectory;
	}
	public void setOfflineDataDirectory(String offlineDataDirectory) {
		this.offlineDataDirectory = offlineDataDirectory;
	}
	public long getOfflineFlushFreq() {
		return offlineFlushFreq;
	}
	/**
	 * The period is in milliseconds, per the PROP_OFFLINE_FLUSH_FREQ key's definition.
	 */
	public void setOfflineFlushFreq(long offlineFlushFreq) {
		this.offlineFlushFreq = offlineFlushFreq;
	}
	public long getOfflineSendFreq() {
		return offlineSendFreq;
	}
	/**
	 * The period is in milliseconds, per the PROP_OFFLINE_SEND_FREQ key's definition.
	 */
	public void setOfflineSendFreq(long offlineSendFreq) {
		this.offlineSendFreq = offlineSendFreq;
	}
	public String getAgentRmiName() {
		return agentRmiName;
	}
	public void setAgentRmiName(String agentRmiName) {
		this.agentRmiName = agentRmiName;
	}
	public String getAgentUpgradeRmiName() {
		return agentUpgradeRmiName;
	}
	public void setAgentUpgradeRmiName(String agentUpgradeRmiName) {
		this.agentUpgradeRmiName = agentUpgradeRmiName;
	}

	public int getAgentRestartCheckFreq() {
		return agentRestartCheckFreq;
	}
	/**
	 * Agent liveness and restart check period, in milliseconds per its config key.
	 */
	public void setAgentRestartCheckFreq(int agentRestartCheckFreq) {
		this.agentRestartCheckFreq = agentRestartCheckFreq;
	}
	/**
	 * Returns a new list of 13 maps in a fixed order, one map per setting, each holding the
	 * property key under fkey and the current value under fval. For example,
	 * getConfigList("name","value") yields {name="run_mode", value=2} as its second map. Numeric
	 * fields go in as boxed Integer or Long, not strings. If fkey equals fval, the second put
	 * overwrites the first and each map holds only the value.
	 */
	public List<Map> getConfigList(String fkey,String fval){
		List<Map> confMapList = new ArrayList<Map>();

		// A fresh map is created for each entry, so that later puts do not change maps already
		// added to the list.
		Map<String,Object> confMap = null;

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_VERSION);
		confMap.put(fval,version);
		confMapList.add(confMap);

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_RUN_MODE);
		confMap.put(fval,runMode);
		confMapList.add(confMap);

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_ID_GEN_POLICY);
		confMap.put(fval,idGenPolicy);
		confMapList.add(confMap);

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_CENTER_URL);
		confMap.put(fval,centerUrl);
		confMapList.add(confMap);

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_CENTER_AGENT_SERVLET);
		confMap.put(fval,centerAgentServlet);
		confMapList.add(confMap);

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_AP_PORT);
		confMap.put(fval,apPort);
		confMapList.add(confMap);

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_RMI_PORT);
		confMap.put(fval,rmiPort);
		confMapList.add(confMap);
		

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_OFFLINE_DATA_DIRECTORY);
		confMap.put(fval,offlineDataDirectory);
		confMapList.add(confMap);

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_OFFLINE_FLUSH_FREQ);
		confMap.put(fval,offlineFlushFreq);
		confMapList.add(confMap);

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_OFFLINE_SEND_FREQ);
		confMap.put(fval,offlineSendFreq);
		confMapList.add(confMap);
		

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_AGENT_RMI_NAME);
		confMap.put(fval,agentRmiName);
		confMapList.add(confMap);
		

		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_AGENT_UPGRADERMINAME);
		confMap.put(fval,agentUpgradeRmiName);
		confMapList.add(confMap);
		
		confMap = new HashMap<String,Object>();
		confMap.put(fkey,DMAgentConfigItem.PROP_AGENT_RESTART_CHECK_FREQ);
		confMap.put(fval,agentRestartCheckFreq);
		confMapList.add(confMap);

		// dmBinPath has no entry in the returned list.
		return confMapList;
	}
	public String getDmBinPath() {
		return dmBinPath;
	}
	/**
	 * Starts as an empty string until set.
	 */
	public void setDmBinPath(String dmBinPath) {
		this.dmBinPath = dmBinPath;
	}
}
