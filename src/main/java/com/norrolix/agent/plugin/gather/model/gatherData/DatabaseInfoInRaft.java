/*
 * Carries the Raft and xmal settings of one node, such as intervals, the node's own Raft id and a
 * shadow flag, together with its archive type and primary instance name. The fields start at set
 * defaults, and those values stay until a setter replaces them. The setters store values without
 * checks. archType and primaryInstName are protected so that DatabaseInfoInMcopy can read them
 * directly when it resolves the parent instance.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

public class DatabaseInfoInRaft implements Serializable{
    private static final long serialVersionUID = 5727673070488709098L;

	// mal_lhb_check_interval: 消息对方间隔，默认为5
	private int xmalHbInterval = 5;
	
	// raft_heartbeat_interval: 心跳间隔
	private int raftHbInterval = 150;
	
	// raft_voting_interval: 选举间隔
	private int raftVoteInterval = 0;
	
	// raft_self_id: 当前节点raftId
	private int raftSelfId = -1;
	
	// 是否shadow节点
	private boolean shadow;
	/** 逻辑服务器类型。 */
    protected String archType;
    /** 对应主库。 */
    protected String primaryInstName;

    /**
     * Returns 5 until a setter changes it.
     */
    public int getXmalHbInterval() {
		return xmalHbInterval;
	}

	public void setXmalHbInterval(int xmalHbInterval) {
		this.xmalHbInterval = xmalHbInterval;
	}

	/**
	 * Returns 150 until a setter changes it.
	 */
	public int getRaftHbInterval() {
		return raftHbInterval;
	}

	public void setRaftHbInterval(int raftHbInterval) {
		this.raftHbInterval = raftHbInterval;
	}

	/**
	 * Returns 0 until a setter changes it.
	 */
	public int getRaftVoteInterval() {
		return raftVoteInterval;
	}

	public void setRaftVoteInterval(int raftVoteInterval) {
		this.raftVoteInterval = raftVoteInterval;
	}

	/**
	 * Returns -1 until a setter assigns the node's id.
	 */
	public int getRaftSelfId() {
		return raftSelfId;
	}

	public void setRaftSelfId(int raftSelfId) {
		this.raftSelfId = raftSelfId;
	}

	/**
	 * False unless set, since the field has no initializer.
	 */
	public boolean isShadow() {
		return shadow;
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

    /**
     * 获取归档类型。
     * @return archType
     */
    public String getArchType() {
        return archType;
    }

    /**
     * 设置归档类型。
     * @param archType 归档类型
     */
    public void setArchType(String archType) {
        this.archType = archType;
    }

    /**
     * 获取主库的名字。
     * @return primaryInstName
     */
    public String getPrimaryInstName() {
        return primaryInstName;
    }

    /**
     * 设置主库的名字。
     * @param primaryInstName 主库的名字
     */
    public void setPrimaryInstName(String primaryInstName) {
        this.primaryInstName = primaryInstName;
    }

}
