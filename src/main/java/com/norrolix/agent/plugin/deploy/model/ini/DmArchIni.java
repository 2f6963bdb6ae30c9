/*
 * Models the dmarch.ini archive configuration: global archive, xmal and raft settings, plus a
 * local archive section and two lists of further sections. init parses the global keys into fields
 * and leaves unknown keys to BaseIni as custom parameters. getKeyParamList chooses which globals
 * to emit from the endpoint's type, and getNodeParamList then appends each section's rows in a
 * fixed order.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyEp;

import java.util.ArrayList;
import java.util.List;

public final class DmArchIni extends BaseIni{

	private static final long serialVersionUID = -3194186955568788721L;
	
	/**
	 * Int flags for the archWaitApply and archLocalShare fields, where 0 is off and 1 is on.
	 */
	public static final int ARCH_WAIT_APPLY_NO = 0;
	public static final int ARCH_WAIT_APPLY_YES = 1;
	public static final int ARCH_LOCAL_SHARE_NO = 0;
	public static final int ARCH_LOCAL_SHARE_YES = 1;
	
	private int archWaitApply = ARCH_WAIT_APPLY_NO;	//归档发送前是否等待回放，0不等待，1等待
	private long archReserveTime = 0;			//归档保留时间
	private int archLocalShare = ARCH_LOCAL_SHARE_YES;				//本地共享归档
	
	private int xmalHbInterval = 5;		//xmal心跳时间
	private int raftHbInterval = 150;	//raft心跳时间
	private int raftVoteInterval = 0;	//raft投票时间
	private int raftSelfId = -1;		//集群唯一实例id
	/**
	 * Written only as '1' and only when it equals 1; any other value leaves the key out.
	 */
	private int raftLearner = 0;
	
	//本地归档节点
	private DmArchIniNode localArchNode = new DmArchIniNode(DmArchIniNode.ArchType.LOCAL);
	//远程归档节点
	private List<DmArchIniNode> remoteArchNodeList = new ArrayList<>();
	//所有实例的归档节点
	private List<DmArchIniNode> archIniNodeList = new ArrayList<>();

	private boolean samePathWithData = true;
	
	public DmArchIni() {
		super(INI.IniType.DMARCH);
	}

	@Override
	protected void init(String key, String value) {
		// Known keys go to typed fields through Integer.valueOf, or Long.valueOf for the reserve
		// time, so a non-numeric value throws NumberFormatException.
		if (INI.IniParam.isParam(key, INI.IniParam.XMAL_HB_INTERVAL)) {
			setXmalHbInterval(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.RAFT_HB_INTERVAL)) {
			setRaftHbInterval(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.RAFT_VOTE_INTERVAL)) {
			setRaftVoteInterval(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.RAFT_SELF_ID)) {
			setRaftSelfId(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.ARCH_WAIT_APPLY)) {
			setArchWaitApply(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.ARCH_RESERVE_TIME)) {
			setArchReserveTime(Long.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.ARCH_LOCAL_SHARE)) {
			setArchLocalShare(Integer.valueOf(value));
		} else if(INI.IniParam.isParam(key, INI.IniParam.XMAL_IP) || INI.IniParam.isParam(key, INI.IniParam.XMAL_PORT)){
			//不读取xmal_ip和xmal_port参数
		}  else {
			super.init(key, value);
		}
	}
	
	//针对不同类型的基础组件
	@Override
	protected List<String[]> getKeyParamList(BaseDeployEp ep) {
		// MP and BP endpoints must be DeployDpcEp and MCOPY ones DeployMcopyEp, or the casts throw
		// ClassCastException. MP and BP write the xmal and raft settings only for a non-null
		// multi-raft deployment; MCOPY always writes them, plus the endpoint's xmal address; DSC
		// writes only arch_local_share; other types get none of these.
		List<String[]> paramList = new ArrayList<>();
		if(ep.isEpType(BaseDeployEp.EpType.MP) || ep.isEpType(BaseDeployEp.EpType.BP)){
			if(((DeployDpcEp)ep).getDeployRaft() != null && ((DeployDpcEp)ep).getDeployRaft().isMultiRaft()){
				paramList.add(INI.IniParam.getKVC(INI.IniParam.XMAL_HB_INTERVAL, getXmalHbInterval()));
				paramList.add(INI.IniParam.getKVC(INI.IniParam.RAFT_HB_INTERVAL, getRaftHbInterval()));
				paramList.add(INI.IniParam.getKVC(INI.IniParam.RAFT_VOTE_INTERVAL, getRaftVoteInterval()));
				paramList.add(INI.IniParam.getKVC(INI.IniParam.RAFT_SELF_ID, getRaftSelfId()));
				if(getRaftLearner() == 1){
					paramList.add(INI.IniParam.getKVC(INI.IniParam.RAFT_LEARNER, "1"));
				}
			}
		}else if(ep.isEpType(BaseDeployEp.EpType.MCOPY)){
			paramList.add(INI.IniParam.getKVC(INI.IniParam.XMAL_HB_INTERVAL, getXmalHbInterval()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.RAFT_HB_INTERVAL, getRaftHbInterval()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.RAFT_VOTE_INTERVAL, getRaftVoteInterval()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.XMAL_IP, ((DeployMcopyEp)ep).getXmalIp()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.XMAL_PORT, ((DeployMcopyEp)ep).getXmalPort()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.RAFT_SELF_ID, getRaftSelfId()));
			if(getRaftLearner() == 1){
				paramList.add(INI.IniParam.getKVC(INI.IniParam.RAFT_LEARNER, "1"));
			}
		}else if(ep.isEpType(BaseDeployEp.EpType.DSC)){
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_LOCAL_SHARE, getArchLocalShare()));
		}
		
		// These two apply to every endpoint type: wait-apply is written only when the metadata
		// reports isDw, and reserve time only when above zero, so the default 0 leaves that key
		// out.
		if(ep.getMetaData().isDw()){
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_WAIT_APPLY, getArchWaitApply()));
		}
		if(getArchReserveTime() > 0){
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_RESERVE_TIME, getArchReserveTime()));
		}
		
		return paramList;
	}

	@Override
	protected List<String[]> getNodeParamList(BaseDeployEp ep) {
		List<String[]> paramList = new ArrayList<>();
		//dmarch.ini 拼本地实例的归档配置
		paramList.addAll(getLocalDmArchIniKeyValues());
		//dmarch.ini 拼远端实例的归档配置
		for(DmArchIniNode remoteArchNode : remoteArchNodeList){
			paramList.addAll(remoteArchNode.getKeyValues());
		}
		//dmarch.ini 拼所有实例的归档配置
		for(DmArchIniNode dmArchNode : archIniNodeList){
			paramList.addAll(dmArchNode.getKeyValues());
		}
		
		return paramList;
	}
	
	public DmArchIniNode getLocalArchNode() {
		return localArchNode;
	}

	public List<String[]> getLocalDmArchIniKeyValues(){
		// Returns the same rows that getNodeParamList places first.
		return localArchNode.getKeyValues();
	}

	public List<DmArchIniNode> getRemoteArchNodeList() {
		return remoteArchNodeList;
	}

	public void setRemoteArchNodeList(List<DmArchIniNode> remoteArchNodeList) {
		// Stores the passed list itself, so later changes to that list show up in the next
		// getNodeParamList output.
		this.remoteArchNodeList = remoteArchNodeList;
	}

	public List<DmArchIniNode> getArchIniNodeList() {
		return archIniNodeList;
	}

	public void setArchIniNodeList(List<DmArchIniNode> archIniNodeList) {
		this.archIniNodeList = archIniNodeList;
	}

	public int getArchWaitApply() {
		return archWaitApply;
	}

	public void setArchWaitApply(int archWaitApply) {
		this.archWaitApply = archWaitApply;
	}

	public boolean isSamePathWithData() {
		return samePathWithData;
	}

	public void setSamePathWithData(boolean samePathWithData) {
		this.samePathWithData = samePathWithData;
	}

	public int getXmalHbInterval() {
		return xmalHbInterval;
	}

	@XmlSet("xmalHbInterval")
	public void setXmalHbInterval(int xmalHbInterval) {
		this.xmalHbInterval = xmalHbInterval;
	}

	public int getRaftHbInterval() {
		return raftHbInterval;
	}

	@XmlSet("raftHbInterval")
	public void setRaftHbInterval(int raftHbInterval) {
		this.raftHbInterval = raftHbInterval;
	}

	public int getRaftVoteInterval() {
		return raftVoteInterval;
	}

	@XmlSet("raftVoteInterval")
	public void setRaftVoteInterval(int raftVoteInterval) {
		this.raftVoteInterval = raftVoteInterval;
	}

	public int getRaftSelfId() {
		return raftSelfId;
	}

	@XmlSet("raftSelfId")
	public void setRaftSelfId(int raftSelfId) {
		this.raftSelfId = raftSelfId;
	}

	public int getRaftLearner() {
		return raftLearner;
	}

	public void setRaftLearner(int raftLearner) {
		this.raftLearner = raftLearner;
	}

	public long getArchReserveTime() {
		return archReserveTime;
	}

	public void setArchReserveTime(long archReserveTime) {
		this.archReserveTime = archReserveTime;
	}

	public int getArchLocalShare() {
		return archLocalShare;
	}

	public void setArchLocalShare(int archLocalShare) {
		this.archLocalShare = archLocalShare;
	}
}
