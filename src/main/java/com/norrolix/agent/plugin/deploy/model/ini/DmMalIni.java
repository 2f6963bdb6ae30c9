/*
 * Models the MAL ini: global interval, timeout and buffer settings plus a list of per-instance
 * nodes. init routes parsed key/value pairs to typed fields and hands unknown keys to the base
 * class. getKeyParamList writes the globals back out and adds temp paths, taken either from every
 * node or from one endpoint. getNodeParamList first names any unnamed node, then emits each node's
 * values. Because the node list is shared by reference, names assigned there stay on the node
 * objects. The protected constructor lets subclasses reuse this logic under another IniType.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.ini.INI.IniParam;
import com.norrolix.agent.plugin.deploy.model.ini.INI.IniType;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * dmmal.ini配置
 */
public class DmMalIni extends BaseIni {
	
	private static final long serialVersionUID = 4286985676337132339L;
	
	/** MAL 名称前缀 */
	public static final String MAL_INST_PREFIX = "MAL_INST";
	
	/**
	 * These defaults stay in effect until init or a setter replaces them.
	 */
	private int malCheckInterval = 30;
	private int malConnFailInterval = 10;
	private int malLoginTimeout = 15;	
	private long malBufSize = 100;
	private long malSysBufSize = 0;
	private long malVpoolSize = 128;
	private int malCompressLevel = 0;  
	
	// MAL INI 路径
	private String malIniPath;
	
	protected List<DmMalIniNode> malNodeList = new ArrayList<DmMalIniNode>();
	
	public DmMalIni() {
		super(IniType.DMMAL);
	}

	protected DmMalIni(IniType iniType) {
		super(iniType);
	}

	@Override
	protected void init(String key, String value) {
		if (IniParam.isParam(key, IniParam.MAL_CHECK_INTERVAL)) {
			// Integer.valueOf throws NumberFormatException on a non-numeric value, and nothing
			// here catches it.
			this.setMalCheckInterval(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_CONN_FAIL_INTERVAL)) {
			this.setMalConnFailInterval(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_LOGIN_TIMEOUT)) {
			this.setMalLoginTimeout(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_BUF_SIZE)) {
			// The buffer and pool sizes are long fields but are parsed with Integer.valueOf, so a
			// value beyond int range throws instead of being stored.
			this.setMalBufSize(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_SYS_BUF_SIZE)) {
			this.setMalSysBufSize(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_VPOOL_SIZE)) {
			this.setMalVpoolSize(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_COMPRESS_LEVEL)) {
			this.setMalCompressLevel(Integer.valueOf(value));
		} else if (IniParam.isParam(key, IniParam.MAL_TEMP_PATH)) {
			// 在 node 中保存了
		} else {
			// Every key not matched above falls through to the base handling. MAL_TEMP_PATH is the
			// exception: its empty branch swallows it, because the per-node DmMalIniNode stores
			// that value.
			super.init(key, value);
		}
	}

	@Override
	protected List<String[]> getKeyParamList(BaseDeployEp ep) {
		List<String[]> paramList = new ArrayList<String[]>();
		
		// The global keys are always emitted in this fixed order, whatever the endpoint.
		paramList.add(IniParam.getKVC(IniParam.MAL_CHECK_INTERVAL, getMalCheckInterval()));
		paramList.add(IniParam.getKVC(IniParam.MAL_CONN_FAIL_INTERVAL, getMalConnFailInterval()));
		paramList.add(IniParam.getKVC(IniParam.MAL_LOGIN_TIMEOUT, getMalLoginTimeout()));
		paramList.add(IniParam.getKVC(IniParam.MAL_BUF_SIZE, getMalBufSize()));
		paramList.add(IniParam.getKVC(IniParam.MAL_SYS_BUF_SIZE, getMalSysBufSize()));
		paramList.add(IniParam.getKVC(IniParam.MAL_VPOOL_SIZE, getMalVpoolSize()));
		paramList.add(IniParam.getKVC(IniParam.MAL_COMPRESS_LEVEL, getMalCompressLevel()));
		
		// With no endpoint, each node that has a non-empty temp path gets its own entry, keyed
		// with the node's instance name. For example, a node named MAL_INST1 gives the key
		// "MAL_TEMP_PATH(MAL_INST1)". Nodes with an empty path are skipped. With an endpoint, only
		// that endpoint's own node path is written. This needs ep to be a DeployEp, since the cast
		// otherwise throws.
		if (ep == null) {
			getMalNodeList().stream().filter(malNode->CStringUtil.isNotEmpty(malNode.getMalTempPath()))
				.forEach(malIniNode-> {
					paramList.add(new String[] {IniParam.MAL_TEMP_PATH + "(" + malIniNode.getMalInstName() + ")", malIniNode.getMalTempPath(), "临时文件目录"});
                });
		} else {
			paramList.add(IniParam.getKVC(IniParam.MAL_TEMP_PATH, ((DeployEp)ep).getDmMalIniNode().getMalTempPath()));
		}
		return paramList;
	}

	
	@Override
	protected List<String[]> getNodeParamList(BaseDeployEp ep) {
		List<String[]> paramList = new ArrayList<String[]>();
		// Existing names are collected first so that generated names avoid them. Each new name is
		// added to the set before the next node is handled, so two unnamed nodes cannot receive
		// the same name.
		Set<String> nodeNameSet = malNodeList.stream().map(node->node.getNodeName()).collect(Collectors.toSet());
		for (DmMalIniNode malIniNode : malNodeList) {
			if (CStringUtil.isEmpty(malIniNode.getNodeName())) {
				// This writes the generated name into the node itself, so it persists after the
				// call and later calls leave that node's name unchanged.
				malIniNode.setNodeName(CMiscUtil.generateName(null, MAL_INST_PREFIX, 99, nodeNameSet, false));
				
				nodeNameSet.add(malIniNode.getNodeName());
			} 
			// Nodes are emitted in list order, each contributing its own key/value entries.
			paramList.addAll(malIniNode.getKeyValues());
		}
		return paramList;
	}
	public String getMalIniPath() {
		return malIniPath;
	}

