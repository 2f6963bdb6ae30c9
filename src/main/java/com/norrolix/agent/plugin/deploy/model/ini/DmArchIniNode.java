/*
 * Holds the settings of one archive destination, filled from INI key/value pairs and written back
 * as parameter entries. init routes each recognised key to a typed field and passes any other key
 * to BaseIniNode. getKeyParamList always emits the type and destination, then only the parameters
 * that belong to the current archType. setDestEp also sets archDest from the destination's name.
 * RAFT and LEARNER output reads IP, port and id from destEp as a DeployRaftEp. The apply and
 * filter names both need deployEp to be set first.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployApplicable;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 部署归档INI节点类
 */
public class DmArchIniNode extends BaseIniNode implements DeployApplicable {
	/**
	 * Selects which branch of getKeyParamList runs; MARCH has no branch there, so it gets only the
	 * type and destination entries.
	 */
	public enum ArchType{
		LOCAL,		REALTIME,	TIMELY,
		ASYNC, SYNC, SUBSCRIBE, MARCH,
		REMOTE, RAFT, LEARNER
	}

	private static final long serialVersionUID = 4575016833481422201L;
	private DeployDmServer deployEp;

	private ArchType archType;							//-- 归档类型

	/**
	 * Becomes false only when ARCH_DEST is read with a non-empty value; an empty value sets it
	 * back to true.
	 */
	private boolean defaultArchPath = true;		//-- 是否采用默认归档路径

	private DeployDmServer destEp;
	private String archDest;							//-- ARCH_DEST
	private int archFileSize = 128;						//-- REMOTE, LOCAL; 默认: 128
	private long archSpaceLimit = 0;		//-- REMOTE, LOCAL; 默认: 0

	private int archFlushBufSize = 0;				//-- REMOTE, LOCAL; 默认: 0
	private boolean defaultArchIncomingPath = true;		//-- REMOTE; 默认: 默认归档接收路径
	private String archIncomingPath;					//-- REMOTE
	/**
	 * Any negative value other than the default is also left out, because output requires
	 * waitApply > -1; 0 is written.
	 */
	private int waitApply = -1;							//-- REALTIME, TIMELY; -1, 标识不配置该值
	private int archRecoverTime = 1;
	/**
	 * Its node name becomes ARCH_TIMER_NAME for ASYNC and SUBSCRIBE; with no timer that entry is
	 * skipped.
	 */
	private Timer timer;
	private int archSubscribeMode = 3;
	private int archThresholdPerSecond = 0;

	public DmArchIniNode(){}

	public DmArchIniNode(ArchType archType){
		this.archType = archType;
	}

	/**
	 * Compares enum identity, so a node whose archType was never set matches only a null argument.
	 */
	public boolean isArchType(ArchType archType){
		if(this.archType==archType){
			return true;
		}else {
			return false;
		}
	}

