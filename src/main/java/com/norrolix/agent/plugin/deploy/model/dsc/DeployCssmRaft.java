/*
 * Groups the CSS monitors of one raft for redeploy in four lists: monitors that already exist,
 * ones to add, ones to delete and ones to redeploy, plus the group operation. Each add method puts
 * the monitor in its list through CMiscUtil.addIfAbsent and points the monitor back at this group.
 * Each remove method takes the monitor out and sets that back-reference to null. List getters hand
 * out copies, so callers change membership only through the add and remove methods.
 */
package com.norrolix.agent.plugin.deploy.model.dsc;

import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.common.cutil.CMiscUtil;

import java.util.ArrayList;
import java.util.List;

public class DeployCssmRaft extends BaseModel implements IRedeployGroup<DeployDmCssMonitor>{

	private static final long serialVersionUID = -6029941142523937334L;
	
	private String raftName;
	
	/**
	 * 已存在的css监视器
	 */
	private List<DeployDmCssMonitor> existMonitorList = new ArrayList<>();
	
	/**
	 * 需要添加的css监视器
	 */
	private List<DeployDmCssMonitor> addMonitorList = new ArrayList<>();
	
	/**
	 * 需要删除的css监视器
	 */
	private List<DeployDmCssMonitor> delMonitorList = new ArrayList<>();
	
	/**
	 * 需要重新部署的css监视器
	 */
	private List<DeployDmCssMonitor> operateMonitorList = new ArrayList<>();
	
	/**
	 * 生效方式
	 */
	private GroupOperation operation = GroupOperation.NULL;
	
	@Override
	public String getGroupName() {
		return raftName;
	}

	public void setGroupName(String raftName) {
		this.raftName = raftName;
	}
	
	/**
	 * Counts the monitors left after the change. With 2 existing, 1 added and 1 deleted, 2 + 1 - 1
	 * = 2 > 1, so the result is true; a single remaining monitor gives false.
	 */
	public boolean isMulit() { 
		return (getExistEpList().size() + getAddEpList().size() - getDelEpList().size()) > 1;
	}

	@Override
	public GroupOperation getOperation() {
		return operation;
	}

	@Override
	public void setOperation(GroupOperation operation) {
		this.operation = operation;
	}
	/**
	 * No backup is kept for this group: setBackup discards its argument and this always returns
	 * null.
	 */
	@Override
	public RedeployBackup getBackup() {
		return null;
	}

	@Override
	public void setBackup(RedeployBackup backup) {
	}

	@Override
	public List<DeployDmCssMonitor> getExistEpList() {
		return new ArrayList<>(existMonitorList);
	}

	@Override
	public void addExistEp(DeployDmCssMonitor monitor) {
		CMiscUtil.addIfAbsent(existMonitorList, monitor);
		monitor.setDeployCssmRaft(this);
	}

	@Override
	public void removeExistEp(DeployDmCssMonitor monitor) {
		existMonitorList.remove(monitor);
		// The back-reference is cleared even if the monitor is still in another list of this
		// group.
		monitor.setDeployCssmRaft(null);
	}

	@Override
	public List<DeployDmCssMonitor> getAddEpList() {
		return new ArrayList<>(addMonitorList);
	}

	@Override
	public void addAddEp(DeployDmCssMonitor monitor) {
		CMiscUtil.addIfAbsent(addMonitorList, monitor);
		monitor.setDeployCssmRaft(this);
	}

	@Override
	public void removeAddEp(DeployDmCssMonitor monitor) {
		addMonitorList.remove(monitor);
		monitor.setDeployCssmRaft(null);
	}

	@Override
	public List<DeployDmCssMonitor> getDelEpList() {
		return new ArrayList<>(delMonitorList);
	}

	@Override
	public void addDelEp(DeployDmCssMonitor monitor) {
		CMiscUtil.addIfAbsent(delMonitorList, monitor);
		monitor.setDeployCssmRaft(this);
	}

	@Override
	public void removeDelEp(DeployDmCssMonitor monitor) {
		delMonitorList.remove(monitor);
		monitor.setDeployCssmRaft(null);
	}

	@Override
	public List<DeployDmCssMonitor> getOperateEpList() {
		return new ArrayList<>(operateMonitorList);
	}

	@Override
	public void addOperateEp(DeployDmCssMonitor monitor) {
		CMiscUtil.addIfAbsent(operateMonitorList, monitor);
		monitor.setDeployCssmRaft(this);
	}

	@Override
	public void removeOperateEp(DeployDmCssMonitor monitor) {
		operateMonitorList.remove(monitor);
		monitor.setDeployCssmRaft(null);
	}

	@Override
	public void clear() {
		setOperation(GroupOperation.NULL);
		existMonitorList.clear();
		addMonitorList.clear();
		delMonitorList.clear();
		operateMonitorList.clear();
	}
}