	public void setMalIniPath(String malIniPath) {
		this.malIniPath = malIniPath;
	}	
	
	/**
	 * 
	 * 
	 * @return malNodeList
	 */
	public List<DmMalIniNode> getMalNodeList() {
		return malNodeList;
	}

	/**
	 * 
	 * 
	 * @param malNodeList malNodeList
	 */
	public void setMalNodeList(List<DmMalIniNode> malNodeList) {
		this.malNodeList = malNodeList;
	}

	/**
	 * 
	 * 
	 * @return malCheckInterval
	 */
	public int getMalCheckInterval() {
		return malCheckInterval;
	}

	/**
	 * 
	 * 
	 * @param malCheckInterval malCheckInterval
	 */
	public void setMalCheckInterval(int malCheckInterval) {
		this.malCheckInterval = malCheckInterval;
	}

	/**
	 * 
	 * 
	 * @return malConnFailInterval
	 */
	public int getMalConnFailInterval() {
		return malConnFailInterval;
	}

	/**
	 * 
	 * 
	 * @param malConnFailInterval malConnFailInterval
	 */
	public void setMalConnFailInterval(int malConnFailInterval) {
		this.malConnFailInterval = malConnFailInterval;
	}
	
	/**
	 * 
	 * 
	 * @return malCompressLevel
	 */
	public int getMalCompressLevel() {
		return malCompressLevel;
	}

	/**
	 * 
	 * 
	 * @param malCompressLevel malCompressLevel
	 */
	public void setMalCompressLevel(int malCompressLevel) {
		this.malCompressLevel = malCompressLevel;
	}	
	
	/**
	 * 
	 * 
	 * @return malLoginTimeout
	 */
	public int getMalLoginTimeout() {
		return malLoginTimeout;
	}

	/**
	 * 
	 * 
	 * @param malLoginTimeout malLoginTimeout
	 */
	public void setMalLoginTimeout(int malLoginTimeout) {
		this.malLoginTimeout = malLoginTimeout;
	}

	/**
	 * 
	 * 
	 * @return malBufSize
	 */
	public long getMalBufSize() {
		return malBufSize;
	}

	/**
	 * 
	 * 
	 * @param malBufSize malBufSize
	 */
	public void setMalBufSize(long malBufSize) {
		this.malBufSize = malBufSize;
	}

	/**
	 * 
	 * 
	 * @return malSysBufSize
	 */
	public long getMalSysBufSize() {
		return malSysBufSize;
	}

	/**
	 * 
	 * 
	 * @param malSysBufSize malSysBufSize
	 */
	public void setMalSysBufSize(long malSysBufSize) {
		this.malSysBufSize = malSysBufSize;
	}

	/**
	 * 
	 * 
	 * @return malVpoolSize
	 */
	public long getMalVpoolSize() {
		return malVpoolSize;
	}

	/**
	 * 
	 * 
	 * @param malVpoolSize malVpoolSize
	 */
	public void setMalVpoolSize(long malVpoolSize) {
		this.malVpoolSize = malVpoolSize;
	}	
}