	@Override
	protected void init(String key, String value){
		// valueOf needs the exact, case-sensitive constant name and throws
		// IllegalArgumentException for anything else, such as "local".
		if(INI.IniParam.isParam(key, INI.IniParam.ARCH_TYPE)){
			this.setArchType(ArchType.valueOf(value));
		}else if(INI.IniParam.isParam(key, INI.IniParam.ARCH_DEST)){
			// An empty value flips only the flag and leaves any earlier archDest in place.
			if(CStringUtil.isNotEmpty(value)){
				this.setDefaultArchPath(false);
				this.setArchDest(value);
			}else{
				this.setDefaultArchPath(true);
			}
		}else if(INI.IniParam.isParam(key, INI.IniParam.ARCH_FILE_SIZE)){
			// Numeric keys throw NumberFormatException on non-numeric text, and the field keeps
			// its previous value.
			this.setArchFileSize(Integer.valueOf(value));
		}else if(INI.IniParam.isParam(key, INI.IniParam.ARCH_SPACE_LIMIT)){
			this.setArchSpaceLimit(Long.valueOf(value));
		}else if(INI.IniParam.isParam(key, INI.IniParam.ARCH_FLUSH_BUF_SIZE)){
			this.setArchFlushBufSize(Integer.valueOf(value));
		}else if(INI.IniParam.isParam(key, INI.IniParam.ARCH_INCOMING_PATH)){
			if(CStringUtil.isNotEmpty(value)){
				this.setDefaultArchIncomingPath(false);
				this.setArchIncomingPath(value);
			}else{
				this.setDefaultArchIncomingPath(true);
			}
		}else if(INI.IniParam.isParam(key, INI.IniParam.WAIT_APPLY)){
			this.setWaitApply(Integer.parseInt(value));
		}else if(INI.IniParam.isParam(key, INI.IniParam.ARCH_SUBSCRIBE_MODE)){
			this.setArchSubscribeMode(Integer.valueOf(value));
		}else if(INI.IniParam.isParam(key, INI.IniParam.ARCH_THRESHOLD_PER_SECOND)){
			this.setArchThresholdPerSecond(Integer.valueOf(value));
		}else if(INI.IniParam.isParam(key, INI.IniParam.ARCH_RECOVER_TIME)){
			this.setArchRecoverTime(Integer.valueOf(value));
		} else{
			// Unrecognised keys fall through to BaseIniNode, so this chain only needs to cover
			// archive-specific parameters.
			super.init(key, value);
		}
	}
	@Override
	public List<String[]> getKeyParamList() {
		List<String[]> paramList = new ArrayList<>();
		// Type and destination come first for every type, including a null archType, where no
		// later branch matches.
		paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_TYPE, getArchType()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_DEST, getArchDest()));

		if(this.isArchType(ArchType.LOCAL)){
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_FILE_SIZE, getArchFileSize()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_SPACE_LIMIT, getArchSpaceLimit()));
			// The default of 0 is omitted; for example, 64 writes ARCH_FLUSH_BUF_SIZE=64.
			if(getArchFlushBufSize()>0){
				paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_FLUSH_BUF_SIZE, getArchFlushBufSize()));
			}
		}else if(this.isArchType(ArchType.REMOTE)){
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_FILE_SIZE, getArchFileSize()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_SPACE_LIMIT, getArchSpaceLimit()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_INCOMING_PATH, getArchIncomingPath()));
			if(getArchFlushBufSize()>0){
				paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_FLUSH_BUF_SIZE, getArchFlushBufSize()));
			}
		}else if(this.isArchType(ArchType.REALTIME) || this.isArchType(ArchType.TIMELY)){
			// For example, waitApply 0 is written, but the default -1 produces no entry.
			if(getWaitApply()>-1){
				paramList.add(INI.IniParam.getKVC(INI.IniParam.WAIT_APPLY, getWaitApply()));
			}
		}else if(this.isArchType(ArchType.ASYNC)){
			if(CStringUtil.isNotEmpty(getArchTimerName())){
				paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_TIMER_NAME, getArchTimerName()));
			}
		}else if(this.isArchType(ArchType.SYNC)){
			// SYNC always writes the recover time, which is 1 unless ARCH_RECOVER_TIME was read.
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_RECOVER_TIME, getArchRecoverTime()));
		}else if(this.isArchType(ArchType.SUBSCRIBE)){
			if(CStringUtil.isNotEmpty(getArchTimerName())){
				paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_TIMER_NAME, getArchTimerName()));
			}
			// Mode (default 3) and threshold (default 0) are written on every SUBSCRIBE node, even
			// when init never saw them.
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_SUBSCRIBE_MODE, getArchSubscribeMode()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_THRESHOLD_PER_SECOND, getArchThresholdPerSecond()));
		}else if(this.isArchType(ArchType.RAFT) || this.isArchType(ArchType.LEARNER)){
			// destEp must already be set for RAFT and LEARNER. IP and port are added only when the
			// destination is an MCOPY endpoint.
			if(destEp.isEpType(BaseDeployEp.EpType.MCOPY)){
				paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_DEST_IP, getArchDestIp()));
				paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_DEST_PORT, getArchDestPort()));
			}

			// The id is written only when the raft self id is 0 or more.
			if(getArchDestId() > -1) {
				paramList.add(INI.IniParam.getKVC(INI.IniParam.ARCH_DEST_ID, getArchDestId()));
			}
		}
		return paramList;
	}

	public DeployDmServer getDeployEp() {
		return deployEp;
	}

	public void setDeployEp(DeployDmServer deployEp) {
		this.deployEp = deployEp;
	}

	public ArchType getArchType() {
		return archType;
	}

	public void setArchType(ArchType archType) {
		this.archType = archType;
	}

	public boolean isDefaultArchPath() {
		return defaultArchPath;
	}

	public void setDefaultArchPath(boolean defaultArchPath) {
		this.defaultArchPath = defaultArchPath;
	}

	public DeployDmServer getDestEp() {
		return destEp;
	}

	/**
	 * Overwrites archDest with the destination's name, replacing anything init or setArchDest
	 * stored. A later setArchDest call wins again.
	 */
	public void setDestEp(DeployDmServer destEp) {
		this.destEp = destEp;
		this.archDest = destEp.getDestName();
	}

	public String getArchDest() {
		return archDest;
	}

	public void setArchDest(String archDest) {
		this.archDest = archDest;
	}

	public int getArchFileSize() {
		return archFileSize;
	}

	public void setArchFileSize(int archFileSize) {
		this.archFileSize = archFileSize;
	}

	public long getArchSpaceLimit() {
		return archSpaceLimit;
	}

	public void setArchSpaceLimit(long archSpaceLimit) {
		this.archSpaceLimit = archSpaceLimit;
	}

	public int getArchFlushBufSize() {
		return archFlushBufSize;
	}

	public void setArchFlushBufSize(int archFlushBufSize) {
		this.archFlushBufSize = archFlushBufSize;
	}

	public boolean isDefaultArchIncomingPath() {
		return defaultArchIncomingPath;
	}

	public void setDefaultArchIncomingPath(boolean defaultArchIncomingPath) {
		this.defaultArchIncomingPath = defaultArchIncomingPath;
	}

	public String getArchIncomingPath() {
		return archIncomingPath;
	}

	public void setArchIncomingPath(String archIncomingPath) {
		this.archIncomingPath = archIncomingPath;
	}

	/**
	 * Returns null when no timer is attached, which getKeyParamList's isNotEmpty checks treat as
	 * absent.
	 */
	public String getArchTimerName() {
		return (this.timer != null) ? this.timer.getNodeName() : null;
	}

	public int getWaitApply() {
		return waitApply;
	}

	public void setWaitApply(int waitApply) {
		this.waitApply = waitApply;
	}

	public int getArchRecoverTime() {
		return archRecoverTime;
	}

	public void setArchRecoverTime(int archRecoverTime) {
		this.archRecoverTime = archRecoverTime;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public int getArchSubscribeMode() {
		return archSubscribeMode;
	}

	public void setArchSubscribeMode(int archSubscribeMode) {
		this.archSubscribeMode = archSubscribeMode;
	}

	public int getArchThresholdPerSecond() {
		return archThresholdPerSecond;
	}

	public void setArchThresholdPerSecond(int archThresholdPerSecond) {
		this.archThresholdPerSecond = archThresholdPerSecond;
	}

	/**
	 * Requires destEp to be a DeployRaftEp; any other type throws ClassCastException.
	 */
	public String getArchDestIp() {
		return ((DeployRaftEp)destEp).getDestIp();
	}

	public String getArchDestPort() {
		// The port is returned as text so it can be passed to getKVC like the other string values.
		return String.valueOf(((DeployRaftEp)destEp).getDestPort());
	}

	public int getArchDestId() {
		return ((DeployRaftEp)destEp).getRaftSelfId();
	}

	@Override
	public String getApplyName() {
		// Gives the same "instance - node" string as getFilterName, for example "DMSERVER -
		// ARCHIVE_LOCAL1".
		return getDeployEp().getInstName() + " - " + getNodeName();
	}

	@Override
	public String getFilterName() {
		return getDeployEp().getInstName() + " - " + getNodeName();
	}

}
